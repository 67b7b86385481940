package app.zendalin.util;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public final class GlobalUtils {	
	private static Logger m_globalLogger = LogManager.getLogManager().getLogger(Logger.GLOBAL_LOGGER_NAME);
	
	/**
	 * Values that getBigOsType returns and that the os class switches on. Only OS_WIN and
	 * OS_UNKNOWN are ever returned.
	 */
	public final static int OS_UNKNOWN	= 0;
	public final static int OS_WIN 		= 1;
	public final static int OS_NIX 		= 2;
	public final static int OS_APPLE 	= 3;
	
	/**
	 * Detects the OS type depending on OS name
	 * @return OS Type.
	 */
	public static int getBigOsType(){
		// This is a substring match on the lower-cased name, so any os.name containing "window"
		// gives OS_WIN. Every other system logs the block below on each call.
		String name = System.getProperty("os.name");
		name = name.toLowerCase();
		//Only Windows is detected at the moment
		if (name.indexOf("window") != -1){
			return OS_WIN;
		}
		m_globalLogger.log(Level.SEVERE, "Failed to detect OS type. OS specific calls may not work!");
		
		m_globalLogger.log(Level.INFO, "----------------------------------------");	
		m_globalLogger.log(Level.INFO, "Your OS may not be currently supported by this program.");
		m_globalLogger.log(Level.INFO, "We'll be glad to add support for your OS.");
		m_globalLogger.log(Level.INFO, "Do send us your request with this log file.");
		m_globalLogger.log(Level.INFO, new StringBuffer("OS Name: ").append(System.getProperty("os.name")).toString());
		m_globalLogger.log(Level.INFO, new StringBuffer("OS Architecture: ").append(System.getProperty("os.arch")).toString());
		m_globalLogger.log(Level.INFO, new StringBuffer("OS Version: ").append(System.getProperty("os.version")).toString());
		m_globalLogger.log(Level.INFO, "----------------------------------------");			
		
		return OS_UNKNOWN;
	}
	
	/**
	 * Call it if you probably have a file path in a relative manner
	 * and you may want to get it canonicalized.
	 * @param sPath : file or folder relative to current directory
	 * @return the canonical (properly cased (in sytems like Windows)form of the file path
	 */
	public static String toCanonicalPath(String sPath){
		// A relative path resolves against the working directory. On failure the input comes back
		// unchanged, and only the log shows it was not canonicalized.
		File f = new File(sPath);
		try {
			return f.getCanonicalPath();
		} catch (IOException e) {
			m_globalLogger.log(Level.SEVERE, new StringBuffer("Failed to get canonical path ").append(e.getMessage()).toString());			
		}
		return sPath;//failed probably! we return the current path instead
	}
	
	/**
	 * Copy a given string to system clipboard
	 * See java.awt.datatransfer.* doc for details
	 * @param str - String to copy
	 */
	public static void copyToSysClipboard(String str){
		copyToSysClipboard(new StringSelection(str));
	}
		
	/**
	 * Copy a given StringSelection to system clipboard
	 * See java.awt.datatransfer.* doc for details
	 */
	public static void copyToSysClipboard(StringSelection strSel){
		try{
			// The selection also acts as its own clipboard owner. Any failure, such as a missing
			// system clipboard, is logged instead of thrown.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(strSel, strSel);
		}catch(Exception e){
			m_globalLogger.log(Level.SEVERE, new StringBuffer("Failed to copy string ").append(strSel).append(" to the clipboard ").append(e.getMessage()).toString());	
		}
	}
	
	/**
	 * Converts bytes to kbytes
	 * @param nBytes input bytes
	 * @return the converted value
	 */
	public static long toKBytes(long nBytes){
		// Integer division truncates, so 1023 gives 0 and 2047 gives 1.
		return nBytes / 1024;
	}
	
	/**
	 * NVL(null value) is a mechanism used for converting a NULL value to a pre decided
	 * default value which reliefs the clients from doing null checks and other stuffs...
	 * @param val - the object which is the potential null value
	 * @param def - the default value in case of null value.
	 * @return If the object is null then the default value is return, else, this object
	 * is converted to an integer
	 */
	public static int nvlInt(Object val, int def){
		// Null, a non-String value, text that is not an int, or an out-of-range number all give
		// def. For example, "42" gives 42, while " 42" gives def because no trimming is done.
		int retVal = def;
		try{
			retVal = Integer.parseInt((String)val);
		}catch(Exception e){
			/*do nothing*/
		}
		return retVal;
	}
	
	/**
	 * NVL(null value) is a mechanism used for converting a NULL value to a pre decided
	 * default value which reliefs the clients from doing null checks and other stuffs...
	 * Here we convert the value to a "Java Logging Level".
	 * @param val - the object which is the potential null value
	 * @param def - the default value in case of null value.
	 * @return If the object is null then the default value is return, else, this object
	 * is converted to a logging level
	 */
	public static Level nvlLogLevel(Object val, Level def){
		// Upper-casing lets "info" parse to INFO. Numeric strings are also accepted by
		// Level.parse. Null, a non-String value or an unknown name gives def.
		Level retVal = def;
		try{
			retVal = Level.parse(((String)val).toUpperCase());
		}catch(Exception e){
			/*do nothing*/
		}
		return retVal;		
	}
	
	/**
	 * NVL(null value) is a mechanism used for converting a NULL value to a pre decided
	 * default value which reliefs the clients from doing null checks and other stuffs...
	 * Here we convert the value to a "Java boolean".
	 * @param val - the object which is the potential null value
	 * @param def - the default value in case of null value.
	 * @return If the object is null then the default value is return, else, this object
	 * is converted to a boolean
	 */
	public static boolean nvlBoolean(Object val, boolean def){
		// Only null or a non-String value gives def. Any String other than "true" (case ignored)
		// gives false, not def; for example, "yes" gives false.
		boolean retVal = def;
		if (val==null){//no need for converting for null return the default!
			return def;
		}
		try{
			retVal = Boolean.parseBoolean((String)val);
		}catch(Exception e){
			/*do nothing*/
		}
		return retVal;		
	}
	
	/**
	 * NVL(null value) is a mechanism used for converting a NULL value to a pre decided
	 * default value which reliefs the clients from doing null checks and other stuffs...
	 * Here we convert the value to a "Java String".
	 * @param val - the object which is the potential null value
	 * @param def - the default value in case of null or empty value.
	 * @return If the object is null or empty then the default value is return, else, this object
	 * is converted to a string
	 */
	public static String nvlString(Object val, String def){
		try{
			// An empty string also falls back to def. A non-String value fails the cast and
			// reaches the final return of def.
			String sVal = (String)val;
			if (sVal == null || sVal.length()==0){
				sVal = def;
			}
			return sVal;
		}catch(Exception e){
			/*do nothing*/
		}
		return def;		
	}

	/**
	 * Collection of OS dependant calls 
	 * Try to use the above global variables to detect the OS
	 */
	public static final class os{
		/**
		 * Open a folder using the OS file manager
		 * @param sPath - The path of the folder to open (no pre cond.)
		 * @return true on success.
		 */
		public static boolean openFolderSys(String sPath){
			m_globalLogger.log(Level.FINE,"Opening folder " + sPath) ;			
			// The OS is detected again on every call. On anything but Windows this returns false
			// and logs the unsupported-OS block each time.
			switch(GlobalUtils.getBigOsType()){
				case GlobalUtils.OS_WIN:
				{
					return openWinFolder(sPath);
				}
				default:
				{
					return false;
				}
			}
		}
		/**
		 * Easy open folder method
		 * @param sPath
		 * @return
		 */
		public static boolean openFolder(String sPath){
			// The path is made absolute, and a file is replaced by its parent folder before
			// canonicalizing. A path that does not exist is not a file, so it passes through
			// unchanged.
			File f = new File(sPath);
			if (!f.isAbsolute()){
				f = f.getAbsoluteFile();
			}
			if (f.isFile()){//we need a folder not a file.
				f=f.getParentFile();
				if (f==null){
					m_globalLogger.log(Level.SEVERE, new StringBuffer("Failed to get the parent folder for the file ").append(sPath).toString());
					return false;
				}
			}
			try{
				return os.openFolderSys(f.getCanonicalPath());
			}catch(IOException ie){
				m_globalLogger.log(Level.SEVERE, new StringBuffer("Failed to get canonical path ").append(ie.getMessage()).toString());
				return false;
			}
		}
		/**
		 * Open a folder on Windows 
		 * We are using explorer.exe - so might be affected by 
		 * path problems, relative paths but should work from path.
		 * Most probably need an absolute path
		 * OS specific call
		 * @param sPath
		 * @return
		 */
		private static boolean openWinFolder(String sPath){
			try{
				// True means only that the process started; explorer's own result is not awaited.
				// The array form passes a path containing spaces as one argument.
				Process p = Runtime.getRuntime().exec(new String[]{"explorer.exe", sPath});
				if (p!=null){
					return true;
				}else{
					return false;
				}
			}catch (Exception e){
				m_globalLogger.log(Level.SEVERE, new StringBuffer("Failed to open folder ").append(e.getMessage()).toString());
			}
			return false;
		}		
		
		/**
		 * Open a file using the OS specific open call
		 * @param sFile - The path of the file to open (no pre cond.)
		 * @return true on success.
		 */
		public static boolean openFileSys(String sFile){
			m_globalLogger.log(Level.FINE,"Opening file " + sFile) ;			
			// Unlike openFolderSys, an undetected OS still tries the generic exec below. Other OS
			// values return false.
			switch(GlobalUtils.getBigOsType()){
				case OS_UNKNOWN:
				{
					return openGenericFile(sFile);
				}						
				case OS_WIN:
				{
					return openWinFile(sFile);
				}
				default:
				{
					return false;
				}
			}
		}

		/**
		 * Easy open file method
		 * @param sFile - The file to be opened
		 * @return
		 */
		public static boolean openFile(String sFile){
			
			File f = new File(sFile);
			// Missing paths and directories are rejected before any OS call is made.
			if (!f.isFile()){
				m_globalLogger.log(Level.SEVERE, new StringBuffer("Not a file ").append(sFile).toString());
				return false;
			}
			if (!f.isAbsolute()){
				f = f.getAbsoluteFile();
			}
			try{
				return os.openFileSys(f.getCanonicalPath());
			}catch(IOException ie){
				m_globalLogger.log(Level.SEVERE, new StringBuffer("Failed to get canonical path ").append(ie.getMessage()).toString());
				return false;
			}
		}		
		/**
		 * Generic file open method which may or may not
		 * work depending on OS 
		 * File to * extension mapping is needed.
		 * @param sFile absolute path to the file 
		 * @return <b>true</b> if process created but not necessarily finished!
		 */
		private static boolean openGenericFile(String sFile){
			try{
				// The array form passes a path containing spaces as one command.
				Process p = Runtime.getRuntime().exec(new String[]{sFile});
				if (p!=null){
					return true;
				}else{
					return false;
				}
			}catch (Exception e){
				m_globalLogger.log(Level.SEVERE, new StringBuffer("Failed to open file ").append(e.getMessage()).toString());
			}
			return false;			
		}		
		/**
		 * OS specific open file method for currently only Windows
		 * Makes use of cmd's start (a shell builtin; "" is the window title)
		 * So, absolute path needed and should be OK
		 * @param sFile absolute path to the file to be opened.
		 * @return <br><b>true</b> if process was created to run the call. But not necessarily completed!
		 * <br>
		 * <br><b>false</b> if process could not be called or other problems exist.
		 */
		private static boolean openWinFile(String sFile){
			try{
				// True means only that the process started; the outcome of opening the file is not
				// awaited.
				Process p = Runtime.getRuntime().exec(new String[]{"cmd.exe", "/c", "start", "\"\"", sFile});
				if (p!=null){
					return true;
				}else{
					return false;
				}
			}catch (Exception e){
				m_globalLogger.log(Level.SEVERE, new StringBuffer("Failed to open file ").append(e.getMessage()).toString());
			}
			return false;
		}				
	}
}
