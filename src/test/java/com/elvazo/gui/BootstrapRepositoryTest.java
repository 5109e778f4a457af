/*
 * Tests the firmware window with one hardware version and three firmware folders built in a
 * temporary directory, two holding images and one holding a text file that is not an image.
 * Everything runs inside one invokeAndWait, so the clicks, table updates and selection happen
 * synchronously on the event thread. The OTHER tab button switches the repository to its advanced
 * card, whose table lists the images. A mouse release on a row makes that file the selected,
 * enabled firmware.
 */
package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The firmware window: with a single hardware version it opens on that version's firmware files,
 * and a click in the OTHER tab's table makes the clicked file the one to program.
 */
class BootstrapRepositoryTest {

	@TempDir
	Path dir;

	/**
	 * Recursive depth-first search for the first component of the given type. When name is null,
	 * any name matches.
	 */
	private static <T extends Component> T find(Container container, Class<T> type, String name) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && (name == null || name.equals(c.getName()))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the new folder's path with a trailing separator.
	 */
	private String folder(String name) throws Exception {
		File folder = Files.createDirectories(dir.resolve(name)).toFile();
		return folder.getPath() + File.separator;
	}

	@Test
	void singleHardwareVersionListsItsFirmwareAndAClickPicksTheFile() throws Exception {
		// The firmware directories are static, so pointing them at fresh folders makes the
		// repository list only the files written here.
		AppConstants.SYSTEM_FIRMWARE_DIR = folder("system");
		AppConstants.USER_FIRMWARE_DIR = folder("user");
		AppConstants.SYSTEM_BOOTSTRAP_DIR = folder("bootstrap");
		AppConstants.USER_BOOTSTRAP_DIR = folder("userBootstrap");
		AppConstants.SYSTEM_OTHER_FIRMWARE_DIR = folder("other");
		Files.writeString(dir.resolve("system/LogAndStream_v0.11.0.txt"), "@4000\n31 40 00 30\nq\n");
		Files.writeString(dir.resolve("system/SDLog_v0.19.0.txt"), "@4000\n31 40 00 31\nq\n");
		// Its content does not look like a firmware image, so the table is expected to show only
		// the two real images.
		Files.writeString(dir.resolve("system/notes.txt"), "not a firmware image\n");

		SwingUtilities.invokeAndWait(() -> {
			BootstrapRepository repository = new BootstrapRepository(null);
			// A map with one key, and a null value, stands for a single hardware version.
			TreeMap versions = new TreeMap();
			versions.put(3, null);
			repository.setHardwareVersions(versions);

			find(repository.tabPanel, JButton.class, "OTHER").doClick();
			assertEquals("Advanced Firmware Card", repository.selectedTab);
			JTable table = find(repository.firmwareCards, JTable.class, null);
			assertEquals(2, table.getRowCount());

			// The test does not rely on the table's row order.
			int row = "SDLog_v0.19.0.txt".equals(table.getValueAt(0, 0)) ? 0 : 1;
			Rectangle cell = table.getCellRect(row, 0, true);
			for (java.awt.event.MouseListener listener : table.getMouseListeners()) {
				// The release is delivered straight to each mouse listener, at a point 2 pixels
				// inside the cell, without going through the event queue.
				listener.mouseReleased(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 2, cell.y + 2, 1, false));
			}
			assertEquals("SDLog_v0.19.0.txt", repository.getSelectedFirmwareFile().name);
			assertTrue(repository.getSelectedFirmwareFile().enabled);
		});
	}
}
