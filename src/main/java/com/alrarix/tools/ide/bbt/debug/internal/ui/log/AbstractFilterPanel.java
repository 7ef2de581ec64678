package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import java.util.Arrays;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;

/**
 * A control that drives one filter of a viewer. Subclasses attach the filter while it restricts
 * something and detach it when it would let everything through.
 */
public abstract class AbstractFilterPanel<F extends ViewerFilter> extends Composite {

	private F filter;
	private StructuredViewer viewer;

	public AbstractFilterPanel(Composite parent, int style) {
		super(parent, style);
	}

	public F getFilter() {
		return filter;
	}

	public void setFilter(F filter) {
		this.filter = filter;
	}

	public StructuredViewer getViewer() {
		return viewer;
	}

	public void setViewer(StructuredViewer viewer) {
		this.viewer = viewer;
	}

	/** Adds the filter to the viewer unless it is there already. */
	protected void ensureAttached() {
		if (!isAttached()) {
			viewer.addFilter(filter);
		}
	}

	/** Removes the filter from the viewer if it is there. */
	protected void ensureDetached() {
		if (isAttached()) {
			viewer.removeFilter(filter);
		}
	}

	private boolean isAttached() {
		return Arrays.asList(viewer.getFilters()).contains(filter);
	}
}
