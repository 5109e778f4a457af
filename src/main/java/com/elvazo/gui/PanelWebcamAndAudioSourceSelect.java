/*
 * Builds a two-row panel for choosing a webcam and an audio input, with a level meter fed by an
 * AudioLineSource for the chosen microphone. The choices are kept in static fields read through
 * static getters, so every instance shares them and the last selection applied is what callers
 * see. One constructor offers a webcam combo and preselects a known model; the other shows a fixed
 * webcam name. Applying a webcam selection looks up and selects its paired audio source, and
 * applying an audio selection points the audio source at that mixer; stopCapture stops recording
 * once the panel is done, as main does after its dialog.
 */
package com.elvazo.gui;

import com.elvazo.core.ShimmerException;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.gui.components.LevelMeter;
import com.elvazo.gui.components.Orientation;
import com.elvazo.managers.video.MediaUtils;
import com.elvazo.utilShimmerSoftware.ImageResources;
import com.elvazo.video.AudioLineSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.collections.Buffer;
import org.apache.commons.collections.buffer.CircularFifoBuffer;

public class PanelWebcamAndAudioSourceSelect extends JPanel {

	// --------------------------------------------------------------------------------
	// region /* Icon assets and recording components */
	// --------------------------------------------------------------------------------

	private static final Icon webcamIcon = new ImageIcon(ImageResources.videoCameraGreyImage.getScaledInstance(42, 42, Image.SCALE_SMOOTH));
	/**
	 * Like the webcam icon, scaled to 42 by 42 pixels once at class load; noAudioIcon takes its
	 * place when no real audio source is listed.
	 */
	private static final Icon audioIcon = new ImageIcon(ImageResources.microphoneGreyImage.getScaledInstance(42, 42, Image.SCALE_SMOOTH));
	private static final Icon noAudioIcon = new ImageIcon(ImageResources.noMicrophoneImage.getScaledInstance(42, 42, Image.SCALE_SMOOTH));
	private LevelMeter audioLevelMeter;
	/**
	 * Feeds the level meter through the sink added in createAudioLevelMeter; its recording is
	 * stopped through stopCapture.
	 */
	private AudioLineSource audioSource = new AudioLineSource();
	JComboBox webcamComboBox;
	JComboBox audioComboBox;
	/**
	 * Static, so the choice is shared by all instances and outlives the panel.
	 */
	private static String selectedWebcam;
	private static String selectedAudio;

	/**
	 * Preferred size of the inner two-row panel, not of this panel itself.
	 */
	private Dimension previewSize = new Dimension(400, 150); // default Size
	private Buffer recentItems = new CircularFifoBuffer(5);

	private DebugLogger classLogger = new DebugLogger(getClass().getSimpleName(),  Boolean.TRUE);

	// endregion


	// --------------------------------------------------------------------------------
	// region /* Constructors and setup */
	// --------------------------------------------------------------------------------

