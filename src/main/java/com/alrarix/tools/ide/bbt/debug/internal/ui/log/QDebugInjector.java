package com.alrarix.tools.ide.bbt.debug.internal.ui.log;

import com.alrarix.tools.ide.bbt.debug.core.internal.launch.BlackBerryTabletOSProcess;
import com.alrarix.tools.ide.bbt.debug.ui.internal.BBTDebugUI;
import com.alrarix.tools.ide.bbt.target.core.internal.log.ISlog2Listener;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Entry;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Event;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2EventType;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Service;
import com.alrarix.tools.ide.qde.debug.core.launch.IQDELaunch;
import com.alrarix.tools.ide.target.core.ITargetConnection;

import java.io.IOException;
import java.util.List;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.ui.console.IOConsole;
import org.eclipse.ui.console.IOConsoleOutputStream;

/**
 * Copies qDebug() entries for one process from the slogger2 stream on its target into that
 * process's console.
 */
public class QDebugInjector implements ISlog2Listener {
	
	/** USER_CODE used by qDebug() messages */
	public static final int QDEBUG_USER_CODE = 9000;
	
	private Slog2Service slog2service;
	private IOConsoleOutputStream consoleStream;
	
	private final String bufferSet;
	
	/**
	 * Creates a QDebugInjector that starts streaming from slogger2 on the process's target,
	 * and writes any entry with USER_CODE matching {@value #QDEBUG_USER_CODE} whose buffer set
	 * contains the process's package name to the console.
	 */
	public QDebugInjector(BlackBerryTabletOSProcess process, IOConsole outputConsole) throws IOException {
		ILaunch launch = process.getLaunch();
		if (launch instanceof IQDELaunch) {
			IQDELaunch qdeLaunch = (IQDELaunch)launch;
			ITargetConnection targetConnection = qdeLaunch.getTargetConnection();
			// If the launch is not an IQDELaunch, slog2service stays null, so no entries ever
			// arrive; dispose still closes the console stream.
			slog2service = Slog2Service.getStream(targetConnection);
			slog2service.addConsumer(this);
		}
		bufferSet = process.getPackageName();
		consoleStream = outputConsole.newOutputStream();
	}
	
	/**
	 * Closes the output console stream, and stops streaming data from slogger2 if it
	 * hadn't already stopped.
	 */
	public void dispose() {
		if (consoleStream != null) {
			if (slog2service != null) {
				slog2service.removeConsumer(this);
				slog2service = null;
			}
			try {
				// Checked first so a stream the console already closed is not closed again.
				if (!consoleStream.isClosed()) {
					consoleStream.close();
				}
				consoleStream = null;
			} catch (IOException e) {
				BBTDebugUI.log(e);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.alrarix.tools.ide.bbt.target.core.internal.log.ISlog2Listener#processEvent(com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Event)
	 */
	public void processEvent(Slog2Event event) {
		// Once the console's stream is closed, the injector detaches itself on the next event it
		// receives.
		if (consoleStream.isClosed()) {
			dispose();
			return;
		}
		if (event.getType() == Slog2EventType.UPDATE) {
			@SuppressWarnings("unchecked")
			List<Slog2Entry> entries = (List<Slog2Entry>)event.getData();
			for (Slog2Entry entry : entries) {
				if (entry.getUserCode() == QDEBUG_USER_CODE &&
					entry.getBufferSet().contains(bufferSet)) {
					try {
						// A newline is appended to each message. A failed write is logged and the
						// remaining entries are still written.
						consoleStream.write(entry.getMessage()+"\n");
					} catch (IOException e) {
						BBTDebugUI.log(e);
					}
				}
			}
		} else if (event.getType() == Slog2EventType.DONE) {
			// The injector stays registered after DONE; only dispose removes it.
			BBTDebugUI.log(new RuntimeException("Slogger2 output stream lost unexpectedly while streaming qDebug() to console"));
		} else if (event.getType() == Slog2EventType.ERROR) {
			// ERROR data is expected to be an IOException; any other type throws
			// ClassCastException here.
			IOException e = (IOException)event.getData();
			BBTDebugUI.log(new RuntimeException("Error streaming qDebug() messages from slogger2 to console",e));
		}
	}

}
