/*
 * Adapts java.util.logging to an ILoggerComponent, sending each published record to the
 * component's log method as one string.
 */
package app.zendalin.log;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

public class ComponentLogger extends Handler {
	private ILoggerComponent m_Component = null;
	public ComponentLogger(ILoggerComponent comp){
		this.m_Component = comp;
	}
	public void close() throws SecurityException {
	}

	public void flush() {
	}

	public void publish(LogRecord lr) {
		Formatter f = this.getFormatter();
		String msg = lr.getMessage();
		// Without a formatter only the raw message is sent, with parameters left unsubstituted.
		if (f!=null){
			msg = f.format(lr);
		}
		m_Component.log(msg);
	}

}
