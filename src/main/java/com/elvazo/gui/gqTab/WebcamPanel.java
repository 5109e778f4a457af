package com.elvazo.gui.gqTab;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.gui.LiveDataPanel;
import com.elvazo.gui.IconKey;
import com.elvazo.gui.MainWindow;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.managers.video.MediaUtils;
import com.elvazo.plot.BaseChartFrame;
import com.elvazo.video.VideoControlOption;
import com.elvazo.video.VideoMode;
import com.elvazo.video.VideoWindow;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 * WebcamPanel - an optional component object
 */
public final class WebcamPanel extends JPanel {

	// the currently run mode
	private VideoMode mode;
	// flag to show the panel
	private boolean visible = true;
	// reference variables
	private MainWindow mainWindow;
	private PlotPanel manager;
	// panel references
	private CardPanel cardPanel;
	private JPanel previewPanel;
	private JLabel statusLabel;
	JLabel collapseButton;
	// brings the card in line once a pop label moved the webcam window out or in
	private final MouseListener popListener = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			updateCardState();
		}
	};

	/**
	 * Builds four cards keyed by VideoControlOption names (enable, no video, preview, pop-in),
	 * then the header bar, and finally applies webcam mode so the visible card matches the current
	 * devices.
	 */
	public WebcamPanel(MainWindow mainWindow) {

		JLabel filler;
		JPanel label, panel;

		this.mainWindow = mainWindow;

		// load plot manager reference and load icons
		LiveDataPanel.loadIcons();
		manager = DeviceRegistry.getPlotPanel();
		manager.setActive(Boolean.TRUE);

		// with webcam functionality on, a webcam window on the host's video inputs is shown
		if (Boolean.parseBoolean(MainWindow.webcamSetting.value) && manager.getVideoDevices().isEmpty()
				&& MediaUtils.getVideoInputNames().length > 0) {
			VideoWindow webcam = new VideoWindow(false);
			manager.plots.add(webcam);
			manager.desktop.add(webcam.frame);
		}

		// add layout for card panels
		cardPanel = new CardPanel(this, new CardLayout());
		cardPanel.setBackground(null);
		cardPanel.setBorder(BorderFactory.createMatteBorder(2, 0, 0, 0, Color.lightGray));
		cardPanel.setPreferredSize(new Dimension(300, 300));

		// add card stating the disconnected state
		filler = MainWindow.createMainLabel(mainWindow, false);
		filler.setText(WebcamLabels.enableWebcamLabel);
		filler.setName(WebcamLabels.enableWebcamLabel);

		label = new JPanel(new GridBagLayout());
		label.setBackground(null);
		label.add(filler);

		// Card names must match the strings passed to showCard, or CardLayout shows nothing new.
		cardPanel.add(label, VideoControlOption.ENABLE_WEBCAM.toString());

		// add card notifying of no cameras
		filler = LiveDataPanel.createIconLabel(new ImageIcon(((ImageIcon) LiveDataPanel.plotIcons.get(IconKey.DISABLED_WEBCAM_GREY)).getImage().getScaledInstance(22, 22, Image.SCALE_SMOOTH)), WebcamLabels.noVideoLabel, false);
		filler.setText(WebcamLabels.noVideoLabel);

		// The no-video label is only informational, so the click listeners added by
		// createIconLabel are removed and pressing it does nothing.
		for (MouseListener listener : filler.getMouseListeners())
			filler.removeMouseListener(listener);

		label = new JPanel(new GridBagLayout());
		label.setBackground(null);
		label.add(filler);

		cardPanel.add(label, VideoControlOption.DISABLE_WEBCAM.toString());

		// add video preview panel
		cardPanel.add(createPreviewPanel(), VideoControlOption.PLAY.toString());

		// add card for pop out panel
		filler = LiveDataPanel.createPlotLabel(manager, false);
		filler.setText("Pop-in Webcam");
		filler.addMouseListener(popListener);

		panel = new JPanel(new GridBagLayout());
		panel.setBackground(null);
		panel.add(filler);

		cardPanel.add(panel, VideoControlOption.POP_IN.toString());

		// set this panel's layout
		setLayout(new BorderLayout());

		boolean showAdvancedColumns = DeviceListPanel.showAdvancedColumns;
		
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(20, 0, 0, 0),
				BorderFactory.createMatteBorder(1, 2, 2, 2, Color.LIGHT_GRAY)));
		setBackground(null);

		// add status label
		statusLabel = new JLabel("", JLabel.LEFT);
		statusLabel.setHorizontalTextPosition(JLabel.LEFT);
		statusLabel.setBackground(null);
		statusLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
		statusLabel.setOpaque(true);
		statusLabel.setFont(new Font("Calibri", Font.BOLD, 15));
		statusLabel.setForeground(Color.gray);

		setStatusText("None");

		label = new JPanel(new FlowLayout(FlowLayout.LEFT));
		label.setBackground(null);
		label.add(statusLabel);

		// add button panels
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBackground(AppConstants.accentColor);
		// Equal minimum, preferred and maximum sizes pin the bar's requested size to 457 by 40.
		panel.setMinimumSize(new Dimension(457, 40));
		panel.setPreferredSize(new Dimension(457, 40));
		panel.setMaximumSize(new Dimension(457, 40));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.lightGray), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		panel.add(Box.createRigidArea(new Dimension(5, 0)));
		panel.add(label);
		panel.add(Box.createHorizontalGlue());
		filler = LiveDataPanel.createPlotLabel(manager, false);
		filler.addMouseListener(popListener);
		panel.add(filler);
		panel.add(Box.createRigidArea(new Dimension(15, 0)));
		panel.add(LiveDataPanel.createPlotButton(manager, false));
		panel.add(Box.createRigidArea(new Dimension(20, 0)));
		collapseButton = LiveDataPanel.createIconLabel(null, "Collapse/Expand", false);
		collapseButton.setIcon(WebcamIcons.arrowIcon);
		collapseButton.addMouseListener(new WebcamHeaderListener(this));
		panel.add(collapseButton);
		panel.add(Box.createRigidArea(new Dimension(10, 0)));

		// add components
		add(panel, BorderLayout.NORTH);
		add(cardPanel, BorderLayout.CENTER);

		// This must stay last: showCard and setStatusText need cardPanel, collapseButton and
		// statusLabel already built.
		setMode(VideoMode.WEBCAM);

	}

	// INTERNAL AREA: CREATE PANEL
	// preview panel
	private JPanel createPreviewPanel() {

		previewPanel = manager.createPanel();
		previewPanel.setBackground(null);

		return previewPanel;
	}

	// OPTIONS/PUBLIC AREA: CONTROLS
	public final void showWebcam() {
		setMode(VideoMode.WEBCAM);
	}

	final JPanel getCardPanel() {
		return cardPanel;
	}

	// CORE AREA: VIEW STATES
	// view states
	private void showPlaying() {

		// if exists
		if (manager.plots.size() > 0) {

			// gets name
			BaseChartFrame chart = (BaseChartFrame) manager.plots.get(0);

			// sets label text
			setStatusText(chart.getFrameTitle());
		}

		showCard(VideoControlOption.PLAY.toString());
	}

	private void showDisabled() {
		setStatusText("None");
		showCard(VideoControlOption.DISABLE_WEBCAM.toString());
	}

	private void showEnabled() {
		setStatusText("None");
		showCard(VideoControlOption.ENABLE_WEBCAM.toString());
	}

	private void showPoppedOut() {
		setStatusText("Popped out");
		showCard(VideoControlOption.POP_IN.toString());
	}

	// logic for setting the card
	private void showCard(String name) {

		CardLayout layout;

		// selects the layout
		layout = (CardLayout) cardPanel.getLayout();
		layout.show(cardPanel, name);

		// The no-video card hides the whole card area and shows the collapsed icon; every other
		// card shows the area with the arrow icon.
		if (name.equals(VideoControlOption.DISABLE_WEBCAM.toString())) {
			cardPanel.setVisible(false);
			collapseButton.setIcon(WebcamIcons.collapsedIcon);
		} else {
			cardPanel.setVisible(true);
			collapseButton.setIcon(WebcamIcons.arrowIcon);
		}

	}

	// EXTERNAL AREA: MEDIATOR STATES
	public final void setMode(VideoMode mode) {

		// sets current run mode
		this.mode = mode;
		showVideoPanels();

		updateCardState();
	}

	// auto sets the plot visibility
	private void showVideoPanels() {

		// Only video windows are made visible; other charts keep their current visibility.
		for (BaseChartFrame chart : (List<BaseChartFrame>) manager.plots) {

			// if video
			if (chart instanceof VideoWindow) {

				chart.frame.setVisible(true);
			}
		}
	}

	/**
	 * Flips the card area's visibility from the header button, independently of the selected card.
	 */
	final void toggleExpanded() {

		if (cardPanel.isVisible()) {
			cardPanel.setVisible(false);
			collapseButton.setIcon(WebcamIcons.arrowIcon);
		} else {
			cardPanel.setVisible(true);
			collapseButton.setIcon(WebcamIcons.collapsedIcon);
		}

		createPreviewPanel();
	}

	/**
	 * Status text changes only when connected; the card is re-evaluated in either case.
	 */
	public final void updateStatus(String status, boolean connected) {

		// sets status text
		if (connected)
			setStatusText(status);

		updateCardState();
	}

	public final void onDataChanged() {
		updateCardState();
	}

	public final void onSessionChanged() {
		updateCardState();
	}

	public final void onPlaybackChanged() {
		updateCardState();
	}

	// NEW STATE AREA: AUTO UPDATE
	private void updateCardState() {

		// if the device count is 0
		if (manager.getVideoDevices().size() == 0) {

			// if the mode is playback, the disabled card is shown
			if (mode == VideoMode.PLAYBACK)
				showDisabled();
			else
				showEnabled();

		} else {

			// if the number of pop out windows is more than 0, we switch to pop
			// in
			if (manager.frames.size() > 0)
				showPoppedOut();
			else
				showPlaying();
		}

	}

	// INTERNAL AREA: MISCELLANEOUS FUNCTIONS
	// sets the status text
	private void setStatusText(String text) {
		// The prefix is upper-cased on each call, so "None" is shown as "WEBCAM: None".
		statusLabel.setText("Webcam: ".toUpperCase() + text);
	}

}
