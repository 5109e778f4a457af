package com.elvazo.consensysApi.Abstract;

import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.FtdiDeviceDetails;
import com.elvazo.managerPlatformHw.PlatformHwManager;
import com.elvazo.managers.queue.InfoSpan;
import com.elvazo.managers.queue.SpanManager;

import java.util.List;

/**
 * The SPAN radio dongles used as a spectrum analyser: they are connected, and then scan the noise
 * of the 802.15.4 channels chosen.
 */
public final class SpectrumAnalyzer {

	private final SpanManager spanManager;
	private final DebugLogger logger = new DebugLogger(getClass().getSimpleName(), true);

	SpectrumAnalyzer(SpanManager spanManager) {
		this.spanManager = spanManager;
	}

	/** Connects the SPANs the hardware scan found that are not known yet. */
	public void initialize() {
		for (FtdiDeviceDetails found : PlatformHwManager.mMapOfSpans.values()) {
			String port = found.serialPort0.isEmpty() ? found.serialPort1 : found.serialPort0;
			if (port.isEmpty() || SpanManager.getSpanInfo(port) != null) {
				continue;
			}
			InfoSpan span = new InfoSpan(port);
			SpanManager.addSpan(span);
			span.connect();
			logger.log("SPAN " + found.dockId + " on " + port + " connected");
		}
	}

	/** @return the channels a scan covers */
	public List<Integer> getScanChannels() {
		return SpanManager.getChannels();
	}

	/**
	 * Has the connected SPANs scan the noise of the channels.
	 *
	 * @param timeoutMs the longest the scan may take, in ms
	 * @param channels the channels to scan
	 */
	public void scanChannels(int timeoutMs, List<Integer> channels) {
		SpanManager.setChannels(channels);
		spanManager.scanChannels();
		logger.log("Scanning " + channels.size() + " channel(s) for up to " + timeoutMs + " ms");
	}
}
