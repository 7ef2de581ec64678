/*
 * Preference page with a single checkbox, inside a titled group, that turns the
 * "cascades.enableGdbPrettyPrinters" preference on or off. The constructor binds the page to an
 * instance-scope store for the debug core node and sets that key's default to true. The checkbox
 * therefore starts checked until the user clears it. init does nothing.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.debugger.preferences;

import com.alrarix.tools.utils.ui.preferences.GroupFieldEditor;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class DebugPrettyPrintingPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
    public DebugPrettyPrintingPreferencePage()
    {
        super(Messages.PrettyPrintingPreferencePage_title, FieldEditorPreferencePage.FLAT);

        // The store is opened on the debug core node rather than this UI bundle's node, so the
        // checkbox writes to the node under that id.
        ScopedPreferenceStore sps = new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.alrarix.tools.ide.bbt.debug.core"); //$NON-NLS-1$
        // Setting the default here, before any field editor loads, makes an unset preference read
        // as true.
        sps.setDefault("cascades.enableGdbPrettyPrinters", true); //$NON-NLS-1$
        setPreferenceStore(sps);
    }

    @Override
    protected void createFieldEditors()
    {
        // The group's preference name is empty because it only contains and labels the checkbox.
        addField(new GroupFieldEditor("", Messages.PrettyPrintingPreferencePage_prettyPrintGroup, getFieldEditorParent()) { //$NON-NLS-1$
                    @Override
                    public void createFieldEditors()
                    {
                        // The outer page is passed along with the checkbox so that the editor is
                        // tied to this page, and through it to the scoped store.
                        addField(new BooleanFieldEditor("cascades.enableGdbPrettyPrinters", Messages.PrettyPrintingPreferencePage_enableGdbPrettyPrint, //$NON-NLS-1$
                                getFieldEditorParent()), DebugPrettyPrintingPreferencePage.this);
                    }
                });
    }

    @Override
    public void init(IWorkbench workbench)
    {
    }
}
