/*
 * Stand-in for the host's tablet target plug-in (not served): the configuration of a tablet target.
 */
package com.alrarix.tools.ide.bbt.target.core.internal;

import com.alrarix.tools.ide.target.core.ITargetConfiguration;

public class BBTTargetConfiguration implements ITargetConfiguration {
	private final BBTTargetDescriptor descriptor;

	public BBTTargetConfiguration(BBTTargetDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	public BBTTargetDescriptor getDescriptor() {
		return descriptor;
	}
}
