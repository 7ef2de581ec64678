/*
 * Parses plugin.xml from the class path and checks it against the code: registered classes lie in
 * the plugin's packages, implement the interface their element needs and have a public no-argument
 * constructor; icon paths resolve; and launch types, modes, delegates, tab groups and shortcuts
 * cover one another. The last test builds the activator's image registry on an SWT display.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrarix.tools.ide.bbt.debug.internal.ui.debugger.preferences.DebugPrettyPrintingPreferencePage;
import com.alrarix.tools.ide.bbt.debug.internal.ui.log.DeviceLogConsoleFactory;
import com.alrarix.tools.ide.bbt.debug.internal.ui.log.actions.OpenDeviceLogAction;
import com.alrarix.tools.ide.bbt.debug.ui.internal.launch.*;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.debug.ui.ILaunchConfigurationTabGroup;
import org.eclipse.debug.ui.ILaunchShortcut;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.console.IConsoleFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class PluginWiringTest {

	/** The type the host casts each registering element's class to. */
	private static final Map<String, Class<?>> TYPES = Map.of("consoleFactory", IConsoleFactory.class,
			"action", IActionDelegate.class, "page", IWorkbenchPreferencePage.class,
			"launchDelegate", ILaunchConfigurationDelegate.class,
			"launchConfigurationTabGroup", ILaunchConfigurationTabGroup.class, "shortcut", ILaunchShortcut.class);

	private final Document plugin;

	/**
	 * JUnit builds a new instance for each test, so each test parses its own copy; without the
	 * resource, parse receives null and throws.
	 */
	PluginWiringTest() throws Exception {
		try (InputStream in = getClass().getResourceAsStream("/plugin.xml")) {
			plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
	}

	/**
	 * Collects elements with the tag at any depth, in document order; "*" matches every element.
	 */
	private List<Element> elements(String tag) {
		NodeList nodes = plugin.getElementsByTagName(tag);
		List<Element> result = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			result.add((Element) nodes.item(i));
		}
		return result;
	}

	@Test
	void everyClassTheHostCallsIsRegisteredWithTheTypeItsExtensionPointNeeds() throws Exception {
		Set<Class<?>> registered = new HashSet<>();
		for (Map.Entry<String, Class<?>> entry : TYPES.entrySet()) {
			for (Element element : elements(entry.getKey())) {
				// Launch delegates name their class in delegate, the others in class; with
				// neither, the empty name fails the package pattern.
				String name = element.getAttribute(element.hasAttribute("delegate") ? "delegate" : "class");
				assertTrue(name.matches("com\\.alrarix\\.tools\\.ide\\.bbt\\.debug\\.(ui|internal\\.ui)\\..*"), name);
				// Passing false loads the class without running its static initialisers.
				Class<?> type = Class.forName(name, false, getClass().getClassLoader());
				assertTrue(entry.getValue().isAssignableFrom(type), name + " is no " + entry.getValue().getName());
				// Throws NoSuchMethodException, failing the test, unless a public no-argument
				// constructor exists.
				type.getConstructor();
				registered.add(type);
			}
		}
		// The full expected set fails the test both when a registration disappears and when one is
		// added without updating this set.
		assertEquals(Set.of(DeviceLogConsoleFactory.class, OpenDeviceLogAction.class,
				DebugPrettyPrintingPreferencePage.class, BBTDSFLaunchConfigurationDelegate.class,
				BBTRunReleaseLaunchConfigurationDelegate.class, BBTTestLaunchConfigurationDelegate.class,
				BBTMemoryAnalysisLaunchConfigDelegate.class, BBTPostmortemDelegate.class,
				BBTLaunchConfigurationTabGroup.class, BBTMemoryAnalysisLaunchConfigTabGroup.class,
				BBTPostmortemLaunchConfigTabGroup.class, BBTLaunchShortcut.class, BBTLaunchShortcutDiag.class,
				BBTLaunchShortcutPMD.class), registered);
		for (Element element : elements("*")) {
			if (element.hasAttribute("icon")) {
				assertNotNull(getClass().getResource("/" + element.getAttribute("icon")), element.getAttribute("icon"));
			}
		}
	}

	/**
	 * The ids and modes the code names are declared; every (type, mode) a delegate serves has
	 * exactly one tab group, and every shortcut mode has a delegate.
	 */
	@Test
	void idsAndModesTheCodeUsesAreDeclaredAndCovered() {
		Set<String> types = new HashSet<>();
		elements("launchConfigurationType").forEach(e -> types.add(e.getAttribute("id")));
		assertTrue(types.containsAll(Set.of("com.alrarix.tools.ide.bbt.debug.ui.BBTLaunch",
				"com.alrarix.tools.ide.bbt.debug.ui.BBTLaunchPostmortem")), types.toString());

		// getElementsByTagName also finds the launchMode children of tab groups, so only elements
		// carrying a label count as mode declarations.
		Set<String> modes = new HashSet<>(Set.of("run", "debug", "profile"));
		elements("launchMode").stream().filter(e -> e.hasAttribute("label"))
				.forEach(e -> modes.add(e.getAttribute("mode")));
		assertTrue(modes.containsAll(Set.of(BBTLaunchShortcut.RUNRELEASE_MODE, BBTLaunchShortcut.PACKAGE_MODE,
				BBTLaunchShortcut.PROFILE_QML_MODE, "debugAttach")), modes.toString());

		Set<String> served = new HashSet<>();
		Set<String> delegateModes = new HashSet<>();
		for (Element delegate : elements("launchDelegate")) {
			// Each comma-separated mode yields a "type mode" key; for example, modes "run,debug"
			// on one type give two keys, and each key needs a tab group.
			for (String mode : delegate.getAttribute("modes").split(",")) {
				assertTrue(types.contains(delegate.getAttribute("type")) && modes.contains(mode), mode);
				served.add(delegate.getAttribute("type") + " " + mode);
				delegateModes.add(mode);
			}
		}
		// get() throws if no delegate has this id, which also fails the test.
		Element preferred = elements("launchDelegate").stream().filter(e -> e.getAttribute("id")
				.equals("com.alrarix.tools.ide.bbt.debug.ui.BBTDSFLaunchConfigurationDelegate")).findFirst().get();
		assertTrue(Set.of(preferred.getAttribute("modes").split(",")).contains("debug"), "preferred debug delegate");

		Set<String> edited = new HashSet<>();
		Set<String> groups = new HashSet<>();
		for (Element group : elements("launchConfigurationTabGroup")) {
			groups.add(group.getAttribute("id"));
			NodeList launchModes = group.getElementsByTagName("launchMode");
			for (int i = 0; i < launchModes.getLength(); i++) {
				// A type and mode listed twice, in one group or across two groups, fails on the
				// second add.
				String key = group.getAttribute("type") + " " + ((Element) launchModes.item(i)).getAttribute("mode");
				assertTrue(edited.add(key), "two tab groups for " + key);
			}
		}
		// Equality means each served pair has a tab group and no group edits a pair without a
		// delegate.
		assertEquals(served, edited);
		assertTrue(groups.contains(BBTLaunchShortcut.BBT_LAUNCH_TAB_GROUP));

		for (Element shortcut : elements("shortcut")) {
			for (String mode : shortcut.getAttribute("modes").split(",")) {
				assertTrue(delegateModes.contains(mode), mode);
			}
		}
	}

	/** Outside OSGi the activator cannot start; its image registry still builds on a display. */
	@Test
	void imageRegistryHoldsTheIconsTheCodeAsksFor() {
		// Creates the default display on the first call; images cannot be created without one.
		Display.getDefault();
		BBTDebugUI plugin = new BBTDebugUI();
		for (String key : new String[] { "deviceLogIcon", "img_icon_missing" }) {
			// createImage(false) returns null instead of a default image when loading fails, so a
			// missing file is caught; an unregistered key fails earlier with a
			// NullPointerException.
			Image image = plugin.getImageRegistry().getDescriptor(key).createImage(false);
			assertNotNull(image, key);
			image.dispose();
		}
	}
}
