/*
 * Run-release launch delegate that uses the run-release session type for every mode.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDELaunchSessionType;

public class BBTRunReleaseLaunchConfigurationDelegate extends BBTDSFLaunchConfigurationDelegate {
	
	@Override
	protected QDELaunchSessionType getSessionType(String mode) {
		return QDELaunchSessionType.RUNRELEASE;
	}

	@Override
	protected String getBuildConfigNameFromCPU(String cpu) {
		// Picks the build configuration by CPU prefix: armle-v7 gives Device-Release, x86 gives
		// Simulator-Debug, anything else null; cpu must not be null.
		if( cpu.startsWith("arm") ) { //$NON-NLS-1$
			return "Device-Release"; //$NON-NLS-1$
		} else if( cpu.startsWith("x86") ) { //$NON-NLS-1$
			return "Simulator-Debug"; //$NON-NLS-1$
		}
		return null;
	}
}
