/*
 * Shows a device log console's Slog2Entry list in a virtual SWT table, with a filter box, a search
 * box that highlights matches, a severity filter and a status line. init runs first and sets up
 * the copy handler, toolbar actions, view menu and context menu manager. createControl then builds
 * the widgets, creating the colors and the table before the filters and highlighters are attached
 * to them. The table's input is the console's own entry list, so every refresh redraws whatever
 * that list holds. updateTable queues its work with asyncExec and collapses a burst of calls into
 * one refresh.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import com.alrarix.tools.ide.bbt.debug.internal.ui.log.actions.CopyAction;
import com.alrarix.tools.ide.bbt.debug.internal.ui.log.actions.OpenLogFilterDialog;
import com.alrarix.tools.ide.bbt.debug.internal.ui.log.actions.ScrollLockAction;
import com.alrarix.tools.ide.bbt.debug.internal.ui.log.filter.PropertyMatchFilter;
import com.alrarix.tools.ide.bbt.debug.internal.ui.log.filter.SeverityLevelFilter;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Entry;
import com.alrarix.tools.utils.ui.core.DisplayUtil;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.console.IConsoleConstants;
import org.eclipse.ui.console.IConsoleView;
import org.eclipse.ui.console.actions.CloseConsoleAction;
import org.eclipse.ui.part.IPageBookViewPage;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.Page;

public class DeviceLogConsolePage extends Page implements IPageBookViewPage {

    /**
     * Id under which the context menu is registered with the page site, so other contributions can
     * add items to its additions group.
     */
    public static final String MENU_ID = "com.alrarix.tools.ide.bbt.debug.internal.ui.log.StreamMenu"; //$NON-NLS-1$

    /**
     * Id of a group marker inserted before the console's output group; every toolbar action of
     * this page is appended to it.
     */
    public static final String TOOLBAR_GROUP_ID = "com.alrarix.tools.ide.bbt.debug.internal.ui.log.StreamTools"; //$NON-NLS-1$

    /**
     * The user's search highlight is given a larger priority value than the severity highlights
     * when both are passed to HighlightManager.
     */
    private static final int USER_HIGHLIGHT_PRIORITY = 200;

    private static final int SEVERITY_HIGHLIGHT_PRIORITY = 100;

    /**
     * Supplies the entries, the toolbar actions and the collecting state.
     */
    private final DeviceLogConsole console;
    /**
     * Told about new content on each coalesced update.
     */
    private final IConsoleView view;

    private Composite frame;
    /**
     * Null until createControl runs; updateTable checks for this before queueing anything.
     */
    private TableViewer table;

    private StatusLine statusLine;

    // Scroll Lock control
    private boolean scrollLock;

    // Filtering and highlighting controls
    private IncrementalSearchPanel messageFilter;
    private IncrementalSearchPanel messageHighlighter;
    private SeverityLevelControl severityFilter;
    /**
     * The most recent runnable queued by updateTable; an earlier runnable compares itself with
     * this field and does nothing once it has been replaced.
     */
    private Runnable lastTableUpdate;
    /**
     * Shared by every column label provider and by the search panel, so severity row colors and
     * search matches go through one manager.
     */
    private HighlightManager highlightManager;

    // Buffer filters
    private final PropertyMatchFilter<Slog2Entry, String> bufferSetFilter;
    /**
     * Both filters get their property extractors in the constructor and are exposed through
     * getters.
     */
    private final PropertyMatchFilter<Slog2Entry, String> bufferFilter;

    /**
     * Built in init but attached to the table only in createControl, after the table exists.
     */
    private MenuManager contextMenuManager;

    // Severity highlight colors
    private Color errorColor;
    /**
     * Both colors are created in createControl and disposed together with the frame.
     */
    private Color warningColor;

    /**
     * Created in init; it gets its viewer in createControl once the table exists.
     */
    private CopyAction copyAction;

    public DeviceLogConsolePage(DeviceLogConsole console, IConsoleView view) {
        this.console = console;
        this.view = view;

        // Create buffer filters
        bufferSetFilter = new PropertyMatchFilter<Slog2Entry, String>();
        // Each filter reads its value from an entry through a static extractor on
        // DeviceLogConsole, one for the buffer set and one for the buffer name.
        bufferSetFilter.setPropertyExtractor(DeviceLogConsole.BUFFER_SET_EXTRACTOR);
        bufferFilter = new PropertyMatchFilter<Slog2Entry, String>();
        bufferFilter.setPropertyExtractor(DeviceLogConsole.BUFFER_EXTRACTOR);
    }

    public PropertyMatchFilter<Slog2Entry, String> getBufferFilter() {
        return bufferFilter;
    }

    public PropertyMatchFilter<Slog2Entry, String> getBufferSetFilter() {
        return bufferSetFilter;
    }

    public DeviceLogConsole getConsole() {
        return console;
    }

    public TableViewer getTableViewer() {
        return table;
    }

    @Override
    public void init(IPageSite site) {
        super.init(site);

        // Configure the page actions
        copyAction = new CopyAction();
        // Routes the workbench Copy command to this page's action, and updateActionBars applies
        // the change.
        site.getActionBars().setGlobalActionHandler(ActionFactory.COPY.getId(), copyAction);
        site.getActionBars().updateActionBars();

        // Use group marker to indicate where the toolbar items should be added
        IToolBarManager toolBarManager = site.getActionBars().getToolBarManager();
        // The marker has to exist before the appends below, which all target it; the actions then
        // appear in append order: close, resume, stop, scroll lock, auto show, clear.
        toolBarManager.insertBefore(IConsoleConstants.OUTPUT_GROUP,
                new GroupMarker(TOOLBAR_GROUP_ID));
        // Console Actions
        toolBarManager.appendToGroup(TOOLBAR_GROUP_ID, new CloseConsoleAction(console));
        toolBarManager.appendToGroup(TOOLBAR_GROUP_ID, console.getResumeAction());
        toolBarManager.appendToGroup(TOOLBAR_GROUP_ID, console.getStopAction());
        toolBarManager.appendToGroup(TOOLBAR_GROUP_ID, new ScrollLockAction(this));
        toolBarManager.appendToGroup(TOOLBAR_GROUP_ID, console.getAutoShowAction());
        toolBarManager.appendToGroup(TOOLBAR_GROUP_ID, console.getClearAction());

        // Configure the menu
        IMenuManager menuManager = site.getActionBars().getMenuManager();
        // The view menu holds a single entry that opens the filter dialog for this page.
        menuManager.add(new OpenLogFilterDialog(site.getShell(), this));

        // Configure the context menu
        contextMenuManager = new MenuManager();
        contextMenuManager.add(copyAction);
        contextMenuManager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
    }

    @Override
    public void createControl(Composite parent) {

        // The outer composite that getControl returns; disposing it also frees the severity colors
        // through the listener below.
        frame = new Composite(parent, SWT.NONE);

        // Create line severity colors
        errorColor = new Color(frame.getDisplay(), 255, 227, 227);
        warningColor = new Color(frame.getDisplay(), 255, 245, 179);

        // Dispose the colors
        frame.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                // SWT colors hold operating system resources that garbage collection does not
                // free, so they are released when the frame is disposed.
                errorColor.dispose();
                warningColor.dispose();
            }
        });

        // Configure the layout for the frame
        GridLayout layout = new GridLayout();
        // Zero margins and a small vertical gap stack the header, table and status line tightly in
        // the default single column.
        layout.verticalSpacing = 2;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        frame.setLayout(layout);

        // Create the header
        createHeader();

        // Create and configure the table viewer
        createTable();

        // Has to follow createHeader and createTable, because it connects the panels to the table
        // and uses highlightManager and the colors created in those steps.
        attachFiltersAndHighlighters();

        // Attach the context menu
        Menu menu = contextMenuManager.createContextMenu(table.getControl());
        // The context menu needs the table control and its viewer as the selection provider, so it
        // is built and registered here rather than in init.
        table.getControl().setMenu(menu);
        // Registers the menu with the table viewer as its selection provider.
        getSite().registerContextMenu(MENU_ID, contextMenuManager, table);
        copyAction.setViewer(table);

        // Add the status line
        statusLine = new StatusLine(frame, SWT.NONE);
        // Added after the table, so it sits at the bottom of the column; the table then gets the
        // console's live entry list, and the controls start disabled unless the console is
        // collecting.
        statusLine.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        // Set the content
        table.setInput(console.getLogEntries());

        // Init the enabled state
        setEnabled(console.isCollecting());
    }

    @Override
    public Control getControl() {
        return frame;
    }

    @Override
    public void setFocus() {
        frame.setFocus();
    }

    private void createTable() {
        // VIRTUAL lets SWT create items only for rows as they are shown, and hash lookup lets the
        // viewer map elements to items quickly on each refresh.
        table = new TableViewer(frame, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER
                | SWT.FULL_SELECTION | SWT.VIRTUAL);
        // ArrayContentProvider takes the console's entry collection as it is, so each refresh
        // reads its current contents again.
        table.setContentProvider(ArrayContentProvider.getInstance());
        // Dragged rows are offered only as text, which LogEntryDragListener produces.
        table.addDragSupport(DND.DROP_COPY | DND.DROP_MOVE, new Transfer[]{
                TextTransfer.getInstance()}, new LogEntryDragListener(table));
        table.setUseHashlookup(true);
        table.getTable().setHeaderVisible(true);
        table.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Create a local highlight manager to combine severity and keyword
        // highlighting.
        highlightManager = new HighlightManager();

        // Create columns
        TableViewerColumn timestamp = new TableViewerColumn(table, SWT.NONE);
        timestamp.getColumn().setText("Timestamp"); //$NON-NLS-1$
        timestamp.getColumn().setWidth(120);
        // Unlike the other columns, the timestamp column is only made resizable, not moveable.
        timestamp.getColumn().setResizable(true);
        // Every column's provider receives the same highlightManager; only the text each column
        // returns differs.
        timestamp.setLabelProvider(new StyleDelegatingColumnLabelProvider(highlightManager) {
            @Override
            public String getText(Object element) {
                Slog2Entry entry = (Slog2Entry)element;
                return entry.getTimestamp().toString();
            }
        });

        TableViewerColumn message = new TableViewerColumn(table, SWT.LEFT);
        message.getColumn().setText("Message"); //$NON-NLS-1$
        message.getColumn().setWidth(550);
        message.getColumn().setMoveable(true);
        message.setLabelProvider(new StyleDelegatingColumnLabelProvider(highlightManager) {
            @Override
            public String getText(Object element) {
                Slog2Entry entry = (Slog2Entry)element;
                return entry.getMessage();
            }
        });

        TableViewerColumn severity = new TableViewerColumn(table, SWT.CENTER);
        severity.getColumn().setText("Severity"); //$NON-NLS-1$
        severity.getColumn().setWidth(85);
        severity.getColumn().setMoveable(true);
        severity.setLabelProvider(new StyleDelegatingColumnLabelProvider(highlightManager) {
            @Override
            public String getText(Object element) {
                Slog2Entry entry = (Slog2Entry)element;
                return entry.getSeverity().toString();
            }
        });

        TableViewerColumn bufferName = new TableViewerColumn(table, SWT.LEFT);
        bufferName.getColumn().setText("Buffer"); //$NON-NLS-1$
        bufferName.getColumn().setWidth(100);
        bufferName.getColumn().setMoveable(true);
        bufferName.setLabelProvider(new StyleDelegatingColumnLabelProvider(highlightManager) {
            @Override
            public String getText(Object element) {
                Slog2Entry entry = (Slog2Entry)element;
                return entry.getBufferName();
            }
        });

        TableViewerColumn bufferSet = new TableViewerColumn(table, SWT.LEFT);
        bufferSet.getColumn().setText("Buffer Set"); //$NON-NLS-1$
        bufferSet.getColumn().setWidth(120);
        bufferSet.getColumn().setMoveable(true);
        bufferSet.setLabelProvider(new StyleDelegatingColumnLabelProvider(highlightManager) {
            @Override
            public String getText(Object element) {
                Slog2Entry entry = (Slog2Entry)element;
                String bufferSetName = entry.getBufferSet();
                // A non-null instance index is appended: buffer set "apps" with index 2 shows as
                // "apps (Instance 2)", and with no index only the name is shown.
                if (entry.getBufferSetIndex() != null) {
                    bufferSetName = bufferSetName + " (Instance " + entry.getBufferSetIndex() + ")"; //$NON-NLS-1$ //$NON-NLS-2$
                }
                return bufferSetName;
            }
        });

        TableViewerColumn pid = new TableViewerColumn(table, SWT.RIGHT);
        pid.getColumn().setText("PID"); //$NON-NLS-1$
        pid.getColumn().setWidth(75);
        pid.getColumn().setMoveable(true);
        pid.setLabelProvider(new StyleDelegatingColumnLabelProvider(highlightManager) {
            @Override
            public String getText(Object element) {
                Slog2Entry entry = (Slog2Entry)element;
                // Numeric fields are turned into decimal strings for display.
                return Integer.toString(entry.getPid());
            }
        });

        TableViewerColumn userCode = new TableViewerColumn(table, SWT.RIGHT);
        userCode.getColumn().setText("User Code"); //$NON-NLS-1$
        userCode.getColumn().setWidth(85);
        userCode.getColumn().setMoveable(true);
        userCode.setLabelProvider(new StyleDelegatingColumnLabelProvider(highlightManager) {
            @Override
            public String getText(Object element) {
                Slog2Entry entry = (Slog2Entry)element;
                return Integer.toString(entry.getUserCode());
            }
        });
    }

    private void createHeader() {
        Composite header = new Composite(frame, SWT.NONE);
        header.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        GridLayout headerLayout = new GridLayout();
        // Three columns place the filter box, search box and severity control side by side; the
        // two text panels take the extra width.
        headerLayout.numColumns = 3;
        headerLayout.marginHeight = 0;
        header.setLayout(headerLayout);

        // Create the filter and highlighting controls
        messageFilter = new IncrementalSearchPanel(header);
        messageFilter.setText("Filter"); //$NON-NLS-1$
        messageFilter.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        messageHighlighter = new IncrementalSearchPanel(header);
        messageHighlighter.setText("Search"); //$NON-NLS-1$
        messageHighlighter.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        severityFilter = new SeverityLevelControl(header);
    }

    public void setStatus(final String text, final int severity) {
        // The text and severity are captured as final values and applied inside a Runnable passed
        // to DisplayUtil.run with the status line widget.
        DisplayUtil.run(statusLine, false, new Runnable() {
            @Override
            public void run() {
                statusLine.setStatus(text, severity);
            }
        });
    }

    /**
     * Enables or disables every input control and the table together; clearOutput turns them off
     * and the next updateTable turns them back on.
     */
    public void setEnabled(boolean enabled) {
        messageFilter.setEnabled(enabled);
        messageHighlighter.setEnabled(enabled);
        severityFilter.setEnabled(enabled);
        table.getTable().setEnabled(enabled);
        frame.setEnabled(enabled);
    }

    private void attachFiltersAndHighlighters() {
        // Attach the message and severity filters to the table
        messageFilter.setViewer(table);
        severityFilter.setViewer(table);

        // Attach the severity highlighters
        highlightManager.addHighlight(SeverityLevelFilter.ERROR_FILTER, null,
                errorColor, SEVERITY_HIGHLIGHT_PRIORITY);
        // Error and warning rows are colored through the shared manager at the severity priority,
        // which is the lower value of the two.
        highlightManager.addHighlight(SeverityLevelFilter.WARNING_FILTER, null,
                warningColor, SEVERITY_HIGHLIGHT_PRIORITY);

        // Attach the search highlighter to the table
        messageHighlighter.setViewer(table);
        // The search panel adds its matches to the same manager with a yellow system background
        // and the higher USER_HIGHLIGHT_PRIORITY.
        messageHighlighter.setHighlighter(highlightManager);
        messageHighlighter.setBackground(frame.getDisplay().getSystemColor(SWT.COLOR_YELLOW));
        messageHighlighter.setHighlightPriority(USER_HIGHLIGHT_PRIORITY);
    }

    public void updateTable() {
        // Update the table
        if (table != null && !table.getTable().isDisposed()) {
            // Each call replaces lastTableUpdate before queueing. If three calls happen before the
            // UI thread runs, all three runnables are queued but only the third passes the
            // identity check, so the table refreshes once.
            lastTableUpdate = new Runnable() {
                @Override
                public void run() {
                    Table swtTable = table.getTable();
                    // The identity check drops runnables that have been replaced; the disposed
                    // check covers a page closed while its runnable waited in the queue.
                    if (this == lastTableUpdate && !swtTable.isDisposed()) {
                        // New entries have arrived, so controls left disabled by clearOutput or by
                        // a console that was not collecting are enabled again.
                        if (!frame.isEnabled()) {
                            setEnabled(true);
                        }

                        table.refresh();

                        // Marks the console view as having new content for this console.
                        view.warnOfContentChange(console);

                        statusLine.setEventCount(console.getLogEntries().size());

                        // Unless scroll lock is enabled, the last added item
                        // should be visible
                        if (!scrollLock) {
                            // With scroll lock off the last row is revealed; an empty table has no
                            // item to show, so zero items skips this step.
                            int itemCount = swtTable.getItemCount();
                            if (itemCount > 0) {
                                TableItem lastItem = swtTable.getItem(itemCount - 1);
                                swtTable.showItem(lastItem);
                            }
                        }
                    }
                }
            };
            // Queued on the table's display, so the refresh, status update and scrolling all run
            // on the UI thread.
            table.getTable().getDisplay().asyncExec(lastTableUpdate);
        }
    }

    public boolean getScrollLock() {
        return scrollLock;
    }

    /**
     * Read by each queued update as it runs, so a change takes effect at the next update.
     */
    public void setScrollLock(boolean scrollLock) {
        this.scrollLock = scrollLock;
    }

    public void clearOutput() {
        // The refresh is skipped for a disposed table, but the count is still reset to 0 and the
        // controls are disabled until updateTable runs again.
        if (!table.getTable().isDisposed()) {
            table.refresh();
        }
        statusLine.setEventCount(0);
        setEnabled(false);
    }

    /**
     * Redraws the table without the coalescing, scrolling or status update that updateTable
     * performs, so it has to be called on the UI thread.
     */
    public void refresh() {
        // Refresh the table
        table.refresh();
    }
}
