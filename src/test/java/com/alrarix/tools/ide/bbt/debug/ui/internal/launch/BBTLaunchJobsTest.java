/*
 * Calls the BBT launch shortcuts, delegates, tab groups, tabs and launch-bar label provider
 * directly, with configurations, launches and targets from LaunchFixture and small anonymous
 * IBinary and ITargetModel implementations. Each test runs its code only up to where a workbench
 * would be needed and asserts what holds by then: the exception thrown, the attributes a
 * configuration holds, or the tabs a group creates. Widget tests build SWT controls on a shell of
 * the default display and dispose that shell at the end.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import static com.alrarix.tools.ide.bbt.debug.ui.internal.launch.LaunchFixture.UPLOAD;
import static com.alrarix.tools.ide.bbt.debug.ui.internal.launch.LaunchFixture.config;
import static com.alrarix.tools.ide.bbt.debug.ui.internal.launch.LaunchFixture.device;
import static com.alrarix.tools.ide.bbt.debug.ui.internal.launch.LaunchFixture.launch;
import static com.alrarix.tools.ide.bbt.debug.ui.internal.launch.LaunchFixture.onTarget;
import static com.alrarix.tools.ide.bbt.debug.ui.internal.launch.LaunchFixture.target;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrarix.tools.bbt.core.deployment.DeviceInfo.DeviceHardwareType;
import com.alrarix.tools.bbt.core.targets.TargetType;
import com.alrarix.tools.ide.bbt.debug.core.internal.BBTLaunchConfigurationDescriptor;
import com.alrarix.tools.ide.mat.internal.ui.neutrino.QDEMATLaunchDelegate;
import com.alrarix.tools.ide.qde.debug.core.launch.IQDELaunchToolDelegate;
import com.alrarix.tools.ide.qde.debug.core.launch.NonPersistentLaunchConfigurationWorkingCopy;
import com.alrarix.tools.ide.qde.debug.internal.core.dsf.QDELaunchSessionType;
import com.alrarix.tools.ide.target.core.ITargetConnection;
import com.alrarix.tools.ide.target.core.model.ITargetModel;
import com.alrarix.tools.ide.target.core.model.ITargetProcess;
import com.alrarix.tools.ide.testrunner.ui.launch.TestRunnerLaunch;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.ILaunchConfigurationTabGroup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test per launch job, each as far as it runs without a workbench. */
class BBTLaunchJobsTest {
	/**
	 * CDT launch attribute keys as literal strings; the assertions read and write configurations
	 * under these exact keys.
	 */
	private static final String START_MODE = "org.eclipse.cdt.launch.DEBUGGER_START_MODE";
	private static final String CORE = "org.eclipse.cdt.launch.COREFILE_PATH";
	private static final String BUILD_CONFIG = "org.eclipse.cdt.launch.PROJECT_BUILD_CONFIG_ID_ATTR";
	private static final String PROGRAM = "org.eclipse.cdt.launch.PROGRAM_NAME";
	private static final String STOP_AT_MAIN = "org.eclipse.cdt.launch.DEBUGGER_STOP_AT_MAIN";

	/**
	 * An executable binary element with no workspace resource, the case in which a shortcut finds
	 * nothing to configure.
	 */
	private static IBinary binaryWithoutFile() {
		return new IBinary() {
			public int getElementType() {
				return C_BINARY;
			}

			public IResource getResource() {
				return null;
			}

			public boolean isExecutable() {
				return true;
			}
		};
	}

	/**
	 * A target model over the connection that takes its name from it and lists no processes.
	 */
	private static ITargetModel model(final ITargetConnection connection) {
		return new ITargetModel() {
			public String getName() {
				return connection.getName();
			}

			public ITargetConnection getConnection() {
				return connection;
			}

			public ITargetProcess[] getProcesses() {
				return new ITargetProcess[0];
			}
		};
	}

