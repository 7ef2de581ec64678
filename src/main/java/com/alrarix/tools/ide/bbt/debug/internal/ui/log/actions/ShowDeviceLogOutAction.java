/*
 * Keeps a checked action in step with the boolean preference deviceLog.showOnLaunch in both
 * directions: the constructor reads it and subscribes to preference changes, property changes for
 * that key refresh the checked state, and run writes the checked state back. dispose must be
 * called to unsubscribe.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log.actions;

import com.alrarix.tools.ide.bbt.debug.internal.ui.log.preferences.DeviceLogPreferences;

import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * Toggles the preference that shows the device log when its content changes.
 */
public class ShowDeviceLogOutAction extends Action implements IPropertyChangeListener {

	public ShowDeviceLogOutAction() {
		super("Show Log When Content Changes");
		setId("com.alrarix.tools.ide.bbt.debug.ui.ShowLogWhenContentChangesAction");
		
		setImageDescriptor(DebugUITools.getImageDescriptor("IMG_ELCL_STANDARD_OUT"));
		
		update();
		
		DeviceLogPreferences.addPropertyChangeListener(this);
	}
	
	public void propertyChange(PropertyChangeEvent event) {
		if ("deviceLog.showOnLaunch".equals(event.getProperty())) {
			update();
		}
    }
	
	private void update() {
		setChecked(DeviceLogPreferences.getBooleanProperty("deviceLog.showOnLaunch"));
	}
	
	public void run() {
		// The listener is removed while writing so this action's own change does not come back as
		// an event and call update.
		DeviceLogPreferences.removePropertyChangeListener(this);
		DeviceLogPreferences.setProperty("deviceLog.showOnLaunch", isChecked());
		DeviceLogPreferences.addPropertyChangeListener(this);
	}

	public void dispose() {
		DeviceLogPreferences.removePropertyChangeListener(this);
	}
}
