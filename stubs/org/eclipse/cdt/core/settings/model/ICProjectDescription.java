/*
 * Stand-in for CDT's project settings model (not served): the build configurations of a C/C++
 * project and the active one (at first the first configuration).
 */
package org.eclipse.cdt.core.settings.model;

public class ICProjectDescription {
	private final ICConfigurationDescription[] configurations;
	private ICConfigurationDescription active;

	public ICProjectDescription(ICConfigurationDescription... configurations) {
		this.configurations = configurations;
		for (ICConfigurationDescription configuration : configurations) {
			configuration.projectDescription = this;
		}
		active = configurations.length > 0 ? configurations[0] : null;
	}

	public ICConfigurationDescription[] getConfigurations() {
		return configurations;
	}

	public ICConfigurationDescription getActiveConfiguration() {
		return active;
	}

	public void setActiveConfiguration(ICConfigurationDescription configuration) {
		active = configuration;
	}

	/** Null when no configuration has that id. */
	public ICConfigurationDescription getConfigurationById(String id) {
		for (ICConfigurationDescription configuration : configurations) {
			if (configuration.getId().equals(id)) {
				return configuration;
			}
		}
		return null;
	}

	/** Null when no configuration has that name. */
	public ICConfigurationDescription getConfigurationByName(String name) {
		for (ICConfigurationDescription configuration : configurations) {
			if (configuration.getName().equals(name)) {
				return configuration;
			}
		}
		return null;
	}
}
