package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Entry;

import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

/**
 * Drags the selected log entries out as text, the same text the Copy action puts on the clipboard.
 */
public class LogEntryDragListener extends DragSourceAdapter {

	private final TableViewer viewer;

	public LogEntryDragListener(TableViewer viewer) {
		this.viewer = viewer;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dragSetData(DragSourceEvent event) {
		List<Slog2Entry> entries = viewer.getStructuredSelection().toList();
		event.data = Slog2Entry.toString(entries, 4);
	}
}
