/*
 * Keeps one plot per IEEE 802.15.4 device, named after the device and holding its heart rate and
 * GSR output traces, using the per-device plot manager from MainWindow. A card layout switches
 * between the manager's panel and a placeholder from the VisualisationPanel. Adding or removing a
 * plot, or changing a plot's visibility through refreshPlot, re-chooses the card. selectTreeItem
 * ties a plot's visibility to the checked state of the device's node in the hardware tree.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driver.CommType;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driver.DataSet;
import com.elvazo.gui.ApplicationSettingsDialog;
import com.elvazo.gui.MainWindow;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.plot.ChannelGroup;
import com.elvazo.plot.PlotFrame;
import com.elvazo.plot.TraceEntry;
import com.elvazo.treeTable.display.DeviceTreeItem;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.JPanel;

public final class PerShimmerPlotPanel  extends JPanel {
	public PlotPanel plotManager;
	private MainWindow manager;
	private VisualisationPanel dataPanel;
	private JPanel cardPanel;
	private Component noPlotPanel;
	private final String noPlotCardName = "No Plot";
	private final String plotCardName = "Plot";
	/**
	 * Only channels in this list become traces, and those also in markerChannels are flagged.
	 */
	private static List plotChannels = Arrays.asList(new String[] {SensorChannel.HEART_RATE, com.elvazo.algorithms.stats.gsr.GsrAlgorithm.outputChannelName});
	private static List markerChannels = Arrays.asList(new String[] {SensorChannel.HEART_RATE});
	private static boolean loggingEnabled=true;
	private static DebugLogger logger = new DebugLogger("PanelGQVisualisationOnePlotPerShimmer", loggingEnabled);
	
	public PerShimmerPlotPanel(MainWindow mainManager, VisualisationPanel dataPanel) {
		this.manager = mainManager;
		this.plotManager = MainWindow.getPerShimmerPlotManager();
		this.dataPanel = dataPanel;
			
		cardPanel = new JPanel(new CardLayout());
		cardPanel.setBackground(null);
		noPlotPanel = this.dataPanel.buildNoShimmerPanel();
		cardPanel.add(noPlotPanel,noPlotCardName);
		cardPanel.add(this.plotManager.getPanel(),plotCardName);
		
		//Add cards to main panel
		setLayout(new BorderLayout());
		setBackground(null);
		// With BorderLayout, a plain add places the card panel in the center.
		add(cardPanel);
		
		this.plotManager.setPlotsEnabled(Boolean.TRUE);					
		plotManager.groupBySeries = false;
	}
	
	public final void refreshPlot(String plotName, boolean show) {
		plotManager.setPlotVisible(plotName, show);
		boolean anyVisible=false;
		// Shows the plot card if at least one plot is visible, stopping at the first one found.
		// With no plots, or all plots hidden, the placeholder is shown.
		for (PlotFrame plot : (List<PlotFrame>) plotManager.getPlots()) {
			if (plot.isFrameVisible()) {
				anyVisible=true;
				break;
			}
		}
		
		showPlotCard(anyVisible);
	}
	
	public final void addShimmerPlot(Ieee802154Device zgShimmer) {
		String shimmerName = zgShimmer.deviceName;
		
		// A device that already has a plot is left unchanged, though the layout refresh and card
		// choice below still run.
		if (!plotManager.hasPlot(shimmerName)) {
			double span = SpanManager.defaultSpan;

			// Make new plot
			String plotName=plotManager.createPlot(shimmerName, false, zgShimmer.getDisplayName(),zgShimmer.getSubtitle(),span, false);

			// Add plot channel groups
			ConcurrentSkipListMap<String, ChannelGroup> channels = new ConcurrentSkipListMap<String, ChannelGroup>(); 
			ChannelGroup channelGroup = new ChannelGroup(zgShimmer.getMacId(), zgShimmer.getDeviceId(), span);
			Map<String, ConfigValue> map = zgShimmer.getEnabledChannels(CommType.IEEE802154);
			logger.log("mapOfEnabledChannelsForStreaming SIZE: " + map.size());

			// For example, enabled heart rate, GSR output and one other channel give a group of
			// two traces with heart rate flagged, and the other channel is dropped.
			for (ConfigValue chanObj : map.values()) {
				TraceEntry graphChan = new TraceEntry(zgShimmer.deviceName, chanObj);
				
				if (markerChannels.contains(chanObj.name)) {
					graphChan.flagged = true;
				}
				
				if (plotChannels.contains(chanObj.name)) {
					channelGroup.entries.add(graphChan);
				}
			}

			// The group is keyed by the name createPlot returned. If no wanted channel is enabled,
			// the plot exists with no traces but still gets its window size.
			if (channelGroup.entries.size()>0) {
				channels.put(plotName, channelGroup);
				logger.log("plotName - number of channels to add = " + channels.size());
				plotManager.addChannels(plotName, channels);				
			}

			// Scaling
			plotManager.setWindowSize(plotName,(int) ApplicationSettingsDialog.getPlotLengthSeconds());
		}

		manager.refreshLayout();
		// The card depends here on the plot count, not on visibility as in refreshPlot.
		showPlotCard(plotManager.plotCount > 0);
	}
	
	public final void removeShimmerPlot(String shimmerName) {
		plotManager.removePlot(shimmerName);
		showPlotCard(plotManager.plotCount > 0);
	}
	
	private void showPlotCard(boolean show) {
		if (show) {
			showCard(plotCardName);
		} else {
			showCard(noPlotCardName);
		}		
	}
	
	/**
	 * Changes the center panel to the specified card.
	 * 
	 * @param cardName
	 *            name of the card
	 */
	private void showCard(String cardName) {
		// The previous no-plot panel is removed and a new one is built each time it is shown.
		if (cardName.equals(noPlotCardName)) {
			cardPanel.remove(noPlotPanel);
			noPlotPanel = dataPanel.buildNoShimmerPanel();
			cardPanel.add(noPlotPanel, noPlotCardName);
			// The revalidate and repaint calls make Swing lay out and draw the replaced child.
			cardPanel.revalidate();
			cardPanel.repaint();
		}

		CardLayout cL = (CardLayout) cardPanel.getLayout();
		cL.show(cardPanel, cardName);
	}

	public final void selectTreeItem(DataSet pluginData) {
		String id = pluginData.getDeviceId();
		// A null id, or a device missing from the tree, changes nothing, and the card is not
		// re-chosen here.
		if (id != null) {
			DeviceTreeItem item = GqHardwarePanel.shimmerNodes.get(id);
			if (item != null) {
				plotManager.setPlotVisible(item.deviceName, item.isChecked());
			}
		}
	}
}
