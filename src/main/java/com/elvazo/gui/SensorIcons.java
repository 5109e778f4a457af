package com.elvazo.gui;

import java.awt.Image;

/**
 * Static holder of the sensor panel icons, in orange (selected) and grey (unselected), filled by
 * each SensorConfigPanel when it creates its components.
 */
public final class SensorIcons {
	static Image[] accelIcons;
	static Image[] accelIconsGrey;
	static Image[] bridgeAmpIcons;
	static Image[] bridgeAmpIconsGrey;
	static Image[] exgIcons;
	static Image[] exgIconsGrey;
	static Image[] gsrIcons;
	static Image[] gsrIconsGrey;
	static Image[] gyroIcons;
	static Image[] gyroIconsGrey;
	static Image[] ledIcons;
	static Image[] ledIconsGrey;
	static Image[] magIcons;
	static Image[] magIconsGrey;
	static Image[] memoryIcons;
	static Image[] memoryIconsGrey;
	static Image[] mpuIcons;
	static Image[] mpuIconsGrey;
	static Image[] mpuOtherIcons;
	static Image[] mpuOtherIconsGrey;
	static Image[] pressureTemperatureIcons;
	static Image[] pressureTemperatureIconsGrey;
	static Image[] proto3Icons;
	static Image[] proto3IconsGrey;
	static Image[] sdCardIcons;
	static Image[] sdCardIconsGrey;
	static Image[] skinTemperatureIcons;
	static Image[] skinTemperatureIconsGrey;
	static Image[] tabIcons;
	static Image[] tabIconsGrey;
}
