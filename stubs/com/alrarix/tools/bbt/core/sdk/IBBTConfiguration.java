/*
 * Stand-in for the host's tablet core plug-in (not served): the packaging settings of one build
 * configuration.
 */
package com.alrarix.tools.bbt.core.sdk;

import com.alrarix.tools.bbt.core.packaging.BBTAsset;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;

public interface IBBTConfiguration {
	/** The name of the build configuration. */
	String getName();

	IProject getProject();

	/** The first entry point among the assets, or null. */
	BBTAsset getEntryPoint();

	void addAsset(BBTAsset asset);

	/** A warning when an asset's file does not exist, else OK. */
	IStatus validate();
}
