/*
 * Builds the playback strip and keeps it in step with the database manager taken from
 * DeviceRegistry. The buttons, the slider and the speed label each get small listener classes that
 * call back into this panel, while position and tick updates are posted to the event thread as
 * SetSliderValueTask and SliderRefreshTask. The scrubbing flag links the two directions: a left
 * press on the slider sets it, seekTo then leaves the slider alone, and seekBy clears it after
 * sending the new time to the frame. A static lock, shared by every instance, decides whether the
 * record button can be used.
 */
package com.elvazo.gui.playback;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.database.DatabaseManager;
import com.elvazo.database.playback.PlaybackDevice;
import com.elvazo.database.playback.PlaybackSession;
import com.elvazo.database.playback.PlaybackTrial;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.MainWindow;
import com.elvazo.gui.GuiTaskType;
import com.elvazo.guiComponents.SpecialSliderUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Playback control panel for {@link MainWindow}.
 * <p>
 * Layout (left to right):
 * <pre>
 * [Trial info] [Timer] [=== slider ===] [Total time] [Play] [Stop] [Loop] [Speed]
 * </pre>
 */
public final class PlaybackPanel extends JPanel {

    /**
     * The main window that runs the playback; it also starts/stops the PLAYBACK operation and
     * resets the view.
     */
    MainWindow frame;

    private JButton stopButton;
    /**
     * Toggle whose icon swaps between record and pause in updateRecordButton; it starts disabled,
     * and updateRecordButton is the only place that enables it.
     */
    private JToggleButton recordButton;
    /**
     * Its selected state is set from isPlaying() at construction and again on
     * onPlayingChanged(true).
     */
    private JToggleButton loopButton;

    /** Playback position slider. */
    JSlider slider;

    /**
     * Read by SliderRefreshTask: while true, each refresh rebuilds the colour ticks and replaces
     * the slider UI.
     */
    boolean showHeatmap = true;
    /**
     * Static, so a lock set through setButtonLocked applies to every panel; while it is true,
     * updateRecordButton keeps the record button disabled.
     */
    private static boolean buttonLocked = false;
    /**
     * True from a left press on the slider until seekBy handles the release; while set, seekTo
     * ignores position updates and SliderChangeListener copies the slider value into the timer.
     */
    private boolean scrubbing = false;

