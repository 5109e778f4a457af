package com.elvazo.driver;

/**
 * A self test a Bluetooth device can run, known by the name it is listed and looked up under.
 */
public class DeviceTest {

	public final String name;

	public DeviceTest(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
