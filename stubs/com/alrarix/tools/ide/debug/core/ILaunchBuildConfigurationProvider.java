/*
 * Stand-in for the host's debug core plug-in (not served): a launch delegate that chooses the build
 * configuration a launch builds.
 */
package com.alrarix.tools.ide.debug.core;

import com.alrarix.tools.ide.target.core.ITargetConnection;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

public interface ILaunchBuildConfigurationProvider {
	ICConfigurationDescription getActiveBuildConfig(ILaunchConfiguration configuration, IProject project, String mode, ITargetConnection target) throws CoreException;

	/** The launch configuration attribute holding the build configuration id for the mode. */
	String getBuildConfigAttributeId(ILaunchConfiguration config, String mode);

	String getDefaultBuildConfigId(IProject project, String mode, ITargetConnection target);
}
