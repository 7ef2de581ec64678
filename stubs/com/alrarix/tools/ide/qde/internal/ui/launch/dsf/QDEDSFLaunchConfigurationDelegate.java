/*
 * Stand-in for the host's QNX debug UI plug-in (not served): the DSF launch delegate. launch() gives
 * the launch its debug services factory and runs the final launch sequence on the launch's session,
 * waiting for it to end.
 */
package com.alrarix.tools.ide.qde.internal.ui.launch.dsf;

import com.alrarix.tools.ide.debug.core.ILaunchWithTarget;
import com.alrarix.tools.ide.qde.debug.core.launch.IQDELaunch;
import com.alrarix.tools.ide.qde.debug.core.launch.IQDELaunchToolDelegate;
import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDEDSFLaunch;
import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDELaunchSessionType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.eclipse.cdt.dsf.concurrent.RequestMonitorWithProgress;
import org.eclipse.cdt.dsf.concurrent.Sequence;
import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;

public abstract class QDEDSFLaunchConfigurationDelegate extends LaunchConfigurationDelegate {
	/** The launch being prepared, set by initializeLaunch. */
	protected QDEDSFLaunch launch;
	protected List<IQDELaunchToolDelegate> fToolDelegates = new ArrayList<IQDELaunchToolDelegate>();
	private boolean fNeedLaunch = true;

	protected void setToolDelegates(Iterable<? extends IQDELaunchToolDelegate> delegates) {
		fToolDelegates = new ArrayList<IQDELaunchToolDelegate>();
		for (IQDELaunchToolDelegate delegate : delegates) {
			fToolDelegates.add(delegate);
		}
	}

	/** False when the launch only prepares the application: the launch ends with its sequence. */
	protected void setNeedLaunch(boolean needLaunch) {
		fNeedLaunch = needLaunch;
	}

	protected QDELaunchSessionType getSessionType(String mode) {
		if (ILaunchManager.DEBUG_MODE.equals(mode)) {
			return QDELaunchSessionType.DEBUG;
		}
		return ILaunchManager.PROFILE_MODE.equals(mode) ? QDELaunchSessionType.PROFILE : QDELaunchSessionType.RUN;
	}

	/**
	 * Keeps the launch for the checks before launching. The tools the configuration names are the
	 * host's (profilers), which the stand-in does not hold: the launch starts with no tool delegate.
	 */
	protected void initializeLaunch(QDEDSFLaunch launch, ILaunchConfiguration configuration) {
		this.launch = launch;
		setToolDelegates(Collections.<IQDELaunchToolDelegate>emptyList());
	}

	/** Fails when the launch's target is not connected. */
	protected void checkConnectionStatus(ILaunchWithTarget launch) throws CoreException, OperationCanceledException {
		if (!launch.getTargetConnection().isConnected()) {
			throw new CoreException(new Status(IStatus.ERROR, "com.alrarix.tools.ide.qde.ui", "Target " + launch.getTargetConnection().getName() + " is not connected")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	@Override
	public boolean preLaunchCheck(ILaunchConfiguration configuration, String mode, IProgressMonitor monitor) throws CoreException {
		if (launch.isTargetRequired()) {
			checkConnectionStatus(launch);
		}
		return super.preLaunchCheck(configuration, mode, monitor);
	}

	/** The version gdb reports (last word of "gdb --version"), or null when gdb cannot run. */
	protected String getGdbVersion() {
		try {
			Process gdb = new ProcessBuilder("gdb", "--version").start(); //$NON-NLS-1$ //$NON-NLS-2$
			try (BufferedReader out = new BufferedReader(new InputStreamReader(gdb.getInputStream()))) {
				String line = out.readLine();
				return line == null ? null : line.substring(line.lastIndexOf(' ') + 1);
			}
		} catch (IOException e) {
			return null;
		}
	}

	protected abstract IDsfDebugServicesFactory createQNXServiceFactory(IQDELaunch launch);

	protected Sequence getFinalLaunchSequence(ILaunchConfigurationWorkingCopy config, Map<String, Object> attributes, QDEDSFLaunch launch, RequestMonitorWithProgress pm) {
		return new QDEDSFFinalLaunchSequence(launch.getSession(), attributes, launch, launch.getSessionType(), pm, fToolDelegates, config);
	}

	/** A cancelled sequence cancels the monitor; a failed one throws its status. */
	@Override
	public void launch(ILaunchConfiguration config, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		QDEDSFLaunch qdeLaunch = (QDEDSFLaunch) launch;
		qdeLaunch.setServiceFactory(createQNXServiceFactory(qdeLaunch));
		final CountDownLatch ended = new CountDownLatch(1);
		RequestMonitorWithProgress rm = new RequestMonitorWithProgress(qdeLaunch.getSession().getExecutor(), monitor) {
			@Override
			protected void handleCompleted() {
				ended.countDown();
			}
		};
		qdeLaunch.getSession().getExecutor().execute(getFinalLaunchSequence(config.getWorkingCopy(), config.getAttributes(), qdeLaunch, rm));
		try {
			ended.await();
		} catch (InterruptedException e) {
			rm.cancel();
		}
		if (rm.isCanceled()) {
			monitor.setCanceled(true);
		} else if (!rm.isSuccess()) {
			throw new CoreException(rm.getStatus());
		} else if (!fNeedLaunch) {
			qdeLaunch.terminate();
		}
	}
}
