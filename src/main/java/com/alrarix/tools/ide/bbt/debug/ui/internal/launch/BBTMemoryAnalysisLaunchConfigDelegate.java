/*
 * Launch delegate for memory analysis sessions. After the parent stores the given tool delegates,
 * a memory analysis tool delegate is added unless one is already in the list, so at least one is
 * present; the session type is profile for every launch mode.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.alrarix.tools.ide.mat.internal.ui.neutrino.QDEMATLaunchDelegate;
import com.alrarix.tools.ide.qde.debug.core.launch.IQDELaunchToolDelegate;
import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDELaunchSessionType;

public class BBTMemoryAnalysisLaunchConfigDelegate extends BBTDSFLaunchConfigurationDelegate {
	
	@Override
	protected void setToolDelegates(Iterable<? extends IQDELaunchToolDelegate> delegates) {
		super.setToolDelegates(delegates);
		boolean found = false;
		for (IQDELaunchToolDelegate delegate : fToolDelegates) {
			if( delegate instanceof QDEMATLaunchDelegate ) {
				found = true;
				break;
			}
		}
		
		if( found == false ) {
			fToolDelegates.add(new QDEMATLaunchDelegate());
		}
	}
	
	@Override
	protected QDELaunchSessionType getSessionType(String mode) {
		return QDELaunchSessionType.PROFILE;
	}
}
