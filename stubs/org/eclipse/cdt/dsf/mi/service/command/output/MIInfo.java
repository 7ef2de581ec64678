/*
 * Stand-in for CDT's DSF GDB/MI layer (not served): the answer of gdb to a command.
 */
package org.eclipse.cdt.dsf.mi.service.command.output;

public class MIInfo {
}