	@Test
	void shortcutSignsReleaseRunsOnProductionDevicesMapsTargetTypesAndPackagesWithoutADevice() {
		BBTLaunchShortcut shortcut = new BBTLaunchShortcut();
		// Signing is required for a production device only; a device with no hardware type and the
		// x86 target need none.
		assertTrue(shortcut.isSigningRequired(device(TargetType.USB, DeviceHardwareType.PRODUCTION)));
		assertFalse(shortcut.isSigningRequired(device(TargetType.USB, null)));
		assertFalse(shortcut.isSigningRequired(target("x86", true, null)));
		// The architecture follows the target type: simulator gives x86, Wi-Fi gives arm, and the
		// model over the x86 target gives null.
		assertEquals("x86", shortcut.getTargetArchByTargetType(model(device(TargetType.SIMULATOR, null))));
		assertEquals("arm", shortcut.getTargetArchByTargetType(model(device(TargetType.WIFI, null))));
		assertNull(shortcut.getTargetArchByTargetType(model(target("x86", true, null))));
		// Packaging picks no device (which would need the workbench's shell); a binary without a
		// workspace file gives no configuration.
		assertNull(shortcut.searchLaunch(new Object[] { binaryWithoutFile() }, BBTLaunchShortcut.PACKAGE_MODE));
	}

	@Test
	void dialogShortcutOpensTheFoundConfigurationInsteadOfLaunchingIt() {
		final ILaunchConfiguration found = config("diag");
		final List<String> opened = new ArrayList<>();
		BBTLaunchShortcutDiag shortcut = new BBTLaunchShortcutDiag() {
			@Override
			public ILaunchConfiguration searchLaunch(Object[] elements, String mode) {
				// Finds the configuration for any non-empty selection, so the empty selection
				// below takes the nothing-found path.
				return elements.length == 0 ? null : found;
			}

			@Override
			protected void openConfig(ILaunchConfiguration config, String mode) {
				opened.add(config.getName() + " " + mode);
			}
		};
		// The empty selection opens nothing; the second call opens the found configuration in the
		// requested mode, leaving exactly one record.
		shortcut.launch(new Object[0], "debug");
		shortcut.launch(new Object[] { "selection" }, "run_release");
		assertEquals(List.of("diag run_release"), opened);
	}

	@Test
	void postmortemLaunchRunsInCoreModeOnAReadableCoreFile(@TempDir Path dir) throws Exception {
		NonPersistentLaunchConfigurationWorkingCopy config = config("pmd", CORE, dir.resolve("missing.core").toString());
		BBTPostmortemDelegate delegate = new BBTPostmortemDelegate();
		// The core file is missing, so launch throws with status code 108, but by then it has
		// written core as the start mode, as the next assertion shows.
		CoreException e = assertThrows(CoreException.class, () -> delegate.launch(config, "debug", null, new NullProgressMonitor()));
		assertEquals(108, e.getStatus().getCode());
		assertEquals("core", config.getAttribute(START_MODE, ""));
		// An empty file at the new path is enough for the same launch to complete without an
		// exception.
		config.setAttribute(CORE, Files.createFile(dir.resolve("app.core")).toString());
		delegate.launch(config, "debug", null, new NullProgressMonitor());

		IBinary core = binaryWithoutFile();
		// The postmortem shortcut returns the selected binary itself as the launch object, and
		// null for an empty selection.
		assertSame(core, new BBTLaunchShortcutPMD().extractLaunchObject(new Object[] { core }));
		assertNull(new BBTLaunchShortcutPMD().extractLaunchObject(new Object[0]));
	}

	/** The device state check (DebugPlugin's launch modes) and the build (workspace) need a workbench. */
	@Test
	void launchChecksTheConnectedTargetUnlessItOnlyUploads() throws CoreException {
		// Both upload values meet a disconnected target and fail, but only plain upload fails at
		// the connection check with that message.
		for (String upload : new String[] { "upload", "upload_only" }) {
			NonPersistentLaunchConfigurationWorkingCopy config = onTarget(config("launch " + upload, UPLOAD, upload), target("armle-v7", false, null));
			BBTDSFLaunchConfigurationDelegate delegate = new BBTDSFLaunchConfigurationDelegate();
			ILaunch launch = delegate.getLaunch(config, "run");
			CoreException e = assertThrows(CoreException.class, () -> delegate.launch(config, "run", launch, new NullProgressMonitor()));
			// upload_only goes straight to the launcher, which finds no packaged entry point
			assertEquals(upload.equals("upload"), "Target is not connected".equals(e.getMessage()), e.getMessage());
			// Either way the failed launch is left terminated.
			assertTrue(launch.isTerminated());
		}
		// Before launching, the target is connected unless the launch only packages
		ITargetConnection offline = target("armle-v7", false, null);
		BBTDSFLaunchConfigurationDelegate checker = new BBTDSFLaunchConfigurationDelegate();
		assertThrows(CoreException.class, () -> checker.checkConnectionStatus(launch(onTarget(config("offline"), offline), "run", QDELaunchSessionType.RUN)));
		checker.checkConnectionStatus(launch(onTarget(config("offline package", UPLOAD, "package_only"), offline), "run", QDELaunchSessionType.RUN));
		NonPersistentLaunchConfigurationWorkingCopy untracked = config("not in the tool bar");
		BBTDSFLaunchConfigurationDelegate delegate = new BBTDSFLaunchConfigurationDelegate();
		delegate.getLaunch(untracked, "run");
		// After getLaunch, preLaunchCheck still throws for this plain configuration with no target
		// attached.
		assertThrows(CoreException.class, () -> delegate.preLaunchCheck(untracked, "run", new NullProgressMonitor()));
	}

