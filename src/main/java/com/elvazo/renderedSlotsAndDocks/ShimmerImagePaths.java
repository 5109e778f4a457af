package com.elvazo.renderedSlotsAndDocks;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Where the dock and slot images are kept: the folder {@link #basePath} and, per image type, the
 * file name in it (the type's name in lower case). {@link #slotStates} holds the hardware ids whose
 * slot pictures are fixed by a {@link SlotStateSource} rather than worked out from the device's
 * expansion board.
 */
public final class ShimmerImagePaths {

	/** Folder of the images on the class path. */
	public static final String basePath = "/rendered_slots/";

	/** File name of each image type under {@link #basePath}. */
	public static final Map<ShimmerImageType, String> imagePaths;

	/** Image choices by hardware id (the slot id), for hardware with pictures of its own. */
	public static final Map<Integer, SlotStateSource> slotStates = Collections.synchronizedMap(new HashMap<Integer, SlotStateSource>());

	static {
		Map<ShimmerImageType, String> paths = new EnumMap<ShimmerImageType, String>(ShimmerImageType.class);
		for (ShimmerImageType type : ShimmerImageType.values()) {
			paths.put(type, type.name().toLowerCase() + ".png");
		}
		imagePaths = Collections.unmodifiableMap(paths);
	}

	private ShimmerImagePaths() {
	}
}
