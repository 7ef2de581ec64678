/*
 * Stand-in for CDT's DSF (not served): the completion callback of an asynchronous request. done()
 * completes it once, running handleCompleted() on the executor; by default the outcome (success,
 * error status or cancel) is handed on to the parent monitor.
 */
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.Executor;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class RequestMonitor {
	private final Executor executor;
	private final RequestMonitor parent;
	private IStatus status = Status.OK_STATUS;
	private boolean canceled;
	private boolean done;

	public RequestMonitor(Executor executor, RequestMonitor parentRequestMonitor) {
		this.executor = executor;
		this.parent = parentRequestMonitor;
	}

	public void setStatus(IStatus status) {
		this.status = status;
	}

	public IStatus getStatus() {
		return status;
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled || (parent != null && parent.isCanceled());
	}

	/** Neither canceled nor failed (an error or cancel status). */
	public boolean isSuccess() {
		return !isCanceled() && status.getSeverity() < IStatus.ERROR;
	}

	/** Completes the request; later calls do nothing. */
	public void done() {
		synchronized (this) {
			if (done) {
				return;
			}
			done = true;
		}
		executor.execute(this::handleCompleted);
	}

	protected void handleCompleted() {
		if (isSuccess()) {
			handleSuccess();
		} else {
			handleFailure();
		}
	}

	protected void handleSuccess() {
		if (parent != null) {
			parent.done();
		}
	}

	protected void handleFailure() {
		if (parent != null) {
			if (isCanceled()) {
				parent.cancel();
			}
			parent.setStatus(status);
			parent.done();
		}
	}
}
