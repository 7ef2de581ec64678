package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;

/**
 * A column label provider whose colours come from a {@link HighlightManager}, so that every column
 * of a row is coloured alike.
 */
public class StyleDelegatingColumnLabelProvider extends ColumnLabelProvider {

	private final HighlightManager highlightManager;

	public StyleDelegatingColumnLabelProvider(HighlightManager highlightManager) {
		this.highlightManager = highlightManager;
	}

	@Override
	public Color getForeground(Object element) {
		return highlightManager.getForeground(element);
	}

	@Override
	public Color getBackground(Object element) {
		return highlightManager.getBackground(element);
	}
}
