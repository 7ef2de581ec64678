/*
 * Tab group for memory analysis launch configurations, listing the main, arguments, memory
 * analysis, shared libraries, environment, upload, source lookup and common tabs in that order.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.alrarix.tools.ide.mat.internal.ui.neutrino.QDEMATLaunchTab;
import com.alrarix.tools.ide.qde.ui.launch.SharedLibrariesLaunchTab;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

public class BBTMemoryAnalysisLaunchConfigTabGroup extends
		AbstractLaunchConfigurationTabGroup {
	
	@Override
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[] { new BBTMainTab(),
				new BBTArgumentsTab(), //arguments tab
				new QDEMATLaunchTab(),
				new SharedLibrariesLaunchTab(),
				new BBTEnvironmentTab(),
				new BBTUploadTab(),
				new BBTSourceLookupTab(),
				new CommonTab() 
		}; 
		setTabs(tabs);
	}
	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		// Written before super.setDefaults, which hands the configuration to each tab's
		// setDefaults, so a tab may still overwrite the platform or the append-environment flag.
		configuration.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PLATFORM, "qnxbbt"); //$NON-NLS-1$
		configuration.setAttribute(ILaunchManager.ATTR_APPEND_ENVIRONMENT_VARIABLES, true);
		super.setDefaults(configuration);
	}
	
}
