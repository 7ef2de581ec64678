/*
 * Stand-in for the host's tablet target core plug-in (not served): one entry of a device's slog2
 * log, as the stream delivers it.
 */
package com.alrarix.tools.ide.bbt.target.core.internal.log;

import java.util.List;

public class Slog2Entry {
	private final String timestamp;
	private final Slog2Severity severity;
	private final String bufferSet;
	private final Integer bufferSetIndex;
	private final String bufferName;
	private final int pid;
	private final int userCode;
	private final String message;

	public Slog2Entry(String timestamp, Slog2Severity severity, String bufferSet, Integer bufferSetIndex,
			String bufferName, int pid, int userCode, String message) {
		this.timestamp = timestamp;
		this.severity = severity;
		this.bufferSet = bufferSet;
		this.bufferSetIndex = bufferSetIndex;
		this.bufferName = bufferName;
		this.pid = pid;
		this.userCode = userCode;
		this.message = message;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public Slog2Severity getSeverity() {
		return severity;
	}

	public String getBufferSet() {
		return bufferSet;
	}

	/** The buffer set's instance index, or null when it has none. */
	public Integer getBufferSetIndex() {
		return bufferSetIndex;
	}

	public String getBufferName() {
		return bufferName;
	}

	public int getPid() {
		return pid;
	}

	public int getUserCode() {
		return userCode;
	}

	public String getMessage() {
		return message;
	}

	/** The fields on one line, separated by single spaces. */
	@Override
	public String toString() {
		return format(" "); //$NON-NLS-1$
	}

	/** One line per entry, the fields separated by {@code spacing} spaces. */
	public static String toString(List<Slog2Entry> entries, int spacing) {
		String gap = " ".repeat(spacing); //$NON-NLS-1$
		StringBuilder text = new StringBuilder();
		for (Slog2Entry entry : entries) {
			text.append(entry.format(gap)).append(System.lineSeparator());
		}
		return text.toString();
	}

	private String format(String gap) {
		String set = bufferSetIndex == null ? bufferSet : bufferSet + "." + bufferSetIndex; //$NON-NLS-1$
		return String.join(gap, timestamp, String.valueOf(severity), set, bufferName,
				Integer.toString(pid), Integer.toString(userCode), message);
	}
}
