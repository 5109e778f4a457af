package com.elvazo.guiUtilities.plot;

import com.elvazo.driver.ConfigParameter;
import com.elvazo.driver.DataSet;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.FftResult;
import com.elvazo.driverUtilities.PlotFormat;
import com.elvazo.guiUtilities.LineStyle;
import com.elvazo.plot.PlotColors;

import info.monitorenter.gui.chart.Chart2D;
import info.monitorenter.gui.chart.IAxis;
import info.monitorenter.gui.chart.ITrace2D;
import info.monitorenter.gui.chart.axis.AAxis;
import info.monitorenter.gui.chart.axis.AxisLinear;
import info.monitorenter.gui.chart.axis.scalepolicy.AxisScalePolicyManualTicks;
import info.monitorenter.gui.chart.labelformatters.LabelFormatterNumber;
import info.monitorenter.gui.chart.rangepolicies.ARangePolicy;
import info.monitorenter.gui.chart.rangepolicies.RangePolicyFixedViewport;
import info.monitorenter.gui.chart.rangepolicies.RangePolicyHighestValues;
import info.monitorenter.gui.chart.rangepolicies.RangePolicyMinimumViewport;
import info.monitorenter.gui.chart.rangepolicies.RangePolicyUnbounded;
import info.monitorenter.gui.chart.traces.Trace2DLtd;
import info.monitorenter.gui.chart.traces.Trace2DLtdReplacing;
import info.monitorenter.gui.chart.traces.painters.TracePainterDisc;
import info.monitorenter.gui.chart.traces.painters.TracePainterFill;
import info.monitorenter.gui.chart.traces.painters.TracePainterPolyline;
import info.monitorenter.gui.chart.traces.painters.TracePainterVerticalBar;
import info.monitorenter.util.Range;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.transform.DftNormalization;
import org.apache.commons.math3.transform.FastFourierTransformer;
import org.apache.commons.math3.transform.TransformType;

/**
 * Draws the channels of incoming data sets as traces of a jchart2d {@link Chart2D}.
 * <p>
 * A trace is named by its parts: the data set (device) name, the channel, the format (CAL or
 * UNCAL) and optional further parts such as the unit. Its key is the non-empty parts joined by
 * single spaces, as {@link DebugLogger#toKey(String[])} joins them; the trace keeps that key even
 * when its shown name is changed to an alias. Each trace holds at most a given number of points
 * (its buffer length), and the oldest points go first.
 * <p>
 * {@link #addData(DataSet)} adds a point to every trace of the data set: the trace's channel value
 * in its format against the data set's time stamp (or an x-axis channel or signal when one is
 * set). A data set whose name matches no trace's first part is drawn on the traces whose first
 * part names no data set seen so far (plot-wide traces such as the event marker plot's). In FFT
 * mode each trace shows the power spectrum of its last window of samples instead.
 * <p>
 * {@link #traces} is also the lock that guards the traces while they are changed.
 */
public class PlotBase {

	/** Buffer length of a trace added without one. */
	public static final int DEFAULT_TRACE_SIZE = 1000;
	/** The x window, in seconds, that a zoom factor of 1 shows. */
	public static final double BASE_WINDOW_SECONDS = 5.0;

	private static final DebugLogger LOGGER = new DebugLogger("PlotBase", false);
	private static Color axisColor = Color.BLACK;

	/** The traces ({@link ITrace2D}), in the order they were added; also the lock of the traces. */
	public List traces;
	/** The buffer length each trace was added with, by trace key. */
	public Map<String, Integer> traceSizes = new ConcurrentHashMap<String, Integer>();
	/** Traces whose name contains this keep every change of value when they are thinned. */
	public String filter = "";
	/** Whether empty response-percent traces start as filled areas. */
	public boolean fillEnabled = false;
	/** Whether the heart rate labels of the plot are shown and kept up to date. */
	public boolean heartRateVisible = false;
	/** Whether the plot shows a PPG signal from which a heart rate is derived. */
	public boolean ppgEnabled = false;
	/** A change applied once on the next refresh, then dropped. */
	public PlotCallback callback;
	/** The style of new traces. */
	public LineStyle lineStyle = LineStyle.CONTINUOUS;
	/** The last value of each trace, by trace key. */
	public Map latestValues = new ConcurrentHashMap();
	/** The last spectrum summary ({@link FftResult}) of each trace, by trace key, in FFT mode. */
	public Map fftResults = new ConcurrentHashMap();
	/** Told after each data set that changed the plot; without one the plot refreshes itself. */
	public PlotListener refreshListener;
	public boolean gridVisible = false;
	public boolean legendVisible = true;
	public boolean scaleVisible = true;
	public boolean axisTitleVisible = true;

	protected Chart2D chart;

	private final Map<String, ITrace2D> traceByKey = new LinkedHashMap<String, ITrace2D>();
	private final Map<ITrace2D, String[]> partsByTrace = new IdentityHashMap<ITrace2D, String[]>();
	private final Set<String> sourceNames = new HashSet<String>();
	private final Map<String, Deque<double[]>> fftWindows = new HashMap<String, Deque<double[]>>();
	private final Map<String, Double> lastFftX = new HashMap<String, Double>();
	private int defaultTraceSize = DEFAULT_TRACE_SIZE;
	private int colorIndex = 0;
	private ITrace2D primaryTrace;
	private AAxis rightAxis;
	private String[] xAxisChannel;
	private String xSignal;
	private String ySignal;
	private String dataKey;
	private String dataKeyFilter;
	private String title = "";
	private String xTitle = "";
	private String yTitle = "";
	private boolean explicitYTitle = false;
	private Range xRange;
	private Range yRange;
	private boolean paused = false;
	private boolean liveData = false;
	private boolean autoScroll = true;
	private boolean autoScale = true;
	private boolean fftPlot = false;
	private boolean dcVisible = false;
	private double timeWindowSeconds = 0;
	private double fftRefreshInterval = 1.0;
	private int overlapPercent = 0;
	private double sampleIndex = 0;
	private double currentX = 0;
	private int maxQueueSize = 0;
	private PlotFormat plotFormat = PlotFormat.VALUE;
	private JPanel panel;

