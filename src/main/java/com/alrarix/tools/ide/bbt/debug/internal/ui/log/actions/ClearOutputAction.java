/*
 * Toolbar action that empties a device log console: it is built around one console, shows the
 * standard console clear icons, and each run forwards to that console's clearOutput.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log.actions;

import com.alrarix.tools.ide.bbt.debug.internal.ui.log.DeviceLogConsole;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.internal.console.ConsolePluginImages;

/**
 * Clears the content of the device log view.
 */
public class ClearOutputAction extends Action {

	private DeviceLogConsole logView;

	public ClearOutputAction(DeviceLogConsole logView) {
		super("Clear Log");
		this.logView = logView;
		setToolTipText("Clear Log");

		setHoverImageDescriptor(ConsolePluginImages.getImageDescriptor("IMG_LCL_CLEAR"));
		setDisabledImageDescriptor(ConsolePluginImages.getImageDescriptor("IMG_DLCL_CLEAR"));
		setImageDescriptor(ConsolePluginImages.getImageDescriptor("IMG_ELCL_CLEAR"));
	}
	
	public void run() {
		// No state is kept here, so what clearing removes is decided entirely by the console.
		logView.clearOutput();
	}
}
