/*
 * Stand-in for the host's tablet debug core plug-in (not served): the factory of a tablet launch's
 * GDB debug services. GDB's services are not rebuilt, so it offers none.
 */
package com.alrarix.tools.ide.bbt.debug.core.internal.launch;

import com.alrarix.tools.ide.qde.debug.core.launch.IQDELaunch;
import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDELaunchSessionType;

import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.service.DsfSession;

public class BBTDSFGdbDebugServiceFactory implements IDsfDebugServicesFactory {
	private final QDELaunchSessionType sessionType;

	public BBTDSFGdbDebugServiceFactory(String gdbVersion, IQDELaunch launch, QDELaunchSessionType sessionType) {
		this.sessionType = sessionType;
	}

	/** The kind of session the services are made for. */
	public QDELaunchSessionType getSessionType() {
		return sessionType;
	}

	public <V> V createService(Class<V> clazz, DsfSession session, Object... optionalArguments) {
		return null;
	}
}
