/*
 * Launch shortcut for post-mortem debugging from a selected core file. searchLaunch finds the
 * project's built binary, keeps it in binaryFile, lets the parent find a configuration and points
 * that configuration at the selected core file. createConfiguration builds new configurations for
 * the kept binary, so it relies on searchLaunch having run first.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.alrarix.tools.ide.bbt.debug.ui.internal.BBTDebugUI;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;

public class BBTLaunchShortcutPMD extends BBTLaunchShortcut {
    @Override
    protected ILaunchConfigurationType getLaunchConfigurationType() {
        ILaunchManager lm = DebugPlugin.getDefault().getLaunchManager();
        return lm.getLaunchConfigurationType("com.alrarix.tools.ide.bbt.debug.ui.BBTLaunchPostmortem"); //$NON-NLS-1$
    }
    /**
     * Set by each searchLaunch that reaches a selected file, even when that binary turns out not
     * to exist, and read by createConfiguration.
     */
    private IResource binaryFile;

    @Override
    public ILaunchConfiguration searchLaunch(Object[] elements, String mode) {
        // only search for pmd launch if the core file is selected from project explorer
        ILaunchConfiguration lc = null;
        // Only the first selected element is looked at, so the array must hold at least one
        // element; a selection that does not adapt to a file leaves lc null.
        if (elements[0] instanceof IAdaptable) {
            IResource r = (IResource)((IAdaptable)elements[0]).getAdapter(IResource.class);
            if (r instanceof IFile) {
                IProject project = ((IFile)r).getProject();
                // get the binary file path
                String binaryPath = getActiveBuildConfigurationBinaryPath(project);
                IPath relativePath = new Path(binaryPath);
                // The binary path is absolute, so it is cut down to a project-relative path for
                // getFile, e.g. /work/proj/Device-Debug/app with project location /work/proj gives
                // Device-Debug/app.
                relativePath = relativePath.makeRelativeTo(project.getLocation());
                // check if the binary file has been built
                binaryFile = project.getFile(relativePath);
                if (binaryFile == null || !binaryFile.exists()) {
                    openError("Binary file doe not exist, please build the project first!");  //$NON-NLS-1$
                    return null;
                }
                lc = super.searchLaunch(elements, mode);
                if (lc != null) {
                    try {
                        ILaunchConfigurationWorkingCopy wc = lc.getWorkingCopy();
                        // The found configuration gets the selected file's absolute file-system
                        // path as its core file and is saved; a failed save is only logged and the
                        // configuration is still returned.
                        wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_COREFILE_PATH, r.getLocation().toOSString());
                        wc.doSave();
                    } catch (CoreException e) {
                        BBTDebugUI.log(e);
                    }
                }
            }
        }
        return lc;
    }

    /**
     * A null or empty selection yields null. A file is returned as its C model element only when
     * that element is a binary; other files, like elements of other kinds, fall through to the
     * parent's extraction.
     */
    @Override
    protected Object extractLaunchObject(Object[] elements) {
        if (elements == null || elements.length == 0) return null;
        if (elements[0] instanceof IFile) {
            ICElement cfile = CoreModel.getDefault().create((IFile)elements[0]);
            if (cfile instanceof IBinary) return cfile;
        }
        else if(elements[0] instanceof IBinary) return elements[0]; 
        return super.extractLaunchObject(elements);
    }
    
    @Override
    protected ILaunchConfiguration createConfiguration(IResource bin, String mode, ILaunchConfigurationWorkingCopy wc) {
    	// always create the configuration for the project's binary, not the selected core file
    	return super.createConfiguration(binaryFile, mode, wc);
    }
    

}
