/*
 * Stand-in for the host's tablet target core plug-in (not served): slog2's severity levels, most
 * severe first.
 */
package com.alrarix.tools.ide.bbt.target.core.internal.log;

public enum Slog2Severity {
	SHUTDOWN, CRITICAL, ERROR, WARNING, NOTICE, INFO, DEBUG1, DEBUG2
}
