/*
 * Stand-in for the host's IDE core plug-in (not served): publishes the runtime version of the device
 * being launched on as the system property qnx.current.runtime, for the tasks that need it.
 */
package com.alrarix.tools.ide.core;

public class QNXIdePlugin {
	/** A null version (unknown) clears the property. */
	public static void setQnxCurrentRuntime(String version) {
		if (version == null) {
			System.clearProperty("qnx.current.runtime"); //$NON-NLS-1$
		} else {
			System.setProperty("qnx.current.runtime", version); //$NON-NLS-1$
		}
	}
}
