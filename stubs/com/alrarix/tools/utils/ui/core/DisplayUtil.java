/*
 * Stand-in for the maker's UI utility plug-in (not served): runs code on the display thread.
 */
package com.alrarix.tools.utils.ui.core;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class DisplayUtil {
	/** The current thread's display, else the default one. */
	public static Display getDisplay() {
		Display display = Display.getCurrent();
		return display != null ? display : Display.getDefault();
	}

	/**
	 * Runs the runnable on the control's display thread, directly when already on it. Nothing runs
	 * once the control is disposed. sync waits for the runnable to finish.
	 */
	public static void run(final Control control, boolean sync, final Runnable runnable) {
		if (control == null || control.isDisposed()) {
			return;
		}
		Display display = control.getDisplay();
		Runnable guarded = new Runnable() {
			public void run() {
				if (!control.isDisposed()) {
					runnable.run();
				}
			}
		};
		if (display.getThread() == Thread.currentThread()) {
			guarded.run();
		} else if (sync) {
			display.syncExec(guarded);
		} else {
			display.asyncExec(guarded);
		}
	}
}
