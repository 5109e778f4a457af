/*
 * Opens one Swing window per device, with a chart on the left and one check box per channel on the
 * right. The constructor attaches the chart to a PlotBase and registers a default plot channel. It
 * then builds a check box for each of the data set's channel keys and names each box with its list
 * index, which PlotCheckBoxListener uses to look up the channel. update pushes each later data set
 * into the PlotBase.
 */
package com.elvazo.managers.grpc.neurolynqservice.example;

import com.elvazo.driver.DataSet;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.CalibrationMode;
import com.elvazo.guiUtilities.plot.PlotBase;

import info.monitorenter.gui.chart.Chart2D;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;

public final class ShimmerPlotFrame {
	
	private JFrame frame;
	
	PlotBase chartManager = new PlotBase();
	final Chart2D chart = new Chart2D();
	JCheckBox checkBoxes[];
	List channelNames;
	private boolean plotVisible = true;

	public ShimmerPlotFrame(DataSet dataSet) {
		
		String title = dataSet.getDeviceName();
		
		frame = new JFrame(title);
		frame.setBounds(100, 100, 842, 591);
		// Closing any device window exits the whole application.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().setLayout(null);
		chart.setLocation(12, 13);
		chart.setSize(400, 400);
		frame.add(chart);
		chartManager.attachChart(chart);
		frame.setVisible(true);
		
		this.channelNames = dataSet.getChannelKeys();
		chartManager.registerChannel(new String[] {"ShimmerDevice", SensorChannel.DEFAULT_PLOT_CHANNEL, CalibrationMode.CAL.toString()});

		checkBoxes = new JCheckBox[channelNames.size()];
		
		for (int i = 0; i < channelNames.size(); i++) {
			checkBoxes[i] = new JCheckBox(joinNames((String[]) channelNames.get(i)));
			checkBoxes[i].setName(Integer.toString(i));
			
			if (chartManager.isPlotted((String[]) channelNames.get(i))) {
				checkBoxes[i].setSelected(true);
			}
			checkBoxes[i].setVisible(true);
			// Boxes are stacked 40 pixels apart, so box 3 sits at y = 120.
			checkBoxes[i].setBounds(452, i*40, 400, 50);
			checkBoxes[i].addActionListener(new PlotCheckBoxListener(this));
			frame.getContentPane().add(checkBoxes[i]);
		}
		
		frame.revalidate();
		frame.repaint();
	}
	
	public final void update(DataSet dataSet) {
		
		try {
			chartManager.pushData(dataSet);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Joins the channel key parts with single spaces; for example, {"GSR", "CAL", "uS"} gives "GSR
	 * CAL uS".
	 */
	private static String joinNames(String [] parts) {
		String joinedString = "";
		for(int i=0;i<parts.length;i++) {
			if(i==0) {
				joinedString = parts[i];
			} else {
				joinedString = joinedString + " " + parts[i];
			}
		}
		return joinedString;
	}
	
	
}
