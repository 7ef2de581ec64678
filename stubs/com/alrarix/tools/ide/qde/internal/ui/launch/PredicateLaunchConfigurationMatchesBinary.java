/*
 * Stand-in for the host's QNX debug UI plug-in (not served): matches the launch configurations whose
 * program is the binary (its project-relative path).
 */
package com.alrarix.tools.ide.qde.internal.ui.launch;

import com.google.common.base.Predicate;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

public class PredicateLaunchConfigurationMatchesBinary implements Predicate<ILaunchConfiguration> {
	private final IResource binary;

	public PredicateLaunchConfigurationMatchesBinary(IResource binary) {
		this.binary = binary;
	}

	@Override
	public boolean apply(ILaunchConfiguration config) {
		try {
			return binary.getProjectRelativePath().toString().equals(config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, "")); //$NON-NLS-1$
		} catch (CoreException e) {
			return false;
		}
	}
}
