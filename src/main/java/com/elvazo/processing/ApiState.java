package com.elvazo.processing;

/**
 * What the API is busy with; NONE when it is free to start an operation.
 */
public enum ApiState {
	NONE,
	LOADING_DIRECTORY,
	CONNECTING,
	DISCONNECTING,
	CHECKING_DEVICE,
	STARTING,
	WRITING_CONFIGURATIONS
}
