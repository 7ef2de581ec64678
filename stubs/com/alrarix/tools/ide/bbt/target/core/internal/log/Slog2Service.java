/*
 * Stand-in for the host's tablet target core plug-in (not served): the slog2 stream of one target
 * connection. The device is not rebuilt: the stream hands its consumers the events published to it.
 */
package com.alrarix.tools.ide.bbt.target.core.internal.log;

import com.alrarix.tools.ide.target.core.ITargetConnection;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public class Slog2Service extends StreamingEventManager<ISlog2Listener, IOException> {
	private static final Map<ITargetConnection, Slog2Service> STREAMS = new HashMap<ITargetConnection, Slog2Service>();

	private final ITargetConnection connection;

	private Slog2Service(ITargetConnection connection) {
		this.connection = connection;
	}

	/** The one stream of the connection. */
	public static synchronized Slog2Service getStream(ITargetConnection connection) {
		return STREAMS.computeIfAbsent(connection, Slog2Service::new);
	}

	/** Fails when the target is not connected, as no stream can be opened then. */
	@Override
	public void addConsumer(ISlog2Listener consumer) throws IOException {
		if (!connection.isConnected()) {
			throw new IOException("Target " + connection.getName() + " is not connected"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		super.addConsumer(consumer);
	}

	public void addConsumer(ISlog2Listener consumer, IProgressMonitor monitor) throws IOException {
		addConsumer(consumer);
	}

	/** Hands the event to every current consumer. */
	public void publish(Slog2Event event) {
		for (ISlog2Listener consumer : getConsumers()) {
			consumer.processEvent(event);
		}
	}
}
