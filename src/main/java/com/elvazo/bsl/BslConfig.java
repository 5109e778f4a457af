package com.elvazo.bsl;

import com.elvazo.bsl.FirmwareLoader.BslFamily;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The link settings of a bootstrap loader family: the rate the loader starts at, the most data
 * one packet carries and how long the loader may take to answer.
 */
public final class BslConfig {

	/** The settings of each family, keyed by its {@link BslFamily} code. */
	public static final Map<Integer, BslConfig> configMap;

	static {
		Map<Integer, BslConfig> map = new HashMap<Integer, BslConfig>();
		map.put(Integer.valueOf(BslFamily.UART), new BslConfig("UART BSL", 9600, 240, 1000));
		// A segment or mass erase of the flash loader takes up to a few hundred milliseconds.
		map.put(Integer.valueOf(BslFamily.EXTENDED), new BslConfig("Extended BSL", 9600, 240, 2000));
		configMap = Collections.unmodifiableMap(map);
	}

	public final String name;
	/** The rate the loader answers at after it was entered. */
	public final int initialBaudRate;
	/** The most data bytes one packet carries. */
	public final int maxBlockSize;
	/** How long to wait for each answer of the loader, in milliseconds. */
	public final int replyTimeoutMs;

	private BslConfig(String name, int initialBaudRate, int maxBlockSize, int replyTimeoutMs) {
		this.name = name;
		this.initialBaudRate = initialBaudRate;
		this.maxBlockSize = maxBlockSize;
		this.replyTimeoutMs = replyTimeoutMs;
	}

	/** @return the settings of a family; an unknown code gets the extended loader's */
	public static BslConfig forFamily(int family) {
		BslConfig config = configMap.get(Integer.valueOf(family));
		return config != null ? config : configMap.get(Integer.valueOf(BslFamily.EXTENDED));
	}
}
