/*
 * Stand-in for the host's tablet core plug-in (not served): the program a package starts.
 */
package com.alrarix.tools.bbt.core.sdk;

public class BlackBerryEntryPoint {
	private final String binaryPath;
	private final String entryPointId;
	private final boolean headless;

	/** @param binaryPath the program's path relative to the project */
	public BlackBerryEntryPoint(String binaryPath, String entryPointId, boolean headless) {
		this.binaryPath = binaryPath;
		this.entryPointId = entryPointId;
		this.headless = headless;
	}

	public String getBinaryPath() {
		return binaryPath;
	}

	public String getEntryPointId() {
		return entryPointId;
	}

	/** Whether the program runs without a user interface. */
	public boolean isHeadless() {
		return headless;
	}
}
