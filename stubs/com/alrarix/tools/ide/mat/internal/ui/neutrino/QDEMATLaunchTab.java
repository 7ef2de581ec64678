/*
 * Stand-in for the host's memory analysis plug-in (not served): the launch tab of the memory
 * analysis tool. The tool's settings are not rebuilt, so the tab is empty.
 */
package com.alrarix.tools.ide.mat.internal.ui.neutrino;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class QDEMATLaunchTab extends AbstractLaunchConfigurationTab {
	public void createControl(Composite parent) {
		setControl(new Composite(parent, SWT.NONE));
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
	}

	public void initializeFrom(ILaunchConfiguration configuration) {
	}

	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
	}

	public String getName() {
		return "Memory Analysis"; //$NON-NLS-1$
	}
}
