/*
 * Stand-in for the host's QNX debug UI plug-in (not served): matches the launch configurations of a
 * project, and when a target name is given, only those whose tool bar entry has that target.
 */
package com.alrarix.tools.ide.qde.internal.ui.launch;

import com.alrarix.tools.ide.debug.core.ILaunchConfigurationDescriptor;
import com.alrarix.tools.ide.debug.core.LaunchToolBarManager;
import com.google.common.base.Predicate;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

public class PredicateLaunchConfigurationMatchesProject implements Predicate<ILaunchConfiguration> {
	private final IProject project;
	private final String targetName;

	public PredicateLaunchConfigurationMatchesProject(IProject project) {
		this(project, null);
	}

	public PredicateLaunchConfigurationMatchesProject(IProject project, String targetName) {
		this.project = project;
		this.targetName = targetName;
	}

	@Override
	public boolean apply(ILaunchConfiguration config) {
		try {
			if (!project.getName().equals(config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""))) { //$NON-NLS-1$
				return false;
			}
		} catch (CoreException e) {
			return false;
		}
		if (targetName == null) {
			return true;
		}
		ILaunchConfigurationDescriptor descriptor = LaunchToolBarManager.getInstance().getDescriptorFromLaunchConfiguration(config);
		return descriptor != null && descriptor.getActiveLaunchTarget() != null
				&& targetName.equals(descriptor.getActiveLaunchTarget().getName());
	}
}
