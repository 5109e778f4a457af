/*
 * Shows one chart window in a Swing internal frame that plots sensor channels through a TracePlot
 * bound to a Chart2D, with a rebuilt-on-demand popup menu for display, axis, colour, calibration
 * and down-sampling options. Channel groups keyed by client name are merged into channelMap by
 * addTraces or updateChannels, which create the traces; removeChannels takes them out of the plot
 * and then prunes channelMap. Data packets arrive through processMsgFromCallback, pass the event
 * marker filter in handleDeviceMessage, and reach addDataSet. There a per-client counter
 * (sampleCounts) and ratio (refreshCounts) decide which samples are drawn, and the ratios are
 * raised when the mean queue size stays high. Drawn samples refresh the metric panel rows kept in
 * valueRows, while heart rate channels get labels in a separate overlay panel and in the static
 * channelLabels map shared by all frames.
 */
package com.elvazo.plot;

import info.monitorenter.gui.chart.Chart2D;
import info.monitorenter.gui.chart.IAxis;
import info.monitorenter.gui.chart.ITrace2D;
import info.monitorenter.gui.chart.ZoomableChart;
import info.monitorenter.gui.chart.axis.AAxis;
import info.monitorenter.gui.chart.axis.AxisLinear;
import info.monitorenter.gui.chart.labelformatters.LabelFormatterDate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;

import com.elvazo.algorithms.beat.BeatRateAlgorithm;
import com.elvazo.algorithms.pulse.PulseRateAlgorithm;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.FftResult;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.components.DisableOverlay;
import com.elvazo.guiComponents.LimitedTextField;
import com.elvazo.guiUtilities.LineStyle;
import com.elvazo.guiUtilities.PlotFormat;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.managers.plotPanelManager.PlotRefreshListener;
import com.elvazo.sensors.SensorType;
import com.elvazo.connection.ConnectionState;
import com.elvazo.utilShimmerSoftware.ImageResources;

public class PlotFrame extends BaseChartFrame 
{

	private static boolean debugFlag = false;

	/**
	 * Replaced in the constructor by a ChartMouseForwarder or a new Chart2D before any axis or
	 * trace is attached to it.
	 */
	Chart2D chart = new Chart2D();
	/**
	 * Replaced in the constructor by a TracePlot bound to chart; if that construction throws, this
	 * default instance stays in place and is never marked as live data.
	 */
	TracePlot plotController=new TracePlot();
	/**
	 * Position the frame is placed at; the constructor fills plotX and plotY from the requested x
	 * and y or falls back to 0,0 when the frame would not fit on the desktop.
	 */
	private int plotX;
	private int plotY;
	public String clientName;
	/**
	 * Set by markActive and cleared by markInactive; its value travels with the ACTIVE_CHANGED and
	 * PLOT_RESET events.
	 */
	private boolean plotEnabled = true;
	/**
	 * Gates updateValues, so metric labels are only rewritten while the metric panel is shown
	 * through setShowMetrics(true).
	 */
	boolean showMetrics = false;
	/**
	 * Set by updateHeartRateFlag and cleared in removeTraces once channelNames holds only its
	 * empty placeholder; it decides whether the popup offers the heart rate toggle instead of the
	 * metrics toggle.
	 */
	private boolean hasHeartRate = false;
	/**
	 * Each holds the result of the latest isPulseRateSignal or isBeatRateSignal call and is
	 * overwritten on every check.
	 */
	private boolean pulseRateFlag=false;
	private boolean pendingFlag=false;
	private boolean beatRateFlag=false;
	private boolean activeFlag=true;
	private boolean titleVisible = true;
	/**
	 * While true, trace depths are scaled by 60 and sampling rates are pushed to the plot; while
	 * false, applyRate only records the ratio and applyDownSample does nothing.
	 */
	public boolean autoRefresh = true;

	/**
	 * While true, the X-axis menu offers only the fixed time windows, without the alignment
	 * submenu, the "All" item or the custom time range panel.
	 */
	private boolean xAxisDefault=true;
	/**
	 * Chooses the anchor in setWindowSeconds: true keeps the lowest X value and extends forward,
	 * false keeps the highest and extends back.
	 */
	private boolean alignFromStart=true;
	public JLabel pauseLabel;
	private JLabel logoLabel;
	private JPanel heartRatePanel, metricPanel;
	private int defaultWindow=2;
	private DisableOverlay disabledOverlay;
	/**
	 * Shortest time, in milliseconds, between two back-off steps in addDataSet.
	 */
	private int maxIntervalMillis=1000;
	/**
	 * Multiplier applied to a client's ratio on each back-off step; the halving in addDataSet
	 * stops at 2, and resetSampling puts it back to 4.
	 */
	private int downSampleFactor = 4;
	/**
	 * Samples between two back-off checks, and also the size of the rolling window kept by
	 * statistics below, because field initialisers run in order.
	 */
	private int sampleWindow=100;
	/**
	 * Mean queue size above which a back-off check goes on to adjust the ratios.
	 */
	private int meanThreshold=100;
	/**
	 * Back-off raises the ratios only while maxQueueSize divided by downSampleFactor exceeds this
	 * count.
	 */
	private int maxSamples = 512;
	/**
	 * Source name the event marker plot accepts data from; while it is null, handleDeviceMessage
	 * passes nothing to that plot.
	 */
	private String selectedDevice=null;

	/**
	 * Time of the last back-off step in milliseconds; 0 means none yet, which lets the first check
	 * act at once.
	 */
	private long lastRefreshTime=0;
	
	 /**
	  * Sentinel for "no size chosen"; the constructor replaces a plotSize equal to it with 10.
	  */
	 public static int defaultPlotSize = -1;
	 public static final Dimension iconSize = new Dimension(26, 26);
	 /**
	  * Static, so it is shared by every frame and read by each frame created afterwards, both here
	  * and in the constructor.
	  */
	 public static int plotSize = defaultPlotSize;
	 /**
	  * Window length in seconds; also the numerator of rate = refreshIntervalSec / sampleRate used
	  * for every sampling rate sent to the plot.
	  */
	 public int refreshIntervalSec = plotSize;
	 private boolean initFlag=false;
	 /**
	  * Divisor in every rate calculation; with a 10 s window the base rate is 10 / 60, about
	  * 0.167.
	  */
	 private int sampleRate = 60;
	
	 private	int defaultWindowSec=120;
	 private final int baseLevel = 1;

	 /**
	  * Emptied and filled again on each showPopupMenu call, so its items always show the current
	  * state.
	  */
	 JPopupMenu popupMenu=new JPopupMenu();
	 private Color borderColor=Color.lightGray;
	 private Font titleFont=new Font("Calibri", Font.BOLD, 25);
	 private Font valueFont=new Font("Calibri", Font.BOLD, 16);
	 
	 private int tickCount=0;
	 private int rowCount=0;
	 public static boolean showAllowed=true;
	 /**
	  * Starts with an empty placeholder added in the constructor, so size() - 1 is the number of
	  * heart rate labels; layoutHeartRate and removeTraces rely on that offset.
	  */
	 public ArrayList channelNames=new ArrayList();
	 /**
	  * Static and keyed by trace alias, so it is shared by all frames; clearAll on any frame
	  * empties it for every frame.
	  */
	 public static ConcurrentHashMap<String, JLabel> channelLabels=new ConcurrentHashMap<String, JLabel>();
	 private ArrayList pendingNames=new ArrayList();
	 /**
	  * Maps a trace name to its columns, each keyed by a ValueMode name and holding a ChannelRow;
	  * refreshValueRows builds the metric panel from it.
	  */
	 private ConcurrentHashMap valueRows=new ConcurrentHashMap();
	 /**
	  * Last event marker value seen in addDataSet; -1 means there was no marker value in the
	  * previous packet.
	  */
	 private double lastSignal = -1;
	 public static String eventMarkerName = "Plot EventMarker";
	 /**
	  * Shown in brackets after Min and Max in the axis panels; an empty unit leaves the brackets
	  * out.
	  */
	 private String yUnit = "";
	 private String xUnit = "ms";

	 /**
	  * Width of each value column in the metric panel, also used by createHeader and
	  * getMetricWidth.
	  */
	 private static int labelWidth=75;
	 /**
	  * Horizontal gap placed between metric columns, but not after the last one.
	  */
	 private static int valueGap=8;
	 /**
	  * Height of each metric panel row; the panel height is (rows + 1) times this to include the
	  * header.
	  */
	 private static int rowHeight=30;
	 /**
	  * Heart rate panel width; rowStep and panelOffset below set its height as rowStep per extra
	  * label plus panelOffset.
	  */
	 private static int panelWidth=50;
	 private static int rowStep=28;
	 private static int panelOffset=55;

	 /**
	  * Samples counted across all clients since the last reset; every sampleWindow-th sample
	  * triggers a back-off check.
	  */
	 private int sampleCount = 0;
	 /**
	  * Ratio chosen from the menu; 1 draws every sample, 4 draws one in four.
	  */
	 int downSampleRatio = 1;
	 /**
	  * Rolling window of queue sizes, one value per counted sample, whose mean drives the
	  * back-off.
	  */
	 private DescriptiveStatistics statistics = new DescriptiveStatistics(sampleWindow);
	 
	    public static String[] windowOptions = new String[] {
	        "3","5","10","15","30"
	    };
	    /**
	     * Each value appears as a "± value" item in both Fixed Y-axis menus.
	     */
	    public static String[] fixedScaleOptions = new String[] {
	        "1", "10", "100", "1000", "1e4", "1e5", "1e6", "1e7", "1e8"
	    };

	    /**
	     * Values in seconds; those above 59 are shown in whole minutes, so 120 appears as "2 min"
	     * and 1800 as "30 min".
	     */
	    public static String[] timeOptions = new String[] {
	        "1", "5", "10", "30", "60", "120", "300", "600", "1800"
	    };

	    /**
	     * The entry equal to downSampleRatio gets the check mark in the menu.
	     */
	    public static String[] downSampleOptions = new String[] {
	        "1", "2", "4", "8", "16", "32", "64"
	    };

	    /** GSR baseline window choices, in seconds. */
	    public static String[] baselineOptions = new String[] {
	        "5", "10", "15", "30", "60"
	    };

	    /** Traces whose name contains this keep every change of value when they are thinned. */
	    public static String defaultFilter = SensorChannel.EVENT_MARKER_ID;
	    /** Whether plots keep the heart rate labels of channelLabels up to date. */
	    public static boolean defaultLabelsEnabled = true;

	    /**
	     * Order of this array is the order of the line style menu items.
	     */
	    private static LineStyle[] lineStyles = {
	        LineStyle.CONTINUOUS,
	        LineStyle.INDIVIDUAL_POINTS,
	        LineStyle.DOTTED,
	        LineStyle.DASHED,
	        LineStyle.BAR,
	        LineStyle.FILL
	    };
	    
	    /**
	     * FFT refresh choices in seconds; the check mark needs an exact double match with the
	     * plot's current interval.
	     */
	    private static double[] refreshIntervals = {
		    	0.5, 1.0, 2.0, 5.0, 
	    };
	    
	   /**
	    * FFT window overlap choices in percent; 0 is shown as "No overlap".
	    */
	   private static int[] overlapPercents = {		   
			    0,
	            25,
	            50,
	        };
	    
	    /**
	     * Loaded once for the class from the classpath; the grey image is scaled to 12 by 12 as
	     * the help icon in each axis panel.
	     */
	    public static Image infoGreyImage = new ImageIcon(PlotFrame.class.getResource("/info grey.png")).getImage();
	    public static Image infoOrangeImage = new ImageIcon(PlotFrame.class.getResource("/info orange.png")).getImage();

