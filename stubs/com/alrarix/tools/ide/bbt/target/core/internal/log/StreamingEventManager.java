/*
 * Stand-in for the host's tablet target core plug-in (not served): keeps the consumers of a stream
 * of events. E is what adding a consumer may throw.
 */
package com.alrarix.tools.ide.bbt.target.core.internal.log;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

public class StreamingEventManager<L, E extends Exception> {
	private final Collection<L> consumers = new CopyOnWriteArraySet<L>();

	public void addConsumer(L consumer) throws E {
		consumers.add(consumer);
	}

	public void removeConsumer(L consumer) {
		consumers.remove(consumer);
	}

	public boolean hasConsumer(L consumer) {
		return consumers.contains(consumer);
	}

	/** The current consumers; consumers may be removed while this is iterated. */
	public Collection<L> getConsumers() {
		return consumers;
	}
}
