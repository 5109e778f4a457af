/*
 * Shows group response data in three cards: a placeholder when no devices are paired, the live
 * view, and a hint shown while the view is popped out. The constructor registers one plot named
 * "Group Response" on the plot panel from MainWindow and adds a trace for each enabled response
 * column. It also builds a pie chart whose legend holds value labels keyed by response label.
 * updateFromDriver feeds the pie and labels from each DataSet and falls back to resetValues when
 * there are no devices or no non-zero values. rebuildIndividualPanel lays out one label per
 * selected device, and updateIndividualIcon refreshes their icons. The static highResponseTypes
 * list, which applyInvalidResponseSetting edits, decides which responses are updated and reset.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.algorithms.resultAggregator.MaxResponseAggregator;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.NumberUtils;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.ApplicationSettingsDialog;
import com.elvazo.gui.MainWindow;
import com.elvazo.gui.SortHeaderRenderer;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.plot.BaseChartFrame;
import com.elvazo.plot.ChannelGroup;
import com.elvazo.plot.PlotFrame;
import com.elvazo.plot.TraceEntry;
import com.elvazo.treeTable.display.DeviceTreeItem;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

public final class GroupResponsePanel extends JPanel {

	  /**
	   * Loaded from the classpath next to SortHeaderRenderer and scaled to 107 by 45 for the
	   * no-paired card.
	   */
	  private final Icon noShimmerIcon = new ImageIcon(
			    new ImageIcon(SortHeaderRenderer.class.getResource("/no_shimmer_paired.png"))
			            .getImage()
			            .getScaledInstance(107, 45, Image.SCALE_SMOOTH));
	
	  /**
	   * The four 26 by 26 pop icons are package visible because PopToggleListener and
	   * PopInHoverListener swap between the grey and orange forms on hover.
	   */
	  final Icon popInGreyIcon = new ImageIcon(
	            new ImageIcon(SortHeaderRenderer.class.getResource("/pop in grey.png"))
	                    .getImage()
	                    .getScaledInstance(26, 26, Image.SCALE_SMOOTH));
	
	    final Icon popInOrangeIcon = new ImageIcon(
	            new ImageIcon(SortHeaderRenderer.class.getResource("/pop in orange.png"))
	                    .getImage()
	                    .getScaledInstance(26, 26, Image.SCALE_SMOOTH));
	
	    final Icon popOutGreyIcon = new ImageIcon(
	            new ImageIcon(SortHeaderRenderer.class.getResource("/pop out grey.png"))
	                    .getImage()
	                    .getScaledInstance(26, 26, Image.SCALE_SMOOTH));
	
	    final Icon popOutOrangeIcon = new ImageIcon(
	            new ImageIcon(SortHeaderRenderer.class.getResource("/pop out orange.png"))
	                    .getImage()
	                    .getScaledInstance(26, 26, Image.SCALE_SMOOTH));

  // CARD NAMES
  private final String noPairedCard = "No Paired";
  /**
   * These strings are the CardLayout keys, so showCard must be given exactly the names used when
   * the cards were added.
   */
  private final String poppedOutCard = "Popped Out";
  private final String poppedInCard = "Popped In";

  // lookup of trace entries by config key
  private HashMap responsesByKey = new HashMap();

  // lookup for value labels by response type name
  private LinkedHashMap valueLabels = new LinkedHashMap();
  /**
   * valueLabels also receives device labels keyed by deviceId from rebuildIndividualPanel, so its
   * keys mix response labels and device ids; nameLabels holds only response name labels.
   */
  private LinkedHashMap nameLabels = new LinkedHashMap();

  private MainWindow mainWindow;

  private VisualisationPanel model;
  /**
   * Package visible so the pop listeners can call popIn, popOut and popInPlot on it.
   */
  PlotPanel plotManager;

  // UI LAYOUT
  boolean useSpacing = true;
  boolean useCards = true;

  // CARD HOLDERS
  private JPanel cardPanel;

  // CONTAINER FOR PLOT
  private JPanel groupChartContainer;

  // CONTAINER FOR IND. LABELS
  private JPanel individualPanel;

  // BUTTON IMAGE
  private JLabel popButton;

  // HINT LABEL ABOVE THE PIE CHART
  JLabel popInHint;

  /**
   * Keyed by response label; rewritten by updateFromDriver and resetValues.
   */
  private DefaultPieDataset pieDataset;

  // BELOW DETERMINES WHICH WAY THE  POP BUTTON WILL FACE
  boolean poppedIn = false;

  /**
   * Passed as the second argument to addPlot.
   */
  private boolean useFlag = false;

  // STYLED SWITCH
  private boolean styled = true;

  // CREATES THE PANEL AND ALL ITS CARDS
  public GroupResponsePanel(MainWindow mainFrame, VisualisationPanel model) {
    this.mainWindow = mainFrame;
    this.model = model;
    // Taken from the static MainWindow getter, the same source setViewMode uses.
    this.plotManager = MainWindow.getPlotPanel();

    setLayout(new BorderLayout(0, 0));

    // CardLayout shows the first card added, so the no-paired card is visible until another card
    // is shown.
    cardPanel = new JPanel(new CardLayout());

    // CARD ONE
    JPanel noPairedPanel = new JPanel(new BorderLayout());
    noPairedPanel.add(AppUtils.createHeaderLabel("No Shimmers Paired!", noShimmerIcon),
            BorderLayout.CENTER);
    cardPanel.add(noPairedPanel, noPairedCard);

    // CARD TWO
    JPanel groupPanel = new JPanel(new BorderLayout());

    // establish container for plot
    groupChartContainer = new JPanel(new BorderLayout(0, 5));
    groupChartContainer.add(plotManager.createPanel(), BorderLayout.CENTER);
    groupChartContainer.setBackground(null);
    groupChartContainer.setPreferredSize(new Dimension(300, 325));

    // Every later plotManager call that takes "Group Response" addresses the plot registered here;
    // the sample rate comes from MaxResponseAggregator.
    plotManager.addPlot("Group Response", useFlag, "1", "1", MaxResponseAggregator.getSharedSampleRate(), false);
    plotManager.setAutoUpdate(true);
    plotManager.showLegend = true;
    plotManager.showTitle = true;
    plotManager.setAutoScroll(Boolean.TRUE);
    plotManager.setInteractive(false);

    // go through and add lines for each
    for (SeriesSetting responseSetting : model.responseColumns) {
      // Disabled columns get no trace and no entry in responsesByKey.
      if (!responseSetting.isEnabled()) {
        continue;
      }

      ResponseType response = responseSetting.getType();
      TraceEntry descriptor = response.descriptor;
      long refresh = response.priority;

      // put into local list
      responsesByKey.put(descriptor.config.key, descriptor);

      // The rate is one over the priority read as milliseconds: a priority of 500 gives 1.0 / 0.5
      // = 2.0.
      ChannelGroup group = new ChannelGroup(descriptor.label, "", 1.0 / (refresh / 1000.0));

      group.entries.add(descriptor);
      // A fresh single-entry map per response, keyed by its label, so each addChannels call adds
      // one group.
      ConcurrentSkipListMap map = new ConcurrentSkipListMap();
      map.put(descriptor.label, group);
      plotManager.addChannels("Group Response", map);

      // set line colour
      PlotFrame renderer = plotManager.getPlot("Group Response");
      if (renderer != null) {
        // Colour comes from the descriptor's rgb, which the pie chart below also reads as
        // RGB.
        renderer.setTraceColor(descriptor, descriptor.rgb);
      }

    }

    // The window length is truncated to whole seconds by the int cast, and the y axis is fixed at
    // 0 to 100 to match percent values.
    plotManager.setWindowSeconds("Group Response",
            (int) ApplicationSettingsDialog.getPlotLengthSeconds());
    plotManager.setAxisRange("Group Response", 0.0, 100.0);
    plotManager.setRefreshInterval("Group Response", 10.0);
    plotManager.setPlotLabel("Group Response (%)", "");

    plotManager.setToolbarVisible(false);

    groupPanel.add(groupChartContainer, BorderLayout.CENTER);

    BaseChartFrame chartFrame = this.plotManager.getFrame("Group Response");

    JPanel infoPanel = new JPanel(new BorderLayout(0, 0));

    infoPanel.setPreferredSize(new Dimension(300, 300));

    // box for radios
    JPanel panel1 = new JPanel();
    panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));

    // styled is initialised true and read only in this constructor, so the styled branch is the
    // one taken.
    if (styled) {
      panel1.setBackground(AppConstants.backgroundColor);
      panel1.setBorder(BorderFactory.createCompoundBorder(
              BorderFactory.createMatteBorder(0, 0, 2, 0, Color.lightGray),
              BorderFactory.createEmptyBorder(10, 5, 5, 10)));
    } else {
      panel1.setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, AppConstants.borderColor));
    }

    // Setting minimum, preferred and maximum to the same 457 by 42 keeps BoxLayout from stretching
    // or shrinking the header strip.
    panel1.setMinimumSize(new Dimension(457, 42));
    panel1.setPreferredSize(new Dimension(457, 42));
    panel1.setMaximumSize(new Dimension(457, 42));
    panel1.add(Box.createRigidArea(new Dimension(5, 0)));
    panel1.add(createHeaderLabel("Group Response"));
    panel1.add(Box.createHorizontalGlue());

    // ADD RESPONSE SELECTION RADIOS
    JPanel radioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.X_AXIS));
    radioPanel.setBackground(null);

    // one radio per selected response column
    for (SeriesSetting responseSetting : model.responseColumns) {
      // Radios are built only for selected columns, and only the enabled ones among those are
      // added to the panel.
      if (!responseSetting.isSelected()) {
        continue;
      }

      JRadioButton button = new JRadioButton();

      // The PERCENT_SUM_RESPONSE radio takes the label of PERCENT_SOME_RESPONSE, while every other
      // type shows its own label.
      if(responseSetting.getType() == ResponseType.PERCENT_SUM_RESPONSE) {
        button.setText(ResponseType.PERCENT_SOME_RESPONSE.getLabel());
      } else {
        button.setText(responseSetting.getType().getLabel());
      }

      // The button name carries the response's config name, and the listener receives both this
      // panel and the button.
      button.setName(responseSetting.getType().descriptor.config.name);
      button.setBackground(null);
      button.setForeground(Color.gray);
      button.setFocusPainted(false);
      button.setFocusable(false);
      button.setSelected(true);
      button.addMouseListener(AppUtils.createHandCursorListener());

      // ADD EVENT LISTENER
      button.addActionListener(new ResponseToggleListener(this, button));

      // only add if enabled
      if (responseSetting.isEnabled()) {
        radioPanel.add(button);
      }

      // DISABLE UNLESS IN INTERNAL MODE
      if (!AppUtils.getInternalMode()) {
        // Outside internal mode the radios are still shown, selected, but cannot be clicked.
        button.setEnabled(false);
      }

    }
    panel1.add(radioPanel);

    infoPanel.add(panel1, BorderLayout.NORTH);

    // The chart frame's layered pane fills the info panel below the header strip.
    infoPanel.add(chartFrame.layeredPane, BorderLayout.CENTER);

    if (styled) {
      infoPanel
              .setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.lightGray));
    }

    // Starts hidden; PopToggleListener and showPoppedIn change its visibility.
    popInHint = new JLabel("", new ImageIcon(AppConstants.hintIcon), JLabel.RIGHT);
    popInHint.setVisible(false);

    JPanel innerPanel = new JPanel(new BorderLayout(0, 10));
    innerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    innerPanel.add(popInHint, BorderLayout.NORTH);

    pieDataset = new DefaultPieDataset();
    // No chart title, legend, tooltips or URLs are created; the legend is built by hand further
    // down.
    JFreeChart chart = ChartFactory.createPieChart("", pieDataset, false, false, false);
    StandardPieSectionLabelGenerator labelGeneratorStandard = new StandardPieSectionLabelGenerator("{2}");

    PiePlot standardPlot = (PiePlot)chart.getPlot();
    standardPlot.setLabelFont(new Font("Calibri", Font.PLAIN, 24));
    standardPlot.setBackgroundPaint(Color.white);
    // With a null label generator the pie draws no section labels, so values appear only in the
    // legend rows.
    standardPlot.setLabelGenerator(null);
    standardPlot.setNoDataMessage("No data available");
    standardPlot.setCircular(true);
    standardPlot.setOutlineVisible(false);
    standardPlot.setLabelGap(0.02);

    // Before any data arrives, the pie is one full invalid slice, because the invalid response
    // starts at 100 and every other section at 0.
    for (ResponseType response : VisualisationPanel.highResponseTypes) {

      // IF INVALIDS THEN SET TO 100
      if(response == ResponseType.PERCENT_INVALID_RESPONSE) {
        pieDataset.setValue(response.getLabel(), 100.0);
      } else {
        pieDataset.setValue(response.getLabel(), 0.0);
      }

      // SECTION COLOUR FROM THE RESPONSE'S RGB VALUES
      int[] paintIndex = response.descriptor.rgb;
      // Section colour uses the first three entries of the descriptor's rgb array; a null array
      // clears the override, so the plot uses its default paint.
      standardPlot.setSectionPaint(response.getLabel(),
              paintIndex != null ? new Color(paintIndex[0], paintIndex[1],
                      paintIndex[2]) : null);
    }

    ChartPanel chartPanel = new ChartPanel(chart, true);
    // With draw limits opened to 0 and Integer.MAX_VALUE, the ChartPanel renders at its real size
    // at any window size.
    chartPanel.setMinimumDrawWidth(0);
    chartPanel.setMaximumDrawWidth(Integer.MAX_VALUE);
    chartPanel.setMinimumDrawHeight(0);
    chartPanel.setMaximumDrawHeight(Integer.MAX_VALUE);

    JLabel title = new JLabel("Group Response Instantaneous",JLabel.CENTER);
    title.setFont(new Font("Calibri", Font.PLAIN, 24));
    JPanel graphContainer = new JPanel(new BorderLayout());
    graphContainer.add(title,BorderLayout.NORTH);
    graphContainer.add(chartPanel,BorderLayout.CENTER);

    // The grid reserves one row, 10 px apart, for every ResponseType value, while rows are added
    // only for highResponseTypesCopy.
    JPanel legendPanel = new JPanel(new GridLayout(ResponseType.values().length, 1, 0, 10));
    legendPanel.setPreferredSize(new Dimension(275,215));

    // Updates and resets look labels up by the labels in highResponseTypes, so each of those must
    // have an entry created here, or the lookup returns null.
    for (ResponseType rt : VisualisationPanel.highResponseTypesCopy) {
      JLabel nameLabel = new JLabel(rt.getLabel(), rt.getIcon(), SwingConstants.LEFT);
      nameLabel.setFont(new Font("Calibri", Font.PLAIN, 18));
      JLabel valueLabel = new JLabel("0", SwingConstants.RIGHT);
      valueLabel.setFont(new Font("Calibri", Font.BOLD, 24));
      valueLabels.put(rt.getLabel(), valueLabel);
      nameLabels.put(rt.getLabel(), nameLabel);

      JPanel row = new JPanel();
      row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));

      row.add(nameLabel);
      row.add(Box.createHorizontalGlue());
      row.add(Box.createRigidArea(new Dimension(15,0)));
      row.add(valueLabel);

      legendPanel.add(row);
    }
    // A GridBagLayout with default constraints centres the legend in its container.
    JPanel legendPanelContainer = new JPanel(new GridBagLayout());
    legendPanelContainer.add(legendPanel);
    legendPanelContainer.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 30));

    graphContainer.add(legendPanelContainer,BorderLayout.EAST);

    innerPanel.add(graphContainer, BorderLayout.CENTER);

    // The chart frame holds the pie area at CENTER, the individual list at WEST and the info panel
    // with the line chart at SOUTH.
    chartFrame.addPanel(innerPanel, BorderLayout.CENTER);

    // setup for individuals
    individualPanel = new JPanel();
    JScrollPane individualPanelScrollPane = new JScrollPane(individualPanel);
    individualPanelScrollPane.setBorder(null);
    individualPanelScrollPane.getViewport().setBackground(Color.white);
    individualPanelScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    individualPanelScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

    JPanel individualLabelPanel = new JPanel(new BorderLayout());

    individualLabelPanel.setBorder(
            BorderFactory.createCompoundBorder(
                    BorderFactory.createEmptyBorder(0, 0, 0, 0),
                    BorderFactory.createLineBorder(AppConstants.borderColor, 2)
            )
    );

    JPanel southPanel = new JPanel();
    southPanel.setLayout(new BoxLayout(southPanel,BoxLayout.X_AXIS));
    southPanel.setBackground(null);

    southPanel.setBackground(AppConstants.backgroundColor);
    southPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(0,0,2,0,AppConstants.borderColor),
            BorderFactory.createEmptyBorder(10,5,5,10)
    ));

    southPanel.add(Box.createRigidArea(new Dimension(5,0)));
    southPanel.add(createHeaderLabel("Individual Response"));
    southPanel.add(Box.createHorizontalGlue());
    southPanel.add(Box.createRigidArea(new Dimension(20,0)));

    popButton = new JLabel("", JLabel.RIGHT);
    popButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    popButton.setHorizontalTextPosition(SwingConstants.CENTER);
    popButton.setForeground(Color.gray);
    popButton.setIcon(popOutGreyIcon);
    popButton.setIconTextGap(20);
    popButton.addMouseListener(AppUtils.createHandCursorListener());
    popButton.addMouseListener(new PopToggleListener(this));
    southPanel.add(popButton);

    individualLabelPanel.add(southPanel,BorderLayout.NORTH);
    individualLabelPanel.add(individualPanelScrollPane,BorderLayout.CENTER);

    chartFrame.addPanel(individualLabelPanel,BorderLayout.WEST);

    // show chart
    chartFrame.addPanel(infoPanel, BorderLayout.SOUTH);

    // set padding
    Border padding = BorderFactory.createEmptyBorder(20, 20, 20, 20);
    chartFrame.contentPanel.setBorder(padding);

    // add group response chart to popped in card
    cardPanel.add(groupPanel, poppedInCard);

    // CARD THREE
    JLabel label = new JLabel("Pop in the window by pressing the icon above", JLabel.CENTER);
    label.setVerticalTextPosition(SwingConstants.BOTTOM);
    label.setHorizontalTextPosition(SwingConstants.CENTER);
    label.setForeground(Color.gray);
    label.setIcon(popInGreyIcon);
    label.setIconTextGap(20);
    label.addMouseListener(AppUtils.createHandCursorListener());
    label.addMouseListener(new PopInHoverListener(this));

    JPanel labelPanel = new JPanel(new BorderLayout());
    labelPanel.add(label,BorderLayout.CENTER);

    JPanel wrapPanel = new JPanel(new GridBagLayout());
    wrapPanel.add(labelPanel);

    // The popped-out card holds only the clickable hint label, centred by GridBagLayout.
    cardPanel.add(wrapPanel, poppedOutCard);

    // add card panel
    add(cardPanel, BorderLayout.CENTER);

  }

  // GETTER FOR RESPONSE BY KEY
  private TraceEntry getResponseByKey(String key) {
    // Returns null for disabled columns and unknown keys.
    return (TraceEntry) responsesByKey.get(key);
  }

  // HELPER MAKES HEADERS TO SPEC
  private static JLabel createHeaderLabel(String text) {
    // Header text is upper-cased, so callers pass it in any case.
    JLabel label = new JLabel(text.toUpperCase());
    label.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
    label.setFont(new Font("Calibri",Font.BOLD,15));
    label.setForeground(Color.gray);
    return label;
  }

  // REBUILDS THE INDIVIDUAL SHIMMER LIST IN MAIN PANEL
  public final void rebuildIndividualPanel() {

    // removed all existing panels
    individualPanel.removeAll();

    // COUNT SELECTED NODES
    int count = 0;
    // Selected nodes are counted first, because the grid shape has to be known before the
    // GridLayout is set.
    for(DeviceTreeItem node : GqHardwarePanel.shimmerNodes.values()) {
      if(!node.selected) continue;
      count++;
    }

    // DETERMINE NUMBER OF ROWS AND COLUMNS
    int rowCount;
    int columnCount;

    // For example, 3 selected give 1 column and 3 rows; 5 give 2 columns and ceil(2.5) = 3 rows;
    // 17 give 3 columns and ceil(5.67) = 6 rows.
    if (count <= 3) {
      // ONE COLUMN, ONE ROW PER ITEM
      columnCount = 1;
      rowCount = count;
    } else if (count <= 16) {
      // TWO COLUMNS, HALF AS MANY ROWS (ROUNDED UP)
      columnCount = 2;
      rowCount = (int) Math.ceil(count / 2.0);
    } else {
      // THREE COLUMNS, THIRD AS MANY ROWS (ROUNDED UP)
      columnCount = 3;
      rowCount = (int) Math.ceil(count / 3.0);
    }

    // IF MORE THAN ZERO, THEN CREATE SHIMMER PANEL
    if(count > 0){
      // CREATE GRID LAYOUT USING ROW / COLUMN
      individualPanel.setLayout(new GridLayout(rowCount, columnCount, 0, 0));

      // SORT SHIMMERS BY THE CURRENT DEFINED ORDER
      List<DeviceTreeItem> sortedShimmers = new ArrayList<>(GqHardwarePanel.shimmerNodes.values());
      // Sorting a copy leaves shimmerNodes itself untouched; direction and key come from
      // DeviceListPanel's static settings.
      GqHardwarePanel.sortRowsBy(sortedShimmers, DeviceListPanel.sortAscending,DeviceListPanel.sortOption);

      // ADD ALL SELECTED NODES TO THIS PANEL
      int index = 1;
      for (DeviceTreeItem node : sortedShimmers) {

        // Skipped nodes do not advance index, so index counts placed cells from 1.
        if (!node.selected) {
          continue;
        }

        JLabel label = new JLabel("", SwingConstants.LEFT);
        // displayName is used when it is non-empty, otherwise deviceName; displayName must not be
        // null, since isEmpty is called on it.
        label.setText(node.displayName.isEmpty() ? node.deviceName : node.displayName);
        label.setForeground(Color.gray);
        label.setIcon(node.getIcon());
        label.setIconTextGap(20);
        label.setFont(new Font("Calibri", Font.BOLD, 30));
        label.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 30));

        // wrap in panel to add padding
        JPanel futurePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // This BorderLayout replaces the FlowLayout passed to the constructor, so the label is
        // placed at WEST.
        futurePanel.setLayout(new BorderLayout());
        futurePanel.setBackground(null);

        // ADD RIGHT DIVIDER UNLESS IN THE LAST COLUMN
        if (index % (columnCount) != 0 && columnCount > 1) {
          futurePanel.setBorder(BorderFactory.createCompoundBorder(
                  BorderFactory.createMatteBorder(0, 0, 1, 1, Color.lightGray),
                  BorderFactory.createEmptyBorder(5, 10, 0, 5)
          ));
        } else {
          futurePanel.setBorder(BorderFactory.createCompoundBorder(
                  BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray),
                  BorderFactory.createEmptyBorder(5, 10, 0, 5)
          ));
        }

        // ADD LABEL TO PANEL
        futurePanel.add(label, BorderLayout.WEST);
        individualPanel.add(futurePanel);
        // Stored under the device id so updateIndividualIcon can find the label later.
        valueLabels.put(node.deviceId, label);
        index++;
      }
    }

    // LAYOUT ADD IF NO SHIMMERS ARE SELECTED OR AVAILABLE
    else {
      // When nothing is selected, the grid is replaced by the model's no-shimmer panel in a
      // BorderLayout.
      JPanel tempPanel = model.buildNoShimmerPanel();
      tempPanel.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
      individualPanel.setLayout(new BorderLayout());
      individualPanel.add(tempPanel, BorderLayout.CENTER);
    }
    // refresh
    individualPanel.revalidate();
    individualPanel.repaint();

  }

  // UPDATES THE ICON OF THE DEVICE IN THE DATA SET
  public final void updateIndividualIcon(DataSet dataSet) {

    // Nothing changes when the data set has no device id, the id is not in shimmerNodes, or
    // rebuildIndividualPanel built no label for it.
    if(dataSet.getDeviceId() != null){
      DeviceTreeItem node = GqHardwarePanel.shimmerNodes.get(dataSet.getDeviceId());

      if(node == null) return;

      JLabel label = (JLabel)this.valueLabels.get(node.deviceId);

      if(label != null) {
        label.setIcon(node.getIcon());
      }
    }

  }

  // SETS ALL VALUES IN THE PANEL USING DATA FROM DRIVER OBJECT
  public final void updateFromDriver(DataSet dataSet) {

    double devicesInAggregator = dataSet.getValue(MaxResponseAggregator.devicesInAggregator);
    double devicesTotal = dataSet.getValue(MaxResponseAggregator.devicesTotal);

    boolean showAllZeros = true;
    List<Double> newValues = new ArrayList<>();

    // Values are collected first so the all-zero check runs before anything is drawn.
    for(ResponseType type : VisualisationPanel.highResponseTypes) {
      double value = dataSet.getValue(type.descriptor.config);
      newValues.add(value);

      if(value != 0) {
        showAllZeros = false;
      }
    }

    // For example, values 0, 0, 0, or either device count at 0, reset the display; values 0, 12.5,
    // 0 with devices present are shown.
    if(devicesInAggregator == 0 || devicesTotal == 0 || showAllZeros) {
      resetValues();
      return;
    }

    // then display values
    for(int i = 0; i<VisualisationPanel.highResponseTypes.size();i++) {
      // Index i in newValues matches index i in highResponseTypes, because both are walked in the
      // same order.
      String label = VisualisationPanel.highResponseTypes.get(i).getLabel();

      // set data value
      pieDataset.setValue(label,newValues.get(i));

      // set label value
      JLabel valueLabel = (JLabel)this.valueLabels.get(label);
      // The shown text is the value formatted by NumberUtils with 1 as its second argument,
      // followed by a percent sign.
      valueLabel.setText(NumberUtils.formatDecimal(newValues.get(i),1) + "%");
    }
  }

  // ADDS INVALID RESPONSE FEATURE CONDITIONALLY
  public static void applyInvalidResponseSetting(String fileVersion) {

      // IF CURRENT VERSION IS NEWER THAN THE GIVEN ONE THEN OMIT
      if (GuiUtils.isVersionNewer(AppConstants.currentVersion.toString(), fileVersion)) {

        // REMOVE FROM IF PRESENT
        if (VisualisationPanel.highResponseTypes.contains(ResponseType.PERCENT_INVALID_RESPONSE)) {
          // When the running version is newer than the given file version, the invalid type is
          // dropped from the shared list that updateFromDriver and resetValues walk.
          VisualisationPanel.highResponseTypes.remove(ResponseType.PERCENT_INVALID_RESPONSE);
        }
      } else {
        // OTHERWISE ENSURE THAT THE INVALID IS PRESENT
        if (!VisualisationPanel.highResponseTypes.contains(ResponseType.PERCENT_INVALID_RESPONSE)) {
          // The contains check keeps a single entry, and add appends, so the invalid type is
          // placed last.
          VisualisationPanel.highResponseTypes.add(ResponseType.PERCENT_INVALID_RESPONSE);
        }

      }
  }

  // SETS ALL VALUES TO ZERO
  public final void resetValues() {

    // clear chart data
    pieDataset.clear();

    // clear invalid value label
    if(valueLabels.get(ResponseType.PERCENT_INVALID_RESPONSE.getLabel()) != null) {
      // The invalid value is blanked and its name hidden here, but if that type is still in
      // highResponseTypes, the loop below shows it again with 0%.
      JLabel valueLabel = (JLabel)this.valueLabels.get(ResponseType.PERCENT_INVALID_RESPONSE.getLabel());
      valueLabel.setText("");
    }

    // hide invalid name label
    if(nameLabels.get(ResponseType.PERCENT_INVALID_RESPONSE.getLabel()) != null) {
      JLabel nameLabel = (JLabel)this.nameLabels.get(ResponseType.PERCENT_INVALID_RESPONSE.getLabel());
      nameLabel.setVisible(false);
    }

    // reset all values
    for(ResponseType responseType : VisualisationPanel.highResponseTypes) {
      // After the clear above, setting each label back to 0 re-adds the pie sections in
      // highResponseTypes order.
      String label = responseType.getLabel();

      // SET DATA VALUE
      pieDataset.setValue(label,0.0);

      // SET LABEL VALUE
      JLabel valueLabel = (JLabel)this.valueLabels.get(label);
      valueLabel.setText(0 + "%");

      // REEVALUATE NAME VISIBILITY
      JLabel nameLabel = (JLabel)this.nameLabels.get(label);
      nameLabel.setVisible(true);
    }

  }

  // MAKES SURE A SHIMMER IS VALID BEFORE SHOWING MAIN PANEL
  public final void showInitialCard() {
    // Paired and poppedIn false show the live card; paired and poppedIn true leave the current
    // card; no paired devices show the no-paired card.
    if (MainWindow.hasPairedShimmers()) {
      if (!poppedIn) {
        showCard(poppedInCard);
      }
    } else {
      showCard(noPairedCard);
    }
  }

  // DISPLAYS THE VISUALISATION
  public final void showPoppedIn() {
    // SET SWITCH FLAG FOR FUTURE USAGE
    this.poppedIn = false;
    // Clears the flag and the hint, and puts the grey pop-out icon on the button, before switching
    // cards.
    this.popInHint.setVisible(false);

    // SET BUTTON ICON
    this.popButton.setIcon(popOutGreyIcon);

    // SHOW VISUALISATION PANEL
    showCard(poppedInCard);
  }

  // DISPLAYS THE POP IN HINT PANEL
  public final void showPoppedOut() {
    // Swaps cards only; poppedIn, the hint and the button icon keep their state.
    showCard(poppedOutCard);
  }

  // SHOWS THE NAMED CARD
  private void showCard(String name) {

    // CardLayout shows nothing new for a name that no card was added under.
    CardLayout layout = (CardLayout) cardPanel.getLayout();
    layout.show(cardPanel, name);
  }

  /**
   * Puts the group response chart popped out into a window of its own, or back in the panel.
   */
  public static void setViewMode(boolean poppedOut) {
    // Static, so it acts on the plot panel from MainWindow without touching any instance's
    // poppedIn flag or icons.
    if (poppedOut) {
      MainWindow.getPlotPanel().popOut();
    } else {
      MainWindow.getPlotPanel().popIn();
    }
  }

  // RESETS THE PANEL AND CHART
  public final void resetPanel() {
    // Resets the displayed values first, then the plot panel's own state.
    resetValues();
    plotManager.reset();
  }

}
