/*
 * A label and a read-only combo that restrict a viewer to items whose tracked property equals the
 * chosen value. The combo shows "All" first, followed by the distinct values from a
 * UniquePropertyTracker, sorted case-insensitively. Tracker updates arrive through
 * uniquePropertyChanged and are applied on the UI thread, keeping the current selection if that
 * value still exists. Picking an entry fires modifyText, which sets the PropertyMatchFilter's
 * value, or null for "All", and refreshes the viewer. setFilter and setViewer from the base panel
 * must be called before the user can change the selection.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import com.alrarix.tools.ide.bbt.debug.internal.ui.log.filter.PropertyMatchFilter;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class DerivedCategoryFilter<ItemType, PropertyType> extends AbstractFilterPanel<PropertyMatchFilter<ItemType, PropertyType>>
                                                           implements ModifyListener, IUniquePropertyListener<String>
{
	private static final String MATCH_ALL_ENTRY = "All";
	/**
	 * Compares strings case-insensitively. A null sorts before every non-null string when
	 * nullsFirst is true, and after it otherwise.
	 */
	private static class StringAndNullComparator implements Comparator<String>
	{
		private int nullValue;

		public StringAndNullComparator(boolean nullsFirst)
		{
			nullValue = nullsFirst ? -1 : 1;
		}

		@Override
		public int compare(String a, String b)
		{
			int result = 0;

			if (a != null && b != null) {
				result = a.compareToIgnoreCase(b);
			} else if (a == null) {
				result = nullValue;
			} else {
				result = -nullValue;
			}

			return result;
		}
	}

	private Label label;
	private Combo selector;

	public DerivedCategoryFilter(Composite parent)
	{
		super(parent, SWT.NONE);
		this.setLayout(new GridLayout(2, false));

		label = new Label(this, SWT.NONE);

		selector = new Combo(this, SWT.READ_ONLY);
		selector.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		selector.setItems(new String[] {MATCH_ALL_ENTRY});
		selector.select(0);

		selector.addModifyListener(this);
	}

	public <T> void attachTracker(UniquePropertyTracker<T, String> uniquePropertyTracker)
	{
	    // Seeding with the current set before subscribing means the combo is correct even if the
	    // tracker never changes again.
	    uniquePropertyChanged(uniquePropertyTracker.getList());
	    uniquePropertyTracker.addConsumer(this);
	}

	public void detachTracker(UniquePropertyTracker<?, String> uniquePropertyTracker)
	{
	    uniquePropertyTracker.removeConsumer(this);
	}

	public void setText(String labelText)
	{
		label.setText(labelText + ":");
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		label.setEnabled(enabled);
		selector.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	@Override
	public void uniquePropertyChanged(final Set<String> keySet)
	{
		// getDisplay cannot be called on a disposed widget, so updates that arrive after disposal
		// are dropped here.
		if (selector.isDisposed()) {
		    return;
		}

		selector.getDisplay().asyncExec(new Runnable()
		{
		    @Override
		    public void run()
		    {
		        // Checked again because the widget can be disposed between scheduling and running.
		        if (selector.isDisposed()) {
		            return;
		        }

		        int previouslySelectedIndex = selector.getSelectionIndex();
		        String previouslySelectedValue = null;

		        if (previouslySelectedIndex != -1) {
		            previouslySelectedValue = selector.getItem(previouslySelectedIndex);
		        }

		        // The array is one longer than the set, so toArray leaves a null in the spare
		        // slot. Sorting with nulls first moves that null to index 0. For example, keys
		        // {"b", "a"} become [null, "a", "b"].
		        String[] keyArray = keySet.toArray(new String[keySet.size() + 1]);
		        Arrays.sort(keyArray, COMBO_COMPARATOR);

		        int newSelectedIndex = 0;

		        if (previouslySelectedValue != null) {
		            // The search runs while index 0 is still null, so the array is in the
		            // comparator's sort order, which binarySearch needs.
		            newSelectedIndex = Arrays.binarySearch(keyArray, previouslySelectedValue, COMBO_COMPARATOR);
		            if (newSelectedIndex < 0) {
		                newSelectedIndex = 0; // previously selected item is gone, select All
		            }
		        }

		        // The null slot becomes "All", giving ["All", "a", "b"] in the example above.
		        keyArray[0] = MATCH_ALL_ENTRY;

		        selector.setItems(keyArray);
		        // Selecting "All" leaves the search result negative, so index 0 is selected again.
		        selector.select(newSelectedIndex);
		    }
		});
	}

	@Override
	public void modifyText(ModifyEvent e)
	{
		// Stays null when nothing is selected or "All" is selected. A null value means no property
		// restriction.
		String newBufferSet = null;
		int selectedIndex = selector.getSelectionIndex();

		if (selectedIndex != -1) {
		    String selected = selector.getItem(selectedIndex);

		    if (!selected.equals(MATCH_ALL_ENTRY)) {
		        newBufferSet = selected;
		    }
		}

		String oldBufferSet = getFilter().getMatchingPropertyValue();

		// Acts only when the value actually changes, so reselecting the same entry does not
		// refresh the viewer.
		if ((newBufferSet == null && oldBufferSet != null) ||
		    (newBufferSet != null && !newBufferSet.equals(oldBufferSet))) {
		    if (newBufferSet != null) {
		        // A specific value calls ensureAttached and "All" calls ensureDetached. Either
		        // call comes before the filter value changes.
		        ensureAttached();
		    } else {
		        ensureDetached();
		    }
		    getFilter().setMatchingPropertyValue(newBufferSet);
		    getViewer().refresh();
		}
	}

	/**
	 * Shared by every instance and set when the class loads, before any combo update can use it.
	 */
	private static StringAndNullComparator COMBO_COMPARATOR = new StringAndNullComparator(true);
}
