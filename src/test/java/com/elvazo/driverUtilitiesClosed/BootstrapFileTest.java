/*
 * Reads firmware image files into BootstrapFile objects and checks what is taken from the name and
 * from the content, and which files get registered.
 */
package com.elvazo.driverUtilitiesClosed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reading firmware image files for the firmware lists.
 */
class BootstrapFileTest {

	@TempDir
	Path dir;

	@Test
	void aTiTxtImageNamedByKindAndVersionIsReadAndRegistered() throws Exception {
		File image = dir.resolve("LogAndStream_v0.11.2.txt").toFile();
		// A TI-TXT image: two @address blocks with 4 + 2 + 2 = 8 data bytes, closed by q; duration
		// reads back as that 8.
		Files.writeString(image.toPath(), "@5c00\n31 40 00 31\nB0 13\n@ffe0\nFF FF\nq\n");

		BootstrapFile file = new BootstrapFile(image, true);

		assertTrue(file.isValid && file.enabled);
		assertEquals(3, file.deviceType);
		assertEquals(3, file.version);
		assertEquals("LogAndStream v0.11.2", file.displayName);
		assertEquals(11, file.minor);
		assertEquals(8, file.duration);
		// Valid images are kept in the static entries map by file name, so entries outlast the
		// test that made them.
		assertSame(file, BootstrapFile.entries.get(image.getName()));
	}

	@Test
	void filesThatAreNotImagesAreInvalid() throws Exception {
		File notes = dir.resolve("GQ_v1.0.0.txt").toFile();
		// Plain text with a .txt name, not an image.
		Files.writeString(notes.toPath(), "release notes\n");
		File unknownHex = dir.resolve("Other_v1.0.0.hex").toFile();
		// Intel HEX: one 4-byte data record and an end-of-file record; duration reads back as 4,
		// again the data byte count.
		Files.writeString(unknownHex.toPath(), ":0400000000010203F6\n:00000001FF\n");

		assertFalse(new BootstrapFile(notes, false).isValid);
		assertFalse(BootstrapFile.entries.containsKey(notes.getName()));
		BootstrapFile hex = new BootstrapFile(unknownHex, false);
		assertTrue(hex.valid);
		assertFalse(hex.enabled);
		assertEquals(4, hex.duration);
	}
}
