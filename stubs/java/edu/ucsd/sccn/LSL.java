package edu.ucsd.sccn;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Stand-in for the Java binding of the Lab Streaming Layer (liblsl), which no package registry
 * serves. It holds the members the program calls: the local clock, a stream description with its
 * XML description tree, and a stream outlet. The outlet does the plainest real thing: it checks
 * each pushed sample against the stream's channel count, stamps it with the local clock and keeps
 * the most recent samples for a consumer in this process, instead of sending them over the network.
 */
public class LSL {

	private static final long CLOCK_ORIGIN = System.nanoTime();

	/**
	 * Seconds on a monotonic clock, as liblsl's local clock gives them.
	 */
	public static double local_clock() {
		return (System.nanoTime() - CLOCK_ORIGIN) / 1e9;
	}

	/**
	 * A node of a stream's XML description.
	 */
	public static class XMLElement {
		private final String name;
		private String value = "";
		private final List<XMLElement> children = new ArrayList<XMLElement>();

		XMLElement(String name) {
			this.name = name;
		}

		/** Adds a child element with the given name and returns it. */
		public XMLElement append_child(String childName) {
			XMLElement child = new XMLElement(childName);
			children.add(child);
			return child;
		}

		/** Adds a child element holding a text value and returns this element. */
		public XMLElement append_child_value(String childName, String childValue) {
			append_child(childName).value = childValue;
			return this;
		}
	}

	/**
	 * Describes a stream: its name, content type, channel count, nominal rate, channel format and
	 * source id, plus a free XML description.
	 */
	public static class StreamInfo {
		private final String name;
		private final String type;
		private final int channelCount;
		private final double nominalSrate;
		private final int channelFormat;
		private final String sourceId;
		private final XMLElement desc = new XMLElement("desc");

		public StreamInfo(String name, String type, int channel_count, double nominal_srate, int channel_format,
				String source_id) {
			if (channel_count < 1) {
				throw new IllegalArgumentException("A stream needs at least one channel");
			}
			this.name = name;
			this.type = type;
			this.channelCount = channel_count;
			this.nominalSrate = nominal_srate;
			this.channelFormat = channel_format;
			this.sourceId = source_id;
		}

		/** The root of the stream's XML description. */
		public XMLElement desc() {
			return desc;
		}
	}

	/**
	 * Publishes the samples of one stream. Here the samples stay in this process: the newest ones
	 * (at most ten seconds at the nominal rate, and at least 1024) are kept with their local clock
	 * time.
	 */
	public static class StreamOutlet {
		private final StreamInfo info;
		private final int capacity;
		private final Deque<double[]> samples = new ArrayDeque<double[]>();

		public StreamOutlet(StreamInfo info) {
			this.info = info;
			this.capacity = (int) Math.max(1024, info.nominalSrate * 10);
		}

		/**
		 * Pushes one sample: one value per channel of the stream.
		 */
		public synchronized void push_sample(float[] data) {
			if (data.length != info.channelCount) {
				throw new IllegalArgumentException("Sample has " + data.length + " values but the stream has "
						+ info.channelCount + " channels");
			}
			double[] stamped = new double[data.length + 1];
			stamped[0] = local_clock();
			for (int i = 0; i < data.length; i++) {
				stamped[i + 1] = data[i];
			}
			if (samples.size() == capacity) {
				samples.removeFirst();
			}
			samples.addLast(stamped);
		}
	}
}
