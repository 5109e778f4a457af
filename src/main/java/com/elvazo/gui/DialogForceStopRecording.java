/*
 * Shows a "Hardware disconnected!" warning with a count of spans and bases and a button label
 * counting down to an automatic stop of recording. startForceStop uses the static busy flag so
 * only one warning is scheduled until closeDialog clears it. The CountdownTimer calls onTick.
 * onTick re-reads the DeviceRegistry maps through refreshState and closes the dialog once both
 * counts are non-zero. When the countdown ends, onFinished asks the MainWindow to force-stop
 * recording and then closes. The timer is created in the constructor but is started only by
 * restartCountdown.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.guiComponents.CountdownListener;
import com.elvazo.guiComponents.CountdownTimer;
import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class DialogForceStopRecording extends JDialog implements CountdownListener {
	/**
	 * Icons are loaded from the classpath relative to ImageResources and scaled once per dialog:
	 * the warning to 64x64, and the tick and cross used on the count labels to 30x30.
	 */
	private final Icon warningIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/warning orange.png"))
			.getImage().getScaledInstance(64, 64, java.awt.Image.SCALE_SMOOTH));
	private final Icon tickIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/tick green.png"))
			.getImage().getScaledInstance(30, 30, java.awt.Image.SCALE_SMOOTH));
	private final Icon crossIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/cross red.png"))
			.getImage().getScaledInstance(30, 30, java.awt.Image.SCALE_SMOOTH));

	/**
	 * Outer white panel, returned by getContentPanel, with the text column in its center and the
	 * warning icon on its east side.
	 */
	private JPanel contentPanel;
	/**
	 * closeDialog disposes this frame when the warning ends.
	 */
	private JFrame parentFrame;
	/**
	 * Each hint label is visible only while its row's count is zero; see updateSpansCount and
	 * updateBasesCount.
	 */
	private JLabel spansHintLabel;
	private JLabel spansCountLabel;
	private JLabel basesHintLabel;
	private JLabel basesCountLabel;
	private JButton stopButton;

	/**
	 * Timing values handed to the CountdownTimer in the constructor; countdownSeconds also sets
	 * the first button label, so the dialog opens showing (60s).
	 */
	private int initialDelayMs = 1000;
	private int tickIntervalMs = 1000;
	private int countdownSeconds = 60;

	/**
	 * closeDialog sets this to null, and its null check then turns any later close request into a
	 * no-op.
	 */
	private CountdownTimer countdownTimer;
	private MainWindow mainWindow = null;
	/**
	 * Static, so it is shared by all instances: startForceStop sets it and only closeDialog clears
	 * it, which stops a second warning from being scheduled while one is active.
	 */
	private static boolean busy = false;

	/**
	 * A null mainWindow means the reconnect check never closes the dialog and no stop is requested
	 * when the countdown ends.
	 */
	public DialogForceStopRecording(MainWindow mainWindow, JFrame parentFrame) {
		this.mainWindow = mainWindow;
		this.parentFrame = parentFrame;
		
		Dimension preferredDim = new Dimension(120, 35);

		getContentPane().setLayout(new BorderLayout());
		getRootPane().setBorder(BorderFactory.createLineBorder(Color.GRAY));
		
		this.setBackground(null);
		// The size is set before setLocationRelativeTo(null), so centering on the screen uses the
		// final 500x245 bounds.
		this.setSize(500, 245);
		this.setLocationRelativeTo(null);  
		this.setTitle("Warning");
		this.setIconImage(AppConstants.APP_ICON_IMAGE);
		// Application-modal: while visible it blocks input to every other window of the
		// application.
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);  
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setResizable(false);
		// With decorations removed, the gray root-pane border set above is the dialog's only
		// outline, and there is no title bar to close it from.
		this.setUndecorated(true);

		//Title
		JLabel titleLabel = new JLabel("Hardware disconnected!");
		titleLabel.setBackground(null);
		titleLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, Color.gray));
		titleLabel.setForeground(Color.gray);
		titleLabel.setFont(new Font("Calibri", Font.BOLD, 17));
		
		//Line 1: Spans detected row
		JLabel spansTitleLabel = createCaptionLabel("Spans detected: ");
		// The count starts empty with a tick; refreshState fills in the real number and icon on
		// span/base hardware.
		spansCountLabel = createCountLabel("", tickIcon);
		spansHintLabel = createCaptionLabel("Please reconnect!");
		spansHintLabel.setBorder(BorderFactory.createEmptyBorder(2, 10, 0, 0));
		
		JPanel spansPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		spansPanel.setBackground(null);
		spansPanel.add(spansTitleLabel);
		spansPanel.add(spansCountLabel);
		spansPanel.add(spansHintLabel);

		//Line 2: Bases detected row
		JLabel basesTitleLabel = createCaptionLabel("Bases detected: ");
		basesCountLabel = createCountLabel("", tickIcon);
		basesHintLabel = createCaptionLabel("Please reconnect!");
		basesHintLabel.setBorder(BorderFactory.createEmptyBorder(2, 10, 0, 0));

		JPanel basesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		basesPanel.setBackground(null);
		basesPanel.add(basesTitleLabel);
		basesPanel.add(basesCountLabel);
		basesPanel.add(basesHintLabel);
		
		JPanel secLine = basesPanel;

		//Line 3: row wrapping the bases panel
		JPanel secondaryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		secondaryPanel.setBackground(null);
		secondaryPanel.add(secLine);

		JPanel secondaryRowPanel = new JPanel(new BorderLayout());
		secondaryRowPanel.setBackground(null);
		secondaryRowPanel.add(secondaryPanel, BorderLayout.WEST);

		JPanel center = new JPanel();
		center.add(Box.createRigidArea(new Dimension(0, 5)));
		// The rigid area added before the BoxLayout is installed still takes part in the layout,
		// so the rows start below two 5-pixel gaps.
		center.setLayout(new BoxLayout(center, BoxLayout.Y_AXIS));
		center.setBackground(null);

		center.add(Box.createRigidArea(new Dimension(0, 5)));
		center.add(spansPanel);
		center.add(Box.createRigidArea(new Dimension(0,10)));		
		center.add(basesPanel);
		center.add(Box.createRigidArea(new Dimension(0,10)));		
		
		center.add(secondaryRowPanel);
		
		//Buttons panel
		String displayName = "Record automatically stopping in ";
		
		stopButton = new JButton(displayName);
		stopButton.setName("Stopping...");	
		// A disabled button delivers no action events, so the ForceStopRecordingListener below
		// does not run while the button stays disabled.
		stopButton.setEnabled(false);
		stopButton.setFocusPainted(false);
		stopButton.setBackground(Color.white);
		stopButton.setHorizontalAlignment( AbstractButton.CENTER );
		stopButton.setMinimumSize(preferredDim);
		stopButton.setPreferredSize(preferredDim);
		stopButton.setMaximumSize(preferredDim);
		stopButton.addMouseListener(AppUtils.createHandCursorListener());
		stopButton.addActionListener(new ForceStopRecordingListener(this));
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 20));
		buttonPanel.setBackground(null);
		buttonPanel.add(stopButton, BorderLayout.CENTER);		
		
		//Warning icon
		JLabel warningLabel = new JLabel("", JLabel.CENTER);
		warningLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 30, 0));
		warningLabel.setIcon(warningIcon);
		warningLabel.setBackground(null);
		
		JPanel secondPanel = new JPanel(new BorderLayout());
		secondPanel.setBackground(null);
		secondPanel.add(titleLabel, BorderLayout.NORTH);
		secondPanel.add(center, BorderLayout.CENTER);
		secondPanel.add(buttonPanel, BorderLayout.SOUTH);

		// 10 pixels separate the text column from the warning icon; there is no vertical gap.
		contentPanel = new JPanel(new BorderLayout(10, 0)); //hGap, vGap
		contentPanel.setBackground(Color.white);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 0, 15));
		contentPanel.add(secondPanel, BorderLayout.CENTER);
		contentPanel.add(warningLabel, BorderLayout.EAST);
		
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		// Create the countdown timer
		countdownTimer = new CountdownTimer(countdownSeconds, tickIntervalMs, initialDelayMs, this);

		// This call sets the button label (60 gives "Record automatically stopping in (60s)") and
		// runs a first hardware check. If that check already finds spans and bases, it closes the
		// dialog and nulls the timer, so the closeDialog reached from the refreshState below
		// returns at once.
		onTick(countdownSeconds); //update the dialog
		refreshState();
	}

	/**
	 * Shared style for the gray bold 15-point captions, used for the row titles and the reconnect
	 * hints.
	 */
	private static JLabel createCaptionLabel(String text) {
		JLabel captionLabel = new JLabel(text);
		captionLabel.setForeground(Color.gray);
		captionLabel.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
		captionLabel.setFont(new Font("Calibri", Font.BOLD, 15));
		captionLabel.setBackground(null);
		
		return captionLabel;
	}
	
	/**
	 * The text is placed left of the icon, so a count reads as "3" followed by the tick or cross.
	 */
	private static JLabel createCountLabel(String text, Icon icon) {
		JLabel decentCountLabel = new JLabel(text, JLabel.CENTER);
		decentCountLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		decentCountLabel.setFont(new Font("Calibri", Font.BOLD, 18));
		decentCountLabel.setForeground(Color.gray);	
		decentCountLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		decentCountLabel.setIcon(icon);
		decentCountLabel.setBackground(null);
		
		return decentCountLabel;
	}

	/**
	 * Decides whether the disconnect is over. With no main window the dialog never closes itself. When
	 * the hardware does not use spans and bases, the check passes at once. A null map leaves its
	 * count at 0 but does not block closing; only an empty map does. The labels are updated only
	 * on span/base hardware.
	 */
	private void refreshState() {
		int spanList = 0;
		int baseList = 0;
		
		// The dialog closes itself once both spans and bases are present again
		boolean haveSpanBasePresent = false;
		if (mainWindow != null) {
			haveSpanBasePresent = true;
			if (DeviceRegistry.usesSpanAndBaseHardware()) {
				ConcurrentSkipListMap baseMap = DeviceRegistry.getBaseMap();
				if (baseMap != null) {
					baseList = baseMap.size();
					if (baseList == 0) {
						haveSpanBasePresent = false;
					}
						
				}
				ConcurrentSkipListMap spanMap = DeviceRegistry.getSpanMap();
				if (spanMap != null) {
					spanList = spanMap.size();
					if (spanList == 0) {
						haveSpanBasePresent = false;
					}
				}
				
				// Example: 2 bases and 0 spans leave the flag false. The spans row shows "0" with
				// a cross and the reconnect hint, and the bases row shows "2" with a tick.
				updateSpansCount(spanList);
				updateBasesCount(baseList);
			}
		}
		
		if(haveSpanBasePresent) {
			closeDialog();
		}
		
	}

	/**
	 * A zero count shows the cross and the reconnect hint; any other count shows the tick and
	 * hides the hint. updateBasesCount applies the same rule to the bases row.
	 */
	private void updateSpansCount(int count) {
		spansCountLabel.setText(Integer.toString(count));
		
		if(count == 0) {
			spansCountLabel.setIcon(crossIcon);
			spansHintLabel.setVisible(true);
		}
		else {
			spansCountLabel.setIcon(tickIcon);
			spansHintLabel.setVisible(false);
		}
	}
	
	private void updateBasesCount(int count) {
		basesCountLabel.setText(Integer.toString(count));
		
		if(count == 0) {
			basesCountLabel.setIcon(crossIcon);
			basesHintLabel.setVisible(true);
		}
		else {
			basesCountLabel.setIcon(tickIcon);	
			basesHintLabel.setVisible(false);
		}
		
	}

	public final JPanel getContentPanel() {
		return contentPanel;
	}

	/**
	 * Resets and starts the countdown, then re-checks the hardware, which may close the dialog
	 * straight away. It dereferences countdownTimer, so it must run before closeDialog has nulled
	 * it.
	 */
	public final void restartCountdown() {
		countdownTimer.reset();
		countdownTimer.start();

		refreshState();
	}

	/**
	 * Ends the warning once: it stops and drops the timer, clears the static busy flag so
	 * startForceStop can schedule a new warning, logs to stderr and disposes the parent frame.
	 */
	private void closeDialog() {
		if (countdownTimer == null) {
			return;
		}
		countdownTimer.stop();
		countdownTimer = null;
		busy = false;
		System.err.println("DialogForceStopRecording closed");
		
		parentFrame.dispose();
	}

	/**
	 * Called by the CountdownTimer with the seconds left. Re-checking the hardware on every tick
	 * lets a reconnect close the dialog before the countdown runs out; 42 seconds left gives
	 * "(42s)" on the button.
	 */
	@Override
    public final void onTick(int remainingSeconds) {
		refreshState();
		stopButton.setText("Record automatically stopping in (" + Integer.toString(remainingSeconds) + "s)");
    }

    /**
     * When the countdown ends, the button shows "Stopping..." and recording is force-stopped
     * through the main window. The dialog closes after a one-second sleep on the calling thread.
     */
    @Override
    public final void onFinished() {
    	stopButton.setText("Stopping...");
    	
    	// Only a MainWindow is asked to stop recording; any other registry just sees the
    	// dialog close.
    	if (mainWindow != null && (mainWindow instanceof MainWindow)) {
			mainWindow.forceStopRecording();
		}
    	
    	try {
			Thread.sleep(1000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
    	
    	closeDialog();
    }

	/**
	 * Only a call made while busy is false schedules a ForceStopRecordingWarning on the Swing
	 * event thread; later calls just log until closeDialog resets the flag.
	 */
	public static void startForceStop(MainWindow mainWindow) {
		System.err.println("DialogForceStopRecording called");

		if (!busy) {
			busy = true;
			System.err.println("DialogForceStopRecording started");
			SwingUtilities.invokeLater(new ForceStopRecordingWarning(mainWindow));
		} else {
			System.err.println("DialogForceStopRecording already busy");
		}
	}

	public static void main(String[] args) {
		// With a null main window the dialog never closes on reconnect; only the countdown ends it.
		startForceStop(null);
	}
}
