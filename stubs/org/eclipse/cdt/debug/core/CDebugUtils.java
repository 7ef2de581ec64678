/*
 * Stand-in for CDT's debug core (not served): launch configuration helpers.
 */
package org.eclipse.cdt.debug.core;

import java.util.Map;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

public class CDebugUtils {
	/** The string attribute, or the default when it is missing or no string. */
	public static String getAttribute(Map<String, Object> attributes, String key, String defaultValue) {
		Object value = attributes.get(key);
		return value instanceof String ? (String) value : defaultValue;
	}

	/** The C/C++ project the configuration names, or null. */
	public static ICProject getCProject(ILaunchConfiguration configuration) throws CoreException {
		String name = configuration.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, "").trim(); //$NON-NLS-1$
		return name.isEmpty() ? null : CoreModel.getDefault().getCModel().getCProject(name);
	}
}
