package com.elvazo.driverUtilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A sensor or signal of a device: its name, the label shown for it, its kind (e.g. "ECG"), the
 * calibration modes its values come in, and whether it is switched on. The values a device
 * produces ({@link ConfigValue}) are described the same way, so records can be built from either.
 */
public class SensorDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String label;
	public String sensorType = "";
	/** Calibration modes the values come in; the first one is the default. */
	public List calibrationModes = new ArrayList();
	public boolean enabled = true;

	protected SensorDetails() {
	}

	public SensorDetails(String name, String label, List calibrationModes) {
		this.name = name;
		this.label = label;
		this.calibrationModes = calibrationModes == null ? new ArrayList() : calibrationModes;
	}

	public String getLabel() {
		return label;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
