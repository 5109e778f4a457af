package com.elvazo.progress;

import com.elvazo.processing.ProcessingReport;

import java.util.TreeMap;

/**
 * Progress of the scan of several SD cards: one {@link DeviceProgress} per device, how many
 * devices are done and how many failed; the failures are reported through
 * {@link ProcessingReport#failureMap}.
 */
public class OperationProgress extends ProcessingReport {

	private static final long serialVersionUID = 1L;

	public TreeMap deviceProgressMap = new TreeMap();
	public int completedCount = 0;
	public int failedCount = 0;
}
