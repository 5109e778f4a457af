/*
 * Desktop application that puts two video windows and a sensor plot frame on one desktop and feeds
 * the plot from a Shimmer device. main builds a first video window, a playback window, and a third
 * frame holding the Connect button, the shared Chart2D and, later, one checkbox per channel.
 * Device messages arrive through processMsgFromCallback. A fully initialised response starts
 * streaming and schedules the checkbox list. Each data packet is stored in the video device's data
 * store and added to the plot manager.
 */
package com.elvazo.video;

import com.elvazo.core.ShimmerException;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.CallbackPayload;
import com.elvazo.driver.DataSet;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.guiUtilities.plot.PlotBase;
import com.elvazo.managers.video.MediaPlayerDevice;
import com.elvazo.connection.ConnectionState;
import com.elvazo.pcDriver.PcShimmerDevice;

import info.monitorenter.gui.chart.Chart2D;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Class that uses the VideoWindow class and a PlotBase plot manager
 * 
 * This class will create a window frame with internal frames for:
 *  1. Video streams (webcam and playback)
 *  2. Sensor data plots
 */
public class VideoInternalFrameWithPlotManagerEnabledPC extends CallbackHandler {
	
	private JFrame frame=new JFrame("MyFrame");
	private JDesktopPane desktop=new JDesktopPane();
	
	/**
	 * Single device shared by the connect action, the channel list builder, the checkbox listeners
	 * and the message handler.
	 */
	PcShimmerDevice shimmerDevice=new PcShimmerDevice("Shimmer", false);
		
	/**
	 * true to stream webcam video, else false to stream from an existing source
	 */
	private boolean useWebcam = true;
	private VideoDevice webcamDevice;
	
	VideoWindow videoPanel = null;
	JInternalFrame internalFrame2;
	private final JButton connectButton = new JButton("Connect");
	
	/**
	 * Static so that ChannelCheckboxListener can pass it by class name when adding signals; main
	 * makes it transparent and hidden before placing it in the third frame.
	 */
	public  static Chart2D plot = new Chart2D();
	public PlotBase plotManager=new PlotBase();
	
	public static void main(String[] args) { 

		
		VideoInternalFrameWithPlotManagerEnabledPC video = new VideoInternalFrameWithPlotManagerEnabledPC();
		
		// An alpha of 0 makes the chart background fully transparent.
		plot.setBackground(new Color(1, 1, 1, 0));
		plot.setVisible(false);

		
		
		video.frame.setVisible(true);
		video.frame.setSize(1438,800);
		video.frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		video.frame.getContentPane().add(video.desktop);
		video.frame.setLocationRelativeTo(null);
		// createVideoPanel also sets videoPanel, which the message handler and WindowCloseListener
		// later read.
		JInternalFrame internalFrame=video.createVideoPanel();
		VideoWindow playbackWindow=null;
		// useWebcam also decides the source of the second window. True builds VideoWindow(true),
		// false builds one on a MediaPlayerDevice.
		if (video.useWebcam) {
			playbackWindow=new VideoWindow(true);
		} else {

			playbackWindow=new VideoWindow(new MediaPlayerDevice());
		}
					
		playbackWindow.setLabels((VideoMode.PLAYBACK).toString(), (VideoMode.PLAYBACK).toString());
		playbackWindow.frame.setLocation(20,300);
		JInternalFrame internalFrame1=playbackWindow.frame;
		video.desktop.add(internalFrame);
		video.desktop.add(internalFrame1);


		// Each frame is grown by one pixel after it is added to the desktop, which triggers a
		// resize and a new layout of its contents.
		internalFrame.setSize(internalFrame.getSize().width+1, internalFrame.getSize().height+1);
		internalFrame1.setSize(internalFrame1.getSize().width+1, internalFrame1.getSize().height+1);
		
		// Create internal frame with Connect/Start button and window to view data
		video.internalFrame2 = new JInternalFrame("New JInternalFrame");
		// With a null layout, every child, including the checkboxes added later, is placed only by
		// its own setBounds.
		video.internalFrame2.getContentPane().setLayout(null);
		
		video.connectButton.addActionListener(new ConnectActionListener(video));
		video.connectButton.setBounds(12, 0, 97, 25);
		video.internalFrame2.getContentPane().add(video.connectButton);
		
		plot.setBounds(233, 38, 459, 298);
		video.internalFrame2.getContentPane().add(plot);
		
		video.internalFrame2.setBounds(700, 61, 720, 480);
		video.internalFrame2.setResizable(true);
		video.desktop.add(video.internalFrame2);
		
		video.internalFrame2.setVisible(true);
		
		video.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        video.frame.addWindowListener(new WindowCloseListener(video));
        video.frame.setVisible(true);

	}

	
	/**
	 * VideoWindow's debug mode is a static flag, and it is set here before main builds any window,
	 * so every window sees it turned on.
	 */
	public VideoInternalFrameWithPlotManagerEnabledPC() {
        VideoWindow.debugMode = true;
    
    	
        
        
    }
	
