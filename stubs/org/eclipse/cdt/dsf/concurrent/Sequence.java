/*
 * Stand-in for CDT's DSF (not served): runs its steps one after another, each once the previous one
 * completed its request monitor; an error or cancel stops it. The sequence's own request monitor is
 * completed at the end with the outcome.
 */
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.Executor;

import org.eclipse.core.runtime.IStatus;

public abstract class Sequence implements Runnable {
	public abstract static class Step {
		public abstract void execute(RequestMonitor rm);
	}

	private final Executor executor;
	private final RequestMonitor requestMonitor;
	private Step[] steps;

	public Sequence(Executor executor, RequestMonitor rm) {
		this.executor = executor;
		this.requestMonitor = rm;
	}

	public Executor getExecutor() {
		return executor;
	}

	protected abstract Step[] getSteps();

	public void run() {
		steps = getSteps();
		executeStep(0);
	}

	private void executeStep(final int index) {
		if (index == steps.length || requestMonitor.isCanceled()) {
			requestMonitor.done();
			return;
		}
		steps[index].execute(new RequestMonitor(executor, null) {
			@Override
			protected void handleCompleted() {
				if (isCanceled() || getStatus().getSeverity() == IStatus.CANCEL) {
					requestMonitor.cancel();
					requestMonitor.done();
				} else if (getStatus().getSeverity() == IStatus.ERROR) {
					requestMonitor.setStatus(getStatus());
					requestMonitor.done();
				} else {
					executeStep(index + 1);
				}
			}
		});
	}
}
