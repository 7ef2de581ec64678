/*
 * Stand-in for the host's tablet target plug-in (not served): tablet target helpers. The device is
 * not rebuilt, so connecting does no device work.
 */
package com.alrarix.tools.ide.bbt.target.core.internal;

import com.alrarix.tools.ide.target.core.ITargetConfiguration;
import com.alrarix.tools.ide.target.core.ITargetConnection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class BBTTargetUtil {
	/** The descriptor of a tablet target's connection; null for any other. */
	public static BBTTargetDescriptor getBBTTargetDescriptor(ITargetConnection connection) {
		ITargetConfiguration configuration = connection.getTargetConfiguration();
		return configuration instanceof BBTTargetConfiguration ? ((BBTTargetConfiguration) configuration).getDescriptor() : null;
	}

	/** Fails when the target is not connected. */
	public static void connectToTarget(ITargetConnection connection, IProgressMonitor monitor) throws CoreException {
		if (!connection.isConnected()) {
			throw new CoreException(new Status(IStatus.ERROR, "com.alrarix.tools.ide.bbt.target.core", //$NON-NLS-1$
					"Cannot connect to " + connection.getName())); //$NON-NLS-1$
		}
	}
}
