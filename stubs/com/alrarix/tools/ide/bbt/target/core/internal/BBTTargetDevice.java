/*
 * Stand-in for the host's tablet target plug-in (not served): the device behind a tablet target.
 */
package com.alrarix.tools.ide.bbt.target.core.internal;

import com.alrarix.tools.bbt.core.deployment.DeviceInfo.DeviceHardwareType;

public class BBTTargetDevice {
	private final DeviceHardwareType hardwareType;

	/** @param hardwareType the type the device reported, or null when unknown */
	public BBTTargetDevice(DeviceHardwareType hardwareType) {
		this.hardwareType = hardwareType;
	}

	public DeviceHardwareType getHardwareType() {
		return hardwareType;
	}
}
