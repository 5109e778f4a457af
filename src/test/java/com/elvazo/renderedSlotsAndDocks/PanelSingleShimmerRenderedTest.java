/*
 * Checks a rendered dock slot in two ways: through a PanelSingleShimmerRendered built from every
 * slot image loaded from the classpath, and through the static tooltip builder called directly
 * with chosen flag combinations.
 */
package com.elvazo.renderedSlotsAndDocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.treeTable.liveData.DisplayMode;

import java.util.HashMap;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

/**
 * The single rendered slot, and the warnings a slot's tooltip gives.
 */
class PanelSingleShimmerRenderedTest {

	@Test
	void drawsOneUnselectedSlotWithoutWarnings() {
		// Every image type in ShimmerImagePaths is loaded. A missing resource makes getResource
		// return null, and the ImageIcon constructor then fails.
		HashMap images = new HashMap();
		for (ShimmerImageType type : ShimmerImagePaths.imagePaths.keySet()) {
			images.put(type, new ImageIcon(getClass().getResource(ShimmerImagePaths.basePath + ShimmerImagePaths.imagePaths.get(type))).getImage());
		}
		PanelSingleShimmerRendered panel = new PanelSingleShimmerRendered(images);

		RenderedSlot slot = panel.dock.slotPane;
		// A new panel's slot carries the label temp.01, is not selected and has no warning text.
		assertEquals("temp.01", slot.slotLabel);
		assertFalse(slot.isSelected);
		String tip = slot.getToolTipText();
		assertTrue(tip == null || tip.isEmpty(), "no warning to show: " + tip);
	}

	@Test
	void tooltipNamesTheMostUrgentWarningOnly() {
		// With both the name and SD card errors flagged, only the name error appears; a docked
		// slot in list mode leads with its radio id.
		String nameAndSd = RenderedSlot.buildTooltipText(DeviceType.BASICDOCK, true, DisplayMode.MODE_LIST, true, "A1B2", null,
				true, true, false, true, true, true);
		assertTrue(nameAndSd.startsWith("<html>BT Radio ID: A1B2"));
		assertTrue(nameAndSd.contains("Device Name Error"));
		assertFalse(nameAndSd.contains("SD Card Error"), "only the name error is named");

		// An undocked slot in list mode still names its SD card error but gives no radio id.
		String sd = RenderedSlot.buildTooltipText(DeviceType.BASE6, false, DisplayMode.MODE_LIST, true, "A1B2", null,
				true, false, true, true, true, true);
		assertTrue(sd.contains("SD Card Error"));
		assertFalse(sd.contains("BT Radio ID"), "an undocked slot in list mode gives no radio id");

		// With an empty radio id and these flags there is nothing to show, and the builder returns
		// null rather than an empty string.
		assertNull(RenderedSlot.buildTooltipText(DeviceType.BASE6, true, DisplayMode.MODE_LIST, false, "", null,
				false, true, true, true, true, true), "nothing to say gives no tooltip");
	}
}
