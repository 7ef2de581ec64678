/*
 * Works out which launch configuration to run when the user launches a workbench selection in a
 * given mode. launch hands projects without the BBT nature to a plain QConnShortcut and sends the
 * rest through the inherited array-based launch. searchLaunch asks the user for a device and makes
 * it the active target in the target registry. It then resolves the binary, either from the
 * selection itself or from a project's build configuration chosen to fit the target's architecture
 * and mode. Finally it builds a working copy, looks for a matching configuration and selects that
 * configuration in the launch toolbar. Later helpers read the active target, so it must be set
 * before they run; they may also switch the project's active CDT build configuration or write an
 * entry point into the project descriptor.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.alrarix.tools.bbt.core.BBTProjectNature;
import com.alrarix.tools.bbt.core.deployment.DeviceInfo;
import com.alrarix.tools.bbt.core.model.BlackBerryTabletXML;
import com.alrarix.tools.bbt.core.packaging.BBTAsset;
import com.alrarix.tools.bbt.core.sdk.IBBTConfiguration;
import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;
import com.alrarix.tools.bbt.core.targets.TargetType;
import com.alrarix.tools.ide.bbt.core.BBTNativeSDK;
import com.alrarix.tools.ide.bbt.core.BBTUtil;
import com.alrarix.tools.ide.bbt.debug.core.internal.launch.BBTLaunchConfigurationAttributes;
import com.alrarix.tools.ide.bbt.debug.core.internal.launch.BBTLaunchUtils;
import com.alrarix.tools.ide.bbt.debug.ui.internal.BBTDebugUI;
import com.alrarix.tools.ide.bbt.target.core.internal.BBTTargetConfiguration;
import com.alrarix.tools.ide.bbt.target.core.internal.BBTTargetDescriptor;
import com.alrarix.tools.ide.bbt.target.core.internal.BBTTargetDevice;
import com.alrarix.tools.ide.bbt.target.core.internal.BBTTargetTargetProvider;
import com.alrarix.tools.ide.bbt.target.core.internal.BBTTargetUtil;
import com.alrarix.tools.ide.bbt.target.ui.internal.actions.NewBBTTargetAction;
import com.alrarix.tools.ide.debug.core.ILaunchConfigurationDescriptor;
import com.alrarix.tools.ide.debug.core.LaunchToolBarManager;
import com.alrarix.tools.ide.debug.ui.internal.LaunchToolBar;
import com.alrarix.tools.ide.qde.core.IQDELaunchConfigurationConstants;
import com.alrarix.tools.ide.qde.debug.core.QDELaunchUtils;
import com.alrarix.tools.ide.qde.internal.ui.launch.PredicateLaunchConfigurationMatchesBinary;
import com.alrarix.tools.ide.qde.internal.ui.launch.PredicateLaunchConfigurationMatchesProject;
import com.alrarix.tools.ide.qde.internal.ui.launch.PredicateLaunchConfigurationMatchesTools;
import com.alrarix.tools.ide.qde.internal.ui.launch.QConnShortcut;
import com.alrarix.tools.ide.target.core.ITargetConfiguration;
import com.alrarix.tools.ide.target.core.ITargetConnection;
import com.alrarix.tools.ide.target.core.TargetCorePlugin;
import com.alrarix.tools.ide.target.core.model.ITargetModel;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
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
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchDelegate;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.ILaunchMode;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Run/debug shortcut for BBT C/C++ projects or binaries
 */
public class BBTLaunchShortcut extends QConnShortcut {
	public static final String BBT_LAUNCH_TAB_GROUP = "com.alrarix.tools.ide.bbt.debug.ui.BBTLaunchConfigurationTabGroup"; //$NON-NLS-1$
	/**
	 * Mode identifiers beyond the standard ones; getRunMode folds all three of these into plain
	 * run.
	 */
	public static final String RUNRELEASE_MODE = "run_release"; //$NON-NLS-1$
	public static final String PACKAGE_MODE = "package"; //$NON-NLS-1$
	public static final String PROFILE_QML_MODE = "profile_qml"; //$NON-NLS-1$
	/**
	 * Local copies of the standard identifiers, compared against incoming mode strings.
	 */
	private static final String DEBUG_MODE = "debug"; //$NON-NLS-1$
	private static final String RUN_MODE = "run"; //$NON-NLS-1$

