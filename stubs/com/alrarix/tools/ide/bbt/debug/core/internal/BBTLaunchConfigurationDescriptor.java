/*
 * Stand-in for the host's tablet debug core plug-in (not served): the launch tool bar's entry for a
 * tablet launch configuration.
 */
package com.alrarix.tools.ide.bbt.debug.core.internal;

import com.alrarix.tools.ide.debug.core.ILaunchConfigurationDescriptor;
import com.alrarix.tools.ide.target.core.ITargetConnection;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchMode;

public class BBTLaunchConfigurationDescriptor implements ILaunchConfigurationDescriptor {
	private final ILaunchConfiguration config;
	private final ITargetConnection target;
	private ILaunchMode mode;

	public BBTLaunchConfigurationDescriptor(ILaunchConfiguration config, ITargetConnection target, ILaunchMode mode) {
		this.config = config;
		this.target = target;
		this.mode = mode;
	}

	public String getName() {
		return config.getName();
	}

	public ILaunchConfiguration getLaunchConfiguration() {
		return config;
	}

	public ITargetConnection getActiveLaunchTarget() {
		return target;
	}

	/** The launch modes the configuration supports. */
	public ILaunchMode[] getLaunchModes() throws CoreException {
		List<ILaunchMode> modes = new ArrayList<ILaunchMode>();
		for (ILaunchMode launchMode : DebugPlugin.getDefault().getLaunchManager().getLaunchModes()) {
			if (config.supportsMode(launchMode.getIdentifier())) {
				modes.add(launchMode);
			}
		}
		return modes.toArray(new ILaunchMode[modes.size()]);
	}

	public ILaunchMode getActiveLaunchMode() {
		return mode;
	}

	public void setActiveLaunchMode(ILaunchMode mode) {
		this.mode = mode;
	}

	/** The name of the configuration's project; "" when it names none. */
	public String getProjectName() {
		try {
			return config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""); //$NON-NLS-1$
		} catch (CoreException e) {
			return ""; //$NON-NLS-1$
		}
	}
}
