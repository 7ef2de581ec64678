/*
 * Stand-in for the host's tablet core plug-in (not served): an installed tablet SDK, and the
 * registry of the installed SDKs by kind.
 */
package com.alrarix.tools.bbt.core.sdk;

import com.alrarix.tools.bbt.core.model.BlackBerryTabletXML;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;

public interface IBlackBerryTabletSDKDescriptor {
	/** The model of the project's packaging descriptor, or null. */
	BlackBerryTabletXML getBlackBerryTabletXML(IProject project);

	IValidator getValidator();

	/** Checks the SDK's installation. */
	interface IValidator {
		IStatus validate();
	}

	interface IRegistry {
		IRegistry INSTANCE = new IRegistry() {
			private final Map<String, IBlackBerryTabletSDKDescriptor> sdks = new ConcurrentHashMap<String, IBlackBerryTabletSDKDescriptor>();

			public IBlackBerryTabletSDKDescriptor getSDK(String kind, IProject project) {
				return sdks.get(kind);
			}

			public void addSDK(String kind, IBlackBerryTabletSDKDescriptor sdk) {
				sdks.put(kind, sdk);
			}
		};

		/** The installed SDK of that kind that builds the project, or null. */
		IBlackBerryTabletSDKDescriptor getSDK(String kind, IProject project);

		/** Registers an installed SDK, as the host's SDK preferences do. */
		void addSDK(String kind, IBlackBerryTabletSDKDescriptor sdk);
	}
}
