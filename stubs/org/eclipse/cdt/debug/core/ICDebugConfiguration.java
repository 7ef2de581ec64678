/*
 * Stand-in for CDT's debug core (not served): the debugger a C/C++ launch uses.
 */
package org.eclipse.cdt.debug.core;

public interface ICDebugConfiguration {
	String getID();
}
