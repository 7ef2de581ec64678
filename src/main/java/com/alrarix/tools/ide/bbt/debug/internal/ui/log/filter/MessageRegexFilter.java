package com.alrarix.tools.ide.bbt.debug.internal.ui.log.filter;

import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Entry;

import dk.brics.automaton.Automaton;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Matches Slog2Entries using the regular expression in the filterRegex
 * variable. The regular expression is based on the Automaton class of the 
 * brics regex lib. Entries are matched in lower case.
 */
public class MessageRegexFilter extends ViewerFilter {

	private Automaton filterRegex;
	
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		boolean accept = true;
		// A null automaton accepts every entry.
		if (filterRegex != null) {
			// Viewer elements must be Slog2Entry, or this cast throws ClassCastException.
			Slog2Entry entry = (Slog2Entry) element;
			// The entry's whole string form is lowercased before matching, so the automaton must
			// be written in lowercase to match anything.
			accept = filterRegex.run(entry.toString().toLowerCase());
		}
		return accept;
	}

	/**
	 * @param filterRegex the filterRegex to set
	 */
	public void setFilterAutomaton(Automaton filterRegex) {
		this.filterRegex = filterRegex;
	}
}
