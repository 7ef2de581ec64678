/*
 * Tests whether a build configuration's name fits a target architecture. A name starting with
 * "Device" fits any arm architecture, a name starting with "Simulator" fits any x86 architecture,
 * and any name containing the architecture string also fits.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.google.common.base.Predicate;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;

public class PredicateBuildConfigurationMatchesPlatform implements Predicate<ICConfigurationDescription> {
	private String targetArch;

	public PredicateBuildConfigurationMatchesPlatform(String targetArch) {
		this.targetArch = targetArch;
	}

	@Override
	public boolean apply(ICConfigurationDescription config) {
		String configName = config.getName();
		if (configName.startsWith("Device") && targetArch.startsWith("arm")) { //$NON-NLS-1$
			return true;
		}
		if (configName.startsWith("Simulator") && targetArch.startsWith("x86")){ //$NON-NLS-1$
			return true;
		}
		// Catches names that embed the architecture itself; for example "x86" matches
		// "Custom-x86-Debug" even without the Simulator prefix.
		if (configName.contains(targetArch)) {
			return true;
		}
		return false;
	}

}
