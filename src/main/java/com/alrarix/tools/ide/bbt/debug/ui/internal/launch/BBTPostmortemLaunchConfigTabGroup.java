package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

/**
 * Tab group of post-mortem (core file) launches: the debug tabs of BBTLaunchConfigurationTabGroup,
 * with the core main tab first.
 */
public class BBTPostmortemLaunchConfigTabGroup extends AbstractLaunchConfigurationTabGroup {

	@Override
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		setTabs(new ILaunchConfigurationTab[] { new BBTMainCoreTab(),
				new BBTArgumentsTab(),
				new BBTEnvironmentTab(),
				new BBTUploadTab(),
				new BBTDebuggerTab(false),
				new BBTSourceLookupTab(),
				new CommonTab()
		});
	}
}
