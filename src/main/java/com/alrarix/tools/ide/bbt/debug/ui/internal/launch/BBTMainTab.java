package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import org.eclipse.cdt.launch.ui.CMainTab;

/**
 * Main tab of BBT launch configurations: project, build configuration, program and build option.
 * Subclasses pass other flags (no build settings for attach, a core file for post-mortem).
 */
public class BBTMainTab extends CMainTab {

	public BBTMainTab() {
		this(CMainTab.INCLUDE_BUILD_SETTINGS);
	}

	public BBTMainTab(int flags) {
		super(flags);
	}
}
