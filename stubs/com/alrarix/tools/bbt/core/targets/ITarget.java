/*
 * Stand-in for the host's tablet core plug-in (not served): a target the user set up.
 */
package com.alrarix.tools.bbt.core.targets;

public interface ITarget {
	String getName();
}
