/*
 * Builds and refreshes a grid of cells, one per selected device, each showing the device name and
 * status icons above its heart-rate and GSR values. rebuildGrid counts the selected nodes in
 * GqHardwarePanel.shimmerNodes and lets updateLayoutTier pick the grid shape, fonts and icon tier
 * from that count. It then sorts the nodes, builds one cell for each and records each cell's
 * labels in panelsByKey. refreshDeviceLabels and refreshTitles later update only those recorded
 * labels, so a rebuild is needed whenever the set of devices changes. updateRowIcons and its
 * helpers hand icons to the builders through shared scratch fields, which are set just before they
 * are read.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.algorithms.gsr.processing.GsrProcessing;
import com.elvazo.gui.ApplicationSettingsDialog;
import com.elvazo.gui.GqPlotMode;
import com.elvazo.gui.MainWindow;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.guiComponents.LabeledPanel;
import com.elvazo.treeTable.display.DeviceTreeItem;
import com.elvazo.treeTable.display.GridSortType;
import com.elvazo.treeTable.display.TreeIcon;
import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class PanelGQShimmerGrid extends JPanel {

	/**
	 * Scratch icons for one device at a time: updateRowIcons, updateRecordIcon and updateSyncIcon
	 * set them, and rebuildGrid or refreshDeviceLabels reads them straight after. They keep no
	 * per-device state between calls.
	 */
	private Icon syncStatusIcon;
	private Icon recordStatusIcon;
	private Icon heartRateIcon;
	private Icon batteryLevelIcon;
	private Icon deviceIcon;
	
// 16x16 icon
	private final int smallIconWidth = 16;
	private final int smallIconHeight = 16;
	/**
	 * Each icon field is scaled once when an instance is built. The setRecordIcon methods pick a
	 * size from syncedDeviceCount: 1 to 4 devices get the large set, up to 16 the medium set, and
	 * more than 16 the small set.
	 */
	private final Icon sdGreyIconSmall = new ImageIcon(ImageResources.sdRecordGreyImage.getScaledInstance(smallIconWidth, smallIconHeight, Image.SCALE_SMOOTH));
	private final Icon sdGreenIconSmall = new ImageIcon(ImageResources.sdRecordGreenImage.getScaledInstance(smallIconWidth, smallIconHeight, Image.SCALE_SMOOTH));
	private final Icon sdRedIconSmall = new ImageIcon(ImageResources.sdErrorRedImage.getScaledInstance(smallIconWidth, smallIconHeight, Image.SCALE_SMOOTH));
	private final Icon sdOrangeIconSmall = new ImageIcon(ImageResources.sdErrorOrangeImage.getScaledInstance(smallIconWidth, smallIconHeight, Image.SCALE_SMOOTH));
		
// 22x22 icon
	private final int mediumIconWidth = 22;
	private final int mediumIconHeight = 22;
	private final Icon sdGreyIconMedium = new ImageIcon(ImageResources.sdRecordGreyImage.getScaledInstance(mediumIconWidth, mediumIconHeight, Image.SCALE_SMOOTH));
	private final Icon sdGreenIconMedium = new ImageIcon(ImageResources.sdRecordGreenImage.getScaledInstance(mediumIconWidth, mediumIconHeight, Image.SCALE_SMOOTH));
	private final Icon sdRedIconMedium = new ImageIcon(ImageResources.sdErrorRedImage.getScaledInstance(mediumIconWidth, mediumIconHeight, Image.SCALE_SMOOTH));
	private final Icon sdOrangeIconMedium = new ImageIcon(ImageResources.sdErrorOrangeImage.getScaledInstance(mediumIconWidth, mediumIconHeight, Image.SCALE_SMOOTH));
	
// 26x26 icon
	private final int largeIconWidth = 26;
	private final int largeIconHeight = 26;
	private final Icon sdGreyIconLarge = new ImageIcon(ImageResources.sdRecordGreyImage.getScaledInstance(largeIconWidth, largeIconHeight, Image.SCALE_SMOOTH));
	private final Icon sdGreenIconLarge = new ImageIcon(ImageResources.sdRecordGreenImage.getScaledInstance(largeIconWidth, largeIconHeight, Image.SCALE_SMOOTH));
	private final Icon sdRedIconLarge = new ImageIcon(ImageResources.sdErrorRedImage.getScaledInstance(largeIconWidth, largeIconHeight, Image.SCALE_SMOOTH));
	private final Icon sdOrangeIconLarge = new ImageIcon(ImageResources.sdErrorOrangeImage.getScaledInstance(largeIconWidth, largeIconHeight, Image.SCALE_SMOOTH));

// SYNC ICONS	
	private final Icon unsyncedIcon13 = new ImageIcon(new ImageIcon(this.getClass().getResource("/cross grey.png")).getImage().getScaledInstance(13, 13, Image.SCALE_SMOOTH));
	/**
	 * Synced and unsynced pairs come in three sizes (25/20, 22/17 and 18/13), and updateSyncIcon
	 * picks one with the same 4 and 16 device breaks.
	 */
	private final Icon syncedIcon18 = new ImageIcon(new ImageIcon(this.getClass().getResource("/synced green.png")).getImage().getScaledInstance(18, 18, Image.SCALE_SMOOTH));
	
	private final Icon unsyncedIcon17 = new ImageIcon(new ImageIcon(this.getClass().getResource("/cross grey.png")).getImage().getScaledInstance(17, 17, Image.SCALE_SMOOTH));
	private final Icon syncedIcon22 = new ImageIcon(new ImageIcon(this.getClass().getResource("/synced green.png")).getImage().getScaledInstance(22, 22, Image.SCALE_SMOOTH));

	private final Icon unsyncedIcon20 = new ImageIcon(new ImageIcon(this.getClass().getResource("/cross grey.png")).getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH));
	private final Icon syncedIcon25 = new ImageIcon(new ImageIcon(this.getClass().getResource("/synced green.png")).getImage().getScaledInstance(25, 25, Image.SCALE_SMOOTH));
	
