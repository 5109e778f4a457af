package com.elvazo.driver;

public enum SensorType {

    ACCEL("ACCEL"),
    GSR("GSR+"),
    PPG("PPG"),
    VBATT("Battery Voltage"),
    ACCEL2_GYRO("ACCEL2 GYRO"),
    LOW_NOISE_ACCEL("Low-Noise Accelerometer"),
    GYRO("Gyroscope"),
    MAG("Magnetometer"),
    BATTERY_MONITORING("Battery Monitoring"),
    WIDE_RANGE_ACCEL("Wide-Range Accelerometer"),
    PRESSURE_TEMPERATURE_BMP180("Pressure & Temperature"),
    EXTERNAL_EXPANSION_ADC("External Expansion ADCs"),
    INTERNAL_EXPANSION_ADC("Internal Expansion ADCs"),
    EXG("EXG"),
    PROTO3_MINI("Proto3 Mini"),
    PROTO3_DELUXE("Proto3 Deluxe"),
    PROTO3_DELUXE_SUPP("Proto3 Deluxe Supp"),
    BRIDGE_AMPLIFIER("Bridge Amplifier+"),
    BRIDGE_AMPLIFIER_SUPP("Bridge Amplifier Supp"),
    MPU_ACCEL_GYRO_MAG("MPU Accel Gyro Mag"),
    MPU_OTHER("MPU Other"),
    STC3100_MONITORING("Battery Monitoring (STC3100)"),
    ADXL377_ACCEL_200G("High-G Accelerometer (ADXL377)");

    /**
     * Set only by the constructor and read by getName(). It can differ from name(), as with GSR and
     * "GSR+".
     */
    private String label = "";

    SensorType(String label) {
        this.label = label;
    }

    /** The sensor's name as device sensor lists give it. */
    public String getName() {
        return label;
    }
}
