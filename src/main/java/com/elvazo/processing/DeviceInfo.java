package com.elvazo.processing;

import java.io.Serializable;

/**
 * Where a device or radio sits and what it runs, as shown in the rows of progress tables: its
 * location (dock and slot), radio id, firmware version and name.
 */
public class DeviceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String location = "";
	public String btRadioId = "";
	public String firmwareVersion = "";
	public String name = "";

	public DeviceInfo(String location, String btRadioId, String firmwareVersion) {
		this.location = location == null ? "" : location;
		this.btRadioId = btRadioId == null ? "" : btRadioId;
		this.firmwareVersion = firmwareVersion == null ? "" : firmwareVersion;
	}
}