	/**
	 * Counts tool delegates of the given class, to show that a tool is present exactly once.
	 */
	private static long count(List<IQDELaunchToolDelegate> tools, Class<?> type) {
		return tools.stream().filter(type::isInstance).count();
	}

	@Test
	void releaseTestRunnerAndMemoryAnalysisLaunchesSetTheirSessionAndToolOnce() throws CoreException {
		assertEquals(QDELaunchSessionType.RUNRELEASE,
				((BBTDSFLaunch) new BBTRunReleaseLaunchConfigurationDelegate().getLaunch(config("release"), "run")).getSessionType());
		// Local subclasses let the test read the tool list held in fToolDelegates.
		class Tests extends BBTTestLaunchConfigurationDelegate {
			List<IQDELaunchToolDelegate> tools() {
				return fToolDelegates;
			}
		}
		class Memory extends BBTMemoryAnalysisLaunchConfigDelegate {
			List<IQDELaunchToolDelegate> tools() {
				return fToolDelegates;
			}
		}
		Tests tests = new Tests();
		// getLaunch adds the test runner tool; setting a list that already holds a
		// TestRunnerLaunch must not add a second one.
		tests.getLaunch(config("tests"), "run");
		assertEquals(1, count(tests.tools(), TestRunnerLaunch.class));
		tests.setToolDelegates(List.of(new TestRunnerLaunch()));
		assertEquals(1, count(tests.tools(), TestRunnerLaunch.class));
		Memory memory = new Memory();
		// Memory analysis runs as a PROFILE session even when launched in run mode, and its tool
		// likewise appears once after setToolDelegates.
		assertEquals(QDELaunchSessionType.PROFILE, ((BBTDSFLaunch) memory.getLaunch(config("memory"), "run")).getSessionType());
		assertEquals(1, count(memory.tools(), QDEMATLaunchDelegate.class));
		memory.setToolDelegates(List.of(new QDEMATLaunchDelegate()));
		assertEquals(1, count(memory.tools(), QDEMATLaunchDelegate.class));
	}

	/**
	 * createTabs with a null dialog fills the group for the mode, and tab names are collected in
	 * order. Each call gets a fresh group except attachGroup, which is kept so its tabs can be
	 * inspected.
	 */
	private static List<String> tabs(ILaunchConfigurationTabGroup group, String mode) {
		group.createTabs(null, mode);
		List<String> names = new ArrayList<>();
		for (ILaunchConfigurationTab tab : group.getTabs()) {
			names.add(tab.getName());
		}
		return names;
	}

