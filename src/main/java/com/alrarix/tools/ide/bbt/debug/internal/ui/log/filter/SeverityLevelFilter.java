package com.alrarix.tools.ide.bbt.debug.internal.ui.log.filter;

import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Entry;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Severity;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Selects Slog2Entries whose severity lies between a lower and an upper bound, both included.
 * Severities are ordered most severe first, so the upper bound is the least severe level shown.
 */
public class SeverityLevelFilter extends ViewerFilter {

	/** Errors and the levels above them. */
	public static final SeverityLevelFilter ERROR_FILTER = new SeverityLevelFilter(Slog2Severity.SHUTDOWN, Slog2Severity.ERROR);

	public static final SeverityLevelFilter WARNING_FILTER = new SeverityLevelFilter(Slog2Severity.WARNING, Slog2Severity.WARNING);

	private final Slog2Severity lower;
	private Slog2Severity upper;

	public SeverityLevelFilter(Slog2Severity lower, Slog2Severity upper) {
		this.lower = lower;
		this.upper = upper;
	}

	/**
	 * @param ordinal the ordinal of the least severe level to show
	 */
	public void setUpperBound(int ordinal) {
		upper = Slog2Severity.values()[ordinal];
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		Slog2Severity severity = ((Slog2Entry) element).getSeverity();
		return severity.compareTo(lower) >= 0 && severity.compareTo(upper) <= 0;
	}
}
