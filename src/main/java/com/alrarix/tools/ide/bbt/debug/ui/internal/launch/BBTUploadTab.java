/*
 * Implements the Upload tab of a launch configuration dialog. It builds packaging controls, a
 * deployment radio group and, in debug mode only, a debugging checkbox, and moves their values
 * between these widgets and the launch configuration's attributes. initializeFrom reads the
 * configuration into the widgets and into the cached project name, build configuration id and
 * entry point, and performApply writes the widget values back. updateLaunchConfigurationDialog
 * uses the cached project name and configuration id to find the project's SDK and descriptor file,
 * and shows a packaging warning when that configuration fails validation. createControl must run
 * before initializeFrom or performApply, because both read widgets that it creates.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import static com.alrarix.tools.utils.ui.jface.UIFactory.callback;
import static com.alrarix.tools.utils.ui.jface.UIFactory.hfill;
import static com.alrarix.tools.utils.ui.jface.UIFactory.leftIndent;
import static com.alrarix.tools.utils.ui.jface.UIFactory.spacing;
import static com.alrarix.tools.utils.ui.jface.UIFactory.span;
import static com.alrarix.tools.utils.ui.jface.UIFactory.tieDisablement;
import static com.alrarix.tools.utils.ui.jface.UIFactory.updateEnablement;

import com.alrarix.tools.bbt.core.model.BlackBerryTabletXML;
import com.alrarix.tools.bbt.core.sdk.BlackBerryEntryPoint;
import com.alrarix.tools.bbt.core.sdk.IBBTConfiguration;
import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;
import com.alrarix.tools.ide.bbt.core.BBTNativeSDK;
import com.alrarix.tools.ide.bbt.debug.core.internal.launch.BBTLaunchConfigurationAttributes;
import com.alrarix.tools.ide.bbt.debug.core.internal.launch.BBTLaunchUtils;
import com.alrarix.tools.ide.bbt.debug.ui.internal.BBTDebugUI;
import com.alrarix.tools.ide.qde.internal.ui.QdeUiPlugin;
import com.alrarix.tools.ide.ui.resources.BrowseDialogBuilder;
import com.alrarix.tools.utils.collect.Block;
import com.alrarix.tools.utils.ui.controls.ControlFactory;
import com.alrarix.tools.utils.ui.controls.RadioButtonsArea;
import com.alrarix.tools.utils.ui.jface.UIFactory;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

public class BBTUploadTab extends AbstractLaunchConfigurationTab {
	
	private Button useDefaultPackagingFolder;
	private Text packagingFolder;
	/**
	 * Wrapping label for the warning message; its width hint follows the parent's width through
	 * the resize listener in createPackagingGroup.
	 */
	private Label packagingWarningText;
	/**
	 * Warning icon, made visible only when the selected build configuration validates with a
	 * warning or worse.
	 */
	private Label packagingWarnings;
	

	private static final Image icon = QdeUiPlugin.getDefault().getImageRegistry().get("IMAGE_UPLOAD_C");

	/**
	 * Its selectable values are the second column of the radios table in createControl, and
	 * performApply stores the selected one.
	 */
	private RadioButtonsArea radioButtonsArea;
	/**
	 * Cached from the launch configuration by initializeFrom; an empty string makes getCProject
	 * return null, so no SDK, warning or browsing is possible.
	 */
	private String projectName;
	/**
	 * Build configuration id, tried first by getSelectedConfig before it falls back to the active
	 * configuration.
	 */
	private String configId;

	private Text packagerAdvancedOptions;
	private Button relMode;
	private Button signBar;
	private Button attachOnInvokeCheckbox;
	/**
	 * Read in updateDebuggingFrom to enable or disable the attach checkbox, so initializeFrom sets
	 * it before calling that method.
	 */
	private BlackBerryEntryPoint bbEntryPoint;

	@Override
	public Image getImage() {
		return icon;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = ControlFactory.createComposite(parent, 1);
		setControl(composite);
		createVerticalSpacer(composite, 1);
		createPackagingGroup(composite);
		// Each row pairs a visible label with the value stored in the upload attribute; the values
		// must stay in step with the accepted list in initializeFrom.
		String[][] radios = { 
				{ "Only upload files that have changed and delete old files from the target", "upload_sync" }, 
				{ "Install application BAR file", "upload" },
				{ "Uninstall, then install application BAR file (clean install)", "upload_clean" }, 
				{ "Do not install application BAR file, use application from the target", "not_upload" },
				{ "Package application BAR file but do not upload", "package_only" }, 
				{ "Install application BAR file but do not launch", "upload_only" } };

		radioButtonsArea = new RadioButtonsArea(composite, "Deployment", 1, radios);
		radioButtonsArea.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateLaunchConfigurationDialog();

			}
		});
		// In any other mode attachOnInvokeCheckbox stays null, so every later use of it is behind
		// the same mode check.
		if (ILaunchManager.DEBUG_MODE.equals(getLaunchConfigurationDialog().getMode())) {
			createDebuggingGroup(composite);
		}
	}
	
	protected void createDebuggingGroup(Composite parent) {
		Group packagingGroup = new Group(parent, SWT.NONE);
		packagingGroup.setLayout(new GridLayout(1, false));
		packagingGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		packagingGroup.setText("Debugging");
		
		// Each toggle calls updateLaunchConfigurationDialog so the dialog notices the change and
		// performApply can store it.
		attachOnInvokeCheckbox = new Button(packagingGroup, SWT.CHECK);
		attachOnInvokeCheckbox.setText("Attach the debugger to the application when it starts but do not automatically launch the application");
		attachOnInvokeCheckbox.setToolTipText("This option installs and updates the application but doesn\ufffdt automatically start it. However, once the application\r\n" + 
				"or its card is started, the debugger is attached to the application. If you do not want the application to be updated,\r\n" + 
				"select the \"Do not install application BAR file, use application from the target\" option above.");
		attachOnInvokeCheckbox.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateLaunchConfigurationDialog();
			}
		});
	}

	protected void createPackagingGroup(Composite parent){
		UIFactory factory = UIFactory.on(parent, UIFactory.DEFAULT_CALLBACK);
		Group packagingGroup = factory.groupBox("Packaging", 3); 
		spacing(span(2, hfill(packagingGroup)), 15, -1);

		// Starts checked; the folder field and Browse button below are tied to it, and
		// updatePackagingFrom calls updateEnablement after setting it in code.
		useDefaultPackagingFolder = (Button) span(3, factory.checkbox("Use default folder for BAR package",true, 
				callback(this, "useDefaultChecked", Boolean.class)));
		
		leftIndent(factory.label("Folder:"), 15);
		
		Block<Object> updateCallback = callback(this, "updateLaunchConfigurationDialog");
		
		// Typing in this field, like changing the option checkboxes below, goes through
		// updateCallback to updateLaunchConfigurationDialog.
		packagingFolder = (Text) hfill(factory.text("", updateCallback));
		Button browse = factory.button("Browse...", callback(this, "browseBARFolder"));
		tieDisablement(useDefaultPackagingFolder,packagingFolder, browse);
			
		relMode = (Button) span(3, hfill(factory.checkbox("Package in release mode", false, updateCallback)));
		signBar = (Button) span(3, hfill(factory.checkbox("Sign BAR file", false, updateCallback)));
		
		factory.label("Advanced Packager Options:");
		
		packagerAdvancedOptions = (Text)span(2, hfill(factory.text("", updateCallback)));
		factory.pop();
		
		// A two-column row spanning all three group columns: the warning icon on the left, the
		// wrapping text on the right.
		Composite warningAndLink = new Composite(packagingGroup, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		warningAndLink.setLayoutData(gd);
		warningAndLink.setLayout(new GridLayout(2, false));
		
		packagingWarnings = new Label(warningAndLink, SWT.NONE);
		packagingWarnings.setImage(JFaceResources.getImage(TitleAreaDialog.DLG_IMG_MESSAGE_WARNING));

		packagingWarningText = new Label(warningAndLink, SWT.WRAP);
		packagingWarningText.setText("");
		final GridData packagingLinkLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		// A wrapping label needs a width hint to wrap rather than widen; this starts from the
		// parent's width at creation time.
		packagingLinkLayoutData.widthHint = parent.getBounds().width;
		packagingWarningText.setLayoutData(packagingLinkLayoutData);

		// keep the wrapping warning label as wide as the parent
		parent.addListener(SWT.Resize, new Listener() {
			@Override
			public void handleEvent(Event event) {
				Rectangle bounds = parent.getBounds();
				packagingLinkLayoutData.widthHint = bounds.width;
				packagingWarningText.redraw();
				packagingWarningText.update();
			}
		});
	}


	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		// Defaults come from the shared attribute helper, so the values this tab shows on a fresh
		// configuration are defined there.
		BBTLaunchConfigurationAttributes.setDefaultsForUpload(configuration);
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			String uploadKey = configuration.getAttribute("com.alrarix.tools.ide.bbt.debug.core.upload",
					"upload_sync");
			// Any unknown stored value falls back to upload_sync, so the radio group always
			// receives one of its six values; for example "foo" becomes "upload_sync".
			if (!("upload".equals(uploadKey) || "not_upload".equals(uploadKey) || "upload_clean".equals(uploadKey)
					|| "upload_sync".equals(uploadKey) || "package_only".equals(uploadKey) || "upload_only"
						.equals(uploadKey)))
				uploadKey = "upload_sync";
			// Guarded because initializeFrom can run while the radio group has not been created.
			if(radioButtonsArea!=null)
			radioButtonsArea.setSelectValue(uploadKey);
			
			// Both fall back to an empty string when unset, which getCProject and
			// getSelectedConfig treat as no project or no matching id.
			projectName = configuration.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""); //$NON-NLS-1$
			configId = configuration.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_BUILD_CONFIG_ID, ""); //$NON-NLS-1$

			// Fills the packaging widgets before the entry point is read; only the debugging part
			// needs bbEntryPoint.
			updatePackagingFrom(configuration);
			bbEntryPoint = BBTLaunchUtils.getEntryPoint(configuration);
			if (ILaunchManager.DEBUG_MODE.equals(getLaunchConfigurationDialog().getMode())) {
				updateDebuggingFrom(configuration);
			}
		} catch (CoreException e) {
			// The message is shown in the dialog and the exception is logged; fields already set
			// before the failing read keep their new values.
			setErrorMessage(Messages.BBTArgumentsTab_1 + e.getStatus().getMessage());
			BBTDebugUI.log(e);
		}
	
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		// This attribute key is the one read in initializeFrom and by
		// PredicateLaunchConfigurationMatchesUploadMode.
		configuration.setAttribute("com.alrarix.tools.ide.bbt.debug.core.upload", radioButtonsArea.getSelectedValue());

		// When the default folder is checked the path attribute is removed, so on the next
		// initializeFrom hasBARPackagingPath is false and the checkbox comes back checked.
		if (useDefaultPackagingFolder.getSelection()) {
			BBTLaunchConfigurationAttributes.removeBARPackagingPath(configuration);
		} else {
			BBTLaunchConfigurationAttributes.setBARPackagingPath(configuration,packagingFolder.getText());
		}
		BBTLaunchConfigurationAttributes.setBARPackagingExtraOptions(configuration, packagerAdvancedOptions.getText());
		BBTLaunchConfigurationAttributes.setBARPackagingRelMode(configuration, relMode.getSelection());
		BBTLaunchConfigurationAttributes.setBARPackagingSign(configuration, signBar.getSelection());
		
		// Written only in debug mode, since only then does the checkbox exist.
		if (ILaunchManager.DEBUG_MODE.equals(getLaunchConfigurationDialog().getMode())) {
			configuration.setAttribute("com.alrarix.tools.ide.bbt.debug.ui.BBTLaunch.ATTACH_ON_STARTUP_ATTR", attachOnInvokeCheckbox.getSelection());
		}
	}
	
	@Override
	protected void updateLaunchConfigurationDialog() {
		// The subclass hook runs first, then the base class refreshes the dialog, and only then is
		// the packaging warning recomputed.
		updateWidgetsSelection();
		super.updateLaunchConfigurationDialog();

		boolean hasBBTXML = false;
		IBlackBerryTabletSDKDescriptor sdk = getValidSDK();
		BlackBerryTabletXML bbtXML = null;
		// A non-null SDK means getCProject is non-null, because getSDK returns null without a
		// project, so the call below has a project to use.
		if (sdk != null) {
			bbtXML = sdk.getBlackBerryTabletXML(getCProject().getProject());
			// True only when a valid SDK returned a descriptor whose file exists on disk.
			hasBBTXML = bbtXML != null && bbtXML.getFile() != null && bbtXML.getFile().exists();
		}
		packagingWarningText.setEnabled(hasBBTXML);
		


		ICConfigurationDescription selectedConfig = getSelectedConfig();
		// Looks up the descriptor's configuration whose name matches the selected build
		// configuration, for example a child named after "Device-Debug".
		IBBTConfiguration bbtConfig = (bbtXML != null && selectedConfig != null) ? bbtXML.getConfiguration().getChild(selectedConfig.getName()): null;
		// IStatus severities rise from OK through INFO and WARNING to ERROR and CANCEL, so any of
		// the last three shows the warning.
		boolean showWarning = hasBBTXML && bbtConfig != null && bbtConfig.validate().getSeverity() >= IStatus.WARNING;
		packagingWarnings.setVisible(showWarning);
		
		// The text is cleared when there is no warning, so the label takes no visible space beyond
		// its hint.
		packagingWarningText.setText(showWarning ? 
				"One or more of the resources set for packaging do not exist. " :""); //$NON-NLS-1$
	}



	/**
	 * Returns the project's SDK only when its validator reports OK; otherwise null, which hides
	 * the packaging warning.
	 */
	private IBlackBerryTabletSDKDescriptor getValidSDK() {
		IBlackBerryTabletSDKDescriptor result = getSDK();
		if (result != null) {
			if (!result.getValidator().validate().isOK()) {
				result = null;
			}
		}
		return result;
	}
	
	protected ICProject getCProject() {
		if (projectName != null && projectName.length() > 0) {
			return CoreModel.getDefault().getCModel().getCProject(projectName);
		}
		return null;
	}
	
	/**
	 * Tries the stored configuration id first and falls back to the project's active configuration
	 * when that lookup returns null.
	 */
	private ICConfigurationDescription getSelectedConfig() {
		ICConfigurationDescription result = null;
		if (getCProject() != null) {
			ICProjectDescription projectDescription = CCorePlugin.getDefault().getProjectDescription(getCProject().getProject());
			if (projectDescription != null) {
				result = projectDescription.getConfigurationById(configId);
				if (result == null) {
					result = projectDescription.getActiveConfiguration();
				}
			}
		}
		return result;
	}
	
	/**
	 * Asks the SDK registry for the native SDK kind tied to the cached project, or returns null
	 * when there is no project.
	 */
	private IBlackBerryTabletSDKDescriptor getSDK() {
		return getCProject() == null ? null : IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK(BBTNativeSDK.KIND, getCProject().getProject());
	}

	protected void updateWidgetsSelection(){
	}


	public String getName() {
		return "Upload";
	}
	
	private void browseBARFolder() {
		// The folder is kept relative to the project, so a project is needed first.
		if (getCProject() == null) {
			MessageDialog.openInformation(getShell(), "Project required", "Project must first be entered before browsing for a packaging folder");
			return;
		}
		// The dialog is limited to the current project, allows a single selection and lists
		// folders only.
		BrowseDialogBuilder b = BrowseDialogBuilder.on(getShell());
		ElementTreeSelectionDialog dlg = b.title("Browse Packaging Folder").prompt("Select a folder in which to create the BAR package.")
			.scope(getCProject().getProject()).single().browseContainer().build();
		if (dlg.open() == Window.OK) {
			Object folder = dlg.getFirstResult();
			// Results that are not containers are ignored and the field keeps its text.
			if (folder instanceof IContainer) {
				// Stores the path relative to the project; a folder app/out/bar in project app
				// becomes "out/bar".
				packagingFolder.setText(((IContainer) folder).getProjectRelativePath().toString());
			}
		}
	}
	
	private void useDefaultChecked(final boolean useDefault) 
	{
	
	}

	
	/**
	 * The default-folder checkbox is checked exactly when the configuration holds no packaging
	 * path of its own.
	 */
	private void updatePackagingFrom(ILaunchConfiguration config) {
		boolean override = BBTLaunchConfigurationAttributes.hasBARPackagingPath(config);
		useDefaultPackagingFolder.setSelection(!override);
		updateEnablement(useDefaultPackagingFolder);
		// The raw stored path is shown whatever the checkbox state, so clearing the checkbox
		// reveals it for editing.
		packagingFolder.setText(BBTLaunchConfigurationAttributes.getRawBARPackagingPath(config));
		packagerAdvancedOptions.setText(BBTLaunchConfigurationAttributes.getBARPackagingExtraOptions(config));
		relMode.setSelection(BBTLaunchConfigurationAttributes.getBARPackagingRelMode(config));
		signBar.setSelection(BBTLaunchConfigurationAttributes.getBARPackagingSign(config));
	}
	
	private void updateDebuggingFrom(ILaunchConfiguration config) throws CoreException{
		// The selection always comes from this configuration, so performApply writes back its own
		// value and not the previous configuration's.
		attachOnInvokeCheckbox.setSelection(config.getAttribute("com.alrarix.tools.ide.bbt.debug.ui.BBTLaunch.ATTACH_ON_STARTUP_ATTR", false));
		// Without an entry point, the checkbox keeps whatever enabled state it already had.
		if (bbEntryPoint == null) { 
			return;
		}
		// For headless entry points the box is disabled.
		if (bbEntryPoint.isHeadless()) {
			attachOnInvokeCheckbox.setEnabled(false);
		} else {
			attachOnInvokeCheckbox.setEnabled(true);
		}
	}

}
