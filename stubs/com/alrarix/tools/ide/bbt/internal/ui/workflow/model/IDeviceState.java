/*
 * Stand-in for the host's tablet workflow UI plug-in (not served): what is known of a device's
 * readiness.
 */
package com.alrarix.tools.ide.bbt.internal.ui.workflow.model;

import org.eclipse.debug.core.ILaunchMode;

public interface IDeviceState {
	/** Whether the device is ready for a launch in that mode. */
	boolean canLaunch(ILaunchMode mode);

	/** The version of the device's runtime, or null when unknown. */
	String getDeviceRuntimeVersionString();
}
