/*
 * Stand-in for the host's debug core plug-in (not served): a launch bound to a target.
 */
package com.alrarix.tools.ide.debug.core;

import com.alrarix.tools.ide.target.core.ITargetConnection;

import org.eclipse.debug.core.ILaunch;

public interface ILaunchWithTarget extends ILaunch {
	/** The target the launch runs on; null when it needs none. */
	ITargetConnection getTargetConnection();
}
