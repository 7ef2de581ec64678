/*
 * Drives a LogPageFixture through the log page's behaviour: severity and text filtering, severity
 * and search colours, a buffer filter fed by a UniquePropertyTracker, copy against drag output,
 * the console's visibility check, and literal, case-insensitive text matching. JUnit Jupiter
 * builds a new instance for each test, so the field gives every test a fresh fixture, which
 * AfterEach disposes.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import static com.alrarix.tools.ide.bbt.debug.internal.ui.log.LogPageFixture.entry;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alrarix.tools.ide.bbt.debug.internal.ui.log.actions.CopyAction;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Entry;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Severity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LogPageTest {
	private final LogPageFixture f = new LogPageFixture();

	@AfterEach
	void dispose() {
		f.dispose();
	}

	/** Entries show; Stop/Clear disable the header and new entries enable it again, under the same severity choice. */
	@Test
	void entriesShowAndStopOrClearKeepTheSeverityChoice() {
		f.add(entry(Slog2Severity.INFO, "a", "plain"), entry(Slog2Severity.ERROR, "a", "bad"));
		assertEquals(List.of("plain", "bad"), f.shown());
		// With ERROR as the bound, the INFO entry drops out and only "bad" remains.
		f.selectSeverity("ERROR");
		assertEquals(List.of("bad"), f.shown());

		f.entries.clear();
		// Enabling or disabling the header leaves attached filters in place, so the ERROR choice
		// still applies to the entries added afterwards.
		setHeaderEnabled(false);
		f.add(entry(Slog2Severity.INFO, "a", "after"), entry(Slog2Severity.ERROR, "a", "worse"));
		setHeaderEnabled(true);
		assertEquals(List.of("worse"), f.shown());

		// "All" detaches the severity filter, so both new entries show again after the header is
		// disabled and re-enabled.
		f.selectSeverity("All");
		setHeaderEnabled(false);
		setHeaderEnabled(true);
		assertEquals(List.of("after", "worse"), f.shown());
	}

	/** As page.setEnabled does for clearOutput (false) and updateTable (true). */
	private void setHeaderEnabled(boolean enabled) {
		f.filter.setEnabled(enabled);
		f.search.setEnabled(enabled);
		f.severity.setEnabled(enabled);
	}

	/** The Filter text and the severity both narrow the table. */
	@Test
	void filterBySeverityAndText() {
		f.add(entry(Slog2Severity.ERROR, "fs", "Disk full"), entry(Slog2Severity.INFO, "fs", "disk mounted"),
				entry(Slog2Severity.WARNING, "net", "link slow"), entry(Slog2Severity.DEBUG1, "fs", "disk probe"));
		// The panel lower-cases "DISK" to "disk", so the three entries with "disk" in any case
		// match.
		f.type(f.filter, "DISK");
		assertEquals(List.of("Disk full", "disk mounted", "disk probe"), f.shown());
		// WARNING as the upper bound drops INFO and DEBUG1 and keeps ERROR, so only "Disk full"
		// passes both filters.
		f.selectSeverity("WARNING");
		assertEquals(List.of("Disk full"), f.shown());
		f.type(f.filter, "");
		assertEquals(List.of("Disk full", "link slow"), f.shown());
		// Empty text detaches the text filter, leaving only the severity filter.
		assertEquals(1, f.table.getFilters().length);
	}

	/** Error and warning rows are coloured; search matches are highlighted above them, without filtering. */
	@Test
	void searchHighlightsAboveSeverityColours() {
		f.add(entry(Slog2Severity.INFO, "a", "x ok"), entry(Slog2Severity.ERROR, "a", "boom"),
				entry(Slog2Severity.WARNING, "a", "warn"), entry(Slog2Severity.CRITICAL, "a", "x boom"));
		assertEquals(f.table.getTable().getBackground(), f.background(0));
		assertEquals(f.errorColor, f.background(1));
		assertEquals(f.warningColor, f.background(2));
		assertEquals(f.errorColor, f.background(3));

		// "X " becomes "x ", which matches rows 0 and 3. Search only highlights, so all four rows
		// stay, and row 3's search colour at 200 beats its error colour at 100.
		f.type(f.search, "X ");
		assertEquals(4, f.shown().size());
		assertEquals(f.searchColor, f.background(0));
		assertEquals(f.errorColor, f.background(1));
		assertEquals(f.searchColor, f.background(3));

		// Empty text removes the search highlight, so row 3 shows its error colour again.
		f.type(f.search, "");
		assertEquals(f.table.getTable().getBackground(), f.background(0));
		assertEquals(f.errorColor, f.background(3));
	}

	/** The Filters... dialog's buffer combo, fed by the console's tracker, drives the page's buffer filter. */
	@Test
	void filterByBuffer() {
		UniquePropertyTracker<Slog2Entry, String> tracker = new UniquePropertyTracker<Slog2Entry, String>();
		tracker.setPropertyExtractor(DeviceLogConsole.BUFFER_EXTRACTOR);
		DerivedCategoryFilter<Slog2Entry, String> panel = new DerivedCategoryFilter<Slog2Entry, String>(f.shell);
		panel.setText("Buffer");
		// The page is built with null arguments only to obtain its buffer filter.
		panel.setFilter(new DeviceLogConsolePage(null, null).getBufferFilter());
		panel.setViewer(f.table);
		panel.attachTracker(tracker);
		for (Slog2Entry e : List.of(entry(Slog2Severity.INFO, "net", "up"), entry(Slog2Severity.INFO, "audio", "on"),
				entry(Slog2Severity.INFO, "net", "down"))) {
			f.add(e);
			tracker.notifyEntryAdded(e);
		}
		// Runs queued UI events until none are left, so any updates posted to the display while
		// entries were tracked have run before the combo is read.
		while (f.display.readAndDispatch()) {
		}
		Combo combo = LogPageFixture.child(panel, Combo.class);
		// "All" comes first, then each buffer once in sorted order, although "net" occurs twice.
		assertEquals(List.of("All", "audio", "net"), List.of(combo.getItems()));

		combo.select(2);
		// The panel reacts to Modify, and Combo.select fires no event, so Modify listeners are
		// notified by hand.
		combo.notifyListeners(SWT.Modify, new Event());
		// Index 2 is "net", so only its two entries remain.
		assertEquals(List.of("up", "down"), f.shown());
		combo.select(0);
		combo.notifyListeners(SWT.Modify, new Event());
		assertEquals(3, f.shown().size());
	}

	/** Copy and drag give the same text for the same selection. */
	@Test
	void copyAndDragGiveTheSelectedEntries() throws Exception {
		Slog2Entry a = entry(Slog2Severity.INFO, "a", "first"), b = entry(Slog2Severity.INFO, "a", "second"),
				c = entry(Slog2Severity.INFO, "a", "third");
		f.add(a, b, c);
		f.table.setSelection(new StructuredSelection(List.of(a, c)));

		CopyAction copy = new CopyAction();
		copy.setViewer(f.table);
		copy.run();
		Clipboard clipboard = new Clipboard(f.display);
		String copied = (String) clipboard.getContents(TextTransfer.getInstance());
		clipboard.dispose();
		assertEquals(Slog2Entry.toString(List.of(a, c), 4), copied);

		// addDragSupport stores its DragSource on the table control under this key.
		DragSource source = (DragSource) f.table.getControl().getData(DND.DRAG_SOURCE_KEY);
		// DNDEvent is not public, so it is built by reflection to give DragSourceEvent's
		// constructor its argument.
		Constructor<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
		dndEvent.setAccessible(true);
		Event raw = (Event) dndEvent.newInstance();
		raw.widget = source;
		DragSourceEvent drag = (DragSourceEvent) DragSourceEvent.class.getConstructors()[0].newInstance(raw);
		// The first drag listener is the fixture's LogEntryDragListener, which fills the event's
		// data just as a real drag would.
		source.getDragListeners()[0].dragSetData(drag);
		assertEquals(copied, drag.data);
	}

	/**
	 * The console brings the log forward only when a new entry passes the table's filters
	 * (its anyEntriesMatchFilters; the console itself needs the workbench).
	 */
	@Test
	void autoShowOnlyForVisibleEntries() throws Exception {
		// The private static method is reached by reflection and invoked with a null target.
		Method visible = DeviceLogConsole.class.getDeclaredMethod("anyEntriesMatchFilters", StructuredViewer.class, List.class);
		visible.setAccessible(true);
		Slog2Entry info = entry(Slog2Severity.INFO, "a", "i"), error = entry(Slog2Severity.ERROR, "a", "e");
		// With no filters attached, any entry counts as visible.
		assertEquals(true, visible.invoke(null, f.table, List.of(info)));
		f.selectSeverity("WARNING");
		assertEquals(false, visible.invoke(null, f.table, List.of(info)));
		assertEquals(true, visible.invoke(null, f.table, List.of(info, error)));
		// with two filters, an entry is visible only when both accept it
		f.type(f.filter, "0 i");
		assertEquals(false, visible.invoke(null, f.table, List.of(info, error)));
		assertEquals(true, visible.invoke(null, f.table, List.of(info, entry(Slog2Severity.ERROR, "a", "i"))));
	}

	/** Each severity shows itself and the more severe levels; "All" detaches the filter. */
	@Test
	void severityBoundsAndAll() {
		Slog2Severity[] severities = Slog2Severity.values();
		for (Slog2Severity severity : severities) {
			f.add(entry(severity, "a", severity.name()));
		}
		// Each pass picks the next severity as bound, from ordinal 1 up to ordinal length - 2, and
		// expects every ordinal up to it. For example, index 0 selects ordinal 1 and shows
		// ordinals 0 and 1.
		for (int index = 0; index < severities.length - 2; index++) {
			f.selectSeverity(severities[index + 1].name());
			List<String> expected = new ArrayList<String>();
			for (int ordinal = 0; ordinal <= index + 1; ordinal++) {
				expected.add(severities[ordinal].name());
			}
			assertEquals(expected, f.shown());
		}
		f.selectSeverity("All");
		assertEquals(severities.length, f.shown().size());
		// "All" detaches the severity filter instead of widening its bounds.
		assertEquals(0, f.table.getFilters().length);
	}

	/** Typed text is matched literally and regardless of case; empty text detaches the filter. */
	@Test
	void filterTextIsLiteral() {
		f.add(entry(Slog2Severity.INFO, "a", "a.c"), entry(Slog2Severity.INFO, "a", "abc"),
				entry(Slog2Severity.INFO, "a", "[x] (y)"));
		// "A.C" lower-cases to "a.c", and the dot is matched literally, so "abc" is excluded.
		f.type(f.filter, "A.C");
		assertEquals(List.of("a.c"), f.shown());
		// Brackets and parentheses are matched literally as well.
		f.type(f.filter, "[X] (");
		assertEquals(List.of("[x] (y)"), f.shown());
		f.type(f.filter, "");
		assertEquals(3, f.shown().size());
		// Empty text detaches the filter, so the table has no filters left.
		assertEquals(0, f.table.getFilters().length);
	}
}
