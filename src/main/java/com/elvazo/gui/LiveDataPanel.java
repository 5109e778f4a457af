package com.elvazo.gui;

import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.plot.PlotFrame;
import com.elvazo.plot.ViewType;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.driverUtilities.SensorDetails;
import com.elvazo.plot.ChannelGroup;
import com.elvazo.plot.TraceEntry;
import com.elvazo.managers.bluetoothManagerPc.BluetoothConnectionManager;
import com.elvazo.managers.video.MediaUtils;
import com.elvazo.treeTable.common.TreeTableMode;
import com.elvazo.treeTable.liveData.LiveDataNode;
import com.elvazo.treeTable.liveData.LiveDataTreeModel;
import com.elvazo.treeTable.liveData.NodeKind;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * The live data card: the table of the Bluetooth devices with their connection, streaming and
 * recording state, the action buttons over it, the icons that add, edit, hide, pop out and remove
 * its plots, and the PC and session times.
 */
public class LiveDataPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/** Height of a row of the device table, and of a row while the table is minimised. */
	private static final int ROW_HEIGHT = 30;
	private static final int ROW_HEIGHT_MINIMISED = 20;

	/** Toolbar and plot icons by key, loaded once by {@link #loadIcons()}. */
	public static Map<IconKey, ImageIcon> plotIcons = new EnumMap<IconKey, ImageIcon>(IconKey.class);
	/** The actions of the card on its devices and plots, made with the card. */
	static LiveDeviceManager deviceManager;
	/** Time since the start of the window, and time of the recorded session. */
	static JLabel pcTimeLabel;
	static JLabel sdTimeLabel;

	private final MainWindow owner;
	LiveDataTable liveDataTable;
	private LiveDataNode rootNode;
	/** The device rows under the root of the table. */
	private final List<LiveDataNode> deviceRows = new ArrayList<LiveDataNode>();
	JScrollPane deviceScrollPane;
	JPanel headerPanel;
	JPanel plotActionsPanel;
	JPanel pairedDevicesPanel;
	JLabel dataVisualisationLabel;
	JLabel expandCollapseButton;
	JLabel refreshButton;
	/** The action toolbar (Connection, Configure, Stream, Record) with the buttons of its groups. */
	JPanel actionToolbar;
	/** The buttons of each action group, shown while the group is open. */
	final Map<String, List<AbstractButton>> actionGroups = new LinkedHashMap<String, List<AbstractButton>>();
	/** The labels that add a plot and that make the plots of the devices' channels. */
	JLabel addPlotLabel;
	JLabel plotMenuLabel;
	private JLabel loadingLabel;
	JPopupMenu webcamPopupMenu;
	JTextPane consoleTextPane;
	JDialog dialog = new JDialog();
	boolean firstLoad = true;
	boolean verisenseEnabled = false;
	private boolean active = false;

	/** The plots of the card, fed with the data of the Bluetooth devices. */
	final PlotPanel plotPanelManager;
	/** The menu of the plots' options, opened from the toolbar's edit button. */
	final PlotPopupMenu sensorPopupMenu;
	/** How the plots are split: per channel, per sensor or per device and sensor. */
	ChannelGranularity plotMode = ChannelGranularity.NONE;
	LinkedHashMap plotsByDevice = new LinkedHashMap();
	/** Colour of each device's row, by device id and instance name. */
	final Map<String, Color> deviceColorMap = new LinkedHashMap<String, Color>();
	Color whiteColor = Color.white;
	final Color orangeColor = new Color(241, 93, 34);
	final Border darkButtonBorder = BorderFactory.createLineBorder(Color.darkGray);
	final Border idleButtonBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);
	/** The action group whose buttons are open, or "" for none. */
	String activeActionGroup = "";
	final int rowHeight = ROW_HEIGHT;
	final int rowHeightMinimised = ROW_HEIGHT_MINIMISED;

	/**
	 * The devices of the table, which the connection options act on, and those of them that are
	 * connected, which stream and record; filled on each refresh of the table.
	 */
	final List<ShimmerDevice> connectedDevices = new ArrayList<ShimmerDevice>();
	final List<ShimmerDevice> recordingDevices = new ArrayList<ShimmerDevice>();
	private final List<ShimmerDevice> loggingDevices = new ArrayList<ShimmerDevice>();
	private final List<ShimmerDevice> streamingDevices = new ArrayList<ShimmerDevice>();
	/** Rows of the table by device key, kept between refreshes. */
	private final Map<String, LiveDataNode> deviceNodes = new LinkedHashMap<String, LiveDataNode>();
	/**
	 * The paths of the expanded rows, each as the text of its nodes one after the other, kept by
	 * {@link #storeTableState()} so that the rows can be expanded again after a refresh.
	 */
	final List<String> deviceNodesCache = new ArrayList<String>();

	/** Sorting of the table by the header: column, press count, order and direction. */
	int sortColumn = -1;
	int sortMode = 0;
	SortOrder sortOrder = SortOrder.UNSORTED;
	boolean sortAscending = true;
	int tableScrollPosition = 0;

	/**
	 * Builds the card for the given window.
	 */
	public LiveDataPanel(MainWindow owner) {
		super(new BorderLayout());
		this.owner = owner;
		setBackground(Color.white);
		loadIcons();

		headerPanel = new JPanel(new BorderLayout());
		headerPanel.setBackground(Color.white);
		headerPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		dataVisualisationLabel = new JLabel("LIVE DATA");
		dataVisualisationLabel.setFont(new Font("Calibri", Font.BOLD, 16));
		headerPanel.add(dataVisualisationLabel, BorderLayout.WEST);

		plotActionsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 0));
		plotActionsPanel.setOpaque(false);
		pcTimeLabel = new JLabel("00:00:00");
		pcTimeLabel.setToolTipText("Time since the application started");
		sdTimeLabel = new JLabel("");
		sdTimeLabel.setToolTipText("Time of the recorded session");
		loadingLabel = new JLabel("Loading..");
		loadingLabel.setVisible(false);
		refreshButton = createIconLabel(plotIcons.get(IconKey.REFRESH_DEVICES_GREY), "Refresh devices", true);
		refreshButton.addMouseListener(new RefreshButtonListener(this));
		expandCollapseButton = createIconLabel(plotIcons.get(IconKey.CLOSE_TABLE_GREY), "Collapse/Expand table", true);
		expandCollapseButton.addMouseListener(new LiveTableToggleListener(this));
		addPlotLabel = createIconLabel(plotIcons.get(IconKey.ADD_PLOT_GREY), "Add plot", true);
		addPlotLabel.addMouseListener(new AddPlotMouseListener(this));
		plotMenuLabel = createIconLabel(plotIcons.get(IconKey.PLOT_PER_CHANNEL_GREY), "Auto create plots", true);
		plotMenuLabel.addMouseListener(new PlotMenuMouseListener(this, false));
		plotActionsPanel.add(addPlotLabel);
		plotActionsPanel.add(plotMenuLabel);
		plotActionsPanel.add(loadingLabel);
		plotActionsPanel.add(sdTimeLabel);
		plotActionsPanel.add(pcTimeLabel);
		plotActionsPanel.add(refreshButton);
		plotActionsPanel.add(expandCollapseButton);
		headerPanel.add(plotActionsPanel, BorderLayout.EAST);
		actionToolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		actionToolbar.setOpaque(false);
		ToolbarClickListener toolbarListener = new ToolbarClickListener(this);
		for (Object entry : new ConnectionToolbarItems(this)) {
			ActionItem item = (ActionItem) entry;
			JButton button = new JButton(item.icon);
			button.setName(item.label);
			button.setToolTipText(item.tooltip);
			button.addActionListener(toolbarListener);
			button.addMouseListener(new ToolbarButtonHoverListener(this));
			actionToolbar.add(button);
		}
		addActionGroup("Connection", new ConnectToolbarItems(this));
		addActionGroup("Stream", new StreamButtonList(this));
		addActionGroup("Record", new RecordButtonList(this));
		headerPanel.add(actionToolbar, BorderLayout.CENTER);
		add(headerPanel, BorderLayout.NORTH);

		rootNode = new LiveDataNode(NodeKind.ROOT, "Devices", null, deviceRows);
		liveDataTable = new LiveDataTable(this, new LiveDataTreeModel(rootNode), TreeTableMode.LIVEDATA);
		liveDataTable.setName("Live Data Table Maximised");
		liveDataTable.setRowHeight(ROW_HEIGHT);
		liveDataTable.getTableHeader().addMouseListener(new TableMouseAdapter(this));
		deviceScrollPane = new JScrollPane(liveDataTable);
		deviceScrollPane.setBorder(BorderFactory.createEmptyBorder());
		pairedDevicesPanel = new JPanel(new BorderLayout());
		pairedDevicesPanel.setBackground(Color.white);
		pairedDevicesPanel.add(deviceScrollPane, BorderLayout.CENTER);

		plotPanelManager = new PlotPanel(ViewType.LIVE_DATA, MainWindow.getBluetoothManager());
		plotActionsPanel.add(createPlotButton(plotPanelManager, true), 2);
		sensorPopupMenu = new PlotPopupMenu(owner, null);
		// the menu of the Edit plots label acts on the plots of this card
		sensorPopupMenu.plots.add(plotPanelManager);
		addPlotAction(IconKey.ADD_PLOT_3D_GREY, "Add 3D plot", new AddPlot3DMouseListener(this, false));
		addPlotAction(IconKey.ADD_PLOT_FFT_GREY, "Add FFT plot", new AddPlotFftHoverListener(this, false));
		addPlotAction(IconKey.EDIT_PLOTS_GREY, "Edit plots", new EditPlotsMouseListener(this, false));
		addPlotAction(IconKey.EYE_GREY, "Hide/Show plots", new EyeToggleListener(this));
		JLabel clearLabel = addPlotAction(IconKey.CLEAR_PLOTS_GREY, "Clear plots", null);
		clearLabel.addMouseListener(new ClearPlotsMouseListener(this, clearLabel));
		addPlotAction(IconKey.REMOVE_PLOTS_GREY, "Remove all plots", new RemovePlotsListener(this));
		addPlotAction(IconKey.POP_OUT_GREY, "Pop out plots", new PopOutListener(plotPanelManager, false));
		addPlotAction(IconKey.POP_IN_GREY, "Pop in plots", new PopInListener(plotPanelManager, false));
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pairedDevicesPanel, plotPanelManager.getPanel());
		splitPane.setResizeWeight(0.4);
		splitPane.setBorder(BorderFactory.createEmptyBorder());
		add(splitPane, BorderLayout.CENTER);
		deviceManager = new LiveDeviceManager(this);
		headerPanel.addComponentListener(new ResizeVisibilityListener(this));
	}

	/**
	 * Adds a label with the icon and tooltip to the plot actions of the header, before the loading
	 * note, with the listener that acts on the plots.
	 */
	private JLabel addPlotAction(IconKey icon, String tooltip, java.awt.event.MouseListener listener) {
		JLabel label = createIconLabel(plotIcons.get(icon), tooltip, true);
		label.addMouseListener(listener);
		plotActionsPanel.add(label, plotActionsPanel.getComponentZOrder(loadingLabel));
		return label;
	}

	/**
	 * Adds the buttons of an action group to the toolbar, hidden until the group is opened: Connect
	 * and Disconnect act on the selected devices (on all of the table's when none is selected),
	 * Start and Stop stream, and Start and Stop to PC record to the trial's database.
	 */
	private void addActionGroup(String group, List items) {
		List<AbstractButton> buttons = new ArrayList<AbstractButton>();
		for (Object entry : items) {
			ActionItem item = (ActionItem) entry;
			AbstractButton button = group.equals("Record") ? new JToggleButton(item.icon) : new JButton(item.icon);
			button.setName(item.label);
			button.setActionCommand(item.label);
			button.setToolTipText(item.tooltip);
			button.setVisible(false);
			if (item.label.equals("Start to PC")) {
				button.addActionListener(new RecordButtonActionListener(owner, (JToggleButton) button));
			} else if (item.label.equals("Stop to PC")) {
				button.addActionListener(e -> {
					if (MainWindow.isRecording()) {
						owner.toggleRecording();
					}
				});
			} else if (!group.equals("Record")) {
				button.addActionListener(e -> {
					List<ShimmerDevice> devices = getSelectedDevices().isEmpty() ? connectedDevices : getSelectedDevices();
					if (e.getActionCommand().equals("Connect") || e.getActionCommand().equals("Disconnect")) {
						owner.connectBluetooth(e.getActionCommand().equals("Disconnect"), new ArrayList<ShimmerDevice>(devices));
					} else if (e.getActionCommand().equals("Start")) {
						MainWindow.startStreaming();
					} else {
						MainWindow.stopStreaming();
					}
					notifyDataChanged();
				});
			}
			buttons.add(button);
			actionToolbar.add(button);
		}
		actionGroups.put(group, buttons);
	}

	/**
	 * Loads the toolbar and plot icons; each key names its image, e.g. ADD_PLOT_GREY is
	 * "/add plot grey.png".
	 */
	public static void loadIcons() {
		if (!plotIcons.isEmpty()) {
			return;
		}
		for (IconKey key : IconKey.values()) {
			String name = "/" + key.name().toLowerCase().replace('_', ' ') + ".png";
			plotIcons.put(key, new ImageIcon(LiveDataPanel.class.getResource(name)));
		}
	}

	/**
	 * @return a label showing the icon scaled to 22x22, with the tooltip; a null icon gives a label
	 *         without one
	 */
	public static JLabel createIconLabel(ImageIcon icon, String tooltip, boolean handCursor) {
		JLabel label = new JLabel();
		if (icon != null) {
			label.setIcon(new ImageIcon(icon.getImage().getScaledInstance(22, 22, Image.SCALE_SMOOTH)));
		}
		label.setToolTipText(tooltip);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		if (handCursor) {
			label.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
		}
		return label;
	}

	/**
	 * @return a label that pops the plots of the panel out into windows of their own, and back in
	 *         while any is out
	 */
	public static JLabel createPlotLabel(PlotPanel plots, boolean handCursor) {
		loadIcons();
		JLabel label = createIconLabel(plotIcons.get(IconKey.POP_OUT_GREY), "Pop out/Pop in", handCursor);
		label.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
				if (plots.frames.isEmpty()) {
					plots.popOut();
				} else {
					plots.popIn();
				}
			}
		});
		return label;
	}

	/**
	 * @return a button that, for the plots of the live data card, opens the menu of the video inputs,
	 *         where an input is added as a video device and shown over the plots; for other plots
	 *         it opens the settings, where a webcam is chosen
	 */
	public static JLabel createPlotButton(PlotPanel plots, boolean handCursor) {
		loadIcons();
		JLabel button = createIconLabel(plotIcons.get(IconKey.ADD_WEBCAM_GREY), "Add webcam", handCursor);
		button.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
				MainWindow owner = MainWindow.getInstance();
				if (MainWindow.liveDataPanel != null && plots == MainWindow.liveDataPanel.plotPanelManager) {
					MainWindow.liveDataPanel.showWebcamMenu(button);
				} else if (owner != null) {
					owner.settingsDialog.setLocationRelativeTo(MainWindow.frame);
					owner.settingsDialog.setVisible(true);
				}
			}
		});
		return button;
	}

	/**
	 * Shows the menu of the video inputs below the invoker: an input's item adds the input as a
	 * video device, or shows the device added before in a window over the plots; the item of a
	 * shown input is ticked.
	 */
	final void showWebcamMenu(JComponent invoker) {
		webcamPopupMenu = new JPopupMenu();
		for (String input : MediaUtils.getVideoInputNames()) {
			JMenuItem item = new JMenuItem(deviceManager.isShown(input) ? input + " \u2713" : input);
			item.setName(input);
			item.addMouseListener(new MenuItemListener(this, input));
			webcamPopupMenu.add(item);
		}
		showPopupMenu(invoker, 0, 30);
	}

	/**
	 * @return the Bluetooth manager whose devices the table shows
	 */
	static BluetoothConnectionManager bluetoothManager() {
		return MainWindow.getBluetoothManager();
	}

	/**
	 * @return the Bluetooth device with the given key, or null
	 */
	final ShimmerDevice getDeviceByKey(String deviceKey) {
		for (ShimmerDevice device : BluetoothConnectionManager.getDevices()) {
			if (device.deviceKey.equals(deviceKey)) {
				return device;
			}
		}
		return null;
	}

	/**
	 * Marks the card as shown or hidden; the table is refreshed when it is shown.
	 */
	final void setActive(boolean isActive) {
		active = isActive;
		if (active) {
			notifyDataChanged();
		}
	}

	/**
	 * Shows or hides the loading note in the header.
	 */
	final void setLoadingVisible(boolean visible) {
		loadingLabel.setVisible(visible);
	}

	/**
	 * Rebuilds the rows of the table from the Bluetooth devices and sorts the devices by state.
	 * Safe to call from any thread.
	 */
	final void notifyDataChanged() {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(this::notifyDataChanged);
			return;
		}
		storeTableState();
		connectedDevices.clear();
		streamingDevices.clear();
		recordingDevices.clear();
		loggingDevices.clear();
		List<LiveDataNode> rows = new ArrayList<LiveDataNode>();
		for (ShimmerDevice device : BluetoothConnectionManager.getDevices()) {
			LiveDataNode node = deviceNodes.get(device.deviceKey);
			if (node == null) {
				node = new LiveDataNode(NodeKind.SHIMMER_DEVICE, device.deviceName, device, null);
				deviceNodes.put(device.deviceKey, node);
			} else {
				node.refresh();
			}
			rows.add(node);
			connectedDevices.add(device);
			if (device.isConnected()) {
				recordingDevices.add(device);
			}
			if (device.isStreaming()) {
				streamingDevices.add(device);
			}
			if (device.isSdLogging()) {
				loggingDevices.add(device);
			}
		}
		deviceNodes.keySet().retainAll(BluetoothConnectionManager.getDeviceMap().keySet());
		deviceRows.clear();
		deviceRows.addAll(rows);
		liveDataTable.tree.updateUI();
		// The root is hidden, so it is not a row that expandDefaultRows opens; its device rows
		// show only while it is expanded.
		liveDataTable.tree.expandPath(new javax.swing.tree.TreePath(rootNode));
		liveDataTable.expandDefaultRows();
		liveDataTable.refreshRows();
		refreshActionButtonCounts();
		deviceScrollPane.getVerticalScrollBar().setValue(tableScrollPosition);
		if (plotMode != ChannelGranularity.NONE) {
			createPlots();
			SwingUtilities.invokeLater(new FrameRefreshTask(this));
		}
	}

	/**
	 * Makes the plots of the connected devices' channels, and of the devices played back, by
	 * {@link #plotMode}: one plot per device and sensor, per sensor or per channel, kept in
	 * {@link #plotsByDevice} by device.
	 */
	private void createPlots() {
		List<ShimmerDevice> devices = new ArrayList<ShimmerDevice>(recordingDevices);
		devices.addAll(MainWindow.getPlaybackDevices());
		for (ShimmerDevice device : devices) {
			List<String> plotNames = new ArrayList<String>();
			for (Integer sensorId : device.getEnabledSensors()) {
				SensorDetails sensor = device.getSensorDetails(sensorId);
				for (ConfigValue channel : device.getMapOfChannels(null, sensor.name, false, true).values()) {
					String plotName = plotMode == ChannelGranularity.PER_CHANNEL ? channel.label
							: plotMode == ChannelGranularity.PER_SENSOR_OR_ALGO ? sensor.label : device.deviceName + " " + sensor.label;
					plotPanelManager.createPlot(plotName, true, "", "", device.getSamplingRate(), true);
					ChannelGroup group = new ChannelGroup(device.getUniqueId(), channel.getUnits(), device.getSamplingRate());
					group.entries.add(new TraceEntry(device.deviceName, channel));
					ConcurrentSkipListMap groups = new ConcurrentSkipListMap();
					groups.put(device.getUniqueId(), group);
					plotPanelManager.addChannels(plotName, groups);
					if (!plotNames.contains(plotName)) {
						plotNames.add(plotName);
					}
				}
			}
			plotsByDevice.put(device.deviceKey, plotNames);
		}
	}

	/**
	 * Keeps the scroll position of the table and its expanded rows across a refresh.
	 */
	final void storeTableState() {
		tableScrollPosition = deviceScrollPane.getVerticalScrollBar().getValue();
		deviceNodesCache.clear();
		for (int row = 0; row < liveDataTable.tree.getRowCount(); row++) {
			if (liveDataTable.tree.isExpanded(row)) {
				StringBuilder text = new StringBuilder();
				for (Object node : liveDataTable.tree.getPathForRow(row).getPath()) {
					text.append(node);
				}
				deviceNodesCache.add(text.toString());
			}
		}
	}

	/**
	 * Adds a line to the console of the device test, when one is open.
	 */
	final void appendConsoleText(String text) {
		if (consoleTextPane != null) {
			SwingUtilities.invokeLater(() -> {
				javax.swing.text.Document document = consoleTextPane.getDocument();
				try {
					document.insertString(document.getLength(), text + "\n", null);
				} catch (javax.swing.text.BadLocationException e) {
					throw new IllegalStateException(e);
				}
			});
		}
	}

	/**
	 * Refreshes the table and the plots of the selected devices.
	 */
	final void refreshSelectionAndPlots() {
		notifyDataChanged();
	}

	/**
	 * Shows the number of connected, streaming and recording devices in the status line.
	 */
	final void refreshActionButtonCounts() {
		MainWindow.setStatusText(recordingDevices.size() + " connected, " + streamingDevices.size() + " streaming, "
				+ loggingDevices.size() + " recording");
	}

	/**
	 * @return true when a device streams
	 */
	final boolean hasStreamingDevices() {
		return !streamingDevices.isEmpty();
	}

	/**
	 * @return the devices whose rows are selected: ticked in the table, or by the header's Select All
	 */
	final List<ShimmerDevice> getSelectedDevices() {
		List<ShimmerDevice> selected = new ArrayList<ShimmerDevice>();
		for (LiveDataNode node : deviceNodes.values()) {
			if (node.isSelected() || liveDataTable.tree.selectionHandler.selectionModel
					.isPathOrAncestorSelected(new javax.swing.tree.TreePath(new Object[] {rootNode, node}), true)) {
				ShimmerDevice device = getDeviceByKey(node.deviceKey);
				if (device != null) {
					selected.add(device);
				}
			}
		}
		return selected;
	}

	/**
	 * @return true when more than one device row is selected
	 */
	final boolean hasSeveralSelectedDevices() {
		return getSelectedDevices().size() > 1;
	}

	/**
	 * Clears the selection of every row.
	 */
	final void clearSelectionFlags() {
		for (LiveDataNode node : deviceNodes.values()) {
			node.setSelected(false);
		}
		liveDataTable.repaint();
		refreshActionButtonCounts();
	}

	/**
	 * Opens the action group of the given name ("Connection", "Stream" or "Record").
	 */
	final void updateActionButtons(String group) {
		activeActionGroup = group.equals(activeActionGroup) ? "" : group;
		for (Map.Entry<String, List<AbstractButton>> entry : actionGroups.entrySet()) {
			for (AbstractButton button : entry.getValue()) {
				button.setVisible(entry.getKey().equals(activeActionGroup));
			}
		}
		actionToolbar.revalidate();
		repaint();
	}

	/**
	 * Opens the configure card for the selected devices (the connected ones when none is
	 * selected).
	 */
	final void configureSelectedDevices() {
		List<ShimmerDevice> devices = getSelectedDevices().isEmpty() ? new ArrayList<ShimmerDevice>(connectedDevices) : getSelectedDevices();
		if (!devices.isEmpty()) {
			owner.configurePanel.setOperation(ConfigOperation.BLUETOOTH, DeviceManagerPanel.getFirstHardwareType(devices), devices);
		}
		MainWindow.showCard("Configure Panel");
	}

	/**
	 * Shows the device table at full height.
	 */
	final void expandTable() {
		liveDataTable.setName("Live Data Table Maximised");
		liveDataTable.setRowHeight(ROW_HEIGHT);
		liveDataTable.expandDefaultRows();
		expandCollapseButton.setIcon(plotIcons.get(IconKey.CLOSE_TABLE_GREY));
		revalidate();
	}

	/**
	 * Shows the device table with its rows minimised.
	 */
	final void contractTable() {
		liveDataTable.setName("Live Data Table Minimised");
		liveDataTable.setRowHeight(ROW_HEIGHT_MINIMISED);
		liveDataTable.collapseAll(true);
		expandCollapseButton.setIcon(plotIcons.get(IconKey.OPEN_TABLE_GREY));
		revalidate();
	}

	/**
	 * Adds an empty plot, named "Plot" and the next number, to the plots of the card.
	 */
	final void refreshPlotPanel() {
		plotPanelManager.createPlot("Plot ");
		revalidate();
	}

	/**
	 * Adds an empty plot that shows the spectrum (FFT) of its channels, named "FFT Plot" and the
	 * next number.
	 */
	final void addFftPlot() {
		PlotFrame plot = plotPanelManager.getPlot(plotPanelManager.createPlot("FFT Plot "));
		plot.getPlotManager().setFftPlot(true);
		revalidate();
	}

	/**
	 * Shows the popup menu of the table header below the given component.
	 */
	final void showPopupMenu(JComponent invoker, int x, int y) {
		if (webcamPopupMenu != null) {
			webcamPopupMenu.show(invoker, x, y);
		}
	}
}
