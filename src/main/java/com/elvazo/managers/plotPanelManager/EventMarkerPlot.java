package com.elvazo.managers.plotPanelManager;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;

import javax.swing.JPanel;

/**
 * The event markers of a trial as the GQ card offers them in a session: the trial's markers (its
 * {@link com.elvazo.model.DbEvent}s, by id) as the buttons of an {@link EventMarkerPanel}, a
 * toggle for an interval marker and a button for a pulse. Each press goes to the plot's listener as
 * an event message ({@link #MSG_EVENT_MARKER} with {@link EventData}: 161 when a marker is switched
 * on, 162 with its start and end when it is switched off, 160 for a pulse).
 */
public class EventMarkerPlot extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Callback id of an event marker message. */
	public static final int MSG_EVENT_MARKER = 1007;

	private final EventMarkerPanel markers;

	/**
	 * @param trialUuid the trial the markers belong to
	 * @param positionId the session the markers' events carry as their device id
	 * @param markers the trial's markers by id
	 * @param selectable whether the markers can be switched
	 */
	public EventMarkerPlot(String trialUuid, int positionId, LinkedHashMap markers, boolean selectable) {
		super(new BorderLayout());
		setName(trialUuid);
		setBackground(null);
		this.markers = new EventMarkerPanel(trialUuid, positionId, markers, selectable);
		add(this.markers, BorderLayout.CENTER);
	}

	/**
	 * @param listener told of every marker switched or pulsed
	 */
	public void setCallBackListener(EventSink listener) {
		markers.setEventListener(listener);
	}

	/** Whether the markers can be switched, as the card's overlap toggle sets it. */
	public void setOverlapEnabled(boolean selectable) {
		markers.setSelectable(selectable);
	}

	/** Stops the markers: the listener is dropped and every marker switched off. */
	public void closePlot() {
		markers.setEventListener(null);
		markers.deselectAll();
	}
}
