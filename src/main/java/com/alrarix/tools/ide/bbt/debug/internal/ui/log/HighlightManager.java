package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.graphics.Color;

/**
 * Colours elements by highlights: each highlight is a filter with colours and a priority. An element
 * takes the colours of the highest-priority highlight whose filter selects it; of equal priorities
 * the first added wins. A null colour leaves the default colour.
 */
public class HighlightManager {

	private static class Highlight {
		final ViewerFilter filter;
		final Color foreground;
		final Color background;
		final int priority;

		Highlight(ViewerFilter filter, Color foreground, Color background, int priority) {
			this.filter = filter;
			this.foreground = foreground;
			this.background = background;
			this.priority = priority;
		}
	}

	/** Highest priority first. */
	private final List<Highlight> highlights = new ArrayList<Highlight>();

	/** Adds a highlight, replacing any earlier one of the same filter. */
	public void addHighlight(ViewerFilter filter, Color foreground, Color background, int priority) {
		removeHighlight(filter);
		int index = 0;
		while (index < highlights.size() && highlights.get(index).priority >= priority) {
			index++;
		}
		highlights.add(index, new Highlight(filter, foreground, background, priority));
	}

	public void removeHighlight(ViewerFilter filter) {
		highlights.removeIf(highlight -> highlight.filter == filter);
	}

	public Color getForeground(Object element) {
		Highlight highlight = getHighlight(element);
		return highlight == null ? null : highlight.foreground;
	}

	public Color getBackground(Object element) {
		Highlight highlight = getHighlight(element);
		return highlight == null ? null : highlight.background;
	}

	private Highlight getHighlight(Object element) {
		for (Highlight highlight : highlights) {
			if (highlight.filter.select(null, null, element)) {
				return highlight;
			}
		}
		return null;
	}
}
