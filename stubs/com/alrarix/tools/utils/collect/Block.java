/*
 * Stand-in for the maker's utility plug-in (not served): a piece of code run with one value.
 */
package com.alrarix.tools.utils.collect;

public interface Block<T> {
	void apply(T value);
}
