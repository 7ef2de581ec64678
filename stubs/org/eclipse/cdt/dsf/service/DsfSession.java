/*
 * Stand-in for CDT's DSF (not served): a debug session and the executor its work runs on.
 */
package org.eclipse.cdt.dsf.service;

import java.util.concurrent.Executor;

public class DsfSession {
	private final Executor executor;

	public DsfSession(Executor executor) {
		this.executor = executor;
	}

	public Executor getExecutor() {
		return executor;
	}
}