		/**
		 * Both scaled to 50 by 50; pauseIcon is the image of pauseLabel, which is shown only while
		 * the plot is paused.
		 */
		static final Icon resumeIcon = new ImageIcon(ImageResources.startBlueImage.getScaledInstance(50, 50, Image.SCALE_SMOOTH));
		static final Icon pauseIcon = new ImageIcon(ImageResources.pauseBlueImage.getScaledInstance(50, 50, Image.SCALE_SMOOTH));
		private static ImageIcon heartIcon;
		private static ImageIcon logoIcon;
	
		static{
			heartIcon=new ImageIcon(new ImageIcon(PlotFrame.class.getResource("/heart_red.png")).getImage().getScaledInstance(30, 30, Image.SCALE_SMOOTH));
			heartIcon=new ImageIcon(new ImageIcon(PlotFrame.class.getResource("/heart_red.png")).getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH));
			heartIcon=new ImageIcon(new ImageIcon(PlotFrame.class.getResource("/heart_rate_symbol.png")).getImage().getScaledInstance(50, 60, Image.SCALE_SMOOTH));
			heartIcon=new ImageIcon(new ImageIcon(PlotFrame.class.getResource("/heart_bpm.png")).getImage().getScaledInstance(38, 43, Image.SCALE_SMOOTH));
			// 90 by 32 matches the bounds layoutLabel gives the logo label.
			logoIcon=new ImageIcon(new ImageIcon(PlotFrame.class.getResource("/shimmer_logo.png")).getImage().getScaledInstance(90, 32, Image.SCALE_SMOOTH));
		}

	public boolean initialized = false;
		
	private static boolean verbose=false;
	static {
		verbose=true;
	}
	/**
	 * Logger used when traces are added in addTraces.
	 */
	private static DebugLogger debugLog =new DebugLogger("InternalFrameWithPlotManager",verbose);
	/**
	 * HTML fragment; callers put an axis tag in front of it and createAxisPanel wraps the result
	 * in html tags for the tooltip.
	 */
	private String helpText = "<hr><b>Min</b> - Fixed minimum value to be displayed.<br>" +
				"<b>Max</b> - Fixed maximum value to be displayed.<br>" +
				"e.g. 0.001, 10, 200, -250, 3e4, 5e-3.<br>" +
				"(Min must be greater than Max value)";

	/**
	 * Registered on the frame in the constructor.
	 */
	public PlotPopupMouseListener mouseHandler = new PlotPopupMouseListener(this);
	
	/**
	 * Client name to ChannelGroup; as a skip list map it iterates in key order, which sets the
	 * order of the per-trace popup menus.
	 */
	public ConcurrentSkipListMap channelMap = new ConcurrentSkipListMap();	
	/**
	 * Per-client sample counter, started at 1 when a trace is added; a sample is drawn when the
	 * counter is a multiple of the client's ratio, and a client with no counter has its data
	 * ignored.
	 */
	private HashMap sampleCounts=new HashMap();
	/**
	 * Per-client down sampling ratio, set by applyRate and applyDownSample and multiplied by the
	 * back-off in addDataSet.
	 */
	public HashMap refreshCounts=new HashMap();
	/**
	 * UNKNOWN until the constructor sets it; it decides the live-data-only menus, the logo and the
	 * pause label offset.
	 */
	ViewType viewType = ViewType.UNKNOWN;
	/**
	 * Receives the same bounds array as the BOUNDS_CHANGED event each time sendAxisBounds runs.
	 */
	private ValueListener valueListener;
		
	public JLabel headerLabel;
	/** Whether the plot is meant to take clicks; plots shown only for reading set it false. */
	public boolean interactive = true;
	/** Read by the plot's left-click handler. */
	public boolean leftClickMode = false;

	/**
	 * Builds the window in a fixed order: chart, plot controller, position check, axis, title,
	 * overlay panels, pause label, listeners, and finally the refresh interval, which resets the
	 * traces and the down sampling.
	 */
	public PlotFrame(ViewType aviewType, JDesktopPane desk, String aplotName, List atitleArray, int atitleDepth,
			int x, int y, boolean logo, String clientName, boolean overlay) {
		viewType = aviewType;
		
		// The chart is chosen first so that the TracePlot built below is bound to the same
		// instance that goes into the layered pane.
		if (overlay){
			chart = new ChartMouseForwarder(this);
		} else {
			chart = new Chart2D();
		}

		// Called before frame, layeredPane and contentPanel are first used below.
		super.init();
		try {
			plotController = new TracePlot(atitleArray,atitleDepth,chart);
			plotController.setLiveData(this.viewType == ViewType.LIVE_DATA);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// A non-zero x is a requested position. It is kept only if the whole frame fits inside the
		// desktop; otherwise the frame goes to 0,0 and POSITION_RESET is sent. With x of 0, the given y
		// is used without any check.
		initFrame();
		if(x!=0){
			Dimension frameSize = desk.getSize();
			// Example: on an 800 by 600 desktop the 400 by 300 frame set by initFrame at x 500
			// needs 900 pixels, so it goes to 0,0 and POSITION_RESET is sent.
			if ((y + frame.getHeight()<=frameSize.height)&&(x+frame.getWidth()<=frameSize.width)){				
				plotX = x;
				plotY = y;			
			}else{
				plotX = 0;
				plotY = 0;
				sendCallBackMsg(new CallbackEnvelope(PlotPanel.MSG_PLOT_EVENT,new PlotEvent(this.viewType,PlotEvent.POSITION_RESET)));
			}
		}else{
			plotX = x;
			plotY = y;
		}
		
		// Counting restarts for a new frame, so the first back-off check comes after sampleWindow
		// samples.
		sampleCount=0;
		downSampleRatio=1;

		AAxis axis = new AxisLinear();
		chart.setAxisXBottom(axis, 0);
		// Set after the axis is in place: replacing an axis hands it the old axis's formatter.
		axis.setFormatter(new LabelFormatterDate((SimpleDateFormat) DateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT)));


		chart.setName(aplotName);
		frame.setName(aplotName);
		// The thread name becomes the class name, an underscore and the plot name.
		this.setThreadName(this.getClass().getSimpleName()+"_"+aplotName);
		
		setPlotName(aplotName);
		
		this.clientName = clientName;
		initFrame();
		frame.setLocation(plotX, plotY);
		// Left hidden here; the frame becomes visible only when something outside the constructor
		// shows it.
		frame.setVisible(false);
		frame.getContentPane().setLayout(new BorderLayout(0, 0));

		// These group views keep a fixed size.
		if (this.viewType==ViewType.GQ_COMBINED||this.viewType==ViewType.GQ_INDIVIDUAL_SHIMMERS||this.viewType==ViewType.GQ_GROUP_METRICS){
			frame.setResizable(false);
		} 

		heartRatePanel=new JPanel();
		heartRatePanel.setName("Heart Rate");
		heartRatePanel.setBackground(Color.white);
		heartRatePanel.setBorder(new CompoundBorder(BorderFactory.createLineBorder(borderColor,1,true),BorderFactory.createEmptyBorder(0, 0, 5, 0)));
		JLabel rateLabel=new JLabel(heartIcon,SwingConstants.CENTER);

		heartRatePanel.add(rateLabel);
		// Hidden until setHeartRateVisible(true); it sits on layer 1 above the chart.
		heartRatePanel.setVisible(false);
		layoutHeartRate();
		layeredPane.add(heartRatePanel,Integer.valueOf(1),0);

	metricPanel = new JPanel();
	metricPanel.setLayout(new BoxLayout(metricPanel,BoxLayout.Y_AXIS));
	metricPanel.setName("Metric");
	metricPanel.setBackground(Color.WHITE);
	metricPanel.setBorder(new CompoundBorder(BorderFactory.createLineBorder(borderColor,1,true),BorderFactory.createEmptyBorder(0, 0, 2, 0)));
	// Hidden until setShowMetrics(true); layoutMetricPanel pins it to the top right of the layered
	// pane.
	metricPanel.setVisible(false);
	layoutMetricPanel();
	layeredPane.add(metricPanel,Integer.valueOf(1),0);
			
		JPanel statusPanel=new JPanel();
		statusPanel.setLayout(new BoxLayout(statusPanel,BoxLayout.PAGE_AXIS));

			// With the logo option only a 2-pixel border is added; otherwise the title bar is
			// removed and, except for CIMIT views, replaced by a grey header label in the north.
			if (logo){
				frame.setBorder(BorderFactory.createLineBorder(borderColor, 2));
			}else{
				frame.setBackground(null);
				frame.setBorder(BorderFactory.createEmptyBorder(0,0,5, 0));
				// The cast needs a look and feel whose internal frame UI is a
				// BasicInternalFrameUI, or a ClassCastException is thrown here.
				BasicInternalFrameUI ui = (BasicInternalFrameUI)frame.getUI();
				ui.setNorthPane(null);
				if (this.viewType!=ViewType.CIMIT){
					headerLabel=new JLabel("", JLabel.LEFT);
					headerLabel.setText(aplotName);
					headerLabel.setBackground(null);
					if (clientName != null) {
						headerLabel.setName(clientName);
					}
					headerLabel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 0));
					headerLabel.setForeground(Color.gray);
					headerLabel.setFont(new Font("Calibri", Font.BOLD, 16));
					if (this.viewType==ViewType.GQ_INDIVIDUAL_SHIMMERS){
						// The grey circle is scaled to iconSize, and the text sits to the left of
						// it.
						headerLabel.setIcon(new ImageIcon(new ImageIcon(ImageResources.circleGreyImage).getImage().getScaledInstance(iconSize.width, iconSize.height, Image.SCALE_SMOOTH)));
						headerLabel.setIconTextGap(10);
						headerLabel.setHorizontalTextPosition(SwingConstants.LEFT);
					}
					frame.getContentPane().add(headerLabel, BorderLayout.NORTH);
				}}
			
				frame.getContentPane().add(contentPanel, BorderLayout.CENTER);	
				
				frame.getContentPane().add(statusPanel, BorderLayout.SOUTH);

		// Placeholder that keeps channelNames.size() one above the heart rate label count.
		channelNames.add("");
		pauseLabel=new JLabel(pauseIcon);
		pauseLabel.setName("Pause");
		pauseLabel.addMouseListener(AppUtils.createHandCursorListener());
		pauseLabel.addMouseListener(new ButtonHoverListener(this));
		// Must come after pauseLabel exists, because setPaused sets its visibility and rebuilds
		// the metric rows.
		setPaused(false);
		
		// Within one layer a lower index is painted on top, so the pause label at index 0 covers
		// the chart at index 1.
		layeredPane.add(chart,1);
		layeredPane.add(pauseLabel,0);
	
		// Overlay shown when the chart is disabled
		disabledOverlay=new DisableOverlay();
		disabledOverlay.setMessage("Chart Disabled");
		
		disabledOverlay.setVisible(false);
		// Layer 2 keeps the overlay above the heart rate and metric panels on layer 1.
		layeredPane.add(disabledOverlay, Integer.valueOf(2), 0);

		logoLabel = new JLabel(logoIcon);
		logoLabel.setName("Shimmer Logo");
		// The logo appears only for live data, which is also why layoutLabel moves the pause label
		// down 55 pixels in that view.
		if (isLiveData()) {
			layeredPane.add(logoLabel, 1);
		}
		
		frame.addMouseListener(mouseHandler);
		frame.addInternalFrameListener(new InternalFrameEventListener(this));

		chart.setBounds(21, 120, 150, 150);
		// Only the first frame finds the sentinel; because plotSize is static, later frames use 10
		// or whatever setPlotSize stored.
		if (plotSize==defaultPlotSize){
			plotSize = 10;
		}
		// Resets traces, sampleCount and the ratio to 1 before the first data arrives.
		setRefreshInterval(plotSize);
	}
	
	
	void setAlignFromStart(boolean fromStart){
		alignFromStart = fromStart;
	}
	
	/**
	 * Example: aligned from start with the lowest X value at 5000, 10 seconds gives 5000 to 15000;
	 * aligned to end with the highest at 60000 gives 50000 to 60000.
	 */
	void setWindowSeconds(int seconds) {
		refreshIntervalSec = seconds;
		IAxis xAxis = chart.getAxisX();
		
		double minValue,maxValue;
		if (alignFromStart){
			// getMinValue and getMaxValue are the data extents of the axis, unlike getMin and
			// getMax, which are the shown range.
			minValue = xAxis.getMinValue();
			maxValue = minValue + seconds * 1000;
		}else{
			maxValue = xAxis.getMaxValue();
			minValue = maxValue - seconds * 1000;
		}
		
		plotController.setXRange(minValue, maxValue);

		// Reports the shown range after the change to the panel manager and to any bounds
		// listener.
		sendAxisBounds();
	}

	
	/**
	 * Keeps the frame title and the chart title the same.
	 */
	public final void setPlotName(String aplotName) {
		this.setFrameTitle(aplotName);
		this.plotController.setTitle(aplotName);
	}

	@Override
	public final String getFrameTitle() {
		return frame.getTitle();
	}

	@Override
	public final String getFrameName() {
		return frame.getName();
	}

	/**
	 * The event marker plot is left out here, but markInactive has no such check and reports for
	 * every plot.
	 */
	public final void markActive() {
		// Skips the event marker plot
		if (!frame.getName().equals(eventMarkerName)) {
			plotEnabled = true;
			activeFlag = true;
			sendCallBackMsg(new CallbackEnvelope(PlotPanel.MSG_PLOT_EVENT,new PlotEvent(viewType, PlotEvent.ACTIVE_CHANGED, frame.getName(), plotEnabled)));
		}
	}

	/**
	 * The menu is hidden and disabled before the reset, then PLOT_RESET carries the current
	 * enabled flag.
	 */
	public final void resetPlot() {
		popupMenu.setVisible(false);
		popupMenu.setEnabled(false);
		plotController.reset();
		sendCallBackMsg(new CallbackEnvelope(PlotPanel.MSG_PLOT_EVENT,new PlotEvent(viewType, PlotEvent.PLOT_RESET, frame.getName(), plotEnabled)));
	}

	public final void markInactive() {
		plotEnabled = false;
		activeFlag=false;
		sendCallBackMsg(new CallbackEnvelope(PlotPanel.MSG_PLOT_EVENT,new PlotEvent(viewType, PlotEvent.ACTIVE_CHANGED, frame.getName(), plotEnabled)));
	}

	public final void setClientProperty(String key,String value){
		frame.putClientProperty(key, value);
	}

	public final void setLineStyle(LineStyle ls) {
		plotController.setLineStyle(ls);
	}


	public final void setTitleVisible(boolean visible) {
		titleVisible = visible;
		if (headerLabel != null) {
			headerLabel.setVisible(titleVisible);
		}
	}

	public final void toggleTitle() {
		setTitleVisible(!titleVisible);
	}

	public final boolean isTitleVisible() {
		return titleVisible;
	}

	public final void repaintPlot() {
		if(plotController!=null){
			plotController.repaintPlot();
		}
	}

	public final void setGridVisible(boolean visible) {
		if (plotController != null) {
			plotController.setGridVisible(visible);
		}
	}

	public final boolean isGridVisible(){
		if (plotController!=null){
			return plotController.gridVisible;
		}else{
			return false;
		}
	}

	public final void resetData() {
		if (plotController!=null){
			plotController.resetData();
		}
	}

	
	public final void setLegendVisible(boolean visible) {
		if (plotController != null) {
			plotController.setLegendVisible(visible);
		}
	}
	

	public final boolean isPaused(){
		if (plotController!=null){
			return plotController.isPaused();
		}
		return false;
	}
	
	public final boolean isLegendVisible(){
		if (plotController!=null){
			return plotController.legendVisible;
		}
		return false;
	}


	public final void resetScale() {
		if (plotController != null) {
			plotController.resetScale();
		}
	}

	public final void setScaleVisible(boolean visible) {
		if (plotController != null) {
			plotController.setScaleVisible(visible);
		}
	}

	public final boolean isScaleVisible() {
		if (plotController != null) {
			return plotController.scaleVisible;
		}
		return false;
	}

	public final void resetAxes() {
		if (plotController != null) {
			plotController.resetAxes();
		}
	}

	public final void setAxisTitleVisible(boolean visible) {
		if (plotController != null) {
			plotController.setAxisTitleVisible(visible);
		}
	}

	public final boolean isAxisTitleVisible() {
		if (plotController != null) {
			return plotController.axisTitleVisible;
		}else{
			return false;
		}
	}

	/**
	 * The pause label follows the controller's resulting state, not the argument, and the metric
	 * rows are rebuilt because layoutMetricPanel moves the panel down while paused.
	 */
	public final void setPaused(boolean paused){
		if(plotController!=null){
			plotController.setPaused(paused);
			pauseLabel.setVisible(plotController.isPaused());
			pauseLabel.repaint();
			pauseLabel.revalidate();
			refreshValueRows();
		}
	}


	/**
	 * The menu is emptied first, so the block below runs on every call and all check marks reflect
	 * the state at that moment.
	 */
	public final void showPopupMenu( MouseEvent event){
		popupMenu.removeAll();

		if(this.popupMenu.getSubElements().length==0) {
			
			// The FFT Control submenu appears only for FFT plots.
			if (plotController.isFftPlot()) {
				JMenu fft = new JMenu("FFT Control");
				JMenu lineStyleMenu = new JMenu("Line style");
				for (LineStyle ls : lineStyles) {
					String styleLabel = ls.getLabel();
					// A check mark follows the current style and "  x" follows the others.
					String option = plotController.lineStyle.getLabel().equals(styleLabel)?" \u2713":"  x";
					JMenuItem item = new JMenuItem(styleLabel + option);
					lineStyleMenu.add(item);
					item.addMouseListener(new FftLineStyleListener(this));
				}
				fft.add(lineStyleMenu);

				JMenuItem toggleDC = new JMenuItem(plotController.isDcVisible()?"Hide DC":"Show DC");
				toggleDC.addMouseListener(new DcListener(this));
				fft.add(toggleDC);

				JMenu refreshInterval=new JMenu("Refresh interval");
				for (double time: refreshIntervals) {
					String y = (plotController.getFftRefreshInterval()==time)?" \u2713":"";
					JMenuItem item = new JMenuItem(time + " s" + y);
					refreshInterval.add(item);
					item.addMouseListener(new TimeWindowListener(this));
				}
				fft.add(refreshInterval);
				
				JMenu overlapMenu = new JMenu("Window overlap");
				for (int overPerc : overlapPercents) {
					String y = (plotController.getWindowOverlap()==overPerc)?" \u2713":"";
					String percStr = overPerc+"%";
					if (overPerc==0){
						percStr = "No overlap";
					}
					String itemStr = percStr + y;
					JMenuItem item = new JMenuItem(itemStr);
					overlapMenu.add(item);
					item.addMouseListener(new OverlapListener(this));
				}
				fft.add(overlapMenu);
				
				popupMenu.add(fft);
			}
			
			// The item reads "Resume" while paused and "Pause" otherwise; it is added below only
			// when at least one channel group exists.
			String option = plotController.isPaused()?"Resume":"Pause";
			JMenuItem play=new JMenuItem(option);
			play.addMouseListener(new ToggleSelectionMouseListener(this));

			JMenuItem showTitle=new JMenuItem("Show Title"+(titleVisible?" \u2713":"  x"));
			showTitle.addMouseListener(new TitleToggleListener(this));

			JMenuItem showGridItem=new JMenuItem("Show Grid"+(plotController.gridVisible?" \u2713":"  x"));
			showGridItem.addMouseListener(new GridToggleListener(this));

			JMenuItem showLegendItem=new JMenuItem("Legend On"+(plotController.legendVisible?" \u2713":"  x"));
			showLegendItem.addMouseListener(new LegendToggleListener(this));

			JMenuItem scaleItem=new JMenuItem("Scale On"+(plotController.scaleVisible?" \u2713":"  x"));
			scaleItem.addMouseListener(new ScaleToggleListener(this));

			JMenuItem axisTitleItem=new JMenuItem("Axis Title On"+(plotController.axisTitleVisible?" \u2713":"  x"));
			axisTitleItem.addMouseListener(new AxisTitleToggleListener(this));

			// FFT plots get the frequency metrics toggle, plots with a heart rate trace get the
			// heart rate toggle, and all others get the plain metrics toggle.
			JMenuItem metricItem;
			if (plotController.isFftPlot()) {
				metricItem=createMetricItem("Show Freq Metrics");
			}else if (hasHeartRate){
				metricItem=new JMenuItem("Show Heart Rate"+(plotController.heartRateVisible?" \u2713":"  x"));
				metricItem.addMouseListener(new HeartRateToggleListener(this));
			}else{
				metricItem = createMetricItem("Show Metrics");
			}

			// Each custom panel is filled with the axis range at the moment the menu is built.
			JMenu yAxisLeft =new JMenu("Custom");
			yAxisLeft.add(createAxisPanel(AxisType.Y_AXIS_LEFT));
			
			JMenu yAxisRight =new JMenu("Custom");
			yAxisRight.add(createAxisPanel(AxisType.Y_AXIS_RIGHT));
			
			JMenuItem panItem = new JMenuItem("Auto");
			LeftAxisAutoListener leftAxisAuto = new LeftAxisAutoListener(this);
			panItem.addActionListener(leftAxisAuto);
			JMenuItem panItemRight = new JMenuItem("Auto");
			panItemRight.addActionListener(new RightAxisAutoListener(this));

			JMenu yAxisRange = new JMenu("Fixed");			
			for (String option2 :fixedScaleOptions) {
				JMenuItem item = new JMenuItem("\u00B1 "+option2);
				yAxisRange.add(item);
				item.addMouseListener(new LeftAxisFixedRangeListener(this));
			}	
			
			JMenu yAxisRangeRight = new JMenu("Fixed");			
			for (String option2 :fixedScaleOptions) {
				JMenuItem item = new JMenuItem("\u00B1 "+option2);
				yAxisRangeRight.add(item);
				item.addMouseListener(new RightAxisFixedRangeListener(this));
			}	
		
			// The individual view names this menu as the left axis because only that view also
			// adds the right axis menu y2.
			JMenu y1 = new JMenu("Y-Axis Scale");
			if (viewType==ViewType.GQ_INDIVIDUAL_SHIMMERS){
				y1.setText("Y-Axis Scale Left");
			}
			y1.add(panItem);
			y1.add(yAxisRange);
			y1.add(yAxisLeft);
			
			JMenu y2 = new JMenu("Y-Axis Scale Right");
			y2.add(panItemRight);
			y2.add(yAxisRangeRight);
			y2.add(yAxisRight);

			JMenu x = new JMenu("X-Axis Scale");
			if (!plotController.isFftPlot()) {

				JMenu autoWindowItem = new JMenu("Fixed");

				// Alignment is offered only once xAxisDefault is false.
				if (!xAxisDefault) {
					JMenu xAlignment = new JMenu("Alignment");
					String[] alignment = new String[] { "From Start", "To End" };
					for (int j = 0; j < alignment.length; j++) {
						String label = alignment[j];
						// The first entry is checked when aligning from start, the second when
						// aligning to end.
						boolean alignStart = (j == 0) ? alignFromStart : !alignFromStart;
						JMenuItem item = new JMenuItem(label + ((alignStart) ? " \u2713" : "  x"));
						xAlignment.add(item);
						item.addMouseListener(new AlignmentListener(this));
					}
					xAlignment.setEnabled(!isXAxisDefault());
					autoWindowItem.add(xAlignment);
					
					autoWindowItem.addSeparator();
				}
				
				// Example: with refreshIntervalSec 120 the 120 entry gets its check mark before
				// conversion and is then shown as "2 min ✓".
				for (String option2 : timeOptions) {
					int timeValue = Integer.parseInt(option2);
					String secStr = (refreshIntervalSec==timeValue)?" \u2713":"";
					String unitStr=" s";
					if (timeValue>59){
						timeValue/=60;
						unitStr=" min";
					}
					// When the user may set the X range and the whole range is shown, no fixed
					// window is checked, because "All" carries the mark.
					String y = (!xAxisDefault &&  isXAxisDefault())? "":secStr;
					JMenuItem item = new JMenuItem(timeValue+unitStr + y);
					autoWindowItem.add(item);
					item.addMouseListener(new XWindowListener(this));
				}
				x.add(autoWindowItem);
				
				if (!xAxisDefault){
					
					autoWindowItem.addSeparator();
					JMenuItem allItem = new JMenuItem("All"+ (isXAxisDefault()?" \u2713":""));
					autoWindowItem.add(allItem);
					allItem.addMouseListener(new ResetViewListener(this));
					
					autoWindowItem.addSeparator();
				}
			}
			
			// A custom X range panel is offered for FFT plots, or for time plots once xAxisDefault
			// is false.
			if (!xAxisDefault || plotController.isFftPlot()) {
				JPanel setPanel;
				if (plotController.isFftPlot()) {
					// Local text shadows the field and adds the x-axis tag in front of the shared
					// help.
					String helpText="<b>x-axis: </b>"+this.helpText;
					setPanel = createAxisPanel(AxisType.X_AXIS_FREQ,helpText);
				} else {
					setPanel = createAxisPanel(AxisType.X_AXIS_TIME);
				}
				JMenu customMenu = new JMenu("Custom");
				customMenu.add(setPanel);
				x.add(customMenu);
			}

			/*
			 * Image saving functionality
			 */
			JMenu saveSnapshotMenu = new JMenu("Save Snapshot");
			JMenuItem png=new JMenuItem("PNG");
			png.addMouseListener(new SnapshotPngListener(this));
			JMenuItem csv=new JMenuItem("CSV");
			csv.addMouseListener(new ExportCsvListener(this));
			saveSnapshotMenu.add(png);
			saveSnapshotMenu.add(csv);

			/*
			 * Downsampling factor
			 */
			JMenu scroll = new JMenu("Down Sampling Ratio");
			scroll.setToolTipText("To maintain application performance plot data might be down sampled.");
			for (String option1 : downSampleOptions) {
				// Check mark on the ratio in force, which after setRefreshInterval is 1.
				String val = downSampleRatio==Integer.parseInt(option1)?" \u2713":"";
				JMenuItem item = new JMenuItem(option1+val);
				scroll.add(item);
				item.setToolTipText("Reduces the number of data being plot, e.g. ratio 2 = 50% of data.");
				item.addMouseListener(new DownSampleMenuListener(this));
			}

			/*
			 * Clear Plot
			 */
			JMenuItem clearPlot = new JMenuItem("Clear Plot");
			clearPlot.addActionListener(new ClearPlotListener(this));
			
			
			JMenuItem zoomOutItem = null;
			
			// Zoom Out is offered only when the chart is a ZoomableChart.
			if (chart instanceof ZoomableChart) {
				zoomOutItem = new JMenuItem("Zoom Out");
				zoomOutItem.addActionListener(new ResetViewActionListener(this));
			}
			/*
			 * Plot Color
			 */
			JMenu plotColor = createColorMenu(PlotColors.FRAME, "Plot Color");
			JMenu axisColor = createColorMenu(PlotColors.FRAME, "Axis Color");		
			
			if (channelMap.keySet().size() >0 ){
				popupMenu.add(play);
			}
			
			// Group plots get the title toggle, and only non-group plots get the metrics or heart
			// rate item.
			if (isGroupPlot()){
				popupMenu.add(showTitle);
			}
			
			if (metricItem!=null && !isGroupPlot()){
				popupMenu.add(metricItem);
			}
			
			popupMenu.add(showGridItem);
			popupMenu.add(showLegendItem);
			
			popupMenu.add(axisTitleItem);
			popupMenu.add(scaleItem);
			popupMenu.add(saveSnapshotMenu);
			popupMenu.add(clearPlot);
			popupMenu.add(scroll);
			
			if (zoomOutItem != null) {
				popupMenu.add(zoomOutItem);
			}
			popupMenu.add(y1);
			// The right Y-axis menu exists only in the individual view.
			if (viewType == ViewType.GQ_INDIVIDUAL_SHIMMERS) {
				popupMenu.add(y2);	
			}
			popupMenu.add(x);

			popupMenu.add(plotColor);

			// The all-channels submenu appears only for live data with at least one channel group.
			if (channelMap.keySet().size() >0 && isLiveData()){
				String name="All Plot Channels";
				JMenu globalItemMenu=new JMenu(name);
				globalItemMenu.setName(name);
				// Checked as soon as any trace uses calibrated data.
				boolean useCalibratedData=isCalibrationModeUsed(CalibrationMode.CAL);
				JMenuItem uncalibrate=new JMenuItem("Show Calibrated Data"+(useCalibratedData?" \u2713":"  x"));
				uncalibrate.addActionListener(new UncalibrateToggleListener(this, useCalibratedData));
				JMenuItem uncalItem = new JMenuItem();
				JMenuItem calItem = new JMenuItem();
				calItem.setText("Switch to Uncalibrated Data");
				uncalItem.setText("Switch to Calibrated Data");
				uncalItem.addActionListener(new CalibrateListener(this));
				calItem.addActionListener(new UncalibrateListener(this));
				globalItemMenu.add(uncalibrate);
				
				addTraceOptionMenus(globalItemMenu, PlotColors.ALL_TRACES, name);
				popupMenu.add(globalItemMenu);
			}
		}

		/*
		 * Add a menu for each plotted channel
		 */
		if (isLiveData()){
			for (Iterator iterequals = channelMap.values().iterator(); iterequals.hasNext();) {
				ChannelGroup channel = (ChannelGroup) iterequals.next();
				for (TraceEntry traceEntry : (List<TraceEntry>) channel.entries) {
					
	        		String name=DebugLogger.joinStrings(traceEntry.traceNameParts());
	        		JMenu item=new JMenu(name);
	        		item.setName(name);
	        		for (CalibrationMode calMode:(List<CalibrationMode>) traceEntry.config.calibrationModes){
	        			// One switch item per supported mode other than the trace's current one;
	        			// modes other than CAL and UNCAL get no item.
	        			if (calMode!=traceEntry.calMode){
		        			JMenuItem testItem=new JMenuItem();
		        			if (calMode == CalibrationMode.CAL){
		        				testItem.setText("Switch to Calibrated Data");
		        			}else if(calMode == CalibrationMode.UNCAL){
		        				testItem.setText("Switch to Uncalibrated Data");
		        			}else{
		        				continue;
		        			}
		        			testItem.addActionListener(new TraceCalibrationMenuListener(this));
		        			item.add(testItem);
	        			}
	        		}
					
					addTraceOptionMenus(item, PlotColors.SINGLE_TRACE, name);
					item.setName(DebugLogger.joinStrings(traceEntry.traceNameParts()));
					popupMenu.add(item);
				}
			}
		}

			// Shown at the mouse position relative to the component that got the click.
			popupMenu.show(event.getComponent(),event.getX(), event.getY());
	}
	
	private boolean isLiveData(){
		if (viewType==ViewType.LIVE_DATA){
			return true;
		}
		return false;
	}
	
	private boolean isGroupPlot(){
		if (this.viewType==ViewType.GQ_AGGREGATION||this.viewType==ViewType.GQ_COMBINED
				||this.viewType==ViewType.GQ_GSR_TRENDS||this.viewType==ViewType.GQ_INDIVIDUAL_SHIMMERS|| this.viewType == ViewType.GQ_GROUP_METRICS){
			return true;
		}
		
		return false;
	}

	/**
	 * Item text ends with a check mark while metrics are shown and with "  x" otherwise.
	 */
	private JMenuItem createMetricItem(String text){
		JMenuItem metricItem=new JMenuItem(text+(showMetrics?" \u2713":"  x"));
		metricItem.addMouseListener(new MetricsToggleListener(this));
		return metricItem;
	}
	
	public static String formatName(String name){
		return DebugLogger.formatChannelName(name);
	}

	/**
	 * Every trace in every group is switched; switchCalibration ignores traces that do not support
	 * the mode.
	 */
	public final void setCalibrationMode(CalibrationMode calMode) {
		for (Iterator iter = channelMap.values().iterator(); iter.hasNext();) {
			ChannelGroup channelGroup = (ChannelGroup) iter.next();
			for (TraceEntry entry : (List<TraceEntry>) channelGroup.entries) {
				switchCalibration(entry, calMode);
			}
		}
	}

	/**
	 * Returns true at the first trace in that mode; with no channels it returns false.
	 */
	public final boolean isCalibrationModeUsed(CalibrationMode calMode) {
		for (Iterator iter = channelMap.values().iterator(); iter.hasNext();) {
			ChannelGroup channelGroup = (ChannelGroup) iter.next();
			for (TraceEntry entry : (List<TraceEntry>) channelGroup.entries) {
				if (entry.calMode == calMode) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Adds colour, line style and thickness submenus; the thickness value is read when the menu is
	 * built.
	 */
	private void addTraceOptionMenus(JMenu menu, int colorMode, String name) {
		JMenu colorMenu = createColorMenu(colorMode, name);
		JMenu styleMenu = createLineStyleMenu(name);
		JMenu thicknessMenu = new JMenu("Line Thickness");
		thicknessMenu.add(createThicknessPanel(name));
		thicknessMenu.addMenuListener(new ChannelMenuListener(this, name));
		menu.add(colorMenu);
		menu.add(styleMenu);
		menu.add(thicknessMenu);
	}

	/**
	 * The default chooser panels named HSV, HSL, CMYK and RGB are removed by display name, leaving
	 * the rest, and the preview is replaced by a ColorSetPanel that carries the menu text.
	 */
	private JMenu createColorMenu(int colorMode,String subMenuText) {
		JMenu colorMenu = new JMenu(colorMode == PlotColors.FRAME ? subMenuText : "Line Color");
		JColorChooser colorChooser=new JColorChooser();
		AbstractColorChooserPanel[] colorPanels = colorChooser.getChooserPanels();
		for(AbstractColorChooserPanel panel : colorPanels) {
		   switch(panel.getDisplayName()) {
		      case "HSV":
		         colorChooser.removeChooserPanel(panel);
		         break;
		      case "HSL":
		         colorChooser.removeChooserPanel(panel);
		         break;
		      case "CMYK":
		         colorChooser.removeChooserPanel(panel);
		         break;
		      case "RGB":
		         colorChooser.removeChooserPanel(panel);
		         break;
		      default:
		         break;
		   }
		}
		colorChooser.setPreviewPanel(new ColorSetPanel(this,subMenuText));
		colorMenu.add(colorChooser);
		return colorMenu;
	}
	
	/**
	 * Both frame and chart take the colour so that no border of another colour shows around the
	 * chart.
	 */
	public final void setPlotColor(Color colour){
		frame.setBackground(colour);
		chart.setBackground(colour);
	}
	
	
	/**
	 * Each item's text is a style label and its component name is the trace name, so the shared
	 * mouse listener attached below can tell which trace the choice is for.
	 */
	private JMenu createLineStyleMenu(String name){
		JMenu menu=new JMenu("Line Style");
		menu.setName(name);
		for (LineStyle n:lineStyles){
			JMenuItem item=new JMenuItem((n.getLabel()));
			item.setName(name);
			menu.add(item);
		}
		Component[] items=menu.getMenuComponents();
		for (Component s: items){
			if (s instanceof JMenuItem){
				((JMenuItem) s).addMouseListener(new ChannelOptionMouseListener(this));
			}
		}

		return menu;
	}

	/**
	 * The field shows the current thickness and cannot be edited; both buttons carry the trace
	 * name as their component name and get the field.
	 */
	final JPanel createThicknessPanel(String name){
		final String traceName=name;
		JPanel dynamicPanel=new JPanel();
		dynamicPanel.setSize(85, 40);
		final JFormattedTextField textField=new JFormattedTextField();
		textField.setText(Float.toString(plotController.getLineThickness(name)));
		textField.setColumns(2);
		textField.setBackground(Color.white);
		textField.setSize(30, 30);
		textField.setHorizontalAlignment(SwingConstants.CENTER);
		textField.setMaximumSize(new Dimension(35,20));
		textField.setMinimumSize(new Dimension(35,20));
		textField.setPreferredSize(new Dimension(35,20));
		textField.setEditable(false);
		JButton minusButton;
		JButton plusButton;
		minusButton=new JButton("-");
		minusButton.setMaximumSize(new Dimension(20,20));
		minusButton.setMinimumSize(new Dimension(20,20));
		minusButton.setPreferredSize(new Dimension(20,20));
		minusButton.setMargin(new Insets(0, 0, 0, 0));
		minusButton.setFocusPainted(false);
		minusButton.setName(traceName);
		minusButton.addActionListener(new StrokeDecreaseListener(this, textField));
		plusButton=new JButton("+");
		plusButton.setMaximumSize(new Dimension(20,20));
		plusButton.setMinimumSize(new Dimension(20,20));
		plusButton.setPreferredSize(new Dimension(20,20));	
		plusButton.setFocusPainted(false);
		plusButton.setMargin(new Insets(0, 0, 0, 0));
		plusButton.setName(traceName);
		plusButton.addActionListener(new StrokeIncreaseListener(this, textField));
		dynamicPanel.add(minusButton);
		// The all-channels panel leaves the value field out, while its buttons still get the
		// field.
		if (!name.equals("All Plot Channels")){
			dynamicPanel.add(textField);
		}
		dynamicPanel.add(plusButton);
		return dynamicPanel;
	}

	/**
	 * Wraps the event in a MSG_PLOT_EVENT envelope for the callback.
	 */
	private void sendEvent(PlotEvent e){
		sendCallBackMsg(new CallbackEnvelope(PlotPanel.MSG_PLOT_EVENT,e));
	}
	
	/**
	 * Y-axis variant: the shared help gets the y-axis tag in front.
	 */
	private JPanel createAxisPanel(AxisType axisType){
		String helpText="<b>y-axis: </b>"+this.helpText;
		return createAxisPanel(axisType,helpText);
	}
	
	/**
	 * Builds a Min/Max editor filled with the axis's shown range; the Set button's name is the
	 * AxisType string, and the listener gets both fields.
	 */
	private JPanel createAxisPanel(AxisType t,String message){
		JPanel setPanel=new JPanel(new BorderLayout());
		setPanel.setBorder(new EmptyBorder(0,5,0,0));
		JPanel titlePanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel textPanel=new JPanel();
		JPanel labelPanel=new JPanel(new BorderLayout());
		JPanel panel=new JPanel(new BorderLayout());
		
		JLabel info=new JLabel();
		info.setIcon(new ImageIcon(infoGreyImage.getScaledInstance(12, 12, Image.SCALE_SMOOTH)));
		info.setBorder(BorderFactory.createEmptyBorder(3, 0, 0,3));
		info.setToolTipText("<html>"+message+"</html>");
		info.addMouseListener(new IconHoverListener(this,info));
		String axisLabel="-axis:";

		if (isYAxis(t)){
			axisLabel = "y" + axisLabel;
		}else if (isXAxis(t)){
			axisLabel = "x" + axisLabel;
		}

		IAxis axis=getAxis(t);
		double minValue=axis.getMin();
		double maxValue=axis.getMax();
		JLabel title = new JLabel(axisLabel);		
		String unitLabel = getUnitLabel(t);
		
		// Example: X unit "ms" gives "Max (ms):", while the empty Y unit gives plain "Max:".
		JLabel maxLimitLabel=new JLabel("Max"+ ((unitLabel.isEmpty()) ? "": " (" + unitLabel + ")")+ ":");
		maxLimitLabel.setForeground(Color.gray);
		LimitedTextField maxField=new LimitedTextField(0, 6, 8);
		maxField.setText(Double.toString(maxValue));
		maxField.setBorder(BorderFactory.createCompoundBorder(new LineBorder(Color.LIGHT_GRAY, 1),
				new EmptyBorder(2, 5, 2, 5)));
		JLabel minLimitLabel=new JLabel("Min"+ ((unitLabel.isEmpty()) ? "": " (" + unitLabel + ")")+ ":");
		minLimitLabel.setForeground(Color.gray);
		LimitedTextField minField=new LimitedTextField(0, 6, 8);
		minField.setText(Double.toString(minValue));
		minField.setBorder(BorderFactory.createCompoundBorder(new LineBorder(Color.LIGHT_GRAY, 1),
				new EmptyBorder(2, 5, 2, 5)));

		JPanel btPanel=new JPanel();
		JButton setButton=new JButton("Set");
		setButton.setMargin(new Insets(0, 3, 0, 3));
		setButton.setFocusable(false);
		setButton.setName(t.toString());
		btPanel.add(setButton);
		setButton.addActionListener(new AxisSetListener(this, maxField, minField));

		textPanel.add(minLimitLabel);
		textPanel.add(minField);
		textPanel.add(maxLimitLabel);
		textPanel.add(maxField);
		
		JPanel labelStripe=new JPanel(new BorderLayout());
		labelStripe.add(Box.createHorizontalStrut(40));
		labelStripe.add(info,BorderLayout.EAST);
		
		panel.add(labelStripe,BorderLayout.NORTH);
		panel.add(titlePanel);

		labelPanel.add(title,BorderLayout.NORTH);
		labelPanel.add(textPanel);
		setPanel.add(panel,BorderLayout.NORTH);
		setPanel.add(labelPanel);
		setPanel.add(btPanel,BorderLayout.SOUTH);
	
		return setPanel;
	}
	
	private String getUnitLabel(AxisType t){
		if (isYAxis(t)) {
			return yUnit;
		} else if (isXAxis(t)) {
			return xUnit;
		}
		return "";
	}
	
	private IAxis getAxis(AxisType t){
		IAxis axis=null;
		if (isYAxis(t)) {
			axis = chart.getAxisY();
		} else if (isXAxis(t)) {
			axis = chart.getAxisX();
		}
		return axis;
	}

	private static boolean isYAxis(AxisType t) {
		if (t==AxisType.Y_AXIS_LEFT||t==AxisType.Y_AXIS_RIGHT) {
			return true;

		} else {
			return false;
		}
	}

	private static boolean isXAxis(AxisType t) {
		if (t==AxisType.X_AXIS_TIME||t==AxisType.X_AXIS_FREQ) {
			return true;
		}
		return false;
	}

	/**
	 * Reports whether the X axis is still limited to the default menu choices.
	 */
	public final boolean isAutoXAxis() {
		return xAxisDefault;
	}
	
	public final void setXAxisDefault(boolean xAxisDefault){
		this.xAxisDefault = false;
	}

	 /**
	  * Merges channelList into channelMap, then works only on groups whose unit value is a key of
	  * channelList, creating or reattaching traces the plot lacks before refreshing the scales.
	  */
	 public final void updateChannels(ConcurrentSkipListMap channelList) {
		 addChannels(channelMap,channelList);
		 for (ChannelGroup channel:(Collection<ChannelGroup>) channelMap.values()) {
			 if (channelList.containsKey(channel.unit)){
				 String clientName = channel.name;
					// Without autoRefresh the depth is the plain scale; with it, the scale times
					// 60, so a scale of 10 gives 600, and a scale of 0 gives 60 * 51 = 3060.
					int traceDepth = (int)channel.scale;
					if (autoRefresh) {
						traceDepth = (int)(channel.scale*60.0);
						if (channel.scale==0){
							traceDepth = 60*51;
						}
						
					}
					for (TraceEntry traceEntry : (List<TraceEntry>) channel.entries) {
						String[] parts = traceEntry.traceNameParts();
						
						if (!plotController.hasTrace(parts)) {

							try {
								// An entry that already holds a trace object is reattached with
								// the new depth instead of getting a new trace.
								if (traceEntry.trace!=null){	
									plotController.updateTrace(traceEntry.trace, parts, traceDepth);
								}else{
									traceEntry.trace = plotController.addTrace(parts,
											chart, traceDepth);
								}

								// Starting at 1 means that with ratio 4 the samples counted 4, 8,
								// 12 and so on are drawn, so the first drawn sample is the fourth.
								sampleCounts.put(clientName, 1);
								applyRate(clientName,parts);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
			 }
		 }
		 refreshChannelScales();
	 }
	 
	 /**
	  * Records the client's ratio for addDataSet and, while autoRefresh holds, sets this trace's
	  * sampling rate.
	  */
	 private void applyRate(String macID,String[] traceParts){
			refreshCounts.put(macID, downSampleRatio);
			if (autoRefresh) {
			// The trace sampling rate is refreshIntervalSec / sampleRate divided by the skip
			// ratio. Example: 10 s / 60 is about 0.167, and with ratio 2 it becomes about 0.083.
			// The sampling rate is not changed while autoRefresh is off.
			double rate = refreshIntervalSec / (double)sampleRate;
			double samplingRate = rate*(1.0/downSampleRatio);
			plotController.setTraceSamplingRate(samplingRate, TracePlot.getTraceName(traceParts));
		}
	 }
	 
	 public final void setSelectedDevice(String sourceName){
		 selectedDevice=sourceName;
	 }
	 
	 /**
	  * Merges channelList into channelMap but creates traces only for the groups in channelList,
	  * putting flagged entries on the right axis and adding heart rate labels and value rows.
	  */
	 public final void addTraces(ConcurrentSkipListMap channelList){
		 addChannels(this.channelMap,channelList);
 
		 for (ChannelGroup channel:(Collection<ChannelGroup>) channelList.values()) {
			 String clientName = channel.name;
				// A scale of 0 gives depth 51 without autoRefresh and 3060 with it; any other
				// scale s gives s or s * 60.
				int traceDepth = (int)channel.scale;
				if (channel.scale==0){
					traceDepth = 51;
				}
				if (autoRefresh) {
					traceDepth = (int)(channel.scale*60.0);
					if (channel.scale==0){
						traceDepth = 60*51;
					}
					
				}
				for (TraceEntry traceEntry : (List<TraceEntry>) channel.entries) {
					String[] parts = traceEntry.traceNameParts();
					
					if (!plotController.hasTrace(parts)) {

							try {
								if (!traceEntry.flagged){
									debugLog.log(clientName + " adding left axis signal signal: " + PlotFormat.formatTraceName(parts)
											+ " mChart name: " + chart.getName() + " maxSize: " + traceDepth);
									traceEntry.trace = plotController.addTrace(parts, chart, traceDepth);
								}else{
									debugLog.log((clientName+" adding right axis signal"));
									traceEntry.trace = plotController.addRightAxisTrace(parts, chart, traceDepth);
								}
								
								// Checked after the trace exists; isInDisplayList keeps a trace
								// name already in channelNames from getting a second label.
								boolean hrSignalFlag = updateHeartRateFlag(parts);
								if (hrSignalFlag){
									String entryName=PlotFormat.formatTraceName(parts);
									channelNames.add(entryName);
									JPanel rowPanel=heartRatePanel;
									JLabel valueLabel=new JLabel("N/A",SwingConstants.CENTER);
									valueLabel.setName(entryName);
									valueLabel.setBackground(null);
									valueLabel.setFont(valueFont);
									valueLabel.setOpaque(false);
									// The label takes the colour of the trace just created.
									valueLabel.setForeground(plotController.getTraceColor(entryName));
									valueLabel.setVisible(true);
									String alias=plotController.getTraceAlias(entryName);
									// Keyed by alias in the static map shared by all frames.
									channelLabels.put(alias,valueLabel);
									rowPanel.add(valueLabel);
									layoutHeartRatePanel();
								}
									
								// Every new trace gets a metric row, heart rate or not.
								addValueRow(parts);
								sampleCounts.put(clientName, 1);
								applyRate(clientName,parts);
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
				}
		}
		
		refreshChannelScales();
	}
	
	
	/**
	 * Each group's label parts go to the plot for scaling, and the plot then gets the frame's
	 * current width.
	 */
	private void refreshChannelScales(){
		for (ChannelGroup channel:(Collection<ChannelGroup>) channelMap.values()) {
			String[] traceNames = channel.labelParts();
    		plotController.refreshScales(traceNames);
		}

		int width = this.frame.getSize().width;
		plotController.setChartWidth(width);
	}

	 
	 /**
	  * Removes from the plot each trace of the given groups in every calibration mode it supports,
	  * along with its heart rate label and metric row; channelMap itself is not changed here.
	  */
	 public final void removeTraces(ConcurrentSkipListMap channels){
		 for (Iterator iter = channels.values().iterator(); iter.hasNext();) {
				ChannelGroup channel = (ChannelGroup) iter.next();
	     	
	      	for (TraceEntry traceEntry:(List<TraceEntry>) channel.entries){
				String[] parts = traceEntry.traceNameParts();

				for (Iterator modeIter = traceEntry.config.calibrationModes.iterator(); modeIter.hasNext();){
	        		// Rewriting the mode part of the name lets one entry find the plotted trace
	        		// whatever mode it is in, e.g. both the CAL and UNCAL forms.
	        		parts[2] = ((CalibrationMode) modeIter.next()).toString();
	        		if (plotController.hasTrace(parts)){	       			
						try {
							plotController.removeTrace(parts);
				boolean hrSignalFlag=channelNames.contains(PlotFormat.formatTraceName(parts));
				if (hrSignalFlag){
					String entryName=PlotFormat.formatTraceName(parts);
					channelNames.remove(entryName);
					Component[] components=heartRatePanel.getComponents();
					for (Component component: components){
						if (component instanceof JLabel){
							JLabel label=(JLabel)component;
							boolean selectedChannel=(label.getName()!=null&&label.getName().equals(entryName));
							if (selectedChannel){
								heartRatePanel.remove(label);
								layoutHeartRatePanel();
							}
						}
					}

					// Only the placeholder is left, so no heart rate trace remains.
					if (channelNames.size()<=1){
						hasHeartRate=false;
					}
					// If the heart rate panel is showing, it is hidden when none remain or laid
					// out again otherwise.
					if (plotController.heartRateVisible){
						setHeartRateVisible(hasHeartRate);
					}
				}				
				removeValueRow(parts);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			        }
				}
	      }
	    }
	 }
	 

	 /**
	  * Traces are removed from the plot first, then the matching entries and any group left empty
	  * are dropped from channelMap.
	  */
	 public final void removeChannels(ConcurrentSkipListMap channels){
		removeTraces(channels);
		removeStaleTrace(this.channelMap,channels);
	 }
	    
	 
	 /**
	  * Clears the plot, channelMap, metric rows and the static label map, but leaves sampleCounts
	  * and refreshCounts as they are.
	  */
	 public final void clearAll() {
		 plotController.reset();	
		 this.channelMap.clear();
		 this.valueRows.clear();
		 channelLabels.clear();
	 }
	 
	 /**
	  * Wraps the client's own group object in a one-entry map, so removeStaleTrace walks the same
	  * entry list it then edits.
	  */
	 public final void removeDevice(String macID){
		 if (channelMap.containsKey(macID)){
			 logger.log("Removing Shimmer from Plots - KEY: "+macID);
			 ConcurrentSkipListMap removeChannel=new ConcurrentSkipListMap();	    	 
			 removeChannel.put(macID, (ChannelGroup)channelMap.get(macID));
			 removeChannels(removeChannel);
		 }
	 }
	 
	 /**
	  * Synchronized on this frame.
	  */
	 public final synchronized void resetTraces(){
		 plotController.resetTraces();
	 }

	 public final void setDataKey(String dataKey) {
		plotController.setDataKey(dataKey);
	}
	
	public final void setDataKeyFilter(String dataKey) {
		plotController.setDataKeyFilter(dataKey);
	}

	 /**
	  * A new client gets the whole group object; for a known client only entries whose channelName
	  * is not already present are appended, so duplicates are dropped.
	  */
	 private static void addChannels(ConcurrentSkipListMap channelMap, ConcurrentSkipListMap newData){
		 Iterator dataIterator=newData.keySet().iterator();
		 while(dataIterator.hasNext()){
			 String clientName=(String)dataIterator.next();
			 ChannelGroup newChannelGroup = (ChannelGroup) newData.get(clientName);
			
			 if (!channelMap.containsKey(clientName)){
					 channelMap.put(clientName,newChannelGroup);

			 } else {
				 Iterator childIterator=newChannelGroup.entries.iterator();
				 while(childIterator.hasNext()){	
					 TraceEntry newTraceEntry = (TraceEntry) childIterator.next();
					 boolean traceAdded = false;
					 Iterator existingIterator = ((ChannelGroup)channelMap.
							 get(clientName)).entries.iterator();
					 while (!traceAdded && existingIterator.hasNext()){
						 TraceEntry existingEntry = (TraceEntry)existingIterator.next();
						 if (existingEntry.config.channelName.equals(newTraceEntry.config.channelName)){
							 traceAdded = true;
						 }
					 }
					 if (!traceAdded){
						 ((ChannelGroup)channelMap.
								 get(clientName)).entries.add(newTraceEntry);
					 }
				 }
			 }
		 }
	 }
	 
	 private void removeStaleTrace(
				ConcurrentSkipListMap plottedTraces,
				ConcurrentSkipListMap removedTraces){
			// Keys are collected first and removed in a second pass, because the removed group can
			// be the very list from channelMap, as removeDevice passes, and removing while
			// iterating it would fail.
			List<String> listOfChannelsToRemove= new ArrayList<>();

			for (Iterator removedIterator = removedTraces.entrySet().iterator(); removedIterator.hasNext();) {
				Map.Entry mapEntry = (Map.Entry) removedIterator.next();
				String macID = (String) mapEntry.getKey(); 
				ChannelGroup channelGroup = (ChannelGroup) mapEntry.getValue();

				if (plottedTraces.containsKey(macID)){
					for (TraceEntry entry : (List<TraceEntry>) channelGroup.entries) {
						ChannelGroup plottedGroup = (ChannelGroup)plottedTraces.get(macID);
						for (TraceEntry plottedEntry : (List<TraceEntry>) plottedGroup.entries){
							if (plottedEntry.config.channelName.equals(entry.config.channelName)){
								listOfChannelsToRemove.add(macID + "/" + plottedEntry.config.channelName);
								break;
							}
						}
					}
				}
			}

			logger.log("\tmListOfChannelsToRemove size: " + listOfChannelsToRemove.size());

			for (String macID_objectClusterName : listOfChannelsToRemove) {
				String[] stringSplit = macID_objectClusterName.split("/");
				String macID = stringSplit[0];
				String objectClusterName= stringSplit[1];
					ChannelGroup channelGroup = (ChannelGroup) plottedTraces.get(macID);     	
					if (channelGroup != null) {
						// Only the first matching entry is removed
						for (Iterator objectClusterNameIterator = channelGroup.entries.iterator(); objectClusterNameIterator.hasNext();) {
							TraceEntry entry = (TraceEntry) objectClusterNameIterator.next();
							if (entry.config.channelName.equals(objectClusterName)) {
								objectClusterNameIterator.remove();
								break;
							}
						}
					}
					logger.log("\t\tmacID: "+macID+"\tobjectClusterName: "+objectClusterName);
				}
			// Groups left without entries are dropped so they no longer show menus or count as
			// channels.
			for (Iterator groupIterator = plottedTraces.entrySet().iterator(); groupIterator.hasNext();) {
				Map.Entry mapEntry = (Map.Entry) groupIterator.next();
				if (((ChannelGroup) mapEntry.getValue()).entries.size() == 0) {
					groupIterator.remove();
				}
			}
			
			// With nothing plotted the plot is unpaused, which also hides the pause label.
			if (channelMap.isEmpty()){
				this.setPaused(false);
			}
		}

	 /**
	  * The stored seconds are truncated, so 0.5 becomes 0, while the plot gets the exact interval;
	  * traces, the sample count and the ratio are reset first.
	  */
	 public final void setRefreshInterval(double interval) {
		refreshIntervalSec = (int) interval;
		resetTraces();
		sampleCount = 0;
		setDownSampleRatio(1);
		plotController.setRefreshInterval(interval);
	}

	 public final void setDownSampleRatio(int factor) {
		 downSampleRatio = factor;
		applyDownSample();
	}

	/**
	 * Overwrites every client's ratio, including any back-off increase, with downSampleRatio;
	 * example: 10 s / 60 is about 0.167, and ratio 4 gives about 0.042.
	 */
	private void applyDownSample(){
		if (autoRefresh) {
			double rate = refreshIntervalSec / (double)sampleRate;
			for (String key : (Set<String>)refreshCounts.keySet()){
				refreshCounts.put(key, downSampleRatio);
			}
			double samplingRate = rate*(1.0/downSampleRatio);
			plotController.setSamplingRate(samplingRate);
		}
	 }

	 public final void updateSetting(boolean enabled, int setting, Object firstValue, Object secondValue){
		 plotController.updateSetting(enabled, setting, firstValue, secondValue);
	 }
	 
	 public final void setAxisLabel(String title,String valueUnit){
		 plotController.setAxisLabel(title,valueUnit);
	 }
	 
	 public final void setScaleFactor(double factor){
		 plotController.setScaleFactor(factor);
	 }
	 
	 public final boolean isPlotEnabled(){
		 return plotEnabled;
	 }

	/**
	 * The event marker plot plots only datasets whose source is selectedDevice; every other plot
	 * takes all of them.
	 */
	private void handleDeviceMessage(DataSet dataSet){
		if (!frame.getName().equals(eventMarkerName)){
			addDataSet(dataSet);
		}else{
			if (dataSet.getSourceName().equals(selectedDevice)){
				addDataSet(dataSet);
			}
		}
	}
	
	 @Override
	    protected void processMsgFromCallback(CallbackEnvelope callbackObject) {
			int msgType = callbackObject.msgId;
			Object msgObject = callbackObject.payload;
			
	    	// Only data packets carry data, either as a single DataSet or as an array; all other
	    	// types are ignored.
	    	switch (msgType) {
	        	case ShimmerDevice.MSG_ID_DATA_PACKET:
	        		if (msgObject instanceof DataSet){
	        			DataSet dataSet=(DataSet)msgObject;
	        			handleDeviceMessage(dataSet);
	        		}else if (msgObject instanceof DataSet[]){
	        			for (DataSet dataSet : (DataSet[])msgObject){
	        				handleDeviceMessage(dataSet);
	        			}
	        		}
	        		break;
	    		default:
	    			break;
	    	}
	    }

	 
		/**
		 * Draws a dataset only when its client has a counter whose value is a multiple of the
		 * client's ratio, after a periodic check that may raise the ratios when the plot queue
		 * stays long.
		 */
		public final void addDataSet(DataSet dataSet) {
			// Packets from disconnected sources are dropped before any counting.
			if (dataSet.connectionState == ConnectionState.DISCONNECTED) {
				return;
			}
			try {
				// A client without its own counter uses the event marker plot's counter, if there
				// is one.
				Integer checkEntry = (Integer) sampleCounts.get(dataSet.getId());

				if (checkEntry == null
						&& dataSet.getValue(SensorType.EVENT_MARKER, CalibrationMode.CAL) != Double.NaN) {
					checkEntry = (Integer) sampleCounts.get(eventMarkerName);
				}

				if (checkEntry != null) {
					int refreshRate = checkEntry;
					sampleCount++;
					// One queue size is recorded per counted sample, whether or not it is drawn.
					statistics.addValue(getQueueSize());

					// Every sampleWindow samples, raise the down sampling when the mean queue size is too high
					if (sampleCount % sampleWindow == 0) {
						long lapseTime = System.currentTimeMillis() - lastRefreshTime;

						// The check acts at most once per maxIntervalMillis, and at once the first
						// time.
						if (lastRefreshTime == 0 || lapseTime > maxIntervalMillis) {
							double meanQueue = statistics.getMean();
							if (meanQueue > meanThreshold) {
								// Statistics are cleared so the next decision rests on a fresh
								// window of queue sizes.
								lastRefreshTime = System.currentTimeMillis();
								statistics.clear();
								double rate = refreshIntervalSec / (double) sampleRate;
								plotController.refreshQueueStatus();

								int maxQueueSize = plotController.getMaxQueueSize();
								// Example: a queue maximum of 1024 with factor 4 gives 256; since
								// 512 exceeds that, the factor halves to 2, giving 512, which is
								// not below 512, so no ratio changes; a maximum of 4096 keeps
								// factor 4 and multiplies every ratio by 4.
								if (maxSamples > (maxQueueSize / downSampleFactor) && (downSampleFactor / 2) > 1) {
									downSampleFactor /= 2;
								}

								if (maxSamples < (maxQueueSize / downSampleFactor)) {
									List traceNames = plotController.getTraceNames();
									List baseChannelNames = new ArrayList<>();
									// For the event marker plot only its own ratio is raised.
									if (sampleCounts.get(eventMarkerName) != null) {
										int downSampleRate = (Integer) refreshCounts.get(eventMarkerName);
										downSampleRate *= downSampleFactor;
										refreshCounts.put(eventMarkerName, downSampleRate);
										plotController.adjustSamplingRate(rate * (1.0 / downSampleRate), eventMarkerName);
									} else {
										for (String traceName : (List<String>) traceNames) {
											// The first space-separated word of a trace name is
											// the refreshCounts key, and each key is multiplied
											// once even when it has several traces.
											String baseName = traceName.split(" ")[0];
											if (!baseChannelNames.contains(baseName)) {
												baseChannelNames.add(baseName);
												int downSampleRate = (Integer) refreshCounts.get(baseName);
												downSampleRate *= downSampleFactor;
												refreshCounts.put(baseName, downSampleRate);
												plotController.adjustSamplingRate(rate * (1.0 / downSampleRate), baseName);
											}
										}
									}
								}
							}
						}
					}

					// -1 means no ratio is known, so the sample is neither drawn nor counted.
					int downSampleRate = -1;

					if (refreshCounts.get(dataSet.getId()) != null) {
						downSampleRate = (Integer) refreshCounts.get(dataSet.getId());
					} else if (refreshCounts.get(eventMarkerName) != null) {
						// Example: with ratio 8 and marker values 0, 0, 3, the first 0 and the 3
						// are drawn with ratio 1, while the second 0 uses ratio 8; a value of -1
						// forgets the last marker.
						long signal = (long) dataSet.getValueForFormat(SensorChannel.EVENT_MARKER_ID,
								CalibrationMode.CAL.toString());
						downSampleRate = (Integer) refreshCounts.get(eventMarkerName);
						if (signal != -1) {
							if (lastSignal == -1) {
								lastSignal = signal;
								downSampleRate = 1;
							} else if (lastSignal != signal) {
								lastSignal = signal;
								downSampleRate = 1;
							}
						} else {
							lastSignal = -1;
						}
					}
					if (downSampleRate != -1) {
						// The counter advances on every sample and is stored under the dataset's
						// id, so a client that started on the event marker counter has its own
						// counter after the first packet.
						if (refreshRate % downSampleRate == 0) {
							plotController.addData(dataSet);
							// Metric labels are refreshed only for drawn samples.
							updateValues();
						}
						refreshRate++;
						sampleCounts.put(dataSet.getId(), refreshRate);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Modes the trace does not support are ignored; names are taken before and after the
		 * change, and if the plot cannot replace the trace, the mode and metric row are put back.
		 */
		public final void switchCalibration(TraceEntry traceEntry,CalibrationMode calMode) {
			if (traceEntry.config.calibrationModes.contains(calMode)) {
				CalibrationMode oldCalMode =traceEntry.calMode;
				String[] name = traceEntry.traceNameParts();				
				traceEntry.setCalMode(calMode);
				
				String[] newName = traceEntry.traceNameParts();
				removeValueRow(name);					
				addValueRow(newName);
				boolean updated=plotController.replaceTrace(name, newName);
				if (!updated) {
					traceEntry.setCalMode(oldCalMode);
					removeValueRow(newName);
					addValueRow(name);
				}
			}
		}
		
		/**
		 * Matches against the joined name of each trace in channelMap.
		 */
		public final boolean containsTrace(String traceName){
			for (Iterator iter = channelMap.values().iterator(); iter.hasNext();) {
				ChannelGroup channel = (ChannelGroup) iter.next();

				for (TraceEntry traceEntry : (List<TraceEntry>) channel.entries) {
					if (traceName.equals(DebugLogger.joinStrings(traceEntry.traceNameParts()))){
						return true;
					}
				}
			}
			return false;
		}
		
		public final TracePlot getPlotManager(){
			return plotController;
		}
	    
		/**
		 * Grey header strip of fixed height 27 and width labelWidth.
		 */
		private static JPanel createHeader(String title){
			JLabel titleLabel=new JLabel(title);
			titleLabel.setForeground(Color.gray);
			JPanel labelPanel=new JPanel();
			labelPanel.setBackground(new Color(232, 232, 232));
			labelPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.lightGray),BorderFactory.createEmptyBorder(0, 0, 0, 0)));
			labelPanel.setMinimumSize(new Dimension(labelWidth,27));
			labelPanel.setPreferredSize(new Dimension(labelWidth,27));
			labelPanel.setMaximumSize(new Dimension(labelWidth,27));
			labelPanel.add(titleLabel);
			return labelPanel;
		}

		/**
		 * FFT plots get mean and median columns, others a single value column; the label names are
		 * the ValueMode names that updateValues uses as column keys, and an existing row of the
		 * same name is replaced.
		 */
		private void addValueRow(String[] traceNames){
			String name=TracePlot.getTraceName(traceNames);
			ConcurrentHashMap valueColumn=new ConcurrentHashMap();
			if (plotController.isFftPlot()){
				JLabel valueLabel=createValueLabel(name,ValueMode.FFT_MEAN.toString());
				valueColumn.put(valueLabel.getName(),new ChannelRow(this,traceNames,name,valueLabel));
				valueLabel=createValueLabel(name,ValueMode.FFT_MEDIAN.toString());
				valueColumn.put(valueLabel.getName(),new ChannelRow(this,traceNames,name,valueLabel));
			}else{
				JLabel valueLabel=createValueLabel(name,ValueMode.SIGNAL_VALUE.toString());
				valueColumn.put(valueLabel.getName(),new ChannelRow(this,traceNames,name,valueLabel));
			}
			valueRows.put(name,valueColumn);
			refreshValueRows();
		}
		
		private void removeValueRow(String[] traceNames){
			String name=TracePlot.getTraceName(traceNames);
			valueRows.remove(name);
			refreshValueRows();
		}
		
	/**
	 * Starts as "N/A" until updateValues writes a value, in the colour of its trace.
	 */
	private JLabel createValueLabel(String traceName,String parameter){
		JLabel label=new JLabel("N/A",SwingConstants.CENTER);
		label.setName(parameter);
		label.setBackground(null);
		label.setFont(valueFont);
		label.setOpaque(false);
		label.setVisible(true);
		label.setForeground(plotController.getTraceColor(traceName));
		label.setPreferredSize(new Dimension(labelWidth,25));
		label.setMaximumSize(new Dimension(labelWidth,25));
		label.setMinimumSize(new Dimension(labelWidth,25));
		return label;
	}
		
	/**
	 * Rebuilds the whole metric panel: a header, a 5-pixel spacer, then one row per trace in
	 * valueRows iteration order, which a ConcurrentHashMap does not keep sorted.
	 */
	private void refreshValueRows(){
		metricPanel.removeAll();
		if (plotController!=null&&plotController.isFftPlot()){
			metricPanel.add(createHeader("Mean   Median"));
		}else{
			metricPanel.add(createHeader("Values"));
		}
		metricPanel.add(Box.createRigidArea(new Dimension(0,5)));
		for (Iterator iter=valueRows.keySet().iterator();iter.hasNext();){
			String name=(String)iter.next();
			ConcurrentHashMap columnHash=(ConcurrentHashMap)valueRows.get(name);
			JPanel traceRowPanel=new JPanel();
			traceRowPanel.setLayout(new BoxLayout(traceRowPanel, BoxLayout.X_AXIS));
			traceRowPanel.setSize(getMetricWidth(),rowHeight);
			traceRowPanel.setBackground(null);

			int labelPosition=0;
			for (Iterator iter2=columnHash.values().iterator();iter2.hasNext();){
				ChannelRow currentColumn=(ChannelRow)iter2.next();
				if (currentColumn!=null){
					traceRowPanel.add(currentColumn.iconLabel);	
					//trailing column
					if (labelPosition<(columnHash.keySet().size()-1)) traceRowPanel.add(Box.createRigidArea(new Dimension(valueGap,0)));
				}
				labelPosition++;
			}
			traceRowPanel.setName(name);
			metricPanel.add(traceRowPanel);
		}
		layoutMetricPanel();
		repaintMetrics();
	}
	
	/**
	 * FFT plots show the mean and median of each trace's latest FftResult; other plots show the
	 * latest value rounded to one decimal, with a missing or NaN value shown as 0.0.
	 */
	private void updateValues(){
		if (showMetrics){
			Iterator iter=valueRows.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry entry=(Map.Entry)iter.next();
				ConcurrentHashMap columns=(ConcurrentHashMap)entry.getValue();
				Iterator columnIter=columns.keySet().iterator();
				while(columnIter.hasNext()){
					String columnName=(String)columnIter.next();
					ChannelRow channelRow=(ChannelRow)columns.get(columnName);
					JLabel label=channelRow.iconLabel;
					if(label!=null){
						if(plotController.isFftPlot()){
							FftResult result = (FftResult)plotController.fftResults.get(entry.getKey());
							if (result!=null){
								if (columnName.equals(ValueMode.FFT_MEAN.toString())){
										label.setText(""+DebugLogger.formatNumber(result.getMean()));
								}else if (columnName.equals(ValueMode.FFT_MEDIAN.toString())){
										label.setText(""+DebugLogger.formatNumber(result.getMedian()));
								}
							}
						}else{
							Double value= ((Double)plotController.latestValues.get(entry.getKey()));
							if (value==null||value.isNaN()){
								value=0.0;
							}
								label.setText(DebugLogger.roundToDecimals(value.doubleValue(), 1)+"");
						}
					}
				}
			}
			repaintMetrics();
		}
	}
	
	
	/**
	 * Shows or hides the panel and rebuilds the rows so they match the current traces.
	 */
	public final void setShowMetrics(boolean flag){
		showMetrics=flag;
		metricPanel.setVisible(flag);
		refreshValueRows();	
	}

	/**
	 * Pins the panel 10 pixels from the right edge and 55 pixels down, lower still while paused;
	 * example: two single-column rows on a 600-pixel pane give x 515, width 75 and height 90.
	 */
	private void layoutMetricPanel(){
		if (metricPanel!=null&&layeredPane!=null){
			int pauseOffset=0;

			if (plotController.isPaused()){
				pauseOffset=pauseLabel.getHeight()+15;
			}
			metricPanel.setBounds(layeredPane.getWidth()-(getMetricWidth()+10), pauseOffset+55, getMetricWidth(),(valueRows.size()+1)*rowHeight);
		}
	}
	
	/**
	 * Example: an FFT plot uses 2 columns, giving 2 * 75 + 8 = 158 pixels.
	 */
	private int getMetricWidth(){
		int mainWeight=0;
		if (plotController!=null&&plotController.isFftPlot()){
			mainWeight=2;
		}else{
			mainWeight=getMaxRowCount();
		}
		return mainWeight*labelWidth+((mainWeight-1)*valueGap);
	}
	
	/**
	 * Returns at least 1, so an empty panel still gets one column width.
	 */
	private int getMaxRowCount(){
		int val=1;
		for (Iterator iter=valueRows.values().iterator();iter.hasNext();){
			ConcurrentHashMap columnHash=(ConcurrentHashMap)iter.next();
			val=Math.max(val, columnHash.keySet().size());
		}
		return val;
	}
	
	private void repaintMetrics(){
		metricPanel.repaint();
		metricPanel.revalidate();
	}
	
	public final boolean isShowMetrics(){
		return showMetrics;
	}
	
	/**
	 * Stores the flag in the controller, which is where showPopupMenu reads its check mark.
	 */
	public final void setHeartRateVisible(boolean aselected){
		if (plotController!=null){
			plotController.heartRateVisible=aselected;
			heartRatePanel.setVisible(plotController.heartRateVisible);
			layoutHeartRatePanel();
		}
	}
	
	/**
	 * True when the trace is a pulse rate or beat rate channel not yet listed in channelNames.
	 */
	private boolean updateHeartRateFlag(String[] labelSequence){
			// hasHeartRate is set once a heart rate trace is checked; removeTraces clears it when
			// no heart rate channel is left.
			boolean hrSignal=isPulseRateSignal(labelSequence)||isBeatRateSignal(labelSequence);
			if (hrSignal) hasHeartRate=true;
			return hrSignal;
	}
	
	/**
	 * Element 1 of the name parts is the base channel name compared with the algorithm's channel
	 * list.
	 */
	private boolean isPulseRateSignal(String[] labelSequence){
		String baseName = labelSequence[1];
		if (PulseRateAlgorithm.getChannelNames().contains(baseName)
				&&!isInDisplayList(labelSequence)){
			pulseRateFlag=true;
		}else{
			pulseRateFlag=false;
		}
		return pulseRateFlag;
	}
	
	private boolean isBeatRateSignal(String[] labelSequence){
		String baseName = labelSequence[1];
		if (BeatRateAlgorithm.getChannelNames().contains(baseName)
				&&!isInDisplayList(labelSequence)){
			beatRateFlag = true;
		}else{
			beatRateFlag = false;
		}
		return beatRateFlag;
	}
	
	private boolean isInDisplayList(String[] labelSequence){
		String labelName=PlotFormat.formatTraceName(labelSequence);
		return channelNames.contains(labelName);
	}

	/**
	 * Example: placeholder plus two labels gives height 28 * 2 + 55 = 111; the panel sits at y 20,
	 * or at y 70 while paused, below the pause label.
	 */
	public final void layoutHeartRate(){
		if (heartRatePanel!=null&&layeredPane!=null){
			if (!plotController.isPaused()){
				heartRatePanel.setBounds(layeredPane.getWidth()-60, 20, panelWidth, rowStep*(channelNames.size()-1)+panelOffset);
			}else{
				heartRatePanel.setBounds(layeredPane.getWidth()-60, 70, panelWidth, rowStep*(channelNames.size()-1)+panelOffset);
			}
		}
	}
	
	private void layoutHeartRatePanel(){
		layoutHeartRate();
		heartRatePanel.repaint();
		heartRatePanel.revalidate();
	}
	
	/**
	 * Holds the traces list lock while walking it; every trace with that name is changed.
	 */
	public final void setTraceVisible(String label, boolean visible){
		synchronized (plotController.traces) {
			for (ITrace2D trace : (List<ITrace2D>) plotController.traces) {
				if (trace != null && trace.getName().equals(label)) {
					trace.setVisible(visible);
				}
			}
		}
	}
	
	/**
	 * The trace is found by its joined name.
	 */
	public final void setTraceColor(TraceEntry traceEntry,int[] input){
		String name=DebugLogger.joinStrings(traceEntry.traceNameParts());		
		plotController.setTraceColor(name, input);
	}
	

	public final void setFrameBorder(Border b) {
		frame.setBorder(b);
	}

	@Override
	public final boolean isFrameVisible() {
		return frame.isVisible();
	}

	@Override
	public final void setPosition(int x, int y) {
		frame.setLocation(x,y);
	}

	/**
	 * Live views put the pause label 55 pixels down, below the logo, which occupies 12 to 44 on
	 * the right.
	 */
	@Override
	public final void layoutLabel(JLayeredPane pane, JLabel label) {
		if (label.getName().equals("Pause")) {
			int y=0;
			if (isLiveData()){
				y=55;
			}
			label.setBounds(pane.getWidth()-55, y, 40, 40);
		} else if (label.getName().equals("Shimmer Logo")) {
			label.setBounds(pane.getWidth()-100, 12, 90, 32);
		}
	}


	/**
	 * Dispatches on the panel's component name; names not listed are left alone.
	 */
	@Override
	public final void layoutPanel(WindowState state,JLayeredPane pane, JPanel panel) {
		if (panel.getName().equals("Heart Rate")){
			layoutHeartRate();
		}else if (panel.getName().equals("Metric")){
			layoutMetricPanel();
		} else if (panel.getName().equals("DisableOverlay")) {
			resizePanel(panel);
		}
	}

	
	/**
	 * Keeps the plot's notion of width equal to the component width after each resize.
	 */
	@Override
	public final void onComponentResized(ComponentEvent e) {
		Component component=e.getComponent();
		int width=component.getWidth();
		plotController.setChartWidth(width);
	}


	/**
	 * The overlay covers the content pane except for 3 pixels on the right.
	 */
	private void resizePanel(JPanel panel) {
		panel.setSize(frame.getContentPane().getWidth()-3, frame.getContentPane().getHeight());
	}

	public final void startAll() {
		for (Iterator iter = channelMap.values().iterator(); iter.hasNext();) {
			ChannelGroup channelGroup = (ChannelGroup) iter.next();
			for (TraceEntry entry : (List<TraceEntry>) channelGroup.entries) {
				entry.refreshTraceAlias();
			}
		}
	}
	
	public final void stopAll() {
		for (Iterator iter = channelMap.values().iterator(); iter.hasNext();) {
			ChannelGroup channelGroup = (ChannelGroup) iter.next();
			for (TraceEntry entry : (List<TraceEntry>) channelGroup.entries) {
				entry.refreshTraceName();
			}
		}
	}
	
	
	/**
	 * Entries whose label has no entry in the lookup keep their current alias.
	 */
	public final void applyAliases(LinkedHashMap labelLookup) {
		for (Iterator iter = channelMap.values().iterator(); iter.hasNext();) {
			ChannelGroup channelGroup = (ChannelGroup) iter.next();
			for (TraceEntry entry : (List<TraceEntry>) channelGroup.entries) {
				String aliasName=(String)labelLookup.get(entry.label);
				if (aliasName!=null){
					entry.alias=aliasName;
				}
			}
		}
	}
	
	/**
	 * Static, so it affects only frames constructed afterwards, through the refreshIntervalSec
	 * field initialiser and the constructor's call to setRefreshInterval.
	 */
	public static void setPlotSize(int size) {
		plotSize = size;
	}
	
	public final void setEventListener(PlotRefreshListener listener){
		this.plotController.refreshListener = listener;
	}
	
	public final void setAutoScale(double scale){
		plotController.setAutoScale(scale);
	}
	
	/**
	 * True when the shown range equals the data extent on both ends, meaning no zoom or custom
	 * range is in force.
	 */
	private boolean isXAxisDefault(){
		IAxis axis = chart.getAxisX();
		if (axis.getMin()==axis.getMinValue()&&axis.getMax()==axis.getMaxValue()){
			return true;
		}
		return false;
	}
	
	/**
	 * Sets the shown X and Y ranges back to the data extents, then reports the result.
	 */
	final void resetView() {
		IAxis xAxis = chart.getAxisX();
		double minXValue = xAxis.getMinValue();
		double maxXValue = xAxis.getMaxValue();
		this.plotController.setXRange(minXValue, maxXValue);
		IAxis yAxis = chart.getAxisY();
		double minYValue = yAxis.getMinValue();
		double maxYValue = yAxis.getMaxValue();
		this.plotController.setYRange(minYValue, maxYValue);
		sendAxisBounds();
	}
	
	/**
	 * Sends minX, maxX, minY and maxY in that order, both in a BOUNDS_CHANGED event and to the
	 * bounds listener if one is set.
	 */
	final void sendAxisBounds() {
		IAxis xAxis = chart.getAxisX();
		IAxis yAxis = chart.getAxisY();
		double minXValue = xAxis.getMin();
		double maxXValue = xAxis.getMax();
		double minYValue = yAxis.getMin();
		double maxYValue = yAxis.getMax();
		double[] values = new double[] { minXValue, maxXValue, minYValue, maxYValue };
		logger.log("MinX:" + values[0] + "\tMaxX:" + values[1] + "\tMinY:" + values[2]
						+ "\tMaxY:" + values[3]);
		PlotEvent event = new PlotEvent(viewType, PlotEvent.BOUNDS_CHANGED);
		event.bounds = values;
		sendEvent(event);
		if (valueListener!=null){
			valueListener.accept(values);
		}
	}
	
	/**
	 * Holds one listener; a later call replaces the earlier one.
	 */
	public final void setBoundsListener(ValueListener aListener){
		valueListener = aListener;
	}

	/**
	 * Gives the window its default size; closing it disposes it, which resets the plot.
	 */
	private void initFrame() {
		frame.setSize(400, 300);
		frame.setMinimumSize(new Dimension(150, 100));
		frame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	}

	/**
	 * Starts the sample counting over: the queue statistics and the back-off are cleared, and
	 * every client's ratio goes back to the chosen down sampling ratio.
	 */
	public final void resetSampling() {
		sampleCount = 0;
		lastRefreshTime = 0;
		statistics.clear();
		// Same value as the field's start, so the halving in addDataSet can again go down to 2.
		downSampleFactor = 4;
		for (Object key : sampleCounts.keySet()) {
			sampleCounts.put(key, 1);
		}
		applyDownSample();
	}
	
}