	/**
	 * Launches an application, specified by the selection, in the specified
	 * mode.
	 * 
	 * @param selection
	 *            selection in the workspace
	 * @param mode
	 *            run, debug, profile
	 */
	public void launch(ISelection selection, String mode) {
		// Assumes the selection is structured; each element is examined as an adaptable workbench
		// object.
		Object[] elements = ((IStructuredSelection) selection).toArray();

		// An empty selection shows an error dialog and stops the launch.
		if (elements == null || elements.length == 0) {
			openError("Nothing is selected"); //$NON-NLS-1$
			return;
		} 

			// Only the first selected element decides the project and therefore which launch path
			// is taken.
			final IResource r = (IResource) ((IAdaptable) elements[0]).getAdapter(IResource.class);
			final IProject project = r.getProject();

			boolean isBBTNatureProject = BBTProjectNature.hasNature(project);

			// Projects without the BBT nature go to a fresh generic QConnShortcut, so none of the
			// device, build-configuration or toolbar handling below applies to them.
			if (!isBBTNatureProject) {
				final QConnShortcut qconnShortCut = new QConnShortcut();
				qconnShortCut.launch(elements, mode);
				return;
			}

		// BBT projects use the inherited Object[] overload on this instance rather than on the
		// generic fallback, so the methods defined in this class are the ones in effect.
		launch(elements, mode);
	}
	
