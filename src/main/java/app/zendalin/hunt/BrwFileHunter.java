/*
 * Finds every readable .brw file under a base folder, including subfolders, and arranges them into
 * a Swing tree model of category nodes holding application nodes. getBrwModel calls
 * getBrwFilesList, which runs a recursive FolderSearch and wraps each hit in a BrwFile, reading
 * its info section. A status box set beforehand is passed on to the search.
 */
package app.zendalin.hunt;

import app.zendalin.file.BrwFile;
import app.zendalin.file.IBrwFile;
import app.zendalin.ui.IStatusBox;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

//This class can find apps in specially prepared directories.
public final class BrwFileHunter {
    private String m_sBaseDir=".";
    private IStatusBox m_status = null;
    private static Logger m_globalLogger = LogManager.getLogManager().getLogger(Logger.GLOBAL_LOGGER_NAME);

    public BrwFileHunter(String sBaseDir) {
        m_sBaseDir=sBaseDir;
        m_globalLogger.log(Level.INFO,"Searching for brw files in: "+sBaseDir);

    }

    public void setStatusBox(IStatusBox s) {
        m_status = s;
    }

    public DefaultTreeModel getBrwModel() {
        DefaultTreeModel Tree = null;
        
        DefaultMutableTreeNode current = null;
        DefaultMutableTreeNode root = null;
        Vector filelist = null;
        IBrwFile file = null;
        
        filelist = getBrwFilesList();
        
        // The root label only signals whether any file was found; an empty result gives a root
        // with no children.
        if(filelist.size() == 0) {
            Tree = new DefaultTreeModel(root=new DefaultMutableTreeNode("No Applications Found!"));
        } else {
            Tree = new DefaultTreeModel(root=new DefaultMutableTreeNode("Applications"));
        }
        
         Hashtable categories=new Hashtable();
         
         // Category nodes are created in first-seen order and looked up by exact category text;
         // e.g. A (Games), B (Tools), C (Games) give Games holding A and C, then Tools holding B.
         // Application nodes display the BrwFile's toString, which is its name.
         for(int i=0;i<filelist.size();i++) {
                file=(IBrwFile)filelist.get(i);
                current=(DefaultMutableTreeNode)categories.get(file.getCategory());
                if (current == null) {
                    root.add(current=new DefaultMutableTreeNode(file.getCategory()));
                    categories.put(file.getCategory(), current);
                }
                
                current.add(new DefaultMutableTreeNode(file));                
            }

        return Tree;
    }
    
    private Vector getBrwFilesList() {
        FolderSearch s = new FolderSearch("*.brw",m_sBaseDir);
        s.setStatusBox(m_status);
        s.doSearch(true);
        Vector filelist = s.getFiles();
        Vector newList = new Vector();
        
        for(int i=0;i<filelist.size();i++) {
            newList.add(new BrwFile((File)filelist.get(i)));
        }
        
        return newList;
    }
}
