/*
 * Drives the whole program through the Swing window that ZendaLinWindow.main builds. Each test
 * writes two sample applications, starts the window, finds components by type and button text,
 * clicks them on the event thread, and reads back the tree, file list, text areas, dialogs and
 * system clipboard. Actions that open modal dialogs are clicked without waiting, and dialog() then
 * polls for the showing JDialog. After each test every frame is disposed and the look and feel
 * reset, so one test's settings do not reach the next. Exit is tested in a child JVM, because it
 * is expected to end the process.
 */
package app.zendalin.ui;

import static app.zendalin.TestFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One test for each thing the program does, through the window that main builds. */
public class WindowTest {
	/**
	 * Indexes into text(), in component order: the bottom status area, the Description tab, then
	 * the Log tab.
	 */
	private static final int BOTTOM = 0, DESC = 1, LOG = 2;
	/**
	 * The form tree() gives for the two sample applications: the root text, then the sorted
	 * "Category/Application" pairs.
	 */
	private static final String APPS = "Applications[Office/Writer, Tools/Grep]";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Fresh temporary folder for each test, passed to the program as the folder to scan.
	 */
	private File m_apps;
	private File m_writer;
	/**
	 * Set by start() to the window that is showing.
	 */
	private ZendaLinWindow m_wnd;

	@Before
	public void makeApps() throws Exception {
		m_apps = tmp.newFolder("apps");
		// A folder name with a space: Open File must run the setup file's whole path.
		m_writer = new File(m_apps, "my writer").getCanonicalFile();
		write(m_apps, "my writer/writer.brw", "[info]\ncategory=Office\nname=Writer\n[description]\n"
				+ "line1=A word processor.\nfile=desc.txt\n[showfiles]\nfile1=*.sh\n");
		write(m_apps, "my writer/desc.txt", "The long text.\n");
		// When run, setup.sh creates a "ran" marker in its own folder. The quotes keep the space
		// in the path intact, and the executable bit lets it be run directly.
		write(m_apps, "my writer/setup.sh", "#!/bin/sh\ntouch '" + m_writer + "/ran'\n").setExecutable(true);
		// Left not executable. Open File on it is expected to copy its path instead of running it.
		write(m_apps, "my writer/notes.sh", "plain\n");
		// Grep has no description or showfiles section.
		write(m_apps, "grep/grep.brw", "[info]\ncategory=Tools\nname=Grep\n");
	}

	@After
	public void close() throws Exception {
		for (Frame f : Frame.getFrames())
			f.dispose();
		// Without this, a look and feel set by autorun.inf, such as motif, would stay for later
		// tests.
		UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
	}