	/**
	 * A plot with no chart yet; {@link #attachChart(Chart2D)} gives it one.
	 */
	public PlotBase() {
		this.traces = new ArrayList();
	}

	/**
	 * @param traces the list that holds the traces (and is their lock)
	 * @param size the buffer length of traces added without one
	 * @param chart the chart the traces are drawn on
	 */
	public PlotBase(List traces, int size, Chart2D chart) {
		this.traces = traces == null ? new ArrayList() : traces;
		this.defaultTraceSize = size > 0 ? size : DEFAULT_TRACE_SIZE;
		this.chart = chart;
	}

	// ---------------------------------------------------------------- chart and layout

	/**
	 * Draws the plot on the given chart from now on.
	 */
	public void attachChart(Chart2D chart) {
		this.chart = chart;
		initChartDefaults();
		initAxisDefaults();
	}

	public Chart2D getChart() {
		return chart;
	}

	/**
	 * @return a panel that holds the chart, filling it
	 */
	public JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel(new BorderLayout());
			panel.setBackground(Color.WHITE);
			panel.add(chart, BorderLayout.CENTER);
		}
		return panel;
	}

	/**
	 * Gives the chart its default look and the axes their default scale.
	 */
	public void initLayout() {
		initChartDefaults();
		initAxisDefaults();
	}

	/**
	 * White background, anti-aliased lines, the axis colour, and the legend as set.
	 */
	public void initChartDefaults() {
		chart.setBackground(Color.WHITE);
		chart.setForeground(axisColor);
		chart.setGridColor(Color.LIGHT_GRAY);
		chart.setUseAntialiasing(true);
		chart.setPaintLabels(legendVisible);
	}

	/**
	 * Both axes follow the data, with grid and scale as set.
	 */
	public void initAxisDefaults() {
		for (IAxis axis : chart.getAxes()) {
			axis.setPaintGrid(gridVisible);
			axis.setPaintScale(scaleVisible);
		}
		chart.getAxisY().setRangePolicy(new RangePolicyUnbounded());
		applyXPolicy();
	}

	/**
	 * Applies the ranges given with {@link #setXAxisRange(double, double)} and
	 * {@link #setYAxisRange(double, double)}.
	 */
	public void initAxes() {
		if (xRange != null) {
			chart.getAxisX().setRangePolicy(new RangePolicyFixedViewport(new Range(xRange.getMin(), xRange.getMax())));
		}
		if (yRange != null) {
			chart.getAxisY().setRangePolicy(new RangePolicyFixedViewport(new Range(yRange.getMin(), yRange.getMax())));
		}
	}

	/**
	 * Applies the grid, legend, scale and axis title settings to the chart.
	 */
	public void applySettings() {
		setGridVisible(gridVisible);
		setLegendVisible(legendVisible);
		setScaleVisible(scaleVisible);
		setAxisTitleVisible(axisTitleVisible);
	}

	/**
	 * Sizes the chart to the given width, keeping its height.
	 */
	public void setChartWidth(int width) {
		if (chart != null && width > 0 && chart.getWidth() != width) {
			chart.setSize(new Dimension(width, chart.getHeight()));
			chart.repaint();
		}
	}

	/**
	 * @return the colour that axes are drawn in
	 */
	public static Color getAxisColor() {
		return axisColor;
	}

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
	}

	// ---------------------------------------------------------------- traces

	/**
	 * @return the key of a trace with these name parts: the non-empty parts joined by spaces
	 */
	public static String getTraceName(String[] parts) {
		return DebugLogger.toKey(parts);
	}

	protected String buildKey(String[] parts) {
		return getTraceName(parts);
	}

	/**
	 * Adds a trace that holds at most size points, unless one with the same key is there.
	 *
	 * @return the trace with that key
	 */
	public ITrace2D addTrace(String[] parts, Chart2D target, int size) {
		return addTraceInternal(parts, target, size, false, false);
	}

	/**
	 * Adds a trace of the default buffer length. A replacing trace keeps one point per x value: a
	 * new point at an x it has already replaces the old one (a spectrum sweep, say).
	 */
	public ITrace2D addTrace(String[] parts, Chart2D target, boolean replacing) {
		return addTraceInternal(parts, target, defaultTraceSize, replacing, false);
	}

	/**
	 * Adds a trace drawn against a second y-axis on the right of the chart.
	 */
	public ITrace2D addRightAxisTrace(String[] parts, Chart2D target, int size) {
		return addTraceInternal(parts, target, size, false, true);
	}

	/**
	 * Adds the plot's first trace; {@link #setTraceNames(String[])} can rename it later.
	 */
	public ITrace2D initTraces(String[] parts, Chart2D target, boolean replacing) {
		primaryTrace = addTrace(parts, target, replacing);
		return primaryTrace;
	}

	/**
	 * Gives the plot's first trace (see {@link #initTraces(String[], Chart2D, boolean)}) new name
	 * parts, which also decide the data it is drawn from.
	 */
	public void setTraceNames(String[] parts) {
		synchronized (traces) {
			if (primaryTrace != null) {
				String[] oldParts = partsByTrace.get(primaryTrace);
				ITrace2D other = traceByKey.get(buildKey(parts));
				if (oldParts != null && (other == null || other == primaryTrace)) {
					rekey(primaryTrace, oldParts, parts);
				}
			}
		}
	}

	public ITrace2D addChannel(String[] parts, Chart2D target) {
		return addTrace(parts, target, defaultTraceSize);
	}

	public ITrace2D addSignal(String[] parts, Chart2D target) {
		return addTrace(parts, target, defaultTraceSize);
	}

	/**
	 * Adds a trace to the plot's own chart.
	 */
	public ITrace2D registerChannel(String[] parts) {
		return addTrace(parts, chart, defaultTraceSize);
	}

	/**
	 * Puts an existing trace back in the plot under the given parts, holding at most size points.
	 */
	public void updateTrace(ITrace2D trace, String[] parts, int size) {
		String key = buildKey(parts);
		synchronized (traces) {
			trace.setName(key);
			if (trace instanceof Trace2DLtd) {
				((Trace2DLtd) trace).setMaxSize(size);
			}
			register(trace, parts, size);
		}
		if (chart != null && !chart.getTraces().contains(trace)) {
			chart.addTrace(trace);
		}
	}

	public boolean hasTrace(String[] parts) {
		synchronized (traces) {
			return traceByKey.containsKey(buildKey(parts));
		}
	}

	public boolean isPlotted(String[] parts) {
		return hasTrace(parts);
	}

	/**
	 * Takes the trace with these parts off the plot.
	 */
	public void removeTrace(String[] parts) {
		String key = buildKey(parts);
		ITrace2D trace;
		synchronized (traces) {
			trace = traceByKey.remove(key);
			if (trace == null) {
				return;
			}
			partsByTrace.remove(trace);
			traces.remove(trace);
			traceSizes.remove(key);
			latestValues.remove(key);
			fftResults.remove(key);
			fftWindows.remove(key);
			lastFftX.remove(key);
			if (trace == primaryTrace) {
				primaryTrace = null;
			}
		}
		Chart2D renderer = trace.getRenderer();
		if (renderer != null) {
			renderer.removeTrace(trace);
		}
	}

	public void removeChannel(String[] parts) {
		removeTrace(parts);
	}

	public void removeSignal(String[] parts) {
		removeTrace(parts);
	}

	/**
	 * Moves a trace to new name parts (another format of the same channel, say) and empties it,
	 * since its points no longer fit the new parts.
	 *
	 * @return false when there is no trace with the old parts or one with the new parts is there
	 */
	public boolean replaceTrace(String[] oldParts, String[] newParts) {
		synchronized (traces) {
			ITrace2D trace = traceByKey.get(buildKey(oldParts));
			if (trace == null || traceByKey.containsKey(buildKey(newParts))) {
				return false;
			}
			rekey(trace, oldParts, newParts);
			trace.removeAllPoints();
			return true;
		}
	}

	/**
	 * @return the keys of the traces, in the order they were added
	 */
	public List getTraceNames() {
		synchronized (traces) {
			return new ArrayList<String>(traceByKey.keySet());
		}
	}

	/**
	 * @return the name the trace with this key (or shown name) is shown under now, or the name
	 *         itself when there is no such trace
	 */
	public String getTraceAlias(String name) {
		ITrace2D trace = findTrace(name);
		return trace == null ? name : trace.getName();
	}

	/**
	 * Same as {@link #getTraceAlias(String)}: value labels are keyed by the shown name.
	 */
	protected String formatName(String name) {
		return getTraceAlias(name);
	}

	/**
	 * @return the value of a parameter as the plot shows it, or "N/A" without one
	 */
	protected String formatValue(ConfigParameter parameter) {
		if (parameter == null || Double.isNaN(parameter.value)) {
			return "N/A";
		}
		if (plotFormat == PlotFormat.VALUE) {
			return Double.toString(DebugLogger.roundToDecimals(parameter.value, 1));
		}
		return Double.toString(parameter.value);
	}

	public void setPlotFormat(PlotFormat format) {
		plotFormat = format;
	}

	/**
	 * Removes every trace from the plot.
	 */
	public void reset() {
		List<ITrace2D> removed;
		synchronized (traces) {
			removed = new ArrayList<ITrace2D>(traceByKey.values());
			traceByKey.clear();
			partsByTrace.clear();
			traces.clear();
			traceSizes.clear();
			latestValues.clear();
			fftResults.clear();
			fftWindows.clear();
			lastFftX.clear();
			sourceNames.clear();
			primaryTrace = null;
			colorIndex = 0;
		}
		for (ITrace2D trace : removed) {
			if (trace.getRenderer() != null) {
				trace.getRenderer().removeTrace(trace);
			}
		}
	}

	/**
	 * Empties every trace, keeping the traces.
	 */
	public void resetData() {
		synchronized (traces) {
			for (ITrace2D trace : traceByKey.values()) {
				trace.removeAllPoints();
			}
			latestValues.clear();
			fftResults.clear();
			fftWindows.clear();
			lastFftX.clear();
			sampleIndex = 0;
		}
	}

	public void resetTraces() {
		resetData();
	}

	public void clearTraces() {
		resetData();
	}

	public void clear() {
		resetData();
	}

	// ---------------------------------------------------------------- data

	/**
	 * Adds the data set's values to its traces (see the class description), then tells the
	 * refresh listener. Nothing is added while the plot is paused.
	 */
	public void addData(DataSet dataSet) {
		if (dataSet == null || paused || !isAccepted(dataSet)) {
			return;
		}
		boolean changed = false;
		synchronized (traces) {
			boolean named = false;
			for (String[] parts : partsByTrace.values()) {
				if (isSource(parts, dataSet)) {
					named = true;
					break;
				}
			}
			if (dataSet.getName() != null) {
				sourceNames.add(dataSet.getName());
			}
			if (dataSet.getId() != null) {
				sourceNames.add(dataSet.getId());
			}
			if (!liveData && Double.isNaN(dataSet.getTimestamp())) {
				sampleIndex++;
			}
			for (Map.Entry<String, ITrace2D> entry : new ArrayList<Map.Entry<String, ITrace2D>>(traceByKey.entrySet())) {
				ITrace2D trace = entry.getValue();
				String[] parts = partsByTrace.get(trace);
				if (parts == null || parts.length < 2) {
					continue;
				}
				boolean matches = named ? isSource(parts, dataSet) : !sourceNames.contains(parts[0]);
				if (!matches || (ySignal != null && !ySignal.equals(parts[1]))) {
					continue;
				}
				String format = formatOf(parts);
				double y = dataSet.getValue(parts[1], format);
				if (Double.isNaN(y)) {
					continue;
				}
				double x = xValue(dataSet, format);
				if (Double.isNaN(x)) {
					continue;
				}
				currentX = x;
				latestValues.put(entry.getKey(), Double.valueOf(y));
				if (fftPlot) {
					addFftSample(entry.getKey(), trace, x, y);
				} else if (!fillIfEmpty(trace, y)) {
					trace.addPoint(x, y);
				}
				updateLabels(parts, dataSet);
				changed = true;
			}
		}
		if (changed) {
			if (refreshListener != null) {
				refreshListener.onPlotUpdate(this);
			} else {
				refresh();
			}
		}
	}

	public void addData(DataSet[] dataSets) {
		for (DataSet dataSet : dataSets) {
			addData(dataSet);
		}
	}

	public void addDataSet(DataSet dataSet) {
		addData(dataSet);
	}

	public void addSample(DataSet dataSet) {
		addData(dataSet);
	}

	public void addNewData(DataSet dataSet) {
		addData(dataSet);
	}

	public void pushData(DataSet dataSet) {
		addData(dataSet);
	}

	/**
	 * Takes a data set or an array of data sets.
	 */
	public void update(Object data) {
		if (data instanceof DataSet) {
			addData((DataSet) data);
		} else if (data instanceof DataSet[]) {
			addData((DataSet[]) data);
		}
	}

	/**
	 * Adds one point to a trace.
	 */
	public void addPoint(ITrace2D trace, double x, double y) {
		trace.addPoint(x, y);
	}

	/**
	 * Called for each value before it is added: returns true when the hook has drawn the value
	 * itself. Here it draws nothing.
	 */
	public boolean fillIfEmpty(ITrace2D trace, double newY) {
		return false;
	}

	/**
	 * Starts a filled trace at the current x: a point on the baseline, then the value.
	 */
	protected void addFillPoint(ITrace2D trace, double newY, int baseline) {
		trace.addPoint(currentX, baseline);
		trace.addPoint(currentX, newY);
	}

	/**
	 * Called after each value is added, with the trace's name parts and the data set; updates
	 * nothing here.
	 */
	protected void updateLabels(String[] parts, DataSet dataSet) {
	}

	/**
	 * Only data sets whose name or id equals the key are drawn; null draws all.
	 */
	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}

	/**
	 * Only data sets whose name or id contains the text are drawn; null or empty draws all.
	 */
	public void setDataKeyFilter(String filterText) {
		this.dataKeyFilter = filterText;
	}

	// ---------------------------------------------------------------- x axis source

	/**
	 * Takes x from the channel (and format) of the given {data set, channel, format} parts instead
	 * of the time stamp; null goes back to the time stamp.
	 */
	public void setXAxisChannel(String[] parts) {
		xAxisChannel = parts;
	}

	/** Same as {@link #setXAxisChannel(String[])}. */
	public void setFilter(String[] parts) {
		setXAxisChannel(parts);
	}

	/**
	 * Draws the traces of the y signal (see {@link #setYAxisSignal(String)}) against this
	 * channel's value instead of time.
	 */
	public void setXAxisSignal(String channel) {
		xSignal = channel;
		if (chart != null) {
			chart.getAxisX().setFormatter(new LabelFormatterNumber(new DecimalFormat("0.##")));
		}
		resetData();
		applyXPolicy();
	}

	/**
	 * With an x signal set, only the traces of this channel are drawn.
	 */
	public void setYAxisSignal(String channel) {
		ySignal = channel;
		resetData();
	}

	/** Same as {@link #setXAxisSignal(String)}. */
	public void selectPrimaryChannel(String channel) {
		setXAxisSignal(channel);
	}

	/** Same as {@link #setYAxisSignal(String)}. */
	public void selectSecondaryChannel(String channel) {
		setYAxisSignal(channel);
	}

	/** Same as {@link #setXAxisSignal(String)}. */
	public void setPrimarySignal(String channel) {
		setXAxisSignal(channel);
	}

	/** Same as {@link #setYAxisSignal(String)}. */
	public void setSecondarySignal(String channel) {
		setYAxisSignal(channel);
	}

	/**
	 * Live plots without time stamps take the clock as x; others number their data sets.
	 */
	public void setLiveData(boolean live) {
		liveData = live;
	}

	// ---------------------------------------------------------------- refresh and pause

	/**
	 * Applies a waiting callback and repaints the chart.
	 */
	public void refresh() {
		PlotCallback pending = callback;
		if (pending != null) {
			callback = null;
			pending.apply(this);
		}
		if (chart != null) {
			chart.setRequestedRepaint(true);
			chart.repaint();
		}
	}

	public void refreshPlot() {
		refresh();
	}

	public void repaintPlot() {
		if (chart != null) {
			chart.repaint();
		}
	}

	/**
	 * The chart repaints at most once in this many milliseconds.
	 */
	public void setRefreshInterval(double millis) {
		if (chart != null) {
			chart.setMinPaintLatency(Math.max(0, (int) millis));
		}
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * Notes the largest number of points a trace holds; see {@link #getMaxQueueSize()}.
	 */
	public void refreshQueueStatus() {
		int max = 0;
		synchronized (traces) {
			for (ITrace2D trace : traceByKey.values()) {
				max = Math.max(max, trace.getSize());
			}
		}
		maxQueueSize = max;
	}

	/**
	 * @return the largest number of points a trace held at the last
	 *         {@link #refreshQueueStatus()}
	 */
	public int getMaxQueueSize() {
		return maxQueueSize;
	}

	// ---------------------------------------------------------------- buffer length

	/**
	 * Sets the buffer length of every trace whose name contains tag to round(its added length x
	 * multiplier); a shorter buffer drops the oldest points.
	 */
	public void resampleTraces(double multiplier, String tag) {
		synchronized (traces) {
			for (Map.Entry<String, ITrace2D> entry : traceByKey.entrySet()) {
				ITrace2D trace = entry.getValue();
				Integer base = traceSizes.get(entry.getKey());
				if (base != null && trace.getName().contains(tag) && trace instanceof Trace2DLtd) {
					((Trace2DLtd) trace).setMaxSize(Math.max(1, (int) Math.round(base * multiplier)));
				}
			}
		}
	}

	/** Resizes the buffers of the traces named by name, see {@link #resampleTraces(double, String)}. */
	public void setTraceSamplingRate(double multiplier, String name) {
		resampleTraces(multiplier, name);
	}

	/** Resizes the buffers of all traces, see {@link #resampleTraces(double, String)}. */
	public void setSamplingRate(double multiplier) {
		resampleTraces(multiplier, "");
	}

	/** Resizes the buffers of the traces of one device, see {@link #resampleTraces(double, String)}. */
	public void adjustSamplingRate(double multiplier, String baseName) {
		resampleTraces(multiplier, baseName);
	}

	/**
	 * Every trace holds at most this many points, as do traces added later without a length.
	 */
	public void setDownSample(int samples) {
		if (samples <= 0) {
			return;
		}
		synchronized (traces) {
			defaultTraceSize = samples;
			for (Map.Entry<String, ITrace2D> entry : traceByKey.entrySet()) {
				traceSizes.put(entry.getKey(), samples);
				if (entry.getValue() instanceof Trace2DLtd) {
					((Trace2DLtd) entry.getValue()).setMaxSize(samples);
				}
			}
		}
	}

	// ---------------------------------------------------------------- x window and zoom

	/**
	 * The x-axis shows the last seconds of data (x in milliseconds); 0 shows all of it.
	 */
	public void setWindowDuration(double seconds) {
		timeWindowSeconds = Math.max(0, seconds);
		applyXPolicy();
	}

	/**
	 * The x-axis shows {@link #BASE_WINDOW_SECONDS} times the factor.
	 */
	public void zoom(double factor) {
		if (factor > 0) {
			setWindowDuration(BASE_WINDOW_SECONDS * factor);
		}
	}

	public void setScaleFactor(double factor) {
		zoom(factor);
	}

	/**
	 * Whether the x-axis follows the newest data (within the window) or shows all of it.
	 */
	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
		applyXPolicy();
	}

	public void setXRange(double min, double max) {
		xRange = new Range(Math.min(min, max), Math.max(min, max));
		if (chart != null) {
			chart.getAxisX().setRangePolicy(new RangePolicyFixedViewport(new Range(xRange.getMin(), xRange.getMax())));
		}
	}

	public void setYRange(double min, double max) {
		yRange = new Range(Math.min(min, max), Math.max(min, max));
		autoScale = false;
		if (chart != null) {
			chart.getAxisY().setRangePolicy(new RangePolicyFixedViewport(new Range(yRange.getMin(), yRange.getMax())));
		}
	}

	public void setXAxisRange(double min, double max) {
		setXRange(min, max);
	}

	public void setYAxisRange(double min, double max) {
		setYRange(min, max);
	}

	/**
	 * Whether the y-axis follows the data; switching it off keeps the range shown now.
	 */
	public void setAutoScale(boolean auto) {
		autoScale = auto;
		if (chart == null) {
			return;
		}
		if (auto) {
			yRange = null;
			chart.getAxisY().setRangePolicy(new RangePolicyUnbounded());
		} else if (yRange == null) {
			IAxis axis = chart.getAxisY();
			yRange = new Range(axis.getMin(), axis.getMax());
			axis.setRangePolicy(new RangePolicyFixedViewport(new Range(yRange.getMin(), yRange.getMax())));
		}
	}

	public void setAutoRange(boolean auto) {
		setAutoScale(auto);
	}

	/**
	 * The y-axis follows the data but always shows at least -scale to +scale.
	 */
	public void setAutoScale(double scale) {
		autoScale = true;
		yRange = null;
		if (chart != null) {
			double half = Math.abs(scale);
			chart.getAxisY().setRangePolicy(new RangePolicyMinimumViewport(new Range(-half, half)));
		}
	}

	/**
	 * The left y-axis follows the data again.
	 */
	public void resetScale() {
		setAutoScale(true);
		if (rightAxis != null) {
			rightAxis.setRangePolicy(new RangePolicyUnbounded());
		}
	}

	/**
	 * Both axes follow the data again.
	 */
	public void resetAxes() {
		xRange = null;
		resetScale();
		applyXPolicy();
	}

	/**
	 * Sets the scale of a y-axis.
	 *
	 * @param leftAxis true for the left axis, false for the right one (the left one when the plot
	 *            has no right axis)
	 * @param setting {@link PlotDefaults#AUTO}, {@link PlotDefaults#FIXED} (first to second),
	 *            {@link PlotDefaults#CUSTOM} (first to second, a null bound kept) or
	 *            {@link PlotDefaults#DEFAULT_RANGE} (like CUSTOM with the upper bound first)
	 */
	public void updateSetting(boolean leftAxis, int setting, Object firstValue, Object secondValue) {
		if (chart == null) {
			return;
		}
		IAxis axis = (leftAxis || rightAxis == null) ? chart.getAxisY() : rightAxis;
		if (setting == PlotDefaults.AUTO) {
			if (axis == chart.getAxisY()) {
				setAutoScale(true);
			} else {
				axis.setRangePolicy(new RangePolicyUnbounded());
			}
			return;
		}
		Double lower;
		Double upper;
		if (setting == PlotDefaults.DEFAULT_RANGE) {
			upper = (Double) firstValue;
			lower = (Double) secondValue;
		} else {
			lower = (Double) firstValue;
			upper = (Double) secondValue;
		}
		if (setting == PlotDefaults.FIXED && (lower == null || upper == null)) {
			return;
		}
		double min = lower != null ? lower.doubleValue() : axis.getMin();
		double max = upper != null ? upper.doubleValue() : axis.getMax();
		if (axis == chart.getAxisY()) {
			setYRange(min, max);
		} else {
			axis.setRangePolicy(new RangePolicyFixedViewport(new Range(Math.min(min, max), Math.max(min, max))));
		}
	}

	public void setYAxisTickSpacing(double spacing) {
		if (chart != null && spacing > 0) {
			AAxis axis = (AAxis) chart.getAxisY();
			axis.setAxisScalePolicy(new AxisScalePolicyManualTicks());
			axis.setMajorTickSpacing(spacing);
			axis.setMinorTickSpacing(spacing);
		}
	}

	public void setYAxisStepSize(int step) {
		setYAxisTickSpacing(step);
	}

	private void applyXPolicy() {
		if (chart == null || xRange != null) {
			return;
		}
		IAxis axis = chart.getAxisX();
		if (autoScroll && timeWindowSeconds > 0 && !fftPlot && xSignal == null) {
			double width = timeWindowSeconds * 1000.0;
			axis.setRangePolicy(new RangePolicyHighestValues(new Range(0, width), width));
		} else {
			// The axis counts a trace without points as x = 0, so the range spans only the traces
			// that hold points.
			axis.setRangePolicy(new ARangePolicy() {
				public double getMin(double chartMin, double chartMax) {
					return xBound(axis, chartMin, true);
				}

				public double getMax(double chartMin, double chartMax) {
					return xBound(axis, chartMax, false);
				}
			});
		}
	}

	/**
	 * @return the lowest (or highest) x of the axis's visible traces that hold points, or the
	 *         chart's bound when none does
	 */
	private static double xBound(IAxis<?> axis, double chartBound, boolean lowest) {
		double bound = Double.NaN;
		for (ITrace2D trace : axis.getTraces()) {
			if (trace.isVisible() && !trace.isEmpty()) {
				double x = lowest ? trace.getMinX() : trace.getMaxX();
				bound = Double.isNaN(bound) ? x : lowest ? Math.min(bound, x) : Math.max(bound, x);
			}
		}
		return Double.isNaN(bound) ? chartBound : bound;
	}

	// ---------------------------------------------------------------- titles

	public void setXAxisTitle(String text, Font font) {
		xTitle = text == null ? "" : text;
		applyTitle(chart == null ? null : chart.getAxisX(), xTitle, font);
	}

	public void setYAxisTitle(String text, Font font) {
		yTitle = text == null ? "" : text;
		explicitYTitle = true;
		applyTitle(chart == null ? null : chart.getAxisY(), yTitle, font);
	}

	public void setXAxisLabel(String text, Font font) {
		setXAxisTitle(text, font);
	}

	public void setYAxisLabel(String text, Font font) {
		setYAxisTitle(text, font);
	}

	/**
	 * Titles the y-axis with the quantity and its unit, e.g. "Accel (m/s^2)".
	 */
	public void setAxisLabel(String text, String unit) {
		String label = text == null ? "" : text;
		if (unit != null && !unit.isEmpty()) {
			label = label.isEmpty() ? unit : label + " (" + unit + ")";
		}
		setYAxisTitle(label, null);
	}

	/**
	 * Titles the y-axis with the units of the traces of the device the parts name, unless the
	 * axis was given a title.
	 */
	public void refreshScales(String[] parts) {
		if (explicitYTitle || parts == null || parts.length == 0 || chart == null) {
			return;
		}
		Set<String> units = new LinkedHashSet<String>();
		synchronized (traces) {
			for (String[] traceParts : partsByTrace.values()) {
				if (traceParts.length > 3 && parts[0] != null && parts[0].equals(traceParts[0])
						&& traceParts[3] != null && !traceParts[3].isEmpty()) {
					units.add(traceParts[3]);
				}
			}
		}
		if (!units.isEmpty()) {
			yTitle = String.join(", ", units);
			applyTitle(chart.getAxisY(), yTitle, null);
		}
	}

	private void applyTitle(IAxis axis, String text, Font font) {
		if (axis == null) {
			return;
		}
		IAxis.AxisTitle axisTitle = axis.getAxisTitle();
		if (axisTitle == null) {
			axisTitle = new IAxis.AxisTitle("");
			axis.setAxisTitle(axisTitle);
		}
		axisTitle.setTitle(axisTitleVisible ? text : "");
		if (font != null) {
			axisTitle.setTitleFont(font);
		}
	}

	// ---------------------------------------------------------------- visibility

	public void setGridVisible(boolean visible) {
		gridVisible = visible;
		if (chart != null) {
			for (IAxis axis : chart.getAxes()) {
				axis.setPaintGrid(visible);
			}
			chart.repaint();
		}
	}

	public void setLegendVisible(boolean visible) {
		legendVisible = visible;
		if (chart != null) {
			chart.setPaintLabels(visible);
		}
	}

	public void setScaleVisible(boolean visible) {
		scaleVisible = visible;
		if (chart != null) {
			for (IAxis axis : chart.getAxes()) {
				axis.setPaintScale(visible);
			}
			chart.repaint();
		}
	}

	public void setAxisTitleVisible(boolean visible) {
		axisTitleVisible = visible;
		if (chart != null) {
			applyTitle(chart.getAxisX(), xTitle, null);
			applyTitle(chart.getAxisY(), yTitle, null);
			chart.repaint();
		}
	}

	public void toggleGrid() {
		setGridVisible(!gridVisible);
	}

	public void toggleLegend() {
		setLegendVisible(!legendVisible);
	}

	public void toggleScale() {
		setScaleVisible(!scaleVisible);
	}

	public void toggleAxisTitle() {
		setAxisTitleVisible(!axisTitleVisible);
	}

	/**
	 * In GQ mode empty response-percent traces start as filled areas.
	 */
	public void setGqModeEnabled(boolean enabled) {
		fillEnabled = enabled;
	}

	// ---------------------------------------------------------------- colours and lines

	public Color getTraceColor(String name) {
		ITrace2D trace = findTrace(name);
		return trace == null ? null : trace.getColor();
	}

	public Color getColor(String name) {
		return getTraceColor(name);
	}

	public Color getChannelColor(String name) {
		return getTraceColor(name);
	}

	/**
	 * Colours every trace.
	 */
	public void setColor(int[] rgb) {
		Color color = toColor(rgb);
		synchronized (traces) {
			for (ITrace2D trace : traceByKey.values()) {
				trace.setColor(color);
			}
		}
	}

	/**
	 * Colours the trace with this key (or shown name).
	 */
	public void setColor(String name, int[] rgb) {
		ITrace2D trace = findTrace(name);
		if (trace != null) {
			trace.setColor(toColor(rgb));
		}
	}

	public void setTraceColor(String name, int[] rgb) {
		setColor(name, rgb);
	}

	public void setChannelColor(String name, int[] rgb) {
		setColor(name, rgb);
	}

	public void setChannelColor(int[] rgb) {
		setColor(rgb);
	}

	public void setAllChannelColors(int[] rgb) {
		setColor(rgb);
	}

	/**
	 * Draws every trace, and traces added later, in this style.
	 */
	public void setLineStyle(LineStyle style) {
		lineStyle = style;
		synchronized (traces) {
			for (ITrace2D trace : traceByKey.values()) {
				setLineStyle(trace, style);
			}
		}
	}

	public void setLineStyle(String name, LineStyle style) {
		ITrace2D trace = findTrace(name);
		if (trace != null) {
			setLineStyle(trace, style);
		}
	}

	/**
	 * Gives one trace the painter and stroke of a style, keeping its line width.
	 */
	public void setLineStyle(ITrace2D trace, LineStyle style) {
		float width = lineWidth(trace);
		Chart2D renderer = trace.getRenderer() != null ? trace.getRenderer() : chart;
		switch (style) {
		case INDIVIDUAL_POINTS:
			trace.setTracePainter(new TracePainterDisc(Math.max(3, (int) (width * 3))));
			trace.setStroke(new BasicStroke(width));
			break;
		case DOTTED:
			trace.setTracePainter(new TracePainterPolyline());
			trace.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10f, new float[] { 1f, 4f }, 0f));
			break;
		case DASHED:
			trace.setTracePainter(new TracePainterPolyline());
			trace.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10f, new float[] { 8f, 6f }, 0f));
			break;
		case BAR:
			trace.setTracePainter(new TracePainterVerticalBar(Math.max(2, (int) (width * 4)), renderer));
			trace.setStroke(new BasicStroke(width));
			break;
		case FILL:
			trace.setTracePainter(new TracePainterFill(renderer));
			trace.setStroke(new BasicStroke(width));
			break;
		case CONTINUOUS:
		default:
			trace.setTracePainter(new TracePainterPolyline());
			trace.setStroke(new BasicStroke(width));
			break;
		}
	}

	public float getLineWidth(String name) {
		ITrace2D trace = findTrace(name);
		return trace == null ? 1.0F : lineWidth(trace);
	}

	public float getLineThickness(String name) {
		return getLineWidth(name);
	}

	/**
	 * Sets the line width of one trace, keeping its dash pattern.
	 */
	public void setLineWidth(String name, float width) {
		ITrace2D trace = findTrace(name);
		if (trace != null) {
			setWidth(trace, width);
		}
	}

	/**
	 * Sets the line width of every trace.
	 */
	public void setTraceWidth(int width) {
		synchronized (traces) {
			for (ITrace2D trace : traceByKey.values()) {
				setWidth(trace, width);
			}
		}
	}

	// ---------------------------------------------------------------- FFT

	/**
	 * In FFT mode each trace shows the power spectrum of its last window of samples (see
	 * {@link #setTimeWindow(double)}), with frequency in Hz on the x-axis.
	 */
	public void setFftPlot(boolean fft) {
		fftPlot = fft;
		resetData();
		if (chart != null) {
			chart.getAxisX().setFormatter(new LabelFormatterNumber(new DecimalFormat("0.##")));
		}
		applyXPolicy();
	}

	public boolean isFftPlot() {
		return fftPlot;
	}

	/**
	 * The FFT window, and how often a spectrum is made (less the overlap), in seconds.
	 */
	public void setTimeWindow(double seconds) {
		if (seconds > 0) {
			fftRefreshInterval = seconds;
		}
	}

	public double getFftRefreshInterval() {
		return fftRefreshInterval;
	}

	/**
	 * How much of each FFT window the next one repeats, in percent (0 to 99).
	 */
	public void setOverlap(int percent) {
		overlapPercent = Math.max(0, Math.min(99, percent));
	}

	public int getWindowOverlap() {
		return overlapPercent;
	}

	/**
	 * Whether the spectrum shows its 0 Hz (DC) bin.
	 */
	public void setDcVisible(boolean visible) {
		dcVisible = visible;
	}

	public boolean isDcVisible() {
		return dcVisible;
	}

	private void addFftSample(String key, ITrace2D trace, double x, double y) {
		Deque<double[]> window = fftWindows.get(key);
		if (window == null) {
			window = new ArrayDeque<double[]>();
			fftWindows.put(key, window);
		}
		window.addLast(new double[] { x, y });
		double windowMillis = fftRefreshInterval * 1000.0;
		while (window.size() > 1 && x - window.peekFirst()[0] > windowMillis) {
			window.removeFirst();
		}
		Double last = lastFftX.get(key);
		if (last == null) {
			lastFftX.put(key, Double.valueOf(x));
			return;
		}
		double step = windowMillis * (100 - overlapPercent) / 100.0;
		if (x - last.doubleValue() >= step && window.size() >= 4) {
			lastFftX.put(key, Double.valueOf(x));
			drawSpectrum(key, trace, window);
		}
	}

	/**
	 * Replaces the trace's points with the power spectrum of the window's samples, zero-padded to
	 * a power of two, and stores its summary in {@link #fftResults}. The sample rate is taken from
	 * the samples' x values (milliseconds).
	 */
	private void drawSpectrum(String key, ITrace2D trace, Deque<double[]> window) {
		int n = window.size();
		double firstX = window.peekFirst()[0];
		double lastX = window.peekLast()[0];
		if (lastX <= firstX) {
			return;
		}
		double sampleRate = (n - 1) / ((lastX - firstX) / 1000.0);
		int padded = Integer.highestOneBit(n);
		if (padded < n) {
			padded <<= 1;
		}
		double mean = 0;
		for (double[] point : window) {
			mean += point[1] / n;
		}
		// With the 0 Hz bin hidden the window's mean is taken off first, so the zero padding
		// spreads no DC into the low bins.
		double offset = dcVisible ? 0 : mean;
		double[] samples = new double[padded];
		int i = 0;
		for (double[] point : window) {
			samples[i++] = point[1] - offset;
		}
		Complex[] spectrum = new FastFourierTransformer(DftNormalization.STANDARD).transform(samples, TransformType.FORWARD);
		int first = dcVisible ? 0 : 1;
		int bins = padded / 2 + 1 - first;
		double[] frequencies = new double[bins];
		double[] power = new double[bins];
		for (int k = 0; k < bins; k++) {
			Complex c = spectrum[k + first];
			frequencies[k] = (k + first) * sampleRate / padded;
			power[k] = (c.getReal() * c.getReal() + c.getImaginary() * c.getImaginary()) / n;
		}
		if (trace instanceof Trace2DLtd && trace.getMaxSize() < bins) {
			((Trace2DLtd) trace).setMaxSize(bins);
		}
		trace.removeAllPoints();
		for (int k = 0; k < bins; k++) {
			trace.addPoint(frequencies[k], power[k]);
		}
		fftResults.put(key, new FftResult(frequencies, power));
	}

	// ---------------------------------------------------------------- snapshot

	/**
	 * Writes the chart as it is drawn now to a PNG file.
	 *
	 * @throws IOException when the file can't be written
	 */
	public void saveSnapshot(File file) throws IOException {
		int width = chart.getWidth() > 0 ? chart.getWidth() : 800;
		int height = chart.getHeight() > 0 ? chart.getHeight() : 600;
		BufferedImage image = chart.snapShot(width, height);
		if (!ImageIO.write(image, "png", file)) {
			throw new IOException("No PNG writer for " + file);
		}
		LOGGER.log("Snapshot of " + title + " written to " + file);
	}

	// ---------------------------------------------------------------- internals

	private ITrace2D addTraceInternal(String[] parts, Chart2D target, int size, boolean replacing, boolean onRightAxis) {
		String key = buildKey(parts);
		if (target != null && chart == null) {
			chart = target;
		}
		Chart2D renderer = target != null ? target : chart;
		Trace2DLtd trace;
		synchronized (traces) {
			ITrace2D existing = traceByKey.get(key);
			if (existing != null) {
				return existing;
			}
			int length = size > 0 ? size : defaultTraceSize;
			trace = replacing ? new Trace2DLtdReplacing(length) : new Trace2DLtd(length);
			trace.setName(key);
			trace.setColor(PlotColors.getTraceColor(colorIndex++));
			register(trace, parts, length);
		}
		if (renderer != null) {
			if (onRightAxis) {
				renderer.addTrace(trace, renderer.getAxisX(), rightAxis(renderer));
			} else {
				renderer.addTrace(trace);
			}
		}
		setLineStyle(trace, lineStyle);
		return trace;
	}

	private AAxis rightAxis(Chart2D renderer) {
		if (rightAxis == null) {
			rightAxis = new AxisLinear();
			rightAxis.setPaintGrid(false);
			rightAxis.setPaintScale(scaleVisible);
			renderer.addAxisYRight(rightAxis);
		}
		return rightAxis;
	}

	private void register(ITrace2D trace, String[] parts, int size) {
		String key = buildKey(parts);
		String[] oldParts = partsByTrace.get(trace);
		if (oldParts != null) {
			traceByKey.remove(buildKey(oldParts));
		}
		traceByKey.put(key, trace);
		partsByTrace.put(trace, parts.clone());
		traceSizes.put(key, size);
		if (!traces.contains(trace)) {
			traces.add(trace);
		}
	}

	private void rekey(ITrace2D trace, String[] oldParts, String[] newParts) {
		String oldKey = buildKey(oldParts);
		String newKey = buildKey(newParts);
		Integer size = traceSizes.remove(oldKey);
		latestValues.remove(oldKey);
		fftResults.remove(oldKey);
		fftWindows.remove(oldKey);
		lastFftX.remove(oldKey);
		register(trace, newParts, size == null ? trace.getMaxSize() : size.intValue());
		trace.setName(newKey);
	}

	private ITrace2D findTrace(String name) {
		if (name == null) {
			return null;
		}
		synchronized (traces) {
			ITrace2D trace = traceByKey.get(name);
			if (trace != null) {
				return trace;
			}
			for (ITrace2D candidate : traceByKey.values()) {
				if (name.equals(candidate.getName())) {
					return candidate;
				}
			}
		}
		return null;
	}

	private boolean isAccepted(DataSet dataSet) {
		if (dataKey != null && !dataKey.isEmpty() && !dataKey.equals(dataSet.getName()) && !dataKey.equals(dataSet.getId())) {
			return false;
		}
		if (dataKeyFilter != null && !dataKeyFilter.isEmpty()) {
			String name = dataSet.getName() == null ? "" : dataSet.getName();
			String id = dataSet.getId() == null ? "" : dataSet.getId();
			return name.contains(dataKeyFilter) || id.contains(dataKeyFilter);
		}
		return true;
	}

	private static boolean isSource(String[] parts, DataSet dataSet) {
		return parts.length > 0 && parts[0] != null
				&& (parts[0].equals(dataSet.getName()) || parts[0].equals(dataSet.getId()));
	}

	private static String formatOf(String[] parts) {
		return parts.length > 2 && parts[2] != null && !parts[2].isEmpty() ? parts[2] : CalibrationMode.CAL.toString();
	}

	private double xValue(DataSet dataSet, String format) {
		if (xSignal != null) {
			return dataSet.getValue(xSignal, format);
		}
		if (xAxisChannel != null && xAxisChannel.length > 1) {
			String channelFormat = xAxisChannel.length > 2 && xAxisChannel[2] != null ? xAxisChannel[2] : CalibrationMode.CAL.toString();
			return dataSet.getValue(xAxisChannel[1], channelFormat);
		}
		if (!Double.isNaN(dataSet.getTimestamp())) {
			return dataSet.getTimestamp();
		}
		return liveData ? System.currentTimeMillis() : sampleIndex;
	}

	private static float lineWidth(ITrace2D trace) {
		Stroke stroke = trace.getStroke();
		return stroke instanceof BasicStroke ? ((BasicStroke) stroke).getLineWidth() : 1.0F;
	}

	private static void setWidth(ITrace2D trace, float width) {
		Stroke stroke = trace.getStroke();
		if (stroke instanceof BasicStroke) {
			BasicStroke old = (BasicStroke) stroke;
			trace.setStroke(new BasicStroke(width, old.getEndCap(), old.getLineJoin(), old.getMiterLimit(), old.getDashArray(), old.getDashPhase()));
		} else {
			trace.setStroke(new BasicStroke(width));
		}
	}

	private static Color toColor(int[] rgb) {
		return new Color(rgb[0], rgb[1], rgb[2]);
	}
}
