/*
 * Shows one plot per measured quantity (Heart Rate, GSR and optionally Distance), each holding a
 * trace from every added device, using the aggregate plot manager from MainWindow. A card layout
 * switches between the manager's plot panel and a placeholder built by the VisualisationPanel.
 * Devices join through selectShimmer or addShimmerPlot and leave through removeShimmer or
 * updateChannel. Each of these then picks the card from whether the manager still has plots.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.algorithms.resultAggregator.DeviceStatusAggregator;
import com.elvazo.driver.SensorChannel;
import com.elvazo.driver.CommType;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.ConfigValue;
import com.elvazo.gui.ApplicationSettingsDialog;
import com.elvazo.gui.MainWindow;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.plot.ChannelGroup;
import com.elvazo.plot.PlotFrame;
import com.elvazo.plot.TraceEntry;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.JPanel;

public final class AggregatePlotPanel extends JPanel {
	private final String noPlotCardName = "No Plot";
	private final String plotCardName = "Plot";
	private MainWindow mainWindow;
	private VisualisationPanel panel;
	private JPanel plotPanel;
	private JPanel cardPanel;
	private Component noPlotPanel;
	private boolean ready = false;
	private final boolean enabled = false;
	private PlotPanel plotManager;
	/**
	 * Legend names of the series, index-aligned with channelNames, so entry i names the plot that
	 * shows the channel at entry i. Both lists are static and are filled by the constructor.
	 */
	private static List seriesNames = new ArrayList();
	private static List channelNames = new ArrayList();
	
	public AggregatePlotPanel(MainWindow mainManager, VisualisationPanel dataPanel) {
		// Link internal channel names to series legend names		
		seriesNames.add("Heart Rate");
		channelNames.add(SensorChannel.HEART_RATE);

		seriesNames.add("GSR");
		channelNames.add(com.elvazo.algorithms.stats.gsr.GsrAlgorithm.outputChannelName);

		// Distance becomes a series only if the driver flag is set when this panel is built. With
		// it the lists hold three entries, otherwise two.
		if (Ieee802154Device.distanceEnabled) {
			seriesNames.add("Distance");
			channelNames.add("Distance");
		}
		
		this.mainWindow = mainManager;
		this.plotManager = MainWindow.getAggregatePlotManager();
		this.panel = dataPanel;

		plotPanel = this.plotManager.getPanel();
		plotPanel.setBackground(null);
		
		cardPanel = new JPanel(new CardLayout());
		cardPanel.setBackground(null);
		noPlotPanel = dataPanel.buildNoShimmerPanel();
		cardPanel.add(noPlotPanel, noPlotCardName);
		cardPanel.add(plotPanel, plotCardName);
		
		//Add cards to main panel
		setLayout(new BorderLayout());
		setBackground(null);
		add(cardPanel, BorderLayout.CENTER);
		
		long span = DeviceStatusAggregator.windowMillis;
		long maxFrq = 1 / span;	
		
		double plotSpan = SpanManager.defaultSpan;

		// Add plots for series		
		for (String series : (List<String>)seriesNames) {
			// One plot is created per series name before any device is added, so device traces are
			// later attached by legend name.
			plotManager.createPlot(series, false,"","", plotSpan, false);
		}
		
		plotManager.setShowTitles(false);
		plotManager.groupBySeries = true;
		plotManager.aggregateMode = true;
		
		plotManager.setPlotsEnabled(Boolean.TRUE);
	}
	
	/**
	 * Changes the center panel to the specified card.
	 * 
	 * @param cardName
	 *            name of the card
	 */
	private void showCard(String cardName) {
		// The placeholder is rebuilt each time it is shown and replaces the old component under
		// the same card name. The revalidate and repaint calls make Swing lay out and draw the new
		// child.
		if (cardName.equals(noPlotCardName)) {
			cardPanel.remove(noPlotPanel);
			noPlotPanel = panel.buildNoShimmerPanel();
			cardPanel.add(noPlotPanel, noPlotCardName);
			cardPanel.revalidate();
			cardPanel.repaint();
		}

		CardLayout cL = (CardLayout) cardPanel.getLayout();
		cL.show(cardPanel, cardName);
	}
	
	public final void selectShimmer(String id) {
		ShimmerDevice shimmer=MainWindow.getShimmerDevice(id);
		if (shimmer!=null) {
			// Unknown ids and devices that are not Ieee802154Device add nothing, but the card is
			// still re-chosen below.
			if (shimmer instanceof Ieee802154Device) {
				addShimmerPlot((Ieee802154Device) shimmer);
			}			
		}
		showPlotCard(plotManager.hasPlots());
	}
	
	public final void addShimmerPlot(Ieee802154Device zgShimmer) {
		double span = SpanManager.defaultSpan;
		// Add series for the current shimmer
		Map enabledChannelMap = zgShimmer.getEnabledChannels(CommType.IEEE802154);
		// Walks the two index-aligned lists, building for this device a group with at most one
		// trace per series. For example, a device with heart rate enabled but not the GSR output
		// gets a trace in the Heart Rate plot only.
		for (int series = 0; series < channelNames.size(); series++) {
			String channel = (String) channelNames.get(series);
			String legend = (String) seriesNames.get(series);
			
			ConcurrentSkipListMap<String, ChannelGroup> plotSeries = new ConcurrentSkipListMap<String, ChannelGroup>(); 
			ChannelGroup channelGroup = new ChannelGroup(zgShimmer.getMacId(), zgShimmer.getDeviceId(), span);
			
			ConfigValue chanObj;
			if ((chanObj = (ConfigValue) enabledChannelMap.get(channel)) != null) {
				TraceEntry graphChan = new TraceEntry(zgShimmer.deviceName, chanObj);
				
				channelGroup.entries.add(graphChan);
			}
			
			// A series whose channel is not enabled on the device is skipped, so no empty group is
			// added. The group is keyed by device id.
			if (channelGroup.entries.size()>0) {
				plotSeries.put(zgShimmer.getDeviceId(), channelGroup);
				plotManager.addSeriesChannels(legend, plotSeries);				
			}
		}
		
		
		// Scaling
		int seriesSize = (int) ApplicationSettingsDialog.getPlotLengthSeconds();
		// The plot length in seconds, truncated to int, is applied to every series, not only to
		// those this device joined.
		for (String series : (List<String>)seriesNames) {
			plotManager.setWindowSize(series, seriesSize);
		}
		
		plotManager.setWindowSize("GSR Aggregator (+ve)", seriesSize);
		// These two series are addressed by fixed name rather than through seriesNames. A 0 to 100
		// range with a major tick of 20 gives ticks at 0, 20, 40, 60, 80 and 100.
		plotManager.setRange("GSR Aggregator (+ve)", 0.0, 100.0);
		plotManager.setMajorTick("GSR Aggregator (+ve)", 20.0);
		
		plotManager.setWindowSize("GSR Aggregator (-ve)", seriesSize);
		plotManager.setRange("GSR Aggregator (-ve)", 0.0, 100.0);
		plotManager.setMajorTick("GSR Aggregator (-ve)", 20.0);
		showPlotCard(plotManager.hasPlots());
	}

	private void showPlotCard(boolean show) {
		if (show) {
			showCard(plotCardName);
		} else {
			showCard(noPlotCardName);
		}		
	}
	
	public final void updateChannel(String name) {
		for (PlotFrame plot : (List<PlotFrame>) plotManager.getPlots()) {
			// Removes only the group stored under the given key from each plot that has it,
			// leaving all other groups in place.
			if (plot.channelMap.containsKey(name)) {
				ConcurrentSkipListMap<String, ChannelGroup> map = new ConcurrentSkipListMap<String, ChannelGroup>();
				map.put(name, (ChannelGroup) plot.channelMap.get(name));
				plot.removeChannels(map);
			}
		}
		showPlotCard(plotManager.hasPlots());
	}
	
	public final void removeShimmer(String shimmerName) {
		plotManager.removeDevicePlots(shimmerName);
		
		showPlotCard(plotManager.hasPlots());
	}

	public final void clearPlots() {
		plotManager.clearAll();
	}

	public final void reloadPlots() {
		plotManager.reloadAll();		
	}

	public final void setPlotsFromMap(LinkedHashMap map) {
		plotManager.setPlots(map);
	}

	/** Starts the plots moving with the data again. */
	public final void startPlots() {
		plotManager.startPlotting();
	}

	/** Holds the plots still; the data keeps arriving. */
	public final void stopPlots() {
		plotManager.stopPlotting();
	}
}
