package com.elvazo.algorithms.orientation;

/**
 * An orientation as a unit quaternion (w, x, y, z), with its roll, pitch and yaw angles.
 */
public class Quaternion {

	public final double w;
	public final double x;
	public final double y;
	public final double z;

	/**
	 * The quaternion is normalised; an all-zero quaternion is taken as no rotation.
	 */
	public Quaternion(double w, double x, double y, double z) {
		double norm = Math.sqrt(w * w + x * x + y * y + z * z);
		if (norm == 0 || Double.isNaN(norm)) {
			this.w = 1;
			this.x = 0;
			this.y = 0;
			this.z = 0;
		} else {
			this.w = w / norm;
			this.x = x / norm;
			this.y = y / norm;
			this.z = z / norm;
		}
	}

	/** Rotation about the x axis, in degrees (-180 to 180). */
	public double getRoll() {
		return Math.toDegrees(Math.atan2(2 * (w * x + y * z), 1 - 2 * (x * x + y * y)));
	}

	/** Rotation about the y axis, in degrees (-90 to 90). */
	public double getPitch() {
		double sine = 2 * (w * y - z * x);
		return Math.toDegrees(Math.asin(Math.max(-1, Math.min(1, sine))));
	}

	/** Rotation about the z axis, in degrees (-180 to 180). */
	public double getYaw() {
		return Math.toDegrees(Math.atan2(2 * (w * z + x * y), 1 - 2 * (y * y + z * z)));
	}
}
