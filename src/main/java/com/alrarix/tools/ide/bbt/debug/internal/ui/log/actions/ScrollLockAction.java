/*
 * Action that mirrors a console page's scroll lock: its checked state starts from the page's
 * current value, each run writes the checked state back to the page, and dispose drops the page
 * reference, after which run must not be called.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log.actions;

import com.alrarix.tools.ide.bbt.debug.internal.ui.log.DeviceLogConsolePage;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.internal.console.ConsoleMessages;
import org.eclipse.ui.internal.console.ConsolePluginImages;

public class ScrollLockAction extends Action {
	private DeviceLogConsolePage streamPanel;

	public ScrollLockAction(DeviceLogConsolePage streamPanel) {
		super(ConsoleMessages.ScrollLockAction_0);
		this.streamPanel = streamPanel;
		setToolTipText(ConsoleMessages.ScrollLockAction_1); 
		setHoverImageDescriptor(ConsolePluginImages.getImageDescriptor("IMG_LCL_LOCK"));
		setDisabledImageDescriptor(ConsolePluginImages.getImageDescriptor("IMG_DLCL_LOCK"));
		setImageDescriptor(ConsolePluginImages.getImageDescriptor("IMG_ELCL_LOCK"));
		setChecked(streamPanel.getScrollLock());
	}

	public void run() {
		streamPanel.setScrollLock(isChecked());
	}

	public void dispose() {
		streamPanel = null;
	}
}
