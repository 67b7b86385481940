/*
 * Receives finished log text, one call per record, from ComponentLogger.
 */
package app.zendalin.log;

public interface ILoggerComponent {
	void log(String msg);
}
