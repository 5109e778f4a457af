package com.elvazo.database;

import com.elvazo.driver.ChannelNames;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.ConfigValue;

import java.util.Comparator;

/**
 * Comparator to sort channels by their names using hard coded ordering rules.
 * The system timestamp channel is sorted last when the device setting asks for it.
 */
final class ChannelComparator implements Comparator
{
    private ShimmerDevice driver;
    private RecordCommon common;

    ChannelComparator( RecordCommon aCommon, ShimmerDevice aDriver )
    {
        super();
        common = aCommon;
        driver = aDriver;
    }

    @Override
    public final int compare( Object o1, Object o2 )
    {

        // Rules apply in order: system timestamp, priority channel, first channel, last channel,
        // then name order. An earlier rule wins over a later one.
        ConfigValue _o1 = (ConfigValue) o1;
        ConfigValue _o2 = (ConfigValue) o2;

        String channel1 = _o1.name;
        String channel2 = _o2.name;

        // Timestamp last
        if( driver.isSystemTimestampEnabled() && channel1.equals( "System_Timestamp" ) )
            return 1;
        // When the setting is off, the timestamp channel falls through to the later rules.
        if( driver.isSystemTimestampEnabled() && channel2.equals( "System_Timestamp" ) )
            return -1;
 
        // Priority channel ordered at the top
        if( channel1.equals( SensorChannel.PRIORITY_CHANNEL ) )
        	return -2;
        // A magnitude of 2 ranks the same as 1. Sorting uses only the sign.
        if( channel2.equals( SensorChannel.PRIORITY_CHANNEL ) )
        	return 2;
        
        // First and last channels
        if( channel1.equals( ChannelNames.FIRST_CHANNEL ) || channel1.equals( SensorChannel.FIRST_CHANNEL ) )
            return -1;
        // A first-channel name from either constant list sorts ahead of all but the timestamp and
        // priority rules.
        if( channel2.equals( ChannelNames.FIRST_CHANNEL ) || channel2.equals( SensorChannel.FIRST_CHANNEL ) )
            return 1;
        if( channel1.equals( ChannelNames.LAST_CHANNEL ) || channel1.equals( SensorChannel.LAST_CHANNEL ) )
            return 1;
        if( channel2.equals( ChannelNames.LAST_CHANNEL ) || channel2.equals( SensorChannel.LAST_CHANNEL ) )
            return -1;
        
        // Case-sensitive, so upper-case names sort before lower-case ones.
        return channel1.compareTo( channel2 );
    }

}
