/*
 * Stand-in for the maker's utility plug-in (not served): string helpers.
 */
package com.alrarix.tools.utils;

public class StringUtil {
	/** True for null, empty or whitespace-only text. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
