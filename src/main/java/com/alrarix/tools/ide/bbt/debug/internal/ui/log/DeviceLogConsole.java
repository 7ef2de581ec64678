/*
 * Gathers log entries from a target's Slog2Service and keeps them for a single
 * DeviceLogConsolePage. startCollecting registers this console as a consumer from a background
 * Job. The service then delivers Slog2Events to processEvent. That method appends entries, reports
 * each one to two UniquePropertyTrackers (buffer set and buffer name), trims the oldest entries
 * and asks the page to refresh. "Collecting" means the service currently has this console as a
 * consumer. The resume and stop actions are toggled to match that state. init must be called to
 * begin collecting and dispose to end it. updateStatus turns lastError and the connection state
 * into the page's status line.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import com.alrarix.tools.ide.bbt.debug.internal.ui.log.actions.ClearOutputAction;
import com.alrarix.tools.ide.bbt.debug.internal.ui.log.actions.ResumeCollectionAction;
import com.alrarix.tools.ide.bbt.debug.internal.ui.log.actions.ShowDeviceLogOutAction;
import com.alrarix.tools.ide.bbt.debug.internal.ui.log.actions.StopCollectionAction;
import com.alrarix.tools.ide.bbt.debug.ui.internal.BBTDebugUI;
import com.alrarix.tools.ide.bbt.target.core.internal.log.ISlog2Listener;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Entry;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Event;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Service;
import com.alrarix.tools.ide.target.core.ITargetConnection;
import com.alrarix.tools.utils.IPropertyExtractor;

import java.io.IOException;
import java.net.SocketException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.ui.console.AbstractConsole;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleView;
import org.eclipse.ui.part.IPageBookViewPage;

public class DeviceLogConsole extends AbstractConsole implements IConsole, ISlog2Listener
{
    public static final String CONSOLE_TYPE_ID = "com.alrarix.tools.ide.bbt.debug.DeviceLog"; //$NON-NLS-1$
    /**
     * Trimming is driven by these two limits. The list may grow to 1,010,000 entries before it is
     * cut back to 1,000,000, so a trim happens about once per 10,000 new entries instead of on
     * every update.
     */
    private static final int maxEntries = 1000000;
    private static final int maxEntryBatchSize = 10000;

    /**
     * Used by uniqueBufferSetTracker to pull each entry's buffer-set name.
     */
    public static IPropertyExtractor<Slog2Entry, String> BUFFER_SET_EXTRACTOR = new IPropertyExtractor<Slog2Entry, String>()
    {
        @Override
        public String getValueFrom(Slog2Entry item)
        {
            return item.getBufferSet();
        }
    };

    /**
     * Used by uniqueBufferTracker to pull each entry's buffer name.
     */
    public static IPropertyExtractor<Slog2Entry, String> BUFFER_EXTRACTOR = new IPropertyExtractor<Slog2Entry, String>()
    {
        @Override
        public String getValueFrom(Slog2Entry item)
        {
            return item.getBufferName();
        }
    };

    /**
     * Stays null until the console view calls createPage, so every page call is guarded.
     */
    private DeviceLogConsolePage page;

    private final ResumeCollectionAction resumeAction;
    private final StopCollectionAction stopAction;
    private final ClearOutputAction clearAction;
    private final ShowDeviceLogOutAction autoShowAction;

    private final ITargetConnection targetConnection;
    private final Slog2Service sloginfo;
    /**
     * Non-null only after an ERROR or DONE event. startCollecting resets it to null, and while it
     * is set it takes priority in the status line.
     */
    private String lastError;
    private final List<Slog2Entry> entries;

    private final UniquePropertyTracker<Slog2Entry, String> uniqueBufferSetTracker;
    private final UniquePropertyTracker<Slog2Entry, String> uniqueBufferTracker;

    private Job connectJob;

    public DeviceLogConsole(ITargetConnection targetConnection)
    {
        super("Device Log [" + targetConnection.getName() + "]", BBTDebugUI.getDefault().getImageRegistry().getDescriptor("deviceLogIcon")); //$NON-NLS-1$ //$NON-NLS-2$

        this.targetConnection = targetConnection;
        // Wrapped as synchronized because the service appends entries from processEvent while the
        // page reads them.
        this.entries = Collections.synchronizedList(new LinkedList<Slog2Entry>());
        this.setType(CONSOLE_TYPE_ID);
        this.sloginfo = Slog2Service.getStream(targetConnection);

        this.uniqueBufferSetTracker = new UniquePropertyTracker<Slog2Entry, String>();
        uniqueBufferSetTracker.setPropertyExtractor(BUFFER_SET_EXTRACTOR);

        this.uniqueBufferTracker = new UniquePropertyTracker<Slog2Entry, String>();
        uniqueBufferTracker.setPropertyExtractor(BUFFER_EXTRACTOR);

        this.resumeAction = new ResumeCollectionAction(this);
        this.stopAction = new StopCollectionAction(this);
        this.clearAction = new ClearOutputAction(this);
        this.autoShowAction = new ShowDeviceLogOutAction();
    }

    public void init()
    {
        startCollecting();
    }

    public void dispose()
    {
        stopCollecting();
        autoShowAction.dispose();
    }

    /**
     * The status is chosen in priority order: the stored error, then connected with or without
     * entries, then disconnected.
     */
    private void updateStatus()
    {
        // no page has been created yet, nothing to show the status on
        if (page == null) {
            return;
        }

        if (lastError != null) {
            page.setStatus(lastError, IMessageProvider.ERROR);
        } else if (isCollecting()) {
            if (entries.size() == 0) {
                page.setStatus("Connected, awaiting first event...", IMessageProvider.INFORMATION);
            } else {
                page.setStatus("Connected", IMessageProvider.INFORMATION);
            }
        } else {
            page.setStatus("Disconnected", IMessageProvider.INFORMATION);
        }
    }

    private void startCollecting()
    {
        // Stopping first cancels any pending connect job and removes an existing registration, so
        // there is never more than one consumer registration.
        stopCollecting();

        lastError = null;
        clearOutput();

        resumeAction.setEnabled(false);
        stopAction.setEnabled(true);

        connectJob = new Job("Connecting to log service on " + targetConnection.getName()) {
            @Override
            protected IStatus run(IProgressMonitor monitor)
            {
                IStatus status = null;
                try {
                    // addConsumer can block and throw IOException, which is why it runs inside a
                    // Job and not on the calling thread.
                    sloginfo.addConsumer(DeviceLogConsole.this, monitor);
                    status = Status.OK_STATUS;
                } catch (IOException e) {
                    status = new Status(IStatus.ERROR, "com.alrarix.tools.ide.bbt.debug.ui", e.getMessage(), e);
                }

                // Cleared so that a later stopCollecting does not cancel a job that has already
                // finished.
                connectJob = null;

                if (status == Status.OK_STATUS) {
                    if (page != null) {
                        // The job runs off the UI thread, so the page is enabled and updated
                        // through the display's asyncExec.
                        page.getControl().getDisplay().asyncExec(new Runnable() {
                            @Override
                            public void run() {
                                page.setEnabled(true);
                                updateStatus();
                            }
                        });
                    }
                } else {
                    // On failure this re-enables the resume action and disables stop. The status
                    // line is left unchanged because no consumer was registered.
                    stopCollecting();
                }

                return status;
            }
        };

        connectJob.schedule();
    }

    private void stopCollecting()
    {
        if (connectJob != null) {
            connectJob.cancel();
            connectJob = null;
        }

        // Removal and the status update happen only when a registration exists. Cancelling a job
        // that has not connected yet leaves the status as it was.
        if (sloginfo.hasConsumer(this)) {
            sloginfo.removeConsumer(this);
            if (page != null) {
                updateStatus();
            }
        }

        resumeAction.setEnabled(true);
        stopAction.setEnabled(false);
    }

    public boolean isCollecting()
    {
        return sloginfo.hasConsumer(this);
    }

    public void setCollecting(boolean collect)
    {
        if (collect) {
            startCollecting();
        } else {
            stopCollecting();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void processEvent(Slog2Event event)
    {
        switch (event.getType()) {
            case UPDATE:
            {
                // Captured before adding so that the first batch can move the status from
                // "awaiting first event" to "Connected".
                boolean wasEmpty = entries.size() == 0;
                List<Slog2Entry> newEntries = (List<Slog2Entry>)event.getData();
                entries.addAll(newEntries);
                for (Slog2Entry entry: newEntries) {
                    // Every added entry is reported to both trackers, so their value sets stay in
                    // step with the list.
                    uniqueBufferSetTracker.notifyEntryAdded(entry);
                    uniqueBufferTracker.notifyEntryAdded(entry);
                }

                if (entries.size() > maxEntries + maxEntryBatchSize) {
                    while (entries.size() > maxEntries) {
                        // Removes from the head, which holds the oldest entries. Each dropped
                        // entry is reported so its value can leave the trackers once no entries
                        // use it.
                        Slog2Entry dropped = entries.remove(0);
                        uniqueBufferSetTracker.notifyEntryRemoved(dropped);
                        uniqueBufferTracker.notifyEntryRemoved(dropped);
                    }
                }

                if (page != null) {
                    // Auto-show brings up the console view only for entries that the current table
                    // filters would display.
                    if (autoShowAction.isChecked() && anyEntriesMatchFilters(page.getTableViewer(), newEntries)) {
                        ConsolePlugin.getDefault().getConsoleManager().showConsoleView(this);
                    }

                    page.updateTable();
                    if (wasEmpty) {
                        updateStatus();
                    }
                }
                break;
            }

            case ERROR:
                // A SocketException is shown as a lost connection. Any other payload is shown
                // using its toString text.
                if (event.getData() instanceof SocketException) {
                    lastError = "Connection lost";
                } else {
                    lastError = "Error: " + event.getData().toString();
                }
                // lastError is set before stopping so that both status updates show the error and
                // not "Disconnected".
                stopCollecting();
                updateStatus();
                break;

            case DONE:
                // A DONE event is still reported as an error, because the stream is expected to
                // run until it is stopped.
                lastError = "Data stream terminated unexpectedly";
                stopCollecting();
                updateStatus();
                break;

            default:
                break;
        }
    }

    /**
     * Returns true when there are no filters. Otherwise it returns true if some entry is accepted
     * by every filter, that is, if the table would show it. The parent element passed to select is
     * null.
     */
    private static boolean anyEntriesMatchFilters(StructuredViewer viewer, List<Slog2Entry> entries)
    {
        ViewerFilter[] filters = viewer.getFilters();

        if (filters.length > 0) {
            for (Slog2Entry entry: entries) {
                boolean visible = true;
                for (ViewerFilter filter: filters) {
                    // The short-circuit stops asking later filters once one filter has rejected
                    // the entry.
                    visible = visible && filter.select(viewer, null, entry);
                }
                if (visible) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public void clearOutput()
    {
        // The trackers are reset together with the list so that the combos drop values that no
        // entries use any more.
        entries.clear();
        uniqueBufferSetTracker.notifyEntriesCleared();
        uniqueBufferTracker.notifyEntriesCleared();

        if (page != null) {
            page.clearOutput();
            updateStatus();
        }
    }

    @Override
    public IPageBookViewPage createPage(IConsoleView view)
    {
        // One page per console is expected. A second request logs an error and returns the
        // existing page.
        if (page == null) {
            page = new DeviceLogConsolePage(this, view);
        } else {
            BBTDebugUI.log(new Status(IStatus.ERROR, "com.alrarix.tools.ide.bbt.debug.ui", "Not expected to create page twice"));
        }
        return page;
    }

    public ITargetConnection getTargetConnection()
    {
        return targetConnection;
    }

    public List<Slog2Entry> getLogEntries()
    {
        // Returns the live synchronized list itself, so callers that iterate over it should
        // synchronize on it.
        return entries;
    }

    public UniquePropertyTracker<Slog2Entry, String> getUniqueBufferSetTracker()
    {
        return uniqueBufferSetTracker;
    }

    public UniquePropertyTracker<Slog2Entry, String> getUniqueBufferTracker()
    {
        return uniqueBufferTracker;
    }

    public ResumeCollectionAction getResumeAction()
    {
        return resumeAction;
    }

    public StopCollectionAction getStopAction()
    {
        return stopAction;
    }

    public ClearOutputAction getClearAction()
    {
        return clearAction;
    }

    public ShowDeviceLogOutAction getAutoShowAction()
    {
        return autoShowAction;
    }
}