	protected void openError(final String message) {
		// syncExec runs the dialog on the UI thread and blocks the caller until it returns, so
		// this can be called from non-UI code such as the progress runnable in getBinaries.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(getShell(), getApplicationLauncherString(), message);
			}
		});
	}

	protected String getRunMode(String mode) {
		// For example, "run_release" becomes "run", while "debug" and "profile" are returned
		// unchanged.
		if (mode.equals(PACKAGE_MODE) || mode.equals(RUNRELEASE_MODE) || mode.equals(PROFILE_QML_MODE)) {
			mode = RUN_MODE;
		}
		return mode;
	}

	/**
	 * Searches for a launch configuration for the specified object and mode.
	 * If no configuration is found, one is created. <code>null</code> may be
	 * returned if no configuration can be found or created.
	 * <p>
	 * Clients may override.
	 * </p>
	 * 
	 * @param elements
	 *            selection
	 * @param mode
	 *            run mode
	 * @return launch configuration or <code>null</code>
	 */
	public ILaunchConfiguration searchLaunch(Object[] elements, String mode) {
		// extractLaunchObject is inherited; a null result means nothing launchable was found in
		// the selection.
		Object selection = extractLaunchObject(elements);
		if (selection == null) {
			openError("Nothing is selected"); //$NON-NLS-1$
			return null;
		}
		
		ITargetConnection conn = null;
		// Packaging needs no device, so conn stays null in that mode; every other mode requires a
		// picked device and aborts with null if none is chosen.
		if(!mode.equals(PACKAGE_MODE)) {
			conn = pickTargetDevice();
			if (conn == null) {
				return null;
			}

			// Must happen before the project lookup below, because
			// findLaunchConfigMatchProjAndTarget and the build-configuration selection both read
			// the active target from the registry.
			TargetCorePlugin.getDefault().getTargetRegistry().setActiveTarget(conn.getTargetModel());
		}

		
		
		IResource bin = null;
		if (selection instanceof IBinary) {
			bin = ((IBinary) selection).getResource();
		} else if (selection instanceof ICProject) {
			final IProject project = ((ICProject) selection).getProject();
			try {
				// For plain run or debug, an existing configuration for this project and target is
				// reused when its toolbar descriptor already has this mode active; returning here
				// skips creating a working copy and updating the toolbar.
				if (mode.equals(DEBUG_MODE) || mode.equals(RUN_MODE)) {
					final ILaunchConfiguration lc = findLaunchConfigMatchProjAndTarget(project, mode);
					if (lc != null) {
						return lc;
					}
				}
				
				// May switch and persist the project's active build configuration; a
				// CoreException, such as a missing profile configuration, is shown in the catch
				// below.
				String configName = getActiveOrTargetInducedBuildConfigurationName(project, mode);
				
				String bpath = BBTLaunchUtils.getPackagedLaunchProgramPath(configName, project);
				// A null program path leaves bin null, so the method ends by returning null.
				if (bpath != null) {
					bin = QDELaunchUtils.findFileInProject(bpath, project);
				}
			} catch (CoreException e) {
				openError(e.getMessage());
				return null;
			}
		}
		

		if (bin != null) {
			// The working copy is named after the binary's file name and serves as the template
			// when searching for or creating a configuration.
			ILaunchConfigurationWorkingCopy wc = createInitialConfiguration(mode);
			wc.rename(bin.getName());
			// Package mode only sets the upload attribute and goes straight to
			// findLaunchConfiguration at the end, with no toolbar changes.
			if (mode.equals(PACKAGE_MODE)) {
				wc.setAttribute("com.alrarix.tools.ide.bbt.debug.core.upload", "package_only"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				// Release runs upload cleanly and package in release mode; signing is added only
				// when isSigningRequired reports production hardware on the picked device.
				if (mode.equals(RUNRELEASE_MODE)) {
					wc.setAttribute("com.alrarix.tools.ide.bbt.debug.core.upload", "upload_clean"); //$NON-NLS-1$ //$NON-NLS-2$
					BBTLaunchConfigurationAttributes.setBARPackagingRelMode(wc, true);
					if(isSigningRequired(conn)) {
						BBTLaunchConfigurationAttributes.setBARPackagingSign(wc, true);
					} 
				}
				ILaunchConfiguration conf = findLaunchConfiguration(bin, mode, conn, wc);
				// Make the found configuration the active one in the launch tool bar
				LaunchToolBarManager toolBarManager = LaunchToolBarManager.getInstance();
				// If the toolbar has no descriptor for the configuration, the toolbar is left as
				// it is but the configuration is still returned.
				ILaunchConfigurationDescriptor desc = toolBarManager.getDescriptorFromLaunchConfiguration(conf);
				if(desc != null) {
					try {
						// update active launch mode of the descriptor to the requested mode
						final ILaunchMode[] modes = desc.getLaunchModes();
						// Linear search by identifier; when no launch mode matches, the descriptor
						// keeps its current active mode and the toolbar is still updated.
						for (int i = 0; i < modes.length; i++) {
							if (modes[i].getIdentifier().equals(mode)) {
								desc.setActiveLaunchMode(modes[i]);
								break;
							}
						}
					} catch (CoreException e) {
						BBTDebugUI.log(e);
					}
					// Makes the descriptor active and then asks the toolbar to refresh its
					// selections to match.
					toolBarManager.setActiveLaunchConfiguration(desc);
					LaunchToolBar.getInstance().setSelections();
					 
				}
				return conf ;
			}
			return findLaunchConfiguration(bin, mode, conn, wc);
		}
		return null;
	}
	/**
	 * Finds a launch configuration for the project and the active target whose
	 * active launch mode matches the given mode.
	 * @param project
	 * @param mode
	 * @return matching launch configuration or <code>null</code>
	 * @throws CoreException
	 */
	private ILaunchConfiguration findLaunchConfigMatchProjAndTarget(IProject project, String mode) throws CoreException {
		// Starts from all candidate configurations and narrows the list in place to those for this
		// project and the active target's name.
		List<ILaunchConfiguration> candidateConfigs = findLaunchConfigurations();
		ITargetModel activeTarget = TargetCorePlugin.getDefault().getTargetRegistry().getActiveTarget();
		// With no active target nothing can match, so the caller goes on to build a new
		// configuration.
		if(activeTarget == null) {
			return null;
		}
		filter(candidateConfigs, new PredicateLaunchConfigurationMatchesProject(project, activeTarget.getName()));
		int candidateCount = candidateConfigs.size();
		if (candidateCount > 0) {
			for (Iterator<ILaunchConfiguration> iter = candidateConfigs.iterator(); iter.hasNext();) {
				ILaunchConfiguration config = iter.next();
				// A configuration without a toolbar descriptor is skipped.
				ILaunchConfigurationDescriptor desc = LaunchToolBarManager.getInstance().getDescriptorFromLaunchConfiguration(config);
				if (desc == null) {
					continue;
				}
				ILaunchMode launchMode = desc.getActiveLaunchMode();
				// The first candidate, in list order, whose descriptor's active mode equals the
				// requested one wins; for example, a configuration whose active mode is "debug" is
				// skipped for a "run" request.
				if (launchMode.getIdentifier().equals(mode)) {
					return config;
				}
			}
		}
		return null;
	}
	protected boolean isSigningRequired(ITargetConnection conn) {
		BBTTargetDevice device;
		try {
			// The cast chain assumes a BBT target; any failure along it, including a null
			// connection, lands in the catch and counts as not requiring signing.
			device = (BBTTargetDevice) (((BBTTargetDescriptor)((BBTTargetConfiguration) (conn.getTargetConfiguration())).getDescriptor()).getDevice());
			// Only the PRODUCTION hardware type yields true; every other type returns false.
			if(device.getHardwareType() != DeviceInfo.DeviceHardwareType.PRODUCTION) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	protected ITargetConnection pickTargetDevice() {
		ITargetConnection[] targets = getTargets();

		// With no BBT targets registered, the new-device action is run so the user can add one.
		if (targets.length == 0) {
			final NewBBTTargetAction newBBTTargetAction = new NewBBTTargetAction(getShell(), "Add New Device..."); //$NON-NLS-1$
			newBBTTargetAction.run();

			// Give a newly added target a moment to show up in the registry.
			try {
				// Waits 500 ms before reading the registry again; an interrupt only ends the wait
				// early.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			targets = getTargets();
		}

		// If there are still no suitable devices, error.
		if (targets.length == 0) {
			// Unlike a cancelled choice, which returns null, this case ends in an unchecked
			// exception.
			throw new IllegalArgumentException("No suitable device"); //$NON-NLS-1$
		}

		// Otherwise, let the user pick a device
		return chooseTarget(targets);
	}

	/**
	 * Narrows the candidate launch configurations to those matching the
	 * project, binary, upload mode and tools of the working copy.
	 */
	protected void filterLaunchConfigCandidates(IResource bin, ILaunchConfigurationWorkingCopy wc, String mode,
			List<ILaunchConfiguration> candidateConfigs) {
		final IProject project = bin.getProject();
		// Each filter narrows the same list in place, so a configuration survives only if it
		// passes all four checks on project, binary, upload mode and tools.
		filter(candidateConfigs, new PredicateLaunchConfigurationMatchesProject(project));
		filter(candidateConfigs, new PredicateLaunchConfigurationMatchesBinary(bin));
		filter(candidateConfigs, new PredicateLaunchConfigurationMatchesUploadMode(wc));
		filter(candidateConfigs, new PredicateLaunchConfigurationMatchesTools(wc));
	}

	/**
	 * Returns the name of the active build configuration, switching it first
	 * to one matching the active target's architecture and the mode if needed.
	 * 
	 * @param project
	 * @param mode
	 * @return build configuration name
	 * @throws CoreException
	 */
	private String getActiveOrTargetInducedBuildConfigurationName(IProject project, String mode) throws CoreException {
		final ICProjectDescription projectDescription = CCorePlugin.getDefault().getProjectDescription(project);
		// A missing project description or active configuration gives null, which searchLaunch
		// then passes on as the configuration name.
		if (projectDescription == null) {
			return null;
		}
		final ICConfigurationDescription activeConfiguration = projectDescription.getActiveConfiguration();
		if (activeConfiguration == null) {
			return null;
		}
		
		String configName = activeConfiguration.getName();

		ITargetModel activeTarget = TargetCorePlugin.getDefault().getTargetRegistry().getActiveTarget();
		
		String targetArch = null;
		if(activeTarget!=null) {
			final ITargetConnection connection = activeTarget.getConnection();
			// Connects to the target first so getTargetArch can query it, with a limit of 1000.
			BBTTargetUtil.connectToTarget(connection, new NullProgressMonitor());
			targetArch = getTargetArch(connection, 1000);
			// Keeps the active configuration when it already fits. Otherwise it takes the first
			// matching one; release runs fall back to one matching plain run, profile mode throws
			// when none fits, and other modes keep the active configuration.
			if (!configurationMatches(activeConfiguration, targetArch, mode)) {
				ICConfigurationDescription selectedConfiguration = findBuildConfiguration(projectDescription,
						targetArch, mode);
				if (selectedConfiguration == null) {
					if (mode.equals(RUNRELEASE_MODE)) {
						selectedConfiguration = findBuildConfiguration(projectDescription,
								targetArch, RUN_MODE);
					} else if (mode.equals("profile")) { //$NON-NLS-1$
						throw new CoreException(BBTDebugUI.getStatus("Cannot find build configuration for '" //$NON-NLS-1$
								+ mode + "' mode for '" + targetArch + "' architecture")); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}

				if (selectedConfiguration != null) {
					// Setting the active configuration alone is not enough: the description must
					// be written back through CoreModel to take effect. The returned name then
					// follows the switch, for example from an arm configuration to the first x86
					// one that matches a debug request.
					projectDescription.setActiveConfiguration(selectedConfiguration);
					CoreModel.getDefault().setProjectDescription(project, projectDescription);
					configName = selectedConfiguration.getName();
				} 
			}
		} 
		return configName;
	}
	
	/**
	 * Derives the architecture from the target type alone without connecting: simulator gives x86,
	 * USB and WiFi give arm, and any other type gives null.
	 */
	public String getTargetArchByTargetType(ITargetModel activeTarget){
		TargetType type = BBTTargetTargetProvider.getTargetType(activeTarget);
		switch (type) {
		case SIMULATOR:
			return "x86"; //$NON-NLS-1$
		case USB:
		case WIFI:
			return "arm"; //$NON-NLS-1$
		default:
			return null;
		}
	}
	
	/**
	 * Uses the same selection rules as getActiveOrTargetInducedBuildConfigurationName, but takes
	 * the architecture from the target type. Errors are reported in dialogs instead of thrown, and
	 * a missing profile configuration leaves the current one active.
	 */
	public void findAndSetBuildConfiguration(IProject project, String mode){
		final ICProjectDescription projectDescription = CCorePlugin.getDefault().getProjectDescription(project);
		if (projectDescription == null) {
			return;
		}
		final ICConfigurationDescription activeConfiguration = projectDescription.getActiveConfiguration();
		if (activeConfiguration == null) {
			return;
		}
		
		ITargetModel activeTarget = TargetCorePlugin.getDefault().getTargetRegistry().getActiveTarget();
		if(activeTarget!=null) {
			String targetArch = getTargetArchByTargetType(activeTarget);
			// An unknown target type yields no architecture, and the build configuration is then
			// left untouched.
			if(targetArch != null){
				if (!configurationMatches(activeConfiguration, targetArch, mode)) {
					ICConfigurationDescription selectedConfiguration = findBuildConfiguration(projectDescription,
							targetArch, mode);
					if (selectedConfiguration == null) {
						if (mode.equals(RUNRELEASE_MODE)) {
							selectedConfiguration = findBuildConfiguration(projectDescription,
									targetArch, RUN_MODE);
						} else if (mode.equals("profile")) { //$NON-NLS-1$
							openError("Cannot find build configuration for '" //$NON-NLS-1$
									+ mode
									+ "' mode for '" + targetArch + "' architecture. Will use the current actived configuration."); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
	
					if (selectedConfiguration != null) {
						projectDescription.setActiveConfiguration(selectedConfiguration);
						try {
							CoreModel.getDefault().setProjectDescription(project, projectDescription);
						} catch (CoreException e) {
							openError(e.getMessage());
						}
					} 
				}
			}
		} 
	}
	
	protected ICConfigurationDescription findBuildConfiguration(ICProjectDescription projectDescription,
			String targetArch, String mode) {
		// Returns the first configuration, in the project's order, that passes both the platform
		// and tool checks, or null if none does.
		final ICConfigurationDescription[] configurations = projectDescription.getConfigurations();
		for (int i = 0; i < configurations.length; i++) {
			final ICConfigurationDescription conf = configurations[i];
			if (configurationMatches(conf, targetArch, mode)) {
				return conf;
			}
		}
		return null;
	}

	private boolean configurationMatches(ICConfigurationDescription activeConfiguration, String targetArch, String mode) {
		// Both the architecture predicate and the mode predicate must accept the configuration.
		if (new PredicateBuildConfigurationMatchesPlatform(targetArch).apply(activeConfiguration)
				&& new PredicateBuildConfigurationMatchesTool(mode).apply(activeConfiguration)) {
			return true;
		}
		return false;
	}

	/**
	 * Uses the active build configuration as it is, without the target-driven switching done in
	 * searchLaunch.
	 */
	protected String getActiveBuildConfigurationBinaryPath(IProject project) {
		String configName = getActiveBuildConfigurationName(project);
		String path = BBTLaunchUtils.getPackagedLaunchProgramPath(configName, project);
		return path;
	}

	private String getActiveBuildConfigurationName(IProject project) {
		// Stays null when the project has no CDT project description.
		String configName = null;
		final ICProjectDescription projectDescription = CCorePlugin.getDefault().getProjectDescription(project);
		if (projectDescription != null) {
			final ICConfigurationDescription activeConfiguration = projectDescription.getActiveConfiguration();
			configName = activeConfiguration.getName();
		}
		return configName;
	}

	/**
	 * Updates the shared library path of the launch configuration.
	 * 
	 * @param binres IResource of the executable
	 * @param wc working copy
	 */
	protected void addReferencedLibraries(IResource binres, ILaunchConfigurationWorkingCopy wc) {
		// The work is left entirely to BBTUtil.updateSolibPath on the working copy.
		BBTUtil.updateSolibPath(wc);
	}



	/**
	 * Stores the build configuration matching the binary in the working copy.
	 * 
	 * @param bin
	 * @param wc
	 * @throws CoreException
	 */
	protected void setBuildConfiguration(IResource bin, ILaunchConfigurationWorkingCopy wc) throws CoreException {
		final IProject project = bin.getProject();
		final ICProjectDescription projectDescription = CCorePlugin.getDefault().getProjectDescription(project);
		if (projectDescription != null) {
			final ICConfigurationDescription activeConfiguration = projectDescription.getActiveConfiguration();
			// Defaults to the active configuration's id, which is kept unless another
			// configuration's entry point is found to match the binary.
			String buildConfigId = activeConfiguration.getId();
			final IBlackBerryTabletSDKDescriptor sdk = IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE
					.getSDK(BBTNativeSDK.KIND, project);
			if (sdk != null) {
				final BlackBerryTabletXML bbtXML = sdk.getBlackBerryTabletXML(project);

				// First check if binary is already configured to match the
				// active build configuration.
				boolean match = false;
				final IBBTConfiguration activeBbtConfig = bbtXML.getConfiguration().getChild(activeConfiguration.getName());
				final BBTAsset activeConfigEPAsset = activeBbtConfig == null ? null : activeBbtConfig.getEntryPoint();
				// The active configuration matches when its descriptor entry point resolves to the
				// same local path as the selected binary.
				if (activeConfigEPAsset != null
						&& activeConfigEPAsset.getLocalOSPath(activeBbtConfig).equals(bin.getLocation())) {
					match = true;
				}

				// If there is no match for the active build configuration,
				// see if there is a better match among all
				// build configurations for the project
				if (!match) {
					// The search takes the first descriptor configuration whose entry point
					// resolves to the binary and that also exists as a CDT configuration of the
					// same name; that configuration's id is used.
					for (IBBTConfiguration bbtConfig : bbtXML.getConfiguration().getChildren()) {
						final BBTAsset asset = bbtConfig.getEntryPoint();
						if (asset != null && asset.getLocalOSPath(bbtConfig).equals(bin.getLocation())) {
							final ICConfigurationDescription cConfig = projectDescription.getConfigurationByName(bbtConfig.getName());
							if(cConfig != null) {
								match = true;
								buildConfigId = cConfig.getId();
								break;
							}
						}
					}
				}
				
				if(!match) {
					// Still no match, just map the binary to the active build config
					// by making it the entry point of the active BBT configuration.
					final BBTAsset entryPoint = new BBTAsset(bin.getProjectRelativePath().toString(),
							bin.getName(), BBTAsset.BBTAssetType.ENTRY_POINT);
					// The binary is added as the entry point only when the active descriptor
					// configuration exists and has none yet; the descriptor is then saved, and the
					// active configuration's id is kept.
					if(activeConfigEPAsset != null || activeBbtConfig == null) {
						// If active build config already has an entry point, nothing else to do here.
					} else {
						activeBbtConfig.addAsset(entryPoint);
						bbtXML.save();
					}
				}
			}

			// The id is set whenever a project description exists, even when no SDK is found for
			// the project.
			wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_BUILD_CONFIG_ID, buildConfigId);
		}
	}


	protected void setDefaultDebugLaunchDelegate(ILaunchConfigurationWorkingCopy wc) {
		// The preferred delegate is keyed by the set of modes, here only debug.
		final HashSet<String> set = new HashSet<String>();
		set.add(ILaunchManager.DEBUG_MODE);
		try {
			// Has the user changed the delegate in debug mode yet?
			final ILaunchDelegate preferredDelegate = wc.getPreferredDelegate(set);
			// The DSF delegate is set only when no preferred delegate exists yet, so an earlier
			// choice is kept; a failure is only logged.
			if (preferredDelegate == null) {
				// No. Set the DSF delegate.
				// Note that this doesn't prevent the user later changing delegate.
				wc.setPreferredLaunchDelegate(set, "com.alrarix.tools.ide.bbt.debug.ui.BBTDSFLaunchConfigurationDelegate"); //$NON-NLS-1$
			}
		} catch (CoreException e) {
			BBTDebugUI.log(e);
		}
	}

	/**
	 * Returns a newly-created <code>ILaunchConfiguration</code> suitable for
	 * the resource to be launched.
	 * 
	 * @param mode
	 * @return working copy of the new configuration
	 */
	@Override
	protected ILaunchConfigurationWorkingCopy createInitialConfiguration(String mode) {
		ILaunchConfigurationWorkingCopy wc = super.createInitialConfiguration(mode);
		// Every configuration made here gets the CDT platform attribute, whatever the mode.
		wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PLATFORM, "qnx"); //$NON-NLS-1$
		// Profile mode enables the profiler tool delegate and tab; profile_qml instead enables the
		// QML profiler delegate and tab and turns on profiling from start. Other modes get no tool
		// attributes.
		if (mode.equals("profile")) { //$NON-NLS-1$
			wc.setAttribute(IQDELaunchConfigurationConstants.ATTR_ACTIVE_TOOL_DELEGATES, Arrays.asList(new String[] { "com.alrarix.tools.ide.profiler2.ui.launchDelegate" })); //$NON-NLS-1$
			wc.setAttribute(IQDELaunchConfigurationConstants.ATTR_ACTIVE_TOOLS, Arrays.asList(new String[] { "com.alrarix.tools.ide.profiler2.ui.launchtab" })); //$NON-NLS-1$
		}
		if (mode.equals(PROFILE_QML_MODE)) {
			wc.setAttribute(IQDELaunchConfigurationConstants.ATTR_ACTIVE_TOOL_DELEGATES, Arrays.asList(new String[] { "com.rim.tad.tools.qml.profiler.ProfilerLaunchDelegate" })); //$NON-NLS-1$
			wc.setAttribute(IQDELaunchConfigurationConstants.ATTR_ACTIVE_TOOLS, Arrays.asList(new String[] { "com.rim.tad.tools.qml.profiler.ui.internal.ProfilerLaunchTab" })); //$NON-NLS-1$
			wc.setAttribute("com.rim.tad.tools.qml.profiler.profileFromStart", true); //$NON-NLS-1$
		}
		return wc;
	}

	/**
	 * @return the registered targets that are BBT targets
	 */
	protected ITargetConnection[] getTargets() {
		// Keeps only targets whose configuration is a BBTTargetConfiguration, in registry order;
		// the result is an empty array when there are none.
		final ITargetConnection[] targets = TargetCorePlugin.getDefault().getTargetRegistry().getTargets();
		List<ITargetConnection> bbtTargets = new ArrayList<ITargetConnection>();
		for (int i = 0; i < targets.length; i++) {
			final ITargetConfiguration targetConfiguration = targets[i].getTargetConfiguration();
			if (targetConfiguration instanceof BBTTargetConfiguration) {
				bbtTargets.add(targets[i]);
			}

		}
		return bbtTargets.toArray(new ITargetConnection[bbtTargets.size()]);
	}

	/**
	 * Returns a list of binary resources (<code>ICElement</code>s)
	 * associated with the specified element.
	 * <p>
	 * Clients may override
	 * </p>
	 * 
	 * @param elements
	 *            the objects selected in the workbench
	 * @return list of binary resources (<code>ICElement</code>s)
	 */
	protected List getBinaries(final Object[] elements, IProgressMonitor monitor) {
		final List results = new ArrayList();
		if (elements == null || elements.length == 0) {
			return results;
		}

		// Runs directly on the caller's thread with the given monitor, not inside a progress
		// dialog.
		final IRunnableWithProgress runnable = new IRunnableWithProgress() {
			public void run(IProgressMonitor pm) throws InterruptedException {
				final int nElements = elements.length;
				pm.beginTask("Looking for executables", nElements); //$NON-NLS-1$
				try {
					IProgressMonitor sub = new SubProgressMonitor(pm, 1);
					for (int i = 0; i < nElements; i++) {
						// A selected file that the C model sees as a binary is taken as it is, and
						// the loop stops there.
						if (elements[i] instanceof IFile) {
							final ICElement cfile = CoreModel.getDefault().create((IFile) elements[i]);
							if (cfile instanceof IBinary) {
								// Stop at the first selected binary file
								results.add(cfile);
								break;
							}
						}
						// Any other element is reduced to its project, and the binary comes from
						// the entry point of the descriptor configuration named after the active
						// CDT build configuration; duplicates are not removed.
						if (elements[i] instanceof IAdaptable) {
							final IResource r = (IResource) ((IAdaptable) elements[i]).getAdapter(IResource.class);
							if (r != null) {
								final ICProject cproject = CoreModel.getDefault().create(r.getProject());
								if (cproject != null) {
									ICConfigurationDescription configuration = null;
									BBTAsset entryPoint = null;
									IBBTConfiguration bbtConfig = null;
									configuration = CCorePlugin.getDefault()
											.getProjectDescription(cproject.getProject()).getActiveConfiguration();
									if (configuration != null) {
										final BlackBerryTabletXML bbtXML = BBTLaunchUtils
												.getBlackBerryTabletXML(cproject.getProject());
										bbtConfig = bbtXML == null ? null : bbtXML.getConfiguration().getChild(
												configuration.getName());
										entryPoint = bbtConfig == null ? null : bbtConfig.getEntryPoint();
									}

									if (entryPoint != null) {
										final ICElement binary = CCorePlugin.getDefault().getCoreModel()
												.create(entryPoint.getLocalOSPath(bbtConfig));

										if (binary instanceof IBinary) {
											results.add(binary);
										}
									}
								}
							}
						}
						// Cancellation is checked after each element; the resulting
						// InterruptedException is swallowed below, so binaries found so far are
						// still returned.
						if (pm.isCanceled()) {
							throw new InterruptedException();
						}

						sub.done();
					}
				} finally {
					pm.done();
				}
			}
		};

		try {
			runnable.run(monitor);
		} catch (InterruptedException e) {
		} catch (final InvocationTargetException e) {
			openError(e.getMessage());
		}

		return results;
	}

	/**
	 * Return the <code>ILaunchConfigurationType</code> to create/launch
	 * 
	 * @return <code>ILaunchConfigurationType</code>
	 */
	protected ILaunchConfigurationType getLaunchConfigurationType() {
		// Looks up the BBT launch configuration type by id; the launch manager returns null if
		// that type is not registered.
		final ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		return manager.getLaunchConfigurationType("com.alrarix.tools.ide.bbt.debug.ui.BBTLaunch"); //$NON-NLS-1$
	}

	protected Shell getShell() {
		// The active workbench shell serves as the parent for the error dialogs opened here.
		return BBTDebugUI.getActiveWorkbenchShell();
	}

	protected String getApplicationLauncherString() {
		return "BlackBerry C/C++ Application Launcher"; //$NON-NLS-1$
	}



	/**
	 * Returns a fixed title and ignores both the binary list and the mode.
	 */
	protected String getBinarySelectionDialogTitleString(List binList, String mode) {
		return "BlackBerry C/C++ Application"; //$NON-NLS-1$
	}
}
