package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import java.util.Set;

/**
 * Hears when a {@link UniquePropertyTracker} gains a value it had not seen or loses its last item
 * with a value.
 */
public interface IUniquePropertyListener<P> {

	/**
	 * @param values the tracker's current set of distinct values
	 */
	void uniquePropertyChanged(Set<P> values);
}
