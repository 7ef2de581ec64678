package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import com.alrarix.tools.ide.bbt.target.core.internal.log.StreamingEventManager;
import com.alrarix.tools.utils.IPropertyExtractor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A class that inspects each entry it is notified about,
 * and maintains the set of unique values of the extracted
 * property.
 *
 */
public class UniquePropertyTracker<ItemType,PropertyType> extends StreamingEventManager<IUniquePropertyListener<PropertyType>,RuntimeException> {
	
	/**
	 * Counts how many current items have each property value. A value stays a key only while its
	 * count is at least 1.
	 */
	private Map<PropertyType,MutableInt> itemsWithPropertyCounts = Collections.synchronizedMap(new HashMap<PropertyType,MutableInt>());
	
	private IPropertyExtractor<ItemType,PropertyType> propertyExtractor;
	
	/**
	 * Sets the strategy to determine the property that items will be grouped by.
	 * Unique merging will occur, for example, if two items return the same value for {@link com.alrarix.tools.utils.IPropertyExtractor#getValueFrom(Object)}
	 */
	public void setPropertyExtractor(IPropertyExtractor<ItemType, PropertyType> propertyExtractor) {
		this.propertyExtractor = propertyExtractor;
	}
	
	/**
	 * Updates the running list based on the assumption that entry is new
	 * @param entry
	 */
	public void notifyEntryAdded(ItemType entry) {
		// setPropertyExtractor must have been called before the first notification.
		PropertyType propertyValue = propertyExtractor.getValueFrom(entry);
		MutableInt count = itemsWithPropertyCounts.get(propertyValue);
		if (count == null) {
			itemsWithPropertyCounts.put(propertyValue, new MutableInt(1));
			// Listeners fire only when a value first appears or last disappears. For example,
			// adding three entries with value A fires once, and removing two of them fires
			// nothing.
			fireListChanged();
		} else {
			count.increment();
		}
	}
	
	/**
	 * Updates the running list based on the assumption that entry should be removed
	 */
	public void notifyEntryRemoved(ItemType entry) {
		PropertyType propertyValue = propertyExtractor.getValueFrom(entry);
		MutableInt count = itemsWithPropertyCounts.get(propertyValue);
		// The entry must have been added earlier with the same property value; otherwise count is
		// null here.
		count.decrement();
		if (count.get() == 0) {
			itemsWithPropertyCounts.remove(propertyValue);
			fireListChanged();
		}
	}
	
	/**
	 * Prepare to reset and build the list again (clears entries)
	 */
	public void notifyEntriesCleared() {
		// No event is fired when the map is already empty.
		if (!itemsWithPropertyCounts.isEmpty()) {
			itemsWithPropertyCounts.clear();
			fireListChanged();
		}
	}
	
	protected void fireListChanged() {
		// Listeners receive the map's live key set, not a copy, so it reflects later additions and
		// removals.
		final Set<PropertyType> uniqueList = itemsWithPropertyCounts.keySet();
		for (IUniquePropertyListener<PropertyType> listener : getConsumers()) {
			listener.uniquePropertyChanged(uniqueList);
		}
	}
	
	public Set<PropertyType> getList() {
		return itemsWithPropertyCounts.keySet();
	}
	
	/**
	 * A mutable counter lets increment and decrement update the count in place without putting it
	 * back into the map.
	 */
	private static class MutableInt {
		private int value;
		public MutableInt(int initialValue) {
			this.value = initialValue;
		}
		public int get() {
			return value;
		}
		public void increment() {
			value++;
		}
		public void decrement() {
			value--;
		}
		@Override
		public String toString() {
			return Integer.toString(value);
		}
	}
}
