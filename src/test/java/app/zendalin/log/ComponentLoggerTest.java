/*
 * ComponentLogger is a handler that passes each published message to a callback. With no formatter
 * it passes the raw message, placeholders and all. Once a formatter is set, it passes that
 * formatter's output, here with {0} replaced by 3.
 */
package app.zendalin.log;

import static org.junit.Assert.assertEquals;

import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

public class ComponentLoggerTest {
	@Test
	public void publishesTheRawMessageOrTheFormattedOne() {
		StringBuffer got = new StringBuffer();
		// The '|' marks where each publish ends in the shared buffer.
		ComponentLogger handler = new ComponentLogger(msg -> got.append(msg).append('|'));
		LogRecord record = new LogRecord(Level.FINEST, "size {0}");
		record.setParameters(new Object[] {Integer.valueOf(3)});
		handler.publish(record);
		handler.setFormatter(new Formatter() {
			public String format(LogRecord r) {
				return formatMessage(r);
			}
		});
		handler.publish(record);
		assertEquals("size {0}|size 3|", got.toString());
	}
}
