/*
 * Static helpers for BBT launches: one turns a failed architecture check into an error dialog and
 * a cancellation, and the other connects to the launch's target device unless the run only
 * packages.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.alrarix.tools.ide.bbt.debug.core.internal.launch.BBTLaunchUtils;
import com.alrarix.tools.ide.bbt.debug.core.internal.launch.BBTLauncher;
import com.alrarix.tools.ide.bbt.target.core.internal.BBTTargetDescriptor;
import com.alrarix.tools.ide.bbt.target.core.internal.BBTTargetUtil;
import com.alrarix.tools.ide.debug.core.ILaunchWithTarget;
import com.alrarix.tools.ide.target.core.ITargetConnection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

@SuppressWarnings("restriction")
public class BBTDebugUIUtils {

	public static void verifyArchitecture(BBTLauncher launcher, IProgressMonitor monitor) throws CoreException, OperationCanceledException {
		final IStatus result = launcher.verifyArchitecture(monitor);
		if (!result.isOK()) {
			final Display display = PlatformUI.getWorkbench().getDisplay();
			if (display != null) { // Sanity check for headless situations or in the middle of a shutdown.
				// The error dialog is queued asynchronously on the UI thread and the cancellation
				// is thrown at once, so the launch stops without waiting for the dialog; with no
				// display, nothing is shown or thrown.
				display.asyncExec(new Runnable() {
	                @Override
	                public void run() {
	                    MessageDialog.openError(display.getActiveShell(), "Launch Error", result.getMessage());
	                }
	            });
		      	throw new OperationCanceledException();
			}
        }
	}

	/** Throws OperationCancelledException if launch should not continue.
	 */
	public static void checkConnectionStatus(ILaunchWithTarget launch) throws CoreException, OperationCanceledException {
		String uploadMode = launch.getLaunchConfiguration().getAttribute("com.alrarix.tools.ide.bbt.debug.core.upload", (String)null);
		// Only "package_only" skips the connection; "upload_only" and an unset attribute still
		// connect, and connecting reports no progress because it is given a NullProgressMonitor.
		if (!"package_only".equals(uploadMode)) {   // If no uploading, then no need to connect to the device.
			ITargetConnection targetConnection = launch.getTargetConnection();
			BBTTargetDescriptor descriptor = BBTTargetUtil.getBBTTargetDescriptor(targetConnection);
			BBTLaunchUtils.connectToTarget(launch, descriptor, new NullProgressMonitor());
		}
	}
}
