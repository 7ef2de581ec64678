/*
 * Builds the objects the launch tests share: in-memory launch configurations made from name/value
 * pairs, fake target connections, launches, their final launch sequences, and request monitors
 * that run on the calling thread. A test usually makes a configuration with config, registers it
 * with onTarget, wraps it with launch, and then passes that launch to sequence.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.alrarix.tools.bbt.core.deployment.DeviceInfo.DeviceHardwareType;
import com.alrarix.tools.bbt.core.targets.TargetType;
import com.alrarix.tools.ide.bbt.debug.core.internal.BBTLaunchConfigurationDescriptor;
import com.alrarix.tools.ide.bbt.target.core.internal.BBTTargetConfiguration;
import com.alrarix.tools.ide.bbt.target.core.internal.BBTTargetDescriptor;
import com.alrarix.tools.ide.bbt.target.core.internal.BBTTargetDevice;
import com.alrarix.tools.ide.debug.core.LaunchToolBarManager;
import com.alrarix.tools.ide.qde.debug.core.launch.NonPersistentLaunchConfigurationWorkingCopy;
import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDELaunchSessionType;
import com.alrarix.tools.ide.target.core.ITargetConfiguration;
import com.alrarix.tools.ide.target.core.ITargetConnection;
import com.alrarix.tools.ide.target.core.model.ITargetModel;

import java.util.Collections;

import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.concurrent.RequestMonitorWithProgress;
import org.eclipse.core.runtime.NullProgressMonitor;

/** Launch configurations, targets and sequences the launch tests share. */
final class LaunchFixture {
	/**
	 * Same key as the upload attribute of BBTLaunchConfigurationAttributes, so tests can set it
	 * through config.
	 */
	static final String UPLOAD = "com.alrarix.tools.ide.bbt.debug.core.upload";

	/** An in-memory configuration with the given attribute pairs. */
	static NonPersistentLaunchConfigurationWorkingCopy config(String name, Object... attributes) {
		NonPersistentLaunchConfigurationWorkingCopy config = new NonPersistentLaunchConfigurationWorkingCopy(name, null);
		// Arguments come in name/value pairs: config("c", "a", 1, "b", true) sets a to 1 and b to
		// true. An odd count throws ArrayIndexOutOfBoundsException, and a non-String name throws
		// ClassCastException.
		for (int i = 0; i < attributes.length; i += 2) {
			config.setAttribute((String) attributes[i], attributes[i + 1]);
		}
		return config;
	}

	/**
	 * A fixed connection named "device" with no target model; it answers only the "CPU" attribute,
	 * and gives null for any other name.
	 */
	static ITargetConnection target(final String cpu, final boolean connected, final ITargetConfiguration configuration) {
		return new ITargetConnection() {
			public String getName() {
				return "device";
			}

			public ITargetModel getTargetModel() {
				return null;
			}

			public ITargetConfiguration getTargetConfiguration() {
				return configuration;
			}

			public boolean isConnected() {
				return connected;
			}

			public String getAttribute(String name) {
				return "CPU".equals(name) ? cpu : null;
			}
		};
	}

	static ITargetConnection device(TargetType type, DeviceHardwareType hardware) {
		// A connected armle-v7 device whose configuration carries a tablet target descriptor of
		// the given connection type and hardware.
		return target("armle-v7", true, new BBTTargetConfiguration(new BBTTargetDescriptor(type, new BBTTargetDevice(hardware))));
	}

	/** Puts the configuration in the launch tool bar, on the target. */
	static NonPersistentLaunchConfigurationWorkingCopy onTarget(NonPersistentLaunchConfigurationWorkingCopy config, ITargetConnection target) {
		// The descriptor goes to the tool bar manager's shared instance and has no active launch
		// mode.
		LaunchToolBarManager.getInstance().addDescriptor(new BBTLaunchConfigurationDescriptor(config, target, null));
		return config;
	}

	static BBTDSFLaunch launch(NonPersistentLaunchConfigurationWorkingCopy config, String mode, QDELaunchSessionType type) {
		return new BBTDSFLaunch(config, mode, null, type);
	}

	/** The final sequence of the launch, as the delegate makes it. */
	static BBTDSFFinalLaunchSequence sequence(BBTDSFLaunch launch) {
		// The cast holds only for launches built on a NonPersistentLaunchConfigurationWorkingCopy,
		// as launch builds them.
		NonPersistentLaunchConfigurationWorkingCopy config = (NonPersistentLaunchConfigurationWorkingCopy) launch.getLaunchConfiguration();
		// The request monitor runs its callbacks inline through Runnable::run, so the sequence
		// completes on the calling thread; no tool delegates are passed.
		return new BBTDSFFinalLaunchSequence(launch.getSession(), config.getAttributes(), launch, launch.getSessionType(),
				new RequestMonitorWithProgress(Runnable::run, new NullProgressMonitor()), Collections.emptyList(), config);
	}

	static RequestMonitor monitor() {
		// Runs callbacks inline on the calling thread and has no parent monitor.
		return new RequestMonitor(Runnable::run, null);
	}
}
