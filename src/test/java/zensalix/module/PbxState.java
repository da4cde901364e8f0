package zensalix.module;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes a PBX state for the example host to a new file; single quotes stand for double ones.
 */
public class PbxState {

	public static File write(String json) throws IOException {
		File file = File.createTempFile("pbx", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
		return file;
	}
}
