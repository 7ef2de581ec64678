/*
 * Opens the target selection dialog without blocking, finds its list and OK button by walking the
 * widget tree, and checks the list shows the target names in order. OK stays disabled until a
 * target is selected, and after OK the dialog reports OK and returns the selected target.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrarix.tools.bbt.core.targets.ITarget;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Opening the device log with several targets: the target dialog that openConsole asks in (openConsole itself needs
 * the workbench shell and the console manager).
 */
class DeviceLogConsoleManagerTest {

	@Test
	void severalTargetsAskInTheDialog() {
		Shell shell = new Shell(Display.getDefault());
		// Each target is a lambda, and the string it returns is what the dialog's list shows.
		ITarget alpha = () -> "alpha", beta = () -> "beta";
		// The dialog is an inner class, so it needs an enclosing manager instance.
		DeviceLogConsoleManager.TargetSelectionDialog dialog = new DeviceLogConsoleManager().new TargetSelectionDialog(shell, List.of(alpha, beta));
		// Without blocking, open returns at once and the test can drive the dialog's widgets.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			org.eclipse.swt.widgets.List list = find(dialog.getShell(), org.eclipse.swt.widgets.List.class, null);
			Button ok = find(dialog.getShell(), Button.class, IDialogConstants.OK_LABEL);
			assertEquals(List.of("alpha", "beta"), List.of(list.getItems()));
			assertFalse(ok.isEnabled());

			list.select(1);
			// List.select fires no event, so the Selection listeners are notified by hand to make
			// the dialog react.
			list.notifyListeners(SWT.Selection, new Event());
			assertTrue(ok.isEnabled());
			// as openConsole does: OK closes the dialog, then the choice is read
			ok.notifyListeners(SWT.Selection, new Event());
			assertEquals(Dialog.OK, dialog.getReturnCode());
			assertSame(beta, dialog.getTarget());
		} finally {
			// Closing in finally keeps a failed assertion from leaving the dialog and its parent
			// shell open.
			dialog.close();
			shell.dispose();
		}
	}

	private static <T extends Control> T find(Composite parent, Class<T> type, String text) {
		for (Control control : parent.getChildren()) {
			// A text may only be given when looking for buttons, since a type match with a text is
			// cast to Button before comparing.
			if (type.isInstance(control) && (text == null || text.equals(((Button) control).getText()))) {
				return type.cast(control);
			}
			// The search is depth-first, so the first match in child order wins.
			if (control instanceof Composite) {
				T found = find((Composite) control, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
