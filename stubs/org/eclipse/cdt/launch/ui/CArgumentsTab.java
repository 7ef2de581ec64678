/*
 * Stand-in for CDT's launch plug-in (not served): the launch tab for the program's arguments.
 * Subclasses fill the text from the configuration.
 */
package org.eclipse.cdt.launch.ui;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Unlike CDT's public tab, this stub is abstract and defines no initializeFrom, so the arguments
 * text is only filled by a subclass.
 */
public abstract class CArgumentsTab extends AbstractLaunchConfigurationTab {
	protected Text fArgumentsText;

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		setControl(composite);
		new Label(composite, SWT.NONE).setText("Program arguments:"); //$NON-NLS-1$
		fArgumentsText = new Text(composite, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
		fArgumentsText.setLayoutData(new GridData(GridData.FILL_BOTH));
		fArgumentsText.addModifyListener(e -> updateLaunchConfigurationDialog());
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, (String) null);
	}

	/** Stores the trimmed arguments; none when blank. */
	public void performApply(ILaunchConfigurationWorkingCopy config) {
		String arguments = fArgumentsText.getText().trim();
		config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, arguments.isEmpty() ? null : arguments);
	}

	public String getName() {
		return "Arguments"; //$NON-NLS-1$
	}
}
