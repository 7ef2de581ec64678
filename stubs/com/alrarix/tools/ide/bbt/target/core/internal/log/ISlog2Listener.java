/*
 * Stand-in for the host's tablet target core plug-in (not served): a consumer of a slog2 stream.
 */
package com.alrarix.tools.ide.bbt.target.core.internal.log;

public interface ISlog2Listener {
	void processEvent(Slog2Event event);
}
