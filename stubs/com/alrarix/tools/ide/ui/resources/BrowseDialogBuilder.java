/*
 * Stand-in for the maker's IDE UI plug-in (not served): builds a dialog browsing the workspace
 * resources under a scope for a file or a folder.
 */
package com.alrarix.tools.ide.ui.resources;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class BrowseDialogBuilder {
	private final Shell shell;
	private String title;
	private String prompt;
	private boolean multiple = true;
	private IContainer scope;
	private Class<? extends IResource> kind = IResource.class;
	private Predicate<IResource> accept = Predicates.alwaysTrue();
	private boolean hideOthers;

	private BrowseDialogBuilder(Shell shell) {
		this.shell = shell;
	}

	public static BrowseDialogBuilder on(Shell shell) {
		return new BrowseDialogBuilder(shell);
	}

	public BrowseDialogBuilder title(String title) {
		this.title = title;
		return this;
	}

	public BrowseDialogBuilder prompt(String prompt) {
		this.prompt = prompt;
		return this;
	}

	/** Only one element may be chosen. */
	public BrowseDialogBuilder single() {
		multiple = false;
		return this;
	}

	/** The container whose members are browsed. */
	public BrowseDialogBuilder scope(IContainer scope) {
		this.scope = scope;
		return this;
	}

	/** Folders and projects are shown and chosen; files are hidden. */
	public BrowseDialogBuilder browseContainer() {
		kind = IContainer.class;
		return this;
	}

	/** Files are chosen. */
	public BrowseDialogBuilder browseFile() {
		kind = IFile.class;
		return this;
	}

	/** Only elements the predicate accepts may be chosen; with hideOthers the rest are hidden. */
	public BrowseDialogBuilder restrictTo(Predicate<IResource> accept, boolean hideOthers) {
		this.accept = accept;
		this.hideOthers = hideOthers;
		return this;
	}

	private boolean choosable(Object element) {
		return kind.isInstance(element) && accept.apply((IResource) element);
	}

	public ElementTreeSelectionDialog build() {
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(shell, new WorkbenchLabelProvider(),
				new WorkbenchContentProvider());
		dialog.setTitle(title);
		dialog.setMessage(prompt);
		dialog.setAllowMultiple(multiple);
		dialog.setInput(scope);
		dialog.addFilter(new ViewerFilter() {
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				return element instanceof IContainer || (kind.isInstance(element) && (!hideOthers || choosable(element)));
			}
		});
		dialog.setValidator(selection -> {
			for (Object element : selection) {
				if (!choosable(element)) {
					return Status.error(""); //$NON-NLS-1$
				}
			}
			return selection.length > 0 ? Status.OK_STATUS : Status.error(""); //$NON-NLS-1$
		});
		return dialog;
	}
}
