/*
 * Dialog with two drop-downs that filter the device log table, one by buffer set and one by buffer
 * name. createDialogArea builds a DerivedCategoryFilter for each and wires it to the console
 * page's filter object and table viewer, and to the console's matching UniquePropertyTracker. The
 * trackers then push value changes into the combos. close detaches both filters so the trackers
 * stop calling them once the dialog goes away. No buttons are created, so a change applies as soon
 * as a new value is picked.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Entry;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class AdvancedLogFilterDialog extends Dialog
{
    /**
     * Source of the filters, the viewer and, through getConsole, the trackers. It is set once in
     * the constructor.
     */
    private DeviceLogConsolePage consolePage;
    private DerivedCategoryFilter<Slog2Entry, String> bufferSetFilter;
    private DerivedCategoryFilter<Slog2Entry, String> bufferFilter;

    public AdvancedLogFilterDialog(Shell shell, DeviceLogConsolePage consolePage)
    {
        super(shell);
        this.consolePage = consolePage;
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite header = (Composite) super.createDialogArea(parent);

        bufferSetFilter = new DerivedCategoryFilter<Slog2Entry, String>(header);
        bufferSetFilter.setText("BufferSet");
        bufferSetFilter.setFilter(consolePage.getBufferSetFilter());
        bufferSetFilter.setViewer(consolePage.getTableViewer());
        // attachTracker fills the combo with the values the tracker already knows, then subscribes
        // it for later changes.
        bufferSetFilter.attachTracker(consolePage.getConsole().getUniqueBufferSetTracker());
        bufferSetFilter.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        bufferFilter = new DerivedCategoryFilter<Slog2Entry, String>(header);
        bufferFilter.setText("Buffer");
        bufferFilter.setFilter(consolePage.getBufferFilter());
        bufferFilter.setViewer(consolePage.getTableViewer());
        bufferFilter.attachTracker(consolePage.getConsole().getUniqueBufferTracker());
        bufferFilter.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        return header;
    }

    @Override
    public boolean close()
    {
        // Both fields are set only in createDialogArea, so close relies on the dialog area having
        // been created first.
        bufferSetFilter.detachTracker(consolePage.getConsole().getUniqueBufferSetTracker());
        bufferFilter.detachTracker(consolePage.getConsole().getUniqueBufferTracker());
        return super.close();
    }

    /**
     * Left empty so that no OK or Cancel buttons are added to the button bar.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {

    }
}
