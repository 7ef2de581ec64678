package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.ILaunchShortcut;

/**
 * BBT launch shortcut that opens the matching launch configuration
 * instead of launching it directly.
 */
public class BBTLaunchShortcutDiag extends BBTLaunchShortcut implements ILaunchShortcut {
    /**
     * Opens the launch configuration matching the given elements in the given mode, if one is found.
     */
    @Override
	public void launch(Object[] elements, String mode) {
        // When searchLaunch returns null, nothing is opened or created.
        ILaunchConfiguration config = searchLaunch(elements, mode);
    	if (config != null) {
            openConfig(config, mode);
    	}
    }
}
