/*
 * Stand-in for CDT's project settings model (not served): one build configuration of a C/C++ project.
 */
package org.eclipse.cdt.core.settings.model;

public class ICConfigurationDescription {
	private final String id;
	private final String name;
	ICProjectDescription projectDescription;

	public ICConfigurationDescription(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ICProjectDescription getProjectDescription() {
		return projectDescription;
	}

	/** Makes this the active configuration of its project description. */
	public void setActive() {
		projectDescription.setActiveConfiguration(this);
	}
}
