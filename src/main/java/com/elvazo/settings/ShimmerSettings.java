/*
 * Holds one device's connection, version, trial and sampling settings. The string constructor
 * rebuilds them from a settings file, parsing each numeric field only when its text is numeric and
 * otherwise keeping the field's default. toArray returns the fields in SettingKey declaration
 * order, and SettingsXml writes one child element per key by indexing that array with the key's
 * ordinal. getSavedFileName produces the setting name, and any saved name containing filePrefix is
 * read back as a device entry.
 */
package com.elvazo.settings;

import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.VersionInfo;

public final class ShimmerSettings {

	private String comPortName = "";
	private String macAddress = "";
	public String trialName = "";
	private int mode = 1;
	public long configTime = 0;
	private long lastConnectionTime = 0;	
	public String shimmerUserAssignedName = "";
	public Double shimmerSamplingRate = 0.0;
	public VersionInfo versionInfo = new VersionInfo();
	public DaughterCardId daughterCardId = new DaughterCardId();
	public String radioModel = "";

	/** The name prefix used for device connection settings. */
	public static String filePrefix = "SavedShimmer";
	
	public ShimmerSettings(
			String comPortName, 
			String macAddress, 
			int version, int rev, int subrev, int major, int minor, 
			int expBoardId, int expBoardRev, int expBoardRevSpecial, 
			String trialName, 
			long connectionTime, 
			String userAssignedName, 
			Double samplingRate, 
			long lastConnectionTime, String radioModel){
		this.comPortName = comPortName;
		this.macAddress = macAddress;
		this.trialName = trialName;
		this.configTime = connectionTime;
		this.shimmerUserAssignedName = userAssignedName;	
		this.shimmerSamplingRate = samplingRate;
		this.lastConnectionTime = lastConnectionTime;
		// expBoardId feeds both VersionInfo and DaughterCardId, so the two always share the same
		// board id.
		this.versionInfo = new VersionInfo(version, rev, subrev, major, minor, expBoardId);
		this.daughterCardId = new DaughterCardId(expBoardId, expBoardRev, expBoardRevSpecial);
		this.radioModel = radioModel; 
	}

	/**
	 * Creates the settings from their string forms, as read from a settings file.
	 */
	public ShimmerSettings(
			String comPortName, 
			String macAddress,
			String version, String rev, String subrev,
			String major, String minor,
			String expBoardId, String expBoardRev, String expBoardRevSpecial,
			String trialName, String connectionTime, String userAssignedName,
			String samplingRate, String lastConnectionTime, String radioModel) {
		this.comPortName = comPortName;
		this.macAddress = macAddress;
		this.trialName = trialName;
		// If the text is not numeric, configTime stays 0.
		if (DebugLogger.isNumeric(connectionTime)) {
			this.configTime = Long.parseLong(connectionTime);
		}
		this.shimmerUserAssignedName = userAssignedName;	
		// Unparsable text leaves shimmerSamplingRate at 0.0.
		try {
			this.shimmerSamplingRate = Double.parseDouble(samplingRate);
		} catch (NumberFormatException e) {
			// keep the default sampling rate
		}
		if (DebugLogger.isNumeric(lastConnectionTime)) {
			this.lastConnectionTime = Long.parseLong(lastConnectionTime);
		}
		// VersionInfo is replaced only when every part is numeric; one non-numeric part, such as
		// "x" for minor, keeps the default VersionInfo.
		if (DebugLogger.isNumeric(version)
			&& DebugLogger.isNumeric(version)
			&& DebugLogger.isNumeric(rev)
			&& DebugLogger.isNumeric(subrev)
			&& DebugLogger.isNumeric(major)
			&& DebugLogger.isNumeric(minor)
			&& DebugLogger.isNumeric(expBoardId)) {
			this.versionInfo = new VersionInfo(Integer.parseInt(version), 
					Integer.parseInt(rev),
					Integer.parseInt(subrev), Integer.parseInt(major),
					Integer.parseInt(minor), Integer.parseInt(expBoardId));
		}
		// Likewise, DaughterCardId is replaced only when all three board fields are numeric.
		if (DebugLogger.isNumeric(expBoardId)
			&& DebugLogger.isNumeric(expBoardRev)
			&& DebugLogger.isNumeric(expBoardRevSpecial)) {
			this.daughterCardId = new DaughterCardId(Integer.parseInt(expBoardId), Integer.parseInt(expBoardRev),
				Integer.parseInt(expBoardRevSpecial));
		}	
		// An empty radioModel is passed in when the file has no radioModel element.
		this.radioModel = radioModel;		
	}

	/**
	 * Gets the setting fields in the order of {@code SettingKey}.
	 * @return an Object array containing the settings fields
	 */
	public final Object[] toArray() {
		// The order must match SettingKey, because SettingsXml reads element i for key ordinal i;
		// there are 16 entries for 16 keys. configTime, shimmerSamplingRate and lastConnectionTime
		// stay boxed numbers and are written via toString, so a configTime of 0 becomes "0".
		return (new Object[] {
				this.comPortName,
				this.macAddress,
				Integer.toString(this.versionInfo.hardwareVersion),
				Integer.toString(this.versionInfo.firmwareIdentifier),
				Integer.toString(this.versionInfo.firmwareVersionMajor),
				Integer.toString(this.versionInfo.firmwareVersionMinor),
				Integer.toString(this.versionInfo.firmwareVersionInternal),
				Integer.toString(this.daughterCardId.expBoardId),
				Integer.toString(this.daughterCardId.expBoardRev),
				Integer.toString(this.daughterCardId.expBoardRevSpecial),
				this.trialName,
				this.configTime, // Long value
				this.shimmerUserAssignedName,
				this.shimmerSamplingRate, // Double value
				this.lastConnectionTime, // Long value
				this.radioModel,
      });
	}
	
	/**
	 * Example: macAddress "AB" gives "SavedShimmerAB".
	 */
	public final String getSavedFileName(){
		return filePrefix + macAddress;
	}
}
