/*
 * Lists the setup files offered for one application by searching the folder that holds its .brw
 * file. getFiles takes the filter list and subfolder flag from the IBrwFile, runs one FolderSearch
 * per filter, and wraps the hits as ListedFile entries shown by name. Without filters a fixed
 * default set is used. When no filter matches anything, every file in the folder is listed
 * instead.
 */
package app.zendalin.hunt;

import app.zendalin.file.IBrwFile;
import app.zendalin.file.ListedFile;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

//This class can find setup files in specially prepared directories. Will use filters when available
public final class SetupFileHunter {
    private Hashtable m_htShowfiles=null;
    private IBrwFile m_brwFile=null;
    private static Logger m_globalLogger = LogManager.getLogManager().getLogger(Logger.GLOBAL_LOGGER_NAME);
    
    public SetupFileHunter(IBrwFile brwFile) {
        m_brwFile=brwFile;
    }
    

    private Vector convertToListedFiles(Vector files) {
        Vector converted = new Vector();
        for(int i=0;i<files.size();i++) {
                converted.add(new ListedFile((File)files.get(i)));
            }
        return converted;
    }

    public Vector getFiles() {
        Vector filters = m_brwFile.getSetupFileFilters();
        if (filters.size() == 0) {
            filters = getDefaultFilters();
        }
        String sBaseDir = m_brwFile.getContainingFolder();
        boolean bSearchSubDirs = m_brwFile.searchSubFoldersForSetupFiles(); 
        
        m_globalLogger.log(Level.INFO,"Searching for setup files in: "+sBaseDir);
        m_globalLogger.log(Level.FINE,"Getting files matching: "+filters.toString());
        
        Vector filesfound = new Vector();
        
        for(int i=0;i<filters.size();i++) {
            // Filters are lowercased to fit the lowercased names FolderSearch compares. Results
            // are concatenated per filter, so a file matching two filters, e.g. setup.zip with
            // "*.zip" and "setup*", appears twice.
            FolderSearch s = new FolderSearch(((String)filters.elementAt(i)).toLowerCase(),sBaseDir);
            s.doSearch(bSearchSubDirs);
            filesfound.addAll(s.getFiles());
        }
        
        if(filesfound.isEmpty()) {
            m_globalLogger.log(Level.WARNING,"No files matching specified filters were found, will show all files");
            // The fallback uses "*", which lists every readable file there, the .brw file
            // included.
            return getAllFiles(sBaseDir,bSearchSubDirs);
        }
        
        return convertToListedFiles(filesfound);
    }
    
    private Vector getAllFiles(String sBaseDir, boolean bSearchSubDirs) {
        FolderSearch s = new FolderSearch("*",sBaseDir);
        s.doSearch(bSearchSubDirs);
        return convertToListedFiles(s.getFiles());
    }
    
    private Vector getDefaultFilters() {
        m_globalLogger.log(Level.INFO,"No file filters found, will use default filter set");
        Vector filters = new Vector();
        filters.add("*.exe");
        filters.add("*.zip");
        filters.add("*.msi");
        filters.add("*.rpm");
        filters.add("*.gz");
        return filters;
    }
}
