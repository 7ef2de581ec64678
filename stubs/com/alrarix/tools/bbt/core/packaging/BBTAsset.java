/*
 * Stand-in for the host's tablet core plug-in (not served): a project file packaged into the
 * application package.
 */
package com.alrarix.tools.bbt.core.packaging;

import com.alrarix.tools.bbt.core.sdk.IBBTConfiguration;

import org.eclipse.core.runtime.IPath;

public class BBTAsset {
	public enum BBTAssetType {
		ENTRY_POINT, HEADLESS_ENTRY_POINT
	}

	private final String path;
	private final String name;
	private final BBTAssetType type;

	/** @param path the file's path relative to the project */
	public BBTAsset(String path, String name, BBTAssetType type) {
		this.path = path;
		this.name = name;
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public BBTAssetType getType() {
		return type;
	}

	/** The file's location on disk, within the project of the configuration. */
	public IPath getLocalOSPath(IBBTConfiguration config) {
		return config.getProject().getLocation().append(path);
	}
}
