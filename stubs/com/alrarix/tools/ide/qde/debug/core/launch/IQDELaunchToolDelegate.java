/*
 * Stand-in for the host's QNX debug core plug-in (not served): a tool (profiler, memory analysis,
 * test runner...) taking part in a launch. The final launch sequence tells it when the application
 * is about to be released on the target and when it has been.
 */
package com.alrarix.tools.ide.qde.debug.core.launch;

import org.eclipse.core.runtime.CoreException;

public interface IQDELaunchToolDelegate {
	default void preRelease(IQDELaunch launch) throws CoreException {
	}

	default void postRelease(IQDELaunch launch) throws CoreException {
	}
}
