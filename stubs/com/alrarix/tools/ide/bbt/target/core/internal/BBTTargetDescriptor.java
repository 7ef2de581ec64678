/*
 * Stand-in for the host's tablet target plug-in (not served): how a tablet target is set up.
 */
package com.alrarix.tools.ide.bbt.target.core.internal;

import com.alrarix.tools.bbt.core.targets.TargetType;

public class BBTTargetDescriptor {
	private final TargetType type;
	private final BBTTargetDevice device;

	public BBTTargetDescriptor(TargetType type, BBTTargetDevice device) {
		this.type = type;
		this.device = device;
	}

	public TargetType getType() {
		return type;
	}

	public BBTTargetDevice getDevice() {
		return device;
	}
}
