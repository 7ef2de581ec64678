/*
 * Stand-in for the host's tablet debug core plug-in (not served): shows a launch's job to the user.
 */
package com.alrarix.tools.ide.bbt.debug.core;

import org.eclipse.core.runtime.jobs.Job;

public interface IJobDisplayer {
	void showJobInDialog(Job job);
}
