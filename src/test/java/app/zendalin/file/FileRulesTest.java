/*
 * Checks how IniFile and BrwFile read INI-style text written into a temporary folder. It covers
 * section lookup, comments, empty values and key case, and the defaults and fallbacks BrwFile
 * gives when keys or description files are absent. IniFile tables are plain Hashtables keyed by
 * the lower-cased key.
 */
package app.zendalin.file;

import static app.zendalin.TestFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Every call writes app.brw into the same temporary root and overwrites the previous text. A
	 * description file named in the text, such as desc.txt, is therefore expected beside it in
	 * that root.
	 */
	private BrwFile brw(String text) throws Exception {
		return new BrwFile(write(tmp.getRoot(), "app.brw", text));
	}

	@Test
	public void iniReadsOneSectionFromTheTop() throws Exception {
		// The text mixes a key before any section, a trailing "; tail" comment, an empty value, a
		// line without "=", a commented-out key and two keys that differ only in case.
		IniFile ini = new IniFile(write(tmp.getRoot(), "a.ini", "; head\nkey=outside\n[One]\nName = first ; tail\n"
				+ "Empty=\nno pair\n;gone=yes\nid=1\nID=2\n[two]\nk=v\n"));
		// The section is asked for as "one" although the file says "[One]", so section names are
		// expected to match without regard to case.
		Hashtable one = ini.readSection("one");
		assertEquals("first", one.get("name"));
		// "id=1" and "ID=2" fold to the same lower-case key, and the later line wins.
		assertEquals("2", one.get("id"));
		// Only name and id survive: the key above any section, "Empty=", "no pair" and ";gone=yes"
		// are all expected to be dropped.
		assertEquals(2, one.size());
		assertEquals("v", ini.readSection("TWO").get("k"));
		assertEquals(one, ini.readSection("one"));
		// An unknown section is expected to give an empty table, not null.
		assertTrue(ini.readSection("three").isEmpty());
	}

	@Test
	public void brwDefaultsAndSetupOptions() throws Exception {
		// file2 is missing, so the expected filter list stops at file1 and leaves out file3.
		// "searchsubdirs=on" is expected to count as false.
		BrwFile app = brw("[showfiles]\nsearchsubdirs=on\nfile1=*.SH\nfile3=*.gz\n");
		assertEquals("Default", app.getCategory());
		assertEquals("UnknownApplication", app.getName());
		assertEquals("[*.SH]", app.getSetupFileFilters().toString());
		assertFalse(app.searchSubFoldersForSetupFiles());
		assertEquals("No description available.", app.getShortDescriptionText());
		assertEquals("No description available.", app.getLongDescriptionText());
		assertTrue(brw("[showfiles]\nsearchsubdirs=YES\n").searchSubFoldersForSetupFiles());
		assertTrue(brw("[showfiles]\nsearchsubdirs=True\n").searchSubFoldersForSetupFiles());
	}

	@Test
	public void descriptionFallsBackBetweenLinesAndFile() throws Exception {
		// line3 is absent, so line4 is not expected to be read. The named file does not exist, so
		// the long text falls back to the lines.
		BrwFile app = brw("[description]\nline1=a\nline2=b\nline4=d\nfile=missing.txt\n");
		assertEquals("a\nb\n", app.getLongDescriptionText());
		assertEquals("a\nb\n", app.getShortDescriptionText());
		write(tmp.getRoot(), "desc.txt", "long\ntext");
		// When only a file is given, the short text falls back to the file's text, and a final
		// newline is added.
		app = brw("[description]\nfile=desc.txt\n");
		assertEquals("long\ntext\n", app.getShortDescriptionText());
		assertEquals("long\ntext\n", app.getLongDescriptionText());
	}
}
