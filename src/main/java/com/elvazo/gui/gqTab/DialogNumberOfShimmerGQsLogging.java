/*
 * Runs a modal warning dialog that tracks ShimmerGQ sensors while they start or stop SD logging.
 * Callers pass the current device map to updateStartProgress or updateStopProgress. Each pass
 * counts the connected, non-streaming ShimmerGQ devices, lists the outstanding ones by id and
 * name, and rewrites the labels for that mode. It closes the dialog once none are outstanding. The
 * waiting label's text doubles as the mode marker that onContinue checks, and close resets the
 * countdown, clears remembered sensors, notifies the owner and hides the dialog so the instance
 * can be shown again.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.shimmerGq.ShimmerGQ;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.MainWindow;
import com.elvazo.guiComponents.CountdownButton;
import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class DialogNumberOfShimmerGQsLogging extends JDialog {

	/**
	 * Loaded from the classpath relative to ImageResources and scaled to 64x64 pixels with smooth
	 * scaling; it is shown at the dialog's right edge.
	 */
	private final Icon errorIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/sd_error_orange.png")).getImage().getScaledInstance(64, 64, java.awt.Image.SCALE_SMOOTH));
	
	private JPanel contentPanel;
	
	private JLabel countLabel;
	private JLabel waitingLabel;

	private JTextArea outstandingArea;
	private JTextArea noteArea;
	
	/**
	 * Package-visible; it is created disabled in the constructor and driven through
	 * resumeCountdown, close and updateStartProgress.
	 */
	CountdownButton countdownButton;
	
	/**
	 * Recomputed on every update pass: recordingCount by updateStartProgress, pendingCount by
	 * updateStopProgress, and totalCount by both.
	 */
	private int recordingCount;
	private int pendingCount;
	private int totalCount;
	private int countdownIntervalMs = 1000;
	private int countdownStepMs = 1000;
	private int countdownSeconds = 120;
	
	private static boolean verbose = true;
	static {
		new DebugLogger("DialogNumberOfShimmerGQsLogging", verbose);
	}
	
	/**
	 * Descriptions, as built by describeSensor, of sensors seen confirmed recording since the last
	 * close; membership is tested by string equality, and only close empties the list.
	 */
	private List waitingSensors = new ArrayList();

	private MainWindow owner;
	
	public DialogNumberOfShimmerGQsLogging(MainWindow mainFrame) {
		this.owner = mainFrame;
		getContentPane().setLayout(new BorderLayout());
		setBackground(null);
		// Overridden by the APPLICATION_MODAL modality set below, which blocks input to the
		// application's other windows while this dialog is shown.
		setModal(false);
		setSize(600,300);
		setLocationRelativeTo(null);
		setTitle("Warning");
		setIconImage(AppConstants.APP_ICON_IMAGE);
		setModalityType(ModalityType.APPLICATION_MODAL);
		setResizable(true);
		// The window's close button does nothing by itself; closing is left to
		// LoggingDialogWindowListener, added next.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		
		addWindowListener(new LoggingDialogWindowListener(this));
		
		waitingLabel = new JLabel("Waiting for all NeuroLynQ sensors to stop recording to SD card!"); 
		waitingLabel.setBackground(null);
		waitingLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, Color.gray));
		waitingLabel.setForeground(Color.gray);
		waitingLabel.setFont(new Font("Calibri", Font.BOLD, 17));
		
        countLabel = new JLabel("<html><b>Number of NeuroLynQ sensors completed operation: </b></html>"); 
		countLabel.setBackground(null);
        countLabel.setForeground(Color.gray);
        countLabel.setFont(new Font("Calibri", Font.PLAIN, 15));
		
		JPanel countPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		countPanel.setBackground(null);
		countPanel.add(countLabel);
		
		
		JLabel nsOutstandingLb=new JLabel("NeuroLynQ sensors outstanding: ");
		nsOutstandingLb.setForeground(Color.gray);
		nsOutstandingLb.setFont(new Font("Calibri", Font.BOLD, 15));
		nsOutstandingLb.setBackground(null);
		
		JPanel outstandingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		outstandingPanel.setBackground(null);
		outstandingPanel.add(nsOutstandingLb);
		
		outstandingArea = new JTextArea();
		outstandingArea.setForeground(Color.gray);
		outstandingArea.setFont(new Font("Calibri", Font.PLAIN, 15));
		outstandingArea.setEditable(false);
		outstandingArea.setFocusable(false);
		outstandingArea.setLineWrap(true);
		outstandingArea.setWrapStyleWord(true);
		
		noteArea=new JTextArea();
		noteArea.setText("Note: If the countdown timer reaches 0s, please insert the remaining NeuroLynQ sensors (listed above) into a Base station.");
		noteArea.setFont(new Font("Calibri", Font.BOLD, 16));
		noteArea.setForeground(Color.RED);
		noteArea.setLineWrap(true);
		noteArea.setWrapStyleWord(true);
		noteArea.setEditable(false);
		
		JPanel outstandingSp=new JPanel(new BorderLayout());
		outstandingSp.setBackground(null);
		outstandingSp.add(outstandingPanel, java.awt.BorderLayout.WEST);
		outstandingSp.add(outstandingArea, java.awt.BorderLayout.CENTER);
		outstandingSp.add(noteArea, java.awt.BorderLayout.SOUTH);
		
		JPanel messagePanel = new JPanel();
		messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
		messagePanel.setBackground(null);
		messagePanel.add(Box.createRigidArea(new Dimension(0, 5)));
		messagePanel.add(countPanel);
		messagePanel.add(Box.createRigidArea(new Dimension(0, 10)));
		messagePanel.add(outstandingSp);
		
		Dimension dimension = new Dimension(120, 35);
		countdownButton = new CountdownButton("Ignore ","Wait ", countdownSeconds, countdownStepMs, countdownIntervalMs);  
		
		countdownButton.setName("Ignore ");
		countdownButton.setEnabled(false);
		countdownButton.setFocusPainted(false);
		countdownButton.setBackground(Color.white);
		countdownButton.setHorizontalAlignment(SwingConstants.CENTER);
		countdownButton.setMinimumSize(dimension);
		countdownButton.setPreferredSize(dimension);
		countdownButton.setMaximumSize(dimension);
		
		countdownButton.addMouseListener(AppUtils.createHandCursorListener());
		countdownButton.addActionListener(new LoggingDialogOkListener(this));
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 20));
		buttonPanel.setBackground(null);
		buttonPanel.add(countdownButton, BorderLayout.EAST);
		
		JLabel warningIconLabel = new JLabel("", SwingConstants.CENTER); // Center the icon in its cell  
		warningIconLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));    
		warningIconLabel.setIcon(errorIcon);  
		warningIconLabel.setBackground(null);
		
		JPanel textPanel = new JPanel(new BorderLayout());  
		textPanel.setBackground(null);
		textPanel.add(waitingLabel, BorderLayout.NORTH);  
		textPanel.add(messagePanel, BorderLayout.CENTER);  
		textPanel.add(buttonPanel, BorderLayout.SOUTH);  
		
		contentPanel = new JPanel(new BorderLayout(10, 0));  
		contentPanel.setBackground(Color.WHITE);  
		contentPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 0, 15));   
		contentPanel.add(textPanel, BorderLayout.CENTER);  
		contentPanel.add(warningIconLabel, BorderLayout.EAST);    
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
	}

	/**
	 * Stop mode: a device counts toward the total when it is a connected ShimmerGQ that is not
	 * streaming, and it stays outstanding while it still reports SD logging. Example: three such
	 * devices with one still logging give pendingCount 3 - 1 = 2 and a label of 2/3. With no
	 * qualifying devices both counts are 0, so the dialog closes at once.
	 */
	public final void updateStopProgress(ConcurrentHashMap holder) {
		waitingLabel.setText("Waiting for all NeuroLynQ sensors to stop recording to SD card!");
		noteArea.setText("Note: If the countdown timer reaches 0s, please insert the remaining NeuroLynQ sensors (listed above) into a Base station.");
		
		totalCount = 0;
		int stillLogging = 0;
		int listed = 0;
		StringBuilder builder = new StringBuilder();
		for (ShimmerDevice sensor : (Collection<ShimmerDevice>) holder.values()) {
			if (sensor instanceof ShimmerGQ && sensor.isConnected() && !sensor.isStreaming()) {
				totalCount++;
				if (sensor.isSdLogging()) {
					stillLogging++;
					String description = describeSensor(sensor);
					if (!description.isEmpty()) {
						builder.append(description);
						// The comparison uses the size of the whole map, which includes devices
						// skipped above, so a trailing ", " is often appended; trimTrailingComma
						// removes it afterwards.
						if (listed != holder.size() - 1) {
							builder.append(", ");
						}
						listed++;
					}
				}
			}
		}
		pendingCount = totalCount - stillLogging;
		outstandingArea.setText(trimTrailingComma(builder.toString()));
	    countLabel.setText("<html><b>Number of NeuroLynQ sensors completed operation: </b>" + String.valueOf(pendingCount) + "/" + String.valueOf(totalCount)+"</html>");
	    
	    
	    // Equal once no counted device is still logging.
	    if(pendingCount==totalCount) {
            close();
        }

	}

	/**
	 * Start mode: first marks the countdown button finished, then records every qualifying device
	 * that is already confirmed logging, and only then counts. A device counts as recording if it
	 * is logging and confirmed now, or was seen so in any pass since the last close, so a sensor
	 * that drops out after confirming stays counted. Example: four qualifying devices, two
	 * confirmed now and one seen earlier, give 3/4 with one sensor listed.
	 */
	public final void updateStartProgress(ConcurrentHashMap holder) {
		countdownButton.onFinished();
		waitingLabel.setText("Waiting for all NeuroLynQ sensors to start recording to SD card!");
		noteArea.setText("Tip: Bring the NeuroLynQ sensors that are not recording to SD card closer to the span.");
		
		totalCount = 0;
		int notRecording = 0;
		int listed = 0;
		StringBuilder builder = new StringBuilder();
		// Remember every sensor that has been seen recording
		for (ShimmerDevice sensor : (Collection<ShimmerDevice>) holder.values()) {
			if (sensor instanceof ShimmerGQ && sensor.isConnected() && !sensor.isStreaming() && sensor.isSdLogging() && sensor.isLoggingConfirmed()) {
				String description = describeSensor(sensor);
				if (!waitingSensors.contains(description)) {
					waitingSensors.add(description);
				}
			}
		}
		for (ShimmerDevice sensor : (Collection<ShimmerDevice>) holder.values()) {
			if (sensor instanceof ShimmerGQ && sensor.isConnected() && !sensor.isStreaming()) {
				totalCount++;
				String description = describeSensor(sensor);
				// && binds tighter than ||, so this reads "(logging and confirmed) or seen
				// before"; the negation selects the devices still outstanding.
				if (!(sensor.isSdLogging() && sensor.isLoggingConfirmed() || waitingSensors.contains(describeSensor(sensor)))) {
					notRecording++;
					if (!description.isEmpty()) {
						builder.append(description);
						if (listed != holder.size() - 1) {
							builder.append(", ");
						}
						listed++;
					}
				}
			}
		}
		recordingCount = totalCount - notRecording;
		outstandingArea.setText(trimTrailingComma(builder.toString()));
	    countLabel.setText("<html><b>Number of NeuroLynQ sensors completed operation: </b>" + String.valueOf(recordingCount) + "/" + String.valueOf(totalCount)+"</html>");
	    
	    if(recordingCount==totalCount) {
			close();
		}

	}
	
	
	/**
	 * Builds "deviceId (name)", using customName when it is non-null and non-empty and deviceName
	 * otherwise. The result always contains " (" and ")", so it is never empty, and it is the key
	 * stored in waitingSensors.
	 */
	private static String describeSensor(ShimmerDevice sensor) {
		String name = sensor.deviceName;
		String alias = sensor.customName;
		if (alias != null && !alias.isEmpty()) {
			name = alias;
		}
		return sensor.getDeviceId() + " (" + name + ")";
	}

	/**
	 * Drops one trailing ", " but only from strings longer than three characters; for example "12
	 * (A), " becomes "12 (A)", while an empty string comes back unchanged.
	 */
	private static String trimTrailingComma(String value) {
		String result = value;
		if (result.length() > 3 && result.substring(result.length() - 2).equals(", ")) {
			result = result.substring(0, result.length() - 2);
		}
		return result;
	}

	/**
	 * The exact stop-mode label text serves as the mode marker, so it must stay identical to the
	 * text set in the constructor and in updateStopProgress; in start mode only close runs.
	 */
	final void onContinue() {
		if(this.waitingLabel.getText().equals("Waiting for all NeuroLynQ sensors to stop recording to SD card!")) {
			MainWindow.stopLoggingIgnored = true;
		}
		
		close();
	}
	
	/**
	 * Order: clear remembered sensors so the next start session begins empty, reset and then stop
	 * the countdown, tell the owner it is no longer waiting, call MainWindow's static close hook,
	 * and finally hide the dialog without disposing it.
	 */
	public final void close() {
		waitingSensors.clear();
		countdownButton.resetCountdown();
		countdownButton.stopCountdown();
		owner.setWaitingForLogging(false);
		resetOwner();
		setVisible(false);
	}

	private void resetOwner() {
		MainWindow.onLoggingDialogClosed();
	}

	public final JPanel getContentPanel() {
		return contentPanel;
	}

	/**
	 * Restarts the button's countdown; close stops it again.
	 */
	public final void resumeCountdown() {
		countdownButton.startCountdown();
	}

	/**
	 * Launches the standalone demo on the Swing event dispatch thread.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new WarningFrameLauncher());
	}
}
