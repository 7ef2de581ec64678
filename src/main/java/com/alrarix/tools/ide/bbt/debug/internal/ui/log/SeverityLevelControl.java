/*
 * Shows a "Severity:" label and a read-only combo that set the upper bound of a
 * SeverityLevelFilter, and selecting "All" detaches the filter instead. Combo index k maps to
 * severity ordinal k+1, because the first enum value is left out of the list.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import com.alrarix.tools.ide.bbt.debug.internal.ui.log.filter.SeverityLevelFilter;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Severity;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

public class SeverityLevelControl extends AbstractFilterPanel<SeverityLevelFilter> {

	private Combo combo;
	private Label label;

	public SeverityLevelControl(Composite parent) {
		super(parent, SWT.NONE);
		final Slog2Severity max = Slog2Severity.DEBUG2;
		setLayout(new GridLayout(2,false));
		// The filter starts by spanning SHUTDOWN through DEBUG2, so everything passes until a
		// lower bound is chosen.
		setFilter(new SeverityLevelFilter(Slog2Severity.SHUTDOWN, max));
		label = new Label(this,SWT.NONE);
		label.setText("Severity:"); //$NON-NLS-1$
		
		combo = new Combo(this, SWT.READ_ONLY);
		final Slog2Severity[] severities = Slog2Severity.values();
		// Skips the first and last enum values; the last one is offered as "All".
		for (int i = 1; i < severities.length-1; i++) {
			Slog2Severity severity = severities[i];
			combo.add(severity.toString());
		}
		combo.add("All"); // stands in for DEBUG2 //$NON-NLS-1$
		
		// Starts on "All": for example, ordinal 5 minus 1 selects index 4.
		combo.select(max.ordinal() - 1);
		
		combo.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// Example: picking index 2 sets the upper bound to ordinal 3; the last index maps
				// to max.ordinal() and detaches the filter.
				int selection = combo.getSelectionIndex()+1; // since shutdown is not an option
				if (selection == max.ordinal()) {
					ensureDetached();
				} else {
					getFilter().setUpperBound(selection);
					ensureAttached();
				}
				getViewer().refresh();
			}
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Widget#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		label.setEnabled(enabled);
		combo.setEnabled(enabled);
		// Disabling detaches the filter; enabling applies the combo's current choice again.
		if (!enabled) {
			ensureDetached();
		} else {
			// Sends an empty Selection event so widgetSelected runs again and reattaches or
			// detaches the filter to match the combo.
			combo.notifyListeners(SWT.Selection, new Event());
		}
	}

}
