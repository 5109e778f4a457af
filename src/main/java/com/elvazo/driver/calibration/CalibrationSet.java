package com.elvazo.driver.calibration;

import com.elvazo.driverUtilities.DebugLogger;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * The calibration of a three-axis sensor in one range: an offset vector b, a diagonal sensitivity
 * matrix K and an alignment matrix R, with the defaults they reset to. A raw reading r relates to
 * the calibrated value u by r = K R u + b.
 */
public class CalibrationSet implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Whether the device reported which range the sensor is in. */
	public enum RangeState {
		KNOWN,
		UNKNOWN;

		public boolean isKnown() {
			return this == KNOWN;
		}
	}

	/** The range the set is for, as shown to the user, e.g. "±2g". */
	public String rangeDescription;
	/** Where the current values came from. */
	public ConfigSource configSource = ConfigSource.UNKNOWN;
	/** Whether the device reported the range this set is for. */
	public RangeState rangeState = RangeState.UNKNOWN;
	/** When the sensor was calibrated, in milliseconds since the epoch; 0 when never. */
	public long calibrationTimeMillis;
	/** When the values were last changed here, in milliseconds since the epoch; 0 when never. */
	public long updateTime;
	/** Decimal places to show offsets with. */
	public int offsetStatus = 1;
	/** Decimal places to show sensitivities with. */
	public int sensitivityStatus = 2;
	/** Decimal places to show the alignment matrix with. */
	public int alignmentStatus = 2;

	private final double[] defaultOffset;
	private final double[] defaultSensitivity;
	private final double[][] defaultAlignment;
	private final double[] offset;
	private final double[] sensitivity;
	private final double[][] alignment;
	private final boolean editable;
	private final boolean visible;

	/**
	 * A set holding its defaults.
	 *
	 * @param rangeDescription the range, as shown to the user
	 * @param defaultOffset offsets of x, y and z
	 * @param defaultSensitivity sensitivities of x, y and z
	 * @param defaultAlignment 3x3 alignment matrix, row by row
	 * @param editable whether the user may change the values
	 * @param visible whether the set is shown when it may not be changed
	 */
	public CalibrationSet(String rangeDescription, double[] defaultOffset, double[] defaultSensitivity,
			double[][] defaultAlignment, boolean editable, boolean visible) {
		this.rangeDescription = rangeDescription;
		this.defaultOffset = defaultOffset.clone();
		this.defaultSensitivity = defaultSensitivity.clone();
		this.defaultAlignment = copy(defaultAlignment);
		this.offset = defaultOffset.clone();
		this.sensitivity = defaultSensitivity.clone();
		this.alignment = copy(defaultAlignment);
		this.editable = editable;
		this.visible = visible;
	}

	public boolean isEditable() {
		return editable;
	}

	public boolean isVisible() {
		return visible;
	}

	/** True while offsets, sensitivities and alignment all equal their defaults. */
	public synchronized boolean isDefaultCalibration() {
		return Arrays.equals(offset, defaultOffset) && Arrays.equals(sensitivity, defaultSensitivity)
				&& Arrays.deepEquals(alignment, defaultAlignment);
	}

	/** The calibration time as "dd/MM/yyyy HH:mm:ss", or "N/A" when there is none. */
	public String getCalibrationTimeString() {
		if (calibrationTimeMillis <= 0) {
			return "N/A";
		}
		return new SimpleDateFormat(DebugLogger.DATE_TIME_FORMAT).format(new Date(calibrationTimeMillis));
	}

	/** The offsets as a 3x1 matrix. */
	public synchronized double[][] getOffsetMatrix() {
		return column(offset);
	}

	/** The sensitivities as a 3x3 diagonal matrix. */
	public synchronized double[][] getSensitivityMatrix() {
		return diagonal(sensitivity);
	}

	public synchronized double[][] getAlignmentMatrix() {
		return copy(alignment);
	}

	public double[][] getDefaultOffsetMatrix() {
		return column(defaultOffset);
	}

	public double[][] getDefaultSensitivityMatrix() {
		return diagonal(defaultSensitivity);
	}

	public double[][] getDefaultAlignmentMatrix() {
		return copy(defaultAlignment);
	}

	public synchronized void setOffset(double x, double y, double z) {
		offset[0] = x;
		offset[1] = y;
		offset[2] = z;
	}

	/** Same as {@link #setOffset(double, double, double)}. */
	public void setOffsetValues(double x, double y, double z) {
		setOffset(x, y, z);
	}

	public synchronized void setSensitivity(double x, double y, double z) {
		sensitivity[0] = x;
		sensitivity[1] = y;
		sensitivity[2] = z;
	}

	/** Same as {@link #setSensitivity(double, double, double)}. */
	public void setSensitivityValues(double x, double y, double z) {
		setSensitivity(x, y, z);
	}

	/** Sets the alignment matrix, row by row. */
	public synchronized void setAlignment(double xx, double xy, double xz, double yx, double yy, double yz, double zx,
			double zy, double zz) {
		alignment[0][0] = xx;
		alignment[0][1] = xy;
		alignment[0][2] = xz;
		alignment[1][0] = yx;
		alignment[1][1] = yy;
		alignment[1][2] = yz;
		alignment[2][0] = zx;
		alignment[2][1] = zy;
		alignment[2][2] = zz;
	}

	/** Same as {@link #setAlignment}. */
	public void setAlignmentValues(double xx, double xy, double xz, double yx, double yy, double yz, double zx,
			double zy, double zz) {
		setAlignment(xx, xy, xz, yx, yy, yz, zx, zy, zz);
	}

	/** Puts the defaults back; the set then has no calibration time. */
	public synchronized void resetToDefault() {
		System.arraycopy(defaultOffset, 0, offset, 0, 3);
		System.arraycopy(defaultSensitivity, 0, sensitivity, 0, 3);
		for (int i = 0; i < 3; i++) {
			System.arraycopy(defaultAlignment[i], 0, alignment[i], 0, 3);
		}
		calibrationTimeMillis = 0;
		updateTime = System.currentTimeMillis();
	}

	private static double[][] column(double[] v) {
		return new double[][] { { v[0] }, { v[1] }, { v[2] } };
	}

	private static double[][] diagonal(double[] v) {
		return new double[][] { { v[0], 0, 0 }, { 0, v[1], 0 }, { 0, 0, v[2] } };
	}

	private static double[][] copy(double[][] m) {
		double[][] copy = new double[m.length][];
		for (int i = 0; i < m.length; i++) {
			copy[i] = m[i].clone();
		}
		return copy;
	}
}
