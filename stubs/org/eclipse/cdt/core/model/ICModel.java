/*
 * Stand-in for CDT's C model (not served): the model's root, holding the C/C++ projects.
 */
package org.eclipse.cdt.core.model;

public interface ICModel {
	/** The C/C++ project of that name, or null. */
	ICProject getCProject(String name);
}
