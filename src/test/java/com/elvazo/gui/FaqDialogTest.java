/*
 * Writes a two-entry FAQ file into a temporary folder and points the static FAQ path at it before
 * building the dialog. It then gathers the dialog's label and text-area texts depth-first and
 * checks that each answer directly follows its question. The earlier path is put back afterwards.
 */
package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.settings.SettingEntry;
import com.elvazo.settings.SettingsXml;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The FAQ dialog lists the questions and answers of the latest FAQ file, in the file's order. */
class FaqDialogTest {

	@TempDir
	Path dir;

	@Test
	void listsEveryQuestionWithItsAnswer() {
		// A LinkedHashMap iterates in insertion order, so the file is written with the questions
		// in the order they are put here.
		LinkedHashMap faq = new LinkedHashMap();
		faq.put("How do I pair a Shimmer?", new SettingEntry("FAQ", "Open the Bluetooth card and press PAIR.", null));
		faq.put("Where is my data?", new SettingEntry("FAQ", "In the Data folder of the workspace.", null));
		SettingsXml.writeXmlFile(faq, dir.toString(), "faq.xml");
		String before = AppConstants.latestFaqFile;
		// The path has to be set before the dialog is built.
		AppConstants.latestFaqFile = dir.resolve("faq.xml").toString();
		try {
			FaqDialog dialog = new FaqDialog();

			List<String> texts = new ArrayList<String>();
			collectTexts(dialog.getContentPane(), texts);
			// The expected layout runs question, answer, question, answer: if the question is at
			// index 4, the checks read indexes 5, 6 and 7.
			int question = texts.indexOf("How do I pair a Shimmer?");
			assertEquals("Open the Bluetooth card and press PAIR.", texts.get(question + 1));
			assertEquals("Where is my data?", texts.get(question + 2));
			assertEquals("In the Data folder of the workspace.", texts.get(question + 3));
			dialog.dispose();
		} finally {
			// This runs even when an assertion fails, so later tests see the earlier path.
			AppConstants.latestFaqFile = before;
		}
	}

	private static void collectTexts(Container container, List<String> texts) {
		for (Component component : container.getComponents()) {
			if (component instanceof JLabel) {
				texts.add(((JLabel) component).getText());
			} else if (component instanceof JTextArea) {
				texts.add(((JTextArea) component).getText());
			}
			// Labels and text areas are containers too, so every component is searched, parent
			// before children.
			if (component instanceof Container) {
				collectTexts((Container) component, texts);
			}
		}
	}
}
