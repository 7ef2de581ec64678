/*
 * Stand-in for the host's QNX debug core plug-in (not served): the kind of session a launch runs.
 */
package com.alrarix.tools.ide.qde.debug.internal.core.dsf;

public enum QDELaunchSessionType {
	RUN, DEBUG, PROFILE, RUNRELEASE, DEBUGATTACH, PROFILEATTACH, DEBUGCORE, DEBUGSERIAL
}
