/*
 * Stand-in for the host's QNX debug core plug-in (not served): launch helpers.
 */
package com.alrarix.tools.ide.qde.debug.core;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public class QDELaunchUtils {
	/** The project's file at a project-relative or absolute file-system path, or null. */
	public static IFile findFileInProject(String path, IProject project) {
		IPath location = new Path(path);
		if (location.isAbsolute()) {
			location = location.makeRelativeTo(project.getLocation());
		}
		IResource file = project.findMember(location);
		return file instanceof IFile ? (IFile) file : null;
	}

	/** Makes the configuration look sources up with CDT's source locator. */
	public static void initializeSourceLookupLocator(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_ID, "org.eclipse.cdt.debug.core.sourceLocator"); //$NON-NLS-1$
	}
}
