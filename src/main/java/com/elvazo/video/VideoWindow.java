/*
 * Internal frame that shows a video device's output, either a live webcam or file playback, with a
 * state overlay, a record or play indicator and a side panel of controls. Construction picks the
 * mode from the device type, builds the content, shows the frame and then syncs the display with
 * the device's current connection state. After that the device drives the window through
 * processMsgFromCallback: a view message supplies the video panel and rebuilds the layout,
 * audio-level messages feed the meter, and state-change messages map connection states onto
 * VideoState. The package's listener classes read and call package-visible members such as device,
 * state, stateLabel and the text fields.
 */
package com.elvazo.video;

import com.elvazo.core.DeviceException;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CallbackPayload;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.components.LevelMeter;
import com.elvazo.gui.components.OverlayContainer;
import com.elvazo.gui.components.Orientation;
import com.elvazo.gui.components.VerticalLabelUI;
import com.elvazo.managers.video.MediaPlayerDevice;
import com.elvazo.managers.video.AbstractVideoDevice;
import com.elvazo.managers.video.MediaUtils;
import com.elvazo.managers.video.WebcamDevice;
import com.elvazo.plot.BaseChartFrame;
import com.elvazo.plot.WindowState;
import com.elvazo.video.recording.VideoConstants;
import com.elvazo.connection.ConnectionState;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ComponentEvent;
import java.util.LinkedHashMap;

