/*
 * Stand-in for CDT's DSF GDB layer (not served): gdb's command control. GDB itself, on the device's
 * side, is not rebuilt: each queued command is kept in order and completed at once.
 */
package org.eclipse.cdt.dsf.gdb.service.command;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.mi.service.command.commands.CLICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

public class GDBControl implements IGDBControl {
	private final List<String> commands = new ArrayList<String>();

	public Object getContext() {
		return this;
	}

	public <V extends MIInfo> void queueCommand(CLICommand<V> command, DataRequestMonitor<V> rm) {
		commands.add(command.getOperation());
		rm.done();
	}

	/** The commands queued so far, in order. */
	public List<String> getCommands() {
		return commands;
	}
}
