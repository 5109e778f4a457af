package com.elvazo.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.elvazo.updater.model.UpdateException;
import com.elvazo.updater.model.UpdateInfo;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The installer writes an update only inside the folder of its kind.
 */
class UpdateInstallerTest {

	@TempDir
	Path temp;

	@Test
	void refusesAFileNameThatLeavesTheFirmwareFolder() throws Exception {
		File folder = temp.resolve("firmware").toFile();
		new UpdateManager("Consensys", "1.14", "v0.0.10", "Linux", folder.getPath(), "", "", "", "", "", "", "", "",
				false, false);
		UpdateInfo update = new UpdateInfo("0.15", temp.resolve("y.txt").toFile(), temp.resolve("z.txt").toFile());
		update.releaseVersion = "0.15";
		update.categoryCode = "0";
		update.fileName = "../escaped.txt";
		update.location = "http://127.0.0.1:9/escaped.txt";

		UpdateException e = assertThrows(UpdateException.class, () -> new UpdateInstaller().install(update, false, false));

		assertEquals(6141, e.subCode);
		assertEquals("Invalid file name: ../escaped.txt", e.message);
	}
}
