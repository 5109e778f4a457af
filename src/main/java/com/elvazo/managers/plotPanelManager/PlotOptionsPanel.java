package com.elvazo.managers.plotPanelManager;

import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.guiComponents.LimitedTextField;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.plot.PlotColors;
import com.elvazo.plot.PlotFrame;
import com.elvazo.plot.TraceEntry;
import com.elvazo.plot.TracePlot;
import com.elvazo.sensors.SensorType;

import info.monitorenter.gui.chart.Chart2D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * Main panel containing a plot, axis labels and down sampling controls. All in
 * all the very bare bones info required to create a plot to screen.
 */
public final class PlotOptionsPanel extends TracePlot{
 
  //general class variables
  /** The Constant chart. */
  public static final Chart2D chart = new Chart2D();
  /**
   * Integer division in milliseconds, e.g. 50 Hz gives 20 and 30 Hz gives 33. refreshRate must be
   * nonzero or class loading throws ArithmeticException.
   */
  private static int refreshPeriod = 1000 / (SpanManager.refreshRate); //convert to mSecs from Hz
  private static double windowLength = 5.0;
  /**
   * Window length times refresh period, e.g. 5.0 s and 20 ms give 100. These statics and the
   * static chart are shared by every PlotOptionsPanel.
   */
  private static int windowSamples = (int) (PlotOptionsPanel.windowLength * PlotOptionsPanel.refreshPeriod);
  /**
   * Lower bound sent with every "0 - N" fixed y-range choice.
   */
  static double fixedMinimum = 0.0;
  
  //custom menu fields
  /** Reference to itself */
  PlotOptionsPanel selfRef;
  
  /** Pop up menu for plots */
  JPopupMenu popupMenu=new JPopupMenu();

  /**
   * Instantiates a new plot options panel.
   * Sets up mouse listener for chart
   * and the initial traces, window length and refresh interval.
   */
  public PlotOptionsPanel(){
    
    // The super call runs before any instance state, so it can only use the static defaults.
    // setWindowLength recomputes them afterwards.
    super(new ArrayList<>(), windowSamples, chart);
    
    super.initLayout();
    super.setXAxisLabel("X",null);
    super.setYAxisLabel("Y", (Font)null);
    
    // Must be assigned before setWindowLength below, which works through selfRef.
    selfRef=this;
    
    // mouse listener on chart
    // The chart is shared, so listeners left by earlier panels are removed first.
    for (MouseListener listener : chart.getMouseListeners()){
      if (listener instanceof ChartClickListener){
        chart.removeMouseListener(listener);
      }
    }
    chart.addMouseListener(new ChartClickListener(this));    
    
    //get trace names    
    TraceEntry defaultTrace=new TraceEntry(PlotFrame.eventMarkerName,SensorType.defaultConfigValue);
    // Only the first name part is kept. The channel and calibration parts are replaced below.
    String[]traceNames=defaultTrace.traceNameParts();
    
    //build plot
    super.initTraces(traceNames,chart,false);
    String[] traceNamesFinal = new String[3]; 
    traceNamesFinal[0] = traceNames[0];
    traceNamesFinal[1] = SensorChannel.eventPlotChannel;
    traceNamesFinal[2] = CalibrationMode.CAL.toString();
    super.setTraceNames(traceNamesFinal);
    // The registry window length replaces the 5 s default and recomputes windowSamples and the
    // down sampling.
    setWindowLength(DeviceRegistry.getPlotWindowLength());
    setRefreshInterval(refreshPeriod);
  }  
  
