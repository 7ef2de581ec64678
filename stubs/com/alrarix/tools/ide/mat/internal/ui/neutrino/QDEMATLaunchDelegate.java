/*
 * Stand-in for the host's memory analysis plug-in (not served): the memory analysis tool's part in
 * a launch. The analysis runs on the device, which is not rebuilt, so it adds nothing to the launch.
 */
package com.alrarix.tools.ide.mat.internal.ui.neutrino;

import com.alrarix.tools.ide.qde.debug.core.launch.IQDELaunchToolDelegate;

public class QDEMATLaunchDelegate implements IQDELaunchToolDelegate {
}
