package com.elvazo.treeTable.general;

import com.elvazo.consensys.common.StatusIndicator;
import com.elvazo.driverUtilities.FirmwareVersionInfo;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.DeviceRecord;
import com.elvazo.model.EntryGroup;
import com.elvazo.model.Recording;
import com.elvazo.model.RecordingSegment;
import com.elvazo.model.Session;
import com.elvazo.treeTable.common.TreeTableMode;
import com.elvazo.treeTable.common.TreeTableNode;

import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A row of the trial trees (study, trial, data source, imported session, device or aggregator,
 * channel) built from the stored sessions. Each constructor builds one kind of node and copies the
 * texts and flags it shows from the session, recording and segment it stands for; children is
 * never null afterwards.
 * <p>
 * Every node under a trial carries the trial's key (its folder, which is also the name of its
 * database), the data source it belongs to ({@link #platform}) and, from the imported session
 * down, the index of its recording ({@link #sessionId}).
 */
public class TreeNode extends TreeTableNode {

	private static final int ICON_SIZE = 18;
	private static final ImageIcon syncIcon = loadIcon("/sync grey.png");
	private static final ImageIcon syncedIcon = loadIcon("/synced green.png");
	private static final ImageIcon rtcIcon = loadIcon("/time_grey.png");
	private static final ImageIcon partialRtcIcon = loadIcon("/time_light_grey.png");
	private static final ImageIcon configIcon = loadIcon("/settings grey.png");
	private static final ImageIcon playIcon = loadIcon("/play_green.png");
	private static final ImageIcon reportsIcon = loadIcon("/reports.png");

	public TreeTableMode mode;
	public NodeType nodeType = NodeType.UNKNOWN;
	public String name = "";

	/** Key of the trial the node belongs to: the trial's folder. */
	public String key = "";
	/** Name of the trial's database, which is its folder. */
	public String databaseName = "";
	/** The data source (SD or Bluetooth) of the node; null above the data-source level. */
	public RecordingSource platform;

	public Session session;
	public Recording recording;
	public RecordingSegment segment;
	public EntryGroup group;
	/** The channel record of a channel node. */
	public DeviceRecord channel;
	public String channelName = "";
	/** The segment code: the key of the node's segment in its recording without the source suffix. */
	public String code = "";
	/** Index of the recording (session) the node belongs to; -1 above the imported session level. */
	public int sessionId = -1;

	/** Start time shown for all nodes but trials. */
	public String timeText = "";
	/** Configuration time of a trial node. */
	public String trialTime = "";
	public String size = "";
	/** Duration in milliseconds. */
	public double duration = 0;
	private String durationText = "";

	/** True for Bluetooth data that has not been fully synchronised. */
	public boolean syncFlag = false;
	/** True for Bluetooth data with segments still pending or incomplete. */
	public boolean reloadFlag = false;
	/** An imported Bluetooth session that can be synchronised on its own. */
	public boolean syncable = false;
	/** A Bluetooth data source whose sessions can be synchronised together. */
	public boolean available = false;
	/** A channel that belongs to no device (a derived group's channel), so it cannot be configured. */
	public boolean skipped = false;

	private boolean ignoreSync = false;
	private boolean expanded = false;
	private HashMap nodeStates;
	private List<TreeNode> children;

	/** Root node: the trials (or studies) of one folder. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public TreeNode(TreeTableMode mode, NodeType nodeType, String name, String folder, HashMap nodeStates, List children) {
		this(mode, nodeType, name, children);
		this.key = folder;
		this.databaseName = folder;
		this.nodeStates = nodeStates;
	}

	/** Study node, or any node that has only a name and children. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public TreeNode(TreeTableMode mode, NodeType nodeType, String name, List children) {
		this.mode = mode;
		this.nodeType = nodeType;
		this.name = name;
		this.children = children == null ? Collections.<TreeNode>emptyList() : (List<TreeNode>) children;
	}

	/** Trial node: one stored session with its data sources below it. */
	@SuppressWarnings("rawtypes")
	public TreeNode(TreeTableMode mode, NodeType nodeType, Session session, HashMap nodeStates, List children, boolean ignoreSync) {
		this(mode, nodeType, session.name, children);
		setTrial(session, nodeStates, ignoreSync);
		this.trialTime = session.dateText;
		this.timeText = session.startTimeText;
		this.duration = session.totalDuration;
		this.durationText = session.totalDurationText;
		for (TreeNode child : this.children) {
			syncFlag |= child.syncFlag;
			reloadFlag |= child.reloadFlag;
		}
	}

	/** Data-source node: the imported sessions of one source of a trial. */
	@SuppressWarnings("rawtypes")
	public TreeNode(TreeTableMode mode, NodeType nodeType, Session session, List children, HashMap nodeStates, RecordingSource platform, boolean ignoreSync) {
		this(mode, nodeType, platform.getDisplayName(), children);
		setTrial(session, nodeStates, ignoreSync);
		this.platform = platform;
		for (TreeNode child : this.children) {
			syncFlag |= child.syncFlag;
			reloadFlag |= child.reloadFlag;
			duration += child.duration;
		}
		this.available = isSyncSource() && syncFlag;
	}

	/** Imported-session node: one recording of a data source. */
	@SuppressWarnings("rawtypes")
	public TreeNode(TreeTableMode mode, NodeType nodeType, Recording recording, Session session, HashMap nodeStates, List children, RecordingSource platform, boolean ignoreSync) {
		this(mode, nodeType, "Session " + recording.index, children);
		setRecording(recording, session, nodeStates, platform, ignoreSync);
		this.timeText = recording.startTimeText;
		this.duration = recording.duration;
		this.durationText = recording.durationText;
		this.size = recording.totalLevelText;
		this.syncFlag = isSyncSource() && recording.syncStatus != StatusIndicator.SYNC_DEVICE_YES;
		this.reloadFlag = platform == RecordingSource.PC_BT && (recording.anyPending || !recording.allComplete);
		this.syncable = syncFlag;
	}

	/** Device node: one device's segment of a recording, with its channels below it. */
	@SuppressWarnings("rawtypes")
	public TreeNode(TreeTableMode mode, NodeType nodeType, RecordingSegment segment, Recording recording, Session session, HashMap nodeStates, List children, RecordingSource platform, boolean ignoreSync) {
		this(mode, nodeType, segment.title, children);
		setRecording(recording, session, nodeStates, platform, ignoreSync);
		setSegment(segment);
	}

	/** Aggregator node: a named group of channels of a recording, with its channels below it. */
	@SuppressWarnings("rawtypes")
	public TreeNode(TreeTableMode mode, NodeType nodeType, EntryGroup group, Recording recording, Session session, HashMap nodeStates, List children, RecordingSource platform, boolean ignoreSync) {
		this(mode, nodeType, group.title, children);
		setRecording(recording, session, nodeStates, platform, ignoreSync);
		this.group = group;
		this.code = group.title;
		this.skipped = true;
	}

	/** Channel node of a device segment. */
	@SuppressWarnings("rawtypes")
	public TreeNode(TreeTableMode mode, NodeType nodeType, DeviceRecord entry, RecordingSegment segment, Recording recording, Session session, HashMap nodeStates, RecordingSource platform, boolean ignoreSync) {
		this(mode, nodeType, entry.label == null || entry.label.isEmpty() ? entry.name : entry.label, null);
		setRecording(recording, session, nodeStates, platform, ignoreSync);
		setSegment(segment);
		setChannel(entry);
	}

	/** Channel node of a named group. */
	@SuppressWarnings("rawtypes")
	public TreeNode(TreeTableMode mode, NodeType nodeType, DeviceRecord entry, EntryGroup group, Recording recording, Session session, HashMap nodeStates, RecordingSource platform, boolean ignoreSync) {
		this(mode, nodeType, entry.label == null || entry.label.isEmpty() ? entry.name : entry.label, null);
		setRecording(recording, session, nodeStates, platform, ignoreSync);
		this.group = group;
		this.code = group.title;
		this.skipped = true;
		setChannel(entry);
	}

	private void setTrial(Session session, HashMap nodeStates, boolean ignoreSync) {
		this.session = session;
		this.key = session.folder;
		this.databaseName = session.folder;
		this.nodeStates = nodeStates;
		this.ignoreSync = ignoreSync;
	}

	private void setRecording(Recording recording, Session session, HashMap nodeStates, RecordingSource platform, boolean ignoreSync) {
		setTrial(session, nodeStates, ignoreSync);
		this.recording = recording;
		this.platform = platform;
		this.sessionId = recording.index;
	}

	private void setSegment(RecordingSegment segment) {
		this.segment = segment;
		this.code = segment.title;
		this.timeText = segment.startTimeText;
		this.duration = segment.endTime - segment.startTime;
		this.durationText = segment.spanTimeText;
		this.size = segment.levelText;
	}

	private void setChannel(DeviceRecord entry) {
		this.channel = entry;
		this.channelName = entry.name;
	}

	/** Bluetooth data is synchronised after import, unless the trial's settings switch that off. */
	private boolean isSyncSource() {
		return platform == RecordingSource.PC_BT && !ignoreSync;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final List<TreeNode> getChildren() {
		return children;
	}

	public final String getDuration() {
		return durationText;
	}

	/**
	 * Records whether the node is shown expanded, in the state map shared by every node of the
	 * tree, under the node's path text.
	 */
	@SuppressWarnings("unchecked")
	public final void setExpanded(boolean expanded) {
		this.expanded = expanded;
		if (nodeStates != null) {
			nodeStates.put(key + "/" + name, Boolean.valueOf(expanded));
		}
	}

	public final boolean isExpanded() {
		return expanded;
	}

	public final void setColor(Color color) {
		defaultColor = color;
	}

	/** A device row: the recording of one device in one session. */
	public final boolean isSession() {
		return nodeType == NodeType.DEVICE;
	}

	/** The trial holds an SD recording for the node's session. */
	public final boolean hasSdRecording() {
		return session != null && session.getRecordings(RecordingSource.SD).containsKey(Integer.valueOf(sessionId));
	}

	/** Firmware of the device that recorded the segment, else as stored with the segment. */
	public final String getFirmwareVersion() {
		if (segment != null && segment.dataSource != null) {
			return segment.dataSource.getFirmwareVersion();
		}
		String stored = segment == null || segment.hardwareVersion == null ? "" : new FirmwareVersionInfo(segment.hardwareVersion).alternateVersionName;
		return stored.isEmpty() ? "Unknown" : stored;
	}

	/** Expansion board of the device that recorded the segment. */
	public final String getExpansionBoard() {
		return segment != null && segment.daughterCardId != null ? segment.daughterCardId.getDisplayName() : "None";
	}

	/** Imported sessions can be played back. */
	public final boolean isPlayable() {
		return nodeType == NodeType.IMPORTED_SESSION && recording != null;
	}

	/**
	 * The node's trial database stores its devices' settings with their sessions (its Config rows,
	 * which give a segment its firmware); a database recorded before they were stored holds none.
	 */
	public final boolean hasDeviceInfo() {
		for (Object type : session == null ? Collections.emptySet() : session.recordingsByType.keySet()) {
			for (Recording stored : session.getRecordings((RecordingSource) type).values()) {
				for (Object segment : stored.segments.values()) {
					if (((RecordingSegment) segment).hardwareVersion != null && ((RecordingSegment) segment).hardwareVersion.firmwareIdentifier >= 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** A channel whose record carries calibration details. */
	public final boolean hasCalibration() {
		return channel != null && channel.driver != null;
	}

	/** A device whose segment holds activity results. */
	public final boolean isActivityChild() {
		return nodeType == NodeType.DEVICE && segment != null && segment.activityResults != null;
	}

	/** A device whose segment is usable for a gait report: identified, complete and linked. */
	public final boolean isGaitChild() {
		return nodeType == NodeType.DEVICE && segment != null && segment.isUsable();
	}

	/** A data source or imported session with at least one device holding activity results. */
	public final boolean isActivityReportable() {
		return hasReportableChild(true);
	}

	/** A data source or imported session with at least one device usable for a gait report. */
	public final boolean isGaitReportable() {
		return hasReportableChild(false);
	}

	private boolean hasReportableChild(boolean activity) {
		List<TreeNode> devices = new ArrayList<TreeNode>();
		if (nodeType == NodeType.DATA_SOURCE) {
			for (TreeNode sessionNode : children) {
				devices.addAll(sessionNode.getChildren());
			}
		} else if (nodeType == NodeType.IMPORTED_SESSION) {
			devices.addAll(children);
		}
		for (TreeNode device : devices) {
			if (activity ? device.isActivityChild() : device.isGaitChild()) {
				return true;
			}
		}
		return false;
	}

	/** Synced or waiting to be synced, for Bluetooth data sources and imported sessions. */
	public final ImageIcon getSyncIcon() {
		if (!isSyncSource() || (nodeType != NodeType.DATA_SOURCE && nodeType != NodeType.IMPORTED_SESSION)) {
			return null;
		}
		return syncFlag ? syncIcon : syncedIcon;
	}

	/** Whether the devices of an imported session kept real-time-clock time: all or some of them. */
	public final ImageIcon getRtcIcon() {
		if (nodeType != NodeType.IMPORTED_SESSION || recording == null || recording.rtcStatus == null) {
			return null;
		}
		if (recording.rtcStatus == StatusIndicator.ALL_RTC) {
			return rtcIcon;
		}
		if (recording.rtcStatus == StatusIndicator.AT_LEAST_ONE_RTC) {
			return partialRtcIcon;
		}
		return null;
	}

	public final ImageIcon getConfigIcon() {
		return (nodeType == NodeType.IMPORTED_SESSION || nodeType == NodeType.CHANNEL) && hasDeviceInfo() && !skipped ? configIcon : null;
	}

	public final ImageIcon getPlayIcon() {
		return isPlayable() ? playIcon : null;
	}

	public final ImageIcon getReportsIcon() {
		return isActivityReportable() || isGaitReportable() ? reportsIcon : null;
	}

	private static ImageIcon loadIcon(String path) {
		return new ImageIcon(new ImageIcon(TreeNode.class.getResource(path)).getImage().getScaledInstance(ICON_SIZE, ICON_SIZE, Image.SCALE_SMOOTH));
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	protected final JPanel createPanel() {
		return null;
	}

	/** No background of its own: the row's colour ({@link #setColor}) is its text's. */
	@Override
	protected final Color getColor() {
		return null;
	}
}
