/*
 * Stand-in for the host's tablet core plug-in (not served): what is known of a device.
 */
package com.alrarix.tools.bbt.core.deployment;

public class DeviceInfo {
	/** The kind of hardware a device is; production devices run signed packages only. */
	public enum DeviceHardwareType {
		PRODUCTION
	}
}
