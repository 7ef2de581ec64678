/*
 * Stand-in for the host's target core plug-in (not served): the registry of the targets the user set up.
 */
package com.alrarix.tools.ide.target.core;

import com.alrarix.tools.ide.target.core.model.ITargetModel;

public interface ITargetRegistry {
	ITargetConnection[] getTargets();

	/** Returns the registered connection with that name, or null. */
	ITargetConnection getConnectionByName(String name);

	ITargetModel getActiveTarget();

	void setActiveTarget(ITargetModel target);

	/** Registers a target, as the host's target wizard does. */
	void addTarget(ITargetConnection target);
}
