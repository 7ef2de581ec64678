/*
 * Stand-in for CDT's core plug-in (not served): keeps the C/C++ project descriptions per project.
 */
package org.eclipse.cdt.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class CCorePlugin {
	private static final CCorePlugin DEFAULT = new CCorePlugin();

	/** The description of each C/C++ project, as the project's settings hold it. */
	public final Map<IProject, ICProjectDescription> projectDescriptions = Collections.synchronizedMap(new HashMap<IProject, ICProjectDescription>());

	public static CCorePlugin getDefault() {
		return DEFAULT;
	}

	/** Null for a project that is no C/C++ project. */
	public ICProjectDescription getProjectDescription(IProject project) {
		return projectDescriptions.get(project);
	}

	public void setProjectDescription(IProject project, ICProjectDescription description) throws CoreException {
		projectDescriptions.put(project, description);
	}

	public CoreModel getCoreModel() {
		return CoreModel.getDefault();
	}
}
