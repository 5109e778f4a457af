package com.elvazo.managers.plotPanelManager;

import com.elvazo.driver.CallbackMessage2;
import com.elvazo.model.SignalInterval;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * The event markers of a trial on a time line: one row per marker name, each of its intervals a
 * bar from its start to its end time (a zero-length interval a tick).
 * <p>
 * Clicking the time line plays the markers found there: each becomes an event message (callback
 * 1007 with {@link EventData}: code 160 for a point marker, 162 with start and end for an interval)
 * sent to the plot's listener. With overlap on, every marker whose interval holds the clicked time
 * is played, whatever its row; otherwise only the clicked row's.
 */
public class EventMarkerPlot extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Callback id of an event marker message. */
	public static final int MSG_EVENT_MARKER = 1007;
	private static final int CODE_PULSE = 160;
	private static final int CODE_INTERVAL = 162;
	private static final int ROW_HEIGHT = 22;
	private static final int LABEL_WIDTH = 110;
	private static final int MARGIN = 8;
	private static final Color[] ROW_COLORS = { new Color(0, 129, 198), new Color(241, 93, 34), new Color(0, 158, 73),
			new Color(128, 80, 160), new Color(190, 30, 45), new Color(250, 166, 26) };

	private final int positionId;
	/** Marker name to its intervals. */
	private final LinkedHashMap<String, List<SignalInterval>> rows = new LinkedHashMap<String, List<SignalInterval>>();
	private boolean overlapEnabled;
	private EventSink listener;
	private double minTime = Double.NaN;
	private double maxTime = Double.NaN;

	/**
	 * @param trialUuid the trial the markers belong to
	 * @param positionId the id the played events carry as their device id
	 * @param markers marker name to a {@link SignalInterval} or a collection of them
	 * @param overlapEnabled whether a click plays the markers of every row
	 */
	public EventMarkerPlot(String trialUuid, int positionId, LinkedHashMap markers, boolean overlapEnabled) {
		this.positionId = positionId;
		this.overlapEnabled = overlapEnabled;
		setName(trialUuid);
		setBackground(Color.WHITE);
		if (markers != null) {
			for (Iterator i = markers.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				List<SignalInterval> intervals = new ArrayList<SignalInterval>();
				if (entry.getValue() instanceof SignalInterval) {
					intervals.add((SignalInterval) entry.getValue());
				} else if (entry.getValue() instanceof Collection) {
					for (Object value : (Collection) entry.getValue()) {
						intervals.add((SignalInterval) value);
					}
				}
				rows.put(String.valueOf(entry.getKey()), intervals);
				for (SignalInterval interval : intervals) {
					minTime = Double.isNaN(minTime) ? interval.getStart() : Math.min(minTime, interval.getStart());
					maxTime = Double.isNaN(maxTime) ? interval.getEnd() : Math.max(maxTime, interval.getEnd());
				}
			}
		}
		setPreferredSize(new Dimension(300, Math.max(1, rows.size()) * ROW_HEIGHT + 2 * MARGIN));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				play(event.getX(), event.getY());
			}
		});
	}

	/**
	 * @param listener told of every marker played
	 */
	public void setCallBackListener(EventSink listener) {
		this.listener = listener;
	}

	public void setOverlapEnabled(boolean enabled) {
		overlapEnabled = enabled;
	}

	/**
	 * Stops playing: the listener is dropped and the time line emptied.
	 */
	public void closePlot() {
		listener = null;
		rows.clear();
		minTime = Double.NaN;
		maxTime = Double.NaN;
		repaint();
	}

	/**
	 * Plays the markers at a point of the plot.
	 *
	 * @return the number of markers played
	 */
	private int play(int x, int y) {
		if (rows.isEmpty() || Double.isNaN(minTime)) {
			return 0;
		}
		double time = toTime(x);
		int row = (y - MARGIN) / ROW_HEIGHT;
		int played = 0;
		int index = 0;
		for (Map.Entry<String, List<SignalInterval>> entry : rows.entrySet()) {
			if (overlapEnabled || index == row) {
				for (SignalInterval interval : entry.getValue()) {
					double slack = pixelTime() * 2;
					if (time >= interval.getStart() - slack && time <= interval.getEnd() + slack) {
						send(entry.getKey(), interval);
						played++;
					}
				}
			}
			index++;
		}
		return played;
	}

	private void send(String name, SignalInterval interval) {
		EventSink sink = listener;
		if (sink == null) {
			return;
		}
		boolean point = interval.getEnd() <= interval.getStart();
		EventData data = new EventData(point ? CODE_PULSE : CODE_INTERVAL, name, positionId, interval.getTimestamp(),
				interval.getStart(), interval.getEnd());
		sink.onEvent(new CallbackMessage2(MSG_EVENT_MARKER, data));
	}

	private double pixelTime() {
		int width = Math.max(1, getWidth() - LABEL_WIDTH - 2 * MARGIN);
		double span = maxTime > minTime ? maxTime - minTime : 1.0;
		return span / width;
	}

	private double toTime(int x) {
		return minTime + (x - LABEL_WIDTH - MARGIN) * pixelTime();
	}

	private int toX(double time) {
		return LABEL_WIDTH + MARGIN + (int) Math.round((time - minTime) / pixelTime());
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Graphics2D g = (Graphics2D) graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		FontMetrics metrics = g.getFontMetrics();
		int index = 0;
		for (Map.Entry<String, List<SignalInterval>> entry : rows.entrySet()) {
			int top = MARGIN + index * ROW_HEIGHT;
			g.setColor(Color.GRAY);
			g.drawString(entry.getKey(), MARGIN, top + (ROW_HEIGHT + metrics.getAscent()) / 2 - 2);
			g.setColor(new Color(235, 235, 235));
			g.drawLine(LABEL_WIDTH + MARGIN, top + ROW_HEIGHT - 1, getWidth() - MARGIN, top + ROW_HEIGHT - 1);
			g.setColor(ROW_COLORS[index % ROW_COLORS.length]);
			for (SignalInterval interval : entry.getValue()) {
				int start = toX(interval.getStart());
				int end = Math.max(start + 2, toX(interval.getEnd()));
				g.fillRect(start, top + 4, end - start, ROW_HEIGHT - 8);
			}
			index++;
		}
	}
}
