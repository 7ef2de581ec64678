/*
 * Stand-in for CDT's C model (not served): a binary file of a C/C++ project.
 */
package org.eclipse.cdt.core.model;

public interface IBinary extends ICElement {
	boolean isExecutable();
}
