/*
 * Stand-in for the host's test runner plug-in (not served): the test runner's part in a launch.
 * The tests run on the device, which is not rebuilt, so it adds nothing to the launch.
 */
package com.alrarix.tools.ide.testrunner.ui.launch;

import com.alrarix.tools.ide.qde.debug.core.launch.IQDELaunchToolDelegate;

public class TestRunnerLaunch implements IQDELaunchToolDelegate {
}
