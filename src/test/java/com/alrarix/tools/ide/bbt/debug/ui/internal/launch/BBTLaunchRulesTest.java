/*
 * Checks the rules the BBT launch jobs decide by, without running a full launch: which build
 * configuration a shortcut or delegate picks for a CPU and mode, how the upload mode shapes
 * predicates and the final launch sequence, which sessions need a target, how the attach process
 * filter treats qconn, and what the debug sequence tells gdb and which process id it attaches to.
 * Launches, sequences, targets and request monitors come from LaunchFixture.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import static com.alrarix.tools.ide.bbt.debug.ui.internal.launch.LaunchFixture.UPLOAD;
import static com.alrarix.tools.ide.bbt.debug.ui.internal.launch.LaunchFixture.config;
import static com.alrarix.tools.ide.bbt.debug.ui.internal.launch.LaunchFixture.launch;
import static com.alrarix.tools.ide.bbt.debug.ui.internal.launch.LaunchFixture.monitor;
import static com.alrarix.tools.ide.bbt.debug.ui.internal.launch.LaunchFixture.onTarget;
import static com.alrarix.tools.ide.bbt.debug.ui.internal.launch.LaunchFixture.sequence;
import static com.alrarix.tools.ide.bbt.debug.ui.internal.launch.LaunchFixture.target;
import static org.eclipse.cdt.dsf.concurrent.ReflectionSequence.GROUP_TOP_LEVEL;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDELaunchSessionType;
import com.alrarix.tools.ide.target.core.model.ITargetDataElement;
import com.google.common.base.Predicate;

import java.util.List;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.dsf.concurrent.RequestMonitor;
import org.eclipse.cdt.dsf.gdb.service.command.GDBControl;
import org.eclipse.cdt.dsf.gdb.service.command.IGDBControl;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;

/** The rules the launch jobs rest on. */
class BBTLaunchRulesTest {
	private static final String BUILD_CONFIG = "org.eclipse.cdt.launch.PROJECT_BUILD_CONFIG_ID_ATTR";

	/**
	 * Returns the name of the build configuration the shortcut picks, or null when it picks none.
	 */
	private static String found(ICProjectDescription project, String arch, String mode) {
		ICConfigurationDescription configuration = new BBTLaunchShortcut().findBuildConfiguration(project, arch, mode);
		return configuration == null ? null : configuration.getName();
	}

	@Test
	void buildConfigurationFollowsTheCpuAndTheMode() {
		ICProjectDescription project = new ICProjectDescription(new ICConfigurationDescription("1", "Device-Debug"),
				new ICConfigurationDescription("2", "Device-Release"), new ICConfigurationDescription("3", "Device-Profile"),
				new ICConfigurationDescription("4", "Simulator-Debug"), new ICConfigurationDescription("5", "Simulator-Profile"));
		// On armle-v7 the Device- configurations apply: debug, run and QML profiling take
		// Device-Debug, release runs take Device-Release and profile takes Device-Profile.
		assertEquals("Device-Debug", found(project, "armle-v7", "debug"));
		assertEquals("Device-Debug", found(project, "armle-v7", "run"));
		assertEquals("Device-Debug", found(project, "armle-v7", "profile_qml"));
		assertEquals("Device-Release", found(project, "armle-v7", "run_release"));
		assertEquals("Device-Profile", found(project, "armle-v7", "profile"));
		// On x86 the Simulator- configurations apply, with package taking Simulator-Debug;
		// run_release and coverage find none.
		assertEquals("Simulator-Profile", found(project, "x86", "profile"));
		assertEquals("Simulator-Debug", found(project, "x86", "package"));
		assertNull(found(project, "x86", "run_release"));
		assertNull(found(project, "x86", "coverage"));

		BBTDSFLaunchConfigurationDelegate delegate = new BBTDSFLaunchConfigurationDelegate();
		// The delegates map the CPU alone, and x86_64 also counts as the simulator; the release
		// delegate picks Device-Release for armle-v7 but keeps Simulator-Debug for x86, and an
		// unknown CPU such as ppc gives null.
		assertEquals("Simulator-Debug", delegate.getBuildConfigNameFromCPU("x86_64"));
		assertEquals("Device-Debug", delegate.getBuildConfigNameFromCPU("armle-v7"));
		BBTRunReleaseLaunchConfigurationDelegate release = new BBTRunReleaseLaunchConfigurationDelegate();
		assertEquals("Device-Release", release.getBuildConfigNameFromCPU("armle-v7"));
		assertEquals("Simulator-Debug", release.getBuildConfigNameFromCPU("x86"));
		assertNull(release.getBuildConfigNameFromCPU("ppc"));

		// the stored choice is kept per mode and, once the tool bar names a target, per CPU
		assertEquals(BUILD_CONFIG + ".debug.x86", delegate.getBuildConfigAttributeId(onTarget(config("keyed"), target("x86", true, null)), "debug"));
		assertEquals(BUILD_CONFIG + ".run", delegate.getBuildConfigAttributeId(config("unkeyed"), "run"));
	}

