/*
 * Stand-in for CDT's launch plug-in (not served): the main launch tab, with the project, its build
 * configuration (INCLUDE_BUILD_SETTINGS), the program, a core file (SPECIFY_CORE_FILE) and whether to
 * build before launching.
 */
package org.eclipse.cdt.launch.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class CMainTab extends AbstractLaunchConfigurationTab {
	public static final int INCLUDE_BUILD_SETTINGS = 1;
	public static final int SPECIFY_CORE_FILE = 4;

	/** The values of ATTR_BUILD_BEFORE_LAUNCH: disabled, enabled, as the workspace says. */
	private static final String[] BUILD_CHOICES = { "Disable auto build", "Enable auto build", "Use workspace settings" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private final int fFlags;
	private Text fProjText;
	protected Label fProgLabel;
	protected Text fProgText;
	protected Button fSearchButton;
	private Combo fBuildConfigCombo;
	private Button[] fBuildButtons;
	private Text fCoreText;

	public CMainTab(int flags) {
		fFlags = flags;
	}

	public void createControl(Composite parent) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(1, false));
		setControl(comp);
		fProjText = createText(comp, "Project:"); //$NON-NLS-1$
		fProjText.addModifyListener(e -> updateBuildConfigs(null));
		if ((fFlags & INCLUDE_BUILD_SETTINGS) != 0) {
			createBuildConfigCombo(comp, 1);
		}
		createExeFileGroup(comp, 1);
		if ((fFlags & SPECIFY_CORE_FILE) != 0) {
			fCoreText = createText(comp, "Core file:"); //$NON-NLS-1$
		}
		createBuildOptionGroup(comp, 1);
	}

	private Text createText(Composite parent, String label) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.SINGLE | SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.addModifyListener(e -> updateLaunchConfigurationDialog());
		return text;
	}

	/** The combo of the project's build configurations. */
	protected void createBuildConfigCombo(Composite parent, int colspan) {
		new Label(parent, SWT.NONE).setText("Build configuration:"); //$NON-NLS-1$
		fBuildConfigCombo = new Combo(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = colspan;
		fBuildConfigCombo.setLayoutData(gd);
		fBuildConfigCombo.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> updateLaunchConfigurationDialog()));
	}

	/** Whether to build before launching. */
	protected void createBuildOptionGroup(Composite parent, int colSpan) {
		Group group = new Group(parent, SWT.NONE);
		group.setText("Build (if required) before launching"); //$NON-NLS-1$
		group.setLayout(new GridLayout(BUILD_CHOICES.length, false));
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = colSpan;
		group.setLayoutData(gd);
		fBuildButtons = new Button[BUILD_CHOICES.length];
		for (int i = 0; i < BUILD_CHOICES.length; i++) {
			fBuildButtons[i] = createRadioButton(group, BUILD_CHOICES[i]);
			fBuildButtons[i].addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> updateLaunchConfigurationDialog()));
		}
	}

	/** The program, with a button to pick one of the project's executables. */
	protected void createExeFileGroup(Composite parent, int colSpan) {
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = colSpan;
		comp.setLayoutData(gd);
		fProgLabel = new Label(comp, SWT.NONE);
		fProgLabel.setText("C/C++ Application:"); //$NON-NLS-1$
		fProgLabel.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 2, 1));
		fProgText = new Text(comp, SWT.SINGLE | SWT.BORDER);
		fProgText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fProgText.addModifyListener(e -> updateLaunchConfigurationDialog());
		fSearchButton = createPushButton(comp, "Search Project...", null); //$NON-NLS-1$
		fSearchButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> handleSearchButtonSelected()));
	}

	/** Lets the user pick one of the project's executables as the program (project-relative). */
	protected void handleSearchButtonSelected() {
		ICProject cproject = getCProject();
		if (cproject == null) {
			MessageDialog.openInformation(getShell(), "Project required", "Project must first be entered before searching for a program"); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		// The stub visits every file of the project and keeps those the C model takes for
		// executable binaries, where CDT's tab reads the project's binary container instead.
		final List<IResource> binaries = new ArrayList<IResource>();
		try {
			cproject.getProject().accept(resource -> {
				ICElement element = resource instanceof IFile ? CoreModel.getDefault().create((IFile) resource) : null;
				if (element instanceof IBinary && ((IBinary) element).isExecutable()) {
					binaries.add(resource);
				}
				return true;
			});
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
			return;
		}
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((IResource) element).getProjectRelativePath().toString();
			}
		});
		dialog.setTitle("Program Selection"); //$NON-NLS-1$
		dialog.setMessage("Choose a program to run:"); //$NON-NLS-1$
		dialog.setElements(binaries.toArray());
		if (dialog.open() == Window.OK) {
			fProgText.setText(((IResource) dialog.getFirstResult()).getProjectRelativePath().toString());
		}
	}

	/** The C/C++ project the tab names, or null. */
	protected ICProject getCProject() {
		String name = fProjText.getText().trim();
		return name.isEmpty() ? null : CoreModel.getDefault().getCModel().getCProject(name);
	}

	private ICProjectDescription getProjectDescription() {
		ICProject cproject = getCProject();
		return cproject == null ? null : CCorePlugin.getDefault().getProjectDescription(cproject.getProject());
	}

	/** Fills the combo with the project's configurations and selects the one of that id. */
	private void updateBuildConfigs(String selectedId) {
		if (fBuildConfigCombo == null) {
			return;
		}
		// Unlike CDT's tab, which offers a "Use Active" entry first, the stub lists only the
		// configurations, so an id that matches none leaves the combo with no selection and
		// performApply then writes no build configuration id.
		fBuildConfigCombo.removeAll();
		ICProjectDescription description = getProjectDescription();
		if (description != null) {
			for (ICConfigurationDescription configuration : description.getConfigurations()) {
				fBuildConfigCombo.add(configuration.getName());
				if (configuration.getId().equals(selectedId)) {
					fBuildConfigCombo.select(fBuildConfigCombo.getItemCount() - 1);
				}
			}
		}
	}

	/**
	 * Empty in this stub, while CDT's tab fills in the project and program here from the element
	 * selected in the workbench.
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
	}

	public void initializeFrom(ILaunchConfiguration config) {
		try {
			fProjText.setText(config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, "")); //$NON-NLS-1$
			updateBuildConfigs(config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_BUILD_CONFIG_ID, "")); //$NON-NLS-1$
			fProgText.setText(config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, "")); //$NON-NLS-1$
			if (fCoreText != null) {
				fCoreText.setText(config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_COREFILE_PATH, "")); //$NON-NLS-1$
			}
			if (fBuildButtons != null) {
				int build = config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_BUILD_BEFORE_LAUNCH,
						ICDTLaunchConfigurationConstants.BUILD_BEFORE_LAUNCH_USE_WORKSPACE_SETTING);
				for (int i = 0; i < fBuildButtons.length; i++) {
					fBuildButtons[i].setSelection(i == build);
				}
			}
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
		}
	}

	public void performApply(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, fProjText.getText().trim());
		config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, fProgText.getText().trim());
		ICProjectDescription description = getProjectDescription();
		if (fBuildConfigCombo != null && description != null && fBuildConfigCombo.getSelectionIndex() >= 0) {
			config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_BUILD_CONFIG_ID,
					description.getConfigurations()[fBuildConfigCombo.getSelectionIndex()].getId());
		}
		if (fCoreText != null) {
			config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_COREFILE_PATH, fCoreText.getText().trim());
		}
		if (fBuildButtons != null) {
			for (int i = 0; i < fBuildButtons.length; i++) {
				if (fBuildButtons[i].getSelection()) {
					config.setAttribute(ICDTLaunchConfigurationConstants.ATTR_BUILD_BEFORE_LAUNCH, i);
				}
			}
		}
	}

	public String getName() {
		return "Main"; //$NON-NLS-1$
	}
}
