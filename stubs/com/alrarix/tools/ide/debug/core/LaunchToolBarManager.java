/*
 * Stand-in for the host's debug core plug-in (not served): the launch tool bar's model, holding one
 * descriptor per launch configuration and the active one.
 */
package com.alrarix.tools.ide.debug.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.debug.core.ILaunchConfiguration;

public class LaunchToolBarManager {
	private static final LaunchToolBarManager INSTANCE = new LaunchToolBarManager();

	private final List<ILaunchConfigurationDescriptor> descriptors = new CopyOnWriteArrayList<ILaunchConfigurationDescriptor>();
	private ILaunchConfigurationDescriptor active;

	public static LaunchToolBarManager getInstance() {
		return INSTANCE;
	}

	/** Adds the entry of a launch configuration, as the tool bar does for each configuration. */
	public void addDescriptor(ILaunchConfigurationDescriptor descriptor) {
		descriptors.add(descriptor);
	}

	/** The entry of the configuration with that name (working copies share it), or null. */
	public ILaunchConfigurationDescriptor getDescriptorFromLaunchConfiguration(ILaunchConfiguration config) {
		for (ILaunchConfigurationDescriptor descriptor : descriptors) {
			if (descriptor.getLaunchConfiguration().getName().equals(config.getName())) {
				return descriptor;
			}
		}
		return null;
	}

	public void setActiveLaunchConfiguration(ILaunchConfigurationDescriptor descriptor) {
		active = descriptor;
	}
}
