/*
 * Main tab for launch configurations that attach the debugger to a running process. It sets the
 * start mode to attach, hides the build option group, and replaces the program field with a binary
 * text box plus Search and Browse buttons. Program paths are kept absolute: a project-relative
 * path from the search button or from a loaded configuration becomes the resource's file-system
 * location, and performApply drops the build configuration id from the saved configuration.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.google.common.base.Predicate;
import com.alrarix.tools.ide.ui.resources.BrowseDialogBuilder;
import com.alrarix.tools.utils.StringUtil;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

public class BBTMainAttachTab extends BBTMainTab {

	public BBTMainAttachTab() {
		super(0);
	}

    @Override
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		super.setDefaults(config);
		// Set after the parent defaults so that it wins over any value the parent wrote for the
		// same key.
		config.setAttribute("org.eclipse.cdt.launch.DEBUGGER_START_MODE", "attach"); //$NON-NLS-1$ //$NON-NLS-2$
	}
    
	/**
	 * Left empty so the attach tab offers no build configuration choice.
	 */
	protected void createBuildOptionGroup(Composite parent, int colSpan) {
		//hide build option for attach
	}			
	
	@Override
	protected void createExeFileGroup(Composite parent, int colSpan) {
		Composite mainComp = new Composite(parent, SWT.NONE);
		GridLayout mainLayout = new GridLayout();
		// Three columns: the text field and the two buttons share one row, while the label spans
		// all three and sits on its own row above them.
		mainLayout.numColumns = 3;
		mainLayout.marginHeight = 0;
		mainLayout.marginWidth = 0;
		mainComp.setLayout(mainLayout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = colSpan;
		mainComp.setLayoutData(gd);

		fProgLabel = new Label(mainComp, SWT.NONE);
		fProgLabel.setText("Binary:"); //$NON-NLS-1$
		gd = new GridData();
		gd.horizontalSpan = 3;
		fProgLabel.setLayoutData(gd);

		fProgText = new Text(mainComp, SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		fProgText.setLayoutData(gd);
		fProgText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent evt) {
				updateLaunchConfigurationDialog();
			}
		});

		fSearchButton = createPushButton(mainComp, "Searc&h Project...", null); //$NON-NLS-1$
		fSearchButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent evt) {
				// The search handler may leave a project-relative path in the text box; it is made
				// absolute before the dialog is refreshed, so the stored program has the same form
				// as what Browse writes.
				handleSearchButtonSelected();
				//convert relative path to absolute path
				convertProgramToAbsolutePath();
				updateLaunchConfigurationDialog();
			}
		});
		Button browseForBinaryButton = createPushButton(mainComp, "B&rowse...", null); //$NON-NLS-1$
		browseForBinaryButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent evt) {
				handleBinaryBrowseButtonSelected();
				updateLaunchConfigurationDialog();
			}
		});
	}

	/**
	 * Without a project only an information dialog appears and the text is unchanged. The dialog
	 * scope is the whole workspace root, so a binary from another project can be chosen; one file
	 * is picked, filtered by isBinaryFile, and a cancelled dialog or a non-file result leaves the
	 * text as it was.
	 */
	protected void handleBinaryBrowseButtonSelected() {
		ICProject cproject = getCProject();
		if (cproject == null) {
			MessageDialog.openInformation(getShell(), "Project required", "Project must first be entered before browsing for a program");
			
		} else {
			BrowseDialogBuilder builder = BrowseDialogBuilder.on(getShell())
					.title("Select Binary From Project")
					.prompt("Select the binary file")
					.single()
					.scope(ResourcesPlugin.getWorkspace().getRoot())
					.browseFile();
			builder.restrictTo(isBinaryFile(), true);		
			ElementTreeSelectionDialog dlg = builder.build();
			if(dlg.open() == Window.OK) {
				Object file = dlg.getFirstResult();
				if(file instanceof IFile){
					fProgText.setText(((IFile)file).getLocation().toOSString());
				}
			}
		}
	}
	@Override
	public void initializeFrom(ILaunchConfiguration config) {
		super.initializeFrom(config);
		convertProgramToAbsolutePath();
	}
	@Override
	public void performApply(ILaunchConfigurationWorkingCopy config) {
		super.performApply(config);
		config.removeAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_BUILD_CONFIG_ID);
	}

	//convert relative path to absolute path
	private void convertProgramToAbsolutePath()
	{
		// Blank text is left alone, and so is a program without a project or any path findMember
		// cannot resolve inside the project.
		String program = fProgText.getText().trim();
		ICProject cproject = getCProject();
		if (!StringUtil.isBlank(program) && cproject != null) {
			// findMember resolves the text against the project, e.g. Device-Debug/app in a project
			// at /work/proj becomes /work/proj/Device-Debug/app; text that names no member is kept
			// as it is.
			IResource res = cproject.getProject().findMember(program);
			if (res!=null) {
				// The resource's own file-system location, which also holds for a project stored
				// outside the workspace folder.
				fProgText.setText(res.getLocation().toOSString());
			}
		}		
	}
	/**
	 * Filter for the browse dialog: true only for resources that the C model of their project
	 * lists as executable binaries. A missing element, an element of another type, or a C model
	 * lookup failure gives false.
	 */
	private Predicate<IResource> isBinaryFile() {
		return new Predicate<IResource>() {
			@Override
			public boolean apply(IResource input) {
				boolean result = false;
				ICProject cproject = CoreModel.getDefault().getCModel().getCProject(input.getProject().getName());
				try {
					ICElement element = cproject.findElement(input.getProjectRelativePath());
					if(element!=null && element.getElementType() == ICElement.C_BINARY && element instanceof IBinary) {
						result = ((IBinary)element).isExecutable();
					}
				} catch (CModelException e) {
				}
				return result;
			}
		};
	}

	
}
