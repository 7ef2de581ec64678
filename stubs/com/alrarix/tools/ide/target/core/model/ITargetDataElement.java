/*
 * Stand-in for the host's target core plug-in (not served): an element shown in the target view,
 * such as a target or one of its processes.
 */
package com.alrarix.tools.ide.target.core.model;

public interface ITargetDataElement {
	String getName();
}
