package com.elvazo.managers.plotPanelManager;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;
import com.elvazo.guiUtilities.LineStyle;
import com.elvazo.plot.BaseChartFrame;
import com.elvazo.plot.PlotEvent;
import com.elvazo.plot.PlotFrame;
import com.elvazo.plot.ViewType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * A desktop of plot windows ({@link PlotFrame}s and other chart frames) inside one panel
 * ({@link #getPanel()}).
 * <p>
 * The panel takes the data its host sends (callback message 2 with a {@link DataSet} or an array
 * of them) and passes it on to every plot window, each of which draws what it plots; the windows'
 * own events (message 1001, {@link PlotEvent}) come back to the panel, which follows which window
 * is active and drops closed ones. Windows are tiled over the desktop, sorted by title, in a grid or
 * (with {@link #verticalLayout}) one above the other; a window dragged out of the desktop, or all of
 * them with {@link #popOut()}, moves into a window of its own ({@link #frames}, by window name) and
 * {@link #popIn()} brings them back.
 */
public class PlotPanel extends CallbackHandler {

	/** Callback id of device data. */
	public static final int MSG_DATA = 2;
	/** Callback id of the plot windows' events. */
	public static final int MSG_PLOT_EVENT = 1001;


	/** The desktop the plot windows sit in. */
	public final JDesktopPane desktop = new JDesktopPane();
	/** The chart frames of the panel, in the order they were made; also their lock. */
	public final List plots = Collections.synchronizedList(new ArrayList());
	/** The windows of popped-out frames, by frame name. */
	public final Map<String, JFrame> frames = new ConcurrentHashMap<String, JFrame>();
	/** Same map as {@link #frames}. */
	public final Map<String, JFrame> poppedOutWindows = frames;
	/** The orientation algorithms a 3D window can show, by name. */
	public final Map btModel = new LinkedHashMap();
	/** Set while a window is being dragged outside the desktop. */
	public int dragFlag = 0;
	/** The 3D orientation window, or null when none is open. */
	public JFrame plotWindow;
	public int plotCount = 0;
	/** Number of the last plot made by {@link #createPlot(String)}. */
	public int plotIndex = 0;
	public boolean groupBySeries = false;
	public boolean aggregateMode = false;
	/** Whether the plots show their metrics. */
	private boolean metricsShown = false;
	/** Legend shown on plots made from now on. */
	public boolean showLegend = true;
	/** Title shown on plots made from now on. */
	public boolean showTitle = true;
	public boolean sortAscending = true;
	/** Windows are laid out one above the other instead of in a grid. */
	public boolean verticalLayout = false;
	/** Whether the plots show a PPG signal. */
	public boolean hasPpg = false;
	/** Whether the plots hold more than one channel. */
	public boolean multiChannel = false;
	/** How far, in pixels, the tiled windows are scrolled up by {@link #relayoutPanels()}. */
	public int scrollOffset = 0;

	private final ViewType viewType;
	private final CallbackHandler host;
	private final JPanel panel = new JPanel(new BorderLayout());
	private volatile boolean active = true;
	private boolean gqMode = false;
	private boolean toolbarVisible = true;
	private String activePlot;

	/**
	 * @param viewType the kind of plots the panel shows
	 * @param host the program part whose data the panel plots; null for none
	 */
	public PlotPanel(ViewType viewType, CallbackHandler host) {
		this.viewType = viewType;
		this.host = host;
		setThreadName(getClass().getSimpleName() + "_" + viewType);
		desktop.setBackground(Color.WHITE);
		desktop.setDesktopManager(new BoundedDesktopManager(this));
		desktop.addMouseMotionListener(new PanelMouseMotionListener(this));
		panel.setBackground(Color.WHITE);
		panel.add(desktop, BorderLayout.CENTER);
		panel.addComponentListener(new PanelResizeListener(this));
		if (host != null) {
			setWaitForData(host);
		}
	}

	// ---------------------------------------------------------------- panel

	/**
	 * @return the panel that holds the desktop
	 */
	public JPanel getPanel() {
		return panel;
	}

	/** Same as {@link #getPanel()}. */
	public JPanel createPanel() {
		return panel;
	}

	/**
	 * @return the desktop the windows sit in
	 */
	public JDesktopPane getView() {
		return desktop;
	}

	public String getViewType() {
		return viewType.toString();
	}

	public String getViewName() {
		return viewType.toString();
	}

	public String getTitle() {
		return viewType.toString();
	}

	/**
	 * Whether the panel takes its host's data.
	 */
	public void setActive(Boolean active) {
		this.active = active.booleanValue();
	}

	// ---------------------------------------------------------------- plots

	/**
	 * Makes a plot named the prefix and the next number, e.g. "Plot 1".
	 *
	 * @return the plot's name
	 */
	public String createPlot(String prefix) {
		plotIndex++;
		return createPlot(prefix + plotIndex, true, "", "", 0, true);
	}

	/**
	 * Makes a plot window with the given name, unless there is one.
	 *
	 * @param name the name the plot is looked up by
	 * @param logo true for a window with a title bar, false for one with only a header line
	 * @param displayName the title shown, or empty for the name
	 * @param subtitle the client name of the plot, or empty for none
	 * @param rate the sample rate of the data, which sizes the traces (60 s of it); 0 for the
	 *            default
	 * @param zoomable whether the chart zooms with the mouse
	 * @return the plot's name
	 */
	public String createPlot(String name, boolean logo, String displayName, String subtitle, double rate, boolean zoomable) {
		if (hasPlot(name)) {
			return name;
		}
		int depth = rate > 0 ? (int) Math.round(rate * 60) : 60 * 51;
		PlotFrame plot = new PlotFrame(viewType, desktop, name, new ArrayList(), depth, 0, 0, logo,
				subtitle == null || subtitle.isEmpty() ? null : subtitle, zoomable);
		if (displayName != null && !displayName.isEmpty()) {
			plot.setFrameTitle(displayName);
			if (plot.headerLabel != null) {
				plot.headerLabel.setText(displayName);
			}
		}
		plot.setLegendVisible(showLegend);
		plot.setTitleVisible(showTitle);
		plot.getPlotManager().setGqModeEnabled(gqMode);
		plot.setEventListener(new PlotRefreshListener(this));
		plot.frame.addMouseListener(new PanelMaximiseListener(this));
		setNorthPaneVisible(plot.frame, toolbarVisible);
		plot.setWaitForData(this);
		setWaitForData(plot);
		plots.add(plot);
		plotCount++;
		desktop.add(plot.frame);
		plot.setFrameVisible(true);
		relayoutPanels();
		return name;
	}

	public String createPlot(String name, boolean logo, String displayName, String subtitle, boolean zoomable) {
		return createPlot(name, logo, displayName, subtitle, 0, zoomable);
	}

	/**
	 * Opens the 3D orientation window ({@link #plotWindow}), or brings it to the front when open:
	 * the roll, pitch and yaw of the first orientation algorithm of {@link #btModel}, worked out
	 * from the data the panel receives.
	 *
	 * @param alwaysOnTop whether the window stays above the other windows
	 */
	public void create3DPlot(boolean alwaysOnTop) {
		if (plotWindow != null) {
			plotWindow.toFront();
			return;
		}
		final ImuPanelUpdater updater = new ImuPanelUpdater();
		synchronized (btModel) {
			if (!btModel.isEmpty()) {
				updater.algorithm = (com.elvazo.algorithms.orientation.AlgorithmData) btModel.values().iterator().next();
			}
		}
		updater.setWaitForData(this);
		final JFrame window = new JFrame("3D Plot");
		window.setAlwaysOnTop(alwaysOnTop);
		window.getContentPane().add(updater.getImuPanel(), BorderLayout.CENTER);
		window.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				updater.removeSetWaitForData(PlotPanel.this);
				window.dispose();
				plotWindow = null;
			}
		});
		window.pack();
		plotWindow = window;
		window.setVisible(true);
	}

	/** Same as {@link #createPlot(String, boolean, String, String, double, boolean)}. */
	public String addPlot(String name, boolean logo, String displayName, String subtitle, double rate, boolean zoomable) {
		return createPlot(name, logo, displayName, subtitle, rate, zoomable);
	}

	/**
	 * @return the plot window with this name, or null
	 */
	public PlotFrame getPlot(String name) {
		synchronized (plots) {
			for (Object frame : plots) {
				if (frame instanceof PlotFrame && name.equals(((PlotFrame) frame).getFrameName())) {
					return (PlotFrame) frame;
				}
			}
		}
		return null;
	}

	/** Same as {@link #getPlot(String)}. */
	public BaseChartFrame getFrame(String name) {
		return getPlot(name);
	}

	public boolean hasPlot(String name) {
		return getPlot(name) != null;
	}

	public boolean hasPlots() {
		return !getPlots().isEmpty();
	}

	/**
	 * @return the plot windows, in the order they were made
	 */
	public List<PlotFrame> getPlots() {
		List<PlotFrame> list = new ArrayList<PlotFrame>();
		synchronized (plots) {
			for (Object frame : plots) {
				if (frame instanceof PlotFrame) {
					list.add((PlotFrame) frame);
				}
			}
		}
		return list;
	}

	public List<PlotFrame> getPlotFrames() {
		return getPlots();
	}

	public List<PlotFrame> getFrames() {
		return getPlots();
	}

	/**
	 * @return the chart frames that aren't plots (video windows)
	 */
	public List<BaseChartFrame> getVideoDevices() {
		List<BaseChartFrame> list = new ArrayList<BaseChartFrame>();
		synchronized (plots) {
			for (Object frame : plots) {
				if (!(frame instanceof PlotFrame)) {
					list.add((BaseChartFrame) frame);
				}
			}
		}
		return list;
	}

	/**
	 * Closes the plot window with this name.
	 */
	public void removePlot(String name) {
		PlotFrame plot = getPlot(name);
		if (plot == null) {
			return;
		}
		drop(plot);
		JFrame window = frames.remove(name);
		if (window != null) {
			window.dispose();
		}
		plot.clearAll();
		plot.disposeFrame();
		relayoutPanels();
	}

	/**
	 * Takes a device off the plots: its own plot (named after it) is closed, and its channels are
	 * removed from the others.
	 */
	public void removeDevicePlots(String deviceName) {
		removePlot(deviceName);
		for (PlotFrame plot : getPlots()) {
			plot.removeDevice(deviceName);
		}
	}

	public void setPlotVisible(String name, boolean visible) {
		PlotFrame plot = getPlot(name);
		if (plot != null) {
			plot.setFrameVisible(visible);
			relayoutPanels();
		}
	}

	/**
	 * Makes the plots of the map (plot name to its channel groups), adding the channels to them.
	 */
	public void setPlots(LinkedHashMap plotChannels) {
		for (Iterator i = plotChannels.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			String name = (String) entry.getKey();
			createPlot(name, false, "", "", 0, false);
			addChannels(name, (ConcurrentSkipListMap) entry.getValue());
		}
	}

	/**
	 * Shows the data of the map (plot name to a data set or an array of them) in place of what the
	 * plots held.
	 */
	public void setPlotData(LinkedHashMap plotData) {
		for (Iterator i = plotData.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			PlotFrame plot = getPlot((String) entry.getKey());
			if (plot == null) {
				continue;
			}
			plot.resetData();
			if (entry.getValue() instanceof DataSet) {
				plot.addDataSet((DataSet) entry.getValue());
			} else if (entry.getValue() instanceof DataSet[]) {
				for (DataSet dataSet : (DataSet[]) entry.getValue()) {
					plot.addDataSet(dataSet);
				}
			}
		}
	}

	// ---------------------------------------------------------------- channels and data

	/**
	 * Adds channel groups (by client name) to a plot.
	 */
	public void addChannels(String plotName, ConcurrentSkipListMap groups) {
		PlotFrame plot = getPlot(plotName);
		if (plot != null) {
			plot.addTraces(groups);
		}
	}

	/** Same as {@link #addChannels(String, ConcurrentSkipListMap)}, for a plot of one series. */
	public void addSeriesChannels(String seriesName, ConcurrentSkipListMap groups) {
		addChannels(seriesName, groups);
	}

	/**
	 * Adds channel groups to the active plot (the last one made when none was active).
	 */
	public void addSignals(ConcurrentSkipListMap groups) {
		PlotFrame plot = getActivePlot();
		if (plot != null) {
			addChannels(plot.getFrameName(), groups);
		}
	}

	/**
	 * Removes channel groups from the active plot.
	 */
	public void removeSignals(ConcurrentSkipListMap groups) {
		PlotFrame plot = getActivePlot();
		if (plot != null) {
			plot.removeChannels(groups);
		}
	}

	/**
	 * Removes channel groups from every plot.
	 */
	public void removeChannels(ConcurrentSkipListMap groups) {
		for (PlotFrame plot : getPlots()) {
			plot.removeChannels(groups);
		}
	}

	/**
	 * Gives data sets to one plot.
	 */
	public void sendDeviceData(String plotName, DataSet[] dataSets) {
		PlotFrame plot = getPlot(plotName);
		if (plot != null) {
			for (DataSet dataSet : dataSets) {
				plot.addDataSet(dataSet);
			}
		}
	}

	/**
	 * Shows or hides a trace of a plot.
	 */
	public void updateValue(String plotName, String traceName, boolean visible) {
		PlotFrame plot = getPlot(plotName);
		if (plot != null) {
			plot.setTraceVisible(traceName, visible);
		}
	}

	/**
	 * The host's data is passed on to the plots; the plots' events update the panel.
	 */
	@Override
	protected void processMsgFromCallback(CallbackEnvelope message) {
		if (message.msgId == MSG_DATA) {
			if (active) {
				sendCallBackMsg(message);
			}
		} else if (message.msgId == MSG_PLOT_EVENT && message.payload instanceof PlotEvent) {
			PlotEvent event = (PlotEvent) message.payload;
			if (event.eventId == PlotEvent.ACTIVE_CHANGED && event.enabled) {
				activePlot = event.plotName;
			} else if (event.eventId == PlotEvent.PLOT_RESET && event.plotName != null) {
				PlotFrame plot = getPlot(event.plotName);
				if (plot != null && !plot.frame.isVisible()) {
					drop(plot);
					frames.remove(event.plotName);
					relayoutPanels();
				}
			}
		}
	}

	// ---------------------------------------------------------------- settings of all plots

	public void setGridOn(boolean on) {
		for (PlotFrame plot : getPlots()) {
			plot.setGridVisible(on);
		}
	}

	public void setGridShown(boolean on) {
		setGridOn(on);
	}

	public void setLegendOn(boolean on) {
		for (PlotFrame plot : getPlots()) {
			plot.setLegendVisible(on);
		}
	}

	public void setShowMetrics(boolean show) {
		metricsShown = show;
		for (PlotFrame plot : getPlots()) {
			plot.setShowMetrics(show);
		}
	}

	/** @return whether the plots show their metrics, as last set */
	public boolean isMetricsShown() {
		return metricsShown;
	}

	/**
	 * @return whether the plots can switch between calibrated and uncalibrated data: they can
	 *         when they show the devices' own data, not aggregated results
	 */
	public boolean isCalibratedDataEnabled() {
		return !aggregateMode;
	}

	/**
	 * Sets the y-axis scale of every plot: automatic, fixed or custom (see
	 * {@link com.elvazo.guiUtilities.plot.PlotDefaults}), with its bounds.
	 */
	public void setYAxisRange(boolean leftAxis, int setting, Double firstValue, Double secondValue) {
		for (PlotFrame plot : getPlots()) {
			plot.updateSetting(leftAxis, setting, firstValue, secondValue);
		}
	}

	public void setShowTitles(boolean show) {
		showTitle = show;
		for (PlotFrame plot : getPlots()) {
			plot.setTitleVisible(show);
		}
	}

	public void setTitleShown(boolean show) {
		setShowTitles(show);
	}

	/**
	 * Titles the axes of every plot.
	 */
	public void setAxisTitles(String xTitle, String yTitle) {
		for (PlotFrame plot : getPlots()) {
			plot.getPlotManager().setXAxisTitle(xTitle, null);
			plot.getPlotManager().setYAxisTitle(yTitle, null);
		}
	}

	/**
	 * Titles the y-axis of every plot with a quantity and its unit.
	 */
	public void setPlotLabel(String title, String unit) {
		for (PlotFrame plot : getPlots()) {
			plot.setAxisLabel(title, unit);
		}
	}

	public void setAutoScroll(Boolean autoScroll) {
		for (PlotFrame plot : getPlots()) {
			plot.getPlotManager().setAutoScroll(autoScroll.booleanValue());
		}
	}

	/**
	 * Whether the plots size their traces by the window length and down sampling ratio.
	 */
	public void setAutoUpdate(boolean autoUpdate) {
		for (PlotFrame plot : getPlots()) {
			plot.autoRefresh = autoUpdate;
		}
	}

	public void setInteractive(boolean interactive) {
		for (PlotFrame plot : getPlots()) {
			plot.interactive = interactive;
		}
	}

	/**
	 * Shows or hides the title bars (with their window buttons) of the plot windows.
	 */
	public void setToolbarVisible(boolean visible) {
		toolbarVisible = visible;
		for (PlotFrame plot : getPlots()) {
			setNorthPaneVisible(plot.frame, visible);
		}
	}

	public void setAggregationEnabled(boolean enabled) {
		aggregateMode = enabled;
	}

	public void setGqModeEnabled(boolean enabled) {
		gqMode = enabled;
		for (PlotFrame plot : getPlots()) {
			plot.getPlotManager().setGqModeEnabled(enabled);
		}
	}

	/**
	 * Marks every plot active (enabled) or inactive.
	 */
	public void setPlotsEnabled(Boolean enabled) {
		for (PlotFrame plot : getPlots()) {
			if (enabled.booleanValue()) {
				plot.markActive();
			} else {
				plot.markInactive();
			}
		}
	}

	public void startPlotting() {
		for (PlotFrame plot : getPlots()) {
			plot.setPaused(false);
		}
	}

	public void stopPlotting() {
		for (PlotFrame plot : getPlots()) {
			plot.setPaused(true);
		}
	}

	/**
	 * Every plot keeps this many seconds of data.
	 */
	public void setWindowSeconds(double seconds) {
		PlotFrame.setPlotSize((int) seconds);
		for (PlotFrame plot : getPlots()) {
			plot.setRefreshInterval(seconds);
		}
	}

	/**
	 * One plot keeps this many seconds of data.
	 */
	public void setWindowSeconds(String plotName, int seconds) {
		PlotFrame plot = getPlot(plotName);
		if (plot != null) {
			plot.setRefreshInterval(seconds);
		}
	}

	public void setWindowSize(String plotName, int seconds) {
		setWindowSeconds(plotName, seconds);
	}

	/**
	 * A plot's y-axis shows a fixed range.
	 */
	public void setYRange(String plotName, double min, double max) {
		PlotFrame plot = getPlot(plotName);
		if (plot != null) {
			plot.getPlotManager().setYRange(min, max);
		}
	}

	public void setRange(String plotName, double min, double max) {
		setYRange(plotName, min, max);
	}

	public void setAxisRange(String plotName, double min, double max) {
		setYRange(plotName, min, max);
	}

	public void setMajorTick(String plotName, double spacing) {
		PlotFrame plot = getPlot(plotName);
		if (plot != null) {
			plot.getPlotManager().setYAxisTickSpacing(spacing);
		}
	}

	/**
	 * A plot's chart repaints at most once in this many milliseconds.
	 */
	public void setRefreshInterval(String plotName, double millis) {
		PlotFrame plot = getPlot(plotName);
		if (plot != null) {
			plot.getPlotManager().setRefreshInterval(millis);
		}
	}

	public void setRefreshRate(String plotName, double millis) {
		setRefreshInterval(plotName, millis);
	}

	public void setLineStyle(String plotName, LineStyle style) {
		PlotFrame plot = getPlot(plotName);
		if (plot != null) {
			plot.setLineStyle(style);
		}
	}

	// ---------------------------------------------------------------- clearing

	/**
	 * Empties every plot, keeping its channels.
	 */
	public void reset() {
		for (PlotFrame plot : getPlots()) {
			plot.resetData();
		}
		relayoutPanels();
	}

	public void resetPlot() {
		reset();
	}

	/** Same as {@link #reset()}. */
	public void resetPlots() {
		reset();
	}

	/**
	 * Takes every plot off the panel, popped-out ones included.
	 */
	public void removeAllPlots() {
		for (PlotFrame plot : getPlots()) {
			removePlot(plot.getFrameName());
		}
		relayoutPanels();
	}

	/**
	 * Takes every channel off every plot.
	 */
	public void clearAll() {
		for (PlotFrame plot : getPlots()) {
			plot.clearAll();
		}
	}

	public void clearPlots() {
		clearAll();
	}

	/**
	 * Adds every plot's channels again, with empty traces.
	 */
	public void reloadAll() {
		for (PlotFrame plot : getPlots()) {
			ConcurrentSkipListMap groups = new ConcurrentSkipListMap(plot.channelMap);
			plot.clearAll();
			plot.addTraces(groups);
		}
	}

	// ---------------------------------------------------------------- layout

	/**
	 * Tiles the shown windows over the desktop, sorted by title: in a grid, or one above the other
	 * with {@link #verticalLayout}. A maximised window is left as it is.
	 */
	public void relayoutPanels() {
		List<JInternalFrame> shown = new ArrayList<JInternalFrame>();
		for (JInternalFrame frame : desktop.getAllFrames()) {
			if (frame.isVisible() && !frame.isIcon()) {
				if (frame.isMaximum()) {
					return;
				}
				shown.add(frame);
			}
		}
		int width = desktop.getWidth();
		int height = desktop.getHeight();
		if (shown.isEmpty() || width <= 0 || height <= 0) {
			return;
		}
		Comparator order = new TitleComparator(this);
		Collections.sort(shown, sortAscending ? order : Collections.reverseOrder(order));
		int columns = verticalLayout ? 1 : (int) Math.ceil(Math.sqrt(shown.size()));
		int rows = (int) Math.ceil(shown.size() / (double) columns);
		int cellWidth = width / columns;
		int cellHeight = height / rows;
		for (int i = 0; i < shown.size(); i++) {
			shown.get(i).setBounds((i % columns) * cellWidth, (i / columns) * cellHeight - scrollOffset, cellWidth, cellHeight);
		}
		desktop.revalidate();
		desktop.repaint();
	}

	public void repaintPlotPanel() {
		relayoutPanels();
	}

	public void updateLayout() {
		relayoutPanels();
	}

	/** Same as {@link #relayoutPanels()}. */
	public void refreshLayout() {
		relayoutPanels();
	}

	/**
	 * Lays the windows out again and repaints the plots.
	 */
	public void refresh() {
		relayoutPanels();
		for (PlotFrame plot : getPlots()) {
			plot.repaintPlot();
		}
	}

	public void updatePlot() {
		refresh();
	}

	public void redrawPlot() {
		for (PlotFrame plot : getPlots()) {
			plot.repaintPlot();
		}
	}

	// ---------------------------------------------------------------- pop out and in

	/**
	 * Moves the window of the named frame to a screen position; a frame still in the desktop is
	 * popped out into a window of its own there first.
	 */
	public void moveFrame(String name, int x, int y) {
		dragFlag = 1;
		JFrame window = frames.get(name);
		if (window == null) {
			PlotFrame plot = getPlot(name);
			if (plot == null) {
				return;
			}
			window = popOut(plot);
		}
		window.setLocation(x, y);
	}

	/**
	 * Keeps a popped-out window on the screen and in front.
	 */
	public void arrangeFrame(JFrame window) {
		if (!GraphicsEnvironment.isHeadless()) {
			Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
			int x = Math.max(screen.x, Math.min(window.getX(), screen.x + screen.width - window.getWidth()));
			int y = Math.max(screen.y, Math.min(window.getY(), screen.y + screen.height - window.getHeight()));
			window.setLocation(x, y);
		}
		window.setVisible(true);
		window.toFront();
	}

	/**
	 * Moves every plot and video window into a window of its own.
	 */
	public void popOut() {
		for (Object plot : plots.toArray()) {
			if (!frames.containsKey(((BaseChartFrame) plot).getFrameName())) {
				popOut((BaseChartFrame) plot);
			}
		}
		relayoutPanels();
	}

	/**
	 * Moves every popped-out plot and video window back into the desktop.
	 */
	public void popIn() {
		for (Object plot : plots.toArray()) {
			popIn(((BaseChartFrame) plot).getFrameName());
		}
		relayoutPanels();
	}

	public void popInPlot() {
		popIn();
	}

	private JFrame popOut(BaseChartFrame plot) {
		String name = plot.getFrameName();
		JFrame window = new JFrame(plot.getFrameTitle());
		window.setName(name);
		Dimension size = plot.frame.getSize();
		JComponent content = (JComponent) plot.frame.getContentPane();
		plot.frame.setContentPane(new JPanel());
		plot.frame.setVisible(false);
		window.setContentPane(content);
		window.setSize(size.width > 0 ? size.width : 400, size.height > 0 ? size.height : 300);
		window.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		window.addWindowListener(new PopInOnClose(name));
		frames.put(name, window);
		window.setVisible(true);
		return window;
	}

	private void popIn(String name) {
		JFrame window = frames.remove(name);
		BaseChartFrame plot = null;
		for (Object frame : plots.toArray()) {
			if (name.equals(((BaseChartFrame) frame).getFrameName())) {
				plot = (BaseChartFrame) frame;
			}
		}
		if (window == null || plot == null) {
			return;
		}
		JPanel content = (JPanel) window.getContentPane();
		window.setVisible(false);
		window.dispose();
		plot.frame.setContentPane(content);
		plot.setFrameVisible(true);
	}

	/** Closing a popped-out window brings its plot back into the desktop. */
	private final class PopInOnClose extends WindowAdapter {
		private final String name;

		PopInOnClose(String name) {
			this.name = name;
		}

		@Override
		public void windowClosing(WindowEvent event) {
			popIn(name);
			relayoutPanels();
		}
	}

	// ---------------------------------------------------------------- internals

	private PlotFrame getActivePlot() {
		PlotFrame plot = activePlot == null ? null : getPlot(activePlot);
		if (plot == null) {
			List<PlotFrame> list = getPlots();
			plot = list.isEmpty() ? null : list.get(list.size() - 1);
		}
		return plot;
	}

	private void drop(PlotFrame plot) {
		if (plots.remove(plot)) {
			plotCount--;
		}
		plot.removeSetWaitForData(this);
		removeSetWaitForData(plot);
		if (plot.getFrameName().equals(activePlot)) {
			activePlot = null;
		}
	}

	private static void setNorthPaneVisible(JInternalFrame frame, boolean visible) {
		if (frame.getUI() instanceof BasicInternalFrameUI) {
			JComponent north = ((BasicInternalFrameUI) frame.getUI()).getNorthPane();
			if (north != null) {
				north.setVisible(visible);
			}
		}
	}
}
