/*
 * Stand-in for the host's tablet debug core plug-in (not served): its log.
 */
package com.alrarix.tools.ide.bbt.debug.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

public class BBTDebugCore {
	public static void log(IStatus status) {
		Platform.getLog(BBTDebugCore.class).log(status);
	}
}
