/*
 * Channel ids for the ECG entry: each of the five leads, in the same order as
 * ComboOptions.leadOptions, followed by its ALT id, then ECG_AUX, eleven ids in all.
 */
package com.elvazo.consensys.common;

import com.elvazo.driver.SensorChannelNames;

import java.util.ArrayList;

final class HrChannelList extends ArrayList
{

    HrChannelList()
    {
        this.add(SensorChannelNames.ECG_LA_RA);
        this.add(SensorChannelNames.ECG_LA_RA_ALT);
        this.add(SensorChannelNames.ECG_LL_RA);
        this.add(SensorChannelNames.ECG_LL_RA_ALT);
        this.add(SensorChannelNames.ECG_LL_LA);
        this.add(SensorChannelNames.ECG_LL_LA_ALT);
        this.add(SensorChannelNames.ECG_VX_RL);
        this.add(SensorChannelNames.ECG_VX_RL_ALT);
        this.add(SensorChannelNames.ECG_RESP);
        this.add(SensorChannelNames.ECG_RESP_ALT);
        this.add(SensorChannelNames.ECG_AUX);
    }
}
