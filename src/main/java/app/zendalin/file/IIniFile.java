package app.zendalin.file;

import java.util.Hashtable;

//Abstraction of the ini file parser
public interface IIniFile {
    /**
     * Returns the name/value pairs of the named section, or an empty table when it is absent.
     */
    public Hashtable readSection(String section);
}
