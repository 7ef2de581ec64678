package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import org.eclipse.debug.ui.EnvironmentTab;

/**
 * Environment tab of BBT launch configurations: the variables the application is started with,
 * appended to the device's environment (the tab groups default to appending).
 */
public class BBTEnvironmentTab extends EnvironmentTab {
}
