/*
 * Stand-in for the maker's UI utility plug-in (not served): a titled group of radio buttons, each
 * standing for a value.
 */
package com.alrarix.tools.utils.ui.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class RadioButtonsArea {
	private final Button[] buttons;

	/** labelsAndValues holds one {label, value} pair per button. */
	public RadioButtonsArea(Composite parent, String title, int numColumns, String[][] labelsAndValues) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(title);
		group.setLayout(new GridLayout(numColumns, false));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		buttons = new Button[labelsAndValues.length];
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new Button(group, SWT.RADIO);
			buttons[i].setText(labelsAndValues[i][0]);
			buttons[i].setData(labelsAndValues[i][1]);
		}
	}

	public void addSelectionListener(SelectionListener listener) {
		for (Button button : buttons) {
			button.addSelectionListener(listener);
		}
	}

	/** Selects the button of the given value and clears the others. */
	public void setSelectValue(String value) {
		for (Button button : buttons) {
			button.setSelection(button.getData().equals(value));
		}
	}

	/** The value of the selected button, or null when none is selected. */
	public String getSelectedValue() {
		for (Button button : buttons) {
			if (button.getSelection()) {
				return (String) button.getData();
			}
		}
		return null;
	}
}