	@Test
	void uploadModePredicateTakesUploadSyncForAMissingMode() {
		// Built from a configuration with no upload attribute, the predicate expects upload_sync,
		// so unset and upload_sync match and upload_clean does not; the string constructor matches
		// its mode exactly.
		PredicateLaunchConfigurationMatchesUploadMode sync = new PredicateLaunchConfigurationMatchesUploadMode(config("new"));
		assertTrue(sync.apply(config("unset")));
		assertTrue(sync.apply(config("sync", UPLOAD, "upload_sync")));
		assertFalse(sync.apply(config("clean", UPLOAD, "upload_clean")));
		assertTrue(new PredicateLaunchConfigurationMatchesUploadMode("package_only").apply(config("package", UPLOAD, "package_only")));
	}

	@Test
	void packageAndUploadOnlyRunOnlyTheLauncherSteps() {
		String[] launcherOnly = { "stepInitBBTLauncher", "stepLaunch" };
		for (String upload : new String[] { "package_only", "upload_only", "upload", null }) {
			BBTDSFFinalLaunchSequence sequence = sequence(launch(config("steps", UPLOAD, upload), "run", QDELaunchSessionType.RUN));
			String[] steps = sequence.getExecutionOrder(GROUP_TOP_LEVEL);
			// package_only and upload_only cut the top-level group to the two launcher steps;
			// upload and null keep all fourteen, starting with the target connection check.
			if ("package_only".equals(upload) || "upload_only".equals(upload)) {
				assertArrayEquals(launcherOnly, steps);
			} else {
				assertEquals(14, steps.length);
				assertEquals("stepCheckTargetConnection", steps[0]);
			}
		}
	}

	@Test
	void coreSerialAndPackageOnlyLaunchesNeedNoTarget() {
		// Core-file debugging, serial debugging and package_only need no target; upload_only and
		// plain debugging do.
		assertFalse(launch(config("core"), "debug", QDELaunchSessionType.DEBUGCORE).isTargetRequired());
		assertFalse(launch(config("serial"), "debug", QDELaunchSessionType.DEBUGSERIAL).isTargetRequired());
		assertFalse(launch(config("package", UPLOAD, "package_only"), "run", QDELaunchSessionType.RUN).isTargetRequired());
		assertTrue(launch(config("upload", UPLOAD, "upload_only"), "run", QDELaunchSessionType.RUN).isTargetRequired());
		assertTrue(launch(config("debug"), "debug", QDELaunchSessionType.DEBUG).isTargetRequired());
	}

	/**
	 * The lambda implements the element's single abstract method, answering the given name, which
	 * may be null.
	 */
	private static ITargetDataElement process(String name) {
		return () -> name;
	}

