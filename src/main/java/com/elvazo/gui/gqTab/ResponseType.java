package com.elvazo.gui.gqTab;

import java.awt.Color;

import javax.swing.Icon;

import com.elvazo.algorithms.resultAggregator.MaxResponseAggregator;
import com.elvazo.driverUtilities.PlotColours;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.plot.PlotFrame;
import com.elvazo.plot.TraceEntry;
import com.elvazo.sensors.SensorType;

/**
 * Each constant binds a trace descriptor to a colour, an icon, a priority (an interval value) and
 * a marker flag.
 */
public enum ResponseType {
	/**
	 * The four percent series share the channel name "Aggregator_Fusion_Response" and differ only
	 * in their second TraceEntry argument.
	 */
	PERCENT_SUM_RESPONSE (
			new TraceEntry("Aggregator_Fusion_Response",MaxResponseAggregator.anyResponsePercent),
			new int[] {255, 216, 0}, VisualisationPanel.baselineOnIcon, MaxResponseAggregator.intervalMs, true),
	/**
	 * Uses the Color constructor, so markers end up enabled whatever the last argument says.
	 */
	PERCENT_HIGH_RESPONSE(
			new TraceEntry("Aggregator_Fusion_Response",MaxResponseAggregator.highResponsePercent),
			Color.red, VisualisationPanel.baselineOnIcon, MaxResponseAggregator.intervalMs, true),
	PERCENT_SOME_RESPONSE(
			new TraceEntry("Aggregator_Fusion_Response",MaxResponseAggregator.mediumResponsePercent),
			new int[] {255, 216, 0}, VisualisationPanel.baselineOffIcon, MaxResponseAggregator.intervalMs, true),
	PERCENT_NO_RESPONSE(
			new TraceEntry("Aggregator_Fusion_Response",MaxResponseAggregator.noResponsePercent),
			new int[] {36, 57, 255}, VisualisationPanel.clearIcon, MaxResponseAggregator.intervalMs, true),
	
	PERCENT_INVALID_RESPONSE(
			new TraceEntry("Aggregator_Fusion_Response",MaxResponseAggregator.invalidResponsePercent),
			Color.lightGray, VisualisationPanel.clearHoverIcon, MaxResponseAggregator.intervalMs, true),
	/**
	 * The only series with markers disabled. Its priority comes from SpanManager.markerIntervalMs
	 * instead of the aggregator interval.
	 */
	EVENT_MARKER(
			new TraceEntry(PlotFrame.eventMarkerName, SensorType.eventMarker, false, true),
			PlotColours.eventMarkerColour, VisualisationPanel.clearHoverIcon, SpanManager.markerIntervalMs, false);
	
	/**
	 * The trace descriptor of this series.
	 */
	public final TraceEntry descriptor;
	
	/**
	 * The icon.
	 */
	private Icon icon;
	
	/**
	 * Flag on whether markers are enabled for this series.
	 */
	private boolean markerEnabled = false;
	
	/**
	 * The priority of this series.
	 */
	public long priority = 1;
	
	/**
	 * Initialises this plot series.
	 * 
	 * @param baseline
	 *            the trace descriptor
	 * @param rgb
	 *            the r,g,b array
	 * @param icon
	 *            the icon
	 * @param priority
	 *            the priority
	 * @param enableMarker
	 *            the marker enabled flag
	 */
	ResponseType(TraceEntry baseline, int[] rgb, Icon icon, long priority, boolean enableMarker){
		this.descriptor = baseline;
		// The colour is written into the TraceEntry passed in. Each constant therefore needs its
		// own TraceEntry instance; a shared one would keep only the colour assigned last.
		this.descriptor.rgb = rgb;
		this.icon = icon;
		this.priority = priority;
		this.markerEnabled = enableMarker;
	}
	
	/**
	 * Initialises this plot series using alternative Color definition. The
	 * marker enabled flag is always set.
	 * 
	 * @param baseline
	 *            the trace descriptor
	 * @param rgb
	 *            the colour
	 * @param icon
	 *            the icon
	 * @param priority
	 *            the priority
	 * @param enableMarker
	 *            not used
	 */
	ResponseType(TraceEntry baseline, Color rgb, Icon icon, long priority, boolean enableMarker) {
		// Converts the Color to 0–255 components, e.g. Color.red gives {255, 0, 0}. The
		// enableMarker argument is ignored and true is passed instead.
		this(baseline, 
				new int[] {rgb.getRed(), rgb.getGreen(), rgb.getBlue()}, 
				icon, priority, true);
	}
	
	/**
	 * Returns the label.
	 * 
	 * @return The label.
	 */
	public final String getLabel() {
		// The label comes from the descriptor's channel name, not from the enum constant's name.
		return this.descriptor.config.name;
	}
	
	
	/**
	 * Returns the icon
	 * 
	 * @return the icon
	 */
	public final Icon getIcon() {
		return icon;
	}

}
