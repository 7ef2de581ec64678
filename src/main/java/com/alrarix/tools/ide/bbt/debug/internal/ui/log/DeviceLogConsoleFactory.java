/*
 * Console factory that asks the plugin's device log manager to open the device log console.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import com.alrarix.tools.ide.bbt.debug.ui.internal.BBTDebugUI;

import org.eclipse.ui.console.IConsoleFactory;

public class DeviceLogConsoleFactory implements IConsoleFactory
{
	@Override
	public void openConsole()
	{
		BBTDebugUI.getDefault().getDeviceLogManager().openConsole();
	}
}
