/*
 * Stand-in for the maker's UI utility plug-in (not served): builds plain SWT controls.
 */
package com.alrarix.tools.utils.ui.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ControlFactory {
	/** A composite filling its parent, laid out in the given number of columns. */
	public static Composite createComposite(Composite parent, int numColumns) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(numColumns, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		return composite;
	}
}
