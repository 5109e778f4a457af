/*
 * Enum of fifteen manager and server kinds with no fields or methods, only constants in declared
 * order.
 */
package com.elvazo.consensysApi.Abstract;

/**
 * Types of managers.
 */
public enum ManagerType {
	PLATFORM_MANAGER,
	DOCK_MANAGER,
	SPAN_MANAGER,
	BLUETOOTH_MANAGER,
	DATABASE_MANAGER,
	IMPORT_MANAGER,
	HID_MANAGER,
	ALGORITHM_MANAGER,
	VIDEO_MANAGER,
	GRPC_SERVER,
	NEUROHOME_SERVER,
	S3_UPLOAD_MANAGER,
	S3_DOWNLOAD_MANAGER,
	RESULT_AGGREGATOR,
	BLE_SUPPORT,
}
