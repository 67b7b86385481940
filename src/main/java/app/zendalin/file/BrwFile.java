/*
 * Wraps one .brw file, an ini-style file parsed through the inherited readSection, and exposes its
 * application name, category, descriptions and setup file options. The info section is read in the
 * constructor, while the description and showfiles sections are read on the first call to a
 * matching getter. Each readSection call rescans the file from its start, so the sections may
 * appear in any order.
 */
package app.zendalin.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

//Reads a .brw file and makes its application info, descriptions and setup file options available.
public final class BrwFile extends IniFile implements IBrwFile {
    private String m_sCategory="Default";
    private String m_sName="UnknownApplication";
    private String m_sShortDesc=null;
    private String m_sLongDesc=null;
    /**
     * Null until readSetupFileOptions runs; that null is the load flag for both setup getters.
     */
    private Vector m_vtSetupFiles=null;
    private boolean m_bSearchSubDirs=false;
    private static Logger m_globalLogger = LogManager.getLogManager().getLogger(Logger.GLOBAL_LOGGER_NAME);
    

	public BrwFile(File file) {
        super(file);
        String value;
        
        //Initialize category and name
        Hashtable h = readSection("info");
        // readSection lowercases keys, so "Category=" in the file is found as "category"; a
        // missing key keeps the default.
        if ((value=(String)h.get("category")) != null) { m_sCategory=value; }
        
        if ((value=(String)h.get("name")) != null) { m_sName=value; }
    }
    
    //IBrwFile implementation
    public String getCategory() {
        return m_sCategory;
    }
    
    public String getName() {
        return m_sName;
    }
    
    public String toString() {
        return m_sName;
    }
    
    public String getPath() {
        return m_file.getAbsolutePath();
    }
    
    public String getContainingFolder() {
        return m_file.getParent();
    }

    /**
     * Appends "\n" after each line, so an empty readable file gives "" rather than null; an
     * unreadable file or an IOException gives null.
     */
    private String readDescFile(String sFileName) {
    	m_globalLogger.log(Level.FINE,"Will read description from file "+sFileName);
    	File file = new File(sFileName);
    	String desc="";
        BufferedReader inBuffer = null;
        String line;
        try {
    		if (file.canRead()) {
    			inBuffer = new BufferedReader(new FileReader(file));
    		
    			while ((line = inBuffer.readLine()) != null) {
                	desc+=line+"\n";                  
            	}
            	inBuffer.close();  
	    	}
		    else {
		        desc=null;
		        m_globalLogger.log(Level.WARNING,"Description file could not be read.");
		    }
	    }catch (IOException e) {
	        desc=null;
	    	m_globalLogger.log(Level.SEVERE,"IO Exception reading file "+e.getMessage());
	    }
    
	    return desc;
    }
    
    private void readSetupFileOptions() {
    	String searchsub;
    	//Fill in options and parameters to display and load setup individual files
    	Hashtable htb = readSection("showfiles");
    	
		// Accepts true or yes in any case; any other value or a missing key leaves subfolder
		// search off.
		if (("true".equalsIgnoreCase(searchsub=(String)htb.get("searchsubdirs"))) || ("yes".equalsIgnoreCase(searchsub))) {
			m_bSearchSubDirs=true;
			m_globalLogger.log(Level.FINE,"Will search subfolders for setup files.");
		}
		
    	m_vtSetupFiles = new Vector();
    	int i=1;
    	// Stops at the first missing number, so with file1 and file3 only file1 is kept.
    	while (htb.get("file"+i) != null) {
    			m_vtSetupFiles.add(htb.get("file"+i));
    			i++;
    	}
    	m_globalLogger.log(Level.FINE,"Found "+(i-1)+"Setup file filters");
    }
    
    private void readDescriptionTexts() {
    	String line;
    	// The file key is a path relative to the folder holding this .brw file.
    	Hashtable h = readSection("description");
    	
    	//Fill in description
    	if ((line=(String)h.get("file")) != null) {
    		//If found a file name, read the file for description
			m_sLongDesc=readDescFile(getContainingFolder()+File.separator+line);
		}
	
		//Get the short description
	    String desc="";
		// Builds the short text from line1, line2, ... until the first gap; line1=Hello and
		// line2=World give "Hello\nWorld\n".
		for (int i=1;(line=(String)h.get("line"+i))!=null;i++) {
	    	desc+=line+"\n";
	    }
	    
	    if (desc.length() > 0) {m_sShortDesc=desc;}
    	
    	// After these fallbacks both texts are non-null, so the lazy getters load at most once;
    	// with only one source, the other copies it.
    	if ((m_sLongDesc==null) && (m_sShortDesc==null)) {m_sShortDesc="No description available.";}
    	if ((m_sLongDesc==null) && (m_sShortDesc!=null)) {m_sLongDesc=m_sShortDesc;}
    	if ((m_sLongDesc!=null) && (m_sShortDesc==null)) {m_sShortDesc=m_sLongDesc;}
    }
    
	public String getShortDescriptionText() {
	    //Lazy initialization
	    if (m_sShortDesc == null) {readDescriptionTexts();} 
	    return m_sShortDesc;
	}
	
	public String getLongDescriptionText() {
	    //Lazy initialization
	    if (m_sLongDesc == null) {readDescriptionTexts();} 
	    return m_sLongDesc;
	}
	
	public Vector getSetupFileFilters() {
	    //Lazy initialization
	    if (m_vtSetupFiles == null) {readSetupFileOptions();}
	    return m_vtSetupFiles;
	}
	
	public boolean searchSubFoldersForSetupFiles() {
	    //Lazy initialization
	    if (m_vtSetupFiles == null) {readSetupFileOptions();}
	    return m_bSearchSubDirs;
	}
	
}
