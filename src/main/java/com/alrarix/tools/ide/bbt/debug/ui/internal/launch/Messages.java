/*
 * Loads each public static String field from the key of the same name in the named resource bundle
 * when the class is initialised.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.alrarix.tools.ide.bbt.debug.ui.internal.launch.messages"; //$NON-NLS-1$
	public static String BBTArgumentsTab_1;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {}
}
