/*
 * Round-trips settings maps through SettingsXml. Entries are written to a file in a temporary
 * folder and read back into a new map, then checked by key, including the span channels that live
 * in SpanManager rather than in an entry.
 */
package com.elvazo.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.elvazo.managers.queue.SpanManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Saving the settings file and reading it back at the next start.
 */
class SettingsXmlTest {

	@TempDir
	Path dir;

	@Test
	void settingsWrittenToTheFileAreReadBackWithTheAccessKeyEncrypted() throws Exception {
		LinkedHashMap settings = new LinkedHashMap();
		settings.put("cbxShowTooltips", new SettingEntry("JCheckBox", "true", null));
		settings.put("s3SecretAccessKey", new SettingEntry("JTextField", "secret-value-42", null));
		// The span entry carries no channel list itself; SpanSettings writes what SpanManager
		// holds at the time of writing.
		SpanManager.setChannels(Arrays.asList(11, 15, 26));
		settings.put("Span", new SettingEntry("Span Channels", "", new SpanSettings()));

		SettingsXml.writeXmlFile(settings, dir.toString(), "Settings.xml");
		// Clearing the channels between writing and reading means 11, 15, 26 can only come back
		// from the file.
		SpanManager.setChannels(Arrays.asList());
		Path file = dir.resolve("Settings.xml");
		LinkedHashMap read = SettingsXml.readXmlFile(file.toString());

		// The secret is missing from the file's text yet reads back unchanged, so it is stored
		// encrypted and decrypted on reading.
		assertFalse(Files.readString(file).contains("secret-value-42"));
		assertEquals("secret-value-42", ((SettingEntry) read.get("s3SecretAccessKey")).value);
		assertEquals("true", ((SettingEntry) read.get("cbxShowTooltips")).value);
		assertEquals("JCheckBox", ((SettingEntry) read.get("cbxShowTooltips")).getType());
		assertEquals(Arrays.asList(11, 15, 26), SpanManager.getChannels());
	}

	@Test
	void aSettingSavedWithoutValueLosesNoSettingAfterIt() throws Exception {
		LinkedHashMap settings = new LinkedHashMap();
		// A null-valued entry written before another one must not stop the reader from reaching
		// the entry that follows it.
		settings.put("txtfNoValue", new SettingEntry("JTextField", null, null));
		settings.put("cbxShowTooltips", new SettingEntry("JCheckBox", "true", null));

		SettingsXml.writeXmlFile(settings, dir.toString(), "Settings.xml");
		LinkedHashMap read = SettingsXml.readXmlFile(dir.resolve("Settings.xml").toString());

		assertEquals("true", ((SettingEntry) read.get("cbxShowTooltips")).value);
	}
}
