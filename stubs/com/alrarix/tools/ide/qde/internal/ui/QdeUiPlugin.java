/*
 * Stand-in for the host's QNX debug UI plug-in (not served): its image registry. The host's icons
 * are not part of the stand-in; each key gets a blank 16x16 image.
 */
package com.alrarix.tools.ide.qde.internal.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class QdeUiPlugin {
	private static final QdeUiPlugin DEFAULT = new QdeUiPlugin();

	private ImageRegistry imageRegistry;

	public static QdeUiPlugin getDefault() {
		return DEFAULT;
	}

	public synchronized ImageRegistry getImageRegistry() {
		if (imageRegistry == null) {
			imageRegistry = new ImageRegistry(Display.getDefault());
			ImageDescriptor blank = ImageDescriptor.createFromImageDataProvider(zoom -> new ImageData(16, 16, 1, new PaletteData(new RGB(255, 255, 255))));
			imageRegistry.put("IMAGE_UPLOAD_C", blank); //$NON-NLS-1$
		}
		return imageRegistry;
	}
}
