/*
 * Stand-in for CDT's launch plug-in (not served): its messages.
 */
package org.eclipse.cdt.launch.internal.ui;

public class LaunchMessages {
	public static String CoreFileLaunchDelegate_No_Corefile_selected = "No core file selected"; //$NON-NLS-1$
	public static String CoreFileLaunchDelegate_Corefile_not_readable = "Core file does not exist or is not readable."; //$NON-NLS-1$
}
