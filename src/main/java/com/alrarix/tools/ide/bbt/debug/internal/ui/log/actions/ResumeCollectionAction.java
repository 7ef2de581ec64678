/*
 * Action that restarts log collection on one device log console by setting its collecting flag to
 * true.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log.actions;

import com.alrarix.tools.ide.bbt.debug.internal.ui.log.DeviceLogConsole;

import org.eclipse.debug.internal.ui.DebugPluginImages;
import org.eclipse.jface.action.Action;

/**
 * Resumes log collection.
 */
public class ResumeCollectionAction extends Action {

	private DeviceLogConsole logView;

	public ResumeCollectionAction(DeviceLogConsole logView) {
		super("Resume Collection");
		this.logView = logView;

		setToolTipText("Resume Collection");		
		setDisabledImageDescriptor(DebugPluginImages.getImageDescriptor("IMG_DLCL_RESUME"));
		setImageDescriptor(DebugPluginImages.getImageDescriptor("IMG_ELCL_RESUME"));
		
		// Enabled only while the console is not collecting, read once at construction; it is the
		// counterpart of the stop action.
		setEnabled(!logView.isCollecting());
	}

	public void run() {
		logView.setCollecting(true);
	}
}
