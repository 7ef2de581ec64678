/*
 * Stand-in for the host's tablet target plug-in (not served): the provider of tablet targets.
 */
package com.alrarix.tools.ide.bbt.target.core.internal;

import com.alrarix.tools.bbt.core.targets.TargetType;
import com.alrarix.tools.ide.target.core.model.ITargetModel;

public class BBTTargetTargetProvider {
	/** The type of a tablet target; UNKNOWN for any other target. */
	public static TargetType getTargetType(ITargetModel target) {
		BBTTargetDescriptor descriptor = BBTTargetUtil.getBBTTargetDescriptor(target.getConnection());
		return descriptor != null ? descriptor.getType() : TargetType.UNKNOWN;
	}
}
