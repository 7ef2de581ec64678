/*
 * Stand-in for the host's tablet debug core plug-in (not served): launch helpers. The device is not
 * rebuilt, so nothing here does device work.
 */
package com.alrarix.tools.ide.bbt.debug.core.internal.launch;

import com.alrarix.tools.bbt.core.model.BlackBerryTabletXML;
import com.alrarix.tools.bbt.core.packaging.BBTAsset;
import com.alrarix.tools.bbt.core.sdk.BlackBerryEntryPoint;
import com.alrarix.tools.bbt.core.sdk.IBBTConfiguration;
import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;
import com.alrarix.tools.ide.bbt.core.BBTNativeSDK;
import com.alrarix.tools.ide.bbt.target.core.internal.BBTTargetDescriptor;
import com.alrarix.tools.ide.bbt.target.core.internal.BBTTargetUtil;
import com.alrarix.tools.ide.debug.core.ILaunchWithTarget;
import com.alrarix.tools.ide.qde.debug.core.launch.IQDELaunchToolDelegate;
import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDEDSFLaunch;

import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;

public class BBTLaunchUtils {
	/** The project's packaging descriptor model, as the native SDK reads it; null without one. */
	public static BlackBerryTabletXML getBlackBerryTabletXML(IProject project) {
		IBlackBerryTabletSDKDescriptor sdk = IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK(BBTNativeSDK.KIND, project);
		return sdk == null ? null : sdk.getBlackBerryTabletXML(project);
	}

	/** The file-system location of the entry point packaged for the build configuration, or null. */
	public static String getPackagedLaunchProgramPath(String configName, IProject project) {
		BBTAsset asset = getEntryPointAsset(configName, project);
		return asset == null ? null : project.getLocation().append(asset.getPath()).toOSString();
	}

	/** The entry point packaged for the configuration's project and build configuration, or null. */
	public static BlackBerryEntryPoint getEntryPoint(ILaunchConfiguration config) throws CoreException {
		IProject project = getProject(config);
		ICProjectDescription description = project == null ? null : CCorePlugin.getDefault().getProjectDescription(project);
		ICConfigurationDescription buildConfig = description == null ? null
				: description.getConfigurationById(config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_BUILD_CONFIG_ID, "")); //$NON-NLS-1$
		BBTAsset asset = buildConfig == null ? null : getEntryPointAsset(buildConfig.getName(), project);
		return asset == null ? null
				: new BlackBerryEntryPoint(asset.getPath(), asset.getName(), asset.getType() == BBTAsset.BBTAssetType.HEADLESS_ENTRY_POINT);
	}

	public static BBTLauncher getBBTLauncher(QDEDSFLaunch launch, ILaunchConfiguration config, String mode,
			List<? extends IQDELaunchToolDelegate> toolDelegates) {
		return new BBTLauncher(launch, config);
	}

	/** The process id the configuration names to attach to; -1 when it names none. */
	public static int getAttachPid(ILaunchConfiguration config, QDEDSFLaunch launch) throws CoreException {
		return config.getAttribute("org.eclipse.cdt.launch.ATTACH_PROCESS_ID", -1); //$NON-NLS-1$
	}

	/** The application holds no device-side hold in this stand-in, so there is nothing to release. */
	public static void releaseApplicationOnTarget(QDEDSFLaunch launch) throws CoreException {
	}

	public static void connectToTarget(ILaunchWithTarget launch, BBTTargetDescriptor descriptor, IProgressMonitor monitor) throws CoreException {
		BBTTargetUtil.connectToTarget(launch.getTargetConnection(), monitor);
	}

	/** The configuration's project, or null when it names none. */
	static IProject getProject(ILaunchConfiguration config) throws CoreException {
		String name = config.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""); //$NON-NLS-1$
		return name.isEmpty() ? null : ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	private static BBTAsset getEntryPointAsset(String configName, IProject project) {
		BlackBerryTabletXML xml = getBlackBerryTabletXML(project);
		IBBTConfiguration config = xml == null ? null : xml.getConfiguration().getChild(configName);
		return config == null ? null : config.getEntryPoint();
	}
}
