/*
 * Stand-in for the host's tablet workflow UI plug-in (not served): keeps the state last reported
 * for each target. The device is not rebuilt, so states are set through setDeviceState; a target
 * with none reported has no known reason not to launch and no known runtime version.
 */
package com.alrarix.tools.ide.bbt.internal.ui.workflow.model;

import com.alrarix.tools.ide.target.core.ITargetConnection;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.debug.core.ILaunchMode;

public class DeviceStateManager {
	private static final DeviceStateManager INSTANCE = new DeviceStateManager();

	private static final IDeviceState UNREPORTED = new IDeviceState() {
		public boolean canLaunch(ILaunchMode mode) {
			return true;
		}

		public String getDeviceRuntimeVersionString() {
			return null;
		}
	};

	private final Map<ITargetConnection, IDeviceState> states = new HashMap<ITargetConnection, IDeviceState>();

	public static DeviceStateManager getInstance() {
		return INSTANCE;
	}

	public synchronized IDeviceState getDeviceState(ITargetConnection target) {
		IDeviceState state = states.get(target);
		return state != null ? state : UNREPORTED;
	}

	public synchronized void setDeviceState(ITargetConnection target, IDeviceState state) {
		states.put(target, state);
	}
}
