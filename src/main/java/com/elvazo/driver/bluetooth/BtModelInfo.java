package com.elvazo.driver.bluetooth;

/**
 * The model of a device's Bluetooth module, as the module reports it.
 */
public class BtModelInfo {

	public BtModelState state = BtModelState.NOT_READ;

	/** The module's full version reply, or empty. */
	public String fullDetails = "";

	private String modelName = "";

	/**
	 * Records the model the module reported, with its full reply.
	 */
	public void setModel(String modelName, String fullDetails) {
		this.modelName = modelName;
		this.fullDetails = fullDetails;
		state = BtModelState.READ;
	}

	public String getModelName() {
		return modelName;
	}
}
