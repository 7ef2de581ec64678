package com.alrarix.tools.ide.bbt.debug.internal.ui.log.filter;

import com.alrarix.tools.utils.IPropertyExtractor;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Use this {@link ViewerFilter} to filter log items.
 * 
 * @param <ItemType> the type of the viewers elements/ log items
 * @param <PropertyType> the property type of the item
 */
public class PropertyMatchFilter<ItemType, PropertyType> extends ViewerFilter {

	private String matchingPropertyValue;

	private IPropertyExtractor<ItemType, PropertyType> propertyExtractor;

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {

		boolean accept = true;
		// With no value to match, every item passes, and the extractor is needed only once a value
		// is set.
		if (matchingPropertyValue != null) {
			ItemType entry = (ItemType) element;
			PropertyType propertyValue = propertyExtractor
					.getValueFrom(entry);
			// Items whose property is null also pass.
			if (propertyValue != null) {
				// The property is compared against a String, so only an extracted value equal to
				// that String matches.
				accept = propertyValue.equals(matchingPropertyValue);
			}
		}
		return accept;
	}

	/**
	 * Sets the {@link IPropertyExtractor} used to read the property from an item.
	 * 
	 * @param propertyExtractor
	 */
	public void setPropertyExtractor(
			IPropertyExtractor<ItemType, PropertyType> propertyExtractor) {
		this.propertyExtractor = propertyExtractor;
	}

	public void setMatchingPropertyValue(String value) {
		matchingPropertyValue = value;
	}
	
	public String getMatchingPropertyValue() {
		return matchingPropertyValue;
	}
}
