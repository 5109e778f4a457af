package com.elvazo.settings;

/**
 * The keys for the setting elements of a settings file.
 */
public enum SettingKey {
  comPort, macAddress, hardwareVersion, firmwareIdentifier, firmwareVersionMajor, firmwareVersionMinor, 
  firmwareVersionInternal, expBoardId, expBoardRev, expBoardRevSpecial,
  trialName, configTime, shimmerUserAssignedName, shimmerSamplingRate, lastConnectionTime, radioModel
}
