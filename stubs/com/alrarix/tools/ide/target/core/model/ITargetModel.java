/*
 * Stand-in for the host's target core plug-in (not served): the model of one target.
 */
package com.alrarix.tools.ide.target.core.model;

import com.alrarix.tools.ide.target.core.ITargetConnection;

public interface ITargetModel {
	String getName();

	ITargetConnection getConnection();

	/** The processes running on the target. */
	ITargetProcess[] getProcesses();
}
