/*
 * Launch delegate for BBT projects debugged over the DSF GDB services, layered on the QDE
 * delegate. getLaunch first syncs the saved build configuration id and program name with the
 * configuration picked for the target CPU and the package entry point. It then creates a
 * BBTDSFLaunch that is flagged for attach when a headless or attach-on-startup entry point is
 * debugged. preLaunchCheck makes sure the device state allows the mode, offering a device
 * properties dialog if not, and records the device runtime version. buildForLaunch activates the
 * chosen build configuration and builds the project itself, while launch skips running for upload-
 * or package-only runs and hides qconn from attach choices.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.google.common.base.Predicate;
import com.alrarix.tools.bbt.core.sdk.BlackBerryEntryPoint;
import com.alrarix.tools.ide.bbt.core.BBTUtil;
import com.alrarix.tools.ide.bbt.debug.core.BBTDebugCore;
import com.alrarix.tools.ide.bbt.debug.core.internal.BBTLaunchConfigurationDescriptor;
import com.alrarix.tools.ide.bbt.debug.core.internal.launch.BBTDSFGdbDebugServiceFactory;
import com.alrarix.tools.ide.bbt.debug.core.internal.launch.BBTLaunchUtils;
import com.alrarix.tools.ide.bbt.internal.ui.workflow.model.DeviceStateManager;
import com.alrarix.tools.ide.bbt.internal.ui.workflow.model.IDeviceState;
import com.alrarix.tools.ide.bbt.internal.ui.workflow.ui.DevicePropertiesDialog;
import com.alrarix.tools.ide.core.QNXIdePlugin;
import com.alrarix.tools.ide.debug.core.ILaunchBuildConfigurationProvider;
import com.alrarix.tools.ide.debug.core.ILaunchConfigurationDelegate3;
import com.alrarix.tools.ide.debug.core.ILaunchConfigurationDescriptor;
import com.alrarix.tools.ide.debug.core.ILaunchWithTarget;
import com.alrarix.tools.ide.debug.core.LaunchToolBarManager;
import com.alrarix.tools.ide.qde.debug.core.launch.IQDELaunch;
import com.alrarix.tools.ide.qde.debug.core.launch.NonPersistentLaunchConfigurationWorkingCopy;
import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDEDSFLaunch;
import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDELaunchSessionType;
import com.alrarix.tools.ide.qde.internal.ui.launch.dsf.QDEDSFLaunchConfigurationDelegate;
import com.alrarix.tools.ide.target.core.ITargetConnection;
import com.alrarix.tools.ide.target.core.model.ITargetDataElement;
import com.alrarix.tools.utils.ui.core.DisplayUtil;

import java.util.Map;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.debug.core.CDebugUtils;
import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.cdt.dsf.concurrent.RequestMonitorWithProgress;
import org.eclipse.cdt.dsf.concurrent.Sequence;
import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.ILaunchMode;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;

public class BBTDSFLaunchConfigurationDelegate
		extends QDEDSFLaunchConfigurationDelegate
		implements ILaunchBuildConfigurationProvider , ILaunchConfigurationDelegate3 {


	/**
	 * Returns the build configuration associated with the given launch
	 * configuration. If the launch configuration does not specify a build
	 * configuration, the default one for the target's CPU is used, and
	 * failing that the project's active build configuration is returned.
	 */
	@Override
	public ICConfigurationDescription getActiveBuildConfig(ILaunchConfiguration configuration, IProject project, String mode, ITargetConnection target) throws CoreException {

		String buildConfigId = null;
		if (configuration != null) {

			// The key comes from the configuration's descriptor target, not the target parameter:
			// mode "debug" with a descriptor CPU of "x86" reads ATTR_PROJECT_BUILD_CONFIG_ID +
			// ".debug.x86".
			buildConfigId = configuration.getAttribute(getBuildConfigAttributeId(configuration, mode), (String)null);
		}
		// An empty stored id is treated the same as an absent one.
		if (buildConfigId == null || buildConfigId.isEmpty()) {

			buildConfigId = getDefaultBuildConfigId(project, mode, target);
		}
		// Without a C project description the result is null, even when an id was found.
		ICProjectDescription projDesc = CCorePlugin.getDefault().getProjectDescription(project);
		if (projDesc != null) {


			if (buildConfigId != null && !buildConfigId.isEmpty()) {
				// A non-empty id is looked up as it is, and the active configuration is used only
				// when no id was found at all, so an id that matches nothing yields null rather
				// than the active configuration.
				return projDesc.getConfigurationById(buildConfigId);
			}
			return projDesc.getActiveConfiguration();

		}
		return null;
	}

	@Override
	public String getBuildConfigAttributeId(ILaunchConfiguration config, String mode) {
		// The key grows as attribute + "." + mode, plus "." + CPU when the descriptor has an
		// active target with a CPU attribute; for example, mode "run" with no descriptor gives
		// ATTR_PROJECT_BUILD_CONFIG_ID + ".run".
		String configId = ICDTLaunchConfigurationConstants.ATTR_PROJECT_BUILD_CONFIG_ID;
		configId += "." + mode; //$NON-NLS-1$
		ILaunchConfigurationDescriptor configDesc = LaunchToolBarManager.getInstance().getDescriptorFromLaunchConfiguration(config);
		if (configDesc != null) {
			ITargetConnection target = configDesc.getActiveLaunchTarget();
			if (target != null) {
				String cpu = target.getAttribute("CPU"); //$NON-NLS-1$
				if (cpu != null) {
					configId += "." + cpu; //$NON-NLS-1$
				}
			}
		}
		return configId;
	}

	@Override
	public String getDefaultBuildConfigId(IProject project, String mode, ITargetConnection target) {
		String cpu = null;
		if (target != null) {
			cpu = target.getAttribute("CPU"); //$NON-NLS-1$
		}
		// A missing target or CPU attribute falls back to "arm", which maps to "Device-Debug".
		if (cpu == null) {
			cpu = "arm"; //$NON-NLS-1$
		}
		String configName = getBuildConfigNameFromCPU(cpu);
		// getBuildConfigNameFromCPU is protected, so a subclass returning null here ends up with
		// no default id.
		if (configName == null) {
			return null;
		}
		ICProjectDescription projDesc = CCorePlugin.getDefault().getProjectDescription(project);
		// The configuration is found by name and its id is returned, or null when the project has
		// no description or no configuration of that name.
		ICConfigurationDescription buildConfigDesc = projDesc != null ? projDesc.getConfigurationByName(configName) : null;
		return buildConfigDesc != null ? buildConfigDesc.getId() : null;
	}

	protected String getBuildConfigNameFromCPU(String cpu) {
		// Any CPU starting with "x86" picks the simulator configuration and every other one picks
		// the device configuration: "x86" gives "Simulator-Debug", while "armle-v7" or the "arm"
		// fallback gives "Device-Debug".
		if (cpu.startsWith("x86")) {
			return "Simulator-Debug";
		}
		return "Device-Debug";

	}

	@Override
	public boolean buildForLaunch(final ILaunchConfiguration configuration, String mode, IProgressMonitor monitor) throws CoreException {
		// Attach mode connects to a process that is already running, so nothing is built.
		if (mode.equals("debugAttach")) {
			// No build for debug-attach

			return false;
		}
		// Only disabled turns building off; any other value, including the workspace setting when
		// unset, goes on to build.
		int buildBeforeLaunch = configuration.getAttribute(ICDTLaunchConfigurationConstants.ATTR_BUILD_BEFORE_LAUNCH, ICDTLaunchConfigurationConstants.BUILD_BEFORE_LAUNCH_USE_WORKSPACE_SETTING);
		if (buildBeforeLaunch == ICDTLaunchConfigurationConstants.BUILD_BEFORE_LAUNCH_DISABLED) {
			return false;
		}
		// When no C project or IProject can be resolved, true hands the build to the launch
		// framework instead.
		ICProject cProject = CDebugUtils.getCProject(configuration);
		if (cProject == null) {
			return true;
		}
		IProject p = cProject.getProject();
		if (p == null) {
			return true;
		}
		// The resolved configuration is made active and the project description saved before
		// building, so the incremental build runs for the configuration that matches the launch
		// target; with no descriptor the current active configuration is built.
		ILaunchConfigurationDescriptor configDesc = LaunchToolBarManager.getInstance().getDescriptorFromLaunchConfiguration(configuration);
		if (configDesc != null) {
			ICConfigurationDescription buildConfigDesc = getActiveBuildConfig(configuration, p, mode, configDesc.getActiveLaunchTarget());
			if (buildConfigDesc != null) {
				buildConfigDesc.setActive();
				CCorePlugin.getDefault().setProjectDescription(p, buildConfigDesc.getProjectDescription());
			}
		}
		IWorkspaceRunnable build = new IWorkspaceRunnable() {

			@Override
			public void run(IProgressMonitor pm) throws CoreException {
				try {
					SubMonitor submon = SubMonitor.convert(pm, "", 1);
					p.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, submon.newChild(1));
				} finally {

					if (pm != null) {
						pm.done();
					}
				}
			}
		};
		try {
			SubMonitor submon = SubMonitor.convert(monitor, "", 1);
			// Build failures are logged rather than thrown, so the launch goes on after a failed
			// build.
			ResourcesPlugin.getWorkspace().run(build, submon.newChild(1));
		} catch (CoreException e) {
			BBTDebugCore.log(e.getStatus());

		}
		// False tells the launch framework not to build again, since the build already ran above.
		return false;
	}


	@Override
	protected Sequence getFinalLaunchSequence(ILaunchConfigurationWorkingCopy config, Map<String, Object> attributes, QDEDSFLaunch launch, RequestMonitorWithProgress pm) {
		return new BBTDSFFinalLaunchSequence(launch.getSession(), attributes, launch, launch.getSessionType(), pm, fToolDelegates, config);
	}


	@Override
	protected IDsfDebugServicesFactory createQNXServiceFactory(IQDELaunch launch) {
		// A launch that getLaunch flagged as debug-attach, such as a debug launch of a headless
		// entry point, gets DEBUGATTACH services even though its own session type is the one for
		// debug mode.
		boolean likeDebugAttach = (launch instanceof QDEDSFLaunch && ((QDEDSFLaunch)launch).isDebugAttach());
		return new BBTDSFGdbDebugServiceFactory(getGdbVersion(), launch, (likeDebugAttach ? QDELaunchSessionType.DEBUGATTACH : launch.getSessionType()));
	}




	@Override
	public void launch(ILaunchConfiguration config, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		// The base launch is given this non-persistent copy rather than config.
		ILaunchConfigurationWorkingCopy configCopy = NonPersistentLaunchConfigurationWorkingCopy.create(config);
		// Only the upload values "upload_only" and "package_only" switch off running the program;
		// an absent attribute (default "") or any other value needs a launch.
		if ("upload_only".equals(CDebugUtils.getAttribute(configCopy.getAttributes(), "com.alrarix.tools.ide.bbt.debug.core.upload", "")) ||
				"package_only".equals(CDebugUtils.getAttribute(configCopy.getAttributes(), "com.alrarix.tools.ide.bbt.debug.core.upload", ""))) {

			setNeedLaunch(false);  // If only uploading or packaging, skip launching.
		} else {
			setNeedLaunch(true);
		}
		if ("debugAttach".equals(mode)) {
			// we never want to attach to qconn - filter out qconn process
			((IQDELaunch)launch).setRemoteProcessSelectionFilter(new Predicate<Object>() {
				@Override
				public boolean apply(Object element) {
					if (element instanceof ITargetDataElement) {
						String name = ((ITargetDataElement)element).getName();
						if (name != null && (name.substring(name.lastIndexOf("/") + 1)).equals("qconn")) {
							return false;
						}
					}
					return true;
				}
			});
		}

		super.launch(configCopy, mode, launch, monitor);
	}

	@Override
	protected void checkConnectionStatus(ILaunchWithTarget launch) throws CoreException, OperationCanceledException {
		// Connecting is skipped for package-only runs; see BBTDebugUIUtils.
		BBTDebugUIUtils.checkConnectionStatus(launch);
	}


	/**
	 * The unsuffixed build config id attribute and the program name are brought in line with the
	 * resolved configuration and entry point, and the working copy is saved only when one of them
	 * changed.
	 */
	private void checkActiveProgramName(ILaunchConfiguration config, String mode) throws CoreException {
		boolean dirty = false;
		ILaunchConfigurationWorkingCopy configCopy = config.getWorkingCopy();

		ICConfigurationDescription activeBuildConfig = getActiveBuildConfig(config, mode);
		// With no resolvable configuration the id becomes "", which also skips the program-name
		// sync below.
		String buildConfigId = activeBuildConfig == null ? "" : activeBuildConfig.getId();
		String orgBuildConfigId = configCopy.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_BUILD_CONFIG_ID , "");
		if (!orgBuildConfigId.equals(buildConfigId)) {
			configCopy.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_BUILD_CONFIG_ID , buildConfigId);
			dirty = true;
		}


		String nameFromPackage = null;
		if (!buildConfigId.isEmpty()) {
			BlackBerryEntryPoint ep = BBTLaunchUtils.getEntryPoint(configCopy);
			if (ep != null) {
				nameFromPackage = ep.getBinaryPath();
				if (nameFromPackage != null) {
					String nameFromLaunch = configCopy.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, (String)null);
					// When the entry point's binary path differs from the stored program name, the
					// entry point id is written along with it, so the two attributes stay paired.
					if (!nameFromPackage.equals(nameFromLaunch)) {
						configCopy.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, nameFromPackage);
						configCopy.setAttribute("com.alrarix.tools.ide.bbt.debug.ui.BBTLaunch.ENTRY_POINT_ATTR", ep.getEntryPointId()); // also store the entry point Id behind.
						dirty = true;
					}
				}
			}
		}
		if (dirty) {
			configCopy.doSave();
			BBTUtil.updateSolibPath(configCopy);
		}

	}

	/**
	 * Resolves the same way as buildForLaunch, returning null when there is no C project, IProject
	 * or descriptor.
	 */
	private ICConfigurationDescription getActiveBuildConfig(ILaunchConfiguration configuration, String mode) throws CoreException {
		ICProject cProject = CDebugUtils.getCProject(configuration);
		if (cProject == null) {
			return null;
		}

		IProject p = cProject.getProject();
		if (p == null) {
			return null;
		}

		ILaunchConfigurationDescriptor configDesc = LaunchToolBarManager.getInstance().getDescriptorFromLaunchConfiguration(configuration);
		if (configDesc != null) {
			return getActiveBuildConfig(configuration, p, mode, configDesc.getActiveLaunchTarget());
		}
		return null;
	}


	@Override
	protected QDELaunchSessionType getSessionType(String mode) {
		// debugAttach maps to its own session type, and every other mode falls through to the base
		// mapping.
		if ("debugAttach".equals(mode) ) {

			return QDELaunchSessionType.DEBUGATTACH;
		}
		return super.getSessionType(mode);
	}

	@Override
	public ILaunch getLaunch(ILaunchConfiguration configuration, String mode) throws CoreException {
		// The saved configuration is synced before the launch object is created from it.
		checkActiveProgramName(configuration, mode);
		BBTDSFLaunch launch =  new BBTDSFLaunch (configuration, mode, null, getSessionType(mode));
		initializeLaunch(launch, configuration);
		BlackBerryEntryPoint ep = BBTLaunchUtils.getEntryPoint(configuration);

		boolean isAttachOnStartAttribute = configuration.getAttribute("com.alrarix.tools.ide.bbt.debug.ui.BBTLaunch.ATTACH_ON_STARTUP_ATTR", false);
		// Attach is used only in debug mode with an entry point that is headless or has
		// attach-on-startup set; run mode never attaches.
		launch.setDebugAttach(ILaunchManager.DEBUG_MODE.equals(mode) &&
				ep != null &&
				(ep.isHeadless() || isAttachOnStartAttribute));  // Then we use attach mode under the hood.

		return launch;
	}

	@Override
	public boolean preLaunchCheck(final ILaunchConfiguration configuration, String mode, IProgressMonitor monitor) throws CoreException {
		// The device state check only applies to launches that need a target.
		if (launch.isTargetRequired()) {
			final BBTLaunchConfigurationDescriptor descriptor = (BBTLaunchConfigurationDescriptor) LaunchToolBarManager.getInstance().getDescriptorFromLaunchConfiguration(configuration);
			if (descriptor == null) {
				throw new CoreException(new Status(IStatus.ERROR, "com.alrarix.tools.ide.bbt.debug.ui", NLS.bind("Could not find launch configuration descriptor for launch configuration \"{0}\"", configuration)));
			}

			final IDeviceState deviceState= DeviceStateManager.getInstance().getDeviceState(descriptor.getActiveLaunchTarget());
			ILaunchMode launchMode = DebugPlugin.getDefault().getLaunchManager().getLaunchMode(mode);

			if(!deviceState.canLaunch(launchMode)) {
				// syncExec blocks until the dialog closes, and the one-element array carries its
				// return code out of the runnable; any result other than OK cancels the monitor
				// and stops the launch.
				final int[] result = new int[1];
				DisplayUtil.getDisplay().syncExec(new Runnable() {
                    @Override
                    public void run() {
                		DevicePropertiesDialog dlg = new DevicePropertiesDialog(deviceState, launchMode);
                		result[0] = dlg.open();
                    }
                });

    			if (result[0] != IDialogConstants.OK_ID) {
    				monitor.setCanceled(true);
    				return false;
    			}
			}
			// now set the qnx.current.runtime for tasks that need to know
            QNXIdePlugin.setQnxCurrentRuntime(deviceState.getDeviceRuntimeVersionString());

		}
		// The base class checks still run after the device checks pass.
		return super.preLaunchCheck(configuration, mode, monitor);
	}
	/**
	 * Runs the base class launch checks only, skipping the device state check
	 * done by {@link #preLaunchCheck(ILaunchConfiguration, String, IProgressMonitor)}.
	 */
	public boolean preLaunchCheckFromBuild(final ILaunchConfiguration configuration, String mode, IProgressMonitor monitor) throws CoreException {
		return super.preLaunchCheck(configuration, mode, monitor);
	}



}
