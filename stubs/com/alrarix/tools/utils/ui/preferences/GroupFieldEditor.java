/*
 * Stand-in for the maker's UI utility plug-in (not served): a field editor showing the field
 * editors its createFieldEditors adds inside a titled group, and loading and storing them.
 */
package com.alrarix.tools.utils.ui.preferences;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public abstract class GroupFieldEditor extends FieldEditor {
	// set while the super constructor builds the controls, so no field initializers here
	private Group group;
	private List<FieldEditor> fields;

	public GroupFieldEditor(String name, String label, Composite parent) {
		super(name, label, parent);
	}

	/** Creates the group's field editors on getFieldEditorParent() and adds them with addField. */
	public abstract void createFieldEditors();

	protected Composite getFieldEditorParent() {
		return group;
	}

	/** Adds a field editor to the group, on the given page. */
	protected void addField(FieldEditor editor, FieldEditorPreferencePage page) {
		editor.setPage(page);
		fields.add(editor);
	}

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		fields = new ArrayList<FieldEditor>();
		group = new Group(parent, SWT.NONE);
		group.setText(getLabelText());
		group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, numColumns, 1));
		createFieldEditors();
	}

	@Override
	protected void adjustForNumColumns(int numColumns) {
		((GridData) group.getLayoutData()).horizontalSpan = numColumns;
	}

	@Override
	public int getNumberOfControls() {
		return 1;
	}

	@Override
	public void setPreferenceStore(IPreferenceStore store) {
		super.setPreferenceStore(store);
		for (FieldEditor field : fields) {
			field.setPreferenceStore(store);
		}
	}

	@Override
	protected void doLoad() {
		for (FieldEditor field : fields) {
			field.load();
		}
	}

	@Override
	protected void doLoadDefault() {
		for (FieldEditor field : fields) {
			field.loadDefault();
		}
	}

	/** Each field stores its own value or default, whatever the group presents. */
	@Override
	public void store() {
		doStore();
	}

	@Override
	protected void doStore() {
		for (FieldEditor field : fields) {
			field.store();
		}
	}
}
