package com.elvazo.gui;

import com.elvazo.driver.ShimmerDevice;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * "Save to Shimmer": puts the calibration worked out in this session for the sensor onto the
 * device's copy and writes that configuration to the device in the background, then shows the
 * device's calibration for the sensor again.
 */
final class CalibrationTask extends SwingWorker<Object, Object> {
	private final CalibrationLabelListener listener;

	CalibrationTask(CalibrationLabelListener listener) {
		this.listener = listener;
	}

	@Override
	protected final Object doInBackground() throws Exception {
		final ShimmerDevice[] device = new ShimmerDevice[1];
		// The stored result is applied on the event thread, since applying it rebuilds a card.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				String sensorName = (String) ConfigurationPanel.sensorIdToName.get(listener.sensorId);
				device[0] = listener.panel.applyStoredCalibration(sensorName, listener.sensorId, listener.device);
			}
		});
		listener.manager.configureDevice(device[0]);
		return device[0];
	}

	@Override
	protected final void done() {
		try {
			get();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (CancellationException e) {
			// Nothing was written; the device's calibration is shown below.
		} catch (ExecutionException e) {
			JOptionPane.showMessageDialog(null, "Saving the configuration to the Shimmer failed: " + e.getCause(),
					"Save to Shimmer", JOptionPane.ERROR_MESSAGE);
		}
		listener.panel.showShimmerCalibration(listener.sensorId.intValue());
	}
}
