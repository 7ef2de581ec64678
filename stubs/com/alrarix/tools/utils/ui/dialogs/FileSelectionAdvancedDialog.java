/*
 * Stand-in for the maker's UI utility plug-in (not served): asks for a file in the file system.
 */
package com.alrarix.tools.utils.ui.dialogs;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class FileSelectionAdvancedDialog {
	private final Shell parent;
	private IPath path;

	/** The parent may be null; the dialog then opens over the active shell. */
	public FileSelectionAdvancedDialog(Shell parent) {
		this.parent = parent;
	}

	/** Opens the dialog on the display thread; Window.OK once a file is chosen. */
	public int open() {
		Shell shell = parent != null ? parent : Display.getDefault().getActiveShell();
		Shell own = shell == null ? new Shell(Display.getDefault()) : null;
		try {
			String file = new FileDialog(own != null ? own : shell).open();
			path = file == null ? null : new Path(file);
		} finally {
			if (own != null) {
				own.dispose();
			}
		}
		return path != null ? Window.OK : Window.CANCEL;
	}

	public IPath getPath() {
		return path;
	}
}