// HEART RATE
	// 17+ devices
	private final int rateIconWidth14 = 14;
	private final int rateIconHeight12 = 12;
	/**
	 * Suffixes 1 to 4 follow the good, poor, bad and none reception images, and updateRowIcons
	 * maps rate bands onto these suffixes.
	 */
	private final Icon rateIconSmall1 = new ImageIcon(ImageResources.receptionGoodImage.getScaledInstance(14, 12, Image.SCALE_SMOOTH));
	private final Icon rateIconSmall2 = new ImageIcon(ImageResources.receptionPoorImage.getScaledInstance(14, 12, Image.SCALE_SMOOTH));
	private final Icon rateIconSmall3 = new ImageIcon(ImageResources.receptionBadImage.getScaledInstance(14, 12, Image.SCALE_SMOOTH));
	private final Icon rateIconSmall4 = new ImageIcon(ImageResources.receptionNoneImage.getScaledInstance(14, 12, Image.SCALE_SMOOTH));
	
	// 5 - 16 devices
	private final int rateIconWidth20 = 20;
	private final int rateIconHeight17 = 17;
	private final Icon rateIconMedium1 = new ImageIcon(ImageResources.receptionGoodImage.getScaledInstance(20, 17, Image.SCALE_SMOOTH));
	private final Icon rateIconMedium2 = new ImageIcon(ImageResources.receptionPoorImage.getScaledInstance(20, 17, Image.SCALE_SMOOTH));
	private final Icon rateIconMedium3 = new ImageIcon(ImageResources.receptionBadImage.getScaledInstance(20, 17, Image.SCALE_SMOOTH));
	private final Icon rateIconMedium4 = new ImageIcon(ImageResources.receptionNoneImage.getScaledInstance(20, 17, Image.SCALE_SMOOTH));
	
	// 1 - 4 devices
	private final int rateIconWidth26 = 26;
	private final int rateIconHeight22 = 22;
	private final Icon rateIconLarge1 = new ImageIcon(ImageResources.receptionGoodImage.getScaledInstance(26, 22, Image.SCALE_SMOOTH));
	private final Icon rateIconLarge2 = new ImageIcon(ImageResources.receptionPoorImage.getScaledInstance(26, 22, Image.SCALE_SMOOTH));
	private final Icon rateIconLarge3 = new ImageIcon(ImageResources.receptionBadImage.getScaledInstance(26, 22, Image.SCALE_SMOOTH));
	private final Icon rateIconLarge4 = new ImageIcon(ImageResources.receptionNoneImage.getScaledInstance(26, 22, Image.SCALE_SMOOTH));
	
// BATTERY
	// 17+ devices
	private final int batteryIconWidth16 = 16;
	private final int batteryIconHeight14 = 14;
	/**
	 * Suffixes 1 to 4 follow the high, medium, low and unknown battery images, which
	 * updateRowIcons picks by battery level.
	 */
	private final Icon batteryIconSmall1 = new ImageIcon(ImageResources.batteryHighImage.getScaledInstance(16, 14, Image.SCALE_SMOOTH));
	private final Icon batteryIconSmall2 = new ImageIcon(ImageResources.batteryMediumImage.getScaledInstance(16, 14, Image.SCALE_SMOOTH));
	private final Icon batteryIconSmall3 = new ImageIcon(ImageResources.batteryLowImage.getScaledInstance(16, 14, Image.SCALE_SMOOTH));
	private final Icon batteryIconSmall4 = new ImageIcon(ImageResources.batteryUnknownImage.getScaledInstance(16, 14, Image.SCALE_SMOOTH));
	
	// 5 - 16 devices
	private final int batteryIconWidth22 = 22;
	private final int batteryIconHeight19 = 19;
	private final Icon batteryIconMedium1 = new ImageIcon(ImageResources.batteryHighImage.getScaledInstance(22, 19, Image.SCALE_SMOOTH));
	private final Icon batteryIconMedium2 = new ImageIcon(ImageResources.batteryMediumImage.getScaledInstance(22, 19, Image.SCALE_SMOOTH));
	private final Icon batteryIconMedium3 = new ImageIcon(ImageResources.batteryLowImage.getScaledInstance(22, 19, Image.SCALE_SMOOTH));
	private final Icon batteryIconMedium4 = new ImageIcon(ImageResources.batteryUnknownImage.getScaledInstance(22, 19, Image.SCALE_SMOOTH));
	
	// 1 - 4 devices
	private final int batteryIconWidth28 = 28;
	private final int batteryIconHeight25 = 25;
	private final Icon batteryIconLarge1 = new ImageIcon(ImageResources.batteryHighImage.getScaledInstance(28, 25, Image.SCALE_SMOOTH));
	private final Icon batteryIconLarge2 = new ImageIcon(ImageResources.batteryMediumImage.getScaledInstance(28, 25, Image.SCALE_SMOOTH));
	private final Icon batteryIconLarge3 = new ImageIcon(ImageResources.batteryLowImage.getScaledInstance(28, 25, Image.SCALE_SMOOTH));
	private final Icon batteryIconLarge4 = new ImageIcon(ImageResources.batteryUnknownImage.getScaledInstance(28, 25, Image.SCALE_SMOOTH));
	
