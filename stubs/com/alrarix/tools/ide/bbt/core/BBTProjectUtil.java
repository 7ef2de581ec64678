/*
 * Stand-in for the host's tablet native core plug-in (not served): the application descriptor
 * models of the projects, kept in memory.
 */
package com.alrarix.tools.ide.bbt.core;

import com.alrarix.tools.bbt.appdescriptor.AppDescriptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

public class BBTProjectUtil {
	private static final Map<IProject, AppDescriptor> descriptors = new ConcurrentHashMap<IProject, AppDescriptor>();

	/** The project's application descriptor, or null when it has none. */
	public static AppDescriptor getAppDescriptorModel(IProject project) {
		return descriptors.get(project);
	}

	/** Sets the project's application descriptor, as reading its descriptor file does. */
	public static void setAppDescriptorModel(IProject project, AppDescriptor descriptor) {
		descriptors.put(project, descriptor);
	}

	/** The existing icon file the descriptor names, or null. */
	public static IFile getIconFile(IProject project, AppDescriptor descriptor) {
		if (descriptor.getIconPath() == null) {
			return null;
		}
		IFile file = project.getFile(descriptor.getIconPath());
		return file.exists() ? file : null;
	}
}
