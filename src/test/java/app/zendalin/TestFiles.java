package app.zendalin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Writes the files that the tests scan. */
public final class TestFiles {
	public static File write(File dir, String name, String text) throws IOException {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}
}
