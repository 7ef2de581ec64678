package com.alrarix.tools.ide.bbt.debug.internal.ui.log.preferences;

import com.alrarix.tools.ide.bbt.debug.ui.internal.BBTDebugUI;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;

/**
 * The device log's preferences, kept in the plug-in's preference store. Changes made here reach the
 * listeners with Boolean values. "deviceLog.injectQdebugToConsole" is on by default, since the
 * plug-in has no control that switches it on.
 */
public class DeviceLogPreferences {

	static {
		getStore().setDefault("deviceLog.injectQdebugToConsole", true); //$NON-NLS-1$
	}

	private static IPreferenceStore getStore() {
		return BBTDebugUI.getDefault().getPreferenceStore();
	}

	public static boolean getBooleanProperty(String name) {
		return getStore().getBoolean(name);
	}

	public static void setProperty(String name, boolean value) {
		getStore().setValue(name, value);
	}

	public static void addPropertyChangeListener(IPropertyChangeListener listener) {
		getStore().addPropertyChangeListener(listener);
	}

	public static void removePropertyChangeListener(IPropertyChangeListener listener) {
		getStore().removePropertyChangeListener(listener);
	}
}
