/*
 * Fills itself in its constructor with channel name constants from two name classes, so every new
 * instance starts with the same twenty names in the same order. Callers can look up a channel by
 * its index. Being an ArrayList, an instance can still be changed after construction by whoever
 * holds it.
 */
package com.elvazo.consensys.common;

import com.elvazo.driver.SensorChannelNames;
import com.elvazo.sensors.PpgChannelNames;

import java.util.ArrayList;

/**
 * Twenty channels: twelve PPG, then external ADC 1–4, then internal ADC 1–4. Positions follow add
 * order, so PPG_CHANNEL_12 is at index 10 and PPG_CHANNEL_11 at index 11.
 */
final class PpgChannelList extends ArrayList
{

    PpgChannelList()
    {
        this.add(PpgChannelNames.PPG_CHANNEL_1);
        this.add(PpgChannelNames.PPG_CHANNEL_2);
        this.add(PpgChannelNames.PPG_CHANNEL_3);
        this.add(PpgChannelNames.PPG_CHANNEL_4);
        this.add(PpgChannelNames.PPG_CHANNEL_5);
        this.add(PpgChannelNames.PPG_CHANNEL_6);
        this.add(PpgChannelNames.PPG_CHANNEL_7);
        this.add(PpgChannelNames.PPG_CHANNEL_8);
        this.add(PpgChannelNames.PPG_CHANNEL_9);
        this.add(PpgChannelNames.PPG_CHANNEL_10);
        this.add(PpgChannelNames.PPG_CHANNEL_12);
        this.add(PpgChannelNames.PPG_CHANNEL_11);
        // The ADC names start at index 12: external ADC 1–4 at 12–15, then internal ADC 1–4 at
        // 16–19.
        this.add(SensorChannelNames.EXT_ADC_1);
        this.add(SensorChannelNames.EXT_ADC_2);
        this.add(SensorChannelNames.EXT_ADC_3);
        this.add(SensorChannelNames.EXT_ADC_4);
        this.add(SensorChannelNames.INT_ADC_1);
        this.add(SensorChannelNames.INT_ADC_2);
        this.add(SensorChannelNames.INT_ADC_3);
        this.add(SensorChannelNames.INT_ADC_4);
    }

}
