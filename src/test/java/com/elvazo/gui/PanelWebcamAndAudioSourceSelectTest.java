/*
 * Checks the selection the webcam-and-audio panel reports through its static getters. With a list
 * of webcams, the second name shown here is preselected over the first, and a choice made in the
 * combo box then becomes the selection. With a single fixed webcam name, that name is the
 * selection, and an empty audio list reports "N/A".
 */
package com.elvazo.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The panel that picks the webcam and the audio input a recording uses. */
class PanelWebcamAndAudioSourceSelectTest {

	private PanelWebcamAndAudioSourceSelect panel;

	/**
	 * Stops capture after each test so a panel does not keep capturing into the next test; the
	 * null check covers a test that failed before it assigned the panel.
	 */
	@AfterEach
	void stop() {
		if (panel != null) {
			panel.stopCapture();
		}
	}

	@Test
	void aKnownWebcamIsPreselectedAndAChoiceInTheBoxBecomesTheSelection() {
		panel = new PanelWebcamAndAudioSourceSelect(new String[] { "Integrated Camera", "Logitech Webcam C930e" }, new String[0]);
		// The getter is static, so it reads state set by the constructor that just ran, not a
		// field of this instance.
		assertEquals("Logitech Webcam C930e", PanelWebcamAndAudioSourceSelect.getSelectedWebcam());

		panel.webcamComboBox.setSelectedItem("Integrated Camera");
		assertEquals("Integrated Camera", PanelWebcamAndAudioSourceSelect.getSelectedWebcam());
	}

	@Test
	void aFixedWebcamIsTheSelectionAndWithoutAudioInputsTheAudioIsNA() {
		panel = new PanelWebcamAndAudioSourceSelect("GENERAL - UVC ", new String[0]);
		assertEquals("GENERAL - UVC ", PanelWebcamAndAudioSourceSelect.getSelectedWebcam());
		assertEquals("N/A", PanelWebcamAndAudioSourceSelect.getSelectedAudio());
	}
}
