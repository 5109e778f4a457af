/*
 * Drives interactive test runs: construction prepares the workspace, starts a background thread
 * that follows the newest log file, then blocks on a settings dialog whose OK saves the fields and
 * starts the test. Settings live in fieldsByName, a map from label keys to components, read back
 * through getFieldText. LogFileReader passes new timestamped lines to onLogLine, or to
 * onTimerExpired when a timer line matches the saved duration. InfoDialogRunner shows the progress
 * label and also calls onTimerExpired when dismissed. Subclasses supply the title, extra panel,
 * test start and both callbacks, and count runs with incrementTestCount, isTestsComplete and
 * showCompletion.
 */
package com.elvazo.gui.gqTab;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.guiComponents.LimitedTextField;

public abstract class GQTestDialogBase
{
	public static boolean verbose = false;
	/**
	 * Set only by saveSettings; until it is true LogFileReader treats timer lines as ordinary log
	 * lines.
	 */
	private boolean saved = false;
	private int repeatCount = 3;
	private int testCount = 0;
	private boolean timerEnabled = false;
	private boolean unusedFlag = false;
	private JCheckBox timerCheckBox;
	JLabel infoLabel;
	/**
	 * Keys map to components in insertion order; text fields come from the built panels, and plain
	 * labels from setFieldText for keys not yet present.
	 */
	private LinkedHashMap fieldsByName = new LinkedHashMap();
	/**
	 * Shared with LogFileReader, which reads from it while reading stays true; showCompletion
	 * clears the flag and closes the reader.
	 */
	BufferedReader reader;
	boolean reading = true;
	private Thread testThread;
	private String testTime = null;
	/**
	 * Kept as hh:mm:ss; buildTimePanel slices it at fixed positions and LogFileReader looks for
	 * this exact text in log lines.
	 */
	private String testDuration = "00:00:10";

	public abstract void startTest();

	public abstract String getTitle();

	public abstract JPanel buildExtraPanel();

	public abstract void onLogLine(final String p0);

	public abstract void onTimerExpired();

	public GQTestDialogBase(boolean enabled)
	{
		AppConstants.setEdition(ConsensysEdition.NeuroLynQ);
		AppConstants.setWorkspacePath(
				AppConstants.rootDirectory
				+ AppConstants.separator + "Shimmer_Workspace");
		AppUtils.updateAccessFlags();
		if (AppUtils.isUseInternalFileFound())
		{
			JOptionPane.showMessageDialog(null, "!UseInternal.txt file found!\n\nPlease remove or rename this file before running the test class.\n\nTest class closing..", "Warning", JOptionPane.WARNING_MESSAGE);
			System.exit(0);
		}
		// The check box does not exist yet, so only the flag is set here
		this.timerEnabled = enabled;
		// The reader thread starts before the settings dialog, so log lines written while the
		// dialog is open already reach onLogLine.
		this.readLatestLogFile();
		// Blocks on the settings dialog; the constructor returns only after the test has been
		// started, since Cancel exits the process.
		this.confirmStart();
	}

