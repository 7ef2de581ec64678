/*
 * Fills the tab's arguments field from the launch configuration's program-arguments attribute.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.alrarix.tools.ide.bbt.debug.ui.internal.BBTDebugUI;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.cdt.launch.ui.CArgumentsTab;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * Arguments tab of BBT launch configurations: the arguments the application is started with.
 */
public class BBTArgumentsTab extends CArgumentsTab {

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			// A missing attribute gives an empty field; a read failure leaves the field unchanged,
			// shows the failure's message on the tab and logs the exception.
			fArgumentsText.setText(configuration.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, "")); //$NON-NLS-1$
		} catch (CoreException e) {
			setErrorMessage(Messages.BBTArgumentsTab_1 + e.getStatus().getMessage());
			BBTDebugUI.log(e);
		}
	}
}
