package com.elvazo.neuhome;

import static com.elvazo.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.gui.LauncherNeuHome;
import com.elvazo.gui.MainWindow;
import com.elvazo.gui.PanelCreateNeuroHomeTrialSettings;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.NeuroTrialState;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.ResponseAlgorithm;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.TrialInfo;
import com.elvazo.managers.uploadManager.S3ClientSettings;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.s3.LocalS3Server;

/**
 * The NeuHome trial flow in the NeuHome edition, started as the program starts
 * (LauncherNeuHome.main), with the S3 stand-in: a trial settings file written by the settings
 * dialog's trial form (SAVE), loaded in the NeuHome wizard with a participant id, becomes the
 * session's trial; the trial's data folder is then uploaded to the S3 stand-in.
 */
class NeuhomeTrialFlowTest {

	private static Path home;
	private static LocalS3Server s3;
	private static Window earlierFrame;
	private static JFrame wizardFrame;

	@BeforeAll
	static void startTheNeuHomeEdition() throws Exception {
		home = Files.createTempDirectory("h6-neuhome");
		s3 = new LocalS3Server(home.resolve("s3").toFile(), 0);
		s3.createBucket("trials");
		System.setProperty(S3ClientSettings.ENDPOINT_PROPERTY, s3.getEndpoint());
		writeSettings(home, ConsensysEdition.NeuHome, Collections.emptyMap());

		earlierFrame = launch(() -> LauncherNeuHome.main(new String[0]));
		waitFor(() -> MainWindow.frame != null && MainWindow.frame != earlierFrame && MainWindow.frame.isVisible(), 20000);
	}

	@AfterAll
	static void close() throws Exception {
		disposeFrameSince(earlierFrame);
		if (wizardFrame != null) {
			SwingUtilities.invokeAndWait(() -> wizardFrame.dispose());
		}
		System.clearProperty(S3ClientSettings.ENDPOINT_PROPERTY);
		s3.stop();
		AppConstants.setEdition(ConsensysEdition.Consensys);
		deleteSlowly(home);
	}

	@Test
	void aTrialFileSavedFromTheTrialFormIsLoadedForAParticipantAndTheTrialIsUploaded() throws Exception {
		// The trial form of the settings dialog, saved with SAVE
		Window settingsDialog = ownerWindowOf(PanelCreateNeuroHomeTrialSettings.class);
		PanelCreateNeuroHomeTrialSettings form = find(settingsDialog, PanelCreateNeuroHomeTrialSettings.class);
		SwingUtilities.invokeAndWait(() -> {
			form.trialIdField.setText("Study7");
			form.trialDurationField.setText("60000");
			form.s3AccessKeyField.setText("key");
			form.s3SecretKeyField.setText("secret");
			form.s3RegionField.setText("us-east-1");
			form.s3BucketField.setText("trials");
			form.stimulusUrlField.setText("");
			form.videoDurationField.setText("0");
			form.videoStartTimeField.setText("0");
			form.dataSamplingPeriodField.setText("1000");
			form.batteryLimitField.setText("20");
			form.responseAlgorithmCombo.setSelectedItem(ResponseAlgorithm.GSR);
		});
		// the NeuroLynQ@Home row of the settings table shows the trial form with LOAD and SAVE
		JTable table = find(settingsDialog, JTable.class);
		int row = 0;
		while (!"NeuroLynQ@Home".equals(table.getValueAt(row, 0))) {
			row++;
		}
		int trialRow = row;
		SwingUtilities.invokeAndWait(() -> {
			table.setRowSelectionInterval(trialRow, trialRow);
			java.awt.Rectangle cell = table.getCellRect(trialRow, 0, true);
			MouseEvent press = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, cell.x + 1, cell.y + 1, 1, false, MouseEvent.BUTTON1);
			for (MouseListener l : table.getMouseListeners()) {
				l.mousePressed(press);
			}
		});
		AbstractButton save = button(settingsDialog, "SAVE");
		SwingUtilities.invokeLater(() -> save.doClick());
		File trialFile = home.resolve("study7.nlq").toFile();
		choose(trialFile);
		closeMessage("File Created");
		assertTrue(trialFile.isFile());
		assertFalse(Files.readString(trialFile.toPath()).contains(">secret<"), "S3 secret written in plain text");

		// The wizard, as the NeuHome procedure is built, loads it for participant P01
		StepPanel[] view = new StepPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			wizardFrame = new JFrame();
			wizardFrame.setSize(1500, 1000);
			view[0] = new StepPanel();
			wizardFrame.add(view[0]);
			wizardFrame.setVisible(true);
			ArrayList<TestStep> steps = new ArrayList<TestStep>();
			steps.add(new TestStep("Step 1", "Watch Video Guide", 0, false, true, false, StepAction.NULL, StepContent.VIDEO));
			steps.add(new TestStep("Step 2", "Upload", 6, false, false, false, StepAction.UPLOAD, StepContent.LABEL));
			new NeuhomeController(view[0], steps, MainWindow.getInstance());
		});
		SwingUtilities.invokeLater(() -> view[0].loadTrialButton.doClick());
		choose(trialFile);
		JOptionPane participant = waitForOptionPane("Enter Participant ID:");
		SwingUtilities.invokeAndWait(() -> {
			find(participant, JTextField.class).setText("P01");
			button(participant, "OK").doClick();
		});

		waitFor(() -> "P01".equals(MainWindow.getInstance().getSession().getParticipantID()), 10000);
		TrialInfo trial = MainWindow.getInstance().getSession();
		assertEquals("Study7", trial.getTrialID());
		assertEquals("key", trial.getS3Key());
		assertEquals("trials", trial.getS3Bucket());
		assertEquals(60000L, trial.getTrialDurationInMS());
		assertEquals(ResponseAlgorithm.GSR, trial.getResponseAlgorithm());
		assertEquals(NeuroTrialState.UserDeviceSetup, DeviceRegistry.sessionStage);

		// The trial's data (here one file the recording left) goes to the bucket the file names,
		// under the trial and the participant, with the log
		Files.writeString(Path.of(AppConstants.dataFolder, "session1.csv"), "1,2,3");
		SwingUtilities.invokeAndWait(() -> view[0].nextBottomButton.doClick());
		waitFor(() -> AppConstants.messages.getString("UPLOAD").equals(view[0].actionButton.getText()), 5000);
		SwingUtilities.invokeAndWait(() -> view[0].actionButton.doClick());
		Path uploaded = home.resolve("s3/trials/Study7/P01/session1.csv");
		waitFor(() -> Files.isRegularFile(uploaded), 10000);
		assertEquals("1,2,3", Files.readString(uploaded));
	}

	private static Window ownerWindowOf(Class<?> type) {
		for (Window w : Window.getWindows()) {
			if (find(w, type::isInstance) != null) {
				return w;
			}
		}
		throw new AssertionError("no window with " + type.getSimpleName());
	}

	private static void choose(File file) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JFileChooser chooser = find((JDialog) w, JFileChooser.class);
					if (chooser != null) {
						SwingUtilities.invokeAndWait(() -> {
							chooser.setSelectedFile(file);
							chooser.approveSelection();
						});
						return;
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no file chooser");
	}

	private static void closeMessage(String message) throws Exception {
		JOptionPane pane = waitForOptionPane(message);
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
	}
}
