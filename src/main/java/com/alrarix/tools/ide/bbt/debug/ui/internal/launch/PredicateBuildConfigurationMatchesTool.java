/*
 * Tests whether a build configuration's name suits a launch mode by its suffix. Profile mode wants
 * "-Profile", release runs want "-Release", and debug, run and QML profiling all take "-Debug"
 * configurations.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.google.common.base.Predicate;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.debug.core.ILaunchManager;

public class PredicateBuildConfigurationMatchesTool implements Predicate<ICConfigurationDescription> {
	
	private String mode;

	public PredicateBuildConfigurationMatchesTool(String toolMode) {
		this.mode = toolMode;
	}

	@Override
	public boolean apply(ICConfigurationDescription config) {
		String configName = config.getName();
		if (mode.equals(ILaunchManager.PROFILE_MODE) && configName.endsWith("-Profile")) {
			return true;
		}
		if (mode.equals(ILaunchManager.DEBUG_MODE) && configName.endsWith("-Debug")) {
			return true;
		}
		if (mode.equals("run_release") && configName.endsWith("-Release")) {
			return true;
		}
		// Package mode accepts every configuration, whatever its suffix.
		if (mode.equals("package")) {
			return true;
		}
		// Plain run uses debug builds; for example "Device-Debug" matches in "run" mode while
		// "Device-Release" does not.
		if (mode.equals("run") && configName.endsWith("-Debug")) {
			return true;
		}
		if (mode.equals("profile_qml") && configName.endsWith("-Debug")) {
			return true;
		}
		// Unknown modes and unmatched suffixes, such as "-Profile" in debug mode, are rejected.
		return false;
	}

}
