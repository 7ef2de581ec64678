/*
 * Stand-in for the host's QNX debug UI plug-in (not served): the launch shortcut for applications
 * run on a target. It finds the launch configuration for the selected binary (making one when none
 * suits) and launches it.
 */
package com.alrarix.tools.ide.qde.internal.ui.launch;

import com.alrarix.tools.ide.target.core.ITargetConnection;
import com.alrarix.tools.ide.target.core.TargetCorePlugin;
import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.debug.core.ICDTLaunchConfigurationConstants;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class QConnShortcut implements ILaunchShortcut {

	public void launch(ISelection selection, String mode) {
		if (selection instanceof IStructuredSelection) {
			launch(((IStructuredSelection) selection).toArray(), mode);
		}
	}

	public void launch(IEditorPart editor, String mode) {
		IResource resource = editor.getEditorInput().getAdapter(IResource.class);
		if (resource != null) {
			launch(new Object[] { resource }, mode);
		}
	}

	/** Launches the configuration found for the elements, in the run mode of the shortcut's mode. */
	public void launch(Object[] elements, String mode) {
		ILaunchConfiguration config = searchLaunch(elements, mode);
		if (config != null) {
			DebugUITools.launch(config, getRunMode(mode));
		}
	}

	/** The launch mode a shortcut mode runs in. */
	protected String getRunMode(String mode) {
		return mode;
	}

	/** The configuration for the selected binary on a target the user picks; null when there is none. */
	public ILaunchConfiguration searchLaunch(Object[] elements, String mode) {
		Object selection = extractLaunchObject(elements);
		if (!(selection instanceof IBinary)) {
			return null;
		}
		ITargetConnection conn = chooseTarget(getTargets());
		if (conn == null) {
			return null;
		}
		return findLaunchConfiguration(((IBinary) selection).getResource(), mode, conn, createInitialConfiguration(mode));
	}

	/** The binary or C project the first element is or stands for; null when it is neither. */
	protected Object extractLaunchObject(Object[] elements) {
		if (elements == null || elements.length == 0) {
			return null;
		}
		if (elements[0] instanceof IBinary || elements[0] instanceof ICProject) {
			return elements[0];
		}
		IResource resource = elements[0] instanceof IAdaptable ? ((IAdaptable) elements[0]).getAdapter(IResource.class) : null;
		if (resource == null) {
			return null;
		}
		if (resource instanceof IFile) {
			ICElement binary = CoreModel.getDefault().create((IFile) resource);
			if (binary instanceof IBinary) {
				return binary;
			}
		}
		return CoreModel.getDefault().create(resource.getProject());
	}

	protected ITargetConnection[] getTargets() {
		return TargetCorePlugin.getDefault().getTargetRegistry().getTargets();
	}

	/** The only target, else the one the user picks; null when there is none or the user cancels. */
	protected ITargetConnection chooseTarget(ITargetConnection[] targets) {
		if (targets.length < 2) {
			return targets.length == 1 ? targets[0] : null;
		}
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((ITargetConnection) element).getName();
			}
		});
		dialog.setTitle("Select Target"); //$NON-NLS-1$
		dialog.setMessage("Select the target to launch on:"); //$NON-NLS-1$
		dialog.setElements(targets);
		return dialog.open() == Window.OK ? (ITargetConnection) dialog.getFirstResult() : null;
	}

	/** The target's CPU, waiting up to timeout milliseconds for it to be connected. */
	protected String getTargetArch(ITargetConnection connection, int timeout) {
		long end = System.currentTimeMillis() + timeout;
		while (!connection.isConnected() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		return connection.getAttribute("CPU"); //$NON-NLS-1$
	}

	protected ILaunchConfigurationType getLaunchConfigurationType() {
		return DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType("com.alrarix.tools.ide.qde.debug.ui.qconnLaunch"); //$NON-NLS-1$
	}

	protected ILaunchConfigurationWorkingCopy createInitialConfiguration(String mode) {
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		try {
			return getLaunchConfigurationType().newInstance(null, manager.generateLaunchConfigurationName("Application")); //$NON-NLS-1$
		} catch (CoreException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The stored configurations of the shortcut's type. */
	protected List<ILaunchConfiguration> findLaunchConfigurations() throws CoreException {
		return new ArrayList<ILaunchConfiguration>(Arrays.asList(DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations(getLaunchConfigurationType())));
	}

	/** Keeps the configurations the predicate accepts. */
	protected void filter(List<ILaunchConfiguration> configs, Predicate<ILaunchConfiguration> predicate) {
		configs.removeIf(config -> !predicate.apply(config));
	}

	protected void filterLaunchConfigCandidates(IResource bin, ILaunchConfigurationWorkingCopy wc, String mode, List<ILaunchConfiguration> candidateConfigs) {
		filter(candidateConfigs, new PredicateLaunchConfigurationMatchesProject(bin.getProject()));
		filter(candidateConfigs, new PredicateLaunchConfigurationMatchesBinary(bin));
	}

	/** The first stored configuration that suits the binary and wc, else wc made into one for the binary. */
	protected ILaunchConfiguration findLaunchConfiguration(IResource bin, String mode, ITargetConnection conn, ILaunchConfigurationWorkingCopy wc) {
		try {
			List<ILaunchConfiguration> candidates = findLaunchConfigurations();
			filterLaunchConfigCandidates(bin, wc, mode, candidates);
			return candidates.isEmpty() ? createConfiguration(bin, mode, wc) : candidates.get(0);
		} catch (CoreException e) {
			DebugPlugin.log(e);
			return null;
		}
	}

	/** Points wc at the binary and saves it. */
	protected ILaunchConfiguration createConfiguration(IResource bin, String mode, ILaunchConfigurationWorkingCopy wc) {
		wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROJECT_NAME, bin.getProject().getName());
		wc.setAttribute(ICDTLaunchConfigurationConstants.ATTR_PROGRAM_NAME, bin.getProjectRelativePath().toString());
		wc.setMappedResources(new IResource[] { bin });
		try {
			setBuildConfiguration(bin, wc);
			addReferencedLibraries(bin, wc);
			setDefaultDebugLaunchDelegate(wc);
			return wc.doSave();
		} catch (CoreException e) {
			DebugPlugin.log(e);
			return null;
		}
	}

	/** Hooks for the attributes a kind of application needs; a plain binary needs none. */
	protected void setBuildConfiguration(IResource bin, ILaunchConfigurationWorkingCopy wc) throws CoreException {
	}

	protected void addReferencedLibraries(IResource bin, ILaunchConfigurationWorkingCopy wc) {
	}

	protected void setDefaultDebugLaunchDelegate(ILaunchConfigurationWorkingCopy wc) {
	}

	/** Opens the launch dialog on the configuration. */
	protected void openConfig(ILaunchConfiguration config, String mode) {
		DebugUITools.openLaunchConfigurationDialogOnGroup(getShell(), new StructuredSelection(config),
				DebugUITools.getLaunchGroup(config, getRunMode(mode)).getIdentifier());
	}

	protected Shell getShell() {
		return Display.getDefault().getActiveShell();
	}
}
