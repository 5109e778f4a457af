package com.elvazo.renderedSlotsAndDocks;

/**
 * The pictures of a slot holding a given kind of hardware: as it normally looks, under the mouse
 * and when selected in blue. Registered by hardware id in {@link ShimmerImagePaths#slotStates}.
 */
public interface SlotStateSource {

	ShimmerImageType getNormalType();

	/** The outline drawn while the mouse is over the slot; null keeps the previous one. */
	ShimmerImageType getHoverType();

	ShimmerImageType getBlueType();
}