	public PanelWebcamAndAudioSourceSelect(String[] webcamList, String[] audioList) {
		// Two rows with a 20-pixel vertical gap: the webcam row on top, the audio row below.
		JPanel panel = new JPanel(new GridLayout(2, 1, 0, 20));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 15, 10));
		panel.setPreferredSize(previewSize);
		panel.setBackground(null);

		webcamComboBox = new JComboBox(webcamList);
		webcamComboBox.addActionListener(new WebcamComboListener(this));
		
		JPanel selectWebcamWrapper = new JPanel(new BorderLayout(5,5));
		selectWebcamWrapper.setBackground(null);
		selectWebcamWrapper.add(new JLabel("Choose webcam source:"),BorderLayout.NORTH);
		selectWebcamWrapper.add(webcamComboBox,BorderLayout.CENTER);

		JPanel webcamWrapper = new JPanel(new BorderLayout(25,0));
		webcamWrapper.setBackground(null);
		webcamWrapper.add(selectWebcamWrapper,BorderLayout.CENTER);
		webcamWrapper.add(new JLabel(webcamIcon),BorderLayout.WEST);
		panel.add(webcamWrapper);

		// createAudioPanel creates audioComboBox and the meter, so it must run before the
		// selections below are applied.
		panel.add(createAudioPanel(audioList));


		String[] webcamSources=webcamList;
		this.setLayout(new BorderLayout());

		final List<String> webcamsList = Arrays.asList("Logitech HD Pro Webcam C920","Logitech Webcam C930e","GENERAL - UVC ");
		// Prefer the first listed webcam that is one of the known models
		String preselectedWebcam=null;
		// The labelled break leaves both loops at the first match, so the order of webcamSources
		// decides: if sources are [X, Y] and both are known models, X wins. Matching uses equals,
		// so names must match exactly, including any trailing space.
		search:
		for(String w:webcamSources) {
			for(String c:webcamsList) {
				if (w.equals(c)) {
					preselectedWebcam=w;
					break search;
				}
			}
		}
		// With no known model the combo's current item is kept, which is its first entry, or null
		// for an empty list.
		if (preselectedWebcam==null) preselectedWebcam=(String) webcamComboBox.getSelectedItem();
		// Runs before the audio selection below, so the audio source paired with this webcam is
		// the one then applied.
		applyWebcamSelection(preselectedWebcam);
		applyAudioSelection((String) audioComboBox.getSelectedItem());
		this.add(panel);
	}

	/**
	 * Shows a fixed webcam name as a label instead of a combo, so webcamComboBox stays null and
	 * applyWebcamSelection must not be called on such a panel.
	 */
	public PanelWebcamAndAudioSourceSelect(String webcamSource, String[] audioList) {
		JPanel panel = new JPanel(new GridLayout(2, 1, 0, 20));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 15, 10));
		panel.setPreferredSize(previewSize);
		panel.setBackground(null);

		JLabel wc = new JLabel(webcamSource);
		JPanel selectWebcamWrapper = new JPanel(new BorderLayout(5,5));
		selectWebcamWrapper.setBackground(null);
		selectWebcamWrapper.add(new JLabel("Webcam source:"),BorderLayout.NORTH);
		selectWebcamWrapper.add(wc,BorderLayout.CENTER);

		JPanel webcamWrapper = new JPanel(new BorderLayout(25,0));
		webcamWrapper.setBackground(null);
		webcamWrapper.add(selectWebcamWrapper,BorderLayout.CENTER);
		webcamWrapper.add(new JLabel(webcamIcon),BorderLayout.WEST);
		panel.add(webcamWrapper);

		panel.add(createAudioPanel(audioList));
		// The default audio item is applied first; restoreAudioSelection then only moves the combo
		// to the webcam's paired source.
		applyAudioSelection((String) audioComboBox.getSelectedItem());
		selectedWebcam = webcamSource;
		restoreAudioSelection();
		this.setLayout(new BorderLayout());
		this.add(panel);
	}

	/**
	 * Builds the audio row; with no real sources the combo holds a single red "N/A" entry, the
	 * level meter is created but left out of the layout, and the no-microphone icon is shown.
	 */
	private JPanel createAudioPanel(String[] audioList) {
		audioList = audioSourcesOrNA(audioList);
		audioComboBox = new JComboBox(audioList);
		audioComboBox.addActionListener(new AudioComboListener(this));

		markNoAudioRed(audioList);

		audioLevelMeter = createAudioLevelMeter();

		JPanel selectAudioWrapper = new JPanel(new BorderLayout(10,5));
		selectAudioWrapper.setBackground(null);
		selectAudioWrapper.add(new JLabel("Choose audio source:"),BorderLayout.NORTH);
		selectAudioWrapper.add(audioComboBox,BorderLayout.CENTER);
		if (hasAudioSources(audioList)) {
			selectAudioWrapper.add(audioLevelMeter, BorderLayout.EAST);
		}

		JPanel audioWrapper = new JPanel(new BorderLayout(25,0));
		audioWrapper.setBackground(null);
		audioWrapper.add(selectAudioWrapper,BorderLayout.CENTER);
		audioWrapper.add(new JLabel(hasAudioSources(audioList)?audioIcon:noAudioIcon),BorderLayout.WEST);

		return audioWrapper;
	}

	/**
	 * An empty list, or one containing "N/A", is replaced by a one-item "N/A" list.
	 */
	private String[] audioSourcesOrNA(String[] audioList) {
		return hasAudioSources(audioList) ? audioList : new String[] {"N/A"};
	}

	/**
	 * False for an empty list or for any list containing "N/A", even alongside real names; for
	 * example {"Mic", "N/A"} counts as having no sources.
	 */
	private static boolean hasAudioSources(String[] audioList) {
		return audioList.length>0 && !Arrays.asList(audioList).contains("N/A");
	}

	/**
	 * Called with the normalized list, so the combo turns red exactly when it shows the single
	 * "N/A" entry.
	 */
	private void markNoAudioRed(String[] audioList) {
		if (Arrays.asList(audioList).contains("N/A")) {
			audioComboBox.setForeground(Color.red);
		}
	}

	/**
	 * The meter is registered as a sink on audioSource through WebcamLevelListener, so it is
	 * linked to whichever mixer that source uses.
	 */
	private LevelMeter createAudioLevelMeter() {
		LevelMeter meter = new LevelMeter(Orientation.VERTICAL);
		audioSource.addSink(new WebcamLevelListener(this, meter));
		return meter;
	}



	// endregion


	// --------------------------------------------------------------------------------
	// region /* Audio capture and selection */
	// --------------------------------------------------------------------------------

	public final void stopCapture() {
		audioSource.stopRecording();
	}

	/**
	 * Selects the audio source MediaUtils pairs with the current static webcam name; a name not
	 * among the combo's items leaves the selection unchanged.
	 */
	private void restoreAudioSelection() {
		String result = MediaUtils.findAudioSourceFor(selectedWebcam, true);
		audioComboBox.setSelectedItem(result);
	}

	/**
	 * The order matters: selectedWebcam is set before restoreAudioSelection, which reads it to
	 * find the paired audio source.
	 */
	void applyWebcamSelection(String deviceName) {
		webcamComboBox.setSelectedItem(deviceName);
		selectedWebcam = deviceName;
		restoreAudioSelection();
	}

	/**
	 * Changes the shared webcam name without touching any combo or the audio selection.
	 */
	public static void setSelectedWebcam(String value){
		selectedWebcam=value;
	}

	public static String getSelectedWebcam() {
		return selectedWebcam;
	}

	/**
	 * The name is recorded even if opening the mixer fails; on success the meter resets to 0%, and
	 * on ShimmerException it shows the microphone icon with the failure text.
	 */
	void applyAudioSelection(String deviceName) {
		selectedAudio = deviceName;
		try {
			audioSource.selectMixerByName(deviceName);
			audioLevelMeter.setLevelPercent(0.0);
		} catch (ShimmerException ex) {
			audioLevelMeter.showIcon(LevelMeter.microphoneIcon, "Could not start audio line");
		}
	}

	public static String getSelectedAudio() {
		return selectedAudio;
	}

	// endregion


	public static void main(String[] args) {
		// Lists the system's video and audio inputs, shows the panel in an OK/Cancel dialog, and
		// prints the choices only on OK.
		String webcam[]=MediaUtils.getVideoInputNames();
		String audio[]=MediaUtils.getAudioInputNames();

		PanelWebcamAndAudioSourceSelect videoPanel = new PanelWebcamAndAudioSourceSelect(webcam,audio);
		int option = JOptionPane.showConfirmDialog(null, 
				videoPanel,
				"Choose webcam and audio source",
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);

		// Stopped whatever the answer, so recording does not go on after the dialog closes.
		videoPanel.audioSource.stopRecording();

		if(option==JOptionPane.OK_OPTION) {
			System.out.println(selectedWebcam);
			System.out.println(selectedAudio);
		}

	}

}
