/*
 * Stand-in for the host's QNX debug UI plug-in (not served): the launch tab choosing the gdb to run
 * and, outside attach mode, whether to stop at main.
 */
package com.alrarix.tools.ide.qde.internal.ui.launch;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class QNXDebuggerTab extends AbstractLaunchConfigurationTab {
	/** The gdb command a launch runs. */
	public static final String ATTR_DEBUG_NAME = "org.eclipse.cdt.dsf.gdb.DEBUG_NAME"; //$NON-NLS-1$

	private final boolean attachMode;
	private Text gdbText;
	private Button stopAtMain;

	public QNXDebuggerTab(boolean attachMode) {
		this.attachMode = attachMode;
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		setControl(composite);
		new Label(composite, SWT.NONE).setText("GDB debugger:"); //$NON-NLS-1$
		gdbText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		gdbText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		gdbText.addModifyListener(e -> updateLaunchConfigurationDialog());
		if (!attachMode) {
			stopAtMain = createCheckButton(composite, "Stop on startup at main"); //$NON-NLS-1$
			stopAtMain.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> updateLaunchConfigurationDialog()));
		}
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute(ATTR_DEBUG_NAME, "gdb"); //$NON-NLS-1$
		config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_STOP_AT_MAIN, !attachMode);
	}

	public void initializeFrom(ILaunchConfiguration config) {
		try {
			gdbText.setText(config.getAttribute(ATTR_DEBUG_NAME, "gdb")); //$NON-NLS-1$
			if (stopAtMain != null) {
				stopAtMain.setSelection(config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_STOP_AT_MAIN, true));
			}
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
		}
	}

	public void performApply(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute(ATTR_DEBUG_NAME, gdbText.getText().trim());
		if (stopAtMain != null) {
			config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_DEBUGGER_STOP_AT_MAIN, stopAtMain.getSelection());
		}
	}

	public String getName() {
		return "Debugger"; //$NON-NLS-1$
	}
}
