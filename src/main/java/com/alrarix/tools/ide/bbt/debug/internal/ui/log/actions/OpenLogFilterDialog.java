/*
 * Action that opens a new AdvancedLogFilterDialog for the given shell and device log console page
 * each time it runs.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log.actions;

import com.alrarix.tools.ide.bbt.debug.internal.ui.log.AdvancedLogFilterDialog;
import com.alrarix.tools.ide.bbt.debug.internal.ui.log.DeviceLogConsolePage;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;

/**
 * Opens the {@link AdvancedLogFilterDialog}.
 */
public class OpenLogFilterDialog extends Action {

	private Shell shell;
	private DeviceLogConsolePage page;
	
	public OpenLogFilterDialog(Shell shell, DeviceLogConsolePage page) {
		this.shell = shell;
		this.page = page;
	}
	
	public void run() {
		AdvancedLogFilterDialog filterDialog = new AdvancedLogFilterDialog(shell, page);
		filterDialog.open();
	}

	/**
	 * Overridden so the label is always this fixed text, whatever setText was given.
	 */
	public String getText() {
		return "Filters...";
	}
}
