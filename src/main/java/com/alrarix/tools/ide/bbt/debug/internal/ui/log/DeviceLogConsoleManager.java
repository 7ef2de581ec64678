/*
 * Keeps one device log console per target connection and opens it on request or when a BlackBerry
 * Tablet OS process is created. startup reads the show-on-launch preference, starts listening for
 * debug events when it is set, opens a console for an already running QNX launch, and then
 * subscribes to preference changes. shutdown undoes both subscriptions. Startup and preference
 * changes both go through one synchronized toggle, so the debug listener is registered at most
 * once. Every path ends in openConsole(connection, show), which reuses a matching console before
 * it creates a new one.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import com.alrarix.tools.bbt.core.targets.ITarget;
import com.alrarix.tools.bbt.internal.ui.targets.TargetSelectionBlock;
import com.alrarix.tools.ide.bbt.debug.core.internal.launch.BlackBerryTabletOSProcess;
import com.alrarix.tools.ide.bbt.debug.internal.ui.log.preferences.DeviceLogPreferences;
import com.alrarix.tools.ide.bbt.debug.ui.internal.BBTDebugUI;
import com.alrarix.tools.ide.qde.debug.core.launch.IQDELaunch;
import com.alrarix.tools.ide.qde.debug.internal.core.QNXProcess;
import com.alrarix.tools.ide.target.core.ITargetConnection;
import com.alrarix.tools.ide.target.core.ITargetRegistry;
import com.alrarix.tools.ide.target.core.TargetCorePlugin;

import java.util.Arrays;
import java.util.List;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;

public class DeviceLogConsoleManager implements IDebugEventSetListener, IPropertyChangeListener {

    /**
     * Modal picker that openConsole() uses when the registry holds more than one target; the
     * caller reads the choice through getTarget after open returns OK.
     */
    class TargetSelectionDialog extends Dialog {

        /**
         * Targets given to the selection block; openConsole() passes null here.
         */
        private List<ITarget> displayedTarget;
        /**
         * Created in createDialogArea, so getTarget and the OK listener depend on the dialog
         * contents having been built.
         */
        private TargetSelectionBlock block;

        protected TargetSelectionDialog(Shell parentShell, List<ITarget> displayedTargets) {
            super(parentShell);
            displayedTarget = displayedTargets;
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
         */
        @Override
        protected void configureShell(Shell newShell) {
            super.configureShell(newShell);
            newShell.setText("Select Target");
        }

        /**
         * Returns the first target the block reports as selected, or null when the block reports
         * none.
         */
        public ITarget getTarget() {
            if (!block.getTargets().isEmpty()) {
                return block.getTargets().get(0);
            }
            return null;
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
         */
        @Override
        protected Control createDialogArea(Composite parent) {
            Composite composite = new Composite(parent, SWT.NONE);
            composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            composite.setLayout(new GridLayout(1, false));
            block = new TargetSelectionBlock(
                    TargetSelectionBlock.Mode.LIST_SINGLE_SELECTION, null,
                    false, displayedTarget);
            // Every block event re-checks the selection, so OK is enabled exactly while the block
            // holds some target.
            block.addListener(new Listener() {
                public void handleEvent(Event event) {
                    getButton(Dialog.OK).setEnabled(!block.getTargets().isEmpty());
                }
            });
            return block.fillComposite(composite);
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
         */
        @Override
        protected Control createButtonBar(Composite parent) {
            Control result = super.createButtonBar(parent);
            // OK starts disabled and only the block listener enables it, so the user cannot
            // confirm before picking a target.
            getButton(Dialog.OK).setEnabled(false);
            return result;
        }

    }

    /**
     * True while this object is registered with DebugPlugin as an event listener; it is changed
     * only inside the synchronized setter.
     */
    private boolean listeningToDebugEvents = false;

    public void startup() {
        if (DeviceLogPreferences.getBooleanProperty("deviceLog.showOnLaunch")) {
            setListeningToDebugEvents(true);

            // Find the most recent launch that has a running QNX process
            IQDELaunch mostRecentLaunch = null;
            // Every process is scanned and each qualifying one overwrites the previous match, so
            // the kept launch belongs to the last QNX process in the launch manager's array.
            for (final IProcess process : DebugPlugin.getDefault().getLaunchManager().getProcesses()) {
                if (process instanceof QNXProcess) {
                    ILaunch launch = process.getLaunch();
                    if (launch instanceof IQDELaunch) {
                        mostRecentLaunch = (IQDELaunch)launch;
                    }
                }
            }

            // Found a launch, open the console without showing it
            if (mostRecentLaunch != null) {
                // false: the console is created and registered, but the console view is not
                // brought forward at startup.
                openConsole(mostRecentLaunch.getTargetConnection(), false);
            }
        }
        // Registered whether or not the preference is on, so turning it on later still starts
        // debug listening through propertyChange.
        DeviceLogPreferences.addPropertyChangeListener(this);
    }

    public void shutdown() {
        DeviceLogPreferences.removePropertyChangeListener(this);
        setListeningToDebugEvents(false);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only the show-on-launch key with a Boolean value toggles listening; other keys, or
        // values of another type, are ignored.
        if ("deviceLog.showOnLaunch".equals(event.getProperty()) &&
                event.getNewValue() instanceof Boolean ) {
            setListeningToDebugEvents(((Boolean)event.getNewValue()).booleanValue());
        }
    }

    /**
     * The flag check makes repeated calls with the same value no-ops; for example, startup passing
     * true and then a preference event carrying true adds the listener only once.
     */
    private synchronized void setListeningToDebugEvents(boolean listen) {
        if (listen && !listeningToDebugEvents) {
            DebugPlugin.getDefault().addDebugEventListener(this);
            listeningToDebugEvents = true;
        } else if (!listen && listeningToDebugEvents) {
            DebugPlugin.getDefault().removeDebugEventListener(this);
            listeningToDebugEvents = false;
        }
    }

    public void openConsole() {
        ITargetRegistry targetRegistry = TargetCorePlugin.getDefault().getTargetRegistry();
        ITargetConnection targetConnection = null;
        // Branches on the number of registered targets: one is used directly, none shows an error
        // sheet and opens nothing, and two or more ask the user through TargetSelectionDialog.
        List<ITargetConnection> allTargets = Arrays.asList(targetRegistry.getTargets());
        if (allTargets.size() == 1) {
            targetConnection = allTargets.iterator().next();
        } else if (allTargets.size() == 0) {
            Shell parent = BBTDebugUI.getActiveWorkbenchShell();
            MessageDialog.open(MessageDialog.ERROR, parent, "Open Device Log", "No devices found.", SWT.SHEET);
        } else {
            Shell parent = BBTDebugUI.getActiveWorkbenchShell();
            TargetSelectionDialog dialog = new TargetSelectionDialog(parent, null);
            int result = dialog.open();
            if (result == Dialog.OK){
                ITarget target = dialog.getTarget();
                // The dialog yields an ITarget, so the matching connection is looked up again in
                // the registry by the target's name.
                targetConnection =  TargetCorePlugin.getDefault().getTargetRegistry()
                        .getConnectionByName(target.getName());
            }
        }

        // Still null when no devices exist or the dialog was cancelled; an open started by the
        // user always brings the console view forward.
        if (targetConnection != null) {
            openConsole(targetConnection, true);
        }
    }

    public void openConsole(ITargetConnection targetConnection, boolean show) {
        // This check runs only when the JVM has assertions enabled.
        assert targetConnection != null : "targetConnection cannot be null"; //$NON-NLS-1$
        IConsoleManager consoleManager = ConsolePlugin.getDefault().getConsoleManager();
        DeviceLogConsole console = null;

        // Check for existing console
        for (IConsole runningConsole : consoleManager.getConsoles()) {
            if (runningConsole instanceof DeviceLogConsole) {
                DeviceLogConsole runningDeviceConsole = (DeviceLogConsole)runningConsole;
                if (runningDeviceConsole.getTargetConnection().equals(targetConnection)) {
                    console = runningDeviceConsole;
                }
            }
        }

        // Create a console if none exists
        if (console == null) {
            console = new DeviceLogConsole(targetConnection);
            consoleManager.addConsoles(new IConsole[] { console });
        }

        // Show the console
        if (show) {
            consoleManager.showConsoleView(console);
        }
    }

    @Override
    public void handleDebugEvents(DebugEvent[] events) {
        // Search for a create event on a BlackBerry Tablet OS process
        for (DebugEvent event : events) {
            // Only CREATE events from QNX processes whose system process is a
            // BlackBerryTabletOSProcess and whose launch is an IQDELaunch lead to an open.
            if (event.getSource() instanceof QNXProcess && event.getKind() == DebugEvent.CREATE) {
                QNXProcess process = (QNXProcess)event.getSource();
                if (process.getSystemProcess() instanceof BlackBerryTabletOSProcess) {
                    ILaunch launch = process.getLaunch();
                    if (launch instanceof IQDELaunch) {
                        final IQDELaunch qdeLaunch = (IQDELaunch)launch;
                        // Open the console in a display thread
                        BBTDebugUI.getStandardDisplay().asyncExec(new Runnable() {
                            @Override
                            public void run() {
                                openConsole(qdeLaunch.getTargetConnection(), false);
                            }
                        });
                        // Returns after the first match, so one batch of events opens at most one
                        // console even if it holds several qualifying creations.
                        return;
                    }
                }
            }
        }
    }

}
