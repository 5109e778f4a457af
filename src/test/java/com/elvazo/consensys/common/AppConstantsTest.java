/*
 * Checks the start-up state AppConstants keeps in static fields. This covers the folder tree made
 * under a chosen workspace, the per-edition settings folder under user.home with its encrypted
 * licence file, and the licence rules each edition turns on. Because this state is global, the
 * tests point user.home at a temporary folder. After each test they restore both user.home and the
 * default edition.
 */
package com.elvazo.consensys.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.driverUtilitiesClosed.Encryptor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The edition, workspace and licence-file state the start of the application rests on.
 */
class AppConstantsTest {

	/**
	 * A fresh folder per test, removed by JUnit afterwards; it serves as both the workspace parent
	 * and user.home.
	 */
	@TempDir
	Path dir;

	/**
	 * Read when the test instance is made, before any test changes it, so restore can put it back.
	 */
	private final String home = System.getProperty("user.home");

	@AfterEach
	void restore() {
		System.setProperty("user.home", home);
		AppConstants.setEdition(ConsensysEdition.Consensys);
	}

	@Test
	void choosingAWorkspaceMakesItsFoldersInsideIt() {
		File workspace = dir.resolve("Shimmer_Workspace").toFile();

		// Setting the workspace also creates its subfolders and repoints dependent paths,
		// including AppUtils' log directory and the firmware folder, which keeps a trailing
		// separator.
		AppConstants.setWorkspacePath(workspace.getPath());

		for (String folder : new String[] {"Data", "Database", "Logs", "Config", "Export", "Temp", "Reports", "Plugins",
				"Documentation", "Firmware", "Firmware/Archive", "Firmware/Base", "Bootstrap"}) {
			assertTrue(new File(workspace, folder).isDirectory(), folder);
		}
		assertEquals(new File(workspace, "Data").getPath(), AppConstants.dataDirectory);
		assertEquals(AppConstants.logDirectory, AppUtils.logDirectory);
		assertEquals(new File(workspace, "Firmware").getPath() + File.separator, AppConstants.SYSTEM_FIRMWARE_DIR);
	}

	@Test
	void startUpMakesTheEditionsSettingsFolderAndReadsItsLicenceFile() throws Exception {
		// initDirectories derives the app data folder from user.home and the edition, so both are
		// set before it runs.
		System.setProperty("user.home", dir.toString());
		AppConstants.setEdition(ConsensysEdition.NeuroLynQ);

		AppConstants.initDirectories();

		assertTrue(new File(AppConstants.appDataDirectory).isDirectory());
		assertTrue(AppConstants.appDataDirectory.startsWith(dir.toString()));
		assertEquals(new File(AppConstants.appDataDirectory, "Settings.xml").getPath(), AppConstants.settingsXmlPath);
		// No licence file exists yet, so the properties start empty.
		assertTrue(AppConstants.licenseProperties.isEmpty());

		// Licence lines are name_value pairs. After encryption with Encryptor's key and vector,
		// readLicenseFile decrypts them and maps each name to the text after the underscore, so
		// "LicenseValidationCounter_3" gives "3".
		String lines = "LicenseValidationCounter_3" + System.lineSeparator() + "PCTime_1700000000000";
		Files.writeString(Path.of(AppConstants.licenseFilePath), Encryptor.encrypt(Encryptor.key, Encryptor.initVector, lines));
		AppConstants.readLicenseFile();
		assertEquals("3", AppConstants.licenseProperties.get("LicenseValidationCounter"));
		assertEquals("1700000000000", AppConstants.licenseProperties.get("PCTime"));

		// A file that does not decrypt leaves the properties empty instead of keeping the previous
		// values.
		Files.writeString(Path.of(AppConstants.licenseFilePath), "not a licence");
		AppConstants.readLicenseFile();
		assertTrue(AppConstants.licenseProperties.isEmpty());
	}

	/**
	 * Consensys needs no licence and is not a trial. Pro needs a Pro licence that is not
	 * perpetual. ProEval is a trial that needs no licence. NeuroLynQ needs a perpetual licence and
	 * also changes the application name.
	 */
	@Test
	void theLicenceNeedsFollowTheEdition() {
		AppConstants.setEdition(ConsensysEdition.Consensys);
		assertFalse(AppConstants.requiresLicense() || AppConstants.isTrialMode());

		AppConstants.setEdition(ConsensysEdition.ConsensysPro);
		assertTrue(AppConstants.requiresLicense() && AppConstants.isProLicense());
		assertFalse(AppConstants.isPerpetualLicense());

		AppConstants.setEdition(ConsensysEdition.ConsensysProEval);
		assertTrue(AppConstants.isTrialMode());
		assertFalse(AppConstants.requiresLicense());

		AppConstants.setEdition(ConsensysEdition.NeuroLynQ);
		assertTrue(AppConstants.requiresLicense() && AppConstants.isPerpetualLicense());
		assertEquals("NeuroLynQ", AppConstants.appName);
	}
}
