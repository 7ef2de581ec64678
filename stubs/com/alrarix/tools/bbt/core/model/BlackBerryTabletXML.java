/*
 * Stand-in for the host's tablet core plug-in (not served): the model of a project's packaging
 * descriptor file. The model is kept in memory; its build configurations are added through
 * getConfiguration().addChild.
 */
package com.alrarix.tools.bbt.core.model;

import com.alrarix.tools.bbt.core.packaging.BBTAsset;
import com.alrarix.tools.bbt.core.sdk.IBBTConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class BlackBerryTabletXML {
	private final IFile file;
	private final Configuration configuration = new Configuration();

	public BlackBerryTabletXML(IFile file) {
		this.file = file;
	}

	public IFile getFile() {
		return file;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	/** The model lives in memory only, so there is nothing to write. */
	public void save() {
	}

	/** The packaging settings of the project's build configurations. */
	public class Configuration {
		private final List<IBBTConfiguration> children = new ArrayList<IBBTConfiguration>();

		/** The settings of the build configuration with that name, or null. */
		public IBBTConfiguration getChild(String name) {
			for (IBBTConfiguration child : children) {
				if (child.getName().equals(name)) {
					return child;
				}
			}
			return null;
		}

		public List<IBBTConfiguration> getChildren() {
			return children;
		}

		/** Adds settings with no assets for the build configuration with that name. */
		public IBBTConfiguration addChild(final String name) {
			IBBTConfiguration child = new IBBTConfiguration() {
				private final List<BBTAsset> assets = new ArrayList<BBTAsset>();

				public String getName() {
					return name;
				}

				public IProject getProject() {
					return file.getProject();
				}

				public BBTAsset getEntryPoint() {
					return assets.isEmpty() ? null : assets.get(0);
				}

				public void addAsset(BBTAsset asset) {
					assets.add(asset);
				}

				public IStatus validate() {
					for (BBTAsset asset : assets) {
						if (!asset.getLocalOSPath(this).toFile().exists()) {
							return new Status(IStatus.WARNING, "com.alrarix.tools.bbt.core", asset.getPath() + " does not exist"); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
					return Status.OK_STATUS;
				}
			};
			children.add(child);
			return child;
		}
	}
}
