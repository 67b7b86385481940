/*
 * A single setter through which callers pass status text to show.
 */
package app.zendalin.ui;

public interface IStatusBox {
	public void setText(String text);
}
