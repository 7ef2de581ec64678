/*
 * Stand-in for the host's tablet debug core plug-in (not served): the system process of an
 * application launched on a tablet; the device itself is not rebuilt, so it runs nothing and ends
 * when destroyed.
 */
package com.alrarix.tools.ide.bbt.debug.core.internal.launch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

import org.eclipse.debug.core.ILaunch;

public class BlackBerryTabletOSProcess extends Process {
	private final ILaunch launch;
	private final String packageName;
	private final CountDownLatch ended = new CountDownLatch(1);

	public BlackBerryTabletOSProcess(ILaunch launch, String packageName) {
		this.launch = launch;
		this.packageName = packageName;
	}

	public ILaunch getLaunch() {
		return launch;
	}

	/** The application's package name on the device. */
	public String getPackageName() {
		return packageName;
	}

	@Override
	public OutputStream getOutputStream() {
		return new ByteArrayOutputStream();
	}

	@Override
	public InputStream getInputStream() {
		return new ByteArrayInputStream(new byte[0]);
	}

	@Override
	public InputStream getErrorStream() {
		return new ByteArrayInputStream(new byte[0]);
	}

	@Override
	public int waitFor() throws InterruptedException {
		ended.await();
		return 0;
	}

	@Override
	public int exitValue() {
		if (ended.getCount() > 0) {
			throw new IllegalThreadStateException();
		}
		return 0;
	}

	@Override
	public void destroy() {
		ended.countDown();
	}
}
