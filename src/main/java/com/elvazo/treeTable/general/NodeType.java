package com.elvazo.treeTable.general;

/**
 * An enumerated list of all different node types
 * 
 */
public enum NodeType {
	/**
	 * Compared by identity. DeviceTreeTableModel checks for TRIAL to pick the time column.
	 */
	UNKNOWN,  
	
	ROOT,
	
	STUDY,
		
	TRIAL,

	DATA_SOURCE,
	
	IMPORTED_SESSION,
	
	DEVICE,

	AGGREGATOR,

	CHANNEL;
}
