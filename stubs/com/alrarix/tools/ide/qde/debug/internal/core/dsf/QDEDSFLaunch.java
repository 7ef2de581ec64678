/*
 * Stand-in for the host's QNX debug core plug-in (not served): a DSF launch on a target. It holds its
 * processes and debug targets, its DSF session (whose executor runs work at once), the target of its
 * configuration's tool bar entry and the process id it debugs.
 */
package com.alrarix.tools.ide.qde.debug.internal.core.dsf;

import com.alrarix.tools.ide.debug.core.ILaunchConfigurationDescriptor;
import com.alrarix.tools.ide.debug.core.LaunchToolBarManager;
import com.alrarix.tools.ide.qde.debug.core.launch.IQDELaunch;
import com.alrarix.tools.ide.target.core.ITargetConnection;
import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.ISourceLocator;

public class QDEDSFLaunch extends PlatformObject implements IQDELaunch {
	private final ILaunchConfiguration configuration;
	private final String mode;
	private ISourceLocator locator;
	private final QDELaunchSessionType sessionType;
	/**
	 * Each task given to this session's executor runs at once on the calling thread. A CDT DSF
	 * session's executor instead queues work for its own dispatch thread.
	 */
	private final DsfSession session = new DsfSession(Runnable::run);
	private final ITargetConnection target;
	private final List<IProcess> processes = new CopyOnWriteArrayList<IProcess>();
	private final List<IDebugTarget> debugTargets = new CopyOnWriteArrayList<IDebugTarget>();
	private final Map<String, String> attributes = new HashMap<String, String>();
	private boolean terminated;
	private boolean debugAttach;
	private int targetProcessId = -1;
	private Predicate<Object> processFilter;
	private IDsfDebugServicesFactory serviceFactory;

	public QDEDSFLaunch(ILaunchConfiguration launchConfiguration, String mode, ISourceLocator locator, QDELaunchSessionType sessionType) {
		this.configuration = launchConfiguration;
		this.mode = mode;
		this.locator = locator;
		this.sessionType = sessionType;
		ILaunchConfigurationDescriptor descriptor = LaunchToolBarManager.getInstance().getDescriptorFromLaunchConfiguration(launchConfiguration);
		target = descriptor == null ? null : descriptor.getActiveLaunchTarget();
	}

	public DsfSession getSession() {
		return session;
	}

	public QDELaunchSessionType getSessionType() {
		return sessionType;
	}

	/** A launch on a remote target needs the target; subclasses name the launches that do not. */
	public boolean isTargetRequired() {
		return true;
	}

	public ITargetConnection getTargetConnection() {
		return target;
	}

	/** A debug launch that attaches to the started process instead of starting it under gdb. */
	public boolean isDebugAttach() {
		return debugAttach;
	}

	public void setDebugAttach(boolean debugAttach) {
		this.debugAttach = debugAttach;
	}

	public int getTargetProcessId() {
		return targetProcessId;
	}

	public void setTargetProcessId(int pid) {
		targetProcessId = pid;
	}

	public void setRemoteProcessSelectionFilter(Predicate<Object> filter) {
		processFilter = filter;
	}

	public Predicate<Object> getRemoteProcessSelectionFilter() {
		return processFilter;
	}

	public IDsfDebugServicesFactory getServiceFactory() {
		return serviceFactory;
	}

	public void setServiceFactory(IDsfDebugServicesFactory factory) {
		serviceFactory = factory;
	}

	/** Ends what a failed launch left running. */
	public void cleanup() {
		try {
			terminate();
		} catch (DebugException e) {
			// the launch is given up anyway
		}
	}

	public Object[] getChildren() {
		List<Object> children = new ArrayList<Object>(debugTargets);
		children.addAll(processes);
		return children.toArray();
	}

	public boolean hasChildren() {
		return getChildren().length > 0;
	}

	public IDebugTarget getDebugTarget() {
		return debugTargets.isEmpty() ? null : debugTargets.get(0);
	}

	public IDebugTarget[] getDebugTargets() {
		return debugTargets.toArray(new IDebugTarget[0]);
	}

	public void addDebugTarget(IDebugTarget target) {
		debugTargets.add(target);
	}

	public void removeDebugTarget(IDebugTarget target) {
		debugTargets.remove(target);
	}

	public IProcess[] getProcesses() {
		return processes.toArray(new IProcess[0]);
	}

	public void addProcess(IProcess process) {
		processes.add(process);
	}

	public void removeProcess(IProcess process) {
		processes.remove(process);
	}

	public ISourceLocator getSourceLocator() {
		return locator;
	}

	public void setSourceLocator(ISourceLocator sourceLocator) {
		locator = sourceLocator;
	}

	public String getLaunchMode() {
		return mode;
	}

	public ILaunchConfiguration getLaunchConfiguration() {
		return configuration;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public String getAttribute(String key) {
		return attributes.get(key);
	}

	public boolean canTerminate() {
		return !isTerminated();
	}

	/** Terminated once terminate() ran, or once all of its processes and debug targets ended. */
	public boolean isTerminated() {
		if (terminated) {
			return true;
		}
		for (IProcess process : processes) {
			if (!process.isTerminated()) {
				return false;
			}
		}
		for (IDebugTarget target : debugTargets) {
			if (!target.isTerminated()) {
				return false;
			}
		}
		return hasChildren();
	}

	public void terminate() throws DebugException {
		terminated = true;
		for (IDebugTarget target : debugTargets) {
			if (target.canTerminate()) {
				target.terminate();
			}
		}
		for (IProcess process : processes) {
			if (process.canTerminate()) {
				process.terminate();
			}
		}
	}
}
