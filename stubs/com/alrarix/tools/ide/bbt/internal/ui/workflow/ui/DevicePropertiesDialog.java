/*
 * Stand-in for the host's tablet workflow UI plug-in (not served): tells the user the device is not
 * ready for the launch; OK goes on with the launch, Cancel stops it.
 */
package com.alrarix.tools.ide.bbt.internal.ui.workflow.ui;

import com.alrarix.tools.ide.bbt.internal.ui.workflow.model.IDeviceState;

import org.eclipse.debug.core.ILaunchMode;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DevicePropertiesDialog extends Dialog {
	private final ILaunchMode mode;

	public DevicePropertiesDialog(IDeviceState state, ILaunchMode mode) {
		super((Shell) null);
		this.mode = mode;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		new Label(area, SWT.NONE).setText(NLS.bind("The device is not ready for a {0} launch. Launch anyway?", mode.getLabel())); //$NON-NLS-1$
		return area;
	}
}
