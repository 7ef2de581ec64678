/*
 * Stand-in for the host's QNX debug core plug-in (not served): a launch configuration working copy
 * kept in memory only. Saving it stores nothing; saving a working copy made from it writes back
 * into it.
 */
package com.alrarix.tools.ide.qde.debug.core.launch;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchDelegate;

public class NonPersistentLaunchConfigurationWorkingCopy extends PlatformObject implements ILaunchConfigurationWorkingCopy {
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	private final Set<String> modes = new HashSet<String>();
	private final Map<Set<String>, String> preferredDelegates = new HashMap<Set<String>, String>();
	private final ILaunchConfigurationType type;
	private String name;
	private ILaunchConfiguration original;
	private NonPersistentLaunchConfigurationWorkingCopy parent;
	private IResource[] mappedResources;

	public NonPersistentLaunchConfigurationWorkingCopy(String name, ILaunchConfigurationType type) {
		this.name = name;
		this.type = type;
	}

	/** An in-memory copy of the configuration's name, type and attributes. */
	public static ILaunchConfigurationWorkingCopy create(ILaunchConfiguration config) throws CoreException {
		NonPersistentLaunchConfigurationWorkingCopy copy = new NonPersistentLaunchConfigurationWorkingCopy(config.getName(), config.getType());
		copy.attributes.putAll(config.getAttributes());
		copy.original = config;
		return copy;
	}

