/*
 * Stand-in for CDT's DSF GDB/MI layer (not served): a gdb console command.
 */
package org.eclipse.cdt.dsf.mi.service.command.commands;

import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

public class CLICommand<V extends MIInfo> {
	private final String operation;

	/** A command run in the context gdb's control gives. */
	public CLICommand(Object context, String operation) {
		this.operation = operation;
	}

	public String getOperation() {
		return operation;
	}
}
