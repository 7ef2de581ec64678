/*
 * Stand-in for the host's tablet target core plug-in (not served): one event of a slog2 stream.
 */
package com.alrarix.tools.ide.bbt.target.core.internal.log;

public class Slog2Event {
	private final Slog2EventType type;
	private final Object data;

	public Slog2Event(Slog2EventType type, Object data) {
		this.type = type;
		this.data = data;
	}

	public Slog2EventType getType() {
		return type;
	}

	public Object getData() {
		return data;
	}
}
