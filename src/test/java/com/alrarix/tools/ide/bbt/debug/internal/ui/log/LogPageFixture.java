/*
 * Builds a shell with a header of two search panels and a severity control above a multi-select
 * table with one message column. Filter and severity filter the table, while Search highlights
 * through a highlight manager it shares with the error and warning colours. Tests add entries with
 * add, read rows with shown and background, and drive the widgets with type and selectSeverity.
 * dispose frees the shell and the two colours created here.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import com.alrarix.tools.ide.bbt.debug.internal.ui.log.filter.SeverityLevelFilter;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Entry;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Severity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * The header and table of DeviceLogConsolePage, joined as its createHeader, createTable and
 * attachFiltersAndHighlighters join them (the page itself needs a workbench page site).
 */
class LogPageFixture {
	final Display display = Display.getDefault();
	final Shell shell = new Shell(display);
	/**
	 * The table's input; entries added to it show only after a refresh, which add performs.
	 */
	final List<Slog2Entry> entries = Collections.synchronizedList(new LinkedList<Slog2Entry>());
	final HighlightManager highlights = new HighlightManager();
	final Color errorColor = new Color(display, 255, 227, 227);
	final Color warningColor = new Color(display, 255, 245, 179);
	/**
	 * A system colour belongs to the display, which is why dispose leaves it alone.
	 */
	final Color searchColor = display.getSystemColor(SWT.COLOR_YELLOW);
	final IncrementalSearchPanel filter;
	final IncrementalSearchPanel search;
	final SeverityLevelControl severity;
	final TableViewer table;

	LogPageFixture() {
		shell.setLayout(new GridLayout());
		Composite header = new Composite(shell, SWT.NONE);
		header.setLayout(new GridLayout(3, false));
		filter = new IncrementalSearchPanel(header);
		filter.setText("Filter");
		search = new IncrementalSearchPanel(header);
		search.setText("Search");
		severity = new SeverityLevelControl(header);

		table = new TableViewer(shell, SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL);
		table.setContentProvider(ArrayContentProvider.getInstance());
		table.addDragSupport(DND.DROP_COPY | DND.DROP_MOVE, new Transfer[] {TextTransfer.getInstance()},
				new LogEntryDragListener(table));
		table.setUseHashlookup(true);
		TableViewerColumn message = new TableViewerColumn(table, SWT.LEFT);
		message.getColumn().setWidth(300);
		// The anonymous subclass supplies only the text, while both colours come from the shared
		// highlight manager.
		message.setLabelProvider(new StyleDelegatingColumnLabelProvider(highlights) {
			@Override
			public String getText(Object element) {
				return ((Slog2Entry) element).getMessage();
			}
		});

		filter.setViewer(table);
		severity.setViewer(table);
		// Both severity colours share priority 100, so when both match, the one added first is
		// asked first.
		highlights.addHighlight(SeverityLevelFilter.ERROR_FILTER, null, errorColor, 100);
		highlights.addHighlight(SeverityLevelFilter.WARNING_FILTER, null, warningColor, 100);
		search.setViewer(table);
		// With a highlighter set, typing in Search colours matching rows instead of attaching a
		// filter, whereas the Filter panel has none and filters.
		search.setHighlighter(highlights);
		// This overridden setBackground sets the colour of highlighted rows, not the panel's own
		// background.
		search.setBackground(searchColor);
		// 200 sorts the search highlight ahead of both severity colours at 100, so a matching
		// error row shows the search colour.
		search.setHighlightPriority(200);
		// The list is passed by reference, so later changes to entries show after a table refresh.
		table.setInput(entries);
	}

	static Slog2Entry entry(Slog2Severity severity, String buffer, String message) {
		// Only severity, buffer and message vary between entries, and the buffer also forms the
		// "set-" value; the other arguments are fixed.
		return new Slog2Entry("10:00:00", severity, "set-" + buffer, null, buffer, 1, 0, message);
	}

	void add(Slog2Entry... added) {
		entries.addAll(Arrays.asList(added));
		table.refresh();
	}

	/** The messages of the rows shown. */
	List<String> shown() {
		List<String> shown = new ArrayList<String>();
		for (TableItem item : table.getTable().getItems()) {
			// An item's plain text is its first column, the message.
			shown.add(item.getText());
		}
		return shown;
	}

	Color background(int row) {
		// Column 0 of a row; a row with no highlight reports the table's own background.
		return table.getTable().getItem(row).getBackground(0);
	}

	void type(IncrementalSearchPanel panel, String text) {
		// Text.setText sends a Modify event, which runs the panel's listener just as typing would.
		child(panel, Text.class).setText(text);
	}

	void selectSeverity(String item) {
		Combo combo = child(severity, Combo.class);
		// An item not in the combo gives index -1, which Combo.select ignores.
		combo.select(combo.indexOf(item));
		// Combo.select fires no event, so the Selection listeners are notified by hand.
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Only direct children are searched, and an AssertionError is thrown when none has the type.
	 */
	static <T extends Control> T child(Composite parent, Class<T> type) {
		for (Control control : parent.getChildren()) {
			if (type.isInstance(control)) {
				return type.cast(control);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	void dispose() {
		// Disposing the shell disposes every widget in it, but colours made with new must be
		// disposed separately.
		shell.dispose();
		errorColor.dispose();
		warningColor.dispose();
	}
}
