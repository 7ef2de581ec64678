/*
 * Action that halts log collection on one device log console by setting its collecting flag to
 * false.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log.actions;

import com.alrarix.tools.ide.bbt.debug.internal.ui.log.DeviceLogConsole;

import org.eclipse.debug.internal.ui.DebugPluginImages;
import org.eclipse.jface.action.Action;

/**
 * Stops log collection.
 */
public class StopCollectionAction extends Action {

	private DeviceLogConsole logView;

	public StopCollectionAction(DeviceLogConsole logView) {
		super("Stop Collection");
		this.logView = logView;

		setToolTipText("Stop Collection");		
		setDisabledImageDescriptor(DebugPluginImages.getImageDescriptor("IMG_DLCL_SUSPEND"));
		setImageDescriptor(DebugPluginImages.getImageDescriptor("IMG_ELCL_SUSPEND"));
		
		// Enabled only while the console is collecting, read once at construction, the reverse of
		// the resume action.
		setEnabled(logView.isCollecting());
	}

	public void run() {
		logView.setCollecting(false);
	}
}
