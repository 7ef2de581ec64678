/*
 * Stand-in for the host's tablet debug core plug-in (not served): the upload and package settings
 * of a launch configuration. An unreadable configuration gives the defaults.
 */
package com.alrarix.tools.ide.bbt.debug.core.internal.launch;

import java.util.Objects;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public class BBTLaunchConfigurationAttributes {
	public static final String UPLOAD = "com.alrarix.tools.ide.bbt.debug.core.upload"; //$NON-NLS-1$
	private static final String PATH = "com.alrarix.tools.ide.bbt.debug.core.barPackagingPath"; //$NON-NLS-1$
	private static final String OPTIONS = "com.alrarix.tools.ide.bbt.debug.core.barPackagingOptions"; //$NON-NLS-1$
	private static final String REL_MODE = "com.alrarix.tools.ide.bbt.debug.core.barPackagingRelMode"; //$NON-NLS-1$
	private static final String SIGN = "com.alrarix.tools.ide.bbt.debug.core.barPackagingSign"; //$NON-NLS-1$

	/** Uploads changed files; the package goes to the default folder, in debug mode, unsigned. */
	public static void setDefaultsForUpload(ILaunchConfigurationWorkingCopy wc) {
		wc.setAttribute(UPLOAD, "upload_sync"); //$NON-NLS-1$
		wc.removeAttribute(PATH);
		wc.removeAttribute(OPTIONS);
		wc.removeAttribute(REL_MODE);
		wc.removeAttribute(SIGN);
	}

	/** Whether the package goes to a folder of the user's choice rather than the default one. */
	public static boolean hasBARPackagingPath(ILaunchConfiguration config) {
		return get(config, PATH) != null;
	}

	/** The chosen folder as stored, relative to the project; "" for the default one. */
	public static String getRawBARPackagingPath(ILaunchConfiguration config) {
		return Objects.toString(get(config, PATH), ""); //$NON-NLS-1$
	}

	public static void setBARPackagingPath(ILaunchConfigurationWorkingCopy wc, String path) {
		wc.setAttribute(PATH, path);
	}

	public static void removeBARPackagingPath(ILaunchConfigurationWorkingCopy wc) {
		wc.removeAttribute(PATH);
	}

	/** Options passed on to the packager. */
	public static String getBARPackagingExtraOptions(ILaunchConfiguration config) {
		return Objects.toString(get(config, OPTIONS), ""); //$NON-NLS-1$
	}

	public static void setBARPackagingExtraOptions(ILaunchConfigurationWorkingCopy wc, String options) {
		wc.setAttribute(OPTIONS, options);
	}

	public static boolean getBARPackagingRelMode(ILaunchConfiguration config) {
		return Boolean.TRUE.equals(get(config, REL_MODE));
	}

	public static void setBARPackagingRelMode(ILaunchConfigurationWorkingCopy wc, boolean release) {
		wc.setAttribute(REL_MODE, release);
	}

	public static boolean getBARPackagingSign(ILaunchConfiguration config) {
		return Boolean.TRUE.equals(get(config, SIGN));
	}

	public static void setBARPackagingSign(ILaunchConfigurationWorkingCopy wc, boolean sign) {
		wc.setAttribute(SIGN, sign);
	}

	private static Object get(ILaunchConfiguration config, String name) {
		try {
			return config.getAttributes().get(name);
		} catch (CoreException e) {
			return null;
		}
	}
}
