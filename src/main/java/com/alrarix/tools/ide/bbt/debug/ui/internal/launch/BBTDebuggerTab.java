/*
 * Debugger tab for BBT launches that adjusts the QNX debugger tab's defaults.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.alrarix.tools.ide.bbt.core.BBTUtil;
import com.alrarix.tools.ide.qde.internal.ui.launch.QNXDebuggerTab;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public class BBTDebuggerTab extends QNXDebuggerTab {


	public BBTDebuggerTab(boolean attachMode) {
		super(attachMode);
	}
	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		// The solib path is updated before the base defaults are applied, and stop-at-main is
		// forced off afterwards so the base value is overridden.
		BBTUtil.updateSolibPath(config);
		super.setDefaults(config);
		config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_STOP_AT_MAIN, false);
	}
	@Override
	protected void updateLaunchConfigurationDialog() {
		super.updateLaunchConfigurationDialog();
	}

}
