package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import java.text.NumberFormat;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Shows a status message on the left and the total event count on the right.
 */
public class StatusLine extends Composite {
	
	/**
	 * Grouping follows the default locale; for example, 12345 is shown as "12,345" in an English
	 * locale. The instance is shared by all status lines and is only used from setEventCount.
	 */
	private static final NumberFormat EVENT_COUNT_FORMAT = NumberFormat.getNumberInstance();
	
	private Label status;
	
	private Label eventCount;

	public StatusLine(Composite parent, int style) {
		super(parent, style);
		FormLayout layout = new FormLayout();
		layout.marginHeight = 2;
		layout.marginWidth = 2;
		setLayout(layout);
		
		status = new Label(this,SWT.LEFT);
		FormData statusData = new FormData();
		statusData.left = new FormAttachment(0);
		// The message takes the left 70% of the width. The "Total Events: " label starts at 70%,
		// and the count fills the rest up to the right edge.
		statusData.right = new FormAttachment(70,0);
		status.setLayoutData(statusData);
		
		Label eventCountLabel = new Label(this,SWT.RIGHT);
		eventCountLabel.setText("Total Events: "); //$NON-NLS-1$
		FormData eventCountLabelData = new FormData();
		eventCountLabelData.left = new FormAttachment(70,0);
		eventCountLabel.setLayoutData(eventCountLabelData);
		
		eventCount = new Label(this,SWT.NONE);
		eventCount.setText("0"); //$NON-NLS-1$
		FormData eventCountData = new FormData();
		eventCountData.right = new FormAttachment(100,0);
		// The count starts at the right edge of its label, so a longer label pushes the number
		// right.
		eventCountData.left = new FormAttachment(eventCountLabel,0);
		eventCount.setLayoutData(eventCountData);
	}

	/**
	 * Displays the status message of a status line.
	 * 
	 * @param message Message to be displayed.
	 * @param type Message type, one of IMessageProvider constants.
	 * 
	 * @see IMessageProvider#WARNING
	 * @see IMessageProvider#ERROR
	 * @see IMessageProvider#INFORMATION
	 * @see IMessageProvider#NONE
	 */
	public void setStatus(String message, int type) {
		status.setText(message);
		// Any other type, including NONE, keeps whatever colour the previous call set.
		if (type == IMessageProvider.INFORMATION) {
			status.setForeground(status.getDisplay().getSystemColor(
					SWT.COLOR_WIDGET_FOREGROUND));
		} else if (type == IMessageProvider.WARNING) {
			status.setForeground(status.getDisplay().getSystemColor(
					SWT.COLOR_DARK_YELLOW));
		} else if (type == IMessageProvider.ERROR) {
			status.setForeground(status.getDisplay().getSystemColor(
					SWT.COLOR_RED));
		}
	}
	
	/**
	 * Sets the total number of events that are shown by this
	 * status line.
	 * @param count 
	 */
	public void setEventCount(int count) {
		// SWT requires this call on the display thread.
		eventCount.setText(EVENT_COUNT_FORMAT.format(count));
	}

}
