/*
 * Stand-in for the host's QNX debug core plug-in (not served): the debug model's view of a process
 * running on a target.
 */
package com.alrarix.tools.ide.qde.debug.internal.core;

import java.util.Map;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.RuntimeProcess;

public class QNXProcess extends RuntimeProcess {
	public QNXProcess(ILaunch launch, Process process, String name, Map<String, String> attributes) {
		super(launch, process, name, attributes);
	}

	/** The process on the target, as the plug-in reads it. */
	@Override
	public Process getSystemProcess() {
		return super.getSystemProcess();
	}
}
