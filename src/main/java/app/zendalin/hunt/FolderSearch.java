/*
 * Lists the readable files in a folder, optionally through all its readable subfolders, keeping
 * only files whose lowercased names fully match a wildcard-derived pattern. doSearch appends to
 * the instance's file and folder lists, recursing through child FolderSearch instances that share
 * the compiled pattern, and getFiles or getFolders read the results afterwards. Folders are
 * collected unfiltered. Repeating doSearch on one instance appends the same entries again.
 */
package app.zendalin.hunt;

import app.zendalin.ui.IStatusBox;

import java.io.File;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// This class can be instantiated to search for files in a specified path.
// Subfolders can be added to the search.
public final class FolderSearch {
    
    private Pattern m_pFilter;
    private String m_sRootPath = ".";
    private Vector m_vtFiles = new Vector();
    private Vector m_vtFolders = new Vector();
    /**
     * Static, so a status box set on any instance is used by all of them, including the
     * sub-searches that doSearch creates.
     */
    private static IStatusBox m_status = null;
    private static Logger m_globalLogger = LogManager.getLogManager().getLogger(Logger.GLOBAL_LOGGER_NAME);
    
    /** Creates a new instance of FolderSearch */
    public FolderSearch() {
        m_pFilter=Pattern.compile(".*");
    }
    
    public FolderSearch(String sRootPath) {
        m_pFilter=Pattern.compile(".*");
        m_sRootPath = sRootPath;
    }
    
    public FolderSearch(String sFilter,String sPath) {
        // Dots are escaped before '*' becomes ".*", so the dots added by that step stay wildcards:
        // "*.brw" becomes ".*\.brw". A '?' becomes ".?" and matches zero or one character.
        m_pFilter = Pattern.compile(sFilter.replaceAll("\\.","\\\\.").replaceAll("\\*",".*").replaceAll("\\?",".?"));
        m_sRootPath=sPath;
    }
    
    private FolderSearch(Pattern pFilter,String sPath) {
        m_pFilter = pFilter;
        m_sRootPath=sPath;
    }
    
    public Vector getFiles() {
        return m_vtFiles;
    }
    
    public File getFile() {
        if ((m_vtFiles != null) && (m_vtFiles.size()>0)) return (File)m_vtFiles.elementAt(0);
        return null;
    }
    
    public Vector getFolders() {
        return m_vtFolders;
    }
    
    private Vector Filter(Vector filelist) {
        Vector dest = new Vector();
        File f;
        Matcher m;
        
        for(int i = 0;i < filelist.size();i++) {
            f = (File)filelist.get(i);
            // Names are lowercased before matching, so an upper-case letter in the filter never
            // matches.
            m = m_pFilter.matcher(f.getName().toLowerCase());
            
            if(m.matches()) dest.add(f);
        }
        
        return dest;
    }
    
    public void doSearch() {
        doSearch(false);
    }
    
    public void doSearch(boolean bSearchSubDirs) {
        File search = new File(m_sRootPath);
        File[] FoundFiles;
        
        // A missing or non-directory root leaves both lists unchanged.
        if (!search.isDirectory()) {
            m_globalLogger.log(Level.SEVERE,search.getAbsolutePath()+" is not a directory!");
            return;
        }
	    
        showStatus("Searching: "+search.getAbsolutePath());
        m_globalLogger.log(Level.FINER,"Searching "+search.getAbsolutePath());
        
        FoundFiles = search.listFiles();
        // listFiles returns null when the folder cannot be listed; the loop then adds nothing.
        if (FoundFiles == null) {
            m_globalLogger.log(Level.WARNING,"Can't read, skipped "+search.getAbsolutePath());
        }
        
        for(int i=0;(FoundFiles != null) && (i<FoundFiles.length);i++) {
            if (FoundFiles[i].isFile() && FoundFiles[i].canRead()) {
                m_vtFiles.add(FoundFiles[i]);
            }
            
            if (FoundFiles[i].isDirectory()) {
                if (FoundFiles[i].canRead()) {
                    m_vtFolders.add(FoundFiles[i]);
                    if (bSearchSubDirs) {
	                    // Subfolder results are appended as soon as their folder is met, so the
	                    // list follows directory-listing order, depth first.
	                    FolderSearch subfolder = new FolderSearch(m_pFilter,FoundFiles[i].getAbsolutePath());
	                    subfolder.doSearch(true);
	                    m_vtFiles.addAll(subfolder.getFiles());
	                    m_vtFolders.addAll(subfolder.getFolders());
                    }
                } else {                    
                    m_globalLogger.log(Level.WARNING,"Can't read, skipped "+FoundFiles[i].getAbsolutePath());
                }
            }
        }
        
        //Messy way of filtering _after_ all (sub)dirs have been processed
        m_vtFiles=Filter(m_vtFiles);
    }
    
    public void setStatusBox(IStatusBox s) {
        m_status=s;
    }    
    
    public IStatusBox getStatusBox() {
        return m_status;
    }
    
    private void showStatus(String sStatus) {
        if (m_status != null)
            m_status.setText(sStatus);
    }
}
