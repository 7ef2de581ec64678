/*
 * Stand-in for the host's tablet UI plug-in (not served): a list of targets to pick from.
 */
package com.alrarix.tools.bbt.internal.ui.targets;

import com.alrarix.tools.bbt.core.targets.ITarget;
import com.alrarix.tools.ide.target.core.ITargetConnection;
import com.alrarix.tools.ide.target.core.TargetCorePlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class TargetSelectionBlock {
	public enum Mode {
		LIST_SINGLE_SELECTION
	}

	private final List<ITarget> targets = new ArrayList<ITarget>();
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final List<ITarget> selected = new ArrayList<ITarget>();
	private org.eclipse.swt.widgets.List list;

	/**
	 * Shows the given targets, or the registry's targets when there are none. The message and the
	 * editable flag are not used here (the plug-in passes null and false).
	 */
	public TargetSelectionBlock(Mode mode, String message, boolean editable, List<ITarget> displayedTargets) {
		if (displayedTargets != null) {
			targets.addAll(displayedTargets);
		} else {
			for (final ITargetConnection connection : TargetCorePlugin.getDefault().getTargetRegistry().getTargets()) {
				targets.add(connection::getName);
			}
		}
	}

	/** The listener hears every change of the selection. */
	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	/** The selected targets, kept as the selection changes so that they outlive the list. */
	public List<ITarget> getTargets() {
		return new ArrayList<ITarget>(selected);
	}

	public Control fillComposite(Composite parent) {
		list = new org.eclipse.swt.widgets.List(parent, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		for (ITarget target : targets) {
			list.add(target.getName());
		}
		list.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				selected.clear();
				for (int index : list.getSelectionIndices()) {
					selected.add(targets.get(index));
				}
				for (Listener listener : listeners) {
					listener.handleEvent(event);
				}
			}
		});
		return list;
	}
}
