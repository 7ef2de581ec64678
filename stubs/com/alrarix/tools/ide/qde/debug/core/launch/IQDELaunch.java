/*
 * Stand-in for the host's QNX debug core plug-in (not served): a launch on a remote target.
 */
package com.alrarix.tools.ide.qde.debug.core.launch;

import com.alrarix.tools.ide.debug.core.ILaunchWithTarget;
import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDELaunchSessionType;
import com.google.common.base.Predicate;

public interface IQDELaunch extends ILaunchWithTarget {
	QDELaunchSessionType getSessionType();

	/** Limits the target processes offered when the user picks one to attach to. */
	void setRemoteProcessSelectionFilter(Predicate<Object> filter);

	Predicate<Object> getRemoteProcessSelectionFilter();
}
