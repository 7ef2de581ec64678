/*
 * Stand-in for the host's QNX debug UI plug-in (not served): matches the launch configurations that
 * run the same tools as a given one.
 */
package com.alrarix.tools.ide.qde.internal.ui.launch;

import com.alrarix.tools.ide.qde.core.IQDELaunchConfigurationConstants;
import com.google.common.base.Predicate;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

public class PredicateLaunchConfigurationMatchesTools implements Predicate<ILaunchConfiguration> {
	private final List<String> tools;

	public PredicateLaunchConfigurationMatchesTools(ILaunchConfiguration config) {
		tools = getTools(config);
	}

	private static List<String> getTools(ILaunchConfiguration config) {
		try {
			return config.getAttribute(IQDELaunchConfigurationConstants.ATTR_ACTIVE_TOOLS, Collections.<String>emptyList());
		} catch (CoreException e) {
			return null;
		}
	}

	@Override
	public boolean apply(ILaunchConfiguration config) {
		return tools != null && tools.equals(getTools(config));
	}
}
