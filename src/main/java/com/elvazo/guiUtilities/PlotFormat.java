package com.elvazo.guiUtilities;

import com.elvazo.driverUtilities.DebugLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The traces a drawing shows, each named by its descriptor (data set name, channel, format and
 * further parts) and given an RGB colour. The lists run in parallel: entry i of
 * {@link #traceColors} is the colour of entry i of {@link #traceDescriptors}. Readers that walk
 * the lists hold the lock of {@link #traceDescriptors}.
 */
public class PlotFormat {

	/** The descriptors (String[]) of the traces, in the order they were added. */
	protected final List traceDescriptors = Collections.synchronizedList(new ArrayList());
	/** The colours (int[] red, green, blue) of the traces. */
	protected final List traceColors = Collections.synchronizedList(new ArrayList());
	/** How the traces are drawn. */
	protected LineStyle lineStyle = LineStyle.CONTINUOUS;

	/**
	 * Adds a trace unless one with the same path is there already.
	 *
	 * @param descriptor the name parts of the trace
	 * @param rgb its colour
	 */
	public void addTrace(String[] descriptor, int[] rgb) {
		synchronized (traceDescriptors) {
			if (!containsTrace(descriptor)) {
				traceDescriptors.add(descriptor);
				traceColors.add(rgb);
			}
		}
	}

	/**
	 * @return whether a trace with the same path as the descriptor is there
	 */
	public final boolean containsTrace(String[] descriptor) {
		String path = toTracePath(descriptor);
		synchronized (traceDescriptors) {
			for (Object existing : traceDescriptors) {
				if (toTracePath((String[]) existing).equals(path)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return the descriptor's non-empty parts joined by "/", e.g. "Shimmer_1/Accel_X/CAL"
	 */
	public final String toTracePath(String[] descriptor) {
		StringBuilder path = new StringBuilder();
		for (String part : descriptor) {
			if (part != null && !part.isEmpty()) {
				if (path.length() > 0) {
					path.append('/');
				}
				path.append(part);
			}
		}
		return path.toString();
	}

	public void setLineStyle(LineStyle style) {
		lineStyle = style;
	}

	/**
	 * @return the name a trace with these parts is shown and looked up under: the non-empty parts
	 *         joined by single spaces
	 */
	public static String formatTraceName(String[] parts) {
		return DebugLogger.joinStrings(parts);
	}

	/**
	 * @return the text of a channel's check box: the channel and the format of a {data set,
	 *         channel, format, ...} descriptor, e.g. "Accel_X (CAL)"
	 */
	public static String toLabel(String[] descriptor) {
		if (descriptor.length < 3 || descriptor[2] == null || descriptor[2].isEmpty()) {
			return descriptor.length > 1 ? descriptor[1] : DebugLogger.joinStrings(descriptor);
		}
		return descriptor[1] + " (" + descriptor[2] + ")";
	}
}
