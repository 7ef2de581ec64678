/*
 * Stand-in for CDT's DSF (not served): makes the debug services of a session.
 */
package org.eclipse.cdt.dsf.debug.service;

import org.eclipse.cdt.dsf.service.DsfSession;

public interface IDsfDebugServicesFactory {
	/** The service of that type for the session, or null when the factory offers none. */
	<V> V createService(Class<V> clazz, DsfSession session, Object... optionalArguments);
}
