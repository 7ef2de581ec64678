/*
 * Stand-in for CDT's C model (not served): a C/C++ project.
 */
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public interface ICProject extends ICElement {
	IProject getProject();

	/** The element for a project-relative path, or null. */
	ICElement findElement(IPath path) throws CModelException;
}
