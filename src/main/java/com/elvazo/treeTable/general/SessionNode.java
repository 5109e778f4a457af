package com.elvazo.treeTable.general;

import com.elvazo.model.RecordingSource;
import com.elvazo.model.DeviceRecord;
import com.elvazo.treeTable.common.TreeTableNode;

import java.awt.Color;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

/**
 * A session tree node. children is never null after construction.
 */
public final class SessionNode extends TreeTableNode {
	
	private String name;
	private int recordingId;
	private String parentKey;
	private RecordingSource source;
	private boolean isMpu9250;
	private String tag;
	public String path;
	private String note;
	private String subtitle;
	
	private int index = -1;
	public boolean selected=false;
	
	private String configName;		// Configuration Name
	private String sampleRate;		// sample rate
	
	// The children of this node
	@SuppressWarnings("rawtypes")
	private List children;
	
	// The node's child level
	public int level = SessionNodeLevels.LEVEL_DEFAULT - 1;

	public DeviceRecord record;

	@SuppressWarnings("rawtypes")
	public SessionNode(int level, String key, int recordingId, String rate, String configName, String parentKey, List children, boolean selectable, RecordingSource source, boolean isMpu9250) {
		this.level = level;
		this.name = key;
		this.recordingId = recordingId;
		this.sampleRate = rate;
		this.configName = configName;
		this.children = children;
		this.parentKey = parentKey;
		this.note = "";
		this.subtitle = "";
		this.tag = "";
		this.selectable = selectable;
		this.source = source;
		this.isMpu9250 = isMpu9250;

		// Add an empty list if no children are given to avoid null trouble
		// later on
		if (this.children == null) {
			this.children = Collections.emptyList();
		}
	}
	
	@SuppressWarnings({ "rawtypes" })
	public SessionNode(int level, String name, int index, String parentKey, String startTime, List children) {
		this.level = level;
		this.name = name;
		this.recordingId = 0;
		this.children = children;
		this.index = index;
		this.parentKey = parentKey;
		this.path = startTime;
		this.note = "";
		this.subtitle = "";

		// Add an empty list if no children are given to avoid null trouble
		// later on
		if (this.children == null) {
			this.children = Collections.emptyList();
		}
	}
	
	@SuppressWarnings({ "rawtypes" })
	public SessionNode(int level, String name, int recordingId, String time, String note, String subtitle, List children, RecordingSource source) {
		this.level = level;
		this.name = name;
		this.recordingId = recordingId;
		this.path = time;
		this.children = children;
		this.note = note;
		this.subtitle = subtitle;
		this.tag = "";
		this.source = source;

		// Add an empty list if no children are given to avoid null trouble
		// later on
		if (this.children == null) {
			this.children = Collections.emptyList();
		}
	}
	
	@SuppressWarnings("rawtypes")
	public SessionNode(int level, DeviceRecord record, int recordingId, String rate, String configName, String parentKey, List children, boolean selectable, RecordingSource source, boolean isMpu9250){
		// Delegates, taking the name from record. record is assigned only after that constructor
		// returns.
		this(level,record.name, recordingId, rate, configName, parentKey, children, selectable, source, isMpu9250);

		this.record = record;
	}

	public final String getName() {
		return name;
	}
	
	public final String getLabelWithId(){
		// source must be non-null. The constructor taking an index leaves it null.
		return name + "_"+source.getIdentifier();
	}
	
	
	public final int getRecordingId() {
		return recordingId;
	}
	
	public final String getParentKey() {
		return parentKey;
	}
	
	public final RecordingSource getSource(){
		return source;
	}
	
	@SuppressWarnings("rawtypes")
	public final List getChildren() {
		return children;
	}

	@Override
	public final String toString() {
		// Sampling-rate nodes show the rate in Hz, cut (not rounded) to two decimals. For example,
		// 51.2 gives "51.2Hz" and 1024.567 gives "1024.56Hz". A null or unparsable rate throws.
		if (level == SessionNodeLevels.LEVEL_SAMPLING_RATE - 1) {
			String sRate = "";
			double sampleRateDouble = Double.parseDouble(sampleRate);
			
			// A NaN or infinite rate has no '.', so reading the second part throws
			// ArrayIndexOutOfBoundsException.
			String[] sRateArray = String.valueOf(sampleRateDouble).split("\\.");
			
			// Keep at most two decimal places
			if(sRateArray[1].length() > 2) {
				sRate = sRateArray[0] + ".";
				for(int i=0;i<2;i++){
					sRate += sRateArray[1].charAt(i);
				}
			} else {
				sRate = Double.toString(sampleRateDouble);
			}
			return name + " - " + sRate + "Hz";
		}
		else {
			return name;
		}
	}

	@Override
	protected final JPanel createPanel() {
		return null;
	}

	@Override
	protected final Color getColor(){
		return null;
	}
}
