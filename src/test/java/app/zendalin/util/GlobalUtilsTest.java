/*
 * Pins the nvl helpers, which convert a value or return the given default when it is null, empty,
 * of the wrong type or fails to parse. Also checks kilobyte rounding and os.openFile on a missing
 * path.
 */
package app.zendalin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.logging.Level;

import org.junit.Test;

public class GlobalUtilsTest {
	@Test
	public void nvlConversionsFallBackToTheDefault() {
		assertEquals(42, GlobalUtils.nvlInt("42", 7));
		// The leading space makes the parse fail, so the default 7 comes back.
		assertEquals(7, GlobalUtils.nvlInt(" 42", 7));
		assertEquals(Level.INFO, GlobalUtils.nvlLogLevel("info", Level.OFF));
		assertEquals(Level.OFF, GlobalUtils.nvlLogLevel("loud", Level.OFF));
		assertTrue(GlobalUtils.nvlBoolean(null, true));
		// The default is used only for null; "yes" is expected to read as false.
		assertFalse(GlobalUtils.nvlBoolean("yes", true));
		assertEquals("d", GlobalUtils.nvlString("", "d"));
		// A value that is not a String falls back to the default.
		assertEquals("d", GlobalUtils.nvlString(Integer.valueOf(5), "d"));
		assertEquals("v", GlobalUtils.nvlString("v", "d"));
	}

	@Test
	public void kilobytesRoundDownAndMissingFilesDoNotOpen() {
		// 2047 / 1024 is about 1.999, which rounds down to 1.
		assertEquals(1, GlobalUtils.toKBytes(2047));
		// A missing file is expected to report false, not throw.
		assertFalse(GlobalUtils.os.openFile("no/such/file"));
	}
}
