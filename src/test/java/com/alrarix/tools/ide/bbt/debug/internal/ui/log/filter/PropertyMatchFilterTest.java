/*
 * Checks PropertyMatchFilter on log entries keyed by buffer name; the helper builds one entry per
 * buffer and keeps the buffers whose entries pass.
 */
package com.alrarix.tools.ide.bbt.debug.internal.ui.log.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Entry;
import com.alrarix.tools.ide.bbt.target.core.internal.log.Slog2Severity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class PropertyMatchFilterTest {

	/** With no value every entry passes; with one, the entries of that buffer and those without a buffer. */
	@Test
	void matchesTheBufferOrNone() {
		PropertyMatchFilter<Slog2Entry, String> filter = new PropertyMatchFilter<Slog2Entry, String>();
		filter.setPropertyExtractor(Slog2Entry::getBufferName);
		List<String> buffers = Arrays.asList("net", "audio", null);
		assertEquals(buffers, passing(filter, buffers));
		filter.setMatchingPropertyValue("net");
		// With "net" set, "audio" is dropped while the null buffer still passes.
		assertEquals(Arrays.asList("net", null), passing(filter, buffers));
	}

	private static List<String> passing(PropertyMatchFilter<Slog2Entry, String> filter, List<String> buffers) {
		List<String> passing = new ArrayList<String>();
		for (String buffer : buffers) {
			// Entries differ only in buffer, and viewer and parent are null, so the result rests
			// on the entry alone.
			if (filter.select(null, null, new Slog2Entry("t", Slog2Severity.INFO, "s", null, buffer, 1, 0, "m"))) {
				passing.add(buffer);
			}
		}
		return passing;
	}
}
