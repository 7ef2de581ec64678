/*
 * Stand-in for the host's target core plug-in (not served): holds the one target registry, which
 * keeps its targets in memory.
 */
package com.alrarix.tools.ide.target.core;

import com.alrarix.tools.ide.target.core.model.ITargetModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TargetCorePlugin {
	private static final TargetCorePlugin DEFAULT = new TargetCorePlugin();

	private final ITargetRegistry registry = new ITargetRegistry() {
		private final List<ITargetConnection> targets = new CopyOnWriteArrayList<ITargetConnection>();
		private ITargetModel activeTarget;

		public ITargetConnection[] getTargets() {
			return targets.toArray(new ITargetConnection[0]);
		}

		public ITargetConnection getConnectionByName(String name) {
			for (ITargetConnection target : targets) {
				if (target.getName().equals(name)) {
					return target;
				}
			}
			return null;
		}

		public ITargetModel getActiveTarget() {
			return activeTarget;
		}

		public void setActiveTarget(ITargetModel target) {
			activeTarget = target;
		}

		public void addTarget(ITargetConnection target) {
			targets.add(target);
		}
	};

	public static TargetCorePlugin getDefault() {
		return DEFAULT;
	}

	public ITargetRegistry getTargetRegistry() {
		return registry;
	}
}
