/*
 * Stand-in for the host's QNX core plug-in (not served): launch configuration attributes.
 */
package com.alrarix.tools.ide.qde.core;

public interface IQDELaunchConfigurationConstants {
	/** List of the ids of the tool launch delegates a launch runs. */
	String ATTR_ACTIVE_TOOL_DELEGATES = "com.alrarix.tools.ide.qde.core.ACTIVE_TOOL_DELEGATES"; //$NON-NLS-1$

	/** List of the ids of the tool tabs shown for the configuration. */
	String ATTR_ACTIVE_TOOLS = "com.alrarix.tools.ide.qde.core.ACTIVE_TOOLS"; //$NON-NLS-1$
}