	/**
	 * Depth-first search of the widget tree for the first button with exactly this text; returns
	 * null if none matches.
	 */
	private static Button button(Composite parent, String text) {
		for (Control control : parent.getChildren()) {
			Button found = control instanceof Button && text.equals(((Button) control).getText()) ? (Button) control
					: control instanceof Composite ? button((Composite) control, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	void tabGroupsHoldEachModesTabsAndTheMainTabsMarkTheirSessions() throws CoreException {
		Display display = Display.getDefault();
		// Run adds Upload but no debugger tabs; debug adds Debugger and Source; memory analysis
		// adds its own tabs and Source but no Debugger.
		assertEquals(List.of("Main", "Arguments", "Environment", "Upload", "Common"), tabs(new BBTLaunchConfigurationTabGroup(), "run"));
		assertEquals(List.of("Main", "Arguments", "Environment", "Upload", "Debugger", "Source", "Common"),
				tabs(new BBTLaunchConfigurationTabGroup(), "debug"));
		BBTLaunchConfigurationTabGroup attachGroup = new BBTLaunchConfigurationTabGroup();
		assertEquals(List.of("Main", "Debugger", "Source", "Common"), tabs(attachGroup, "debugAttach"));
		assertTrue(attachGroup.getTabs()[0] instanceof BBTMainAttachTab);
		assertEquals(List.of("Main", "Arguments", "Memory Analysis", "Shared Libraries", "Environment", "Upload", "Source", "Common"),
				tabs(new BBTMemoryAnalysisLaunchConfigTabGroup(), "run"));

		Shell shell = new Shell(display);
		try {
			// without a project, the program is kept as it is
			NonPersistentLaunchConfigurationWorkingCopy attach = config("attach", BUILD_CONFIG, "Device-Debug", PROGRAM, "bin/app");
			// The calls follow the tab life cycle: controls exist before initializeFrom fills them
			// and performApply writes them back.
			BBTMainAttachTab attachTab = new BBTMainAttachTab();
			attachTab.setDefaults(attach);
			attachTab.createControl(shell);
			attachTab.initializeFrom(attach);
			attachTab.performApply(attach);
			assertEquals("attach", attach.getAttribute(START_MODE, ""));
			// Applying removes the build configuration id set on the configuration.
			assertFalse(attach.hasAttribute(BUILD_CONFIG));
			assertEquals("bin/app", attach.getAttribute(PROGRAM, ""));
			// the attach debugger tab has no stop at main
			ILaunchConfigurationTab attachDebugger = attachGroup.getTabs()[1];
			attachDebugger.createControl(shell);
			attachDebugger.initializeFrom(attach);
			NonPersistentLaunchConfigurationWorkingCopy debugger = config("attach debugger");
			attachDebugger.performApply(debugger);
			assertFalse(debugger.hasAttribute(STOP_AT_MAIN));

			// browsing for the packaging folder asks for a project first
			BBTUploadTab upload = new BBTUploadTab();
			// A dynamic proxy serves as the dialog: getMode answers run and every other method
			// returns null, which is enough for the tab to build.
			upload.setLaunchConfigurationDialog((ILaunchConfigurationDialog) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { ILaunchConfigurationDialog.class }, (proxy, method, args) -> "getMode".equals(method.getName()) ? "run" : null));
			upload.createControl(shell);
			upload.initializeFrom(config("no project"));
			List<String> asked = new ArrayList<>();
			// The dialog opened by Browse... runs its own event loop, which runs this queued task:
			// it records the title of each shell whose parent is the test shell and closes it so
			// the click returns. Had no dialog opened, the task would not have run by the
			// assertion.
			display.asyncExec(() -> {
				for (Shell open : display.getShells()) {
					if (open.getParent() == shell) {
						asked.add(open.getText());
						open.close();
					}
				}
			});
			// Sending Selection calls the button's listeners directly, as a click would.
			button(shell, "Browse...").notifyListeners(SWT.Selection, new Event());
			assertEquals(List.of("Project required"), asked);

			NonPersistentLaunchConfigurationWorkingCopy core = config("core", CORE, "/cores/app.core");
			BBTMainCoreTab coreTab = new BBTMainCoreTab();
			coreTab.setDefaults(core);
			coreTab.createControl(shell);
			// setDefaults writes core as the start mode on the configuration it is given.
			coreTab.initializeFrom(core);
			NonPersistentLaunchConfigurationWorkingCopy applied = config("applied");
			// Applying to a fresh configuration shows that the core path is written from the tab,
			// not left over from core.
			coreTab.performApply(applied);
			assertEquals("core", core.getAttribute(START_MODE, ""));
			assertEquals("/cores/app.core", applied.getAttribute(CORE, ""));

			BBTArgumentsTab argumentsTab = new BBTArgumentsTab();
			argumentsTab.createControl(shell);
			argumentsTab.initializeFrom(config("arguments", "org.eclipse.cdt.launch.PROGRAM_ARGUMENTS", "-v 2"));
			// The arguments tab copies the program arguments through its text field into the
			// applied configuration.
			argumentsTab.performApply(applied);
			assertEquals("-v 2", applied.getAttribute("org.eclipse.cdt.launch.PROGRAM_ARGUMENTS", ""));
		} finally {
			shell.dispose();
		}
	}

	/** The project's icon needs the workspace; a configuration without a project shows only its name. */
	@Test
	void launchBarLabelsAConfigurationByName() {
		BBTLaunchConfigurationDescriptor descriptor = new BBTLaunchConfigurationDescriptor(config("My App"), null, null);
		BBTLaunchLabelProvider labels = new BBTLaunchLabelProvider();
		assertEquals("My App", labels.getText(descriptor));
		assertNull(labels.getImage(descriptor));
	}
}
