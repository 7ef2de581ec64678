/*
 * Builds the launch dialog's tabs for BBT configurations according to the launch mode, and seeds
 * the platform and environment defaults.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.ILaunchConfigurationTabGroup;

public class BBTLaunchConfigurationTabGroup extends AbstractLaunchConfigurationTabGroup implements ILaunchConfigurationTabGroup {

	@Override
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		List<ILaunchConfigurationTab> tabs= new ArrayList<ILaunchConfigurationTab>();
		// debugAttach gets only the attach main tab, while every other mode gets the main,
		// arguments, environment and upload tabs.
		if (mode.equals("debugAttach")) {
			tabs.add(new BBTMainAttachTab());

		} else {
			tabs.add(new BBTMainTab());
			tabs.add(new BBTArgumentsTab());
			tabs.add(new BBTEnvironmentTab());
			tabs.add(new BBTUploadTab());
		}

		// Debugger and source lookup tabs appear only in debug and debugAttach modes, and the
		// debugger tab is told which of the two it is in; the common tab always comes last.
		if (mode.equals(ILaunchManager.DEBUG_MODE) || mode.equals("debugAttach")) {

			tabs.add(new BBTDebuggerTab(mode.equals("debugAttach")));
			tabs.add(new BBTSourceLookupTab());
		}
		tabs.add(new CommonTab());

		setTabs(tabs.toArray(new ILaunchConfigurationTab[tabs.size()]));
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		// These are set before super.setDefaults, which applies every tab's defaults, so a tab may
		// still overwrite them.
		configuration.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PLATFORM, "qnxbbt");
		configuration.setAttribute(ILaunchManager.ATTR_APPEND_ENVIRONMENT_VARIABLES, true);
		super.setDefaults(configuration);
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {

		super.initializeFrom(configuration);
	}
}
