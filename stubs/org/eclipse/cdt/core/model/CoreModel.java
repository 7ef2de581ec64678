/*
 * Stand-in for CDT's C model (not served): a project with a C/C++ project description is a C project,
 * an ELF file is a binary (executable when its ELF type is ET_EXEC).
 */
package org.eclipse.cdt.core.model;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public class CoreModel {
	private static final CoreModel DEFAULT = new CoreModel();

	public static CoreModel getDefault() {
		return DEFAULT;
	}

	public ICModel getCModel() {
		return name -> create(ResourcesPlugin.getWorkspace().getRoot().getProject(name));
	}

	/** The C project, or null when the project has no C/C++ project description. */
	public ICProject create(final IProject project) {
		if (CCorePlugin.getDefault().getProjectDescription(project) == null) {
			return null;
		}
		return new ICProject() {
			public int getElementType() {
				return C_PROJECT;
			}

			public IResource getResource() {
				return project;
			}

			public IProject getProject() {
				return project;
			}

			public ICElement findElement(IPath path) {
				IResource member = project.findMember(path);
				return member instanceof IFile ? create((IFile) member) : null;
			}
		};
	}

	/** The binary for an ELF file, else null. */
	public ICElement create(final IFile file) {
		final byte[] header = new byte[18];
		try (InputStream in = file.getContents()) {
			if (in.readNBytes(header, 0, header.length) < header.length || header[0] != 0x7f || header[1] != 'E'
					|| header[2] != 'L' || header[3] != 'F') {
				return null;
			}
		} catch (CoreException | IOException e) {
			return null;
		}
		return new IBinary() {
			public int getElementType() {
				return C_BINARY;
			}

			public IResource getResource() {
				return file;
			}

			public boolean isExecutable() {
				// e_type, in the byte order EI_DATA names (2: big endian)
				return (header[5] == 2 ? header[17] : header[16]) == 2;
			}
		};
	}

	/** The binary at a file-system location inside the workspace, else null. */
	public ICElement create(IPath location) {
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(location);
		return file == null ? null : create(file);
	}

	public void setProjectDescription(IProject project, ICProjectDescription description) throws CoreException {
		CCorePlugin.getDefault().setProjectDescription(project, description);
	}
}
