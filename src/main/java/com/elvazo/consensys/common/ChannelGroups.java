/*
 * Holds one shared, mutable instance of each channel list. AlgorithmEntry objects keep references
 * to these, so changes here reach them.
 */
package com.elvazo.consensys.common;

public final class ChannelGroups
{
    public static BaseChannelList     imuSixDofChannels   = new BaseChannelList();
    public static ExtendedChannelList imuNineDofChannels  = new ExtendedChannelList();
    public static HrChannelList       hrChannels          = new HrChannelList();
    public static PpgChannelList      ppgChannels         = new PpgChannelList();
}