	private void set(String key, Object value) {
		if (value == null) {
			attributes.remove(key);
		} else {
			attributes.put(key, value);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> T get(String key, T defaultValue) {
		return attributes.containsKey(key) ? (T) attributes.get(key) : defaultValue;
	}

	public boolean getAttribute(String key, boolean defaultValue) {
		return get(key, defaultValue);
	}

	public int getAttribute(String key, int defaultValue) {
		return get(key, defaultValue);
	}

	public List<String> getAttribute(String key, List<String> defaultValue) {
		return get(key, defaultValue);
	}

	public Set<String> getAttribute(String key, Set<String> defaultValue) {
		return get(key, defaultValue);
	}

	public Map<String, String> getAttribute(String key, Map<String, String> defaultValue) {
		return get(key, defaultValue);
	}

	public String getAttribute(String key, String defaultValue) {
		return get(key, defaultValue);
	}

	public Map<String, Object> getAttributes() {
		return new HashMap<String, Object>(attributes);
	}

	public boolean hasAttribute(String key) {
		return attributes.containsKey(key);
	}

	public void setAttribute(String key, int value) {
		set(key, value);
	}

	public void setAttribute(String key, String value) {
		set(key, value);
	}

	public void setAttribute(String key, List<String> value) {
		set(key, value);
	}

	public void setAttribute(String key, Map<String, String> value) {
		set(key, value);
	}

	public void setAttribute(String key, Set<String> value) {
		set(key, value);
	}

	public void setAttribute(String key, boolean value) {
		set(key, value);
	}

	public void setAttribute(String key, Object value) {
		set(key, value);
	}

	public void setAttributes(Map<String, ? extends Object> newAttributes) {
		attributes.clear();
		if (newAttributes != null) {
			attributes.putAll(newAttributes);
		}
	}

	public Object removeAttribute(String key) {
		return attributes.remove(key);
	}

	public void copyAttributes(ILaunchConfiguration config) throws CoreException {
		attributes.putAll(config.getAttributes());
	}

	public String getName() {
		return name;
	}

	public void rename(String newName) {
		name = newName;
	}

	public ILaunchConfigurationType getType() {
		return type;
	}

	public String getCategory() throws CoreException {
		return type == null ? null : type.getCategory();
	}

	/** A working copy of this one; saving it writes its name and attributes back here. */
	public ILaunchConfigurationWorkingCopy getWorkingCopy() {
		NonPersistentLaunchConfigurationWorkingCopy copy = new NonPersistentLaunchConfigurationWorkingCopy(name, type);
		copy.attributes.putAll(attributes);
		copy.original = this;
		copy.parent = this;
		return copy;
	}

	public ILaunchConfigurationWorkingCopy copy(String newName) {
		ILaunchConfigurationWorkingCopy copy = getWorkingCopy();
		((NonPersistentLaunchConfigurationWorkingCopy) copy).parent = null;
		copy.rename(newName);
		return copy;
	}

	public ILaunchConfiguration doSave() {
		if (parent == null) {
			return this;
		}
		parent.rename(name);
		parent.setAttributes(attributes);
		return parent;
	}

	public ILaunchConfiguration doSave(int flag) {
		return doSave();
	}

	public ILaunchConfiguration getOriginal() {
		return original;
	}

	public ILaunchConfigurationWorkingCopy getParent() {
		return parent;
	}

	public boolean isDirty() {
		return !contentsEqual(original);
	}

	public boolean contentsEqual(ILaunchConfiguration configuration) {
		try {
			return configuration != null && attributes.equals(configuration.getAttributes());
		} catch (CoreException e) {
			return false;
		}
	}

	public boolean isAttributeModified(String attribute) throws CoreException {
		return original == null || !Objects.equals(attributes.get(attribute), original.getAttributes().get(attribute));
	}

	public Set<String> getModes() {
		return new HashSet<String>(modes);
	}

	public void setModes(Set<String> newModes) {
		modes.clear();
		modes.addAll(newModes);
	}

	public void addModes(Set<String> newModes) {
		modes.addAll(newModes);
	}

	public void removeModes(Set<String> oldModes) {
		modes.removeAll(oldModes);
	}

	public boolean supportsMode(String mode) throws CoreException {
		return type != null && type.supportsMode(mode);
	}

	public void setPreferredLaunchDelegate(Set<String> delegateModes, String delegateId) {
		preferredDelegates.put(new HashSet<String>(delegateModes), delegateId);
	}

	/** The type's delegate of the id set for the modes, or null. */
	public ILaunchDelegate getPreferredDelegate(Set<String> delegateModes) throws CoreException {
		String id = preferredDelegates.get(delegateModes);
		if (id != null && type != null) {
			for (ILaunchDelegate delegate : type.getDelegates(delegateModes)) {
				if (delegate.getId().equals(id)) {
					return delegate;
				}
			}
		}
		return null;
	}

	public IResource[] getMappedResources() {
		return mappedResources;
	}

	public void setMappedResources(IResource[] resources) {
		mappedResources = resources;
	}

	/** Not stored anywhere: there is no file, location, container or memento. */
	public boolean exists() {
		return false;
	}

	public IFile getFile() {
		return null;
	}

	public IPath getLocation() {
		return null;
	}

	public void setContainer(IContainer container) {
	}

	public String getMemento() {
		return null;
	}

	public void delete() {
	}

	public void delete(int flag) {
	}

	public boolean isLocal() {
		return true;
	}

	public boolean isWorkingCopy() {
		return true;
	}

	public boolean isReadOnly() {
		return false;
	}

	public boolean isMigrationCandidate() {
		return false;
	}

	public void migrate() {
	}

	public boolean isPrototype() {
		return false;
	}

	public int getKind() {
		return CONFIGURATION;
	}

	public ILaunchConfiguration getPrototype() {
		return null;
	}

	public Collection<ILaunchConfiguration> getPrototypeChildren() {
		return Collections.emptyList();
	}

	public Set<String> getPrototypeVisibleAttributes() {
		return Collections.emptySet();
	}

	public void setPrototypeAttributeVisibility(String attribute, boolean visible) {
		throw new UnsupportedOperationException();
	}

	public void setPrototype(ILaunchConfiguration prototype, boolean copy) {
		throw new UnsupportedOperationException();
	}

	/** A configuration that is not stored is launched through its delegate, not by itself. */
	public ILaunch launch(String mode, IProgressMonitor monitor) {
		throw new UnsupportedOperationException();
	}

	public ILaunch launch(String mode, IProgressMonitor monitor, boolean build) {
		throw new UnsupportedOperationException();
	}

	public ILaunch launch(String mode, IProgressMonitor monitor, boolean build, boolean register) {
		throw new UnsupportedOperationException();
	}
}
