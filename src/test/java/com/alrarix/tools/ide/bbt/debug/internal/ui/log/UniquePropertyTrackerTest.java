/*
 * Checks that UniquePropertyTracker, reading buffer names from log entries, tells its listener the
 * set of distinct names only when that set changes, and that a removed listener hears nothing
 * while tracking goes on.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import static com.alrarix.tools.ide.bbt.debug.internal.ui.log.LogPageFixture.entry;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Entry;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Severity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class UniquePropertyTrackerTest {

	/** Listeners hear when a value first appears or last disappears, and on clearing, until removed. */
	@Test
	void addRemoveAndClearEvents() {
		UniquePropertyTracker<Slog2Entry, String> tracker = new UniquePropertyTracker<Slog2Entry, String>();
		tracker.setPropertyExtractor(DeviceLogConsole.BUFFER_EXTRACTOR);
		List<Set<String>> events = new ArrayList<Set<String>>();
		// Each reported set is copied so a recorded event stays as it was even if the tracker
		// later changes the collection it passed.
		IUniquePropertyListener<String> listener = values -> events.add(new HashSet<String>(values));
		tracker.addConsumer(listener);
		Slog2Entry a1 = entry(Slog2Severity.INFO, "a", "1"), a2 = entry(Slog2Severity.INFO, "a", "2"),
				b = entry(Slog2Severity.INFO, "b", "3");

		tracker.notifyEntryAdded(a1);
		tracker.notifyEntryAdded(a2);
		tracker.notifyEntryAdded(b);
		tracker.notifyEntryRemoved(a1);
		tracker.notifyEntryRemoved(a2);
		tracker.notifyEntriesCleared();
		tracker.notifyEntriesCleared();
		tracker.removeConsumer(listener);
		tracker.notifyEntryAdded(a1);

		// a2 repeats a, removing a1 leaves a2, and the second clear changes nothing, so none of
		// them adds an event.
		assertEquals(List.of(Set.of("a"), Set.of("a", "b"), Set.of("b"), Set.of()), events);
		assertEquals(Set.of("a"), tracker.getList());
	}
}
