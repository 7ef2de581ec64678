/*
 * Runs a DSF launch as an ordered list of steps, each a public @Execute method that
 * ReflectionSequence calls by name. The steps check the target connection, create and initialize a
 * launcher, check the device and binary architecture, launch, resolve a process ID for attach,
 * release the application on the target and set how gdb handles SIGTERM. They sit alongside
 * inherited steps named in the same list. The constructor reads the upload attribute, and
 * package_only or upload_only mode reduces the top-level order to launcher initialization plus
 * launch. Later steps share the launcher and progress monitor that stepInitBBTLauncher creates,
 * and most failing steps call fLaunch.cleanup() and put an error status on the request monitor.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.alrarix.tools.ide.bbt.debug.core.IJobDisplayer;
import com.alrarix.tools.ide.bbt.debug.core.internal.launch.BBTLaunchUtils;
import com.alrarix.tools.ide.bbt.debug.core.internal.launch.BBTLauncher;
import com.alrarix.tools.ide.bbt.debug.ui.internal.BBTDebugUI;
import com.alrarix.tools.ide.qde.debug.core.launch.IQDELaunchToolDelegate;
import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDEDSFLaunch;
import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDELaunchSessionType;
import com.alrarix.tools.ide.qde.internal.ui.launch.dsf.QDEDSFFinalLaunchSequence;
import com.alrarix.tools.ide.target.core.ITargetConnection;

import java.util.List;
import java.util.Map;

import org.eclipse.cdt.debug.core.CDebugUtils;
import org.eclipse.cdt.dsf.concurrent.DataRequestMonitor;
import org.eclipse.cdt.dsf.concurrent.ReflectionSequence;
import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.concurrent.RequestMonitorWithProgress;
import org.eclipse.cdt.dsf.mi.service.command.commands.CLICommand;
import org.eclipse.cdt.dsf.mi.service.command.output.MIInfo;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

@SuppressWarnings("restriction")
public class BBTDSFFinalLaunchSequence extends QDEDSFFinalLaunchSequence implements IJobDisplayer { 
	
	private String[] fBBTSteps = new String[] {
			"stepCheckTargetConnection",
			"stepInitializeQDEDSFFinalLaunchSequence",
			"stepSetExecutable",
			"stepInitBBTLauncher",
			"stepVerifyDeviceAndBinaryArchitecture",
			"stepLaunch",
			"stepGetProcessIDRemoteAttach",
			"stepNotifyDelegatePreRelease",
			"stepStartQNXSession",
			"stepAttachToProcessRemote",
			"stepReleaseApplicationOnTarget",
			"stepAttachToProcessRemoteAttach",
			"stepSetSIGTERMDefault",
			"stepNotifyDelegatePostRelease",
	};
	
	/**
	 * Reduced order for package_only or upload_only: no target check, debugger session or attach,
	 * only creating the launcher and running stepLaunch.
	 */
	private String[] fBBTPackageOrUploadOnlySteps = new String[] {
			"stepInitBBTLauncher",
			"stepLaunch"
	};
	
	/**
	 * Null until stepInitBBTLauncher runs; stepVerifyDeviceAndBinaryArchitecture and stepLaunch
	 * dereference it.
	 */
	public BBTLauncher launcher;
	/**
	 * Holds 100 units; init, architecture check and launch take 10, 20 and 70 of them, which adds
	 * up to 100.
	 */
	private SubMonitor progress;
	private boolean isPackageOrUploadOnly;
	
	public BBTDSFFinalLaunchSequence(DsfSession session, Map<String, Object> attributes, QDEDSFLaunch launch,
			QDELaunchSessionType sessionType, RequestMonitorWithProgress pm, List<IQDELaunchToolDelegate> toolDelegates,
			ILaunchConfigurationWorkingCopy config) {
		super(session, attributes, launch, sessionType, pm, toolDelegates, config);
		// A missing attribute yields the empty default, which matches neither mode, so the full
		// step list applies.
		String uploadMode = CDebugUtils.getAttribute(attributes, "com.alrarix.tools.ide.bbt.debug.core.upload", "");
		isPackageOrUploadOnly = "package_only".equals(uploadMode) || 
				"upload_only".equals(uploadMode);
	}

	public String[] getQNXSteps() {
		if(isPackageOrUploadOnly)
			return fBBTPackageOrUploadOnlySteps;
		else
			return fBBTSteps;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.cdt.dsf.concurrent.ReflectionSequence#getExecutionOrder(java.lang.String)
	 */
	@Override
	protected String[] getExecutionOrder(String group) {
		/*
		 * When package or upload only, skip overriden launch sequence
		 */
		if(GROUP_TOP_LEVEL.equals(group) && isPackageOrUploadOnly)
			return getQNXSteps();
		else 
			return super.getExecutionOrder(group);
	}

	/**
	 * When isTargetRequired is false the connection is never queried and the step just completes.
	 */
	@Execute
	public void stepCheckTargetConnection(final RequestMonitor requestMonitor) {
		try {
			if(fLaunch.isTargetRequired()) {
				ITargetConnection conn = fLaunch.getTargetConnection();
				if(!conn.isConnected()) {
					throw new CoreException(new Status(IStatus.ERROR, "com.alrarix.tools.ide.bbt.debug.core", "Target is not connected"));
				}
			}
		} catch (CoreException e) {
			// Cleanup runs before the error status is set, so the launch is torn down even though
			// the sequence stops here.
			fLaunch.cleanup();
			requestMonitor.setStatus(new Status(IStatus.ERROR, "com.alrarix.tools.ide.bbt.debug.core", -1, e.getMessage(), e));
		} finally {
			// In finally, so the monitor completes on both the success and the error path.
			requestMonitor.done();
		}
	}

	/**
	 * Initialize BBT Launcher
	 * @param requestMonitor
	 */
	@Execute
	public void stepInitBBTLauncher(final RequestMonitor requestMonitor) {

		// Created here, not in the constructor, which is why this step must come before the
		// architecture check and launch in any order.
		progress = SubMonitor.convert(fProgressMonitor, 100);

		try {
			// Call a one time initialization routine for doing any set up necessary for the launch sequence.
			launcher = BBTLaunchUtils.getBBTLauncher(fLaunch, fConfiguration, fLaunch.getLaunchMode(), fToolDelegates);
			launcher.init(progress.newChild(10));

		} catch (OperationCanceledException e) {
			// Cancellation marks the monitor canceled rather than failed; the return still passes
			// through finally, so done is called.
			requestMonitor.cancel();
			fLaunch.cleanup();
			return;
		} catch (final CoreException e) {
			fLaunch.cleanup();
			requestMonitor.setStatus(new Status(IStatus.ERROR, "com.alrarix.tools.ide.bbt.debug.core", -1, e.getLocalizedMessage(), e));
			return;
		} finally {
			requestMonitor.done();
		}
	}

	/**
	 * Check architecture of device and binary
	 * @param requestMonitor
	 */
	@Execute
	public void stepVerifyDeviceAndBinaryArchitecture(final RequestMonitor requestMonitor) {
		try {
			// Takes 20 progress units and relies on the launcher set up in stepInitBBTLauncher.
			BBTDebugUIUtils.verifyArchitecture(launcher, progress.newChild(20));
		} catch (OperationCanceledException e) {
			requestMonitor.cancel();
			fLaunch.cleanup();
			return;
		} catch (final CoreException e) {
			fLaunch.cleanup();
			requestMonitor.setStatus(new Status(IStatus.ERROR, "com.alrarix.tools.ide.bbt.debug.core", -1, e.getLocalizedMessage(), e));
			return;
		} finally {
			requestMonitor.done();
		}
	}

	/**
	 * Prepares and downloads the binary producing an inferior (launch) or a
	 * running process (attach).
	 * 
	 * @param requestMonitor
	 */
	@Execute
	public void stepLaunch(final RequestMonitor requestMonitor) {

		/*
		 * Do not run on attach or serial
		 */
		if (fAttach || fProfileAttach || fSerial) {
			// Attach, profile-attach and serial launches never call the launcher here.
			requestMonitor.done();
			return;
		}

		try {
			// Passes this sequence as the launcher's first argument; it implements IJobDisplayer
			// through showJobInDialog.
			launcher.launch(this, progress.newChild(70));
			if (fLaunch.isDebugAttach()) {
				// Setting fAttach after launching makes the later stepGetProcessIDRemoteAttach
				// look up a pid, and makes stepReleaseApplicationOnTarget and
				// stepSetSIGTERMDefault skip.
				fAttach = true;
			}
		} catch (OperationCanceledException e) {
			requestMonitor.cancel();
			fLaunch.cleanup();
			return;
		} catch (final CoreException e) {
			fLaunch.cleanup();
			// The message is fixed; the underlying CoreException is kept as the cause.
			requestMonitor.setStatus(new Status(IStatus.ERROR, "com.alrarix.tools.ide.bbt.debug.core", -1, 
					"Cannot prepare and download the binary", e));
			return;
		} finally {
			requestMonitor.done();
		}
	}
	
	/**
	 * Release the application previously loaded on the target system
	 * @param requestMonitor
	 */
	@Execute
	public void stepReleaseApplicationOnTarget(final RequestMonitor requestMonitor) {
		try {
			/*
			 * Do not run on attach
			 */
			if (fAttach || fProfileAttach || fSerial)
				return;
			// RUNRELEASE sessions return without releasing; finally still completes the monitor.
			if(fSessionType == QDELaunchSessionType.RUNRELEASE)
				return;
			BBTLaunchUtils.releaseApplicationOnTarget(fLaunch);
		} catch(CoreException e) {
			// A release failure is only logged, with no error status, so the sequence continues.
			BBTDebugUI.log(e);
			return;
		} finally {
			requestMonitor.done();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.alrarix.tools.ide.qde.internal.ui.launch.dsf.QDEDSFFinalLaunchSequence#stepNotifyDelegatePostRelease(org.eclipse.cdt.dsf.concurrent.RequestMonitor)
	 */
	@Override
	@Execute
	public void stepNotifyDelegatePostRelease(RequestMonitor requestMonitor) {
		super.stepNotifyDelegatePostRelease(requestMonitor);
	}

	/*
	 * Tell gdb neither to stop nor to print when the process receives SIGTERM.
	 */
	@Execute
	public void stepSetSIGTERMDefault(final RequestMonitor requestMonitor) {
		/*
		 * Do not run on attach, serial or run mode
		 */
		if (fAttach || fProfileAttach || fSerial || fisRunMode) {
			requestMonitor.done();
			return;
		}
		// The DataRequestMonitor wraps this step's monitor and completes it when gdb answers the
		// CLI command, so no done call follows.
		fCommandControl.queueCommand(new CLICommand<MIInfo>(fCommandControl.getContext(), "handle SIGTERM nostop noprint"),
			new DataRequestMonitor<MIInfo>(getExecutor(), requestMonitor));		
	}
	
	@Execute
	public void stepGetProcessIDRemoteAttach(RequestMonitor requestMonitor) {
		// Stays true unless the prompt job is scheduled, which then owns completing the monitor.
		boolean closeMonitor=true;
		
		try {
			// for attach launches use the configured pid, or prompt the user to select the process to attach to
			if (fAttach || fProfileAttach) {
				int pid = BBTLaunchUtils.getAttachPid(fConfiguration, fLaunch);
				// -1 means no pid is configured, so the user is asked through a background job;
				// otherwise the configured pid is stored directly.
				if (pid == -1) {
					new PromptForRemoteProcessJob(this, "Prompt for remote process", new DataRequestMonitor<Integer>(getExecutor(), requestMonitor) {
						@Override
						protected void handleSuccess() {
							int processID = getData();
							// A result of -1 from the prompt means no process was chosen, which
							// gives an error status instead of a pid.
							if(processID != -1)
								fLaunch.setTargetProcessId(processID);
							else
								requestMonitor.setStatus(new Status(IStatus.ERROR, "com.alrarix.tools.ide.qde.debug.core", -1, "Cannot get remote process id", null));
							requestMonitor.done();
						}
					}).schedule();	
					closeMonitor=false;
				}
				else fLaunch.setTargetProcessId(pid);
			}
		} catch(CoreException e) {
			fLaunch.cleanup();
			requestMonitor.setStatus(new Status(IStatus.ERROR, "com.alrarix.tools.ide.qde.debug.core", -1, "Failed to get remote process id", e));
			return;
		} finally {
			// when the prompt job was scheduled, it completes the monitor itself
			if(closeMonitor)
				requestMonitor.done();
		}
	}
	
	@Override
	public void showJobInDialog(Job job) {		
		// The dialog is opened asynchronously on the display thread, since SWT shells must be used
		// there; without an active window or shell the job is not shown.
		final IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getDisplay().asyncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow activeWindow = workbench.getActiveWorkbenchWindow();
				if (activeWindow == null)
					return;
				Shell activeShell = activeWindow.getShell();
				if (activeShell != null) {							
					IProgressService progressService = workbench.getProgressService();						
					progressService.showInDialog(activeShell, job);
				}								
			}				
		});	
	}
	
}