	/** No entry point is packaged: the attach launch stops at the launcher, after its filter is set. */
	@Test
	void debugAttachHidesQconnFromTheProcessesOffered() throws CoreException {
		BBTDSFLaunchConfigurationDelegate delegate = new BBTDSFLaunchConfigurationDelegate();
		BBTDSFLaunch launch = (BBTDSFLaunch) delegate.getLaunch(onTarget(config("attach"), target("armle-v7", true, null)), "debugAttach");
		assertEquals(QDELaunchSessionType.DEBUGATTACH, launch.getSessionType());
		assertThrows(CoreException.class, () -> delegate.launch(launch.getLaunchConfiguration(), "debugAttach", launch, new NullProgressMonitor()));
		// The filter rejects a process named qconn, with or without a path, and accepts a longer
		// name such as qconnd, a nameless process and any object that is no target element.
		Predicate<Object> filter = launch.getRemoteProcessSelectionFilter();
		assertFalse(filter.apply(process("/usr/sbin/qconn")));
		assertFalse(filter.apply(process("qconn")));
		assertTrue(filter.apply(process("/usr/sbin/qconnd")));
		assertTrue(filter.apply(process(null)));
		assertTrue(filter.apply("not a target element"));
	}

	@Test
	void debugSequenceTellsGdbToIgnoreSigtermAndAttachTakesTheConfiguredPid() {
		BBTDSFLaunchConfigurationDelegate delegate = new BBTDSFLaunchConfigurationDelegate();
		for (String mode : new String[] { "debug", "run" }) {
			// Both launch modes use a DEBUG session on a connected target, so only the mode
			// decides whether the command is sent.
			BBTDSFLaunch launch = launch(onTarget(config("sigterm"), target("armle-v7", true, null)), mode, QDELaunchSessionType.DEBUG);
			// The gdb control read back below is created through this factory.
			launch.setServiceFactory(delegate.createQNXServiceFactory(launch));
			BBTDSFFinalLaunchSequence sequence = sequence(launch);
			RequestMonitor initialized = monitor();
			sequence.stepInitializeQDEDSFFinalLaunchSequence(initialized);
			// Initialisation must succeed before the SIGTERM step runs; that step gets its own
			// monitor.
			assertTrue(initialized.isSuccess());
			sequence.stepSetSIGTERMDefault(monitor());
			GDBControl gdb = (GDBControl) launch.getServiceFactory().createService(IGDBControl.class, launch.getSession());
			// Debug mode gives gdb one handle SIGTERM nostop noprint command; run mode gives none.
			assertEquals("debug".equals(mode) ? List.of("handle SIGTERM nostop noprint") : List.of(), gdb.getCommands());
		}

		// The process id 42 stored in the configuration becomes the launch's target process id
		// once the attach step runs.
		BBTDSFLaunch attach = launch(config("pid", "org.eclipse.cdt.launch.ATTACH_PROCESS_ID", 42), "debug", QDELaunchSessionType.DEBUGATTACH);
		sequence(attach).stepGetProcessIDRemoteAttach(monitor());
		assertEquals(42, attach.getTargetProcessId());
	}

	@Test
	void packageReleaseRunAndQmlProfilingLaunchInRunMode() {
		BBTLaunchShortcut shortcut = new BBTLaunchShortcut();
		// Package, release run and QML profiling all launch in the platform run mode; debug and
		// profile pass through unchanged.
		assertEquals("run", shortcut.getRunMode(BBTLaunchShortcut.PACKAGE_MODE));
		assertEquals("run", shortcut.getRunMode(BBTLaunchShortcut.RUNRELEASE_MODE));
		assertEquals("run", shortcut.getRunMode(BBTLaunchShortcut.PROFILE_QML_MODE));
		assertEquals("debug", shortcut.getRunMode("debug"));
		assertEquals("profile", shortcut.getRunMode("profile"));
	}
}
