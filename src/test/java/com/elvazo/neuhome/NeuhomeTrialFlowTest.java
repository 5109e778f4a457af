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

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import stubs.s3.LocalS3Server;

/**
 * The NeuHome trial flow in the NeuHome edition, started as the program starts
 * (LauncherNeuHome.main), with the S3 stand-in: the main window opens on the NeuHome wizard, and a
 * trial settings file written by the settings dialog's trial form (SAVE), loaded on the wizard's
 * first step with a participant id, becomes the session's trial (before, Continue asks for it, and
 * a file whose bucket is gone is refused); the wizard goes on to the video guide, whose Continue,
 * with no Bluetooth radio, asks for one.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NeuhomeTrialFlowTest {

	private static Path home;
	private static LocalS3Server s3;
	/** The wizard the program's main window shows. */
	private static StepPanel wizard;

	@BeforeAll
	static void startTheNeuHomeEdition() throws Exception {
		home = Files.createTempDirectory("h6-neuhome");
		s3 = new LocalS3Server(home.resolve("s3").toFile(), 0);
		s3.createBucket("trials");
		System.setProperty(S3ClientSettings.ENDPOINT_PROPERTY, s3.getEndpoint());
		startProgram(home, ConsensysEdition.NeuHome, () -> LauncherNeuHome.main(new String[0]));
		wizard = find(MainWindow.frame, StepPanel.class);
	}

	@AfterAll
	static void close() throws Exception {
		closeProgram();
		System.clearProperty(S3ClientSettings.ENDPOINT_PROPERTY);
		s3.stop();
		AppConstants.setEdition(ConsensysEdition.Consensys);
		deleteSlowly(home);
	}

	@Test
	@Order(1)
	void theMainWindowOpensOnTheWizardThatLoadsATrialFileSavedFromTheTrialFormForAParticipant() throws Exception {
		// The wizard is the Home card's, shown at start
		assertEquals(MainWindow.HOME_CARD, wizard.getParent().getName());
		assertTrue(wizard.isShowing());
		// its first step asks for the trial before going on
		assertTrue(hasLabel(wizard, "Load Trial Settings"));
		SwingUtilities.invokeLater(() -> wizard.nextButton.doClick());
		closeMessage(AppConstants.resourceBundle.getString("PleaseConnectAndSetTrialInfo"));
		assertTrue(wizard.loadTrialButton.isShowing());

		// a file whose bucket is gone is refused
		s3.createBucket("closed");
		File closedFile = home.resolve("study8.nlq").toFile();
		saveTrialFile("Study8", "closed", closedFile);
		Files.delete(home.resolve("s3/closed"));
		SwingUtilities.invokeLater(() -> wizard.loadTrialButton.doClick());
		choose(closedFile);
		closeMessage("Invalid S3 Details. Unable To Load File.");
		assertFalse("Study8".equals(MainWindow.getInstance().getSession().getTrialID()));

		File trialFile = home.resolve("study7.nlq").toFile();
		saveTrialFile("Study7", "trials", trialFile);
		assertFalse(Files.readString(trialFile.toPath()).contains(">secret<"), "S3 secret written in plain text");

		// The wizard loads it for participant P01
		loadTrialFile(wizard, trialFile, "P01");
		TrialInfo trial = MainWindow.getInstance().getSession();
		assertEquals("Study7", trial.getTrialID());
		assertEquals("key", trial.getS3Key());
		assertEquals("trials", trial.getS3Bucket());
		assertEquals(60000L, trial.getTrialDurationInMS());
		assertEquals(ResponseAlgorithm.GSR, trial.getResponseAlgorithm());
		assertEquals(NeuroTrialState.UserDeviceSetup, DeviceRegistry.sessionStage);
		// the trial set, the wizard goes on
		waitFor(() -> hasLabel(wizard, "Watch Video Guide") && wizard.watchNowButton.isShowing(), 5000);
	}

	@Test
	@Order(2)
	void continueOnTheVideoGuideWithNoBluetoothRadioAsksToSwitchOneOn() throws Exception {
		assertTrue(MainWindow.getBluetoothDeviceMap().isEmpty(), "the host lists a Bluetooth radio");
		assertTrue(hasLabel(wizard, "Watch Video Guide"));
		SwingUtilities.invokeAndWait(() -> wizard.nextButton.doClick());
		String enableBluetooth = AppConstants.resourceBundle.getString("EnablePCBluetoothOrPlugInDongle");
		waitFor(() -> hasLabel(wizard, enableBluetooth), 5000);
	}

	/** Loads the trial settings file in the wizard for the participant with its load button. */
	static void loadTrialFile(StepPanel wizard, File trialFile, String participantId) throws Exception {
		assertTrue(wizard.loadTrialButton.isShowing());
		SwingUtilities.invokeLater(() -> wizard.loadTrialButton.doClick());
		choose(trialFile);
		JOptionPane participant = waitForOptionPane("Enter Participant ID:");
		SwingUtilities.invokeAndWait(() -> {
			find(participant, JTextField.class).setText(participantId);
			button(participant, "OK").doClick();
		});
		waitFor(() -> participantId.equals(MainWindow.getInstance().getSession().getParticipantID()), 10000);
	}

	/**
	 * Saves a trial settings file of the given trial id and S3 bucket with the settings dialog's
	 * trial form (SAVE).
	 */
	static void saveTrialFile(String trialId, String bucket, File trialFile) throws Exception {
		Window settingsDialog = ownerWindowOf(PanelCreateNeuroHomeTrialSettings.class);
		PanelCreateNeuroHomeTrialSettings form = find(settingsDialog, PanelCreateNeuroHomeTrialSettings.class);
		SwingUtilities.invokeAndWait(() -> {
			form.trialIdField.setText(trialId);
			form.trialDurationField.setText("60000");
			form.s3AccessKeyField.setText("key");
			form.s3SecretKeyField.setText("secret");
			form.s3RegionField.setText("us-east-1");
			form.s3BucketField.setText(bucket);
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
		choose(trialFile);
		closeMessage("File Created");
		assertTrue(trialFile.isFile());
	}

	private static Window ownerWindowOf(Class<?> type) {
		for (Window w : Window.getWindows()) {
			if (find(w, type::isInstance) != null) {
				return w;
			}
		}
		throw new AssertionError("no window with " + type.getSimpleName());
	}

	static void choose(File file) throws Exception {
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

	static void closeMessage(String message) throws Exception {
		JOptionPane pane = waitForOptionPane(message);
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
	}
}