	/**
	 * Returns c, then all its descendants in pre-order. JMenu items sit in a popup, not among the
	 * menu's own components, so getMenuComponents is used to reach them.
	 */
	static List<Component> all(Component c) {
		List<Component> list = new ArrayList<>();
		list.add(c);
		Component[] kids = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component k : kids)
			list.addAll(all(k));
		return list;
	}

	/**
	 * With null text, the first component of the type wins. Otherwise only an AbstractButton whose
	 * text is exactly equal matches. JMenu is an AbstractButton, so menus are found by name too.
	 * Returns null when nothing matches.
	 */
	static <T extends Component> T find(Component in, Class<T> type, String text) {
		for (Component c : all(in))
			if (type.isInstance(c) && (text == null || c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))
				return type.cast(c);
		return null;
	}

	/**
	 * getFrames can still list frames that were disposed earlier, so only a showing one is kept,
	 * and the last one found wins.
	 */
	private void start(String... args) {
		ZendaLinWindow.main(args);
		for (Frame f : Frame.getFrames())
			if (f.isShowing())
				m_wnd = (ZendaLinWindow) f;
	}

	private <T extends Component> T find(Class<T> type, String text) {
		return find(m_wnd, type, text);
	}

	/**
	 * Runs r on the event thread and blocks until it finishes, so the assertions that follow see
	 * its effects.
	 */
	private static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Blocks until the click's handler returns, so it must not be used for actions that open a
	 * modal dialog; later() is used for those.
	 */
	private void click(Class<? extends AbstractButton> type, String text) throws Exception {
		AbstractButton b = find(type, text);
		edt(b::doClick);
	}

	/** Clicks without waiting, for an action that opens a modal dialog. */
	private void later(Class<? extends AbstractButton> type, String text) {
		SwingUtilities.invokeLater(find(type, text)::doClick);
	}

	/** Waits for the next dialog, returns its title and text, types the input and presses the button (none: closes it). */
	private String dialog(String input, String button) throws Exception {
		// Polls up to 100 times, 100 ms apart, about ten seconds. If no dialog shows, d stays null
		// and getTitle throws.
		JDialog d = null;
		for (int i = 0; d == null && i < 100; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					d = (JDialog) w;
		}
		// Joins the title, label texts, text areas, editor page URLs and combo box items with
		// newlines, so tests can check the result with contains or startsWith.
		StringBuilder text = new StringBuilder(d.getTitle());
		for (Component c : all(d)) {
			if (c instanceof JLabel)
				text.append('\n').append(((JLabel) c).getText());
			if (c instanceof JTextArea)
				text.append('\n').append(((JTextArea) c).getText());
			if (c instanceof JEditorPane && !(c instanceof JTextArea))
				text.append('\n').append(((JEditorPane) c).getPage());
			for (int i = 0; c instanceof JComboBox && i < ((JComboBox) c).getItemCount(); i++)
				text.append('\n').append(((JComboBox) c).getItemAt(i));
		}
		// Effectively final copy so the lambda below can use it.
		JDialog dlg = d;
		edt(() -> {
			if (input != null)
				find(dlg, JTextField.class, null).setText(input);
			if (button != null)
				find(dlg, JButton.class, button).doClick();
			else
				dlg.dispose();
		});
		// An empty task queued after the click runs only once events queued before it are done.
		// This flushes the button's follow-up work, such as a rescan, before returning.
		edt(() -> {});
		return text.toString();
	}

	/**
	 * Collects the nodes two levels below the root, the applications under their categories, as
	 * "Category/Application". The set is sorted, so APPS has a fixed order.
	 */
	private String tree() {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) find(JTree.class, null).getModel().getRoot();
		TreeSet apps = new TreeSet();
		for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.getLevel() == 2)
				apps.add(n.getParent() + "/" + n);
		}
		return root.toString() + apps;
	}

	/**
	 * setSelectionPath replaces any earlier selection, so if two nodes share the name, the last
	 * one in pre-order stays selected.
	 */
	private void select(String name) throws Exception {
		JTree tree = find(JTree.class, null);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (n.toString().equals(name))
				edt(() -> tree.setSelectionPath(new TreePath(n.getPath())));
		}
	}

	private String files() {
		JList list = find(JList.class, null);
		TreeSet names = new TreeSet();
		for (int i = 0; i < list.getModel().getSize(); i++)
			names.add(list.getModel().getElementAt(i).toString());
		return names.toString();
	}

	/** Selects the named setup file and clicks it clickCount times, without waiting: a failed open shows a modal dialog. */
	private void clickFile(String name, int clickCount) throws Exception {
		// Selection and click both run later on the event thread. A clickCount of 2 is the double
		// click that opens a file. The event goes straight to the list's mouse listeners at point
		// (1, 1) with button 1.
		JList list = find(JList.class, null);
		SwingUtilities.invokeLater(() -> {
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (list.getModel().getElementAt(i).toString().equals(name))
					list.setSelectedIndex(i);
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, clickCount, false, MouseEvent.BUTTON1));
		});
	}

	/**
	 * Picks the i-th text area in the order all() visits them; see BOTTOM, DESC and LOG.
	 */
	private JTextArea text(int i) {
		List areas = new ArrayList();
		for (Component c : all(m_wnd))
			if (c instanceof JTextArea)
				areas.add(c);
		return (JTextArea) areas.get(i);
	}

	private static String clipboard() throws Exception {
		// Reads the system clipboard as a plain string.
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	@Test
	public void startScansTheFolderIntoACategoryTree() {
		start(m_apps.getPath());
		assertEquals("Application Explorer", m_wnd.getTitle());
		// Expected bounds when no autorun.inf is present.
		assertEquals(new Rectangle(10, 10, 650, 450), m_wnd.getBounds());
		assertEquals(APPS, tree());
		m_wnd.dispose();
		// With no argument, the program is expected to search the current working directory.
		start();
		assertTrue(text(BOTTOM).getText().startsWith("Searching: " + System.getProperty("user.dir") + " ..."));
	}

	@Test
	public void autorunInfConfiguresTheWindow() throws Exception {
		// autorun.inf sits in the scanned folder under [appexp]. app.startfolder points at the
		// grep folder, so only Grep is expected in the tree.
		write(m_apps, "autorun.inf", "[appexp]\napp.title=My CD\napp.ui.x=20\napp.ui.y=30\napp.ui.width=500\n"
				+ "app.ui.height=400\napp.ui.toolbar=false\napp.ui.tabsontop=true\napp.logoptions=false\n"
				+ "app.loglevel=warning\napp.lookandfeel=motif\napp.startfolder=" + new File(m_apps, "grep") + "\n");
		start(m_apps.getPath());
		assertEquals("My CD", m_wnd.getTitle());
		assertEquals(new Rectangle(20, 30, 500, 400), m_wnd.getBounds());
		assertFalse(find(JToolBar.class, null).isVisible());
		assertFalse(find(JCheckBoxMenuItem.class, "Show Toolbar").isSelected());
		assertTrue(find(JCheckBoxMenuItem.class, "Show Tabs on Top").isSelected());
		JTabbedPane tabs = find(JTabbedPane.class, null);
		assertEquals(JTabbedPane.TOP, tabs.getTabPlacement());
		// app.logoptions=false is expected to remove the Log menu and disable the Log tab.
		assertNull(find(JMenu.class, "Log"));
		assertFalse(tabs.isEnabledAt(tabs.indexOfTab("Log")));
		assertEquals(Level.WARNING, Logger.getGlobal().getLevel());
		assertEquals("CDE/Motif", UIManager.getLookAndFeel().getName());
		assertEquals("Applications[Tools/Grep]", tree());
	}

	@Test
	public void selectingAnApplicationShowsItsFilesAndDescriptions() throws Exception {
		start(m_apps.getPath());
		select("Writer");
		// Both .sh files match "*.sh"; writer.brw and desc.txt do not.
		assertEquals("[notes.sh, setup.sh]", files());
		// line1 gives the short text in the bottom area, and desc.txt gives the long text in the
		// Description tab.
		assertEquals("A word processor.\n", text(BOTTOM).getText());
		assertEquals("The long text.\n", text(DESC).getText());
	}

	@Test
	public void selectingACategoryNamesIt() throws Exception {
		start(m_apps.getPath());
		select("Office");
		assertEquals("Category: Office", text(BOTTOM).getText());
	}

	@Test
	public void scanFolderScansAValidFolderOnly() throws Exception {
		// Starting on an empty folder gives the "No Applications Found!" root with no
		// applications.
		start(tmp.newFolder("empty").getPath());
		later(JButton.class, "Scan Folder");
		// Empty input with OK, then Cancel, must open no error dialog; otherwise the next dialog()
		// call would pick up that dialog instead.
		dialog("", "OK");
		later(JMenuItem.class, "Scan Folder");
		dialog(null, "Cancel");
		later(JButton.class, "Scan Folder");
		// An invalid path is expected to bring up a second dialog naming it, and the tree stays as
		// it was.
		dialog("/no/such", "OK");
		assertTrue(dialog(null, "OK").contains("/no/such is not a valid folder path"));
		assertEquals("No Applications Found![]", tree());
		later(JButton.class, "Scan Folder");
		dialog(m_apps.getPath(), "OK");
		assertEquals(APPS, tree());
	}

	@Test
	public void scanDriveOffersTheRoots() throws Exception {
		start(m_apps.getPath());
		later(JMenuItem.class, "Scan Drive");
		// The drive dialog is expected to list each File.listRoots entry. Cancel leaves the
		// scanned tree as it was.
		String offered = dialog(null, "Cancel");
		for (File root : File.listRoots())
			assertTrue(offered.contains("\n" + root));
		assertEquals(APPS, tree());
	}

	@Test
	public void openFileRunsItOrCopiesItsPath() throws Exception {
		start(m_apps.getPath());
		later(JButton.class, "Open File");
		assertTrue(dialog(null, "OK").contains("No file is selected."));
		select("Writer");
		// A double click on setup.sh is expected to run it. The loop waits up to about five
		// seconds for its marker file.
		clickFile("setup.sh", 2);
		File ran = new File(m_writer, "ran");
		for (int i = 0; !ran.exists() && i < 50; i++)
			Thread.sleep(100);
		assertTrue(ran.exists());
		// notes.sh is only selected. Open File is expected to copy its full path and show a
		// message.
		clickFile("notes.sh", 1);
		later(JMenuItem.class, "Open File");
		assertTrue(dialog(null, "OK").contains("The path of this file has been copied to your clipboard"));
		assertEquals(new File(m_writer, "notes.sh").getPath(), clipboard());
	}

	@Test
	public void openFolderCopiesItsPathElsewhere() throws Exception {
		start(m_apps.getPath());
		later(JButton.class, "Open Folder");
		assertTrue(dialog(null, "OK").contains("No application is selected."));
		select("Writer");
		later(JMenuItem.class, "Open Folder");
		assertTrue(dialog(null, "OK").contains("The path of this folder has been copied to your clipboard"));
		assertEquals(m_writer.getPath(), clipboard());
	}

	@Test
	public void copyTextCopiesTheLastChoice() throws Exception {
		start(m_apps.getPath());
		select("Office");
		// Copy Text copies the last choice. Here that is the category text, then the application
		// as "Name (folder)", then the selected file's path, then the description once it gains
		// focus.
		click(JMenuItem.class, "Copy Text");
		assertEquals("Category: Office", clipboard());
		select("Writer");
		click(JButton.class, "Copy Text");
		assertEquals("Writer (" + m_writer + ")", clipboard());
		clickFile("setup.sh", 1);
		click(JButton.class, "Copy Text");
		assertEquals(new File(m_writer, "setup.sh").getPath(), clipboard());
		JTextArea desc = text(DESC);
		// Calling the focus listeners directly means the window does not need real keyboard focus.
		for (FocusListener l : desc.getFocusListeners())
			l.focusGained(new FocusEvent(desc, FocusEvent.FOCUS_GAINED));
		click(JButton.class, "Copy Text");
		assertEquals("The long text.\n", clipboard());
	}

	@Test
	public void viewMenuTogglesToolbarAndTabs() throws Exception {
		start(m_apps.getPath());
		JTabbedPane tabs = find(JTabbedPane.class, null);
		assertTrue(find(JCheckBoxMenuItem.class, "Show Toolbar").isSelected());
		assertFalse(find(JCheckBoxMenuItem.class, "Show Tabs on Top").isSelected());
		// Defaults: the toolbar is shown and the tabs sit at the bottom.
		assertEquals(JTabbedPane.BOTTOM, tabs.getTabPlacement());
		click(JCheckBoxMenuItem.class, "Show Toolbar");
		assertFalse(find(JToolBar.class, null).isVisible());
		click(JCheckBoxMenuItem.class, "Show Tabs on Top");
		assertEquals(JTabbedPane.TOP, tabs.getTabPlacement());
		// Show Description is expected to switch to the Description tab.
		click(JMenuItem.class, "Show Description");
		assertEquals("Description", tabs.getTitleAt(tabs.getSelectedIndex()));
	}

	@Test
	public void logTabShowsRecordsAtTheChosenLevel() throws Exception {
		start(m_apps.getPath());
		JTextArea log = text(LOG);
		// The log tab is expected to hold the scan's own record.
		assertTrue(log.getText().contains("Searching for brw files in: " + m_apps.getPath()));
		assertTrue(find(JRadioButtonMenuItem.class, "Log info and worse").isSelected());
		// Choosing a level sets the global logger's level.
		click(JRadioButtonMenuItem.class, "Log errors and worse");
		assertEquals(Level.SEVERE, Logger.getGlobal().getLevel());
		click(JMenuItem.class, "Clear");
		assertEquals("", log.getText());
		select("Writer");
		// Selecting Writer logs its description at a fine level (see the debug test), so at SEVERE
		// nothing appears.
		assertEquals("", log.getText());
	}

	@Test
	public void debugModeIsOfferedAndShowsFineRecords() throws Exception {
		// app.loglevel=finest makes Debug Mode the option selected at start.
		write(m_apps, "autorun.inf", "[appexp]\napp.loglevel=finest\n");
		start(m_apps.getPath());
		assertTrue(find(JRadioButtonMenuItem.class, "Debug Mode").isSelected());
		// Switching to Log OFF and back to Debug Mode is expected to set the level to FINEST
		// again.
		click(JRadioButtonMenuItem.class, "Log OFF");
		click(JRadioButtonMenuItem.class, "Debug Mode");
		assertEquals(Level.FINEST, Logger.getGlobal().getLevel());
		select("Writer");
		assertTrue(text(LOG).getText().contains("Will read description from file"));
	}

	@Test
	public void aboutShowsThePageAndTheSystem() throws Exception {
		start(m_apps.getPath());
		later(JMenuItem.class, "About");
		// With no button, dialog() just disposes the About dialog after reading it.
		String about = dialog(null, null);
		assertTrue(about.startsWith("About Application Explorer\n"));
		assertTrue(about.contains("htm/about.html\n"));
		assertTrue(about.contains("\nOS: " + System.getProperty("os.name")));
		assertTrue(about.contains("\nJRE: " + System.getProperty("java.vendor")));
		assertTrue(about.contains("\nMemory (free/total/max): "));
		assertTrue(about.contains("\nNo of Processors : " + Runtime.getRuntime().availableProcessors()));
		assertTrue(about.contains("GNU General Public License"));
	}

	@Test
	public void exitEndsTheProgramWithStatusZero() throws Exception {
		// Each run starts ExitMain in a new JVM with the same class path. "menu" clicks File >
		// Exit, and "close" sends WINDOW_CLOSING. Both must end with status 0 within 60 seconds,
		// and destroyForcibly keeps a hung child from outliving the test.
		for (String how : new String[] {"menu", "close"}) {
			Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), ExitMain.class.getName(), m_apps.getPath(), how)
					.inheritIO().start();
			try {
				assertTrue(p.waitFor(60, TimeUnit.SECONDS));
				assertEquals(0, p.exitValue());
			} finally {
				p.destroyForcibly();
			}
		}
	}
}