	private JInternalFrame createVideoPanel() {
		
		// With useWebcam true, the window is built from its boolean constructor with false.
		// Otherwise a VideoDevice is created and initialised here; an initialisation failure is
		// only printed, and the window is still built on that device.
		if (useWebcam) {
			videoPanel = new VideoWindow(false);
		} else {
			
			webcamDevice = new VideoDevice();
			try {
				webcamDevice.initialize();
			} catch (ShimmerException e) {
				e.printStackTrace();
			}
			videoPanel = new VideoWindow(webcamDevice);
		}        
		
		videoPanel.setLabels((VideoMode.WEBCAM).toString(), (VideoMode.WEBCAM).toString());		
		videoPanel.frame.setLocation(10,10);

		return videoPanel.frame;
	}

	
	
	@Override
	protected void processMsgFromCallback(CallbackEnvelope msg) {
		int messageType = msg.msgId;

		
		Object captureObject = null; 
		
		if (messageType == ShimmerDevice.MSG_ID_STATE_CHANGE) {
			captureObject = msg.payload;
        	CallbackPayload payload = (CallbackPayload) captureObject;
            if(payload.connectionState==ConnectionState.CONNECTING ||payload.connectionState==ConnectionState.CONNECTED ){

            }
            else if (payload.connectionState==ConnectionState.DISCONNECTED || payload.connectionState==ConnectionState.CONNECTION_LOST){
            	
            } 
			
		} else if (messageType == ShimmerDevice.MSG_ID_INSTRUCTION_RESPONSE) {
			captureObject = msg.payload;
        	CallbackPayload payload = (CallbackPayload) captureObject;
        	// Once the device is fully initialised, streaming starts. The checkbox list is then built
        	// on the event thread through invokeLater, because it adds Swing components. A streaming
        	// failure is only printed, and the list is still built.
        	if (payload.code == PcShimmerDevice.MSG_CODE_FULLY_INITIALISED) {
        			        		
        		try { 			
        			shimmerDevice.startStreaming();
        			
        		} catch (ShimmerException e1) {
					e1.printStackTrace();
				}
        		
        		SwingUtilities.invokeLater(new ChannelListBuilder(this));
            	
        	}
        	
		} else if (messageType == ShimmerDevice.MSG_ID_DATA_PACKET){		
			
			// Packets whose payload is not a DataSet are ignored.
			if (msg.payload instanceof DataSet) {
				
				DataSet data=(DataSet) msg.payload;
				// The packet is kept in the video device's data store only when both the device
				// and its store exist; the plot receives it either way.
				if (videoPanel.device != null && videoPanel.device.getDataStore() != null) {
					videoPanel.device
							.getDataStore()
							.entries.put(data.getKey(), data);
				}
				
				// Plotting errors are caught and printed, so the handler still returns normally
				// and later packets are still processed.
				try {
					 plotManager.addNewData(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
        		
			}
		}
	
	}


}
