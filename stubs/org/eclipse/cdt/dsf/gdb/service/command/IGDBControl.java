/*
 * Stand-in for CDT's DSF GDB layer (not served): the service that sends commands to gdb.
 */
package org.eclipse.cdt.dsf.gdb.service.command;

import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.mi.service.command.commands.CLICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;

public interface IGDBControl {
	/** The context commands to this gdb run in. */
	Object getContext();

	/** Sends the command; rm completes with gdb's answer. */
	<V extends MIInfo> void queueCommand(CLICommand<V> command, DataRequestMonitor<V> rm);
}
