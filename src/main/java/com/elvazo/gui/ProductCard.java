package com.elvazo.gui;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * One product offered by the licence activation dialog: its card text and icon, the buttons of its
 * card, its feature list, the page that describes it and the licence-server module its free trial
 * is validated against.
 */
final class ProductCard {

	String description;
	ImageIcon icon;
	ArrayList buttonLabels;
	private LinkedHashMap features;
	private String infoUrl;
	private String moduleNumber;

	ProductCard(LicenseActivationDialog dialog, String description, ImageIcon icon, JPanel panel, ArrayList buttonLabels,
			LinkedHashMap features, String infoUrl, String moduleNumber) {
		this.description = description;
		this.icon = icon;
		this.buttonLabels = buttonLabels;
		this.features = features;
		this.infoUrl = infoUrl;
		this.moduleNumber = moduleNumber;
	}

	final LinkedHashMap getFeatures() {
		return features;
	}

	final String getInfoUrl() {
		return infoUrl;
	}

	/**
	 * @return the licence-server product module of the free trial, e.g. "ConsensysPRO_Try&amp;Buy";
	 *         empty for a product without a trial
	 */
	final String getModuleNumber() {
		return moduleNumber;
	}

	/**
	 * @return the product the trial module belongs to, the part of the module number before its
	 *         first underscore ("ConsensysPRO" for "ConsensysPRO_Try&amp;Buy")
	 */
	final String getProductName() {
		int separator = moduleNumber.indexOf('_');
		return separator < 0 ? moduleNumber : moduleNumber.substring(0, separator);
	}
}
