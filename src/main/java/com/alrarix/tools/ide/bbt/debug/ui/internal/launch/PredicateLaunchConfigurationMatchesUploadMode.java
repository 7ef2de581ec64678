/*
 * Matches launch configurations whose upload mode equals a given value. The value is either passed
 * in directly or read from a reference configuration. A missing attribute reads as upload_sync on
 * both sides, so configurations that never stored a mode match "upload_sync".
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.google.common.base.Predicate;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

public class PredicateLaunchConfigurationMatchesUploadMode implements Predicate<ILaunchConfiguration>{

	/**
	 * The same fallback BBTUploadTab uses when the attribute is absent.
	 */
	private final static String DEF = "upload_sync"; //$NON-NLS-1$
	
	/**
	 * The attribute key that BBTUploadTab writes in performApply.
	 */
	private final static String ATTR = "com.alrarix.tools.ide.bbt.debug.core.upload"; //$NON-NLS-1$
	
	private String name;

	public PredicateLaunchConfigurationMatchesUploadMode(String uploadName) {
		this.name = uploadName;
	}
	
	public PredicateLaunchConfigurationMatchesUploadMode(ILaunchConfiguration config) {
		String ret;
		try {
			ret = config.getAttribute(ATTR,DEF);
		} catch (CoreException e) {
			ret = ""; //$NON-NLS-1$
		}
		this.name = ret;
	}

	@Override
	public boolean apply(ILaunchConfiguration config) {
		String targetName;
		try {
			targetName = config.getAttribute(ATTR,DEF);
		} catch (CoreException e) {
			// A configuration whose attribute cannot be read never matches.
			return false;
		}
		if (targetName.equals(name))
			return true;
		return false;
	}


}
