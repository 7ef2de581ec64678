/*
 * Keeps the running plug-in instance in a static field that the constructor sets and stop clears.
 * Between start and stop it owns a device log console manager and a qDebug() injection manager.
 * The static helpers build error statuses, log through the instance's log, and find the active
 * workbench shell or a usable display. Logging goes through getDefault, so it fails with a
 * NullPointerException before the plug-in is constructed or after it has stopped.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal;

import com.alrarix.tools.ide.bbt.debug.internal.ui.log.DeviceLogConsoleManager;
import com.alrarix.tools.ide.bbt.debug.internal.ui.log.QDebugInjectionManager;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator. It starts the device log console manager and the qDebug() injection
 * manager, and stops them again.
 */
public class BBTDebugUI extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.alrarix.tools.ide.bbt.debug.ui"; //$NON-NLS-1$

	private static BBTDebugUI plugin;

	private DeviceLogConsoleManager deviceLogManager;
	private QDebugInjectionManager qdebugInjectionManager;

	public BBTDebugUI() {
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		// The superclass is started first, so the bundle is fully started before either manager is
		// created.
		super.start(context);
		deviceLogManager = new DeviceLogConsoleManager();
		deviceLogManager.startup();
		qdebugInjectionManager = new QDebugInjectionManager();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// The managers are shut down while the static field still holds this instance, so
		// getDefault keeps returning it during their shutdown.
		deviceLogManager.shutdown();
		qdebugInjectionManager.dispose();
		plugin = null;
		super.stop(context);
	}

	public static BBTDebugUI getDefault() {
		return plugin;
	}

	public DeviceLogConsoleManager getDeviceLogManager() {
		return deviceLogManager;
	}

	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		// Images are looked up in the registry by these keys, and each file is loaded through this
		// class's resource lookup.
		reg.put("deviceLogIcon", ImageDescriptor.createFromFile(BBTDebugUI.class, "/icons/device_log.png")); //$NON-NLS-1$ //$NON-NLS-2$
		reg.put("img_icon_missing", ImageDescriptor.createFromFile(BBTDebugUI.class, "/icons/icon_missing.png")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static IStatus getStatus(String message) {
		return new Status(IStatus.ERROR, PLUGIN_ID, message);
	}

	public static void log(IStatus status) {
		getDefault().getLog().log(status);
	}

	public static void log(Throwable e) {
		log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
	}

	public static Shell getActiveWorkbenchShell() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// Null when there is no active workbench window, as on a thread other than the UI thread.
		return window != null ? window.getShell() : null;
	}

	/** The current thread's display, else the default one. */
	public static Display getStandardDisplay() {
		// Display.getCurrent is null on a thread without a display, and Display.getDefault then
		// returns the default display, creating it if none exists.
		Display display = Display.getCurrent();
		return display != null ? display : Display.getDefault();
	}
}
