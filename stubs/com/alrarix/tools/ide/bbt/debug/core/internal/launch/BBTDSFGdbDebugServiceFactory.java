/*
 * Stand-in for the host's tablet debug core plug-in (not served): the factory of a tablet launch's
 * GDB debug services. GDB is not rebuilt: it offers only a stand-in of gdb's command control.
 */
package com.alrarix.tools.ide.bbt.debug.core.internal.launch;

import com.alrarix.tools.ide.qde.debug.core.launch.IQDELaunch;
import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDELaunchSessionType;

import org.eclipse.cdt.dsf.debug.service.IDsfDebugServicesFactory;
import org.eclipse.cdt.dsf.gdb.service.command.GDBControl;
import org.eclipse.cdt.dsf.gdb.service.command.IGDBControl;
import org.eclipse.cdt.dsf.service.DsfSession;

public class BBTDSFGdbDebugServiceFactory implements IDsfDebugServicesFactory {
	private final QDELaunchSessionType sessionType;
	private final GDBControl control = new GDBControl();

	public BBTDSFGdbDebugServiceFactory(String gdbVersion, IQDELaunch launch, QDELaunchSessionType sessionType) {
		this.sessionType = sessionType;
	}

	/** The kind of session the services are made for. */
	public QDELaunchSessionType getSessionType() {
		return sessionType;
	}

	public <V> V createService(Class<V> clazz, DsfSession session, Object... optionalArguments) {
		return clazz == IGDBControl.class ? clazz.cast(control) : null;
	}
}
