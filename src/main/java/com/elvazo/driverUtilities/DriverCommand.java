package com.elvazo.driverUtilities;

/**
 * The jobs a dock or a docked device is asked to do: dock controller commands (reset, version,
 * slots, auto notify, BSL masks, GPIO, reset lines, LEDs), SD card access and the device writes.
 * {@link QueuedCommand} gives each its error code.
 */
public enum DriverCommand {
	DOCK_RESET_VIA_FW,
	DOCK_BOOT,
	GET_VERSION_INFO,
	GET_CONNECTED_SLOTS,
	GET_ACTIVE_SLOT,
	SET_ACTIVE_SLOT_WITH_SD,
	SET_ACTIVE_SLOT_WITHOUT_SD,
	DISCONNECT_ALL_SLOTS,
	GET_AUTO_NOTIFY_STATE,
	SET_AUTO_NOTIFY_STATE,
	GET_BSL_MASK_DOCK,
	SET_BSL_MASK_DOCK,
	GET_BSL_MASK_SHIMMER,
	SET_BSL_MASK_SHIMMER,
	GET_GPIO_STATE,
	SET_GPIO_STATE,
	GET_SHIMMERS_RESET_STATE,
	SET_SHIMMERS_RESET_STATE,
	GET_INDICATOR_LEDS_STATE,
	SET_INDICATOR_LEDS_STATE,
	ACCESS_SD_CARD,
	SHIMMER_RESET_SINGLE,
	SHIMMER_WRITE_EXP_BRD_MEMORY,
	SHIMMER_WRITE_DAUGHTER_CARD_ID
}
