/*
 * Final holder class for device constants, declaring no members at all.
 */
package com.elvazo.device;

public final class DeviceConstants {
	
}
