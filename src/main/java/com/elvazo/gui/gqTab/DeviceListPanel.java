/*
 * Shows the devices held in GqHardwarePanel.shimmerNodes as a header bar above a scrollable list
 * of fixed-size rows. Each row is a checkbox plus a DeviceTreeRowPanel. The constructor only
 * builds the parts, and nothing appears until refresh() runs. refresh() clears and rebuilds the
 * rows in sort order, records each row's labels in the static rowsByName map by node id, and
 * places the header and list into contentPanel. updateRowDisplay later rewrites those labels in
 * place from incoming DataSets, so it reaches only rows made by the latest refresh. Checkbox
 * changes go through setRowChecked to the controller's plot panels, and updateSelectionCount keeps
 * the count label and select-all box in step.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.driver.DataSet;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.gui.MainWindow;
import com.elvazo.gui.SortHeaderRenderer;
import com.elvazo.treeTable.common.TreeTableUtils;
import com.elvazo.treeTable.display.DeviceTreeItem;
import com.elvazo.treeTable.display.DeviceTreeRowPanel;
import com.elvazo.treeTable.display.SortField;
import com.elvazo.treeTable.display.SortOption;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import org.apache.commons.lang.StringUtils;

public final class DeviceListPanel extends JPanel {

	/**
	 * The grey and orange refresh icons are scaled to 19x19 to fit inside the 30x30 button.
	 * RefreshButtonMouseListener swaps between them on hover, which is why they are
	 * package-visible.
	 */
	final Icon refreshIcon = new ImageIcon(
			ImageResources.resetGreyImage.getScaledInstance(19, 19, Image.SCALE_SMOOTH));
	final Icon refreshHoverIcon = new ImageIcon(
			ImageResources.resetOrangeImage.getScaledInstance(19, 19, Image.SCALE_SMOOTH));
	private final Icon showPeaksGreyIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/show_gsr_peaks_grey.png"))
			.getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
	private final Icon showPeaksOrangeIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/show_gsr_peaks_orange.png"))
			.getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
	private final Icon resetPeaksGreyIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/reset_gsr_peaks_grey.png"))
			.getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
	private final Icon resetPeaksOrangeIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/reset_gsr_peaks_orange.png"))
			.getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
	private static final Icon noShimmerPairedSmallIcon = new ImageIcon(
			new ImageIcon(SortHeaderRenderer.class.getResource("/no_shimmer_paired.png")).getImage().getScaledInstance(107, 45, Image.SCALE_SMOOTH));
	/**
	 * Package-visible so SettingsButtonMouseListener can swap the settings button between grey and
	 * orange on hover.
	 */
	static final Icon settingsGreyIcon = new ImageIcon(
			new ImageIcon(SortHeaderRenderer.class.getResource("/settings grey.png")).getImage().getScaledInstance(19, 19, Image.SCALE_SMOOTH));
	static final Icon settingsOrangeIcon = new ImageIcon(
			new ImageIcon(SortHeaderRenderer.class.getResource("/settings orange.png")).getImage().getScaledInstance(19, 19, Image.SCALE_SMOOTH));

	/**
	 * Sort direction markers that updateSortIcon shows beside the DEVICES text.
	 */
	private static final Icon ascendingIcon = new ImageIcon(new ImageIcon(SortHeaderRenderer.class.getResource("/ascending grey.png")).getImage().getScaledInstance(12, 12, Image.SCALE_SMOOTH));
	private static final Icon descendingIcon = new ImageIcon(
			new ImageIcon(SortHeaderRenderer.class.getResource("/decending grey.png")).getImage().getScaledInstance(12, 12, Image.SCALE_SMOOTH));

	private final Icon noShimmerPairedLargeIcon = new ImageIcon(
			new ImageIcon(getClass().getResource("/no_shimmer_paired.png")).getImage()
					.getScaledInstance(192, 81, Image.SCALE_SMOOTH));


	private JLabel devicesLabel;
	/**
	 * Static, so each new DeviceListPanel replaces this label, and refreshButton below. Every
	 * instance's updateSelectionCount and RefreshButtonMouseListener then write to the
	 * replacements.
	 */
	private static JLabel countLabel;
	JButton settingsButton;
	static JButton refreshButton;

	private static final Color lightBorderColor = Color.lightGray;
	private static final Color headingColor = Color.gray;
	private static final Font deviceHeaderFont = new Font("Calibri", Font.BOLD, 14);

	/**
	 * Holds one entry per displayed row, keyed by node id, in display order. refresh clears and
	 * refills it, and the static updateRowDisplay and setAllChecked read it, so both leave
	 * untouched any node without an entry.
	 */
	private static LinkedHashMap<String, DeviceRow> rowsByName = new LinkedHashMap<>();
	VisualisationPanel controller;
	private JCheckBox selectAllBox;
	private JScrollPane scrollPane;
	private JPanel listPanel;

	private JPanel headerPanel;

	public static boolean showAdvancedColumns = false;
	public static boolean sortAscending = true;
	/**
	 * When true, refresh skips unchecked nodes.
	 */
	public static boolean showSelectedOnly = false;
	public static boolean showDetails = false;
	/**
	 * Only written by updateRowDisplay, which copies GqHardwarePanel.expandedView into it.
	 */
	public static boolean lastDeviceFlag = false;

	/**
	 * Overwritten for every row built, so after refresh it holds the selectable state of the last
	 * row only.
	 */
	boolean rowFlag = false;
	boolean isExpanded = false;

	JPopupMenu popupMenu;
	JMenuItem popupMenuItem;

	/**
	 * Parity counter for sort direction. Starting at 2 (even) gives ascending, and each
	 * toggleSort(true) adds one, so 3 means descending and 4 means ascending again.
	 */
	private int toggleCount = 2;

	/**
	 * Shared sort choice. checkRespondentIdsNumeric may switch it from the integer respondent-id
	 * field to the string one.
	 */
	public static SortOption sortOption = new SortOption(SortField.SHIMMER_NAME);

	private static boolean debugMode = true;
	/** The logger. */
	@SuppressWarnings("unused")
	private static DebugLogger logger = new DebugLogger("PanelGQShimmerGridWithCheckbox", debugMode);

	MainWindow mainWindow;

	private JPanel emptyPanel;
	private JPanel contentPanel;

	/**
	 * Builds the header, the empty-list placeholder and the scroll list, but adds only an empty
	 * contentPanel to this panel. refresh() must therefore run before the header or any devices
	 * show.
	 */
	public DeviceListPanel(MainWindow mainWindow, VisualisationPanel controller) {

		this.mainWindow = mainWindow;
		this.controller = controller;

		selectAllBox = new JCheckBox();
		selectAllBox.setBackground(null);
		selectAllBox.addMouseListener(AppUtils.createHandCursorListener());
		selectAllBox.addActionListener(new SelectAllActionListener(this));

		countLabel = new JLabel("", SwingConstants.CENTER);
		countLabel.setForeground(Color.gray);
		countLabel.setFont(new Font("Calibri", Font.PLAIN, 15));
		countLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));

		refreshButton = new JButton("");
		refreshButton.setToolTipText("Refresh devices in the table");
		refreshButton.setIcon(refreshIcon);
		refreshButton.setPreferredSize(new Dimension(30, 30));
		refreshButton.setBorderPainted(false);
		refreshButton.setContentAreaFilled(false);
		refreshButton.setFocusable(false);
		refreshButton.setBackground(null);
		refreshButton.addMouseListener(AppUtils.createHandCursorListener());
		// A click reaches both listeners. The press handler restores the grey icon and queues a
		// refresh; the action handler then disables the button for the worker's delay and queues
		// another.
		refreshButton.addMouseListener(new RefreshButtonMouseListener(this));
		refreshButton.addActionListener(new RefreshButtonActionListener(this));

		settingsButton = new JButton("");
		settingsButton.setToolTipText("Change table properties");
		settingsButton.setIcon(settingsGreyIcon);
		settingsButton.setBackground(null);
		settingsButton.setBorder(null);
		settingsButton.setFocusable(false);
		settingsButton.setBorderPainted(false);
		settingsButton.setContentAreaFilled(false);
		settingsButton.addMouseListener(AppUtils.createHandCursorListener());
		settingsButton.addMouseListener(new SettingsButtonMouseListener(this));
		settingsButton.addActionListener(new SortPopupListener(this));

		devicesLabel = new JLabel("DEVICES", SwingConstants.CENTER);
		// Called as soon as devicesLabel exists, because updateSortIcon sets its icon. The LEFT
		// text position on the next line puts the arrow to the right of the text.
		updateSortIcon();
		devicesLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		devicesLabel.setBackground(null);
		devicesLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
		devicesLabel.setOpaque(true);
		devicesLabel.setFont(new Font("Calibri", Font.BOLD, 15));
		devicesLabel.setForeground(headingColor);
		devicesLabel.addMouseListener(AppUtils.createHandCursorListener());
		devicesLabel.addMouseListener(new LeftClickListener(this));

		JPanel devicesMainPanel = new JPanel();
		devicesMainPanel.setLayout(new BoxLayout(devicesMainPanel, BoxLayout.X_AXIS));
		devicesMainPanel.setBackground(AppConstants.panelColor);
		// Minimum, preferred and maximum sizes are all 457x40, so the header keeps a fixed size.
		devicesMainPanel.setMinimumSize(new Dimension(457, 40));
		devicesMainPanel.setPreferredSize(new Dimension(457, 40));
		devicesMainPanel.setMaximumSize(new Dimension(457, 40));
		// Draws a 2-pixel light border on the top, left and right with no bottom edge, so the
		// header joins the scroll pane below, whose own border has a 1-pixel top. The inner empty
		// border adds a 5-pixel left inset.
		devicesMainPanel.setBorder(
				BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0),
						BorderFactory.createMatteBorder(2, 2, 0, 2, lightBorderColor)), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
		devicesMainPanel.add(selectAllBox);
		devicesMainPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		devicesMainPanel.add(devicesLabel);
		devicesMainPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		devicesMainPanel.add(countLabel);
		devicesMainPanel.add(refreshButton);
		devicesMainPanel.add(Box.createHorizontalGlue());
		devicesMainPanel.add(settingsButton);
		devicesMainPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		devicesMainPanel.revalidate();
		devicesMainPanel.repaint();

		// Kept as a field so refresh can add it back after clearing contentPanel.
		this.headerPanel = devicesMainPanel;

		JPanel noShimmersPanel = new JPanel(new BorderLayout());
		noShimmersPanel.setBackground(null);
		JLabel label = AppUtils.createHeaderLabel("No Shimmers Paired!", noShimmerPairedSmallIcon);
		noShimmersPanel.add(label);

		// Put into listPanel in place of rows when there are no nodes.
		this.emptyPanel = noShimmersPanel;

		listPanel = new JPanel();
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
		listPanel.setBackground(null);

		scrollPane = new JScrollPane(listPanel);
		// Rows are fixed at 600 pixels wide, so with horizontal scrolling off, any part past the
		// viewport edge is clipped.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		scrollPane.getViewport().setBackground(Color.white);
		scrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), BorderFactory.createMatteBorder(1, 2, 2, 2, lightBorderColor)));

		scrollPane.setPreferredSize(new Dimension(330, 200));

		setLayout(new BorderLayout());
		setBackground(null);

		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBackground(null);
		add(contentPanel, BorderLayout.CENTER);

	}

	/**
	 * Refresh.
	 */
	public final void refresh() {

		// The scroll position is read before the list is emptied and set back afterwards, so
		// rebuilding does not jump the view.
		int scroll = TreeTableUtils.getVerticalScrollValue(scrollPane);

		// Rows are rebuilt from scratch each time, and the old DeviceRow entries and panels are
		// discarded.
		rowsByName.clear();
		listPanel.removeAll();

		int nodeCount = GqHardwarePanel.shimmerNodes.size();

		if (nodeCount == 0) {
			listPanel.add(emptyPanel);
		} else {

			// Copies the node values so sorting reorders only this list, not the shared map.
			List<DeviceTreeItem> sortedNodes = new ArrayList<>();
			sortedNodes.addAll(GqHardwarePanel.shimmerNodes.values());

			// Sorting is skipped only when the integer respondent-id field is chosen and some id
			// fails the check. The check has then switched sortOption to the string field, so this
			// pass keeps map order and the next refresh sorts by string. Example: ids "12" and
			// "7a" give one error dialog and an unsorted list.
			boolean respondentIdsNumeric = sortOption.sortField == SortField.RESPONDENT_ID_INTEGER ? true : false;

			if (!respondentIdsNumeric || checkRespondentIdsNumeric(SortField.RESPONDENT_ID_INTEGER.toString())) {
				GqHardwarePanel.sortRowsBy(sortedNodes, sortAscending, sortOption);
			}
			for (DeviceTreeItem node : sortedNodes) {

				// Filtered nodes get no checkbox, row or rowsByName entry, so updateRowDisplay and
				// setAllChecked also skip them.
				if (showSelectedOnly) {
					if (showSelectedOnly && node.checked) {
					} else {
						continue;
					}
				}

				JPanel target = listPanel;
				String shimmerName = node.id;

				JCheckBox checkbox = new JCheckBox();
				// The node id becomes the component name of both the checkbox and the row panel
				// below. DeviceRowRightClickListener reads the row panel's name to find the
				// device.
				checkbox.setName(shimmerName);
				checkbox.setBackground(null);
				checkbox.setSelected(node.checked);
				checkbox.addMouseListener(AppUtils.createHandCursorListener());
				checkbox.addActionListener(new SelectCheckBoxListener(this));

				DeviceTreeRowPanel row = new DeviceTreeRowPanel(node);
				// The size is fixed at 600x40 on all three bounds, so BoxLayout stacks rows at
				// equal height.
				row.setPreferredSize(new Dimension(600, 40));
				row.setMinimumSize(new Dimension(600, 40));
				row.setMaximumSize(new Dimension(600, 40));
				row.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

				JLabel nameLabel = row.getNameLabel();

				JLabel connectionLabel = row.getConnectionLabel();
				JLabel statusLabel = row.getStatusLabel();
				JLabel samplingLabel = row.getSamplingLabel();
				// Sampling and rate texts start blank, and updateRowDisplay fills them from the
				// next DataSet for this device.
				samplingLabel.setText("");
				JLabel rateLabel = row.getRateLabel();
				rateLabel.setText("");
				JLabel batteryLabel = row.getBatteryLabel();
				JLabel sdLabel = row.getSdLabel();
				JLabel timeLabel = row.getOffsetLabel();
				JLabel spanLabel = row.getSpanLabel();
				JLabel syncLabel = row.getSyncLabel();

				rowFlag = row.isSelectable();

				// Keeping the row's label references here lets updateRowDisplay change them in
				// place without another refresh.
				DeviceRow deviceRow = new DeviceRow(this, checkbox, nameLabel, connectionLabel, statusLabel, samplingLabel,
						rateLabel, batteryLabel, sdLabel, timeLabel, spanLabel, syncLabel);
				rowsByName.put(shimmerName, deviceRow);


				JPanel rowPanel = new JPanel();
				rowPanel.setName(shimmerName);
				rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));
				rowPanel.setBackground(null);
				rowPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, lightBorderColor));
				rowPanel.add(Box.createRigidArea(new Dimension(5, 0)));
				rowPanel.add(checkbox);
				rowPanel.add(row);
				// The listener sits on the wrapper panel, whose name carries the node id.
				rowPanel.addMouseListener(new DeviceRowRightClickListener(this));

				target.add(rowPanel);
			}
		}

		scrollPane.getVerticalScrollBar().setValue(scroll);
		scrollPane.getVerticalScrollBar().revalidate();
		scrollPane.getVerticalScrollBar().repaint();

		// The count and select-all state are recomputed from the map after every rebuild.
		updateSelectionCount();

		// With no nodes, the select-all box and both header buttons are disabled.
		boolean hasDevices = GqHardwarePanel.shimmerNodes.size() > 0;
		selectAllBox.setEnabled(hasDevices);
		refreshButton.setEnabled(hasDevices);
		settingsButton.setEnabled(hasDevices);

		// On every refresh, contentPanel is emptied and refilled with the header on top and the
		// list in the centre.
		contentPanel.removeAll();

		if (nodeCount >= 0) {
			contentPanel.add(headerPanel, BorderLayout.NORTH);
		}
		contentPanel.add(scrollPane, BorderLayout.CENTER);

		contentPanel.revalidate();
		contentPanel.repaint();

	}

	/**
	 * Show row popup.
	 *
	 * @param shimmerName the shimmer name
	 * @param e the mouse event that triggered the popup
	 */
	public static void showRowPopup(String shimmerName, MouseEvent e) {

		// The point is relative to the pressed component, which is also the popup's invoker, so
		// the menu opens at the cursor.
		Point mousePt = e.getPoint();
		DeviceTreeItem device = GqHardwarePanel.shimmerNodes.get(shimmerName);

		if (device != null) {

			// Looks up the live device by the node's id and casts it to Ieee802154Device. No popup
			// is shown for an unknown name or an unavailable device.
			Ieee802154Device shimmer = (Ieee802154Device) MainWindow.getDeviceByName(device.id);
			if (!shimmer.isUnavailable()) {
				JPopupMenu menu = new JPopupMenu();

				for (String item : GqHardwarePanel.shimmerMenuItems) {

					// Only the LED toggle entry gets a state suffix, and only for devices that
					// support it: a check mark when ledOn is set, otherwise "x". Each item gets a
					// MenuItemListener bound to this device name.
					if (item.equals("Toggle Shimmer LED") && shimmer.hasLedToggle()) {
						item += shimmer.ledOn ? " \u2713" : "  x";
					}

					JMenuItem menuItem = new JMenuItem(item);
					menuItem.addMouseListener(new MenuItemListener(shimmerName));

					menu.add(menuItem);
				}
				menu.show(e.getComponent(), mousePt.x, mousePt.y);
			}
		}
	}

	/**
	 * Picks the arrow from sortAscending and repaints the label; callers change sortAscending
	 * first.
	 */
	private void updateSortIcon() {
		if (sortAscending) {
			devicesLabel.setIcon(ascendingIcon);
		} else {
			devicesLabel.setIcon(descendingIcon);
		}
		devicesLabel.revalidate();
		devicesLabel.repaint();
	}

	/**
	 * Sets the node's state first. It then redraws the node's plot in the per-device panel when
	 * that panel exists. Finally it adds or removes the node in the per-signal panel according to
	 * item.checked as read after the update.
	 */
	void setRowChecked(DeviceTreeItem item, boolean checked) {
		item.setSelected(checked);

		if (controller.onePlotPerShimmerPanel != null) {
			controller.onePlotPerShimmerPanel.refreshPlot(item.deviceName, item.checked);
		}

		if (item.checked) {
			controller.onePlotPerSignalPanel.selectShimmer(item.id);
		} else {
			controller.onePlotPerSignalPanel.removeShimmer(item.id);
		}
	}

	/**
	 * Changes only the visible checkboxes. JCheckBox.setSelected fires no ActionEvent, so
	 * SelectCheckBoxListener is not called and node states stay as they were.
	 */
	static void setAllChecked(boolean checked) {
		for (DeviceRow r : rowsByName.values()) {
			r.getCheckBox().setSelected(checked);
		}
	}

	/**
	 * Counts over every node in the map, including those hidden by showSelectedOnly. Example: 3
	 * nodes with 2 checked give "(2/3)", an unticked select-all box and baseline enabled. 0 nodes
	 * give "(0/0)", an unticked box and baseline disabled.
	 */
	final void updateSelectionCount() {

		int selected = 0;
		boolean checkedAny = false;
		boolean checkedAll = true;

		for (DeviceTreeItem device : GqHardwarePanel.shimmerNodes.values()) {
			if (!device.checked) {
				checkedAll = false;
			} else {
				checkedAny = true;
				selected++;
			}
		}

		// Without this, an empty map would leave checkedAll at its initial true.
		if (GqHardwarePanel.shimmerNodes.size() <= 0) {
			checkedAll = false;
		}

		String shimmerCountText = "(" + selected + "/" + GqHardwarePanel.shimmerNodes.size() + ")";
		countLabel.setText(shimmerCountText);
		selectAllBox.setSelected(checkedAll);

		controller.setBaselineEnabled(checkedAny);

	}

	/**
	 * Toggle sort.
	 *
	 * @param change the change
	 */
	public final void toggleSort(boolean change) {

		// With change false the counter is kept, so the current direction is re-applied and the
		// rows are refreshed without flipping.
		if (change) {
			toggleCount++;
		}
		if (toggleCount % 2 == 0) {
			sortAscending = true;
		} else {
			sortAscending = false;
		}

		updateSortIcon();
		// Settings are synced before the refresh is queued. The new direction takes effect when
		// refresh re-sorts.
		controller.syncShimmerSettings();
		controller.refreshLater();

	}

	/**
	 * Checks only when given the integer respondent-id field's name, and otherwise returns true.
	 * It stops at the first bad id, switches sortOption to the string field and shows a modal
	 * error with no parent.
	 */
	private static boolean checkRespondentIdsNumeric(String idString) {

		boolean respondentIdsNumeric = true;
		if (idString.equals(SortField.RESPONDENT_ID_INTEGER.toString())) {

			for (DeviceTreeItem device : GqHardwarePanel.shimmerNodes.values()) {

				String respondentID = device.respondentId;

				// StringUtils.isNumeric is false for null, which short-circuits before isEmpty. It
				// is true for an empty string, which isEmpty catches. Signs and decimal points
				// fail, so "-5" or "1.5" count as non-numeric.
				if (!StringUtils.isNumeric(respondentID) || respondentID.isEmpty()) {
					sortOption.sortField = SortField.RESPONDENT_ID_STRING;
					JOptionPane.showMessageDialog(null, "The selected sort option '"
							+ SortField.RESPONDENT_ID_STRING.toString() + "' is not compatible!\n\n" + "All respondent IDs are not Integers, sorting by String instead.", "Error", JOptionPane.ERROR_MESSAGE);
					respondentIdsNumeric = false;
					break;
				}
			}

		}

		return respondentIdsNumeric;
	}

	/**
	 * Update row display.
	 *
	 * @param dataSet the data set
	 */
	public static void updateRowDisplay(DataSet dataSet) {

		// Does nothing unless the data set has a device id and that id has both a node and a row
		// from the latest refresh. Every label is null-checked and skipped when absent.
		if (dataSet.getDeviceId() != null) {
			DeviceTreeItem newNode = GqHardwarePanel.shimmerNodes.get(dataSet.getDeviceId());
			DeviceRow row = null;

			if (rowsByName.get(dataSet.getDeviceId()) != null) {
				row = rowsByName.get(dataSet.getDeviceId());
				if ((newNode != null) && (row != null)) {

					JLabel nameLbl = row.getNameLabel();
					if (nameLbl != null) {
						nameLbl.setText(newNode.deviceName);
						nameLbl.setIcon(newNode.getConnectionIcon());
					}

					JLabel batteryLabel = row.getBatteryLabel();

					if (batteryLabel != null) {
						batteryLabel.setIcon(newNode.getBatteryIcon());
						batteryLabel.setToolTipText(newNode.getBatteryTooltip());
					}

					JLabel sdLabel = row.getSdLabel();

					if (sdLabel != null) {

						sdLabel.setIcon(newNode.getSdIcon());
						sdLabel.setToolTipText(newNode.getSdTooltip());
					}
					JLabel samplingLabel = row.getSamplingLabel();
					if (samplingLabel != null) {
						samplingLabel.setText(newNode.getSamplingText());
						samplingLabel.revalidate();
						samplingLabel.repaint();
					}

					JLabel syncRateLabel = row.getRateLabel();
					if (syncRateLabel != null) {
						syncRateLabel.setText(newNode.getSyncText());

						// Mirrors expandedView into the static flag only when the two differ.
						if (lastDeviceFlag != GqHardwarePanel.expandedView) {
							lastDeviceFlag = GqHardwarePanel.expandedView;
						}

					}

					JLabel timeLabel = row.getOffsetLabel();
					if (timeLabel != null) {
						timeLabel.setText(newNode.getTimeText());
					}

					JLabel sessionLabel = row.getSessionLabel();
					if (sessionLabel != null) {
						sessionLabel.setText(newNode.getSessionText());
					}

					JLabel statusLabel = row.getStatusLabel();
					if (statusLabel != null) {
						statusLabel.setIcon(newNode.getStatusIcon());
						statusLabel.setToolTipText(newNode.status.getText());
					}

					JLabel syncLabel = row.getSyncLabel();
					if (syncLabel != null) {
						// The sync icon comes straight from the node field, and the tooltip shows
						// its syncCount.
						syncLabel.setIcon(newNode.syncIcon);
						syncLabel.setToolTipText("Number of Syncs: " + newNode.syncCount);
					}

					JLabel spanLabel = row.getSpanLabel();
					if (spanLabel != null) {
						spanLabel.setIcon(newNode.getSpanIcon());
					}

					// Revalidated and repainted once after all labels change, so the new texts and
					// icons lay out together.
					JPanel rowDisplayPanel = row.getRowPanel();

					if (rowDisplayPanel != null) {
						rowDisplayPanel.revalidate();
						rowDisplayPanel.repaint();
					}
				}
			}
		}
	}
}
