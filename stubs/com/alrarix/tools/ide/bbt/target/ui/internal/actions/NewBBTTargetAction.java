/*
 * Stand-in for the host's tablet target UI plug-in (not served): the action that opens the new
 * device wizard. The wizard is not rebuilt, so running the action adds no target.
 */
package com.alrarix.tools.ide.bbt.target.ui.internal.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;

public class NewBBTTargetAction extends Action {
	public NewBBTTargetAction(Shell shell, String text) {
		super(text);
	}
}
