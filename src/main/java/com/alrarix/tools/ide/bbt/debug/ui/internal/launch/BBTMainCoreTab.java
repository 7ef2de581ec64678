/*
 * Main tab for core-file launch configurations: it asks the parent for a core file field, defaults
 * the debugger start mode to core and, unlike the attach tab, keeps the build configuration combo.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.widgets.Composite;

public class BBTMainCoreTab extends BBTMainTab {

	public BBTMainCoreTab() {
		super(SPECIFY_CORE_FILE);
	}

    @Override
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		super.setDefaults(config);
		config.setAttribute("org.eclipse.cdt.launch.DEBUGGER_START_MODE", "core"); //$NON-NLS-1$ //$NON-NLS-2$
	}
    
	protected void createBuildOptionGroup(Composite parent, int colSpan) {
		createBuildConfigCombo(parent, colSpan); 
	}			
}
