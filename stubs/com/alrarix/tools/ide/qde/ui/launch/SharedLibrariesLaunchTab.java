/*
 * Stand-in for the host's QNX debug UI plug-in (not served): the launch tab listing the folders gdb
 * searches for shared libraries, one a line.
 */
package com.alrarix.tools.ide.qde.ui.launch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class SharedLibrariesLaunchTab extends AbstractLaunchConfigurationTab {
	private static final String ATTR_SOLIB_PATH = "org.eclipse.cdt.dsf.gdb.SOLIB_PATH"; //$NON-NLS-1$

	private Text paths;

	public void createControl(Composite parent) {
		paths = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		paths.addModifyListener(e -> updateLaunchConfigurationDialog());
		setControl(paths);
	}

	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
	}

	public void initializeFrom(ILaunchConfiguration config) {
		try {
			paths.setText(String.join("\n", config.getAttribute(ATTR_SOLIB_PATH, Collections.<String>emptyList()))); //$NON-NLS-1$
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
		}
	}

	public void performApply(ILaunchConfigurationWorkingCopy config) {
		ArrayList<String> list = new ArrayList<String>(Arrays.asList(paths.getText().split("\\R"))); //$NON-NLS-1$
		list.removeIf(String::isBlank);
		config.setAttribute(ATTR_SOLIB_PATH, list);
	}

	public String getName() {
		return "Shared Libraries"; //$NON-NLS-1$
	}
}
