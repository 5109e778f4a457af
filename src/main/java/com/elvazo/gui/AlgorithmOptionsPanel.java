/*
 * Builds a panel of algorithm options and offers static helpers that other code calls without a
 * panel reference. The constructor fills the shared baselineButtons map from
 * PlotFrame.baselineOptions. It then stacks a header, the baseline window radio row, the GSR or
 * GSR & HRV source choice and the lead-off checkbox. The component names it gives the buttons and
 * the checkbox match the keys that populateSettingsMap and populateDefaultSettings write for
 * MainWindow's SettingEntry objects. The source buttons and the baseline map are static, so the
 * static helpers act on the most recently built panel. The button-reading helpers need a panel
 * built first; getBaselineWindowSize instead falls back to PlotPopupMenu.baselineWindow.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.plot.PlotFrame;
import com.elvazo.settings.SettingEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public final class AlgorithmOptionsPanel extends JPanel {
	/**
	 * Starting visibility of each label-and-field detail row built in the constructor; false keeps
	 * them hidden.
	 */
	private boolean					detailsVisible			= false;
	/**
	 * One font instance shared by the section labels and the lead-off checkbox.
	 */
	private static final Font		labelFont				= new Font("Calibri", Font.PLAIN, 12);
	/**
	 * Locale number format with at least two decimals. PercentFormatter uses it for the text being
	 * edited, so 0.02 edits as 2.00, with the locale's decimal separator.
	 */
	private NumberFormat			numberFormat;
	/**
	 * Locale percent format, also with at least two decimals, used when a field is not being
	 * edited, so 0.02 shows as 2.00%.
	 */
	private NumberFormat			percentFormat;
	/**
	 * One edit-time formatter instance serves all three detection-factor fields.
	 */
	private PercentFormatter		percentFormatter;
	/**
	 * Static so the static select methods and isGsrAndHrvSelected can reach it. It is assigned
	 * only in the constructor, so those methods need a panel built first, and each new panel
	 * replaces the button.
	 */
	static JRadioButton				useGsrAndHrvButton;
	static JRadioButton				useGsrOnlyButton;
	/**
	 * Static, insertion-ordered map from baseline option text to its radio button. Its order sets
	 * the order of the button row and of the scan in getBaselineWindowSize. Building another panel
	 * puts new buttons under the same keys, replacing the old ones.
	 */
	public static LinkedHashMap		baselineButtons			= new LinkedHashMap();
	/**
	 * Package-visible; its component name matches the cbxDcLeadOffDetection settings key.
	 */
	JCheckBox						leadOffCheckBox;

	static {
		final String[] sliderNames = {"lblGSRHighTrendDetectionFactor", "lblGSRModTrendDetectionFactor",
				"lblGSRInflectionPoint"};
		final String[] lblSliders = {"<html>GSR High Trend" + "&nbsp;" + "&nbsp;" + "&nbsp;" + "&nbsp;" + "&nbsp;"
				+ "&nbsp;" + "<br>Detection Factor</html>", "<html>GSR Moderate Trend<br>Detection Factor</html>",
				"<html>GSR Inflection Point</html>"};
		final String[] textFields2 = {"txtGSRHighTrendDetectionFactor", "txtGSRModTrendDetectionFactor",
				"txtGSRInflectionPoint"};
		final String[] slider2Panel = {"pnlGSRHighTrendDetectionFactor", "pnlGSRModTrendDetectionFactor",
				"pnlGSRInflectionPoint"};
	}

	public AlgorithmOptionsPanel() {
		// BorderLayout lets the options stack sit in North at its preferred height while an empty
		// label fills Center.
		super(new BorderLayout());

		// Runs before layout so that the loop further down finds one button per option, in
		// PlotFrame.baselineOptions order.
		for (int i = 0; i < PlotFrame.baselineOptions.length; i++) {
			baselineButtons.put(PlotFrame.baselineOptions[i], new JRadioButton());
		}

		// A null background makes Swing use the parent's colour. The same call on each child panel
		// and label keeps the whole section on the container's background.
		setBackground(null);
		// Padding of 5 pixels at top, bottom and right, and 10 pixels at the left.
		setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
		this.numberFormat = NumberFormat.getNumberInstance();
		this.numberFormat.setMinimumFractionDigits(2);
		this.percentFormat = NumberFormat.getPercentInstance();
		this.percentFormat.setMinimumFractionDigits(2);
		// Edit formatter that shows numberFormat text and scales by 100 in both directions.
		this.percentFormatter = new PercentFormatter(this, this.numberFormat);
		// The bounds are checked against the typed percentage before PercentFormatter divides it
		// by 100, so a typed value must lie from 0 to 100.
		this.percentFormatter.setMinimum(Double.valueOf(0.00));
		this.percentFormatter.setMaximum(Double.valueOf(100.00));

		JLabel algorithmHeader = new JLabel("Choose default algorithm options: ", SwingConstants.LEFT);
		algorithmHeader.setForeground(Color.gray);
		JPanel algorithmHeaderPanel = new JPanel();
		{
			algorithmHeaderPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			algorithmHeaderPanel.setBackground(null);
			algorithmHeaderPanel.add(algorithmHeader);
		}

		useGsrAndHrvButton = new JRadioButton("GSR & HRV");
		useGsrAndHrvButton.setName("rbtnUseGSRAndHRVAlgorithm");
		AppUtils.styleRadioButton(useGsrAndHrvButton);

		// The default source is GSR & HRV. setSelected fires no ActionEvent, and the listener is
		// attached only afterwards, so construction never calls selectGsrAndHrv or touches
		// Ieee802154Device.
		useGsrAndHrvButton.setSelected(true);
		useGsrAndHrvButton.addActionListener(new UseGsrAndHrvListener(this));
		useGsrOnlyButton = new JRadioButton("GSR");
		useGsrOnlyButton.setName("rbtnUseGSRAlgorithmOnly");
		AppUtils.styleRadioButton(useGsrOnlyButton);

		useGsrOnlyButton.addActionListener(new UseGsrOnlyListener(this));

		// The group keeps the two source buttons mutually exclusive, so selecting one deselects
		// the other.
		ButtonGroup algorithmSourceGroup = new ButtonGroup();
		algorithmSourceGroup.add(useGsrAndHrvButton);
		algorithmSourceGroup.add(useGsrOnlyButton);

		JLabel selectSourceLabel = new JLabel("Select algorithm source", SwingConstants.LEFT);
		// A one-pixel gray bottom matte border underlines the header text.
		selectSourceLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
		selectSourceLabel.setFont(labelFont);
		selectSourceLabel.setBackground(null);
		selectSourceLabel.setForeground(Color.gray);
		JPanel sourceHeaderPanel = new JPanel();
		{
			sourceHeaderPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			sourceHeaderPanel.setBackground(null);
			sourceHeaderPanel.add(selectSourceLabel);
		}

		JPanel algorithmSelectionPanel = new JPanel();
		{
			algorithmSelectionPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			algorithmSelectionPanel.setBackground(null);
			algorithmSelectionPanel.add(useGsrAndHrvButton);
			algorithmSelectionPanel.add(useGsrOnlyButton);
		}

		JLabel lblGsrWindowSize = new JLabel("GSR Window Size (s): ", SwingConstants.LEFT);
		lblGsrWindowSize.setFont(labelFont);
		lblGsrWindowSize.setBackground(null);
		lblGsrWindowSize.setForeground(Color.gray);

		JTextField textFieldGSRWin = new JTextField("5");
		textFieldGSRWin.getHeight();
		textFieldGSRWin.setPreferredSize(new Dimension(75, 20));
		textFieldGSRWin.setMaximumSize(new Dimension(75, 20));
		textFieldGSRWin.setBackground(null);
		textFieldGSRWin.setForeground(Color.gray);
		// Installed after the "5" text is set, so that starting text never passes through the
		// filter.
		limitInputToNumeric(textFieldGSRWin, 1);

		JPanel pnlGSRWin = new JPanel();
		{
			pnlGSRWin.setLayout(new FlowLayout(FlowLayout.LEFT));
			pnlGSRWin.setBackground(null);
			pnlGSRWin.add(lblGsrWindowSize);
			pnlGSRWin.add(Box.createHorizontalStrut(30));
			pnlGSRWin.add(textFieldGSRWin);
			// Hidden at first, because detailsVisible is false.
			pnlGSRWin.setVisible(detailsVisible);
		}
		JLabel lblHrvWindowSize = new JLabel("HRV Window Size (s): ", SwingConstants.LEFT);
		lblHrvWindowSize.setFont(labelFont);
		lblHrvWindowSize.setBackground(null);
		lblHrvWindowSize.setForeground(Color.gray);
		JTextField textFieldHRVWin = new JTextField("3");
		textFieldHRVWin.setPreferredSize(new Dimension(75, 20));
		textFieldHRVWin.setMaximumSize(new Dimension(75, 20));
		textFieldHRVWin.setBackground(null);
		textFieldHRVWin.setForeground(Color.gray);
		limitInputToNumeric(textFieldHRVWin, 1);

		JPanel pnlHrvWindowSize = new JPanel();
		{
			pnlHrvWindowSize.setLayout(new FlowLayout(FlowLayout.LEFT));
			pnlHrvWindowSize.setBackground(null);
			pnlHrvWindowSize.add(lblHrvWindowSize);
			pnlHrvWindowSize.add(Box.createHorizontalStrut(30));
			pnlHrvWindowSize.add(textFieldHRVWin);
			pnlHrvWindowSize.setVisible(detailsVisible);
		}
		JLabel lblGSRHighTrendDetectionFactor = new JLabel("<html>GSR High Trend" + "&nbsp;" + "&nbsp;" + "&nbsp;"
				+ "&nbsp;" + "&nbsp;" + "&nbsp;" + "<br>Detection Factor</html>", SwingConstants.LEFT);
		lblGSRHighTrendDetectionFactor.setFont(labelFont);
		lblGSRHighTrendDetectionFactor.setBackground(null);
		lblGSRHighTrendDetectionFactor.setForeground(Color.gray);
		// Factory order is default, display, edit. The first two use the percent format, so an
		// unfocused field shows 0.02 as 2.00%. While focused, the edit formatter shows 2.00 and
		// turns a typed 3 into 0.03.
		JFormattedTextField txtGSRHighTrendDetectionFactor = new JFormattedTextField(
				new DefaultFormatterFactory(new NumberFormatter(this.percentFormat),
						new NumberFormatter(this.percentFormat), this.percentFormatter));
		txtGSRHighTrendDetectionFactor.setValue(0.02);
		txtGSRHighTrendDetectionFactor.setPreferredSize(new Dimension(75, 20));
		txtGSRHighTrendDetectionFactor.setMaximumSize(new Dimension(75, 20));
		txtGSRHighTrendDetectionFactor.setBackground(null);
		txtGSRHighTrendDetectionFactor.setForeground(Color.gray);

		JPanel pnlGSRHighTrendDetectionFactor = new JPanel();
		{
			pnlGSRHighTrendDetectionFactor.setLayout(new FlowLayout(FlowLayout.LEFT));
			pnlGSRHighTrendDetectionFactor.setBackground(null);
			pnlGSRHighTrendDetectionFactor.add(lblGSRHighTrendDetectionFactor);
			pnlGSRHighTrendDetectionFactor.add(Box.createHorizontalStrut(30));
			pnlGSRHighTrendDetectionFactor.add(txtGSRHighTrendDetectionFactor);
			pnlGSRHighTrendDetectionFactor.setVisible(detailsVisible);
		}
		JLabel lblGSRModTrendDetectionFactor = new JLabel("<html>GSR Moderate Trend<br>Detection Factor</html>", SwingConstants.LEFT);
		lblGSRModTrendDetectionFactor.setFont(labelFont);
		lblGSRModTrendDetectionFactor.setBackground(null);
		lblGSRModTrendDetectionFactor.setForeground(Color.gray);
		JFormattedTextField txtGSRModTrendDetectionFactor = new JFormattedTextField(
				new DefaultFormatterFactory(new NumberFormatter(this.percentFormat),
						new NumberFormatter(this.percentFormat), this.percentFormatter));
		txtGSRModTrendDetectionFactor.setValue(0.00);
		txtGSRModTrendDetectionFactor.setPreferredSize(new Dimension(75, 20));
		txtGSRModTrendDetectionFactor.setMaximumSize(new Dimension(75, 20));
		txtGSRModTrendDetectionFactor.setBackground(null);
		txtGSRModTrendDetectionFactor.setForeground(Color.gray);

		JPanel pnlGSRModTrendDetectionFactor = new JPanel();
		{
			pnlGSRModTrendDetectionFactor.setLayout(new FlowLayout(FlowLayout.LEFT));
			pnlGSRModTrendDetectionFactor.setBackground(null);
			pnlGSRModTrendDetectionFactor.add(lblGSRModTrendDetectionFactor);
			pnlGSRModTrendDetectionFactor.add(Box.createHorizontalStrut(20));
			pnlGSRModTrendDetectionFactor.add(txtGSRModTrendDetectionFactor);
			pnlGSRModTrendDetectionFactor.setVisible(detailsVisible);
		}
		JLabel lblGSRInflectionPoint = new JLabel("<html>GSR Inflection Point</html>", SwingConstants.LEFT);
		lblGSRInflectionPoint.setFont(labelFont);
		lblGSRInflectionPoint.setBackground(null);
		lblGSRInflectionPoint.setForeground(Color.gray);
		JFormattedTextField txtGSRInflectionPoint = new JFormattedTextField(
				new DefaultFormatterFactory(new NumberFormatter(this.percentFormat),
						new NumberFormatter(this.percentFormat), this.percentFormatter));
		txtGSRInflectionPoint.setValue(0.01);
		txtGSRInflectionPoint.setPreferredSize(new Dimension(75, 20));
		txtGSRInflectionPoint.setMaximumSize(new Dimension(75, 20));
		txtGSRInflectionPoint.setBackground(null);
		txtGSRInflectionPoint.setForeground(Color.gray);

		JPanel pnlGSRInflectionPoint = new JPanel();
		{
			pnlGSRInflectionPoint.setLayout(new FlowLayout(FlowLayout.LEFT));
			pnlGSRInflectionPoint.setBackground(null);
			pnlGSRInflectionPoint.add(lblGSRInflectionPoint);
			pnlGSRInflectionPoint.add(Box.createHorizontalStrut(23));
			pnlGSRInflectionPoint.add(txtGSRInflectionPoint);
			pnlGSRInflectionPoint.setVisible(detailsVisible);
		}

		JPanel algorithmPanel = new JPanel();
		{
			algorithmPanel.setBackground(null);
			// The sections stack top to bottom.
			algorithmPanel.setLayout(new BoxLayout(algorithmPanel, BoxLayout.Y_AXIS));
			algorithmPanel.add(algorithmHeaderPanel);
			// 12-pixel fixed gap under the header. Rigid areas set the vertical spacing between
			// the stacked sections.
			algorithmPanel.add(Box.createRigidArea(new Dimension(0, 12)));
		}

		JLabel baselineTimeHeader = new JLabel("Set GSR baseline window (seconds)", SwingConstants.LEFT);
		baselineTimeHeader.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
		baselineTimeHeader.setFont(labelFont);
		baselineTimeHeader.setBackground(null);
		baselineTimeHeader.setForeground(Color.gray);
		JPanel baselineTimeHeaderPanel = new JPanel();
		{
			baselineTimeHeaderPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			baselineTimeHeaderPanel.setBackground(null);
			baselineTimeHeaderPanel.add(baselineTimeHeader);
		}
		JPanel baseLineTimePanel = new JPanel();
		{
			// Five-pixel horizontal gaps between the buttons and no vertical gap.
			baseLineTimePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
			baseLineTimePanel.setBackground(null);
			// A local group is enough, because ButtonGroup.add records the group in each button's
			// model.
			ButtonGroup baseline = new ButtonGroup();

			// Walks the map in option order. Each button is selected before it joins the group,
			// and ButtonGroup.add deselects a selected button when the group already has a
			// selection. As a result, only the first option ends up selected.
			for (Iterator iterator = baselineButtons.keySet().iterator(); iterator.hasNext();) {
				Object key = iterator.next();
				JRadioButton radioButton = (JRadioButton) baselineButtons.get(key);
				radioButton.setText((String) key);
				// The name matches the rbtnGSRbaseline_ keys built in populateSettingsMap and
				// populateDefaultSettings.
				radioButton.setName("rbtnGSRbaseline_" + key);
				radioButton.setSelected(true);
				AppUtils.styleRadioButton(radioButton);
				// Set after styleRadioButton, so this 15-pixel right padding replaces any border
				// that call set.
				radioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 15));
				radioButton.addActionListener(new BaselineActionListener(this));
				baseLineTimePanel.add(radioButton);
				baseline.add(radioButton);
			}
		}
		JPanel baselineSettingsPanel = new JPanel();
		{
			baselineSettingsPanel.setBackground(null);
			baselineSettingsPanel.setLayout(new BoxLayout(baselineSettingsPanel, BoxLayout.Y_AXIS));
			baselineSettingsPanel.add(baselineTimeHeaderPanel);
			baselineSettingsPanel.add(Box.createRigidArea(new Dimension(0, 10)));
			baselineSettingsPanel.add(baseLineTimePanel);
		}

		// Sections are appended in display order (baseline, source choice, then lead-off), each
		// followed by a fixed gap.
		algorithmPanel.add(baselineSettingsPanel);
		algorithmPanel.add(Box.createRigidArea(new Dimension(0, 15)));
		algorithmPanel.add(sourceHeaderPanel);
		algorithmPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		algorithmPanel.add(algorithmSelectionPanel);
		algorithmPanel.add(Box.createRigidArea(new Dimension(0, 15)));

		JLabel leadOffHeaderLabel = new JLabel("Lead-Off Detection", SwingConstants.LEFT);
		leadOffHeaderLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
		leadOffHeaderLabel.setFont(labelFont);
		leadOffHeaderLabel.setBackground(null);
		leadOffHeaderLabel.setForeground(Color.gray);

		leadOffCheckBox = new JCheckBox("Use -1 for heart-rate value if both ECG leads are disconnected");
		// Matches the settings key used for this option in populateSettingsMap and
		// populateDefaultSettings.
		leadOffCheckBox.setName("cbxDcLeadOffDetection");
		leadOffCheckBox.setFont(labelFont);
		leadOffCheckBox.setBackground(null);
		leadOffCheckBox.setForeground(Color.GRAY);
		// Not focusable, so clicking it leaves keyboard focus where it was.
		leadOffCheckBox.setFocusable(false);
		leadOffCheckBox.addItemListener(new LeadOffItemListener(this));

		JPanel leadOffSection = new JPanel();
		{
			leadOffSection.setLayout(new BoxLayout(leadOffSection, BoxLayout.Y_AXIS));
			leadOffSection.setBackground(null);

			leadOffSection.add(leadOffHeaderLabel);
			leadOffSection.add(Box.createVerticalStrut(5));
			leadOffSection.add(leadOffCheckBox);
		}
		JPanel leadOffPanel = new JPanel();
		{
			leadOffPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			leadOffPanel.setBackground(null);
			leadOffPanel.add(leadOffSection);
		}
		algorithmPanel.add(leadOffPanel);

		boolean advancedAlgorithmOptionsVisible = detailsVisible;

		// North gets the stack's preferred height, and the empty Center label absorbs the extra
		// space, so the stack stays packed at the top.
		this.add(algorithmPanel, "North");
		this.add(new JLabel(""), "Center");
	}

	/**
	 * Selects the combined source in three places: this panel's button, the settings dialog's plot
	 * radio and the device-level HRV flag. setSelected fires no action events, so calling this
	 * from UseGsrAndHrvListener does not re-enter it.
	 */
	public static void selectGsrAndHrv() {
		useGsrAndHrvButton.setSelected(true);
		ApplicationSettingsDialog.plotGsrAndHrRadio.setSelected(true);
		Ieee802154Device.setHrvAlgorithmEnabled(true);
	}

	/**
	 * Mirror of selectGsrAndHrv: it selects GSR only in both radio sets and turns the HRV
	 * algorithm off.
	 */
	public static void selectGsrOnly() {
		useGsrOnlyButton.setSelected(true);
		ApplicationSettingsDialog.plotGsrOnlyRadio.setSelected(true);
		Ieee802154Device.setHrvAlgorithmEnabled(false);
	}

	/**
	 * Reads the static button, so it needs a constructed panel; the result reflects the latest
	 * click or select call.
	 */
	public static boolean isGsrAndHrvSelected() {
		return useGsrAndHrvButton.isSelected();
	}

	/**
	 * Returns the label of the first selected baseline button, in option order, parsed as an int.
	 * A label that is not a whole number throws NumberFormatException. When nothing is selected,
	 * or the map is still empty because no panel exists, PlotPopupMenu.baselineWindow is returned
	 * instead.
	 */
	public static int getBaselineWindowSize() {
		for (Iterator iterator = baselineButtons.values().iterator(); iterator.hasNext();) {
			Object key = iterator.next();
			JRadioButton selectedButton;
			if ((selectedButton = (JRadioButton) key).isSelected()) return Integer.valueOf(selectedButton.getText())
					.intValue();
		}
		return PlotPopupMenu.baselineWindow;
	}

	/**
	 * Adds MainWindow's own SettingEntry objects to the caller's map, not copies, under the
	 * component names the constructor gives the buttons and the checkbox. Existing entries with
	 * these keys are overwritten. A later resetSettingsToDefaults changes values that are also
	 * seen through this map.
	 */
	public static void populateSettingsMap(LinkedHashMap settings) {
		for (Iterator iterator = MainWindow.baselineSettings.keySet().iterator(); iterator.hasNext();) {
			Object key = iterator.next();
			SettingEntry value = (SettingEntry) MainWindow.baselineSettings.get(key);
			// Prefixing rebuilds the button name, so a key of "30" becomes rbtnGSRbaseline_30.
			settings.put("rbtnGSRbaseline_" + key, value);
		}
		settings.put("rbtnUseGSRAndHRVAlgorithm", MainWindow.useGsrAndHrvSetting);
		settings.put("rbtnUseGSRAlgorithmOnly", MainWindow.useGsrOnlySetting);
		settings.put("cbxDcLeadOffDetection", MainWindow.leadOffSetting);
	}

	/**
	 * Writes fresh default entries, each with "JCheckBox" as its first argument and null as its
	 * third. A baseline option is "true" only when its numeric value equals
	 * PlotPopupMenu.baselineWindow: if that were 30, option "30" gives true and "10" gives false.
	 * Options are parsed with Double.valueOf, so a non-numeric option throws
	 * NumberFormatException.
	 */
	public static void populateDefaultSettings(LinkedHashMap existingDefaults) {
		for (int i = 0; i < PlotFrame.baselineOptions.length; i++) {
			String key = PlotFrame.baselineOptions[i];
			existingDefaults.put(
					"rbtnGSRbaseline_" + key,
					new SettingEntry(
							"JCheckBox",
							Double.valueOf(key).doubleValue() == PlotPopupMenu.baselineWindow ? "true"
									: "false", null));
		}
		// Defaults: the combined source is selected, GSR-only is not, and lead-off detection is
		// on.
		existingDefaults.put("rbtnUseGSRAndHRVAlgorithm", new SettingEntry("JCheckBox", "true", null));
		existingDefaults.put("rbtnUseGSRAlgorithmOnly", new SettingEntry("JCheckBox", "false", null));
		existingDefaults.put("cbxDcLeadOffDetection", new SettingEntry("JCheckBox", "true", null));
	}

	/**
	 * Resets MainWindow's shared entries in place, and no widget is touched here. Each baseline
	 * entry is cleared first. Then the entry whose key equals
	 * String.valueOf(PlotPopupMenu.baselineWindow) is set; this is an exact text match, so key
	 * "30" matches only if the window renders as "30".
	 */
	public static void resetSettingsToDefaults() {
		Object key;
		SettingEntry se;
		for (Iterator iterator = MainWindow.baselineSettings.keySet().iterator(); iterator.hasNext();) {
			key = iterator.next();
			se = (SettingEntry) MainWindow.baselineSettings.get(key);
			se.value = Boolean.toString(false);

			if (((String) key).equals(String.valueOf(PlotPopupMenu.baselineWindow))) {
				se.value = Boolean.toString(true);
			}

		}
		MainWindow.useGsrAndHrvSetting.value = Boolean.toString(true);
		MainWindow.useGsrOnlySetting.value = Boolean.toString(false);
		MainWindow.leadOffSetting.value = Boolean.toString(true);
	}

	/**
	 * Installs a NumericDocumentFilter, given a limit of 1, on the field's document. The cast
	 * needs an AbstractDocument, which is what a JTextField's default document is.
	 */
	private void limitInputToNumeric(JTextField textField, int maxLength) {
		AbstractDocument doc = (AbstractDocument) textField.getDocument();
		doc.setDocumentFilter(new NumericDocumentFilter(this, 1));
	}
}
