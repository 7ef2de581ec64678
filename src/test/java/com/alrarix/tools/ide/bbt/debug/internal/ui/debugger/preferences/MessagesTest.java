/*
 * Checks that every public message field of the preferences Messages class received a real text
 * from its bundle.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.debugger.preferences;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class MessagesTest {

	@Test
	void everyMessageHasAText() throws Exception {
		for (Field field : Messages.class.getFields()) {
			// The fields are static, so no instance is passed; NLS marks keys absent from the
			// bundle with the checked prefix.
			String text = (String) field.get(null);
			assertFalse(text.isBlank() || text.startsWith("NLS missing message"), field.getName() + ": " + text);
		}
	}
}
