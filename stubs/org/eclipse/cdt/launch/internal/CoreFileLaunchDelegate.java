/*
 * Stand-in for CDT's launch plug-in (not served): the post-mortem launch delegate. It checks the
 * configuration's core file; the debugger session on it (gdb) is not part of the stand-in.
 */
package org.eclipse.cdt.launch.internal;

import java.io.File;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.cdt.debug.core.ICDebugConfiguration;
import org.eclipse.cdt.launch.internal.ui.LaunchMessages;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;

public class CoreFileLaunchDelegate extends LaunchConfigurationDelegate {
	private static final String PLUGIN_ID = "org.eclipse.cdt.launch"; //$NON-NLS-1$

	public void launch(ILaunchConfiguration config, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		File core = new File(config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_COREFILE_PATH, "")); //$NON-NLS-1$
		if (!core.isFile() || !core.canRead()) {
			abort(LaunchMessages.CoreFileLaunchDelegate_Corefile_not_readable, null, 108);
		}
	}

	/** The debugger the configuration names. */
	protected ICDebugConfiguration getDebugConfig(ILaunchConfiguration config) throws CoreException {
		final String id = config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_ID, ""); //$NON-NLS-1$
		return () -> id;
	}

	/** Ends the launch as cancelled. */
	protected void cancel(String message, int code) throws CoreException {
		throw new CoreException(new Status(IStatus.CANCEL, PLUGIN_ID, code, message, null));
	}

	/** Ends the launch with an error. */
	protected void abort(String message, Throwable exception, int code) throws CoreException {
		throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, code, message, exception));
	}
}
