/*
 * Copies the Slog2Entry items selected in a viewer to the system clipboard as one text string.
 * setViewer must come before run, which collects the selected entries, formats them with
 * Slog2Entry.toString and sets the clipboard contents.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log.actions;

import com.alrarix.tools.ide.bbt.debug.ui.internal.BBTDebugUI;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Entry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Copies the selected slog messages to the clipboard.
 */
public class CopyAction extends Action {

	private Viewer viewer;
	
	public CopyAction() {
	    setText("Copy");
	    setActionDefinitionId(ActionFactory.COPY.getCommandId());
	}
	
	public void setViewer(Viewer viewer) {
		this.viewer = viewer;
	}

	public void run() {
		
		// With no viewer there is no selection or display to use, so the error is logged and
		// nothing is copied.
		if (viewer == null) {
			BBTDebugUI.log(new IllegalArgumentException("viewer has not been set"));
			return;
		}
		
		Clipboard clipboard = new Clipboard(viewer.getControl().getDisplay());
		
		StructuredSelection selection = (StructuredSelection) viewer.getSelection();
		List<Slog2Entry> entries = new ArrayList<Slog2Entry>(selection.size());
				
		for (Iterator<?> i = selection.iterator(); i.hasNext();) {
			Object o = i.next();
			// Selected elements of any other type are skipped.
			if (o instanceof Slog2Entry) {
				entries.add((Slog2Entry) o);
			}
		}
		
		Object[] data = new Object[] {Slog2Entry.toString(entries, 4)};
		Transfer[] dataTypes = new Transfer[]{
		        TextTransfer.getInstance()};

		clipboard.setContents(data, dataTypes);
		// Each run creates its own clipboard, which holds native resources, so it is released
		// right after use.
		clipboard.dispose();
	}
}
