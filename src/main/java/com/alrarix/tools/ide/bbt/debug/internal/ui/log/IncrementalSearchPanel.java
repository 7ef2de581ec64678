package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import com.alrarix.tools.ide.bbt.debug.internal.ui.log.filter.MessageRegexFilter;

import dk.brics.automaton.Automaton;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A labelled text field that, as the text changes, matches entries containing the typed text
 * (literally, ignoring case). It filters its viewer, or, once a highlighter is set, highlights the
 * matching entries instead. Empty text removes the filter or the highlight.
 */
public class IncrementalSearchPanel extends AbstractFilterPanel<MessageRegexFilter> {

	private Label label;
	private Text text;

	private HighlightManager highlighter;
	private Color highlightColor;
	private int highlightPriority;

	public IncrementalSearchPanel(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout(2, false));
		setFilter(new MessageRegexFilter());

		label = new Label(this, SWT.NONE);
		text = new Text(this, SWT.BORDER | SWT.SEARCH);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				applyText(text.getText().toLowerCase());
			}
		});
	}

	private void applyText(String searchText) {
		boolean empty = searchText.isEmpty();
		if (!empty) {
			// Entries are matched on their lower-cased text, anywhere in it
			Automaton automaton = Automaton.makeAnyString()
					.concatenate(Automaton.makeString(searchText))
					.concatenate(Automaton.makeAnyString());
			// Deterministic, so that each entry is matched in one pass
			automaton.minimize();
			getFilter().setFilterAutomaton(automaton);
		}
		if (highlighter != null) {
			if (empty) {
				highlighter.removeHighlight(getFilter());
			} else {
				highlighter.addHighlight(getFilter(), null, highlightColor, highlightPriority);
			}
		} else if (empty) {
			ensureDetached();
		} else {
			ensureAttached();
		}
		getViewer().refresh();
	}

	public void setText(String labelText) {
		label.setText(labelText + ":"); //$NON-NLS-1$
	}

	/** Makes the panel highlight matching entries through the manager instead of filtering them. */
	public void setHighlighter(HighlightManager highlighter) {
		this.highlighter = highlighter;
	}

	/** Sets the background colour of highlighted entries (not of the panel). */
	@Override
	public void setBackground(Color color) {
		highlightColor = color;
	}

	public void setHighlightPriority(int priority) {
		highlightPriority = priority;
	}
}
