/*
 * Channel ids for the 9DoF entry: the same nine accelerometer and gyro ids as BaseChannelList, in
 * the same order, then the three MAG axes, twelve in all. It does not extend BaseChannelList, so a
 * change to one list does not carry over to the other.
 */
package com.elvazo.consensys.common;

import com.elvazo.driver.SensorChannelNames;

import java.util.ArrayList;

final class ExtendedChannelList extends ArrayList
{
    ExtendedChannelList()
    {
        this.add(SensorChannelNames.ACCEL_LN_X);
        this.add(SensorChannelNames.ACCEL_LN_Y);
        this.add(SensorChannelNames.ACCEL_LN_Z);
        this.add(SensorChannelNames.ACCEL_WR_X);
        this.add(SensorChannelNames.ACCEL_WR_Y);
        this.add(SensorChannelNames.ACCEL_WR_Z);
        this.add(SensorChannelNames.GYRO_X);
        this.add(SensorChannelNames.GYRO_Y);
        this.add(SensorChannelNames.GYRO_Z);
        this.add(SensorChannelNames.MAG_X);
        this.add(SensorChannelNames.MAG_Y);
        this.add(SensorChannelNames.MAG_Z);
    }
}
