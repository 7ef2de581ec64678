/*
 * Stand-in for CDT's debug core (not served): C/C++ launch configuration attributes.
 */
package org.eclipse.cdt.debug.core;

public interface ICDTLaunchConfigurationConstants {
	String ATTR_PROJECT_NAME = "org.eclipse.cdt.launch.PROJECT_ATTR"; //$NON-NLS-1$
	String ATTR_PROJECT_BUILD_CONFIG_ID = "org.eclipse.cdt.launch.PROJECT_BUILD_CONFIG_ID_ATTR"; //$NON-NLS-1$
	String ATTR_PROGRAM_NAME = "org.eclipse.cdt.launch.PROGRAM_NAME"; //$NON-NLS-1$
	String ATTR_PROGRAM_ARGUMENTS = "org.eclipse.cdt.launch.PROGRAM_ARGUMENTS"; //$NON-NLS-1$
	String ATTR_PLATFORM = "org.eclipse.cdt.launch.PLATFFORM"; //$NON-NLS-1$
	String ATTR_BUILD_BEFORE_LAUNCH = "org.eclipse.cdt.launch.ATTR_BUILD_BEFORE_LAUNCH_ATTR"; //$NON-NLS-1$
	int BUILD_BEFORE_LAUNCH_DISABLED = 0;
	int BUILD_BEFORE_LAUNCH_USE_WORKSPACE_SETTING = 2;
	String ATTR_COREFILE_PATH = "org.eclipse.cdt.launch.COREFILE_PATH"; //$NON-NLS-1$
	String ATTR_DEBUGGER_ID = "org.eclipse.cdt.launch.DEBUGGER_ID"; //$NON-NLS-1$
	String ATTR_DEBUGGER_STOP_AT_MAIN = "org.eclipse.cdt.launch.DEBUGGER_STOP_AT_MAIN"; //$NON-NLS-1$
}
