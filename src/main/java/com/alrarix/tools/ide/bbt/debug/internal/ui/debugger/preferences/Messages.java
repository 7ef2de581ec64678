/*
 * Holds the localized strings for the pretty-printing preference page. When the class loads, NLS
 * fills each public static String field from the bundle key that matches its name.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.debugger.preferences;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.alrarix.tools.ide.bbt.debug.internal.ui.debugger.preferences.messages"; //$NON-NLS-1$
	public static String PrettyPrintingPreferencePage_title;
	public static String PrettyPrintingPreferencePage_prettyPrintGroup;
	public static String PrettyPrintingPreferencePage_enableGdbPrettyPrint;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {}
}