  /**
   * Passes the first sample of the array to addSample.
   *
   * @param samples Array of DataSet instances
   */
  public final void addSamples(DataSet[]samples){
    // Runs once, so only samples[0] is plotted and the rest are ignored. An empty or null array
    // throws inside the try and is only printed.
    for(int i=0;i<=0;i++){
      try{
        addSample(samples[0]);
      }catch(Exception e){
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Set the x-axis window time length.
   * And 'zoom in/out' on plot according
   * to set window length.
   *
   * @param sec  set window in seconds
   */
  public final void setWindowLength(double sec) {

    // windowLength is static, so this also moves the tick in the X-axis menu of every panel.
    PlotOptionsPanel.windowLength = sec;
    selfRef.setWindowDuration(PlotOptionsPanel.windowLength);
    // Recomputed before setDownSample so it matches the new length, e.g. 10 s with a 20 ms period
    // gives 200.
    PlotOptionsPanel.windowSamples = (int) (PlotOptionsPanel.windowLength * PlotOptionsPanel.refreshPeriod);
    selfRef.setDownSample(PlotOptionsPanel.windowSamples);
    // Stored data is discarded on every window change. The zoom scale is relative to 5 s, e.g. 10
    // s gives 2.0 and 2 s gives 0.4.
    selfRef.resetData();
    //set new zoom scale
    selfRef.setScaleFactor(sec / 5.0 * 1.0);
  }
  
  /**
   * Rebuild the popup menu for plot.
   *
   * @param plot the plot window
   */
  void buildPopupMenu(final TracePlot plot){
    // The popup is emptied before it is filled again.
    popupMenu.removeAll();
    
    // Always true after removeAll, so every call rebuilds all items. Each On/Off label comes from
    // the plot's flags at build time.
    if (popupMenu.getSubElements().length==0){
      //main popup menu items
        
      final JMenuItem gridMenuItem=new JMenuItem(plot.gridVisible?"Grid Off":"Grid On");
      gridMenuItem.addMouseListener(new GridToggleListener(this));
      
      final JMenuItem legendMenuItem=new JMenuItem(plot.legendVisible?"Legend Off":"Legend On");
      legendMenuItem.addMouseListener(new LegendToggleListener(this));
      
      final JMenuItem scaleMenuItem=new JMenuItem(plot.scaleVisible?"Scale Off":"Scale On");
      scaleMenuItem.addMouseListener(new ScaleToggleListener(this));
      
      final JMenuItem axisTitleMenuItem=new JMenuItem(plot.axisTitleVisible? "Axis Title Off":"Axis Title On");
      axisTitleMenuItem.addMouseListener(new AxisTitleToggleListener(this));
  
      //set custom y-axis range popup menu option
      final JMenu customTypeMenu= new JMenu("Custom");
      
      //outer panel
      final JPanel customRangePanel = new JPanel(new BorderLayout());
      customRangePanel.setBorder(new EmptyBorder(0, 5, 0, 0));
      //inner panels
      final JPanel xOuterRangePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      final JPanel topPanel = new JPanel(new BorderLayout());
      final JPanel bottomPanel = new JPanel(new BorderLayout());
      
      //field panel
      final JPanel xInnerRangePanel;

      //help icon
      final JLabel helpLabel = new JLabel();
      helpLabel.setIcon(new ImageIcon(PlotFrame.infoGreyImage.getScaledInstance(12, 12, Image.SCALE_SMOOTH)));
      helpLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 3));
      helpLabel.setToolTipText("<html><b>x-axis: </b><hr><b>Window Length</b> - Enter length of time <b>in seconds</b> to<br>" +
                     "be visible in plot window.<br>" +
                     "Note: Values between 2 and 25 seconds are advisable." +
                     "<br><br><b>y-axis: </b><hr>" +
                     "<b>Min</b> - Fixed minimum value to be displayed.<br>" +
                     "<b>Max</b> - Fixed maximum value to be displayed.<br>" +
                     "e.g. 0.001, 10, 200, -250, 3e4, 5e-3.<br>" +
                     "(Min must be greater than Max value)</html>");
      helpLabel.addMouseListener(new HelpIconHoverListener(selfRef, helpLabel));

      //y-axis fields
      final JLabel yAxisLabel = new JLabel("y-axis:");
      final JLabel yMaxVisualLabel, yMinVisualLabel;
      final LimitedTextField yMaxValueTbx;
      final LimitedTextField yMinValueTbx;
      final JPanel yNoteLabel;
      final JButton setButton;

      //Labels
      yMaxVisualLabel = new JLabel("Max:");
      yMaxVisualLabel.setForeground(Color.GRAY);
      yMaxValueTbx = new LimitedTextField(0, 6, 8);
      yMaxValueTbx.setBorder(BorderFactory.createCompoundBorder(new LineBorder(Color.LIGHT_GRAY, 1), new EmptyBorder(2, 5, 2, 5)));
      yMinVisualLabel = new JLabel("Min:");
      yMinVisualLabel.setForeground(Color.GRAY);
      yMinValueTbx = new LimitedTextField(0, 6, 8);
      yMinValueTbx.setBorder(BorderFactory.createCompoundBorder(new LineBorder(Color.LIGHT_GRAY, 1), new EmptyBorder(2, 5, 2, 5)));
      
      //set button
      setButton = new JButton("Set");
      setButton.setMargin(new Insets(0, 3, 0, 3));
      setButton.setFocusable(false);
      yNoteLabel = new JPanel(); 
      yNoteLabel.add(setButton);
      // The button reads both fields when it is clicked, not when the menu is built.
      setButton.addActionListener(new FixedRangeSetListener(selfRef,yMaxValueTbx,yMinValueTbx));

      //panel holding the y-axis min/max fields
      xInnerRangePanel = new JPanel();
      xInnerRangePanel.add(yMinVisualLabel);
      xInnerRangePanel.add(yMinValueTbx);
      xInnerRangePanel.add(yMaxVisualLabel);
      xInnerRangePanel.add(yMaxValueTbx);
      //help icon
      final JPanel helpIconPanel = new JPanel(new BorderLayout());
      helpIconPanel.add(Box.createHorizontalStrut(40));
      helpIconPanel.add(helpLabel, BorderLayout.EAST);
      
      //add help icon to top panel
      topPanel.add(helpIconPanel, BorderLayout.NORTH);
      //add x-axis panel to top panel
      topPanel.add(xOuterRangePanel);
      
      //add label and min/max fields to y-axis panel (bottom panel)
      bottomPanel.add(yAxisLabel, BorderLayout.NORTH);
      bottomPanel.add(xInnerRangePanel);
      
      //add panels to custom panel
      customRangePanel.add(topPanel, BorderLayout.NORTH);
      customRangePanel.add(bottomPanel);
      customRangePanel.add(yNoteLabel, BorderLayout.SOUTH);
      
      //add custom panel
      customTypeMenu.add(customRangePanel);
        
      //initialise type submenu
      final JMenuItem autoYTypeItem=new JMenuItem("Auto");

      autoYTypeItem.addActionListener(new AutoScaleListener(selfRef, plot));
      
    //Y axis scale options
      
      //initialise sub menu item
      final JMenu fixedYTypeMenu=new JMenu("Fixed");
      for (String range:PlotFrame.fixedScaleOptions){
          // The "±" text is replaced at once. FixedYRangeListener splits on " - ", so the "0 - N"
          // form must stay.
          final JMenuItem rangeItem = new JMenuItem("\u00B1 "+range);
          rangeItem.setText("0 - " + range);

          fixedYTypeMenu.add(rangeItem);
          rangeItem.addMouseListener(new FixedYRangeListener(selfRef, plot));
      }

      
    //X axis scale options
      
      //initialise sub menu item
      final JMenu fixedXTypeMenu=new JMenu("Fixed");
      
      for (String window:PlotFrame.windowOptions){
        //check if current window length then add tick
        int timeLabel = Integer.parseInt(window);
        // Compares the shared window length with each option. Options must be integer strings or
        // parseInt throws.
        String tick = ((windowLength == timeLabel) ? " \u2713" : "");
        String timeScale = " s";
        
        //if 60 or more then display time in minutes
        if (timeLabel > 59){ 
            // Integer division, e.g. 120 shows as "2 min". 90 also shows as "1 min", which
            // XWindowListener reads back as 60 s.
            timeLabel /= 60;
            timeScale = " min";
        }
        // XWindowListener parses this text, so the "N s" / "N min" form must stay.
        final JMenuItem windowItem = new JMenuItem(timeLabel + timeScale + tick);
        fixedXTypeMenu.add(windowItem);
        windowItem.addMouseListener(new XWindowListener(selfRef));
      }
      
      final JMenuItem clearMenuItem=new JMenuItem("Clear Plot");
      clearMenuItem.addActionListener(new ClearPlotListener(selfRef, plot));      
      
      //Y axis scale sub menu
      final JMenu yAxisSubMenu=new JMenu("Y-Axis Scale");
      
      //Add Y scale menu items
      yAxisSubMenu.add(autoYTypeItem);
      yAxisSubMenu.add(fixedYTypeMenu);
      yAxisSubMenu.add(customTypeMenu);
      
      // X axis scale sub menu
      final JMenu xAxisSubMenu = new JMenu("X-Axis Scale");
      
      //Add X scale menu items
      xAxisSubMenu.add(fixedXTypeMenu);
 

      // COLOR SUBMENU
      
      int colorIndex = PlotColors.colorMode;
      // colorIndex was just read from colorMode, so the title is always "Plot Color".
      final JMenu topLabelMenu=new JMenu(colorIndex==PlotColors.colorMode?"Plot Color":"Line Color");
      final JColorChooser channelColorChooser=new JColorChooser(); {
        
        //get chooser panels
        final AbstractColorChooserPanel[]origPanels = channelColorChooser.getChooserPanels();
        final AbstractColorChooserPanel[]panels = origPanels;

        //only allow swatch chooser
        for(AbstractColorChooserPanel accp : panels){
          // Matched by display name over the array fetched before removal, so removing panels in
          // the loop skips none. Names not listed stay in the chooser.
          switch (accp.getDisplayName()){
            case "Swatches":
              break;
            case "HSV":
              channelColorChooser.removeChooserPanel(accp);
              break;
            case "HSL":
              channelColorChooser.removeChooserPanel(accp);
              break;
            case "CMYK":
              channelColorChooser.removeChooserPanel(accp);
              break;
            case "RGB":
              channelColorChooser.removeChooserPanel(accp);
              break;
          }
        }

        // The "Plot Color" title makes Set change the chart background.
        channelColorChooser.setPreviewPanel(new ColorPreviewPanel(selfRef, "Plot Color")); 
      }
      
      topLabelMenu.add(channelColorChooser);
      

      //Add main menu items

      popupMenu.add(gridMenuItem);
      popupMenu.add(legendMenuItem);
      popupMenu.add(scaleMenuItem);
     
      popupMenu.add(axisTitleMenuItem);
      popupMenu.add(yAxisSubMenu);
      popupMenu.add(xAxisSubMenu);
      popupMenu.add(topLabelMenu);
      popupMenu.add(clearMenuItem);

    }
  }
}
