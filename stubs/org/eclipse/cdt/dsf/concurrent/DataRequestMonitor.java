/*
 * Stand-in for CDT's DSF (not served): a request monitor that carries the request's result.
 */
package org.eclipse.cdt.dsf.concurrent;

import java.util.concurrent.Executor;

public class DataRequestMonitor<V> extends RequestMonitor {
	private V data;

	public DataRequestMonitor(Executor executor, RequestMonitor parentRequestMonitor) {
		super(executor, parentRequestMonitor);
	}

	public void setData(V data) {
		this.data = data;
	}

	public V getData() {
		return data;
	}
}
