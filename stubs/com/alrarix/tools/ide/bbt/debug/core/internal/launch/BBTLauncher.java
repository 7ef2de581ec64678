/*
 * Stand-in for the host's tablet debug core plug-in (not served): packages, installs and starts
 * the application of a launch. The device is not rebuilt: packaging and installing do no work, and
 * starting gives the launch a process for the application that runs nothing.
 */
package com.alrarix.tools.ide.bbt.debug.core.internal.launch;

import com.alrarix.tools.bbt.core.sdk.BlackBerryEntryPoint;
import com.alrarix.tools.ide.bbt.debug.core.IJobDisplayer;
import com.alrarix.tools.ide.qde.debug.internal.core.QNXProcess;
import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDEDSFLaunch;
import com.alrarix.tools.ide.target.core.ITargetConnection;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.osgi.util.NLS;

public class BBTLauncher {
	private static final String PLUGIN_ID = "com.alrarix.tools.ide.bbt.debug.core"; //$NON-NLS-1$
	private final QDEDSFLaunch launch;
	private final ILaunchConfiguration config;
	private BlackBerryEntryPoint entryPoint;

	BBTLauncher(QDEDSFLaunch launch, ILaunchConfiguration config) {
		this.launch = launch;
		this.config = config;
	}

	/** Finds the entry point to package; fails when the build configuration has none. */
	public void init(IProgressMonitor monitor) throws CoreException {
		entryPoint = BBTLaunchUtils.getEntryPoint(config);
		if (entryPoint == null) {
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "No entry point is packaged for the build configuration")); //$NON-NLS-1$
		}
	}

	/**
	 * An error when the entry point's ELF machine does not suit the target's CPU attribute (x86 or
	 * arm); OK when either is unknown.
	 */
	public IStatus verifyArchitecture(IProgressMonitor monitor) throws CoreException {
		ITargetConnection target = launch.getTargetConnection();
		String cpu = target == null ? null : target.getAttribute("CPU"); //$NON-NLS-1$
		IProject project = BBTLaunchUtils.getProject(config);
		IFile binary = project == null ? null : project.getFile(entryPoint.getBinaryPath());
		String arch = null;
		if (binary != null && binary.exists()) {
			try (InputStream in = new FileInputStream(binary.getLocation().toFile())) {
				byte[] header = in.readNBytes(20);
				if (header.length == 20 && header[0] == 0x7f && header[1] == 'E' && header[2] == 'L' && header[3] == 'F') {
					int machine = header[5] == 2 ? (header[18] & 0xff) << 8 | header[19] & 0xff : (header[19] & 0xff) << 8 | header[18] & 0xff;
					arch = machine == 3 ? "x86" : machine == 40 ? "arm" : null; //$NON-NLS-1$ //$NON-NLS-2$
				}
			} catch (IOException e) {
				// an unreadable binary has no known machine
			}
		}
		if (cpu == null || arch == null || cpu.startsWith(arch)) {
			return Status.OK_STATUS;
		}
		return new Status(IStatus.ERROR, PLUGIN_ID, NLS.bind("{0} is built for {1}, but the device''s CPU is {2}.", //$NON-NLS-1$
				new Object[] { entryPoint.getBinaryPath(), arch, cpu }));
	}

	/** Starts the application unless the configuration only packages or only installs it. */
	public void launch(IJobDisplayer displayer, IProgressMonitor monitor) throws CoreException {
		String upload = config.getAttribute(BBTLaunchConfigurationAttributes.UPLOAD, ""); //$NON-NLS-1$
		if (!"package_only".equals(upload) && !"upload_only".equals(upload)) { //$NON-NLS-1$ //$NON-NLS-2$
			new QNXProcess(launch, new BlackBerryTabletOSProcess(launch, entryPoint.getEntryPointId()),
					entryPoint.getEntryPointId(), null);
		}
	}
}
