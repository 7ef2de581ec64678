/*
 * Checks SeverityLevelFilter by running one log entry per severity through a filter and collecting
 * the passing severities into an EnumSet, so each assertion compares a whole range.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Entry;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Severity;

import java.util.EnumSet;
import java.util.Set;

import org.eclipse.jface.viewers.ViewerFilter;
import org.junit.jupiter.api.Test;

class SeverityLevelFilterTest {

	/** Both bounds are included; the upper bound moves by ordinal; the row-colour filters split errors from warnings. */
	@Test
	void boundsAreInclusive() {
		SeverityLevelFilter filter = new SeverityLevelFilter(Slog2Severity.CRITICAL, Slog2Severity.WARNING);
		assertEquals(EnumSet.range(Slog2Severity.CRITICAL, Slog2Severity.WARNING), selected(filter));
		// The bound is set as an ordinal; raising it from WARNING to INFO widens the range while
		// CRITICAL stays the lower bound.
		filter.setUpperBound(Slog2Severity.INFO.ordinal());
		assertEquals(EnumSet.range(Slog2Severity.CRITICAL, Slog2Severity.INFO), selected(filter));
		assertEquals(EnumSet.range(Slog2Severity.SHUTDOWN, Slog2Severity.ERROR), selected(SeverityLevelFilter.ERROR_FILTER));
		assertEquals(EnumSet.of(Slog2Severity.WARNING), selected(SeverityLevelFilter.WARNING_FILTER));
	}

	private static Set<Slog2Severity> selected(ViewerFilter filter) {
		Set<Slog2Severity> selected = EnumSet.noneOf(Slog2Severity.class);
		for (Slog2Severity severity : Slog2Severity.values()) {
			// Only the severity varies between entries, and select gets null viewer and parent.
			if (filter.select(null, null, new Slog2Entry("t", severity, "s", null, "b", 1, 0, "m"))) {
				selected.add(severity);
			}
		}
		return selected;
	}
}
