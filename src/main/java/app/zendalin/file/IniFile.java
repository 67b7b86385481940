/*
 * Parses one named section of an ini-style file into a Hashtable of lowercased keys and trimmed
 * values. readSection pulls lines from readLine, which opens the reader on first use and closes it
 * at end of file or on error. readSection closes it again before returning, so each call rereads
 * from the first line.
 */
package app.zendalin.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

//This class can read an ini file. Will read only one section and make all values in
//the section available as values in a hash table.
//(mainly used for .brw files)
public class IniFile implements IIniFile {
    protected File m_file = null;
    /**
     * Null means the next readLine reopens the file at its start.
     */
    private BufferedReader m_inBuffer = null;
    private static Logger m_globalLogger = LogManager.getLogManager().getLogger(Logger.GLOBAL_LOGGER_NAME);
    
    public IniFile(File file) {
        m_file = file;
    }
    
    private void reset() {
        if (m_inBuffer != null) {
            try{
                m_inBuffer.close();
                m_inBuffer=null;
            }catch (IOException e) {
                m_globalLogger.log(Level.SEVERE,"Exception closing file "+e.getMessage());
            }finally{
                m_inBuffer=null;
            }
        }
    }
    
    /**
     * Returns null both at end of file and on an open or read error.
     */
    protected String readLine() {
        try {
            if (m_inBuffer == null) m_inBuffer = new BufferedReader(new FileReader(m_file));
        } catch(IOException ex1) {
            m_globalLogger.log(Level.SEVERE,"Exception creating read buffer "+ex1.getMessage());
            m_globalLogger.log(Level.SEVERE,"Check if we have read permissions on file "+m_file.getAbsolutePath());
            reset();
            return null;
        }
        
        try {
            String line = m_inBuffer.readLine();
            if (line == null) reset();
            return line;
        }catch (IOException ex2) {
            m_globalLogger.log(Level.SEVERE,"Exception reading file "+ex2.getMessage());
        }
        
        reset();            
        return null;
    }
    
    private boolean isSection(String line) {
        // Any line with a '[' before a ']' counts as a header, wherever they sit in the line.
        if (line.matches(".*\\[.*\\].*")) return true;
        return false;
    }
    
    private String cleanComment(String line) {
        // The input is already trimmed, so index 0 means a whole-line comment; elsewhere the text
        // from ';' onwards is dropped, so values cannot hold ';'.
        int comm=line.indexOf(';');
        if (comm == -1) return line;
        if (comm == 0) {
            m_globalLogger.log(Level.FINE,"Line was ignored as comment "+line);
            return "";
        }
        return line.substring(0,comm).trim();
    }
    
   public Hashtable readSection(String section) {
        Hashtable nv = new Hashtable();
        String line=null;
        boolean found=false;
        boolean closed=false;
        
        line=readLine();
        while ((line != null) && (!closed)) {
            line=line.trim();
            line=cleanComment(line);
            
            if (line.length() != 0) {
                if (found) {
                    // Needs at least one character on each side of '='; split limit 2 keeps any
                    // later '=' in the value, e.g. "Cmd=a=b" maps cmd to a=b. A repeated key
                    // overwrites the earlier value.
                    if (line.matches(".+=.+")) {
                        String[] NameValue = line.split("=", 2);
                        nv.put(NameValue[0].toLowerCase().trim(),NameValue[1].trim());
                    } else {
                        // The next header ends the section; other lines without '=' are ignored.
                        if (isSection(line)) {
                            closed=true;
                        }
                    }
                } else {
                    if (isSection(line)) {
                        line = line.replace("[","");
                        line = line.replace("]","");
                        line = line.trim();
                        // Bracket-stripped names compare case-insensitively; if none matches, the
                        // whole file is read and an empty table is returned.
                        if (line.equalsIgnoreCase(section)) {
                            found=true;                            
                            m_globalLogger.log(Level.FINE,"Section found: "+section);
                        }
                    }
                }
            }
            
            line=readLine();
        }
        
        reset();
        return nv;
    }
}
