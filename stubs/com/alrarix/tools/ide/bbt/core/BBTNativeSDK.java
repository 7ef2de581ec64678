/*
 * Stand-in for the host's tablet native core plug-in (not served): the native tablet SDK.
 */
package com.alrarix.tools.ide.bbt.core;

public class BBTNativeSDK {
	/** The kind the native SDK is registered under. */
	public static final String KIND = "com.alrarix.tools.ide.bbt.core.native"; //$NON-NLS-1$
}