    private StatusPanel trialInfo;
    private JLabel timerLabel;
    /**
     * Package-visible so SliderRefreshTask can write the session duration whenever the slider
     * maximum changes.
     */
    JLabel totalTimeLabel;
    DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);
    /**
     * Chooses the tick layout in buildSliderTicks: true samples device coverage at each whole
     * percent, false marks trial boundaries.
     */
    private boolean evenlySpaced = true;

    public PlaybackPanel(MainWindow caller) {
        this.frame = caller;

        // The controls are built first, then the timer, slider, total time, record, stop, loop and
        // speed controls are nested in a horizontal sub-panel placed after the trial info, with
        // rigid areas giving 10 and 35 pixel gaps.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBackground(null);

        recordButton = createRecordButton();
        stopButton = createStopButton();
        loopButton = createLoopButton();
        syncToggleState(loopButton);
        JLabel speedLabel = createSpeedLabel();

        timerLabel = createTimeLabel();
        // Runs after timerLabel is assigned, because setTrialTime does nothing while the label is
        // null.
        setTrialTime(0);
        totalTimeLabel = createTimeLabel();
        totalTimeLabel.setText(DebugLogger.formatTime(0));

        slider = createPlaybackSlider();

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBackground(null);
        buttonPanel.add(timerLabel);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(slider);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(totalTimeLabel);
        buttonPanel.add(Box.createRigidArea(new Dimension(35, 0)));
        buttonPanel.add(recordButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(stopButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(loopButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(speedLabel);

        trialInfo = new StatusPanel();
        // Fills the trial info only if a session is already loaded; otherwise it waits for
        // onPlayingChanged(true).
        updateTrialInfo();

        JPanel infoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        infoPanel.setBackground(null);
        infoPanel.add(trialInfo);

        add(trialInfo);
        add(Box.createRigidArea(new Dimension(35, 0)));
        add(buttonPanel);

        applyBorder(true);
    }

    /**
     * Stacks three borders from the outside in: an empty margin (top 20 when hasGroupbox, else 0,
     * with sides of 20), a 2-pixel light grey line on the top, left and right but not the bottom,
     * then 10/10/5/10 padding.
     */
    public final void applyBorder(boolean hasGroupbox) {
        int top = hasGroupbox ? 20 : 0;
        Border line = BorderFactory.createMatteBorder(2, 2, 0, 2, Color.lightGray);
        Border padding = BorderFactory.createEmptyBorder(10, 10, 5, 10);
        Border margin = BorderFactory.createEmptyBorder(top, 20, 0, 20);
        Border outer = BorderFactory.createCompoundBorder(margin, line);
        setBorder(BorderFactory.createCompoundBorder(outer, padding));
    }

    /** Handles slider release: seek to position dragged to. */
    public final void seekBy(int offset) {
        // The offset is the slider value relative to the session start, so a start of 1,000,000
        // and an offset of 2,500 give the frame 1,002,500. If the start is NaN, no seek is made.
        double current = DeviceRegistry.getDatabaseManager().getSessionStartTime();
        if (!Double.isNaN(current)) {
            double newTime = offset + current;
            // Logging only: the slider range and the NaN-safe formatted start, end and target
            // times are written when a session is loaded.
            if (DeviceRegistry.getDatabaseManager().isSessionLoaded()) {
                logger.log("Slider MinValue=" + slider.getMinimum()
                        + "\tMaxValue=" + slider.getMaximum()
                        + "\tCurrentValue=" + slider.getValue());
                double start = DeviceRegistry.getDatabaseManager().getSessionStartTime();
                double end = DeviceRegistry.getDatabaseManager().getSessionEndTime();
                String startValue = Double.isNaN(start) ? "NaN" : new DecimalFormat("#########.###").format(start);
                String endValue = Double.isNaN(end) ? "NaN" : new DecimalFormat("#########.###").format(end);
                logger.log("Session StartTime=" + startValue
                        + "\tEndTime=" + endValue
                        + "\tNewTime=" + new DecimalFormat("#########.###").format(newTime));
            }
            frame.setPlaybackTime(newTime);
        }
        // Cleared on every call, including the NaN case, so seekTo resumes moving the slider after
        // a drag.
        scrubbing = false;
    }

    /** Returns the current absolute timestamp of the slider's position. */
    public final double getSliderTimestamp() {
        // Reverses the offset used by seekBy: returns the slider value plus the session start, or
        // the bare slider value when the start is NaN.
        int value = slider.getValue();
        double current = DeviceRegistry.getDatabaseManager().getSessionStartTime();
        if (!Double.isNaN(current)) {
            return value + current;
        }
        return value;
    }

    private void syncToggleState(JToggleButton toggle) {
        toggle.setSelected(isPlaying());
    }

    final boolean isPlaying() {
        // Returns false with no session loaded; otherwise it returns the manager's loop flag,
        // which the loop toggle mirrors.
        if (!DeviceRegistry.getDatabaseManager().isSessionLoaded()) {
            return false;
        }
        DatabaseManager controller = DeviceRegistry.getDatabaseManager();
        return controller.isLoopEnabled();
    }

    private JToggleButton createRecordButton() {
        JToggleButton button = new JToggleButton("");
        // Stays disabled until updateRecordButton finds no lock and no playback running.
        button.setEnabled(false);
        button.setFocusPainted(false);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setName("recordPlayback");
        button.setBackground(Color.white);
        button.setMinimumSize(new Dimension(36, 36));
        button.setPreferredSize(new Dimension(36, 36));
        button.setMaximumSize(new Dimension(36, 36));
        button.setIcon(PlaybackIcons.recordIcon);
        button.addMouseListener(AppUtils.createHandCursorListener());
        button.addMouseListener(new PlayButtonMouseListener(this));
        // Clicks take effect through RecordButtonActionListener, which calls handleRecordAction
        // and then updateRecordButton.
        button.addActionListener(new RecordButtonActionListener(this, button));
        return button;
    }

    private JButton createStopButton() {
        JButton button = new JButton("", PlaybackIcons.stopIcon);
        button.setOpaque(true);
        button.setFocusPainted(false);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setForeground(Color.gray);
        button.setBackground(Color.white);
        button.setMinimumSize(new Dimension(36, 36));
        button.setPreferredSize(new Dimension(36, 36));
        button.setMaximumSize(new Dimension(36, 36));
        button.addMouseListener(AppUtils.createHandCursorListener());
        button.addMouseListener(new StopButtonMouseListener(this));
        button.addActionListener(new StopButtonActionListener(this));
        return button;
    }

    private JToggleButton createLoopButton() {
        JToggleButton button = new JToggleButton("", PlaybackIcons.loopIcon);
        button.setSelectedIcon(PlaybackIcons.loopSelectedIcon);
        button.setToolTipText("Playback data in a loop");
        button.setOpaque(true);
        button.setFocusPainted(false);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setForeground(Color.gray);
        button.setBackground(Color.white);
        button.setMinimumSize(new Dimension(36, 36));
        button.setPreferredSize(new Dimension(36, 36));
        button.setMaximumSize(new Dimension(36, 36));
        button.addMouseListener(AppUtils.createHandCursorListener());
        button.addMouseListener(new LoopButtonMouseListener(this));
        button.addActionListener(new LoopButtonActionListener(this));
        return button;
    }

    private static JLabel createTimeLabel() {
        JLabel label = new JLabel("", JLabel.LEFT);
        label.setToolTipText("hh:mm:ss.SSS");
        label.setFont(new Font("Calibri", Font.PLAIN, 20));
        label.setForeground(Color.gray);
        return label;
    }

    private void refreshRecordButton() {
        recordButton.repaint();
        recordButton.revalidate();
    }

    private JLabel createSpeedLabel() {
        JLabel speedLabel = new JLabel();
        speedLabel.setText(DeviceRegistry.getDatabaseManager().getPlaybackSpeedText());
        speedLabel.setToolTipText("Playback speed");
        speedLabel.setFont(new Font("Calibri", Font.PLAIN, 20));
        speedLabel.setForeground(Color.gray);
        speedLabel.setBackground(null);
        speedLabel.setOpaque(true);
        speedLabel.addMouseListener(new SpeedLabelMouseListener(this));
        speedLabel.addMouseListener(AppUtils.createHandCursorListener());
        setSessionText(speedLabel);
        return speedLabel;
    }

    private JSlider createPlaybackSlider() {
        JSlider result = new JSlider();
        result.setName("Playback Slider");
        // A SpecialSliderUI is installed unless the constants ask for the default UI;
        // SliderRefreshTask later replaces it with one built from the ticks when the heatmap is
        // on.
        if (!AppConstants.useDefaultSliderUi()) {
            result.setUI(new SpecialSliderUI());
        }
        result.setBackground(null);
        result.setEnabled(true);
        result.addChangeListener(new SliderChangeListener(this));
        result.addMouseListener(AppUtils.createHandCursorListener());
        // This listener sets and clears the scrubbing flag around a left-button drag.
        result.addMouseListener(new SliderMouseListener(this));
        return result;
    }

    /** Clicks the record button if playback is not running. */
    public final void startIfIdle() {
        if (!DeviceRegistry.getDatabaseManager().isPlaybackRunning()) {
            // doClick runs the same action path as a user click, through
            // RecordButtonActionListener.
            recordButton.doClick();
        }
    }

    /** Updates the record button icon and interactivity based on current playback state. */
    public final void updateRecordButton() {
        // There are three states. Locked forces the button disabled and unselected with the record
        // icon. Running shows the pause icon, unselected, and leaves the enabled state as it was.
        // Idle shows the record icon, selected, and enables the button.
        if (buttonLocked) {
            recordButton.setEnabled(false);
            recordButton.setSelected(false);
            recordButton.setIcon(PlaybackIcons.recordIcon);
            refreshRecordButton();
        } else {
            if (DeviceRegistry.getDatabaseManager().isPlaybackRunning()) {
                recordButton.setSelected(false);
                recordButton.setIcon(PlaybackIcons.pauseIcon);
            } else {
                recordButton.setSelected(true);
                recordButton.setIcon(PlaybackIcons.recordIcon);
                recordButton.setEnabled(true);
            }
            refreshRecordButton();
        }
    }

    final void handleRecordAction() {
        DatabaseManager controller = DeviceRegistry.getDatabaseManager();
        // When playback is already running, the PLAYBACK task is started on the window first; the
        // frame's togglePlayback is then called either way.
        if (controller.isPlaybackRunning()) {
            setPlaybackMode(true);
        }
        frame.togglePlayback();
    }

    private void setPlaybackMode(boolean active) {
        // The instanceof test also skips the call when frame is null.
        if (frame instanceof MainWindow) {
            MainWindow mainWindow = frame;
            if (active) {
                mainWindow.startTask(GuiTaskType.PLAYBACK);
            } else {
                mainWindow.endTask(GuiTaskType.PLAYBACK);
            }
        }
    }

    /** Schedules a slider value update on the EDT for the given timestamp. */
    private void scheduleSeek(double timestamp) {
        // invokeLater defers the slider write to the event thread, after pending events.
        SwingUtilities.invokeLater(new SetSliderValueTask(this, timestamp));
    }

    /** Schedules a UI refresh that checks for session max changes and updates ticks. */
    private void scheduleSliderRefresh() {
        SwingUtilities.invokeLater(new SliderRefreshTask(this));
    }

    final LinkedHashMap buildSliderTicks() {
        // Maps a slider position in percent (a Double key) to a colour, kept in insertion order.
        // Returns an empty map when either trial time array is null or empty.
        LinkedHashMap result = new LinkedHashMap();
        DatabaseManager database = DeviceRegistry.getDatabaseManager();
        double[] starts = database.getTrialStartTimes();
        double[] ends = database.getTrialEndTimes();
        ArrayList pairs = database.getDeviceTimeRanges();
        int trackCount = database.getDeviceCount();
        if (starts != null && starts.length > 0 && ends != null
                && ends.length > 0) {
            double range = ends[ends.length - 1] - starts[0];
            if (!evenlySpaced) {
                // Trial-boundary mode: 2n-1 marks alternate between the end of trial k (light
                // grey) and the start of trial k+1 (grey). With starts {0,10} and ends {4,20}, the
                // range is 20, giving 20% light grey, 50% grey and 100% light grey. This needs
                // ends to have at least as many entries as starts.
                int spans = starts.length * 2 - 1;
                int prevIdx = 0;
                int nextIdx = 1;
                for (int i = 0; i < spans; i++) {
                    Color c;
                    double ms;
                    if (i % 2 == 0) {
                        ms = ends[prevIdx] - starts[0];
                        prevIdx++;
                        c = Color.lightGray;
                    } else {
                        ms = starts[nextIdx] - starts[0];
                        nextIdx++;
                        c = Color.GRAY;
                    }
                    // A zero range, where the last end equals the first start, makes this NaN or
                    // infinite.
                    double pct = ms / range * 100;
                    result.put(pct, c);
                }
            } else {
                int lastIdx = ends.length - 1;
                // Coverage mode samples 0 to 99 percent in whole steps, giving 100 keys. Each
                // sample time counts the device ranges that contain it, endpoints included. Over
                // 0..200 with ranges [0,200] and [100,200], 25% gives time 50 and a coverage of 1
                // of 2, so that key is grey.
                for (double pct = 0; pct < 100; pct += 1.0) {
                    double ms = ends[lastIdx] - starts[0];
                    double queryTime = starts[0] + ms * (pct / 100);
                    int coverage = 0;
                    // Each entry is read as a {start, end} pair of Doubles.
                    for (Double[] interval : (ArrayList<Double[]>) pairs) {
                        double downA = queryTime - interval[0];
                        double downB = interval[1] - queryTime;
                        if (downA >= 0 && downB >= 0) {
                            coverage++;
                        }
                    }
                    // Only an exact match gives light grey, so coverage above the device count is
                    // also grey.
                    if (coverage == trackCount) {
                        result.put(pct, Color.lightGray);
                    } else {
                        result.put(pct, Color.GRAY);
                    }
                }
            }
        }
        return result;
    }

    private void setSessionText(JLabel speedLabel) {
        speedLabel.setText(DeviceRegistry.getDatabaseManager().getPlaybackSpeedText());
    }

    /** Updates the time and date label with the current trial timestamp. */
    public final void setTrialTime(long trialTimestamp) {
        // On every call it writes and logs the formatted time; nothing happens while timerLabel is
        // null.
        if (timerLabel != null) {
            String text = DebugLogger.formatTime(trialTimestamp);
            timerLabel.setText(text);
            logger.log("EVENT BUTTON PRESSED: SET TRIAL TIMER");
            logger.log("Timer: " + text);
        }
    }

    /** Resets the playback time to zero. */
    public final void resetTime() {
        setTrialTime(0);
        // Timestamp 0 goes through toRelativeTime in SetSliderValueTask like any other timestamp.
        scheduleSeek(0);
    }

    /** Updates the trial info display from the current playback session. */
    private void updateTrialInfo() {
        DatabaseManager database = DeviceRegistry.getDatabaseManager();
        // Nothing changes when no session is loaded or when the session or the info panel is null.
        if (database.isSessionLoaded()) {
            PlaybackTrial trial = database.getPlaybackTrial();
            PlaybackSession session = database.getPlaybackSession();
            if (trialInfo != null && session != null) {
                boolean loadingActive = PlaybackDevice.playbackActive;
                // The trial's key names its database; the time shown is the session's start (ms).
                String sessionId = String.valueOf((long) session.getStartTimestamp());
                trialInfo.update(trial.getName(), sessionId, session.getSessionId());
            }
        }
    }

    /** Refreshes the slider, unlocks the record button and updates its state. */
    public final void onPlaybackStopped() {
        scheduleSliderRefresh();
        // Unlocking before updateRecordButton keeps that call out of its locked branch.
        buttonLocked = false;
        updateRecordButton();
    }

    public static void setButtonLocked(boolean locked) {
        // Only stores the flag; the button changes at the next updateRecordButton call.
        buttonLocked = locked;
    }

    final void setScrubbing(boolean scrubbing) {
        this.scrubbing = scrubbing;
    }

    final boolean isScrubbing() {
        return scrubbing;
    }

    /** Returns the shared database manager instance. */
    static DatabaseManager getManager() {
        // Lets the slider tasks reach the manager.
        return DeviceRegistry.getDatabaseManager();
    }

    /** Refreshes the panel for the loaded session when true, otherwise updates the record button. */
    public final void onPlayingChanged(boolean isPlaying) {
        // True refreshes the trial info, schedules the slider bounds and ticks, resyncs the loop
        // toggle and ends the PLAYBACK task; false only updates the record button.
        if (isPlaying) {
            updateTrialInfo();
            scheduleSliderRefresh();
            syncToggleState(loopButton);
            setPlaybackMode(false);
        } else {
            updateRecordButton();
        }
    }

    /** Moves the timer and slider to the given timestamp unless the slider is being dragged. */
    public final void seekTo(double absoluteTimestamp) {
        // Skipped while scrubbing, so a drag is not overwritten. The relative time is truncated to
        // long and accepted when it is at most the session duration: with a duration of 60000, a
        // timestamp mapping to 60000 updates the timer and slider, but one mapping to 60001 is
        // dropped. Negative relative times pass the test.
        if (!scrubbing) {
            DatabaseManager database = DeviceRegistry.getDatabaseManager();
            long totalLength = database.getSessionDuration();
            long result = (long) database.toRelativeTime(absoluteTimestamp);
            if (result <= totalLength) {
                setTrialTime(result);
                scheduleSeek(absoluteTimestamp);
            }
        }
    }
}
