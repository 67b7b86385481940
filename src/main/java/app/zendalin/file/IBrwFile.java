package app.zendalin.file;

import java.util.Vector;

//Abstraction to the brw file to use in main class
public interface IBrwFile {
    public String getCategory();
    public String getName();
    public String getPath();
    public String getContainingFolder();
	public String getShortDescriptionText();
	public String getLongDescriptionText();
	/**
	 * Returns patterns such as "*.exe"; the vector is empty when the .brw file lists none.
	 */
	public Vector getSetupFileFilters();
	public boolean searchSubFoldersForSetupFiles();
}
