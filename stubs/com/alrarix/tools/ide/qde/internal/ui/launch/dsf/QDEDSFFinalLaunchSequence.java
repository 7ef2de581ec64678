/*
 * Stand-in for the host's QNX debug UI plug-in (not served): the last part of a DSF launch. Its steps
 * drive gdb (through the command control the launch's services factory gives) unless the launch runs
 * in run mode, and tell the tool delegates when the application is released.
 */
package com.alrarix.tools.ide.qde.internal.ui.launch.dsf;

import com.alrarix.tools.ide.qde.debug.core.launch.IQDELaunchToolDelegate;
import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDEDSFLaunch;
import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDELaunchSessionType;
import com.alrarix.tools.ide.target.core.model.ITargetProcess;
import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.ReflectionSequence;
import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.concurrent.RequestMonitorWithProgress;
import org.eclipse.cdt.dsf.gdb.service.command.IGDBControl;
import org.eclipse.cdt.dsf.mi.service.command.commands.CLICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class QDEDSFFinalLaunchSequence extends ReflectionSequence {
	private static final String PLUGIN_ID = "com.alrarix.tools.ide.qde.ui"; //$NON-NLS-1$

	/** Lets the user pick one of the target's processes (those the launch's filter passes); -1 when none is picked. */
	protected static class PromptForRemoteProcessJob extends Job {
		private final QDEDSFFinalLaunchSequence sequence;
		private final DataRequestMonitor<Integer> rm;

		public PromptForRemoteProcessJob(QDEDSFFinalLaunchSequence sequence, String name, DataRequestMonitor<Integer> rm) {
			super(name);
			this.sequence = sequence;
			this.rm = rm;
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			final List<ITargetProcess> processes = new ArrayList<ITargetProcess>();
			Predicate<Object> filter = sequence.fLaunch.getRemoteProcessSelectionFilter();
			for (ITargetProcess process : sequence.fLaunch.getTargetConnection().getTargetModel().getProcesses()) {
				if (filter == null || filter.apply(process)) {
					processes.add(process);
				}
			}
			final int[] pid = { -1 };
			Display.getDefault().syncExec(() -> {
				ElementListSelectionDialog dialog = new ElementListSelectionDialog(null, new LabelProvider() {
					@Override
					public String getText(Object element) {
						return ((ITargetProcess) element).getName() + " (" + ((ITargetProcess) element).getPid() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
					}
				});
				dialog.setTitle(getName());
				dialog.setMessage("Select the process to attach to:"); //$NON-NLS-1$
				dialog.setElements(processes.toArray());
				if (dialog.open() == Window.OK) {
					pid[0] = ((ITargetProcess) dialog.getFirstResult()).getPid();
				}
			});
			rm.setData(pid[0]);
			rm.done();
			return Status.OK_STATUS;
		}
	}

	protected final DsfSession fSession;
	protected final QDEDSFLaunch fLaunch;
	protected final QDELaunchSessionType fSessionType;
	protected final ILaunchConfigurationWorkingCopy fConfiguration;
	protected final List<IQDELaunchToolDelegate> fToolDelegates;
	protected final IProgressMonitor fProgressMonitor;
	protected boolean fAttach;
	protected boolean fProfileAttach;
	protected boolean fSerial;
	/** No debugger runs in run mode. */
	protected boolean fisRunMode;
	protected IGDBControl fCommandControl;

	public QDEDSFFinalLaunchSequence(DsfSession session, Map<String, Object> attributes, QDEDSFLaunch launch,
			QDELaunchSessionType sessionType, RequestMonitorWithProgress pm, List<IQDELaunchToolDelegate> toolDelegates,
			ILaunchConfigurationWorkingCopy config) {
		super(session.getExecutor(), pm);
		fSession = session;
		fLaunch = launch;
		fSessionType = sessionType;
		fConfiguration = config;
		fToolDelegates = toolDelegates;
		fProgressMonitor = pm.getProgressMonitor();
		fAttach = sessionType == QDELaunchSessionType.DEBUGATTACH;
		fProfileAttach = sessionType == QDELaunchSessionType.PROFILEATTACH;
		fSerial = sessionType == QDELaunchSessionType.DEBUGSERIAL;
		fisRunMode = ILaunchManager.RUN_MODE.equals(launch.getLaunchMode());
	}

	/** The steps of the sequence, in order. */
	public String[] getQNXSteps() {
		return new String[] { "stepInitializeQDEDSFFinalLaunchSequence", "stepSetExecutable", //$NON-NLS-1$ //$NON-NLS-2$
				"stepNotifyDelegatePreRelease", "stepStartQNXSession", "stepAttachToProcessRemote", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"stepAttachToProcessRemoteAttach", "stepNotifyDelegatePostRelease" }; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected String[] getExecutionOrder(String group) {
		return GROUP_TOP_LEVEL.equals(group) ? getQNXSteps() : null;
	}

	/** Takes gdb's command control from the launch's services factory; a debug launch fails without one. */
	@Execute
	public void stepInitializeQDEDSFFinalLaunchSequence(RequestMonitor rm) {
		if (!fisRunMode) {
			fCommandControl = fLaunch.getServiceFactory().createService(IGDBControl.class, fSession);
			if (fCommandControl == null) {
				rm.setStatus(new Status(IStatus.ERROR, PLUGIN_ID, "No debugger is available for this launch")); //$NON-NLS-1$
			}
		}
		rm.done();
	}

	@Execute
	public void stepSetExecutable(RequestMonitor rm) {
		try {
			queueCommand("file \"" + fConfiguration.getAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, "") + "\"", rm); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (CoreException e) {
			rm.setStatus(e.getStatus());
			rm.done();
		}
	}

	@Execute
	public void stepNotifyDelegatePreRelease(RequestMonitor rm) {
		notifyDelegates(true, rm);
	}

	/** Connects gdb to the launch's target. */
	@Execute
	public void stepStartQNXSession(RequestMonitor rm) {
		queueCommand("target qnx " + fLaunch.getTargetConnection().getName(), rm); //$NON-NLS-1$
	}

	/** Attaches gdb to the process the launch started. */
	@Execute
	public void stepAttachToProcessRemote(RequestMonitor rm) {
		if (fAttach || fProfileAttach) {
			rm.done();
			return;
		}
		queueCommand("attach " + fLaunch.getTargetProcessId(), rm); //$NON-NLS-1$
	}

	/** Attaches gdb to the process chosen for an attach launch. */
	@Execute
	public void stepAttachToProcessRemoteAttach(RequestMonitor rm) {
		if (!fAttach && !fProfileAttach) {
			rm.done();
			return;
		}
		queueCommand("attach " + fLaunch.getTargetProcessId(), rm); //$NON-NLS-1$
	}

	@Execute
	public void stepNotifyDelegatePostRelease(RequestMonitor rm) {
		notifyDelegates(false, rm);
	}

	private void queueCommand(String command, RequestMonitor rm) {
		if (fisRunMode) {
			rm.done();
			return;
		}
		fCommandControl.queueCommand(new CLICommand<MIInfo>(fCommandControl.getContext(), command), new DataRequestMonitor<MIInfo>(getExecutor(), rm));
	}

	private void notifyDelegates(boolean preRelease, RequestMonitor rm) {
		try {
			for (IQDELaunchToolDelegate delegate : fToolDelegates) {
				if (preRelease) {
					delegate.preRelease(fLaunch);
				} else {
					delegate.postRelease(fLaunch);
				}
			}
		} catch (CoreException e) {
			rm.setStatus(e.getStatus());
		}
		rm.done();
	}
}
