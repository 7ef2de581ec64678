/*
 * Stand-in for the host's tablet target core plug-in (not served): the kinds of slog2 stream events.
 */
package com.alrarix.tools.ide.bbt.target.core.internal.log;

public enum Slog2EventType {
	/** New entries; the data is a List of Slog2Entry. */
	UPDATE,
	/** The stream failed; the data is the exception. */
	ERROR,
	/** The stream ended. */
	DONE
}