import javax.sound.sampled.Mixer;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class VideoWindow extends BaseChartFrame{
	
	/**
	 * Set once in initDevice and read directly by the listener classes.
	 */
	public AbstractVideoDevice device;
	
    /**
     * Records the show flag given to buildOptionsPanel; in playback mode the toggle label and
     * options are only attached when it is true.
     */
    private boolean optionsShown;
    private OverlayContainer overlay;
    private LevelMeter levelMeter;
    private JPanel overlayContent;
    /**
     * Holds the overlay in the centre and the side panel at the east; it sits on the layered pane
     * behind the indicator panel.
     */
    private JPanel contentPanel2 = null;
    private JPanel optionsPanel = null;
    private JPanel videoPanel = null;
    private JPanel sidePanel = null;
    private JPanel unusedPanel = null;
    /**
     * Thin west strip of the side panel whose visibility toggleSidePanel flips.
     */
    private JPanel collapsePanel = null;
    /**
     * Level meter plus record or play icon, placed in the top-right corner by layoutPanel.
     */
    private JPanel indicatorPanel;
    /**
     * Package-visible so VideoClickHandler can swap its normal and hover icons.
     */
    JLabel stateLabel;
    private JLabel indicatorIcon;
    private boolean sidePanelVisible = true;
    /**
     * Drives the options panel visibility, the pointer icon direction and the indicator offset in
     * layoutPanel.
     */
    boolean optionsVisible = true;
    /**
     * startDevice does nothing once this is false.
     */
    boolean startEnabled = true;
    /**
     * Static, so it applies to every window built after it is set; it adds the file chooser and
     * the playback plot and record tools.
     */
    public static boolean debugMode = false;
    private LinkedHashMap cache = new LinkedHashMap<>();
    /**
     * The three text fields stay null until buildOptionsPanel runs with show true; the frame and
     * timestamp fields exist only in playback mode.
     */
    JTextField fileField;
    JTextField frameField;
    JTextField timeStampField;
    private JComboBox cameraCombo;
    private JComboBox audioCombo;
    /**
     * Set from the device class in initDevice and read by isWebcam and isPlayback.
     */
    private VideoMode mode;
    /**
     * What the overlay label shows; onDeviceStateChanged updates it and VideoClickHandler reads it
     * to decide what a press does.
     */
    VideoState state = VideoState.IDLE;
    private boolean recording = false;
    /**
     * CameraSelectionListener re-selects audio only when this is true, and rebuildLayout refreshes
     * the state label only when it is false.
     */
    public boolean showOptions = false;
    /**
     * Latches to true; this class never sets it back to false.
     */
    private boolean hasRecorded = false;
    private static boolean logEnabled = true;
    private DebugLogger log = new DebugLogger(getClass().getSimpleName(), logEnabled);
    private ControlsMenuMouseListener mouseHandler = new ControlsMenuMouseListener(this);
    private InternalFrameStateListener frameHandler = new InternalFrameStateListener(this);

	/**
	 * Wraps an existing device; the side panel is built with show false, so it gets only the
	 * shared plot controls and the options panel starts hidden.
	 */
	public VideoWindow(AbstractVideoDevice device){
		initDevice(device);
        setOptionsVisible(false);
	}
	/**
	 * Creates its own device, a MediaPlayerDevice for playback and a WebcamDevice otherwise,
	 * and builds the side panel with its controls.
	 */
	public VideoWindow(boolean playback){
		AbstractVideoDevice device;
		if (playback)
			device = new MediaPlayerDevice();
		else 
			device = new WebcamDevice();
		 initDevice(device);
         setOptionsVisible(true);
	}
	
	/**
	 * Shared set-up for both constructors; the side panel is not built here, setOptionsVisible
	 * adds it afterwards.
	 */
	private void initDevice(AbstractVideoDevice device){
		// Runs before anything here touches the inherited frame and layered pane.
		super.init();
		setThreadName(getClass().getSimpleName() + "_" + device.deviceId);
        this.device = device;
        // Any device that is not a MediaPlayerDevice is treated as a webcam.
        if(this.device instanceof MediaPlayerDevice)
            this.mode = VideoMode.PLAYBACK;
        else 
        	this.mode = VideoMode.WEBCAM;
		// Order matters: buildContent creates the label, overlay and indicator panel that
		// setupFrame, addIndicators and onDeviceStateChanged then use.
		buildContent();
        setupFrame(); 
        addIndicators();
        device.setActive(true);
        setWaitForData(this.device);
        log.info("Videoinitialise: " + this.device.connectionState);
        // Syncs the overlay and indicators with the state the device is already in; for example a
        // device already CONNECTED shows READY rather than the initial IDLE.
        onDeviceStateChanged(this.device.connectionState);
	}
	
	/**
	 * Creates the state label, overlay and indicator panel, then hands over to rebuildLayout to
	 * place them.
	 */
	private void buildContent(){
		contentPanel2 = new JPanel();
        contentPanel2.setName("Content");
		contentPanel2.setLayout(new BorderLayout());
        videoPanel = new JPanel();
        
    	// The icon sits above the text with a 20 px gap.
    	stateLabel = new JLabel("", SwingConstants.CENTER);
        // The text sits centred under the icon.
        stateLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        stateLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        stateLabel.setIconTextGap(20);
        stateLabel.setForeground(Color.WHITE);
        stateLabel.addMouseListener(AppUtils.createHandCursorListener());
        stateLabel.addMouseListener(new VideoClickHandler(this));
        
        overlayContent = new JPanel(new GridBagLayout());
        overlayContent.setOpaque(false);
        overlayContent.add(stateLabel);
        // Translucent black layer, alpha 150 of 255, drawn over the video; updateOverlay enables
        // it only while streaming.
        overlay = new OverlayContainer(videoPanel, new Color(0, 0, 0, 150));
        overlay.setEnabled(false);
        overlay.add(overlayContent);
        
        levelMeter = new LevelMeter(Orientation.VERTICAL);
        
        // Starts with the grey record icon until updateIndicators reads the device.
        indicatorIcon = new JLabel(IconResources.recordGreyIcon, SwingConstants.LEFT);
        indicatorIcon.setBackground((Color) null);
        indicatorPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        // layoutPanel matches this exact name to position the panel in the corner, so renaming it
        // breaks the placement.
        indicatorPanel.setName("Webcam Indicators");
        indicatorPanel.setBorder(BorderFactory.createLineBorder(Color.gray));
        indicatorPanel.setBackground((Color) null);
        indicatorPanel.setOpaque(false);
        indicatorPanel.add(levelMeter);
        indicatorPanel.add(indicatorIcon);
        
        showState(this.state);
        // rebuildLayout replaces the overlay built above with a new one and, because showOptions
        // is still false at this point, re-adds the state label to it through showState.
        rebuildLayout();
	}

    /**
     * True only for IDLE; VideoClickHandler uses it to choose connecting over streaming.
     */
    public final boolean isIdle() {
		if (this.state == VideoState.IDLE)
			return true;
		return false;
	}
	//Sets up the actual window and shows it
    private void setupFrame() {
        // Empty names fall back to "Video" in the overrides below.
        setLabels(this.device.deviceName, this.device.deviceId);
        frame.add(layeredPane);
        // Default size of 600 by 300 at the top-left of the parent.
        frame.setBounds(0, 0, 600, 300);
        frame.setVisible(true);
        frame.addInternalFrameListener(frameHandler);
        frame.addMouseListener(mouseHandler);
    }
    
    /**
     * Builds the east side panel: shared plot controls always, then, when show is true, the
     * mode-specific controls. Webcam gets camera and audio pickers, file and record buttons and
     * face detection; playback gets frame and timestamp seek fields plus debug-only tools. Returns
     * a wrapper with a vertical toggle label in the centre, the options at the east and the
     * collapse strip at the west.
     */
    private JPanel buildOptionsPanel(boolean show) {
    	optionsShown = show;
    	optionsPanel = new JPanel();
    	optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
    	optionsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    	optionsPanel.setBackground(Color.white);
    	PlotControls.addControls(optionsPanel, device);
    	
    	if (show) {
    		
    		JButton openFileButton = null;
    		// openFileButton stays null outside debug mode; only the playback branch adds it,
    		// under the same flag.
    		if (debugMode) {
    			
    			openFileButton = new JButton("File Location Chooser");
                openFileButton.addActionListener(new OpenFileAction(this));
            } 
    		
            JButton playbackFileButton = new JButton("File Location Playback");
	        playbackFileButton.addActionListener(new FileLoadActionListener(this));
	        fileField = new JTextField();
	        fileField.setColumns(10);
	        // Prefilled with the device's current file path.
	        fileField.setText(device.getFilePath());
	        
	        JButton startButton = new JButton("Start");
	        startButton.addActionListener(new StartActionListener(this));

	        JButton stopButton = new JButton("Stop");
	        stopButton.addActionListener(new StopActionListener(this));
	        
	        JPanel transportPanel = new JPanel();
	        transportPanel.setLayout(new BoxLayout(transportPanel, BoxLayout.X_AXIS));
	        transportPanel.add(startButton);
	        transportPanel.add(stopButton);

            // The webcam branch is the only place cameraCombo and audioCombo are built, so
            // selectMatchingAudio returns early in every other case.
            if (isWebcam()) {
            	WebcamDevice webcam = (WebcamDevice)device;
            	
            	//Camera selection
                final JComboBox videoSourceCombo = new JComboBox();
                // The cameras come from MediaUtils, which uses videoInput on Windows only. Empty
                // names appear as "NoNameFound" rather than as blank entries.
                String[] devices = MediaUtils.getVideoInputNames();
                int numCams = devices.length;
                for (int i = 0; i < numCams; i++)
                {
                    String name = devices[i];
                    videoSourceCombo.addItem(name.isEmpty() ? "NoNameFound" : name);
                }
                // The listener is attached after the items are added, so filling the combo does
                // not trigger camera changes.
                videoSourceCombo.addItemListener(new CameraSelectionListener(this));
                cameraCombo = videoSourceCombo;
            	
            	//Audio selection
                final JComboBox sourceAudioCombo = new JComboBox();
                // Mixers are listed as audio choices, with empty names shown the same way as
                // cameras.
                Mixer.Info[] mixerInfos = MediaUtils.getMixerInfos();
                for(int i = 0; i< mixerInfos.length; i++)
                {
                	String name = mixerInfos[i].getName();
                	sourceAudioCombo.addItem(name.isEmpty() ? "NoNameFound" : name);
                }
                // Attached after filling, for the same reason as the camera listener.
                sourceAudioCombo.addItemListener(new AudioSelectionListener(this));
                audioCombo = sourceAudioCombo;
            	
        		// The combo selects its first added camera by default, so this picks the audio
        		// entry paired with that first camera.
        		selectMatchingAudio();
            	
                JLabel cameraLabel = new JLabel("Select Camera:");
                JButton recordStartButton = new JButton("Record Start");
                recordStartButton.addActionListener(new WebcamRecordStartListener(this, webcam));
                JButton recordStopButton = new JButton("Record Stop");
                recordStopButton.addActionListener(new WebcamRecordStopListener(this, webcam));
                final JCheckBox FaceDetectionCB = new JCheckBox("Face Detection");
                FaceDetectionCB.addItemListener(new FaceDetectionListener(this, webcam, FaceDetectionCB));
                
                optionsPanel.add(cameraLabel);
                optionsPanel.add(cameraCombo);
                optionsPanel.add(audioCombo);
            	optionsPanel.add(transportPanel);
	        	optionsPanel.add(fileField);
                optionsPanel.add(playbackFileButton);
                optionsPanel.add(recordStartButton);
                optionsPanel.add(recordStopButton);
                optionsPanel.add(FaceDetectionCB);
            } else if (isPlayback()) {
            	final MediaPlayerDevice deviceDM = (MediaPlayerDevice)device;

            	// SetFrameListener and SetTimeStampListener read these two fields when their
            	// buttons fire.
            	frameField = new JTextField();
                // Both seek fields start at 1.
                frameField.setText("1"); 
                frameField.setColumns(10);

                JButton setFrame = new JButton("Set Frame");
                setFrame.addActionListener(new SetFrameListener(this, deviceDM));
                
                timeStampField = new JTextField();
                timeStampField.setText("1"); 
                timeStampField.setColumns(10);
                
                JButton setTimeStamp = new JButton("Set TimeStamp");
                setTimeStamp.addActionListener(new SetTimeStampListener(this, deviceDM));
                
                JButton createPlot = null;

                JButton recordStart = null;

                JButton recordStop = null;

                JCheckBox QuickRecordCB = null;
                
                if (debugMode) {

                    createPlot = new JButton("Create Plot Manager");
                    createPlot.addActionListener(new CreatePlotListener(this, deviceDM));

                    recordStart = new JButton("Record Start");
                    recordStart.addActionListener(new RecordStartListener(this, deviceDM));

                    recordStop = new JButton("Record Stop");
                    recordStop.addActionListener(new RecordStopListener(this, deviceDM));

                    QuickRecordCB = new JCheckBox("Quick Record");
                    QuickRecordCB.addItemListener(new QuickRecordListener(this, deviceDM));
                }
                
                optionsPanel.add(transportPanel);
                optionsPanel.add(fileField);

                if (debugMode) {

                    optionsPanel.add(openFileButton);
                }

                optionsPanel.add(playbackFileButton);
                optionsPanel.add(frameField);
                optionsPanel.add(setFrame);
                optionsPanel.add(timeStampField);
                optionsPanel.add(setTimeStamp);
                

                if (debugMode) {

                    optionsPanel.add(createPlot);
                    optionsPanel.add(recordStart);
                    optionsPanel.add(recordStop);
                    optionsPanel.add(QuickRecordCB);
                }
            }
    	}
    	
        // A filler with zero preferred height and unbounded maximum height takes up the spare
        // vertical space, keeping the controls packed at the top of the box layout.
        optionsPanel.add(new Box.Filler(new Dimension(0, 0), new Dimension(0, Short.MAX_VALUE), new Dimension(0, Short.MAX_VALUE)));
        // Must run after optionsPanel is assigned above; it hides the options when optionsVisible
        // is false.
        updateOptionsVisibility();
        
        JLabel showOptionsLabel = new JLabel("", SwingConstants.CENTER);
        // Pointer up while the options are visible, pointer down while they are hidden.
        showOptionsLabel.setIcon(optionsVisible ? IconResources.pointerUpIcon : IconResources.pointerDownIcon);
        showOptionsLabel.setIconTextGap(5);
        showOptionsLabel.setText("Webcam Plot Options");
        showOptionsLabel.setUI(new VerticalLabelUI(true));
        showOptionsLabel.setOpaque(true);
        showOptionsLabel.setForeground(Color.gray);
        showOptionsLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.lightGray));
        showOptionsLabel.addMouseListener(AppUtils.createHandCursorListener());
        showOptionsLabel.addMouseListener(new LabelHoverListener(this));
        
        collapsePanel = new JPanel(new BorderLayout());
        // A preferred size of 1 by 1 keeps the west strip as thin as the layout allows.
        collapsePanel.setPreferredSize(new Dimension(1, 1));
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBackground((Color) null);
        // Webcam mode attaches the toggle label and options whatever show was; playback attaches
        // them only when show was true, so a playback window built with show false gets only the
        // collapse strip.
        if (isWebcam()) {
            mainPanel.add(showOptionsLabel, "Center");
            mainPanel.add(optionsPanel, "East");
        }
        if (isPlayback() && optionsShown) {
            mainPanel.add(showOptionsLabel, "Center");
            mainPanel.add(optionsPanel, "East");
        }
        mainPanel.add(collapsePanel, "West");
        return mainPanel;
    }
    
    public final void updateOptionsVisibility() {
        this.optionsPanel.setVisible(optionsVisible);
    }
    
    /**
     * Flips only the thin west strip, not the options panel, then revalidates and repaints so the
     * change shows at once.
     */
    public final void toggleSidePanel() {
        this.sidePanelVisible = !this.sidePanelVisible;
        this.collapsePanel.setVisible(this.sidePanelVisible);
        this.collapsePanel.revalidate();
        this.collapsePanel.repaint();
    }
    
    // Selects the audio source that belongs to the selected camera
    final void selectMatchingAudio() {
        // Looks up the audio source paired with the selected camera and selects the first combo
        // entry equal to it ignoring case; with no match the audio selection stays as it was.
        // Selecting through the model still notifies the audio combo's item listener when the
        // selection changes. Both combos exist only after the webcam options are built, so until
        // then this returns at once.
        if (audioCombo == null || cameraCombo == null) {
            return;
        }
        final String videoSource = (String)cameraCombo.getSelectedItem();
        if (videoSource != null && !videoSource.isEmpty()) {
            final String audioSource = MediaUtils.findAudioSourceFor(videoSource, true);
            final int count = audioCombo.getItemCount();
            for (int i = 0; i < count; ++i) {
                final String item = (String)audioCombo.getItemAt(i);
                // equalsIgnoreCase is false for a null audioSource, so no entry is selected then.
                if (item.equalsIgnoreCase(audioSource)) {
                    audioCombo.getModel().setSelectedItem(item);
                    break;
                }
            }
        }
    }
    
    /**
     * Starts capture only while startEnabled is true and a device is set; capture errors are
     * printed, not rethrown.
     */
    public final void startDevice() {
        if (this.startEnabled && this.device != null) {
            try {
                this.device.startCapture();
            }
            catch (DeviceException e) {
                e.printStackTrace();
            }
        }
    }

    public final void setLabels(final String name, final String id) {
        setFrameName(name);
        setFrameTitle(id);
    }
    
    @Override
    public final void setFrameName(final String name) {
        // An empty name falls back to "Video"; a null name throws on isEmpty.
        super.setFrameName(name.isEmpty() ? "Video" : name);
    }
    
    @Override
    public final void setFrameTitle(final String id) {
        super.setFrameTitle(id.isEmpty() ? "Video" : id);
    }

    /**
     * Stores the flag in both showOptions and optionsVisible and builds the side panel only on the
     * first call; later calls change the flags but leave the built panel and its controls as they
     * are.
     */
    final void setOptionsVisible(final boolean visible) {
        this.showOptions = visible;
        optionsVisible = this.showOptions;
        if (this.sidePanel == null) {
            createSidePanel(visible);
        }
        final JPanel sidePanel = this.sidePanel;
    }
    
    /**
     * Adds the panel straight to the east of the content panel; rebuildLayout re-adds it there on
     * every later rebuild.
     */
    private void createSidePanel(final boolean showControls) {
        this.sidePanel = buildOptionsPanel(showControls);
        contentPanel2.add(this.sidePanel, "East");
    }
    
    /**
     * Clears the content panel and detaches it and the indicators from the layered pane, then
     * rebuilds: a fresh overlay around the current videoPanel in the centre, the side panel at the
     * east, and both panels put back on the layered pane. It runs during construction and whenever
     * a callback delivers a new video panel.
     */
    private void rebuildLayout() {
        this.contentPanel2.removeAll();
        removeFromFrame();
        if (this.overlay != null) {
            // A new container is needed because a callback may have replaced videoPanel since the
            // last build.
            this.overlay = new OverlayContainer(videoPanel, new Color(0, 0, 0, 150));
            // With showOptions true the new overlay gets no state label until the next showState,
            // for example on a state change.
            if (!this.showOptions) {
                showState(this.state);
            }
            this.contentPanel2.add(this.overlay, "Center");
        }
        if (this.sidePanel != null) {
            this.contentPanel2.add(this.sidePanel, "East");
        }
        addIndicators();
        updateIndicators();
    }
    
    /**
     * Within the same layer index 0 is frontmost, so the indicator panel draws over the content
     * panel and the video.
     */
    private void addIndicators() {
        this.layeredPane.add(this.indicatorPanel, 0);
        this.layeredPane.add(this.contentPanel2, 1);
    }
    
    private void removeFromFrame() {
        this.layeredPane.remove(this.contentPanel2);
        this.layeredPane.remove(this.indicatorPanel);
        final JPanel unusedPanel = this.unusedPanel;
    }
    
    public final boolean isWebcam() {
    	if (this.mode == VideoMode.WEBCAM)
    		return true;
        return false;
    }
    
    private boolean isPlayback() {
    	if (this.mode == VideoMode.PLAYBACK)
    		return true;
        return false;
    }
    
 /**
  * Refreshes the indicator icon from the device: red record or grey idle for a webcam, blue play
  * or pause for playback, and no border for any other device. The whole indicator panel is visible
  * only while the state is STREAMING.
  */
 private void updateIndicators() {
        if (device instanceof WebcamDevice) {		
            // The flag is cached here, so isRecording reflects the device only as of the last
            // update.
            this.recording = this.device.isRecording();
            if (this.recording) {
                this.hasRecorded = true;
            }
            if (this.recording) {
                this.indicatorIcon.setIcon(IconResources.recordIcon);
                this.indicatorIcon.setBorder(BorderFactory.createLineBorder(Color.red));
            }
            else {
                this.indicatorIcon.setIcon(IconResources.recordGreyIcon);
                this.indicatorIcon.setBorder(BorderFactory.createLineBorder(Color.gray));
            }
        }
        else if (device instanceof MediaPlayerDevice){
        	if (((MediaPlayerDevice) device).isPlaying()) {
                this.indicatorIcon.setIcon(IconResources.startBlueIcon);
                this.indicatorIcon.setBorder(BorderFactory.createLineBorder(Color.blue));
            } else {
                this.indicatorIcon.setIcon(IconResources.pauseBlueIcon);
                this.indicatorIcon.setBorder(BorderFactory.createLineBorder(Color.blue));
            }
        }
        else {
            this.indicatorIcon.setBorder((javax.swing.border.Border)null);
        }
        this.indicatorPanel.setVisible(this.state == VideoState.STREAMING);
    }
    
    public final boolean isRecording() {
        return this.recording;
    }
    
    public final void setRecorded(final boolean recorded) {
        this.hasRecorded = true;
    }
    
    public final boolean hasRecorded() {
        return this.hasRecorded;
    }

    /**
     * Maps connection states onto the view state: DISCONNECTED to IDLE, CONNECTING and CONFIGURING
     * to LOAD, CONNECTED to READY, and STREAMING and CONNECTION_FAILED to the states of the same
     * name. Any other value keeps the previous state, but the indicators and label are refreshed
     * in every case.
     */
    private void onDeviceStateChanged(final ConnectionState state) {

        if (state == ConnectionState.DISCONNECTED) {
            this.state = VideoState.IDLE;
        }
        else if (state == ConnectionState.CONNECTING || state == ConnectionState.CONFIGURING) {
            this.log.debug("updateVideoState -> state configuring");
            this.state = VideoState.LOAD;
        }
        else if (state == ConnectionState.CONNECTED) {
            this.state = VideoState.READY;
        }
        else if (state == ConnectionState.STREAMING) {
            this.state = VideoState.STREAMING;
        }
        else if (state == ConnectionState.CONNECTION_FAILED) {
            this.state = VideoState.CONNECTION_FAILED;
        }
        this.updateIndicators();
        this.showState(this.state);
    }
    
    /**
     * Shows the state's icon and its toString as the label text, then adds or removes the label
     * layer.
     */
    private void showState(final VideoState state) {
        stateLabel.setIcon(state.getIcon());
        stateLabel.setText(state.toString());
        this.updateOverlay(state);
    }
    
    /**
     * Outside streaming the label sits on a disabled overlay; while streaming the label is removed
     * and the overlay is enabled.
     */
    private void updateOverlay(final VideoState state) {
        if (state != VideoState.STREAMING) {
            this.overlay.add(this.overlayContent);
            this.overlay.setEnabled(false);
        }
        else {
            this.overlay.remove(this.overlayContent);
            this.overlay.setEnabled(true);
        }
    }

	@Override
	public final void layoutLabel(JLayeredPane parent, JLabel label) {	}

    /**
     * Places panels on the layered pane for the window state. The indicator panel is an 80 by 38
     * box, 10 px from the top, whose right offset is 160 with options visible, 102 for a webcam
     * and 90 otherwise, then plus 10 when minimised and minus 10 when maximised. For example a
     * maximised webcam window with options hidden and 600 px wide puts it at x = 600 - 92 = 508.
     */
    @Override
	public final void layoutPanel(WindowState state, JLayeredPane parent, JPanel panel) {
    	
        // Every panel passed here needs a name, since a null name throws; the content and
        // indicator panels both set one.
        if (panel.getName().equals("Webcam Indicators")) {
            int xOffset;
            if (this.optionsVisible) {
                xOffset = 160;
            }
            else if (isWebcam()) {
                xOffset = 102;
            }
            else {
                xOffset = 90;
            }
            if (state == WindowState.MINIMISED) {
                xOffset += 10;
            }
            else if (state == WindowState.MAXIMISED) {
                xOffset -= 10;
            }
            panel.setBounds(parent.getWidth() - xOffset, 10, 80, 38);
        }
        else if (state == WindowState.NORMAL) {
            panel.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        }
        else if (state == WindowState.MINIMISED) {
            panel.setBounds(0, 0, parent.getWidth() - 10, parent.getHeight() - 10);
        }
        else if (state == WindowState.MAXIMISED) {
            panel.setBounds(0, 0, parent.getWidth() + 10, parent.getHeight() + 10);
        }
        panel.revalidate();
    }

    @Override
	public final void onComponentResized(ComponentEvent e) {
	}
    
    /**
     * Handles messages from the device. A view message carrying a JPanel becomes the new video
     * panel, rebuilds the layout and sets the level meter: a warning icon with a tooltip when the
     * microphone or speaker is missing or not open, otherwise fresh segments. Audio-level messages
     * set the meter percentage, start and stop messages refresh the indicators, and state-change
     * messages with a CallbackPayload go through onDeviceStateChanged. End-of-stream messages and
     * messages with id 10001 are ignored.
     */
    @Override
    protected void processMsgFromCallback(CallbackEnvelope msg) {

        if (msg.msgId == VideoConstants.MSG_ID_VIEW) {
	        if (msg.payload != null) {
	            if (msg.payload instanceof JPanel) {
	                this.videoPanel = (JPanel)msg.payload;
	                this.rebuildLayout();
			        VideoWindow frame = this;
			        String tip = "";
			        Icon icon = null;
			        // Webcam checks for an audio device before the line; playback checks the line
			        // first and reports it as a missing speaker.
			        if (frame.isWebcam()) {
			        	if (!frame.device.hasAudioDevice()) {
			        		icon = IconResources.noMicrophoneIcon;
			        		tip = "No microphone detected";
			        	}
			        	else if (!frame.device.isAudioLineOpen()) {
			                icon = IconResources.noMicrophoneIcon;
			                tip = "Could not start microphone";
			            }
			        } else if (frame.isPlayback()) {
			        	if (!frame.device.isAudioLineOpen()) {
			            	icon = IconResources.noSpeakerIcon;
			            	tip = "No speaker detected";
			            }
			            else if (!frame.device.hasAudioDevice()) {
			                icon = IconResources.noMicrophoneIcon;
			                tip = "No audio recorded";
			            } 
			        }
	                if (!tip.isEmpty() && icon != null) {
	                    frame.levelMeter.showIcon(icon, tip);					
	                }
	                else {
	                    frame.levelMeter.rebuildSegments();
	                }
	                return;
	            }
	        }
	    } else {
	        if (msg.msgId != VideoConstants.MSG_ID_END_OF_STREAM && msg.msgId != 10001) {
	            if (msg.msgId == VideoConstants.MSG_ID_AUDIO_LEVEL) {
	                if (this.levelMeter != null) {
	                    // The payload must be a Double; any other type throws ClassCastException
	                    // here.
	                    this.levelMeter.setLevelPercent(((Double)msg.payload).doubleValue());
	                    return;
	                }
	            }
	            else {
	                if (msg.msgId == VideoConstants.MSG_ID_STARTED) {
	                    this.updateIndicators();
	                    return;
	                }
	                if (msg.msgId == VideoConstants.MSG_ID_STOPPED) {
	                    this.updateIndicators();
	                    return;
	                }
	                if (msg.msgId == ShimmerDevice.MSG_ID_STATE_CHANGE && msg.payload != null && msg.payload instanceof CallbackPayload) {
	                    final CallbackPayload payload = (CallbackPayload)msg.payload;
	                    this.log.info("processMsgFromCallback: " + payload.connectionState);
	                    this.onDeviceStateChanged(payload.connectionState);
	                }
	            }
	        }
	    }
    }

	public final void disableStart(boolean value) {
		this.startEnabled = false;
	}

}
