/*
 * Menu action delegate that opens the device log console for a target chosen in a selection. The
 * workbench reports each selection change, which resolves the first selected target element to a
 * connection by its name; run then asks the device log manager to open that connection's console,
 * and does nothing when no connection was found.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log.actions;

import com.alrarix.tools.ide.bbt.debug.ui.internal.BBTDebugUI;
import com.alrarix.tools.ide.target.core.ITargetConnection;
import com.alrarix.tools.ide.target.core.TargetCorePlugin;
import com.alrarix.tools.ide.target.core.model.ITargetDataElement;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionDelegate;

/**
 * Opens the device log for the selected target.
 */
public class OpenDeviceLogAction implements IActionDelegate {

    private ITargetConnection targetConnection;

	public void run(IAction action) {

	    if (targetConnection != null) {
	        BBTDebugUI.getDefault().getDeviceLogManager().openConsole(targetConnection, true);
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
	    
	    // Cleared first so a previous target is not reused when the new selection holds no target.
	    targetConnection = null;
	    if (selection instanceof IStructuredSelection) {
            IStructuredSelection structuredSelection = (IStructuredSelection) selection;
            Object firstElement = structuredSelection.getFirstElement();
            if (firstElement instanceof ITargetDataElement) {
                ITargetDataElement targetDataElement = (ITargetDataElement) firstElement;
                targetConnection = TargetCorePlugin.getDefault().getTargetRegistry().getConnectionByName(targetDataElement.getName());
            }
        }
	}
}
