/*
 * Launch delegate for post-mortem debugging of a core file. launch saves the configuration with
 * the core start mode; when it holds a core file path the parent launch runs on it, otherwise the
 * user picks a core file in a dialog and a one-off launch of the working copy is started with that
 * path, after which this launch is cancelled.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.alrarix.tools.utils.ui.dialogs.FileSelectionAdvancedDialog;

import java.io.File;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.debug.core.CDebugUtils;
import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.cdt.debug.core.ICDebugConfiguration;
import org.eclipse.cdt.launch.internal.CoreFileLaunchDelegate;
import org.eclipse.cdt.launch.internal.ui.LaunchMessages;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;

public class BBTPostmortemDelegate extends CoreFileLaunchDelegate {
	/**
	* Launch the pmd session
	*/
	@Override
	public void launch( ILaunchConfiguration config, String mode, ILaunch launch, IProgressMonitor monitor ) throws CoreException
	{
        ILaunchConfigurationWorkingCopy wc = config.getWorkingCopy();
        wc.setAttribute("org.eclipse.cdt.launch.DEBUGGER_START_MODE", "core"); //$NON-NLS-1$ //$NON-NLS-2$
        // Saved before the core path check, so the start mode is stored even when the user later
        // cancels the file prompt.
        wc.doSave();
        String path = wc.getAttribute(ICDTLaunchConfigurationConstants.ATTR_COREFILE_PATH, (String)null);
        if ( path == null || path.trim().length() == 0 ) {
			ICDebugConfiguration debugConfig = getDebugConfig( config );
			ICProject cproject = CDebugUtils.getCProject( config );
			IPath corefile = promptForCoreFilePath( (IProject)cproject.getResource(), debugConfig );
			if ( corefile == null ) {
	            cancel( LaunchMessages.CoreFileLaunchDelegate_No_Corefile_selected, 108 );
				return;
			}
			File file = new File( corefile.toString() );
			if ( !file.exists() || !file.canRead() ) {
				abort( LaunchMessages.CoreFileLaunchDelegate_Corefile_not_readable, null, 108 );
			}

	        // Only the unsaved working copy gets the chosen path; the stored configuration keeps
	        // an empty core path and will prompt again on its next launch.
	        wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_COREFILE_PATH, corefile.toString());
				
	        wc.launch( mode, new SubProgressMonitor(monitor, 9) );
	        wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_COREFILE_PATH, (String)null);
		 	cancel( "", -1 ); //$NON-NLS-1$
		} else {
			super.launch(wc, mode, launch, monitor);
		}
	}

	protected IPath promptForCoreFilePath( IProject project, final ICDebugConfiguration debugConfig ) throws CoreException {
		final FileSelectionAdvancedDialog fileSelectionAdvancedDialog = new FileSelectionAdvancedDialog(null);
		final boolean[] confirm = new boolean[1];
		// The dialog is opened through syncExec on the default display, so the calling thread
		// waits for the answer even when it is not the UI thread; the one-element array carries
		// the result out of the Runnable.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				confirm[0] = fileSelectionAdvancedDialog.open() == Dialog.OK;
			}
		});
		if ( confirm[0] == true) {
			return fileSelectionAdvancedDialog.getPath();
		} else {
			return null;
		}
	}
}
