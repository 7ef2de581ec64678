/*
 * Checks that the postmortem launch tab group builds seven debug tabs in a fixed order, with the
 * core main tab first, by collecting the name of each tab the group creates.
 */
package com.alrarix.tools.ide.bbt.debug.ui.internal.launch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

class BBTPostmortemLaunchConfigTabGroupTest {

	@Test
	void postmortemGroupHoldsTheDebugTabsWithTheCoreMainTabFirst() {
		// Makes sure an SWT display exists on this thread before any tab is built.
		Display.getDefault();
		BBTPostmortemLaunchConfigTabGroup group = new BBTPostmortemLaunchConfigTabGroup();
		group.createTabs(null, "debug");
		List<String> names = new ArrayList<>();
		for (ILaunchConfigurationTab tab : group.getTabs()) {
			names.add(tab.getName());
		}
		assertTrue(group.getTabs()[0] instanceof BBTMainCoreTab);
		assertEquals(List.of("Main", "Arguments", "Environment", "Upload", "Debugger", "Source", "Common"), names);
	}
}
