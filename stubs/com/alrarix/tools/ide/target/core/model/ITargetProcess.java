/*
 * Stand-in for the host's target core plug-in (not served): a process running on a target.
 */
package com.alrarix.tools.ide.target.core.model;

public interface ITargetProcess extends ITargetDataElement {
	int getPid();
}
