package app.zendalin.ui;

import app.zendalin.file.IBrwFile;
import app.zendalin.file.IniFile;
import app.zendalin.file.ListedFile;
import app.zendalin.hunt.BrwFileHunter;
import app.zendalin.hunt.FolderSearch;
import app.zendalin.hunt.SetupFileHunter;
import app.zendalin.log.ComponentLogger;
import app.zendalin.log.ILoggerComponent;
import app.zendalin.util.GlobalUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Main frame window class. Following components compose the main window:
 * <ul>
 * <li>menu bar</li>
 * <li>tool bar</li>
 * <li>text areas</li>
 * <li>trees and list boxes</li>
 * </ul>
 *
 */
public final class ZendaLinWindow extends JFrame implements
		ILoggerComponent, TreeSelectionListener, FocusListener {

	/**
	 * Application configuration constants.
	 */
	public final class AppPropConstants {
		// root folder for searching, default folder for file dialogs
		public static final String sStartFolder = "app.startfolder";

		// logging level
		public static final String sLogLevel = "app.loglevel";

		// window title
		public static final String sAppTitle = "app.title";

		// logging options on/off
		public static final String sLogOptions = "app.logoptions";

		// look and feel
		public static final String sLookAndFeel = "app.lookandfeel";

		// ui settings for position and size
		public static final String sWndPosX = "app.ui.x";
		public static final String sWndPosY = "app.ui.y";
		public static final String sWndHeight = "app.ui.height";
		public static final String sWndWidth = "app.ui.width";

		// toolbar is visible true/false
		public static final String sWndToolbar = "app.ui.toolbar";

		// tabs on top true/false
		public static final String sTabsOnTop = "app.ui.tabsontop";
	}

	/**
	 * Global logging component.
	 */
	private static Logger m_globalLogger = LogManager.getLogManager().getLogger(
			Logger.GLOBAL_LOGGER_NAME);

	/**
	 * A reference to the main window.
	 */
	private static ZendaLinWindow m_wndMain = null;

	/**
	 * Configuration properties.
	 */
	private static Hashtable m_htAppConfig = null;

	/**
	 * This class serves as "listener" for action events of menus, buttons.. 
	 */
	private final class ActionEventsHandler implements ActionListener {

		/**
		 * These strings are both the visible labels and the action commands compared in
		 * actionPerformed, so each one must stay unique.
		 */
		public final static String EXIT = "Exit";
		public final static String OPENFIL = "Open File";
		public final static String OPENFOL = "Open Folder";
		public final static String SCANFOL = "Scan Folder";
		public final static String SCANDRV = "Scan Drive";
		public final static String COPY = "Copy Text";
		public final static String SHOWTOOLBAR = "Show Toolbar";
		public final static String SHOWDESC = "Show Description";
		public final static String TABONTOP = "Show Tabs on Top";
		
		public final static String ABOUT = "About";
		
		public final static String LOGOFF = "Log OFF";
		public final static String LOGALL = "Log ALL";
		public final static String LOGINFO = "Log info and worse";
		public final static String LOGWARN = "Log warnings and worse";
		public final static String LOGERROR = "Log errors and worse";
		public final static String LOGDEBUG = "Debug Mode";
		public final static String CLEAR = "Clear";

		public ActionEventsHandler() {
			super();
		}

		/**
		 * Delegate events to the corresponding "action" methods.
		 */
		public void actionPerformed(ActionEvent ae) {
			// Every branch is tested, and commands are matched case-insensitively against the
			// constants above. Buttons and menu items are built from those same constants, so
			// their label text is the action command, and changing a label changes what it
			// dispatches.
			if (EXIT.equalsIgnoreCase(ae.getActionCommand()))
				eventExit();

			if (OPENFIL.equalsIgnoreCase(ae.getActionCommand()))
				eventOpenFile();
				
			if (OPENFOL.equalsIgnoreCase(ae.getActionCommand()))
				eventOpenFol();
				
			if (SCANFOL.equalsIgnoreCase(ae.getActionCommand()))
				eventScanFol();
			
			if (SCANDRV.equalsIgnoreCase(ae.getActionCommand()))
				eventScanDrive();
				
			if (COPY.equalsIgnoreCase(ae.getActionCommand()))
				eventCopy();
				
			if (CLEAR.equalsIgnoreCase(ae.getActionCommand()))
				eventClearLog();

			if (LOGALL.equalsIgnoreCase(ae.getActionCommand()))
				eventChangeLogLevel(Level.ALL);

			if (LOGOFF.equalsIgnoreCase(ae.getActionCommand()))
				eventChangeLogLevel(Level.OFF);

			if (LOGINFO.equalsIgnoreCase(ae.getActionCommand()))
				eventChangeLogLevel(Level.INFO);
			
			if (LOGWARN.equalsIgnoreCase(ae.getActionCommand()))
				eventChangeLogLevel(Level.WARNING);

			if (LOGERROR.equalsIgnoreCase(ae.getActionCommand()))
				eventChangeLogLevel(Level.SEVERE);
				
			if (LOGDEBUG.equalsIgnoreCase(ae.getActionCommand()))
				eventChangeLogLevel(Level.FINEST);
				
			if (ABOUT.equalsIgnoreCase(ae.getActionCommand()))
				eventAbout();
				
			if (SHOWDESC.equalsIgnoreCase(ae.getActionCommand()))
				eventShowDesc();
				
			if (SHOWTOOLBAR.equalsIgnoreCase(ae.getActionCommand()))
				eventToggleToolbar(ae.getSource());
				
			if (TABONTOP.equalsIgnoreCase(ae.getActionCommand()))
				eventTabsOnTop(ae.getSource());
		}
		
		/**
		 * Clear the contents of the log text area.
		 */
		public void eventClearLog() {
			m_taLogBox.setText("");
		}
		
		/**
		 * Show the ABOUT modal dialog.
		 */
		public void eventAbout() {
			new AboutDialog(m_wndMain);
		}
		
		/**
		 * Select the Description/Info tab.
		 */
		public void eventShowDesc() {
			// The title must match the tab added in the constructor. If it doesn't, indexOfTab
			// returns -1 and setSelectedIndex(-1) clears the selection.
			m_tabs.setSelectedIndex(m_tabs.indexOfTab("Description"));
		}
		
		/**
		 * Toggle toolbar visibility.
		 * @param cbObject 
		 */
		public void eventToggleToolbar(Object cbObject) {
			JCheckBoxMenuItem cb = (JCheckBoxMenuItem) cbObject;
			m_toolbar.setVisible(cb.isSelected());
		}
		
		/**
		 * Toggle tabs placement between top and bottom.
		 * @param cbObject 
		 */
		public void eventTabsOnTop(Object cbObject) {
			JCheckBoxMenuItem cb = (JCheckBoxMenuItem) cbObject;
			eventTabsOnTop(cb.isSelected());
		}
		
		
		/**
		 * Place the tabs on top or leave them on their bottom default 
		 * placed behavior.
		 * @param bOnTop
		 */
		public void eventTabsOnTop(boolean bOnTop) {
			if( bOnTop )
				m_tabs.setTabPlacement(JTabbedPane.TOP);
			else
				m_tabs.setTabPlacement(JTabbedPane.BOTTOM);
		}

		/**
		 * Update global logging level.
		 * @param level
		 */
		public void eventChangeLogLevel(Level level) {
			// This is logged before the level changes, so it is filtered by the old level.
			// Switching to OFF still records it, but switching away from OFF does not.
			m_globalLogger.log(Level.INFO, new StringBuffer(
					"Logging level changed to ").append(level.getName())
					.toString());
			m_globalLogger.setLevel(level);
		}

		public void eventCopy() {
			if (m_strSelected != null)
				GlobalUtils.copyToSysClipboard(m_strSelected);
		}

		public void eventExit() {
			System.exit(0);
		}
		
		/**
		 * Prompt for a folder path and start searching for applications.
		 */
		public void eventScanFol() {
			String selVal = JOptionPane
					.showInputDialog(
							m_wndMain,
							"Enter the folder path you wish to scan.",
							"Scan Folder", JOptionPane.QUESTION_MESSAGE);
			// The dialog returns null on Cancel and an empty string on OK with no text. The input
			// is not trimmed, so a path with surrounding spaces fails isDirectory.
			if (selVal != null && selVal.length() > 0) {
				// check selection for validity
				File f = new File(selVal);
				if (!f.isDirectory()) {
					JOptionPane.showMessageDialog(m_wndMain, new StringBuffer(
							selVal).append(" is not a valid folder path")
							.toString(), "Scan Folder - Error",
							JOptionPane.ERROR_MESSAGE);
				} else {
					m_wndMain.populate(selVal);
				}
			}
		}
		
		/**
		 * Get the list of available drives and start searching for
		 * applications on selection.
		 */
		public void eventScanDrive() {
			File[] roots = File.listRoots();		
			
			// listRoots can return an empty array, and roots[0] below would then fail.
			if(roots.length == 0) {
				JOptionPane.showMessageDialog(m_wndMain, "No drives could be found.", 
						"Scan Drive - Error", JOptionPane.ERROR_MESSAGE);				
				return;
			}
			
			Object selVal = JOptionPane.showInputDialog(
			            m_wndMain,
			            "Select the drive you wish to scan.",
			            "Scan Drive",
			            JOptionPane.QUESTION_MESSAGE,
			            null,
			            roots,
			            roots[0]);	
			
			if(selVal != null) {
				// check selection for validity
				if (!((File)selVal).isDirectory()) {
					JOptionPane.showMessageDialog(m_wndMain, 
							new StringBuffer(). append(selVal).append(" could not be scanned").toString(), 
							"Scan Drive - Error", JOptionPane.ERROR_MESSAGE);
				} else {
					m_wndMain.populate( selVal.toString() );
				}
			}				
		}
		

		/**
		 * Open the file selected in the file list (right side pane).
		 */
		public void eventOpenFile() {
			ListedFile lf = (ListedFile) m_list.getSelectedValue();
			if (lf != null) {
				// This is a fallback chain: open the file, then open its containing folder, and
				// only if both fail copy the path and show the dialog.
				if (!GlobalUtils.os.openFile(lf.getPath())) {
					String msg = new StringBuffer().append(
							"Failed to automatically open file: \n\t").append(
							GlobalUtils.toCanonicalPath(lf.getPath()))
							.toString();
					m_globalLogger.log(Level.SEVERE, msg);
					// try to open the containing folder
					if (!GlobalUtils.os.openFolder(lf.getPath())) {
						// unable to do that too, copy file path to system clipboard
						m_globalLogger.log(Level.SEVERE,
								"Failed to automatically open containing folder");
						GlobalUtils.copyToSysClipboard(GlobalUtils
								.toCanonicalPath(lf.getPath()));
						JOptionPane
								.showMessageDialog(
										m_wndMain,
										new StringBuffer()
												.append(msg)
												.append(
														"\nThe path of this file has been copied to your clipboard")
												.toString(), "Error",
										JOptionPane.ERROR_MESSAGE);
					}
				}
			} else
				JOptionPane
						.showMessageDialog(
								m_wndMain,
								"No file is selected. Select a file from the right side pane.",
								"Open File - Error",
								JOptionPane.INFORMATION_MESSAGE);
		}
		
		/**
		 * Open the folder containing the selected application descriptor.
		 */
		public void eventOpenFol() {
			// This stays set after a category node is selected, because valueChanged only replaces
			// it with another descriptor. Open Folder then acts on the last application chosen.
			if( m_currAppDesc != null ) {
				
				if( !GlobalUtils.os.openFolder(m_currAppDesc.getContainingFolder()) ) 
				{
					String msg = new StringBuffer().
						append("Failed to automatically open folder: \n\t").
				        append(GlobalUtils.toCanonicalPath( m_currAppDesc.getContainingFolder() )).toString();
					m_globalLogger.log(Level.SEVERE, msg);
					// unable to open this folder, copy to system clipboard
					GlobalUtils.copyToSysClipboard(GlobalUtils
							.toCanonicalPath(m_currAppDesc.getContainingFolder()));
					JOptionPane
							.showMessageDialog(
									m_wndMain,
									new StringBuffer()
											.append( msg )
											.append(
													"\nThe path of this folder has been copied to your clipboard")
											.toString(), "Error",
									JOptionPane.ERROR_MESSAGE);					
				}
			} else {
				// no application descriptor is selected
				JOptionPane
				.showMessageDialog(
						m_wndMain,
						"No application is selected. Select an application from the left side pane.",
						"Error",
						JOptionPane.INFORMATION_MESSAGE);				
			}		
		}
	}

	/**
	 * Mouse listener for the files list box.
	 */
	private static final class ListClickListner extends MouseAdapter {

		/**
		 * The class is static, so the window is held explicitly to reach its private fields.
		 */
		final ZendaLinWindow window;

		ListClickListner(ZendaLinWindow window) {
			super();
			this.window = window;
		}

		public void mouseClicked(MouseEvent e) {
			// The copy buffer is updated on every click, popup triggers included, so Copy always
			// uses the file clicked last.
			ListedFile lf = (ListedFile) window.m_list.getSelectedValue();
			if (lf != null) {
				window.m_strSelected = new StringSelection(GlobalUtils
						.toCanonicalPath(lf.getPath()));
			}
			if (e.isPopupTrigger()) {
				return;
			}
			
			// Only a left-button double click opens the file. Single clicks only select.
			if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
				window.m_aeHandler.eventOpenFile();
			}
		}
	}

	private ActionEventsHandler m_aeHandler;
	private JSplitPane m_splitHz; 
	private JSplitPane m_splitVt; 
	private JTextArea m_taDescription;
	private JTextArea m_taDescriptionFull;
	private JTree m_tree;
	private JList m_list;
	private JMenuBar m_mainMenu;
	private JTabbedPane m_tabs;
	private JTextArea m_taLogBox;
	private JToolBar m_toolbar;

	/**
	 * Used for copying file/folder path and short description to clipboard.
	 */
	private StringSelection m_strSelected = null;
	
	/**
	 * Current selected IBrwFile descriptor. Updated during the function
	 * {@link ZendaLinWindow#valueChanged(TreeSelectionEvent)}.
	 */
	private IBrwFile m_currAppDesc = null;

	/**
	 * App Entry Point. The starting folder is taken from the command line
	 * option, or the user.dir folder if none is passed. If the
	 * app.startfolder property is set, it is used instead.
	 */
	public static void main(String[] args) {
		String sStartingFolder = null;
		// A blank or whitespace-only argument counts as absent.
		if (args.length > 0 && args[0] != null
				&& args[0].trim().length() > 0) {
			sStartingFolder = args[0].trim();
		} else {
			// start search at user current folder
			sStartingFolder = System.getProperty("user.dir");
		}

		// read configuration
		readConfig(sStartingFolder);

		// set look and feel
		setLookAndFeel();

		// apply logging options
		m_globalLogger.setLevel(GlobalUtils.nvlLogLevel(m_htAppConfig
				.get(AppPropConstants.sLogLevel), Level.INFO));

		// autorun.inf has already been searched for from the command-line folder. Only after that
		// can its app.startfolder override where scanning begins.
		sStartingFolder = GlobalUtils.nvlString(m_htAppConfig
				.get(AppPropConstants.sStartFolder), sStartingFolder);

		m_wndMain = new ZendaLinWindow();
		m_wndMain.populate(sStartingFolder);
		m_wndMain.setVisible(true);
		// Proportional divider locations only take effect once the split panes have a size, so
		// this must run after setVisible.
		m_wndMain.doAfterVisible();
	}

	/**
	 * Sets the initial location of the split panes once the window has
	 * been shown.
	 */
	public void doAfterVisible() {
		// hz pane: 70% - 30% split
		m_splitHz.setDividerLocation(0.70d);
		// vt pane: 40% - 60% split
		m_splitVt.setDividerLocation(0.40d);
	}

	/**
	 * Uses {@link UIManager#setLookAndFeel(String)} to set the global look and
	 * feel used in this application.
	 * Possible values: system, motif
	 */
	private static void setLookAndFeel() {
		String sLookAndFeel = GlobalUtils
				.nvlString(m_htAppConfig.get(AppPropConstants.sLookAndFeel),
						"");

		// A failure here is ignored and the default look and feel stays. Values other than
		// "system" or "motif" also leave it unchanged.
		try {
			if (sLookAndFeel.length() != 0) {
				if ("system".equalsIgnoreCase(sLookAndFeel))
					UIManager.setLookAndFeel(UIManager
							.getSystemLookAndFeelClassName());
				if ("motif".equalsIgnoreCase(sLookAndFeel))
					UIManager
							.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
			}
		} catch (Exception e) { // suppres any
		}

	}

	/**
	 * Application configuration phase. Configuration is stored in an ini file.
	 * The configuration is read from the "appexp" section of an "autorun.inf"
	 * file. If this is found, the parameters are read and applied.
	 * 
	 * @param sStartingFolder -
	 *            the folder to start the search for "autorun.inf"
	 */
	private static void readConfig(String sStartingFolder) {
		Hashtable props = null;

		FolderSearch fs = new FolderSearch("autorun.inf", sStartingFolder);
		fs.doSearch();
		File autorun = fs.getFile();
		// With no autorun.inf the table is empty, not null, so every nvl lookup falls back to its
		// default.
		if (autorun != null) {
			m_globalLogger.log(Level.INFO,
					"Found autorun.inf, will use options set in this file.");
			IniFile ar = new IniFile(autorun);
			props = ar.readSection("appexp");
		} else
			props = new Hashtable();

		m_htAppConfig = props;
	}

	/**
	 * UI Elements definition and UI Layout
	 */
	public ZendaLinWindow() {

		// Title, size and location default to "Application Explorer", 650x450 and (10, 10) when
		// the keys are absent.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Set the title
		setTitle(GlobalUtils.nvlString(m_htAppConfig
				.get(AppPropConstants.sAppTitle), "Application Explorer"));

		// set the initial size of the window
		setSize(GlobalUtils.nvlInt(m_htAppConfig
				.get(AppPropConstants.sWndWidth), 650),
				GlobalUtils.nvlInt(m_htAppConfig
						.get(AppPropConstants.sWndHeight), 450));

		// the initial location of the window // 10, 10 are the defaults
		setLocation(GlobalUtils
				.nvlInt(m_htAppConfig.get(AppPropConstants.sWndPosX), 10),
				GlobalUtils.nvlInt(m_htAppConfig
						.get(AppPropConstants.sWndPosY), 10));

		// set the layout of the main window
		getContentPane().setLayout(new BorderLayout());

		// The handler must exist before the toolbar and menus are built, because each of their
		// items registers it as a listener.
		m_aeHandler = new ActionEventsHandler();

		// create toolbar
		makeToolBar();
		
		// create the tabbed pane lower bottom for information display
		m_tabs = new JTabbedPane(JTabbedPane.BOTTOM);
		// set tabs on top ??
		m_aeHandler.eventTabsOnTop(
				GlobalUtils.nvlBoolean(
						m_htAppConfig.get(AppPropConstants.sTabsOnTop), 
						false));

		// create the menu bar
		m_mainMenu = new JMenuBar();
		
		setJMenuBar(m_mainMenu);
		
		m_mainMenu.add(makeFileMenu());
		m_mainMenu.add(makeEditMenu());
		m_mainMenu.add(makeViewMenu());
		// Hiding the Log menu also disables the Log tab further down. Both read the same key with
		// the same default of true.
		if (GlobalUtils.nvlBoolean(
				m_htAppConfig.get(AppPropConstants.sLogOptions), true))
			m_mainMenu.add(makeLogMenu());
		m_mainMenu.add(makeHelpMenu());

		// The tabbed pane fills the centre, and the toolbar added in makeToolBar sits at the
		// north.
		getContentPane().add(m_tabs, BorderLayout.CENTER);

		// Browse Split Horizontal Top-Bottom
		m_splitHz = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		m_splitHz.setOneTouchExpandable(true);
		// A weight of 1.0 gives all extra space from resizing to the top or left side, so the
		// bottom description and right-hand list keep their size.
		m_splitHz.setResizeWeight(1.0d);
		m_splitHz.setDividerSize(10);

		// Browse Split Vertical (top) Left-Right
		m_splitVt = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		m_splitVt.setResizeWeight(1.0d);

		m_splitHz.setTopComponent(m_splitVt);

		m_taDescription = new JTextArea();
		m_splitHz.setBottomComponent(new JScrollPane(m_taDescription));
		m_taDescription.setEditable(false);
		m_taDescription.setLineWrap(true);

		m_tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode("")));
		m_splitVt.setLeftComponent(new JScrollPane(m_tree));

		m_list = new JList();
		m_splitVt.setRightComponent(new JScrollPane(m_list));
		// Single selection makes getSelectedValue the only file Open File can act on.
		m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		m_tabs.addTab("Browse", m_splitHz);

		// "Description" Tab
		m_taDescriptionFull = new JTextArea();
		m_tabs.addTab("Description", new JScrollPane(m_taDescriptionFull));
		m_taDescriptionFull.setEditable(false);
		m_taDescriptionFull.setLineWrap(true);

		// "Log" Tab
		m_taLogBox = new JTextArea();
		m_tabs.addTab("Log", new JScrollPane(m_taLogBox));
		m_taLogBox.setEditable(false);
		// The tab can be disabled, but the handler added below still appends every record to
		// m_taLogBox.
		m_tabs.setEnabledAt(m_tabs.indexOfTab("Log"), GlobalUtils
				.nvlBoolean(m_htAppConfig.get(AppPropConstants.sLogOptions),
						true));

		// valueChanged relies on every node being a DefaultMutableTreeNode, which the casts there
		// require of the models from BrwFileHunter.
		m_tree.addTreeSelectionListener(this);
		m_list.addMouseListener(new ListClickListner(this));
		m_taDescription.addFocusListener(this);
		m_taDescriptionFull.addFocusListener(this);
		m_taLogBox.addFocusListener(this);

		// add the custom logger component
		m_globalLogger.addHandler(new ComponentLogger(this));
	}

	/**
	 * Ceates the main toolbar of the application. 
	 */
	private void makeToolBar() {
		m_toolbar = new JToolBar("Main");
		getContentPane().add(m_toolbar, BorderLayout.NORTH);

		JButton b = null;
		m_toolbar.add(b = new JButton(ActionEventsHandler.SCANFOL,
				new ImageIcon(ClassLoader.getSystemResource("icons/magnify.gif"))));
		b.setToolTipText("Scan a folder for applications");
		m_toolbar.addSeparator();
		b.addActionListener(m_aeHandler);
		m_toolbar.add(b = new JButton(ActionEventsHandler.OPENFIL,
				new ImageIcon(ClassLoader.getSystemResource("icons/app.gif"))));
		b.setToolTipText("Open/Execute the selected file");
		b.addActionListener(m_aeHandler);
		m_toolbar.add(b = new JButton(ActionEventsHandler.OPENFOL,
				new ImageIcon(ClassLoader.getSystemResource("icons/folder.gif"))));
		b.setToolTipText("Open the folder containing this application");		
		b.addActionListener(m_aeHandler);
		m_toolbar.addSeparator();
		m_toolbar.add(b = new JButton(ActionEventsHandler.COPY,
				new ImageIcon(ClassLoader.getSystemResource("icons/copy.gif"))));
		b.setToolTipText("Copy text from the focused window to the clipboard");
		b.addActionListener(m_aeHandler);
		m_toolbar.addSeparator();
		m_toolbar.add(b = new JButton(ActionEventsHandler.ABOUT,
				new ImageIcon(ClassLoader.getSystemResource("icons/help.gif"))));
		b.setToolTipText("About this application");		
		b.addActionListener(m_aeHandler);		
		
		
		//finally set visibility ??
		m_toolbar.setVisible( 
				GlobalUtils.nvlBoolean(
						m_htAppConfig.get(AppPropConstants.sWndToolbar), 
						true) );
	}
	
	/**
	 * Create the menu "File".
	 */
	private JMenu makeFileMenu() {
		JMenuItem mi = null;
		JMenu menu = new JMenu("File");
		menu.add(mi = new JMenuItem(ActionEventsHandler.SCANDRV));
		mi.addActionListener(m_aeHandler);
		menu.add(mi = new JMenuItem(ActionEventsHandler.SCANFOL));
		mi.addActionListener(m_aeHandler);
		menu.add(new JSeparator());
		menu.add(mi = new JMenuItem(ActionEventsHandler.OPENFIL));
		mi.addActionListener(m_aeHandler);
		menu.add(mi = new JMenuItem(ActionEventsHandler.OPENFOL));
		mi.addActionListener(m_aeHandler);
		menu.add(new JSeparator());
		menu.add(mi = new JMenuItem(ActionEventsHandler.EXIT));
		mi.addActionListener(m_aeHandler);
		return menu;
	}
	
	/**
	 * Create the menu "Help".
	 */
	private JMenu makeHelpMenu() {
		JMenuItem mi = null;
		JMenu menu = new JMenu("Help");
		menu.add(mi = new JMenuItem(ActionEventsHandler.ABOUT));
		mi.addActionListener(m_aeHandler);		
		return menu;
	}

	/**
	 * Create the menu "Edit".
	 */
	private JMenu makeEditMenu() {
		JMenuItem mi = null;
		JMenu menu = new JMenu("Edit");
		menu.add(mi = new JMenuItem(ActionEventsHandler.COPY));
		mi.addActionListener(m_aeHandler);
		return menu;
	}

	/**
	 * Create the menu "View".
	 */
	private JMenu makeViewMenu() {
		JMenuItem mi = null;
		JMenu menu = new JMenu("View");
		menu.add(mi = new JCheckBoxMenuItem(ActionEventsHandler.SHOWTOOLBAR));		
		mi.addActionListener(m_aeHandler);
		if( m_toolbar != null )
			mi.setSelected(m_toolbar.isVisible());
		menu.add(mi = new JCheckBoxMenuItem(ActionEventsHandler.TABONTOP));
		mi.addActionListener(m_aeHandler);
		if( m_tabs != null && m_tabs.getTabPlacement() == JTabbedPane.TOP )
			mi.setSelected(true);
		menu.add(mi = new JMenuItem(ActionEventsHandler.SHOWDESC));
		mi.addActionListener(m_aeHandler);		
		return menu;
	}

	/**
	 * Create the menu "Log".
	 */
	private JMenu makeLogMenu() {
		JMenuItem mi = null;
		JMenu menu = new JMenu("Log");
		JMenu menuLvl = new JMenu("Level");
		
		ButtonGroup logMenuGroup = new ButtonGroup();
		menu.add(menuLvl);
		
		menuLvl.add(mi = new JRadioButtonMenuItem(ActionEventsHandler.LOGOFF));
		logMenuGroup.add(mi);
		mi.addActionListener(m_aeHandler);
		// Levels are compared by identity, so only the same Level object as one of these constants
		// preselects an item. If none matches, no item starts selected.
		if(m_globalLogger.getLevel() == Level.OFF)
			mi.setSelected(true);
		menuLvl.add(mi = new JRadioButtonMenuItem(ActionEventsHandler.LOGALL));
		logMenuGroup.add(mi);
		mi.addActionListener(m_aeHandler);
		if(m_globalLogger.getLevel() == Level.ALL)
			mi.setSelected(true);
		menuLvl.add(mi = new JRadioButtonMenuItem(ActionEventsHandler.LOGINFO));
		logMenuGroup.add(mi);
		mi.addActionListener(m_aeHandler);
		if(m_globalLogger.getLevel() == Level.INFO)
			mi.setSelected(true);
		menuLvl.add(mi = new JRadioButtonMenuItem(ActionEventsHandler.LOGWARN));
		logMenuGroup.add(mi);
		mi.addActionListener(m_aeHandler);
		if(m_globalLogger.getLevel() == Level.WARNING)
			mi.setSelected(true);
		menuLvl.add(mi = new JRadioButtonMenuItem(ActionEventsHandler.LOGERROR));
		logMenuGroup.add(mi);
		mi.addActionListener(m_aeHandler);
		if(m_globalLogger.getLevel() == Level.SEVERE)
			mi.setSelected(true);
		menuLvl.add(mi = new JRadioButtonMenuItem(ActionEventsHandler.LOGDEBUG));
		logMenuGroup.add(mi);
		mi.addActionListener(m_aeHandler);
		if(m_globalLogger.getLevel() == Level.FINEST)
			mi.setSelected(true);
		
		menu.add(new JSeparator());
		menu.add(mi = new JMenuItem(ActionEventsHandler.CLEAR));
		mi.addActionListener(m_aeHandler);
		return menu;
	}	

	/**
	 * The find funtion. Searches from the given folder for description files.
	 * After search is completed, all files are shown in the tree list box.
	 * 
	 * @param sBaseDir -
	 *            the folder to search
	 */
	public void populate(String sBaseDir) {
		// The search runs synchronously on the calling thread. When it is called from a menu
		// action, the window is not repainted until it returns.
		m_taDescription.setText(new StringBuffer("Searching: ").append(sBaseDir)
				.append(" ...").toString());
		m_taDescriptionFull.setText("");
		BrwFileHunter brw = new BrwFileHunter(sBaseDir);
		DefaultTreeModel model = brw.getBrwModel();
		m_tree.setModel(model);
		m_taDescription.append("\nDone.");
	}

	/**
	 * Populate the list box with setup files, the file counterpart of the
	 * BrwFile descriptor. Update text displays and copy buffer.
	 * <br/>
	 * <br/>
	 * <strong>Note:</strong> This function exists to serve accesses from the
	 * custom handler of {@link ZendaLinWindow}'s GUI components
	 * {@link ZendaLinWindow#valueChanged(TreeSelectionEvent)}.
	 *
	 */
	private void populateView() {
		// Callers set m_currAppDesc just before this, but the guard keeps a null descriptor from
		// clearing the views.
		if (m_currAppDesc != null) {
			m_globalLogger.log(Level.INFO, new StringBuffer(
					"Using descriptor file: ").append(
						m_currAppDesc.getPath()).toString());
			SetupFileHunter s = new SetupFileHunter(m_currAppDesc);
			// fill list of setup files
			m_list.setListData(s.getFiles());
			// set description text
			m_taDescription.setText(m_currAppDesc.getShortDescriptionText());
			// fill description/info tab
			m_taDescriptionFull.setText(m_currAppDesc.getLongDescriptionText());
			// fill clipboard
			m_strSelected = new StringSelection(new StringBuffer(
					String.valueOf(m_currAppDesc.getName())).append(" (").append(
					GlobalUtils.toCanonicalPath(m_currAppDesc
							.getContainingFolder())).append(")").toString());
		}
	}

	/**
	 * Called when a tree item is selected.
	 * 
	 * @see <code>javax.swing.event.TreeSelectionListener</code>
	 */
	public void valueChanged(TreeSelectionEvent tev) {

		// The lead path is null when the selection is cleared, for example after populate installs
		// a new model. The displays then keep their old contents.
		if (tev.getNewLeadSelectionPath() != null) {

			DefaultMutableTreeNode sel = (DefaultMutableTreeNode) tev
					.getNewLeadSelectionPath().getLastPathComponent();
			Object selObj = sel.getUserObject();
			if (selObj instanceof IBrwFile) {
				m_currAppDesc = (IBrwFile) selObj;
				populateView(); // update text displays
			} else {
				String descStr = new StringBuffer("Category: ").append(
						sel.toString()).toString();
				m_taDescription.setText(descStr);
				// fill the clipboard with category title
				m_strSelected = new StringSelection(descStr);
			}
		}
	}

	/**
	 * Append the message to the log text area.
	 */
	public void log(String sMessage) {
		// A null message is written as "null", and every entry ends with a newline.
		m_taLogBox.append(new StringBuffer(String.valueOf(sMessage)).append("\n").toString());
	}

	/**
	 * @see FocusListener
	 */
	public void focusGained(FocusEvent e) {
		Component wndFocused = e.getComponent();
		// The text is captured when focus arrives. Lines appended to the log afterwards are only
		// copied once the area loses focus and regains it.
		if (wndFocused instanceof JTextArea)
			m_strSelected = new StringSelection(
					((JTextArea) wndFocused).getText());
		if (wndFocused instanceof JEditorPane)
			m_strSelected = new StringSelection(
					((JEditorPane) wndFocused).getText());
	}

	/**
	 * @see FocusListener
	 */
	public void focusLost(FocusEvent e) {
	}

}
