/*
 * Stand-in for CDT's DSF (not served): a request monitor tied to a progress monitor; cancelling the
 * progress monitor cancels the request.
 */
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.Executor;

import org.eclipse.core.runtime.IProgressMonitor;

public class RequestMonitorWithProgress extends RequestMonitor {
	private final IProgressMonitor progressMonitor;

	public RequestMonitorWithProgress(Executor executor, IProgressMonitor progressMonitor) {
		super(executor, null);
		this.progressMonitor = progressMonitor;
	}

	public IProgressMonitor getProgressMonitor() {
		return progressMonitor;
	}

	@Override
	public boolean isCanceled() {
		return super.isCanceled() || progressMonitor.isCanceled();
	}
}
