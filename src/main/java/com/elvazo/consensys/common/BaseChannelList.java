/*
 * Channel ids for the 6DoF entry, reached through ChannelGroups: the X, Y and Z axes of ACCEL_LN,
 * then of ACCEL_WR, then the gyro, nine ids in this fixed order.
 */
package com.elvazo.consensys.common;

import com.elvazo.driver.SensorChannelNames;

import java.util.ArrayList;

final class BaseChannelList extends ArrayList
{
    BaseChannelList()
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
    }
}
