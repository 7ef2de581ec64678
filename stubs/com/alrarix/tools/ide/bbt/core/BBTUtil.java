/*
 * Stand-in for the host's tablet native core plug-in (not served): launch configuration helpers.
 */
package com.alrarix.tools.ide.bbt.core;

import java.util.Collections;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public class BBTUtil {
	/**
	 * Sets the debugger's shared library search path to the folder of the configuration's program,
	 * where the project's libraries are built beside it. Nothing changes while the project or the
	 * program is not set.
	 */
	public static void updateSolibPath(ILaunchConfigurationWorkingCopy wc) {
		try {
			String projectName = wc.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""); //$NON-NLS-1$
			String program = wc.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, ""); //$NON-NLS-1$
			if (!projectName.isEmpty() && !program.isEmpty()) {
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
				if (project.exists()) {
					wc.setAttribute("org.eclipse.cdt.dsf.gdb.SOLIB_PATH", Collections.singletonList( //$NON-NLS-1$
							project.getLocation().append(program).removeLastSegments(1).toOSString()));
				}
			}
		} catch (CoreException e) {
			// An unreadable configuration keeps its path.
		}
	}
}
