/*
 * Stand-in for the host's target core plug-in (not served): the configuration a target was set up with.
 */
package com.alrarix.tools.ide.target.core;

public interface ITargetConfiguration {
}
