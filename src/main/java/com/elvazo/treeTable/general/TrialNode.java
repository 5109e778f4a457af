package com.elvazo.treeTable.general;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.DeviceSessionInfo;
import com.elvazo.consensys.common.TrialGroup;
import com.elvazo.treeTable.common.TreeTableNode;

import java.awt.Color;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

/**
 * A trial tree node. Each constructor builds one kind of node, and children is never null
 * afterwards.
 */
public final class TrialNode extends TreeTableNode {
	
	private String name;
	private String label;
	private String btRadioId;
	private String folderName;
	private String sourceName;
	private String channelCount;			// number of Channels
	private String size;
	private String duration;
	private String time;
	private String sampleRate;
	
	private String description;
	
	/**
	 * -1 means the value was never set.
	 */
	public int deviceIndex = -1;
	public int statusIndex = -1;
	public int extraCount = -1;
	
	private boolean selected=false;
	
	/**
	 * The number of the trial a trial node stands for; -1 for other nodes.
	 */
	private int trialId = -1;
	
	// The children of this node
	@SuppressWarnings("rawtypes")
	private List children;
	
	// The node's child level
	public int level = NodeLevels.LEVEL_DEFAULT - 1;

	/**
	 * These prefixes are checked only inside the constructors. Changing them affects only nodes
	 * created afterwards.
	 */
	public static String 
	existingSessionPrefix = "Existing Session:",
	newSessionPrefix = "New Session:",
	deleteOnlyPrefix = "Delete Only:";

	@SuppressWarnings("rawtypes")
	public TrialNode(int level, String name, String MAC_address, String folderName, Integer noOfChannels, long size, int duration, double perPacketTime, double perSampleTime, String sampleRateHz, List children) {
		this.level = level;
		this.name = name;
		this.btRadioId = MAC_address;
		this.folderName = folderName;
		this.channelCount = Integer.toString(noOfChannels);
		this.size = Long.toString(size);
		this.duration = Integer.toString(duration);
		this.time = Double.toString(perPacketTime);
		this.description = sampleRateHz;
		this.sampleRate =  Double.toString(perSampleTime);
		this.children = children;

		// Add an empty list if no children are given to avoid null trouble
		// later on
		if (this.children == null) {
			this.children = Collections.emptyList();
		}
		
		// name must be non-null, or applyStatusColor throws NullPointerException.
		applyStatusColor();
	}
	
	@SuppressWarnings("rawtypes")
	public TrialNode(int level, TrialGroup trial, List children) {
		this.level = level;
		this.name = trial.name;
		this.label = "";
		this.btRadioId = "";
		this.folderName = "";
		this.channelCount = "";
		this.size = "";
		this.duration = "";
		this.time = "";
		this.description = trial.getTimeText();
		this.sampleRate = "";
		this.children = children;

		// Add an empty list if no children are given to avoid null trouble
		// later on
		if (this.children == null) {
			this.children = Collections.emptyList();
		}
		
		statusIndex = trial.status;
		trialId = trial.number;
		applyStatusColor();
	}
	
	@SuppressWarnings("rawtypes")
	public TrialNode(int level, DeviceSessionInfo deviceInfo, List children) {
		this.level = level;
		this.name = deviceInfo.macAddress;
		this.folderName = deviceInfo.fullName;
		this.sourceName = deviceInfo.macAddress;
		this.channelCount = "";
		this.label = deviceInfo.label;
		this.btRadioId = deviceInfo.shortMacAddress;
		this.deviceIndex = deviceInfo.sequence;
		this.size = "";
		this.duration = deviceInfo.durationMillisText;
		this.time = deviceInfo.timestampSecondsText;
		this.description = deviceInfo.getSyncTimeText();
		this.sampleRate = "";
		this.children = children;

		// Add an empty list if no children are given to avoid null trouble
		// later on
		if (this.children == null) {
			this.children = Collections.emptyList();
		}
		
		statusIndex = deviceInfo.lastStatus;
		extraCount = deviceInfo.errorCount;
		boolean isSelected = deviceInfo.connected;
		applyStatusColor();
	}
	
	@SuppressWarnings("rawtypes")
	public TrialNode(int level, String prefix, int index, TrialGroup trial,  List children) {
		this.level = level;
		this.name = prefix;
		if(index!=-1){
			this.name += Integer.toString(index);
		}
		this.deviceIndex = index;
		this.children = children;

		// Add an empty list if no children are given to avoid null trouble
		// later on
		if (this.children == null) {
			this.children = Collections.emptyList();
		}
		
		statusIndex = trial.status;
		trialId = trial.number;
		applyStatusColor();
	}
	
	/**
	 * Set the color of node based on the type of import action it might perform
	 */
	private void applyStatusColor(){
		// The delete prefix must match the whole name, but the other two only need to appear in
		// it. The first match wins, and no match leaves defaultColor unchanged.
		if(name.equals(deleteOnlyPrefix)){
			defaultColor = Color.red;
		}
		else if(name.contains(newSessionPrefix)){
			defaultColor = AppConstants.sessionHighlightColor;
		}
		else if(name.contains(existingSessionPrefix)){
			defaultColor = AppConstants.sessionHighlightColor;
		}
	}

	public final String getName() {
		return name;
	}
	
	
	public final String getBtRadioId() {
		return btRadioId;
	}
	
	public final String getSize() {
		return size;
	}
	
	public final String getDuration() {
		return duration;
	}
	
	public final String getTime() {
		return time;
	}
	
	public final String getDescription() {
		return description;
	}
	
	public final int getTrialId() {
		return trialId;
	}
	
	@SuppressWarnings("rawtypes")
	public final List getChildren() {
		return children;
	}

	@Override
	public final String toString() {
		return name;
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
