package com.elvazo.driver;

public enum SensorType {

    ACCEL("ACCEL"),
    GSR("GSR+"),
    PPG("PPG"),
    VBATT("Battery Voltage"),
    ACCEL2_GYRO("ACCEL2 GYRO");

    /**
     * Set only by the constructor, with no getter. It can differ from name(), as with GSR and
     * "GSR+".
     */
    private String label = "";

    SensorType(String label) {
        this.label = label;
    }
}
