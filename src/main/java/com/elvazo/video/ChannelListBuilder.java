/*
 * Builds one checkbox per channel of the shimmer device inside the second internal frame and gives
 * each one a ChannelCheckboxListener. The device is asked to prepare its channel list before that
 * list is read. The plot manager's filter is then set to the device name, the base channel and
 * calibrated mode.
 */
package com.elvazo.video;

import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.guiUtilities.PlotFormat;

import java.util.ArrayList;

import javax.swing.JCheckBox;

final class ChannelListBuilder implements Runnable {
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {			  
		final int lineHeight = 20;
        ArrayList<String[]> pairs = null;
		owner.shimmerDevice.prepareChannelList() ;		           
        pairs=(ArrayList<String[]>) owner.shimmerDevice.getChannelList();
        final int noOfChecks = pairs.size();
        
        String []filters={owner.shimmerDevice.deviceName,SensorChannel.BASE_CHANNEL,CalibrationMode.CAL.toString()};
        owner.plotManager.setFilter(filters);
        
        // Creates a checkbox and listener for each channel
        for (int j=0;j<noOfChecks;j++)
    	{
        	int i=j;
        	JCheckBox newbox=new JCheckBox(PlotFormat.toLabel(pairs.get(i)),false);
        	
        	// The index stored as the name lets the listener find this channel in pairs later.
        	newbox.setName(Integer.toString(i));
        	owner.internalFrame2.getContentPane().add(newbox);
        	// Rows are stacked 20 pixels apart starting at y 50, so channel 3 sits at y 110.
        	newbox.setBounds(10, 50 + lineHeight*i, 200, 15);
        	
        	newbox.addItemListener(new ChannelCheckboxListener(this,newbox,pairs));
        		    	            
     	}
	}

	/**
	 * @param owner
	 */
	ChannelListBuilder(VideoInternalFrameWithPlotManagerEnabledPC owner) {
		super();
		this.owner = owner;
	}
	final VideoInternalFrameWithPlotManagerEnabledPC owner;
}
