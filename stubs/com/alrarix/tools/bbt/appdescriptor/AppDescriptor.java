/*
 * Stand-in for the host's application descriptor plug-in (not served): the model of a project's
 * application descriptor, reduced to the icon it names.
 */
package com.alrarix.tools.bbt.appdescriptor;

public class AppDescriptor {
	private final String iconPath;

	/** @param iconPath the icon's path relative to the project, or null */
	public AppDescriptor(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getIconPath() {
		return iconPath;
	}
}
