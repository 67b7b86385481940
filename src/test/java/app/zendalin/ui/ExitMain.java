package app.zendalin.ui;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/** Run in a child JVM by WindowTest: starts the program on args[0], then File > Exit, or closes the window when args[1] is "close". */
public final class ExitMain {
	public static void main(String[] args) {
		ZendaLinWindow.main(new String[] {args[0]});
		Frame wnd = Frame.getFrames()[0];
		SwingUtilities.invokeLater(() -> {
			if ("close".equals(args[1]))
				wnd.dispatchEvent(new WindowEvent(wnd, WindowEvent.WINDOW_CLOSING));
			else
				WindowTest.find(wnd, JMenuItem.class, "Exit").doClick();
		});
	}
}
