/*
 * Stand-in for the host's debug core plug-in (not served): a launch delegate whose checks can also
 * run for a launch started by a build.
 */
package com.alrarix.tools.ide.debug.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate2;

public interface ILaunchConfigurationDelegate3 extends ILaunchConfigurationDelegate2 {
	boolean preLaunchCheckFromBuild(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor) throws CoreException;
}
