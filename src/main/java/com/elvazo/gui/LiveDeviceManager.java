package com.elvazo.gui;

import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.managers.plotPanelManager.PlotPanel;
import com.elvazo.managers.video.MediaPlayerDevice;
import com.elvazo.managers.video.AbstractVideoDevice;
import com.elvazo.managers.video.MediaUtils;
import com.elvazo.plot.BaseChartFrame;
import com.elvazo.plot.PlotFrame;
import com.elvazo.video.VideoWindow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * The actions of the live data card on its devices and plots: clearing the plots, hiding and
 * showing them, adding a video input as a device and showing it in a window over the plots, and
 * unpairing Bluetooth devices from the host.
 */
public final class LiveDeviceManager {

	private static final DebugLogger logger = new DebugLogger("LiveDeviceManager", true);

	private final LiveDataPanel panel;
	/** The video devices added from the inputs menu, by the menu item's name. */
	private final Map<String, AbstractVideoDevice> videoDevices = new LinkedHashMap<String, AbstractVideoDevice>();
	/** True while the plots are hidden. */
	private boolean plotsHidden = false;

	LiveDeviceManager(LiveDataPanel panel) {
		this.panel = panel;
	}

	/**
	 * Takes every channel off every plot of the card.
	 */
	void clearPlots() {
		panel.plotPanelManager.clearPlots();
	}

	/**
	 * Hides the plots of the card, or shows them again when they are hidden.
	 */
	void toggleVisibility() {
		plotsHidden = !plotsHidden;
		for (PlotFrame plot : panel.plotPanelManager.getPlots()) {
			panel.plotPanelManager.setPlotVisible(plot.getFrameName(), !plotsHidden);
		}
	}

	/**
	 * Adds the video input named by the key as a device shown under the label; with show, its
	 * window is opened at once.
	 */
	void addDevice(String key, String label, boolean show) {
		MediaPlayerDevice device = new MediaPlayerDevice();
		device.openFile(MediaUtils.getMediaPath(key, true));
		device.setDeviceName(label);
		videoDevices.put(key, device);
		logger.printMessage("Video device added: " + label);
		if (show) {
			showDevice(key);
		}
	}

	/**
	 * @return the video device added under the key, or null
	 */
	ShimmerDevice getDevice(String key) {
		return videoDevices.get(key);
	}

	/**
	 * @return true when the video device added under the key is shown in a window over the plots
	 */
	boolean isShown(String key) {
		AbstractVideoDevice device = videoDevices.get(key);
		for (BaseChartFrame frame : panel.plotPanelManager.getVideoDevices()) {
			if (device != null && frame instanceof VideoWindow && ((VideoWindow) frame).device == device) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Connects the video device added under the key and shows it in a window over the plots.
	 */
	void showDevice(String key) {
		AbstractVideoDevice device = videoDevices.get(key);
		if (device == null) {
			return;
		}
		try {
			device.connect();
		} catch (RuntimeException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "Video device", JOptionPane.ERROR_MESSAGE);
			return;
		}
		PlotPanel plots = panel.plotPanelManager;
		VideoWindow window = new VideoWindow(device);
		window.setFrameName(device.deviceName);
		window.setFrameTitle(device.deviceName);
		plots.plots.add(window);
		plots.desktop.add(window.frame);
		window.setFrameVisible(true);
		plots.relayoutPanels();
	}

	/**
	 * Takes the devices off the plots and removes their pairing with the host; with confirm, the
	 * user is asked first.
	 */
	void unpairDevices(List devices, boolean confirm) {
		if (confirm && JOptionPane.showConfirmDialog(null, "Unpair " + devices.size() + " device(s) from this computer?",
				"Unpair devices", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		List<ShimmerDevice> shimmers = new ArrayList<ShimmerDevice>();
		for (Object device : devices) {
			ShimmerDevice shimmer = (ShimmerDevice) device;
			panel.plotPanelManager.removeDevicePlots(shimmer.deviceName);
			shimmers.add(shimmer);
		}
		MainWindow.getInstance().pairDevices(false, shimmers);
		panel.notifyDataChanged();
	}
}
