/*
 * Checks how highlights resolve for an error-level and an info-level entry when an error-severity
 * highlight at 100 meets a match-everything highlight at 200, after its removal, and when it is
 * re-added at 50.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import static com.alrarix.tools.ide.bbt.debug.internal.ui.log.LogPageFixture.entry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alrarix.tools.ide.bbt.debug.internal.ui.log.filter.SeverityLevelFilter;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Entry;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Severity;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.graphics.Color;
import org.junit.jupiter.api.Test;

class HighlightManagerTest {

	/** The highest-priority matching highlight gives both colours, whatever the order of adding. */
	@Test
	void highestPriorityMatchWins() {
		Color red = new Color(255, 0, 0), blue = new Color(0, 0, 255), yellow = new Color(255, 255, 0);
		ViewerFilter all = new ViewerFilter() {
			@Override
			public boolean select(Viewer viewer, Object parent, Object element) {
				return true;
			}
		};
		Slog2Entry error = entry(Slog2Severity.ERROR, "a", "e"), info = entry(Slog2Severity.INFO, "a", "i");
		HighlightManager manager = new HighlightManager();
		assertNull(manager.getBackground(error));

		// At 200 the match-everything highlight sorts ahead of the error one, so the error entry
		// gets yellow. Its null foreground is returned as null rather than falling back to blue.
		manager.addHighlight(SeverityLevelFilter.ERROR_FILTER, blue, red, 100);
		manager.addHighlight(all, null, yellow, 200);
		assertEquals(yellow, manager.getBackground(error));
		assertNull(manager.getForeground(error));

		// Only the error highlight remains, and the info entry lies outside its severity range, so
		// it gets no colour.
		manager.removeHighlight(all);
		assertEquals(red, manager.getBackground(error));
		assertEquals(blue, manager.getForeground(error));
		assertNull(manager.getBackground(info));

		// At 50 the highlight sorts after the error one, so the error entry keeps red and only the
		// info entry falls through to yellow.
		manager.addHighlight(all, null, yellow, 50);
		assertEquals(red, manager.getBackground(error));
		assertEquals(yellow, manager.getBackground(info));
	}
}
