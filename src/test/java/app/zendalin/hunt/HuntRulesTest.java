/*
 * Exercises FolderSearch wildcard matching, SetupFileHunter's choice of setup files for a BrwFile,
 * and BrwFileHunter's category tree, all over files written into a temporary folder. The names
 * helper turns each result into a sorted set of names, so the assertions do not depend on the
 * order in which files are found.
 */
package app.zendalin.hunt;

import static app.zendalin.TestFiles.write;
import static org.junit.Assert.assertEquals;

import app.zendalin.file.BrwFile;

import java.io.File;
import java.util.Collections;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HuntRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * found may hold File objects or tree nodes, so non-files fall back to toString. TreeSet uses
	 * natural String order, which puts upper case first: "B.BRW" sorts before "a.brw".
	 */
	private static String names(Vector found) {
		TreeSet names = new TreeSet();
		for (Object f : found)
			names.add(f instanceof File ? ((File) f).getName() : f.toString());
		return names.toString();
	}

	/**
	 * folder is relative to the temporary root, and "" means the root itself.
	 */
	private String search(String filter, String folder, boolean subs) {
		FolderSearch s = new FolderSearch(filter, new File(tmp.getRoot(), folder).getPath());
		s.doSearch(subs);
		return names(s.getFiles());
	}

	@Test
	public void folderSearchMatchesWildcardsAndDots() throws Exception {
		File root = tmp.getRoot();
		for (String name : new String[] {"a.brw", "B.BRW", "abrw", "sub/c.brw", "x.txt", "x1.txt", "x12.txt"})
			write(root, name, "");
		// B.BRW is expected to match "*.brw", so matching ignores case. The dot is literal, so
		// "abrw" is left out, and sub/c.brw appears only when subfolders are searched.
		assertEquals("[B.BRW, a.brw]", search("*.brw", "", false));
		assertEquals("[B.BRW, a.brw, c.brw]", search("*.brw", "", true));
		// "?" is expected to match at most one character: x.txt and x1.txt match, but x12.txt does
		// not.
		assertEquals("[x.txt, x1.txt]", search("x?.txt", "", false));
		// A path that names a file rather than a folder is expected to yield nothing.
		assertEquals("[]", search("*", "a.brw", true));
	}

	@Test
	public void setupFilesUseDefaultFiltersElseEveryFile() throws Exception {
		File root = tmp.getRoot();
		// one/app.brw has no showfiles section, so the expected result is setup.exe, data.zip and
		// pkg.rpm. readme.txt, app.brw and sub/x.msi are not in it.
		write(root, "one/app.brw", "[info]\nname=One\n");
		for (String name : new String[] {"one/setup.exe", "one/data.zip", "one/pkg.rpm", "one/readme.txt", "one/sub/x.msi", "two/readme.txt"})
			write(root, name, "");
		// two's only filter, "*.msi", matches nothing there even with subfolder search, so every
		// file in the folder is expected back, app.brw included.
		write(root, "two/app.brw", "[showfiles]\nsearchsubdirs=yes\nfile1=*.msi\n");
		assertEquals("[data.zip, pkg.rpm, setup.exe]", names(new SetupFileHunter(new BrwFile(new File(root, "one/app.brw"))).getFiles()));
		assertEquals("[app.brw, readme.txt]", names(new SetupFileHunter(new BrwFile(new File(root, "two/app.brw"))).getFiles()));
	}

	@Test
	public void brwHunterMakesOneNodePerCategory() throws Exception {
		File root = tmp.getRoot();
		// A root with no brw files is expected to give a single placeholder root node.
		assertEquals("No Applications Found!", new BrwFileHunter(root.getPath()).getBrwModel().getRoot().toString());
		write(root, "a/a.brw", "[info]\ncategory=Tools\nname=A\n");
		write(root, "b/b.brw", "[info]\ncategory=Tools\nname=B\n");
		// Category names are case-sensitive: "tools" is expected as its own node, apart from
		// "Tools".
		write(root, "c/c.brw", "[info]\ncategory=tools\nname=C\n");
		DefaultMutableTreeNode tree = (DefaultMutableTreeNode) new BrwFileHunter(root.getPath()).getBrwModel().getRoot();
		TreeSet categories = new TreeSet();
		for (int i = 0; i < tree.getChildCount(); i++)
			categories.add(tree.getChildAt(i) + "=" + names(new Vector(Collections.list(tree.getChildAt(i).children()))));
		assertEquals("Applications", tree.toString());
		assertEquals("[Tools=[A, B], tools=[C]]", categories.toString());
	}
}
