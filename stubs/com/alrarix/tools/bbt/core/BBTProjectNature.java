/*
 * Stand-in for the host's tablet core plug-in (not served): the nature of tablet projects.
 */
package com.alrarix.tools.bbt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class BBTProjectNature {
	public static final String ID = "com.alrarix.tools.bbt.core.bbtnature"; //$NON-NLS-1$

	/** Whether the project's Eclipse description has this nature; false for a closed or missing project. */
	public static boolean hasNature(IProject project) {
		try {
			return project.hasNature(ID);
		} catch (CoreException e) {
			return false;
		}
	}
}