// MISC
	private final Icon receptionIconSmall = new ImageIcon(new ImageIcon(this.getClass().getResource("/reception good.png")).getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
	private final Icon batteryHighIconSmall = new ImageIcon(new ImageIcon(this.getClass().getResource("/battery high.png")).getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));

	private final Icon receptionIconLarge = new ImageIcon(new ImageIcon(this.getClass().getResource("/reception good.png")).getImage().getScaledInstance(26, 26, Image.SCALE_SMOOTH));
	private final Icon batteryHighIconLarge = new ImageIcon(new ImageIcon(this.getClass().getResource("/battery high.png")).getImage().getScaledInstance(26, 26, Image.SCALE_SMOOTH));
	
	/**
	 * Heart and drop pairs at several sizes; updateLayoutTier puts one pair into tierIcons as the
	 * images on the heart-rate and GSR unit labels.
	 */
	private final Icon heartIcon14 = new ImageIcon(new ImageIcon(this.getClass().getResource("/heart red.png")).getImage().getScaledInstance(14, 14, Image.SCALE_SMOOTH));
	private final Icon dropIcon14 = new ImageIcon(new ImageIcon(this.getClass().getResource("/drop blue.png")).getImage().getScaledInstance(14, 14, Image.SCALE_SMOOTH));
	
	private final Icon heartIcon16 = new ImageIcon(new ImageIcon(this.getClass().getResource("/heart red.png")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
	private final Icon dropIcon16 = new ImageIcon(new ImageIcon(this.getClass().getResource("/drop blue.png")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
	
	private final Icon heartIcon24 = new ImageIcon(new ImageIcon(this.getClass().getResource("/heart red.png")).getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
	private final Icon dropIcon24 = new ImageIcon(new ImageIcon(this.getClass().getResource("/drop blue.png")).getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
	
	private final Icon heartIcon28 = new ImageIcon(new ImageIcon(this.getClass().getResource("/heart red.png")).getImage().getScaledInstance(28, 28, Image.SCALE_SMOOTH));
	private final Icon dropIcon28 = new ImageIcon(new ImageIcon(this.getClass().getResource("/drop blue.png")).getImage().getScaledInstance(28, 28, Image.SCALE_SMOOTH));
	
	private final Icon heartIcon64 = new ImageIcon(new ImageIcon(this.getClass().getResource("/heart red.png")).getImage().getScaledInstance(64, 64, Image.SCALE_SMOOTH));
	private final Icon dropIcon64 = new ImageIcon(new ImageIcon(this.getClass().getResource("/drop blue.png")).getImage().getScaledInstance(64, 64, Image.SCALE_SMOOTH));
	
	private final Icon shimmerLogoIcon = new ImageIcon(new ImageIcon(this.getClass().getResource("/shimmerGQ.png")).getImage().getScaledInstance(12, 17, Image.SCALE_SMOOTH));
	
	private static final Color gridBackground = Color.white;
	private static final Color cellBackground = Color.white;	
	private static final Color borderColor = Color.lightGray;
	private static final Color secondaryBorderColor = Color.gray;
	private static final Color labelColor = Color.gray;

	
	private static final String[] defaultValueTexts = {"0", "0.0"};
	/**
	 * Index 0 is the heart-rate unit and index 1 the GSR unit, the same order as tierIcons, so
	 * rebuildGrid picks both by testing whether a channel is the heart-rate one.
	 */
	private static final String[] unitLabels = {"BPM", "µS "};
	
	/**
	 * Replaced by updateLayoutTier on every rebuild; index 0 holds the heart image and index 1 the
	 * drop image.
	 */
	private Icon[] tierIcons;
	private Icon[] defaultTierIcons = {heartIcon64, dropIcon64};
	
	/**
	 * When useRowLayout is true each cell gets a new LabeledPanel here, so after a rebuild this
	 * field holds the one from the last row built.
	 */
	private LabeledPanel hrValueField;				// Reusable heart rate display
	private LabeledPanel gsrValueField;				// Reusable GSR display
	
	/**
	 * gridRows and gridColumns feed the GridLayout in rebuildGrid. These fields are static, as are
	 * the spacing, the count and the fonts, so every instance shares one tier, and
	 * updateLayoutTier in any instance changes it for all of them.
	 */
	private static int gridRows = 6;
	private static int gridColumns = 6;
	private static int syncedDeviceCount = 36;		// Number of selected devices, drives the grid layout
	
	/**
	 * Used as the GridLayout gap and as cell padding. updateLayoutTier sets it per tier, and
	 * updateRootBorder may overwrite it afterwards.
	 */
	private static int gridSpacing = 7;
	
	private JPanel gridPanel;
	MainWindow mainWindow;
	private VisualisationPanel dataSource;
	private static Font labelFont;
	private static Font valueFont;
	private static Font unitFont;
	
	/**
	 * When true, each cell's value panel goes straight into dataPanel and gets right padding by
	 * device count. When false, it is wrapped in a GridBagLayout panel that centres it.
	 */
	private static boolean useRowLayout = true;
	private static boolean compactMode = false;
	
	/**
	 * Maps a device key to its RowPanelEntry in insertion order. It is static, so all instances
	 * share one map, and each rebuildGrid clears it before refilling it. refreshDeviceLabels and
	 * refreshTitles reach cells only through this map.
	 */
	private static LinkedHashMap panelsByKey = new LinkedHashMap();
	/**
	 * The nodes from the last rebuild that had at least one selected device, in sorted order; a
	 * rebuild with none selected leaves this list unchanged.
	 */
	private List sortedRows;
	
    private static boolean loggingEnabled = true;

	static {
	    // Padded cell borders, built but not kept
	    BorderFactory.createCompoundBorder(
        	    BorderFactory.createLineBorder(borderColor, 1), 
        	    BorderFactory.createEmptyBorder(gridSpacing, gridSpacing, gridSpacing, gridSpacing)
        	);
    	
	    BorderFactory.createCompoundBorder(
    	    BorderFactory.createLineBorder(secondaryBorderColor, 1), 
    	    BorderFactory.createEmptyBorder(gridSpacing, gridSpacing, gridSpacing, gridSpacing)
		);
	    
		// Starting fonts only; updateLayoutTier replaces all three on every rebuild.
		labelFont = new Font("Calibri", Font.BOLD, 18);
		valueFont = new Font("Calibri", Font.BOLD, 56);
		unitFont = new Font("Calibri", Font.BOLD, 18);
		new DebugLogger("PanelGQShimmerGrid", loggingEnabled);
	}	
	
	/**
	 * Starts the grid on the Swing event thread through GridFrameLauncher.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new GridFrameLauncher());
	}
	
	/**
	 * The grid is built at once, so GqHardwarePanel.shimmerNodes and dataSource must be ready
	 * before construction.
	 */
	public PanelGQShimmerGrid(MainWindow mainWindow, VisualisationPanel dataSource) {
		this.mainWindow = mainWindow;
		this.dataSource = dataSource;
		rebuildGrid();
	}
	
	/**
	 * Throws away all cell records and builds a new grid from GqHardwarePanel.shimmerNodes. The
	 * tier is set first, because the GridLayout size, fonts and icons all read it; then rows are
	 * gathered, sorted and turned into one cell each.
	 */
	public final void rebuildGrid() {
		
		panelsByKey.clear();
		// Must run before the GridLayout is made, since it sets gridRows, gridColumns and
		// gridSpacing. Example: 5 selected devices give the 3 by 3 tier, but when rows are set
		// GridLayout works out its own column count from the cell count, so 5 cells on 3 rows are
		// laid out in 2 columns.
		updateLayoutTier();
		gridPanel = new JPanel(new GridLayout(gridRows, gridColumns, gridSpacing, gridSpacing));
		gridPanel.setBackground(gridBackground);
		
		// With nothing selected, the grid holds only the placeholder panel from dataSource, and
		// sortedRows is left as it was.
		if (syncedDeviceCount == 0) {
		    JPanel noShimmerPanel = dataSource.buildNoShimmerPanel();
			gridPanel.add(noShimmerPanel);
		} else if (syncedDeviceCount > 0) {
		    sortedRows = new ArrayList();
			// The labelled loop below does the work of a for-each over shimmerNodes values. The
			// do-while skips items with a null key, items with an empty key are not collected, and
			// the cell-building pass runs once the iterator is exhausted.
			Iterator rowIterator = GqHardwarePanel.shimmerNodes.values().iterator();

			rowLoop:
			while (true) {
				DeviceTreeItem item;
				do {
					if (!rowIterator.hasNext()) {
						// Sorting runs once all keyed nodes are gathered, with
						// DeviceListPanel.sortAscending as the direction.
						GqHardwarePanel.sortRows(sortedRows, GridSortType.rowType, DeviceListPanel.sortAscending);
						// Both channels are plotted by default, and each single-channel mode cuts
						// the list to one. The length of this array sets the column count of each
						// cell's dataPanel.
						GqPlotMode plotMode = ApplicationSettingsDialog.getSelectedPlotMode();
						String[] plotChannels = new String[] {
								SensorChannel.heartRateChannelName, 
								GsrProcessing.gsrChannelName
							};
						if (plotMode == GqPlotMode.GQ_PLOT_GSR_ONLY) {
							plotChannels = new String[] {
								GsrProcessing.gsrChannelName
							};
						} else if (plotMode == GqPlotMode.GQ_PLOT_HR_ONLY) {
							plotChannels = new String[] { 
									SensorChannel.heartRateChannelName 
								};
						}
						
						// The same iterator variable is reused to walk the sorted list.
						rowIterator = sortedRows.iterator();

						while (rowIterator.hasNext()) {
							DeviceTreeItem item1 = (DeviceTreeItem) rowIterator.next();
							// Skips a key already built in this pass, so a node that appears twice
							// in sortedRows gets one cell.
							if (panelsByKey == null || panelsByKey.containsKey(item1.key)) {
								continue;
							}
							
							// Sets the scratch icon fields for this device. The labels below read
							// them straight away, so this call must stay before them.
							updateRowIcons(item1);
							JPanel devicePanel = new JPanel(new BorderLayout());
							// Cells get a line border only when sortedRows holds more than one
							// node; a lone node gets padding only. The size also counts unselected
							// nodes, so two nodes with only one selected still draw a frame.
							if (sortedRows.size() > 1) {
								Border outerBorder = BorderFactory.createLineBorder(borderColor, 1);
								Border innerPadding = BorderFactory.createEmptyBorder(gridSpacing, gridSpacing, gridSpacing, gridSpacing);
								Border compoundBorder = BorderFactory.createCompoundBorder(outerBorder, innerPadding);
								devicePanel.setBorder(compoundBorder);
							} else {
								devicePanel.setBorder(BorderFactory.createEmptyBorder(gridSpacing, gridSpacing, gridSpacing, gridSpacing));
							}
							
							devicePanel.setBackground(cellBackground);
							// Every cell gets this listener; only selected cells also get
							// GridRightClickListener, below.
							devicePanel.addMouseListener(new GridPanelMouseListener(this));
							JPanel devicePropertiesPanel = new JPanel();
							// The header row runs left to right: name, a 10 px gap, the device
							// icon, then glue that pushes the sync, record, battery and heart
							// icons to the right edge with fixed gaps between them.
							devicePropertiesPanel.setLayout(new javax.swing.BoxLayout(devicePropertiesPanel, javax.swing.BoxLayout.X_AXIS));							Border bottomBorder = BorderFactory.createMatteBorder(0, 0, 1, 0, borderColor);
							Border bottomPadding = BorderFactory.createEmptyBorder(0, 0, 5, 0);
							Border headerBorder = BorderFactory.createCompoundBorder(bottomBorder, bottomPadding);
							devicePropertiesPanel.setBorder(headerBorder);
							// A null background makes the panel take its parent's colour, here the
							// white cell.
							devicePropertiesPanel.setBackground(null);
							JLabel lblDeviceName = new JLabel();
							lblDeviceName.setText(item1.getDisplayName());
							lblDeviceName.setForeground(labelColor);
							lblDeviceName.setFont(labelFont);
							
							JLabel lblSync = new JLabel();
							lblSync.setForeground(labelColor);
							lblSync.setIcon(syncStatusIcon);
							lblSync.setToolTipText("Number of Syncs: " + item1.syncCount + "");
							
							JLabel lblStatus = new JLabel();
							lblStatus.setForeground(labelColor);
							lblStatus.setIcon(recordStatusIcon);
							
							JLabel lblBattery = new JLabel();
							lblBattery.setForeground(labelColor);
							lblBattery.setIcon(batteryLevelIcon);
							lblBattery.setToolTipText(item1.getBatteryTooltip());

							JLabel lblHeartRate = new JLabel();
							lblHeartRate.setForeground(labelColor);
							lblHeartRate.setIcon(heartRateIcon);
							
							lblHeartRate.setToolTipText(item1.getHeartTooltip());
							JLabel lblDeviceIcon = new JLabel("", SwingConstants.CENTER);
							lblDeviceIcon.setIcon(deviceIcon);
							
							devicePropertiesPanel.add(lblDeviceName);
							devicePropertiesPanel.add(Box.createRigidArea(new Dimension(10, 0)));
							devicePropertiesPanel.add(lblDeviceIcon);
							devicePropertiesPanel.add(Box.createHorizontalGlue());
							devicePropertiesPanel.add(lblSync);
							devicePropertiesPanel.add(Box.createRigidArea(new Dimension(8, 0)));
							devicePropertiesPanel.add(lblStatus);
							devicePropertiesPanel.add(Box.createRigidArea(new Dimension(10, 0)));
							devicePropertiesPanel.add(lblBattery);
							devicePropertiesPanel.add(Box.createRigidArea(new Dimension(10, 0)));
							devicePropertiesPanel.add(lblHeartRate);
							
							JPanel dataPanel = new JPanel();
							// One column per plotted channel with a 10 px gap; for example, 2
							// columns when both heart rate and GSR are shown.
							dataPanel.setLayout(new GridLayout(1, plotChannels.length, 10, 0));
							dataPanel.setBackground(null);
							
							// Right padding shrinks as the device count grows: 2 devices give 70
							// px, 8 give 45, 14 give 30 and 20 give 10.
							if (useRowLayout) {
								if (syncedDeviceCount <= 2) {
									dataPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 70));
								} else if (syncedDeviceCount <= 12) {
									dataPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 45));
								} else if (syncedDeviceCount <= 16) {
									dataPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 30));
								} else {
									dataPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 10));
								}
							}
							
							for (int chanIdx = 0; chanIdx < plotChannels.length; chanIdx++) {
								if (plotChannels[chanIdx].equals(SensorChannel.heartRateChannelName)) {
									// In row layout a new LabeledPanel is made for each cell with
									// the current text. Otherwise the field left from an earlier
									// cell is restyled, so one must already exist. The value is
									// right-aligned when two channels share the row and centred
									// when it is the only one.
									if (useRowLayout) {
										hrValueField = new LabeledPanel(item1.getHrValue());
										hrValueField.setTextWidth(2);
										hrValueField.setAlignment(plotChannels.length > 1 ? javax.swing.SwingConstants.RIGHT : javax.swing.SwingConstants.CENTER);
									}
									hrValueField.setLabelText(item1.getHrValue());	
									hrValueField.setForeground(labelColor);
									hrValueField.setFont(valueFont);
									hrValueField.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

								} else {
									if (useRowLayout) {
										gsrValueField = new LabeledPanel(item1.getGsrValue());
										gsrValueField.setTextWidth(2);
										gsrValueField.setAlignment(plotChannels.length > 1 ? javax.swing.SwingConstants.RIGHT : javax.swing.SwingConstants.CENTER);
									}
									
									gsrValueField.setLabelText(item1.getGsrValue());	
									gsrValueField.setForeground(labelColor);
									gsrValueField.setFont(valueFont);
									gsrValueField.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
								}
								
								// The unit text and its image are both chosen by whether this is
								// the heart-rate channel: BPM with the tier heart image, otherwise
								// the GSR unit with the drop image. The text sits centred under
								// the image.
								JLabel unitLabel = new JLabel(plotChannels[chanIdx].equals(SensorChannel.heartRateChannelName) ? unitLabels[0] : unitLabels[1], 
																			plotChannels[chanIdx].equals(SensorChannel.heartRateChannelName) ? tierIcons[0] : tierIcons[1] , javax.swing.SwingConstants.LEFT);
								unitLabel.setIconTextGap(0);
								unitLabel.setFont(unitFont);
								unitLabel.setForeground(labelColor);
								
								unitLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
								unitLabel.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

								// A one-cell GridLayout makes the value field fill its slot.
								JPanel valueLabelSizer = new JPanel(new GridLayout(1, 1));
							    valueLabelSizer.setBackground(null);
								if (plotChannels[chanIdx].equals(SensorChannel.heartRateChannelName)) {
									valueLabelSizer.add(hrValueField);
								} else {
									valueLabelSizer.add(gsrValueField);
								}
							    
							    JPanel horizontalDataPanel = new JPanel();
							    horizontalDataPanel.setLayout(new javax.swing.BoxLayout(horizontalDataPanel, javax.swing.BoxLayout.X_AXIS));
							    horizontalDataPanel.setBackground(null);
							    horizontalDataPanel.add(valueLabelSizer);
							    horizontalDataPanel.add(Box.createRigidArea(new Dimension(5, 0)));
							    horizontalDataPanel.add(unitLabel);
							    
							    // A GridBagLayout with one child and no constraints centres that
							    // child. In row layout, adding horizontalDataPanel to dataPanel
							    // takes it back out of centreAligner, because a Swing component
							    // has only one parent.
							    JPanel centreAligner = new JPanel(new java.awt.GridBagLayout());
							    centreAligner.setBackground(null);
							    centreAligner.add(horizontalDataPanel);
							    
							    if (useRowLayout) {
							    	dataPanel.add(horizontalDataPanel);
							    } else {
							    	dataPanel.add(centreAligner);
							    }
							}

							devicePanel.add(devicePropertiesPanel, BorderLayout.NORTH);
							devicePanel.add(dataPanel, BorderLayout.CENTER);
							// The cell panel is named by its device key.
							devicePanel.setName(item1.key);
							// Only selected devices are shown in the grid, yet every node gets a
							// RowPanelEntry, so refreshDeviceLabels still updates the labels of
							// cells that are not displayed.
							if (item1.selected) {
								devicePanel.addMouseListener(new GridRightClickListener(this));
								gridPanel.add(devicePanel);
							}
							// The value labels are taken from hrValueField and gsrValueField as
							// they stand after the channel loop; null is stored when a field was
							// never built.
							panelsByKey.put(item1.key, new RowPanelEntry(this, devicePanel, lblDeviceName, lblSync, lblStatus, lblBattery, lblHeartRate, hrValueField != null ? hrValueField.label : null, gsrValueField != null ? gsrValueField.label : null, lblDeviceIcon));
						}

						// Leaves the outer loop once every cell has been built.
						break rowLoop;
					}

					item = (DeviceTreeItem) rowIterator.next();
				} while (item.key == null);

				// Collects the node stored under the key in shimmerNodes, not the iterated item
				// itself; an empty key adds nothing.
				if (!item.key.isEmpty()) {
					sortedRows.add(GqHardwarePanel.shimmerNodes.get(item.key));
				} else if (item.key != null) {
					item.key.isEmpty();
				}
			}
		}
		
		// The border depends on the maximised state and may change gridSpacing.
		updateRootBorder(VisualisationPanel.maximised);
		// The new grid goes into the BorderLayout centre; revalidate and repaint make Swing lay it
		// out and draw it.
		this.setLayout(new BorderLayout());
		this.add(gridPanel);
		this.revalidate();
		this.repaint();
	}
	
	/**
	 * Counts the selected nodes into syncedDeviceCount and picks fonts, tier icons, spacing and
	 * grid shape from that count. Tiers are: 0 to 1 in one column, 2 stacked, up to 4 in a 2 by 2,
	 * up to 9 in 3 by 3, up to 16 in 4 by 4, up to 25 in 5 by 5, up to 36 in 6 by 6, and above
	 * that 7 by 7. Example: 12 devices fall in the 10 to 16 tier, giving a 4 by 4 grid, 40 pt
	 * values and 10 px spacing.
	 */
	private void updateLayoutTier() {
	    syncedDeviceCount = 0;
	   
	    for (Iterator nodeIterator = GqHardwarePanel.shimmerNodes.values().iterator(); nodeIterator.hasNext(); ) {
	        DeviceTreeItem item = (DeviceTreeItem) nodeIterator.next();
	        if (item.selected) {
	            syncedDeviceCount++;
	        }
	    }
	
	    if (syncedDeviceCount < 2) {				// 0 - 1
	    	tierIcons = new Icon[] {heartIcon28, dropIcon28};	
	    	labelFont = new Font("Calibri", Font.BOLD, 22);
	    	valueFont = new Font("Calibri", Font.BOLD, 136);
	    	unitFont = new Font("Calibri", Font.BOLD, 26);
	    	
	        gridSpacing = 15;
			// Zero rows tells GridLayout to keep one column and add rows as needed, so the
			// placeholder or the single cell fills the width.
			gridRows = 0; 
	        gridColumns = 1;   
	    	
	    } else if (syncedDeviceCount == 2) {		// 2
	    	tierIcons = new Icon[] {heartIcon28, dropIcon28};	
	    	labelFont = new Font("Calibri", Font.BOLD, 20);
	    	valueFont = new Font("Calibri", Font.BOLD, 112);
	    	unitFont = new Font("Calibri", Font.BOLD, 20);
	    	
	        gridSpacing = 20;
	        gridRows = 2;
	        gridColumns = 1;
	        
	    } else if (syncedDeviceCount <= 4) {		// 3 - 4
	    	tierIcons = new Icon[] {heartIcon24, dropIcon24};	
	    	labelFont = new Font("Calibri", Font.BOLD, 20);
	    	valueFont = new Font("Calibri", Font.BOLD, 84);
	    	unitFont = new Font("Calibri", Font.BOLD, 20);
	    	
	        gridSpacing = 20;
	        gridRows = 2;
	        gridColumns = 2;
	        
	    } else if (syncedDeviceCount >= 5 && syncedDeviceCount <= 9) {		// 5 - 9
			tierIcons = new Icon[] {heartIcon16, dropIcon16};	
	    	labelFont = new Font("Calibri", Font.BOLD, 18);
	    	valueFont = new Font("Calibri", Font.BOLD, 72);
	    	unitFont = new Font("Calibri", Font.BOLD, 18);
	    	
	        gridSpacing = 15;
	        gridRows = 3;
	        gridColumns = 3;
	        
	    } else if (syncedDeviceCount >= 10 & syncedDeviceCount <= 16) {		// 10 - 16
			tierIcons = new Icon[] {heartIcon16, dropIcon16};	
	    	labelFont = new Font("Calibri", Font.BOLD, 15);
	    	valueFont = new Font("Calibri", Font.BOLD, 40);
	    	unitFont = new Font("Calibri", Font.BOLD, 15);
	    	
	        gridSpacing = 10;
	        gridRows = 4;
	        gridColumns = 4;
	        
	    } else if (syncedDeviceCount >= 17 & syncedDeviceCount <= 25) {		// 17 - 25
			tierIcons = new Icon[] {heartIcon14, dropIcon14};	
	    	labelFont = new Font("Calibri", Font.BOLD, 15);
	    	valueFont = new Font("Calibri", Font.BOLD, 30);
	    	unitFont = new Font("Calibri", Font.BOLD, 15);
	    	
	        gridSpacing = 8;
	        gridRows = 5;
	        gridColumns = 5;
	        
	    } else if (syncedDeviceCount >= 26 & syncedDeviceCount <= 36) {		// 26 - 36
			tierIcons = new Icon[] {heartIcon14, dropIcon14};	
	    	labelFont = new Font("Calibri", Font.BOLD, 14);
	    	valueFont = new Font("Calibri", Font.BOLD, 26);
	    	unitFont = new Font("Calibri", Font.BOLD, 14);
	    	
	        gridSpacing = 7;
	        gridRows = 6;
	        gridColumns = 6;

		} else {
			tierIcons = new Icon[] {heartIcon14, dropIcon14};	
	    	labelFont = new Font("Calibri", Font.BOLD, 12);
	    	valueFont = new Font("Calibri", Font.BOLD, 20);
	    	unitFont = new Font("Calibri", Font.BOLD, 12);
	    	
	        gridSpacing = 5;
	        gridRows = 7;
	        gridColumns = 7;
	        
	    }

	}
	
	/**
	 * Refreshes the item, then sets the sync, record, heart-rate, battery and device scratch icons
	 * at the current tier size. Sizes are large for 1 to 4 devices, medium up to 16 and small
	 * above that; a count of 0 falls into medium.
	 */
	private void updateRowIcons(DeviceTreeItem item) {
		item.refreshState();
		updateRecordIcon(item);
		
		// HR Icon
		if (item.rate <= 0 || !item.rateSet) {
		    // Branches are tested in order: a rate that is unset or not positive gives image 4,
		    // and a positive rate below RATE_UPPER_LIMIT gives image 3. The third branch therefore
		    // sees only rates at or above RATE_UPPER_LIMIT.
		    heartRateIcon = syncedDeviceCount > 0 && syncedDeviceCount <= 4 ? rateIconLarge4 : (syncedDeviceCount <= 16 ? rateIconMedium4 : rateIconSmall4);
		
		} else if (item.rate > 0 && item.rate < DeviceTreeItem.RATE_UPPER_LIMIT) {
		    heartRateIcon = syncedDeviceCount > 0 && syncedDeviceCount <= 4 ? rateIconLarge3 : (syncedDeviceCount <= 16 ? rateIconMedium3 : rateIconSmall3);
		
		} else if (item.rate < DeviceTreeItem.RATE_LOWER_LIMIT) {
		    heartRateIcon = syncedDeviceCount > 0 && syncedDeviceCount <= 4 ? rateIconLarge2 : (syncedDeviceCount <= 16 ? rateIconMedium2 : rateIconSmall2);
		
		} else {
		    heartRateIcon = syncedDeviceCount > 0 && syncedDeviceCount <= 4 ? rateIconLarge1 : (syncedDeviceCount <= 16 ? rateIconMedium1 : rateIconSmall1);
		}
		
		// Battery Icon
		double batteryLevel = item.getBatteryLevel();
		// A level of 1.0 or below, for example 0.5, gives the unknown image. The low and medium
		// limits are then tested in that order, so each band covers the levels above the band
		// before it.
		if (batteryLevel <= 1.0) {
		    batteryLevelIcon = syncedDeviceCount > 0 && syncedDeviceCount <= 4 ? batteryIconLarge4 : (syncedDeviceCount <= 16 ? batteryIconMedium4 : batteryIconSmall4);
		
		} else if (batteryLevel <= DeviceTreeItem.BATTERY_LOW_LIMIT) {
		    batteryLevelIcon = syncedDeviceCount > 0 && syncedDeviceCount <= 4 ? batteryIconLarge3 : (syncedDeviceCount <= 16 ? batteryIconMedium3 : batteryIconSmall3);
		
		} else if (batteryLevel <= DeviceTreeItem.BATTERY_MEDIUM_LIMIT) {
		    batteryLevelIcon = syncedDeviceCount > 0 && syncedDeviceCount <= 4 ? batteryIconLarge2 : (syncedDeviceCount <= 16 ? batteryIconMedium2 : batteryIconSmall2);
		
		} else {
		    batteryLevelIcon = syncedDeviceCount > 0 && syncedDeviceCount <= 4 ? batteryIconLarge1 : (syncedDeviceCount <= 16 ? batteryIconMedium1 : batteryIconSmall1);
		}
		
		// Device Icon
		if (syncedDeviceCount > 0 && syncedDeviceCount <= 4) {
		    // Scaled from the item's own icon on every call: 22 px for up to 16 devices and 16 px
		    // above that.
		    deviceIcon = new ImageIcon(item.getDeviceIcon().getImage().getScaledInstance(22, 22, Image.SCALE_SMOOTH));
		
		} else if (syncedDeviceCount <= 16) {
		    deviceIcon = new ImageIcon(item.getDeviceIcon().getImage().getScaledInstance(22, 22, Image.SCALE_SMOOTH));
		
		} else {
		    deviceIcon = new ImageIcon(item.getDeviceIcon().getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
		}
	}
		
	// Sync Icon
	private void updateSyncIcon(boolean isSynced) {
	    // The green synced image or the grey cross, sized 25/22/18 and 20/17/13 by the same tier
	    // breaks.
	    if (isSynced) {
	    	syncStatusIcon = syncedDeviceCount > 0 && syncedDeviceCount <= 4 ? syncedIcon25 : (syncedDeviceCount <= 16 ? syncedIcon22 : syncedIcon18);
	    } else {
	    	syncStatusIcon = syncedDeviceCount > 0 && syncedDeviceCount <= 4 ? unsyncedIcon20  : (syncedDeviceCount <= 16 ? unsyncedIcon17  : unsyncedIcon13);
	    }
	}

	/**
	 * Sets the sync icon first, then the record icon from recordState. A state other than the four
	 * handled here leaves recordStatusIcon as the previous call set it.
	 */
	private void updateRecordIcon(DeviceTreeItem item) {
		updateSyncIcon(item.isSynced());
		
		// Record Icon
		TreeIcon recordStatus = item.recordState;
		if (recordStatus == TreeIcon.SHIMMER_RECORD_SD_GREY) {
			setRecordIconGrey();
		} else if (recordStatus == TreeIcon.SHIMMER_RECORD_SD_ERROR_RED) {
			setRecordIconRed();
		} else if (recordStatus == TreeIcon.SHIMMER_RECORD_SD_GREEN) {
			setRecordIconGreen();
		} else if (recordStatus == TreeIcon.SHIMMER_RECORD_SD_ERROR_ORANGE) {
			setRecordIconOrange();
		}
	}

	/**
	 * Each setRecordIcon method stores one colour of SD image at the size for the current tier.
	 */
	private void setRecordIconGreen() {
		recordStatusIcon = syncedDeviceCount > 0 && syncedDeviceCount <= 4 ? sdGreenIconLarge : (syncedDeviceCount <= 16 ? sdGreenIconMedium : sdGreenIconSmall);
	}

	private void setRecordIconRed() {
		recordStatusIcon = syncedDeviceCount > 0 && syncedDeviceCount <= 4 ? sdRedIconLarge : (syncedDeviceCount <= 16 ? sdRedIconMedium : sdRedIconSmall);
	}

	private void setRecordIconGrey() {
		recordStatusIcon = syncedDeviceCount > 0 && syncedDeviceCount <= 4 ? sdGreyIconLarge : (syncedDeviceCount <= 16 ? sdGreyIconMedium : sdGreyIconSmall);
	}
	
	private void setRecordIconOrange() {
		recordStatusIcon = syncedDeviceCount > 0 && syncedDeviceCount <= 4 ? sdOrangeIconLarge : (syncedDeviceCount <= 16 ? sdOrangeIconMedium : sdOrangeIconSmall);
	}
	
	/**
	 * Sets the outer border of gridPanel, which must already have been built by rebuildGrid.
	 * gridSpacing is changed here after the GridLayout gaps were already taken from it, so the new
	 * value affects only this border until updateLayoutTier resets it on the next rebuild.
	 */
	public final void updateRootBorder(boolean isMaximised) {
	    if (isMaximised) {
		    if (VisualisationPanel.expanded || VisualisationPanel.sideOpen) {
		        gridSpacing = 15;
		    } else {
		        gridSpacing = 0;
		    }
	    
		    // Counts all nodes, selected or not. With exactly one node, the maximised grid gets a
		    // line border inside its right padding.
		    if (GqHardwarePanel.shimmerNodes.values().size() == 1) {
				gridPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, gridSpacing), BorderFactory.createLineBorder(borderColor, 1)));
		    } else {
				gridPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, gridSpacing));
		    }
		} else if (GqHardwarePanel.shimmerNodes.values().size() == 1) {
			gridPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		} else {
	        gridSpacing = 15;
			gridPanel.setBorder(BorderFactory.createEmptyBorder(gridSpacing, gridSpacing, gridSpacing, gridSpacing));
		}
	}

	/**
	 * Updates one existing cell from the device named by dataSet without rebuilding. It returns
	 * early when the id is null, when no cell was built for it, or when shimmerNodes lacks it.
	 * Icon sizes follow syncedDeviceCount from the last rebuild.
	 */
	public final void refreshDeviceLabels(DataSet dataSet) {    	
	    if (dataSet.getDeviceId() == null) {
	    	return;
	    }
	    	
	    DeviceTreeItem item = GqHardwarePanel.shimmerNodes.get(dataSet.getDeviceId());
	    if (panelsByKey.get(dataSet.getDeviceId()) == null) {
	    	return;
	    }
	    	
	    RowPanelEntry entry = (RowPanelEntry) panelsByKey.get(dataSet.getDeviceId());
	    if (item == null) {
	    	return;
	    }
	
	    JLabel nameLabel = entry.getNameLabel();
	    if (nameLabel != null) {
	    	nameLabel.setText(item.getDisplayName());
	    }
	    
	    JLabel syncLabel = entry.getSyncLabel();
	    if (syncLabel != null) {
		    // The scratch field is read right after the call that sets it, so the label gets the
		    // icon for this item.
		    updateSyncIcon(item.isSynced());
		    syncLabel.setIcon(syncStatusIcon);
		    syncLabel.setToolTipText("Number of Syncs: " + item.syncCount + "");
	        syncLabel.revalidate();
	        syncLabel.repaint();

	    }
	    
	    JLabel recordLabel = entry.getRecordLabel();
	    if (recordLabel != null) {
		    // updateRowIcons is run again before each icon label so that each label reads fields
		    // freshly computed for this item; refreshState runs on every one of these calls.
		    updateRowIcons(item);
		    recordLabel.setIcon(recordStatusIcon);
		    // The record label's tooltip comes from the item's rate descriptor, not from its
		    // record state.
		    recordLabel.setToolTipText(item.rateDescriptor.describe());
	        recordLabel.revalidate();
	        recordLabel.repaint();
	    }
	    
	    JLabel batteryLabel = entry.getBatteryLabel();
	    if (batteryLabel != null) {
		    updateRowIcons(item);
		    batteryLabel.setIcon(batteryLevelIcon);
	        batteryLabel.revalidate();
	        batteryLabel.repaint();
	    }
	    
	    JLabel heartLabel = entry.getHeartLabel();
	    if (heartLabel != null) {
		    updateRowIcons(item);
		    heartLabel.setIcon(heartRateIcon);
	        heartLabel.revalidate();
	        heartLabel.repaint();
	    }
	    
	    // The value texts are replaced straight from the item; no icon work is needed.
	    JLabel gsrLabel= entry.getGsrValueLabel();
	    if (gsrLabel != null) {
	    	gsrLabel.setText(item.getGsrValue());
	    	gsrLabel.revalidate();
	    	gsrLabel.repaint();
	    }
	    
	    JLabel hrLabel= entry.getHrValueLabel();
	    if (hrLabel != null) {	    
	    	hrLabel.setText(item.getHrValue());
	    	hrLabel.revalidate();
	    	hrLabel.repaint();
	    }
	    
	    JLabel deviceLabel = entry.getDeviceLabel();	    	
		if (deviceLabel != null) {
		    updateRowIcons(item);
		    deviceLabel.setIcon(deviceIcon);
		    deviceLabel.revalidate();
		    deviceLabel.repaint();
		} 
		    
	    // Lays out and redraws the whole cell once its labels have changed.
	    JPanel panel = entry.getPanel();
	    if (panel != null) {
	        panel.revalidate();
	        panel.repaint();
	    }
	}
	
	/**
	 * Re-reads display names for the rows of the last rebuild that had a selected device. Rows
	 * with no entry in panelsByKey are skipped, as happens after a rebuild with none selected,
	 * since the map is cleared but sortedRows is kept.
	 */
	public final void refreshTitles() {
	    if (sortedRows != null) {
	        Iterator rowIterator = sortedRows.iterator();

	        while (rowIterator.hasNext()) {
	            DeviceTreeItem item = (DeviceTreeItem) rowIterator.next();
	            RowPanelEntry panelEntry;
	            if ((panelEntry = (RowPanelEntry) panelsByKey.get(item.key)) != null) {
	            	panelEntry.getNameLabel().setText(item.getDisplayName());
	            }
	        }
	    }
	}

}
