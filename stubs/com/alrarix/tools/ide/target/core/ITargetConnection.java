/*
 * Stand-in for the host's target core plug-in (not served): a connection to one registered target.
 */
package com.alrarix.tools.ide.target.core;

import com.alrarix.tools.ide.target.core.model.ITargetModel;

public interface ITargetConnection {
	String getName();

	ITargetModel getTargetModel();

	ITargetConfiguration getTargetConfiguration();

	boolean isConnected();

	/** A property the target reports, such as "CPU"; null when unknown. */
	String getAttribute(String name);
}
