/*
 * Attaches a QDebugInjector to the console of each live QNXProcess whose system process is a
 * BlackBerryTabletOSProcess, but only while the "deviceLog.injectQdebugToConsole" preference is
 * on. Preference changes go through setActive: turning it on subscribes to debug events and covers
 * processes already running, and turning it off unsubscribes and disposes every injector. After
 * that, handleDebugEvents adds an injector on CREATE and disposes it on TERMINATE. The injector
 * map is guarded by its own lock, which is shared by the preference path and the debug event
 * thread. Call dispose to detach from the preferences and release all injectors.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import com.alrarix.tools.ide.bbt.debug.core.internal.launch.BlackBerryTabletOSProcess;
import com.alrarix.tools.ide.bbt.debug.internal.ui.log.preferences.DeviceLogPreferences;
import com.alrarix.tools.ide.bbt.debug.ui.internal.BBTDebugUI;
import com.alrarix.tools.ide.qde.debug.internal.core.QNXProcess;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.internal.ui.views.console.ProcessConsole;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IOConsole;

public class QDebugInjectionManager implements IPropertyChangeListener, IDebugEventSetListener {
	/**
	 * Written only inside setActive; read by handleDebugEvents under the activeInjectors lock, so
	 * a CREATE event sees the current on/off state.
	 */
	private volatile boolean isActive = false;
	
	/**
	 * Holds at most one injector per process, and the process object is the key; every read and
	 * write synchronizes on this map.
	 */
	private Map<QNXProcess,QDebugInjector> activeInjectors = new HashMap<QNXProcess,QDebugInjector>();
	
	public QDebugInjectionManager() {
		setActive(DeviceLogPreferences.getBooleanProperty("deviceLog.injectQdebugToConsole"));
		DeviceLogPreferences.addPropertyChangeListener(this);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Other preference keys are ignored, and so is a new value that is not a Boolean, such as
		// null.
		if ("deviceLog.injectQdebugToConsole".equals(event.getProperty())) {
			if (event.getNewValue() instanceof Boolean) {
				setActive((Boolean)event.getNewValue());
			}
		}
	}

	
	/**
	 * Tries to blitz any resources we have allocated
	 */
	public void dispose() {
		DeviceLogPreferences.removePropertyChangeListener(this);
		setActive(false);
	}
	
	/**
	 * Synchronized on this, so on/off transitions never interleave; asking for the state already
	 * in effect does nothing.
	 */
	private synchronized void setActive(boolean beActive) {
		if (beActive && !isActive) {
			isActive = true;
			// The listener is registered before the scan, so a process created during the scan
			// still gets a CREATE; the containsKey checks stop it from getting a second injector.
			DebugPlugin.getDefault().addDebugEventListener(this);
			for (IProcess proc : DebugPlugin.getDefault().getLaunchManager().getProcesses()) {
				// A process that has already terminated sends no TERMINATE event, so it gets none.
				if (proc instanceof QNXProcess && !proc.isTerminated()) {
					QNXProcess qnxProcess = (QNXProcess)proc;
					if (qnxProcess.getSystemProcess() instanceof BlackBerryTabletOSProcess) {
						BlackBerryTabletOSProcess bbosProcess = (BlackBerryTabletOSProcess)qnxProcess.getSystemProcess();
						IOConsole console = findConsole(qnxProcess);
						if (console != null) {
							synchronized(activeInjectors) {
								// Guards against a CREATE event that has already added an injector
								// for this process.
								if (!activeInjectors.containsKey(qnxProcess)) {
									try {
										QDebugInjector injector = new QDebugInjector(bbosProcess,console);
										activeInjectors.put(qnxProcess, injector);
									} catch (IOException e) {
										// If the injector cannot be built, the process simply
										// stays without one.
										BBTDebugUI.log(e);
									}
								}
							}
						} else {
							BBTDebugUI.log(new RuntimeException("Unable to find console for process "+qnxProcess.getLabel()));
						}
					}
				}
			}
		} else if (!beActive && isActive) {
			// A CREATE event already being dispatched may still arrive after the listener is
			// removed. It checks isActive under the same lock, so it adds no injector after the clear.
			DebugPlugin.getDefault().removeDebugEventListener(this);
			synchronized(activeInjectors) {
				isActive = false;
				for (QDebugInjector injector : activeInjectors.values()) {
					injector.dispose();
				}
				activeInjectors.clear();
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.IDebugEventSetListener#handleDebugEvents(org.eclipse.debug.core.DebugEvent[])
	 */
	public void handleDebugEvents(DebugEvent[] events) {
		for (DebugEvent event : events) {
			if (event.getSource() instanceof QNXProcess) {
				QNXProcess qnxProcess = (QNXProcess)event.getSource();
				if (event.getKind() == DebugEvent.CREATE) {
					IOConsole console = findConsole(qnxProcess);
					if (console != null) {
						if (qnxProcess.getSystemProcess() instanceof BlackBerryTabletOSProcess) {
							BlackBerryTabletOSProcess bbosProcess = (BlackBerryTabletOSProcess)qnxProcess.getSystemProcess();
							synchronized(activeInjectors) {
								if (isActive && !activeInjectors.containsKey(qnxProcess)) {
									try {
										QDebugInjector injector = new QDebugInjector(bbosProcess,console);
										activeInjectors.put(qnxProcess, injector);
									} catch (IOException e) {
										BBTDebugUI.log(e);
									}
								}
							}
						}
					} else {
						BBTDebugUI.log(new RuntimeException("Unable to find console for process "+qnxProcess.getLabel()));
					}
				} else if (event.getKind() == DebugEvent.TERMINATE) {
					synchronized(activeInjectors) {
						QDebugInjector injector = activeInjectors.remove(qnxProcess);
						if (injector != null) {
							injector.dispose();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Compares processes by identity across all registered consoles; if several match, the last
	 * one wins, and it returns null when none does.
	 */
	private static IOConsole findConsole(IProcess process) {
		ProcessConsole console = null;
		for (IConsole cn : ConsolePlugin.getDefault().getConsoleManager().getConsoles()) {
			if (cn instanceof ProcessConsole) {
				ProcessConsole processConsole = (ProcessConsole)cn;
				if (processConsole.getProcess() == process) {
					console = processConsole;
				}
			}
		}
		return console;
	}

}
