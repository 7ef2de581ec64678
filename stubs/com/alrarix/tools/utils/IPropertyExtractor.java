/*
 * Stand-in for the maker's utility plug-in (not served): reads one property from an item.
 */
package com.alrarix.tools.utils;

public interface IPropertyExtractor<ItemType, PropertyType> {
	PropertyType getValueFrom(ItemType item);
}
