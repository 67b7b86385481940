/*
 * Builds and shows a modal About window. The left side holds an HTML page from the classpath. The
 * right side shows OS, JRE, memory and processor details above a license text box. If the page
 * fails to load, the left pane is dropped and the grid becomes one column. The constructor ends by
 * showing the dialog, and since it is modal the call blocks until the user closes it.
 */
package app.zendalin.ui;

import app.zendalin.util.GlobalUtils;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class AboutDialog extends JDialog {
	AboutDialog(Frame owner) {
		super(owner);
		// Places the dialog 30 pixels right of and 50 below the owner's top-left corner, so owner
		// must not be null.
		setLocation(owner.getLocation().x + 30,
				owner.getLocation().y + 50);
		setSize(650, 370);
		setModal(true);
		setTitle("About Application Explorer");

		boolean err = false;

		JEditorPane ltPane = new JEditorPane();
		ltPane.setEditable(false);
		ltPane.setBorder(BorderFactory
				.createBevelBorder(BevelBorder.RAISED));

		try {
			// Any IOException while loading sets err, which decides the column count and whether
			// the pane is added.
			ltPane.setPage(ClassLoader.getSystemResource("htm/about.html"));
		} catch (IOException e) {
			err = true;
		}

		if (!err){
			this.setLayout(new GridLayout(1, 2));
		}else{
			this.setLayout(new GridLayout(1, 1));
		}

		JPanel rtPanel = new JPanel(new GridLayout(2, 1));
		
		// The order of the add calls matters: the HTML pane goes in first so it takes the left
		// cell and rtPanel the right.
		if (!err){
			this.add(new JScrollPane(ltPane));
		}
		this.add(rtPanel);

		// Seven equal rows hold five labels, so the bottom two rows stay blank as spacing.
		JPanel rtTopPanel = new JPanel(new GridLayout(7, 1));
		JPanel rtBottomPanel = new JPanel(new GridLayout(1, 1));
		rtPanel.add(rtTopPanel);
		rtPanel.add(rtBottomPanel);

		// The memory and processor figures are read once while the dialog is built and are not
		// refreshed while it is open.
		Runtime rt = Runtime.getRuntime();
		JTextArea licenceBx = new JTextArea();
		licenceBx.setEditable(false);
		// Wrapping keeps the long license paragraphs inside the half-width column, and the scroll
		// pane takes any overflow.
		licenceBx.setLineWrap(true);
		licenceBx
				.setText("This program is free software; you can redistribute it and/or modify it under the terms of the GNU General Public License as published by the Free Software Foundation; either version 2 of the License, or (at your option) any later version.\n\nThis program is distributed in the hope that it will be useful, but WITHOUT ANY WARRANTY; without even the implied warranty of MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE. See the GNU General Public License for more details.\n\nYou should have received a copy of the GNU General Public License along with this program; if not, write to the\nFree Software Foundation, Inc., Temple Place - Suite 330,Boston, MA 02111-1307, USA.");
		licenceBx.setFont(new Font("SansSerif", Font.PLAIN, 10));
		licenceBx.setToolTipText("License Information");
		rtBottomPanel.add(new JScrollPane(licenceBx));
		
		rtTopPanel.add(new JLabel());
		rtTopPanel
				.add(new JLabel(
						new StringBuffer("OS: ")
								.append(System.getProperty("os.name"))
								.append(", ver: ")
								.append(System.getProperty("os.version"))
								.append(", ")
								.append(System.getProperty("os.arch"))
								.toString(), SwingConstants.CENTER));
		rtTopPanel
				.add(new JLabel(new StringBuffer("JRE: ")
						.append(System.getProperty("java.vendor")).append(
								", ver: ").append(
								System.getProperty("java.version")).toString(),
						SwingConstants.CENTER));
		// Runtime reports bytes, and toKBytes divides them by 1024 as integers, so 5,000,000 bytes
		// shows as 4882K.
		rtTopPanel
				.add(
						new JLabel(
								new StringBuffer(
										"Memory (free/total/max): ").append(
										GlobalUtils.toKBytes(rt.freeMemory()))
										.append("K/")
										.append(
												GlobalUtils.toKBytes(rt
														.totalMemory()))
										.append("K/").append(
												GlobalUtils.toKBytes(rt
														.maxMemory())).append(
												"K").toString(),
								SwingConstants.CENTER));
		rtTopPanel.add(new JLabel("No of Processors : "
				+ rt.availableProcessors(), SwingConstants.CENTER));

		this.setVisible(true);
	}
}
