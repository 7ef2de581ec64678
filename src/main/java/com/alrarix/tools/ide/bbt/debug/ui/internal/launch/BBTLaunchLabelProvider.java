/*
 * Labels BBT launch configuration descriptors: the text is the descriptor name and the image is
 * the project's app icon, taken from its app descriptor. Created icons are cached by image
 * descriptor and disposed along with the provider, and a shared missing-icon image stands in when
 * no icon can be loaded.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import com.alrarix.tools.bbt.appdescriptor.AppDescriptor;
import com.alrarix.tools.ide.bbt.core.BBTProjectUtil;
import com.alrarix.tools.ide.bbt.debug.core.internal.BBTLaunchConfigurationDescriptor;
import com.alrarix.tools.ide.bbt.debug.ui.internal.BBTDebugUI;
import com.alrarix.tools.ide.debug.core.ILaunchConfigurationDescriptor;
import com.alrarix.tools.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class BBTLaunchLabelProvider extends LabelProvider {
	/** The project icons created so far, one per icon file, disposed with the provider. */
	private final Map<ImageDescriptor, Image> icons = new HashMap<ImageDescriptor, Image>();

	@Override
	public Image getImage(Object element) {
		// Images need a BBTLaunchConfigurationDescriptor and any other element fails the cast,
		// while getText only needs an ILaunchConfigurationDescriptor.
		BBTLaunchConfigurationDescriptor launchDescriptor = (BBTLaunchConfigurationDescriptor)element;
		if (!StringUtil.isBlank(launchDescriptor.getProjectName())) {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(launchDescriptor.getProjectName());
			if (project != null) {
				AppDescriptor appDescriptor = BBTProjectUtil.getAppDescriptorModel(project);
				if (appDescriptor != null) {
					Image original = null;
					Image icon = null;
					try {
						IFile iconFile = BBTProjectUtil.getIconFile(project, appDescriptor);
						if (iconFile != null) {
					        // Cache lookup and insertion use the descriptor built from the icon
					        // file's location URL, so each Image is created once and reused
					        // afterwards.
					        ImageDescriptor imageDescriptor = ImageDescriptor.createFromURL(iconFile.getLocationURI().toURL());
					        original = icons.get(imageDescriptor);
					        if (original == null) {
					        	original = imageDescriptor.createImage();
					        	icons.put(imageDescriptor, original);
					        }
						}
					} catch (Exception e) {
						// Any failure, such as a bad location URL or an image that cannot be
						// loaded, is logged and the missing icon is returned instead.
						BBTDebugUI.log(e);
					}
					if (original == null) {
						// The missing icon is the registry's shared image, which the registry disposes.
						icon = BBTDebugUI.getDefault().getImageRegistry().get("img_icon_missing");
					} else {
						icon = original;
					}
				    return icon;
				}
			}
		}
		// A blank project name, a missing project or a missing app descriptor falls back to the
		// base LabelProvider image, which is null.
		return super.getImage(element);
	}

	@Override
	public void dispose() {
		// Only the cached images are disposed; the registry's missing icon is left to the
		// registry.
		for (Image icon : icons.values()) {
			icon.dispose();
		}
		super.dispose();
	}

	@Override
	public String getText(Object element) {
		return ((ILaunchConfigurationDescriptor)element).getName();
    }
}
