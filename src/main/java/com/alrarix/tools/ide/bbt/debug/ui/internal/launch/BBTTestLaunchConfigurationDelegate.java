/*
 * Launch delegate for test runs: after the parent stores the given tool delegates, a test runner
 * delegate is added unless one is already in the list, so the list always holds at least one.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.alrarix.tools.ide.qde.debug.core.launch.IQDELaunchToolDelegate;
import com.alrarix.tools.ide.testrunner.ui.launch.TestRunnerLaunch;

public class BBTTestLaunchConfigurationDelegate extends BBTDSFLaunchConfigurationDelegate {

	@Override
	protected void setToolDelegates(Iterable<? extends IQDELaunchToolDelegate> delegates) {
		super.setToolDelegates(delegates);
		boolean found = false;
		for (IQDELaunchToolDelegate delegate : fToolDelegates) {
			if( delegate instanceof TestRunnerLaunch ) {
				found = true;
				break;
			}
		}
		
		if( found == false ) {
			fToolDelegates.add(new TestRunnerLaunch());
		}
	}
}
