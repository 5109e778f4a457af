/*
 * Builds the right-click menu shown over the plots and holds the display flags that its listener
 * objects read and change. refreshMenu empties the menu and works out each check mark by scanning
 * the frames of every plot panel. It then adds the items allowed by the AppConstants modes and the
 * enableOptions argument. Each item gets a small listener built with this object, so listeners
 * reach the plot list, the controller and the flags through its package-private fields. The
 * constructor takes the plot list from MainWindow and, in advanced plotting mode, pushes the
 * algorithm panel's baseline window size here and into VisualisationPanel.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.guiComponents.LimitedTextField;
import com.elvazo.gui.gqTab.VisualisationPanel;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.managers.plotPanelManager.PlotOptionsPanel;
import com.elvazo.plot.PlotColors;
import com.elvazo.plot.PlotFrame;
import com.elvazo.plot.ViewType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;

public final class PlotPopupMenu {
  public JPopupMenu popupMenu = new JPopupMenu();
  /**
   * Taken from MainWindow.getPlots() in the constructor; every scan in refreshMenu and isVertical
   * walks this list.
   */
  List<PlotPanel> plots;
  MainWindow plotController;
  private VisualisationPanel graphTab;
  boolean paused = false;
  /**
   * refreshMenu only ever sets showTitle, gridOn, legendOn, scaleOn and axisTitleOn to true, so a
   * rebuild never clears a value left by an earlier call or by a listener.
   */
  boolean showTitle = false;
  boolean gridOn = false;
  boolean legendOn = true;
  boolean scaleOn = true;
  boolean axisTitleOn = true;
  boolean calibratedData = true;
  boolean showMetrics = false;
  boolean showHeartRate = false;
  /**
   * Decides whether the heart-rate item is added; refreshMenu only sets it to true, so once any
   * plot has a multi-channel frame it stays true.
   */
  private boolean heartRateAvailable = false;
  double defaultWindow = 10;
  /**
   * Compared with each entry of PlotFrame.downSampleOptions to place the check mark on the
   * matching ratio.
   */
  int downSamplingRatio = 1;

  /**
   * Static, so it is shared by every menu instance; change it through setBaselineWindow so
   * VisualisationPanel gets the same value.
   */
  public static int baselineWindow = 10;

  /**
   * Stays null when the constructor receives a null graphTab.
   */
  public PlotOptionsPanel plotPanelManager;

  public PlotPopupMenu(MainWindow plotController, VisualisationPanel graphTab) {
    this.plotController = plotController;
    this.graphTab = graphTab;
    if(graphTab!=null){
      this.plotPanelManager = graphTab.plotManager;
    }
    this.plots = MainWindow.getPlots();
    if(AppConstants.isAdvancedPlotting()){
      // Keeps the baseline check mark and VisualisationPanel in line with the algorithm options in
      // advanced plotting mode.
      setBaselineWindow(AlgorithmOptionsPanel.getBaselineWindowSize());
    }
  }

  /**
   * refresh the menu status
   * - is the plot paused
   * - is the title showing
   * - is the grid visible
   * - is the legend showing
   * - is the scale showing
   * - is the axis title showing
   * - are the metrics showing
   * - are we showing calibrated data
   */
  public void refreshMenu(boolean enableOptions){
    // Clearing first means each call rebuilds all items from current state, and it also makes the
    // emptiness check below hold on every call.
    popupMenu.removeAll();

    // Paused becomes true when any frame of the active plot is paused; with no active plot the
    // previous value is kept.
    if(MainWindow.getActivePlot()!=null){
      paused = false;
      for(Iterator i = MainWindow.getActivePlot().getPlotFrames().iterator();i.hasNext();){
        PlotFrame graph = (PlotFrame)i.next();
        if(graph.isPaused()){
          paused = true;
          break;
        }
      }
    }

    if(popupMenu.getSubElements().length == 0){
    // Create and add elements to the popup menu
      JMenuItem pause = new JMenuItem(paused?"Resume":"Pause");
      pause.addMouseListener(new PauseMouseListener(this));

      // The break only leaves the inner frame loop, so the scan goes on through later panels, but
      // the flag is already true by then.
      for (PlotPanel plot : (List<PlotPanel>) plots)
        for (final Iterator i = plot.getPlotFrames().iterator();i.hasNext();){
          PlotFrame graph = (PlotFrame)i.next();
          if(graph.isTitleVisible()){
            showTitle = true;
            break;
          }
        }

      // A tick marks an option that is on and an x one that is off; the x is padded with two
      // spaces.
      JMenuItem showTitle1 = new JMenuItem("Show Title" + (showTitle?" \u2713":"  x"));
      showTitle1.addMouseListener(new ToggleOptionMouseListener(this));

      for (PlotPanel plot : (List<PlotPanel>) plots)
        for (final Iterator i = plot.getPlotFrames().iterator();i.hasNext();){
          PlotFrame graph = (PlotFrame)i.next();
          if(graph.isGridVisible()){
            gridOn = true;
            break;
          }
        }

      JMenuItem grid = new JMenuItem("Grid On" + (gridOn?" \u2713":"  x"));
      grid.addMouseListener(new GridToggleListener(this));

      for (PlotPanel plot : (List<PlotPanel>) plots)
        for (final Iterator i = plot.getPlotFrames().iterator();i.hasNext();){
          PlotFrame graph = (PlotFrame)i.next();
          if(graph.getPlotManager().isFftPlot()){
            legendOn = true;
            break;
          }
        }

      JMenuItem legend = new JMenuItem("Legend On" + (legendOn?" \u2713":"  x"));
      legend.addMouseListener(new LegendToggleListener(this));

      for (PlotPanel plot : (List<PlotPanel>) plots)
        for (final Iterator i = plot.getPlotFrames().iterator();i.hasNext();){
          PlotFrame graph = (PlotFrame)i.next();
          if(graph.isScaleVisible()){
            scaleOn = true;
            break;
          }
        }

      JMenuItem scale = new JMenuItem("Scale On" + (scaleOn?" \u2713":"  x"));
      scale.addMouseListener(new ScaleToggleListener(this));

      for (PlotPanel plot : (List<PlotPanel>) plots)
        for (final Iterator i = plot.getPlotFrames().iterator();i.hasNext();){
          PlotFrame graph = (PlotFrame)i.next();
          if(graph.isAxisTitleVisible()){
            axisTitleOn = true;
            break;
          }
        }

      JMenuItem axisTitle = new JMenuItem("Axis Title On" + (axisTitleOn?" \u2713":"  x"));
      axisTitle.addMouseListener(new AxisTitleToggleListener(this));

      // Taken from the active plot alone; with no active plot the previous value is kept.
      if(MainWindow.getActivePlot()!=null){
        showMetrics = MainWindow.getActivePlot().isMetricsShown();
      }
      JMenuItem showMetricsMenuItem = new JMenuItem("Show Metrics" + (showMetrics ? " \u2713" : "  x"));
      showMetricsMenuItem.addMouseListener(new MetricsToggleListener(this));


      // check the graph has the calibrated data box enabled
      if (MainWindow.getActivePlot() != null && MainWindow.getActivePlot().isCalibratedDataEnabled()) {
        // Starts from false so the tick appears only when some frame of the active plot uses
        // CalibrationMode.CAL. With no active plot, or with the option disabled, the earlier value
        // is kept.
        calibratedData = false;
        // for all the graphs on the screen
        for (Iterator i=MainWindow.getActivePlot().getPlotFrames().iterator();i.hasNext();) {
          // get the graph
          PlotFrame graph = (PlotFrame) i.next();
          //if graph has a signal in it currently showing calibrated data
          if (graph.isCalibrationModeUsed(CalibrationMode.CAL)) {
            // set for menu and dont look for anymore
            calibratedData = true;
            break;
          }
        }
      }

      JMenuItem calibratedDataMenuItem = new JMenuItem("Show Calibrated Data" + (calibratedData ? " \u2713" : "  x"));
      calibratedDataMenuItem.addMouseListener(new ToggleCalibrationListener(this));

      // custom scale menu options
      JMenu customLeft = new JMenu("Custom");
      // Each Custom submenu embeds a min/max entry panel; the flag, true for the left menu and
      // false for the right, is handed on to RangeApplyActionListener.
      customLeft.add(createCustomScalePanel(true));

      JMenu customRight = new JMenu("Custom");
      customRight.add(createCustomScalePanel(false));

      // auto scale menu option
      JMenuItem autoLeft = new JMenuItem("Auto");
      autoLeft.addActionListener(new PlotChannelListener(this));
      JMenuItem autoRight = new JMenuItem("Auto");
      // Auto on the right axis goes through AutoScaleListener, which sets an automatic Y range
      // with no bounds.
      autoRight.addActionListener(new AutoScaleListener(this));

      // fixed scale menu options
      JMenu fixedScaleLeft = new JMenu("Fixed");
      // Item text is "± " plus the option, the format FixedScaleListener splits on its first space
      // to read the size.
      for(String i:PlotFrame.fixedScaleOptions){
        JMenuItem TempMenu1 = new JMenuItem("\u00B1 " + i);
        fixedScaleLeft.add(TempMenu1);
        TempMenu1.addMouseListener(new FixedScaleListener(this));
      }

      // fixed scale menu options
      JMenu fixedScaleRight = new JMenu("Fixed");
      for(String i:PlotFrame.fixedScaleOptions){
        JMenuItem TempMenu1 = new JMenuItem("\u00B1 " + i);
        fixedScaleRight.add(TempMenu1);
        TempMenu1.addMouseListener(new AxisRangeMenuListener(this));
      }

      // fixed plot size menu options
      JMenu FixedMenu = new JMenu("Fixed");
      // Options are whole seconds, and values of 60 and above are shown in minutes by integer
      // division, so 120 becomes "2 min". The tick compares the value in seconds with
      // PlotFrame.plotSize before that conversion.
      for(String i:PlotFrame.timeOptions){
        String suffix = " s";
        int s1 = Integer.parseInt(i);
        String check = PlotFrame.plotSize == s1?" \u2713":"";
        if(s1>59){
          s1/=60;
          suffix = " min";
        }
        JMenuItem TempMenu1 = new JMenuItem(s1 + suffix + check);
        FixedMenu.add(TempMenu1);
        TempMenu1.addMouseListener(new TimeWindowMenuListener(this));
      }

      // Top level Scale Y menu option
      JMenu ScaleMenu = new JMenu("Y-Axis Scale");
      // The "Left" suffix is added only when the right-axis menu is also shown, which happens
      // under the same condition further down.
      if (enableOptions && (AppConstants.isAdvancedPlotting())) ScaleMenu.setText("Y-Axis Scale Left");
      ScaleMenu.add(autoLeft);
      ScaleMenu.add(fixedScaleLeft);
      ScaleMenu.add(customLeft);

      JMenu ScaleMenu1 = new JMenu("Y-Axis Scale Right");
      ScaleMenu1.add(autoRight);
      ScaleMenu1.add(fixedScaleRight);
      ScaleMenu1.add(customRight);

      // Top level Scale X menu option
      JMenu scaleXMenu = new JMenu("X-Axis Scale");
      scaleXMenu.add(FixedMenu);

      JMenu DownSampleMenu = new JMenu("Down Sampling Ratio");
      for(String i:PlotFrame.downSampleOptions){
        // Integer.parseInt throws NumberFormatException for an option that is not a whole number,
        // which would stop the whole menu build.
        String check = downSamplingRatio==Integer.parseInt(i)?" \u2713":"";
        JMenuItem TempMenu1 = new JMenuItem(i + check);
        DownSampleMenu.add(TempMenu1);
        TempMenu1.setToolTipText("Reduces the number of data being plot, e.g. ratio 2 = 50% of data.");
        TempMenu1.addMouseListener(new com.elvazo.gui.SampleCountMenuListener(this));
      }

      JMenuItem clearPlots = new JMenuItem("Clear Plots");
      clearPlots.addActionListener(new ResetActionListener(this));

      /* Colour Menu Option */
      int colour = PlotColors.colorMode;
      JMenu ColourMenu = new JMenu((colour==PlotColors.colorMode? "Plot Color":"Line Color"));
      JColorChooser colorChooser = new JColorChooser();
      AbstractColorChooserPanel[] panels = colorChooser.getChooserPanels();
      // Removes the HSV, HSL, CMYK and RGB tabs by display name, leaving only the chooser panels
      // with other names.
      for (AbstractColorChooserPanel accp : panels) {
          switch (accp.getDisplayName()) {
              case "HSV":
                  colorChooser.removeChooserPanel(accp);
                  break;
              case "HSL":
                  colorChooser.removeChooserPanel(accp);
                  break;
              case "CMYK":
                  colorChooser.removeChooserPanel(accp);
                  break;
              case "RGB":
                  colorChooser.removeChooserPanel(accp);
                  break;
          }
      }
      // The preview area is replaced by ColorPickerPanel, which receives this menu and the same
      // title text as the submenu.
      colorChooser.setPreviewPanel(new com.elvazo.gui.ColorPickerPanel(this, (colour==PlotColors.colorMode? "Plot Color":"Line Color")));
      ColourMenu.add(colorChooser);


      // flag plots that contain a frame with more than one channel
      for (PlotPanel plot : (List<PlotPanel>) plots) {
          for (PlotFrame plotFrame : (List<PlotFrame>) plot.getPlotFrames()) {
              if (plotFrame.channelNames.size() > 1) {
                  plot.multiChannel = true;
                  break;
              } else {
                  plot.multiChannel = false;
              }
          }
      }
      for (PlotPanel plot : (List<PlotPanel>) plots)
        if(!plot.multiChannel)
          showHeartRate = false;

      // work out whether there is a PPG signal in the plots
      for (PlotPanel plot : (List<PlotPanel>) plots) {
        for (PlotFrame plotFrame : (List<PlotFrame>) plot.getPlotFrames()) {
          if (plotFrame.getPlotManager().ppgEnabled) {
            plot.hasPpg = true;
            break;
          } else {
            plot.hasPpg = false;
          }
        }
      }
      // work out whether the ppg signal should show the heart rate
      for (PlotPanel plot : (List<PlotPanel>) plots) {
        if (!plot.hasPpg) {
          showHeartRate = false;
        } else if (plot.hasPpg) {
          showHeartRate = true;
        }
      }
      // work out whether heart rate is an available option
      for (PlotPanel plot : (List<PlotPanel>) plots)
          if (plot.multiChannel)
              heartRateAvailable = true;

      JMenuItem heartRate = new JMenuItem("Show Heart Rate" + (showHeartRate ? " \u2713" : "  x"));
      heartRate.addMouseListener(new ToggleFlagMouseListener(this));

      JMenu BaselineMenu = new JMenu("GSR baseline window");
      // Baseline options are whole seconds; the tick marks the one equal to the static
      // baselineWindow.
      for (String i : PlotFrame.baselineOptions) {
        String check = baselineWindow == Integer.parseInt(i) ? " \u2713" : "";
        JMenuItem TempMenu1 = new JMenuItem(i + " s" + check);
        FixedMenu.add(TempMenu1);
        TempMenu1.addMouseListener(new com.elvazo.gui.SecondsMenuListener(this));
        BaselineMenu.add(TempMenu1);
      }

      // Only one of the two sort items is ticked, since both labels depend on the same isVertical
      // result.
      JMenuItem horizontal = new JMenuItem("Horizontal" + (isVertical() ? "" : " \u2713"));
      horizontal.addMouseListener(new SortHorizontalMouseListener(this));

      JMenuItem vertical = new JMenuItem("Vertical" + (isVertical() ? " \u2713" : ""));
      vertical.addMouseListener(new SortVerticalMouseListener(this));

      JMenu PlotSortMenu = new JMenu("Plot Sort");
      PlotSortMenu.add(horizontal);
      PlotSortMenu.add(vertical);

      // The order of these add calls is the order in which the items appear in the menu.
      popupMenu.add(pause);
      // only offer heart rate when a plot has a frame with more than one channel
      if (heartRateAvailable) {
        popupMenu.add(heartRate);
      }

      // Metrics and calibration items appear only in multi-view mode, and the title item only in
      // advanced plotting mode.
      if(AppConstants.isMultiViewMode()){
        popupMenu.add(showMetricsMenuItem);
        popupMenu.add(calibratedDataMenuItem);
      }
      if(AppConstants.isAdvancedPlotting()){
        popupMenu.add(showTitle1);
      }
      popupMenu.add(grid);
      popupMenu.add(legend);
      popupMenu.add(scale);
      popupMenu.add(axisTitle);
      popupMenu.add(clearPlots);
      popupMenu.add(DownSampleMenu);
      popupMenu.add(ScaleMenu);
        if(enableOptions && AppConstants.isAdvancedPlotting()) popupMenu.add(ScaleMenu1);
      popupMenu.add(scaleXMenu);
      popupMenu.add(ColourMenu);
      if(AppConstants.isMultiViewMode()){
        popupMenu.add(PlotSortMenu);
      }
      // The GSR app also gets the baseline window menu and three radio buttons that mirror the
      // plot choice stored in ApplicationSettingsDialog and write it back.
      if(AppConstants.isGsrApp()){
        popupMenu.add(BaselineMenu);

        JRadioButton plotGsrAndHr = new JRadioButton("GSR and Heart Rate");
        plotGsrAndHr.setName("rbtnIndividualPlotDisable");
        // The starting selection is copied from the matching settings-dialog radio, so the menu
        // shows the saved choice.
        plotGsrAndHr.setSelected(ApplicationSettingsDialog.plotGsrAndHrRadio.isSelected());
        AppUtils.styleRadioButton(plotGsrAndHr);
        plotGsrAndHr.setForeground(Color.black);
        plotGsrAndHr.addActionListener(new SelectGsrAndHeartRateListener(this));

        JRadioButton plotGsrOnly = new JRadioButton("GSR only");
        plotGsrOnly.setName("rbtnPlotGSROnly");
        plotGsrOnly.setSelected(ApplicationSettingsDialog.plotGsrOnlyRadio.isSelected());
        AppUtils.styleRadioButton(plotGsrOnly);
        plotGsrOnly.setForeground(Color.black);
        plotGsrOnly.addActionListener(new SelectGsrOnlyListener(this));

        JRadioButton plotHrOnly = new JRadioButton("Heart Rate only");
        plotHrOnly.setName("rbtnPlotHROnly");
        plotHrOnly.setSelected(true);
        plotHrOnly.setSelected(ApplicationSettingsDialog.plotHrOnlyRadio.isSelected());
        AppUtils.styleRadioButton(plotHrOnly);
        plotHrOnly.setForeground(Color.black);
        plotHrOnly.addActionListener(new SelectHeartRateOnlyListener(this));

        // The ButtonGroup makes the three choices exclusive, so selecting one deselects the
        // others.
        ButtonGroup group = new ButtonGroup();
        group.add(plotGsrAndHr);
        group.add(plotGsrOnly);
        group.add(plotHrOnly);

        JPanel menuPlotPanel = new JPanel();
        // A null background makes Swing take the colour from the parent component.
        menuPlotPanel.setBackground(null);
        menuPlotPanel.add(plotGsrAndHr); //Adds button to panel
        menuPlotPanel.add(plotGsrOnly);
        menuPlotPanel.add(plotHrOnly);

        JMenu PlotMenu = new JMenu("Signals to Plot");
        PlotMenu.add(menuPlotPanel);
        popupMenu.add(PlotMenu);
      }
    }
  }



  /**
   * Writes the static field and passes the same value to VisualisationPanel so both agree; the
   * constructor calls it in advanced plotting mode.
   */
  public static void setBaselineWindow(int baselineWindow) {
    PlotPopupMenu.baselineWindow = baselineWindow;
    VisualisationPanel.setBaselineSeconds(baselineWindow);
  }

  /**
   * True when any relevant panel uses a vertical layout. In multi-view mode only panels whose view
   * name equals ViewType.LIVE_DATA count; otherwise every panel does. An empty list gives false.
   */
  private boolean isVertical() {
    boolean Vertical = false;

    for (PlotPanel plot : (List<PlotPanel>) plots){
      if(AppConstants.isMultiViewMode()) {
          if(plot.getViewName().equals(ViewType.LIVE_DATA.toString())){
              if(plot.verticalLayout) {
                  Vertical = true;
                  break;
              }
          }
      } else {
          if(plot.verticalLayout) {
            Vertical = true;
            break;
          }
      }
    }
    return Vertical;
  }

  /**
   * Each select method sets its radio in the settings dialog and saves the settings before asking
   * the controller to refresh the plots.
   */
  public void selectGsrAndHeartRate() {
    ApplicationSettingsDialog.plotGsrAndHrRadio.setSelected(true);
    ApplicationSettingsDialog.saveSettings();
    plotController.refreshPlots();
  }

  public void selectGsrOnly() {
    ApplicationSettingsDialog.plotGsrOnlyRadio.setSelected(true);
    ApplicationSettingsDialog.saveSettings();
    plotController.refreshPlots();
  }

  public void selectHeartRateOnly() {
    ApplicationSettingsDialog.plotHrOnlyRadio.setSelected(true);
    ApplicationSettingsDialog.saveSettings();
    plotController.refreshPlots();
  }

  /**
   * Builds the min/max entry panel for a Custom submenu; the Set button hands both text fields and
   * the yAxis flag to RangeApplyActionListener.
   */
  private JPanel createCustomScalePanel(boolean yAxis){

    JPanel rangePanel = new JPanel(new BorderLayout());
    rangePanel.setBorder(new EmptyBorder(0, 5, 0, 0));
    JPanel windowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel topContentPanel = new JPanel();
    JPanel topPanel = new JPanel(new BorderLayout());
    JPanel contentPanel = new JPanel(new BorderLayout());

    JLabel infoIcon = new JLabel();
    infoIcon.setIcon(new ImageIcon(PlotFrame.infoGreyImage.getScaledInstance(12, 12, Image.SCALE_SMOOTH)));
    infoIcon.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 3));
    infoIcon.setToolTipText("<html><b>x-axis: </b><hr><b>Window Length</b> -" +
        " Enter length of time <b>in seconds</b> to<br>be visible in plot window.<br>Note:" +
        " Values between 2 and 25 seconds are advisable." +
        "<br><br><b>y-axis: </b><hr><b>Min</b> - Fixed minimum value to be displayed." +
        "<br><b>Max</b> - Fixed maximum value to be displayed." +
        "<br>e.g. 0.001, 10, 200, -250, 3e4, 5e-3." +
        "<br>(Min must be greater than Max value)</html>");
    infoIcon.addMouseListener(new HoverIconMouseListener(this, infoIcon));

    JLabel title = new JLabel("y-axis:");

    JLabel maxLabel = new JLabel("Max:");
    maxLabel.setForeground(Color.gray);
    LimitedTextField maxSize = new LimitedTextField(0, 6, 8);
    maxSize.setBorder(
        BorderFactory.createCompoundBorder(
            new LineBorder(Color.LIGHT_GRAY,1),
            new EmptyBorder(2,5,2,5)));

    JLabel minLabel = new JLabel("Min:");
    minLabel.setForeground(Color.gray);
    LimitedTextField minSize = new LimitedTextField(0, 6, 8);
    minSize.setBorder(
        BorderFactory.createCompoundBorder(
            new LineBorder(Color.LIGHT_GRAY,1),
            new EmptyBorder(2,5,2,5)));

    JPanel optionPanel = new JPanel();
    JButton applyButton = new JButton("Set");
    applyButton.setMargin(new Insets(0,3,0,3));
    // Not focusable, so clicking Set does not take keyboard focus away from the field being
    // edited.
    applyButton.setFocusable(false);
    optionPanel.add(applyButton);
    applyButton.addActionListener(new RangeApplyActionListener(this, maxSize, minSize, yAxis));

    topContentPanel.add(minLabel);
    topContentPanel.add(minSize);
    topContentPanel.add(maxLabel);
    topContentPanel.add(maxSize);

    JPanel panel = new JPanel(new BorderLayout());
    // The strut fills the centre and the icon sits on the east edge, so the icon lands at the
    // right of the top row.
    panel.add(Box.createHorizontalStrut(40));
    panel.add(infoIcon, BorderLayout.EAST);

    topPanel.add(panel,BorderLayout.NORTH);
    topPanel.add(windowPanel);

    contentPanel.add(title, BorderLayout.NORTH);
    contentPanel.add(topContentPanel);

    rangePanel.add(topPanel, BorderLayout.NORTH);
    rangePanel.add(contentPanel);
    rangePanel.add(optionPanel, BorderLayout.SOUTH);

    return rangePanel;
  }
}
