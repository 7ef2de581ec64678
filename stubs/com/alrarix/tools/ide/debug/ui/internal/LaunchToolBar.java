/*
 * Stand-in for the host's debug UI plug-in (not served): the launch tool bar's widgets. The stand-in
 * has no tool bar, so there is nothing to bring in line with the tool bar manager.
 */
package com.alrarix.tools.ide.debug.ui.internal;

public class LaunchToolBar {
	private static final LaunchToolBar INSTANCE = new LaunchToolBar();

	public static LaunchToolBar getInstance() {
		return INSTANCE;
	}

	/** Shows the tool bar manager's active configuration and mode. */
	public void setSelections() {
	}
}
