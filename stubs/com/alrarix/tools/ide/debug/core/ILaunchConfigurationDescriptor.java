/*
 * Stand-in for the host's debug core plug-in (not served): the launch tool bar's entry for one
 * launch configuration, with its active launch mode and target.
 */
package com.alrarix.tools.ide.debug.core;

import com.alrarix.tools.ide.target.core.ITargetConnection;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchMode;

public interface ILaunchConfigurationDescriptor {
	String getName();

	ILaunchConfiguration getLaunchConfiguration();

	ITargetConnection getActiveLaunchTarget();

	ILaunchMode[] getLaunchModes() throws CoreException;

	ILaunchMode getActiveLaunchMode();

	void setActiveLaunchMode(ILaunchMode mode) throws CoreException;
}
