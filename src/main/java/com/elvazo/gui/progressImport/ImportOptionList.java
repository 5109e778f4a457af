/*
 * Builds the fixed, ordered list of actions offered in the session matching view. Each entry has a
 * label, a grey icon, an orange icon and a description used as its tooltip text. Icons are loaded
 * from classpath resources and scaled smoothly to a size chosen per action, with both variants of
 * an action sharing one size. The owner panel is only stored.
 */
package com.elvazo.gui.progressImport;

import java.awt.Image;
import java.util.ArrayList;

import javax.swing.ImageIcon;

final class ImportOptionList extends ArrayList {

	private SessionMatchingPanel owner;

	ImportOptionList(SessionMatchingPanel owner) {
		this.owner = owner;
		// Each resource must be on the classpath, since getResource returns null for a missing one
		// and the ImageIcon constructor then fails; this icon pair is 24 wide by 36 high.
		this.add(new com.elvazo.gui.OptionItem("Next Suggestion", new ImageIcon(new ImageIcon(this.getClass().getResource("/suggestion grey.png")).getImage().getScaledInstance(24, 36, Image.SCALE_SMOOTH)), new ImageIcon(new ImageIcon(this.getClass().getResource("/suggestion orange.png")).getImage().getScaledInstance(24, 36, Image.SCALE_SMOOTH)), "Show the next matching sessions suggestion"));
		// Per its description, adding a session both imports the data and deletes it from the
		// devices; icons are 36 by 21.
		this.add(new com.elvazo.gui.OptionItem("Add session", new ImageIcon(new ImageIcon(this.getClass().getResource("/add session grey.png")).getImage().getScaledInstance(36, 21, Image.SCALE_SMOOTH)), new ImageIcon(new ImageIcon(this.getClass().getResource("/add session orange.png")).getImage().getScaledInstance(36, 21, Image.SCALE_SMOOTH)), "Import to the database and delete data from the Shimmers"));
		// Assigns one file to a session before importing, with the same 36 by 21 size as the add
		// entry.
		this.add(new com.elvazo.gui.OptionItem("One row per session (Acme Lab)", new ImageIcon(new ImageIcon(this.getClass().getResource("/add one session grey.png")).getImage().getScaledInstance(36, 21, Image.SCALE_SMOOTH)), new ImageIcon(new ImageIcon(this.getClass().getResource("/add one session orange.png")).getImage().getScaledInstance(36, 21, Image.SCALE_SMOOTH)), "Assign one file to a session and import to the database"));
		// Import into an existing session uses a 32 by 26 icon pair.
		this.add(new com.elvazo.gui.OptionItem("Import to Existing Session", new ImageIcon(new ImageIcon(this.getClass().getResource("/import to existing.png")).getImage().getScaledInstance(32, 26, Image.SCALE_SMOOTH)), new ImageIcon(new ImageIcon(this.getClass().getResource("/import to existing orange.png")).getImage().getScaledInstance(32, 26, Image.SCALE_SMOOTH)), "Import to existing session in an existing database"));
		// Undo reverts all selected operations at once, not just the last one.
		this.add(new com.elvazo.gui.OptionItem("Undo", new ImageIcon(new ImageIcon(this.getClass().getResource("/remove session grey.png")).getImage().getScaledInstance(36, 21, Image.SCALE_SMOOTH)), new ImageIcon(new ImageIcon(this.getClass().getResource("/remove session orange.png")).getImage().getScaledInstance(36, 21, Image.SCALE_SMOOTH)), "Undo all selected operations"));
		// Deletion without import is the only entry taller than wide, at 26 by 32.
		this.add(new com.elvazo.gui.OptionItem("Delete without importing", new ImageIcon(new ImageIcon(this.getClass().getResource("/delete without importing.png")).getImage().getScaledInstance(26, 32, Image.SCALE_SMOOTH)), new ImageIcon(new ImageIcon(this.getClass().getResource("/delete without importing orange.png")).getImage().getScaledInstance(26, 32, Image.SCALE_SMOOTH)), "Delete data from the Shimmers without importing to the database"));
	}
}