	private void readLatestLogFile()
	{
		File logFile = null;
		final File logDir = new File(AppConstants.logDirectory);
		// A missing, non-directory or empty log directory leaves reader null, and no reading
		// thread is started.
		if (logDir.exists() && logDir.isDirectory() && logDir.listFiles().length > 0)
		{
			// listFiles gives no ordering guarantee, so the most recently modified file counts as
			// the latest.
			for (final File file : logDir.listFiles())
			{
				if (logFile == null || file.lastModified() > logFile.lastModified())
				{
					logFile = file;
				}
			}
		}
		if (logFile != null)
		{

			try
			{
				// FileNotFoundException is an IOException, so a file that cannot be opened is only
				// printed and no reading thread runs.
				this.openLogFile(logFile);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	private void openLogFile(final File logFile) throws FileNotFoundException
	{
		// Taken before opening: LogFileReader reads the file from its beginning but skips every
		// line stamped at or before this time.
		final long start = System.currentTimeMillis();
		final FileReader fr = new FileReader(logFile);
		this.reader = new BufferedReader(fr);
		this.reading = true;
		final Thread thrd = new Thread(new LogFileReader(this, start));
		thrd.start();
	}

	/**
	 * OK with all fields filled saves and starts the test; empty fields re-show the dialog;
	 * Cancel or closing exits with status 0.
	 */
	private void confirmStart()
	{
		// The panel is rebuilt on each showing, and put replaces the earlier components stored
		// under the same keys.
		int input = JOptionPane.showConfirmDialog(null, this.buildSettingsPanel(), this.getTitle(), JOptionPane.OK_CANCEL_OPTION);
		if (input == JOptionPane.OK_OPTION)
		{
			if (this.allFieldsFilled())
			{
				this.saveSettings();
				try
				{
					Thread.sleep(500L);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				// Runs before startTests creates infoLabel, so updateInfoLabel calls made here do
				// nothing.
				this.startTest();
				this.startTests();
			}
			else
			{
				JOptionPane.showMessageDialog(null, "Some test parameters are empty!\n\nPlease populate all test parameters.", "Warning", JOptionPane.WARNING_MESSAGE);
				// Recurses until OK is pressed with every field filled, or until Cancel ends the
				// process.
				this.confirmStart();
			}
		}
		else
		{
			System.exit(0);
		}
	}

	/**
	 * Only text fields and labels are checked; any other component type counts as filled, and the
	 * first empty one ends the scan.
	 */
	private boolean allFieldsFilled()
	{
		boolean filled = true;
		for (final Object key : this.fieldsByName.keySet())
		{
			final JComponent component = (JComponent) this.fieldsByName.get(key);
			if (component instanceof LimitedTextField)
			{
				final String adjustedTimeText = ((LimitedTextField) component).getText();
				if (adjustedTimeText.isEmpty())
				{
					filled = false;
					break;
				}
				continue;
			}
			else
			{
				if (component instanceof JLabel && ((JLabel) component).getText().isEmpty())
				{
					filled = false;
					break;
				}
				continue;
			}
		}
		return filled;
	}

	private JPanel buildSettingsPanel()
	{
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(labelPanel("Ensure NeuroLynQ is running off internal use i.e. no 'UseInternal.txt' in the NeuroLynQ directory!"));
		panel.add(Box.createRigidArea(new Dimension(0, 25)));
		panel.add(this.buildTimePanel());
		panel.add(Box.createRigidArea(new Dimension(0, 25)));
		panel.add(this.buildRepeatPanel());
		panel.add(Box.createRigidArea(new Dimension(0, 25)));
		panel.add(this.buildExtraPanel());
		panel.add(Box.createRigidArea(new Dimension(0, 25)));
		panel.add(labelPanel("Test will begin as soon as the OK button is pressed!"));
		return panel;
	}

	private JPanel buildTimePanel()
	{
		final JLabel label = new JLabel("Time for each test (hh:mm:ss): ");
		final LimitedTextField hourTextField = new LimitedTextField(3, 3, 4);
		// With the default "00:00:10" the three fields start as "00", "00" and "10".
		hourTextField.setText(this.testDuration.substring(0, 2));
		this.fieldsByName.put("Test time hour", hourTextField);
		final LimitedTextField minTextField = new LimitedTextField(3, 3, 4);
		minTextField.setText(this.testDuration.substring(3, 5));
		this.fieldsByName.put("Test time min", minTextField);
		final LimitedTextField secTextField = new LimitedTextField(3, 3, 4);
		secTextField.setText(this.testDuration.substring(6, 8));
		this.fieldsByName.put("Test time sec", secTextField);
		this.timerCheckBox = new JCheckBox("Enable timer for use in test");
		this.timerCheckBox.setFocusable(false);
		this.timerCheckBox.setSelected(this.timerEnabled);
		this.timerCheckBox.addItemListener(new TimerEnabledListener(this));
		// Must follow the field registrations and check box creation above, because
		// setTimerFieldsEnabled looks them up.
		this.setTimerEnabled(this.timerEnabled);
		final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(label);
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(hourTextField);
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(new JLabel(":"));
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(minTextField);
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(new JLabel(":"));
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(secTextField);
		panel.add(Box.createRigidArea(new Dimension(15, 0)));
		panel.add(this.timerCheckBox);
		return panel;
	}

	private JPanel buildRepeatPanel()
	{
		final JLabel label = new JLabel("Number of times to repeat the test: ");
		final LimitedTextField repeatCountField = new LimitedTextField(3, 3, 4);
		repeatCountField.setText(String.valueOf(this.repeatCount));
		this.fieldsByName.put("Test number in total", repeatCountField);
		final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(label);
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(repeatCountField);
		return panel;
	}

	private static JPanel labelPanel(final String text)
	{
		final JLabel label = new JLabel(text);
		final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(label);
		return panel;
	}

	/**
	 * The X and Y fields are stored under startKey and endKey, so subclasses read them with
	 * getFieldText and allFieldsFilled requires both.
	 */
	public final JPanel buildCoordinatePanel(final String text, final String startKey, final String endKey)
	{
		final JTextArea hintArea = new JTextArea(text);
		hintArea.setWrapStyleWord(true);
		hintArea.setBackground(null);
		hintArea.setLineWrap(true);
		hintArea.setEditable(false);
		hintArea.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		hintArea.setPreferredSize(new Dimension(225, 50));
		final JLabel coordX = new JLabel("X: ");
		final LimitedTextField coordXField = new LimitedTextField(3, 4, 5);
		this.fieldsByName.put(startKey, coordXField);
		final JPanel coordXPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		coordXPanel.add(coordX);
		coordXPanel.add(coordXField);
		final JLabel coordY = new JLabel("Y: ");
		final LimitedTextField coordYField = new LimitedTextField(3, 4, 5);
		this.fieldsByName.put(endKey, coordYField);
		final JPanel coordYPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		coordYPanel.add(coordY);
		coordYPanel.add(coordYField);
		final JPanel coordYawPanel = new JPanel();
		coordYawPanel.setLayout(new BoxLayout(coordYawPanel, BoxLayout.Y_AXIS));
		coordYawPanel.add(coordXPanel);
		coordYawPanel.add(coordYPanel);
		final JPanel panel = new JPanel(new BorderLayout(20, 0));
		panel.add(hintArea, "West");
		panel.add(coordYawPanel, "Center");
		return panel;
	}

	private void saveSettings()
	{
		final String repeatCountText = this.getFieldText("Test number in total");
		if (!repeatCountText.isEmpty())
		{
			// A non-numeric entry makes Integer.valueOf throw NumberFormatException.
			this.repeatCount = Integer.valueOf(repeatCountText);
		}
		// Rejoins the three fields with colons, so "01", "05" and "30" give "01:05:30".
		this.testDuration = String.valueOf(this.getFieldText("Test time hour")) + ":" + this.getFieldText("Test time min") + ":" + this.getFieldText("Test time sec");
		this.saved = true;
	}

	public final String getTestDuration()
	{
		return this.testDuration;
	}

	// Skips the last space and the character following it
	public static String extractLastWord(final String fullString)
	{
		// For "Test run 12" the last space is at 8, so the result starts at 10 and is "2"; with no
		// space the index is 1 and "abc" gives "bc"; a trailing space puts the index past the end
		// and substring throws.
		final int index = fullString.lastIndexOf(" ") + 2;
		return fullString.substring(index);
	}

	public final boolean isSaved()
	{
		return this.saved;
	}

	public final boolean isTestsComplete()
	{
		// With repeatCount 3 this turns true after the third incrementTestCount; a saved count of
		// 0 is complete at once.
		if (this.testCount >= this.repeatCount)
		{
			return true;
		}
		return false;
	}

	public final int getRepeatCount()
	{
		return this.repeatCount;
	}

	public final void showCompletion()
	{
		// Clearing the flag first ends the LogFileReader loop after its current read or sleep.
		this.reading = false;
		try
		{
			if (this.reader != null)
			{
				this.reader.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// With repeatCount 3 this shows "3 Test(s) Complete!".
		JOptionPane.showMessageDialog(null, String.valueOf(String.valueOf(this.repeatCount)) + " Test(s) Complete!");
	}

	public final void incrementTestCount()
	{
		++this.testCount;
	}

	private void startTests()
	{
		// Created after the settings dialog and filled before the thread starts, because
		// InfoDialogRunner builds its dialog around this label.
		this.infoLabel = new JLabel("test");
		this.updateInfoLabel();
		this.testThread = new Thread(new InfoDialogRunner(this));
		this.testThread.start();
	}

	public final void updateInfoLabel()
	{
		if (this.infoLabel != null)
		{
			// With the timer on, duration "00:00:10" and test 1 of 3, the label shows the duration
			// line, then "Test 1 of 3 underway.." and the stop hint.
			final String stopAfterText = this.timerEnabled ? (String.valueOf("Each test duration is: " + this.testDuration) + " (hh:mm:ss)") : "Timer disabled for this test!";
			this.infoLabel.setText(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf("<html>") + stopAfterText) + "<br><br>Test " + this.testCount + " of " + this.repeatCount)) + " underway..<br><br>") + "Press 'OK' to stop the test!") + "<html>");
		}
	}

	public final void stopReading(final boolean b)
	{
		this.reading = false;
	}

	public final void setFieldText(final String key, final String text)
	{
		// A key that already holds a label is left unchanged; only a missing key gets a new label.
		final JComponent component = (JComponent) this.fieldsByName.get(key);
		if (component instanceof LimitedTextField)
		{
			((LimitedTextField) component).setText(text);
		}
		else if (component == null)
		{
			final JLabel label = new JLabel(text);
			this.fieldsByName.put(key, label);
		}
	}

	public final String getFieldText(final String key)
	{
		// Unknown keys and other component types yield an empty string, which saveSettings checks
		// before parsing the repeat count.
		final JComponent component = (JComponent) this.fieldsByName.get(key);
		if (component instanceof LimitedTextField)
		{
			return ((LimitedTextField) component).getText();
		}
		if (component instanceof JLabel)
		{
			return ((JLabel) component).getText();
		}
		return "";
	}

	public final void setTimerEnabled(final boolean enabled)
	{
		this.timerEnabled = enabled;
		this.setTimerFieldsEnabled(this.timerEnabled);
	}

	public final boolean isTimerEnabled()
	{
		return this.timerEnabled;
	}

	private void setTimerFieldsEnabled(final boolean enabled)
	{
		// Setting the same selected state again fires no item event, so calls from
		// TimerEnabledListener do not loop; the lookups need buildTimePanel to have run.
		this.timerCheckBox.setSelected(enabled);
		final JComponent hourComponent = (JComponent) this.fieldsByName.get("Test time hour");
		hourComponent.setEnabled(enabled);
		final JComponent minComponent = (JComponent) this.fieldsByName.get("Test time min");
		minComponent.setEnabled(enabled);
		final JComponent secComponent = (JComponent) this.fieldsByName.get("Test time sec");
		secComponent.setEnabled(enabled);
	}

	// Always clicks the left mouse button, whatever is passed in
	protected static void clickAt(final Point coordinate, final int buttons) throws AWTException
	{
		// Robot creation may throw AWTException, which goes to the caller; the button is held 50
		// ms, and an interrupted sleep is ignored so the release still happens.
		final Robot robot = new Robot();
		robot.mouseMove(coordinate.x, coordinate.y);
		robot.mousePress(InputEvent.BUTTON1_MASK);
		try
		{
			Thread.sleep(50L);
		}
		catch (Exception ex)
		{
		}
		robot.mouseRelease(InputEvent.BUTTON1_MASK);
	}
}
