package app.zendalin.file;

import java.io.File;
import java.util.logging.LogManager;
import java.util.logging.Logger;

//A file entry shown in a list by its name.
public final class ListedFile {
    private File m_file;
    private static Logger m_globalLogger = LogManager.getLogManager().getLogger(Logger.GLOBAL_LOGGER_NAME);

    public ListedFile(File file) {
        m_file=file;
    }
    
    /**
     * Only the file name is shown in lists; getPath gives the full location.
     */
    public String toString() {
        return m_file.getName();
    }
    
    public String getPath() {
        return m_file.getAbsolutePath();
    }
}
