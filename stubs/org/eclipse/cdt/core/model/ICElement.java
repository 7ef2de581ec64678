/*
 * Stand-in for CDT's C model (not served): an element of the C model; it adapts to its resource.
 */
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;

public interface ICElement extends IAdaptable {
	int C_PROJECT = 1;
	int C_BINARY = 2;

	int getElementType();

	IResource getResource();

	@Override
	default <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(getResource()) ? adapter.cast(getResource()) : null;
	}
}
