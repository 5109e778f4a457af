package com.elvazo.gui.gqTab;

/**
 * Configuration class for iGSR series. Binds a series type with whether the
 * series is enabled and selected.
 */
public final class SeriesSetting {
	
	/**
	 * The series type.
	 */
	private ResponseType type;

	/**
	 * Enabled flag.
	 */
	private boolean enabled;

	/**
	 * Selected flag.
	 */
	private boolean selected;

	/**
	 * The owning panel
	 */
	private VisualisationPanel panel;

	/**
	 * Initialises this series setting.
	 * 
	 * @param panel
	 *            the panel
	 * @param type
	 *            the type
	 * @param enabled
	 *            the enabled flag
	 * @param selected
	 *            the selected flag
	 */
	public SeriesSetting(VisualisationPanel panel, ResponseType type, boolean enabled, boolean selected) {
		// Fields are set only here and the class has no setters, so a setting never changes after
		// construction. The panel is stored but not read by this class.
		this.panel = panel;
		this.type = type;
		this.enabled = enabled;
		this.selected = selected;
	}

	/**
	 * Returns the series type.
	 * 
	 * @return The series type.
	 */
	public final ResponseType getType() {
		return type;
	}
	
	/**
	 * Return the enabled state of this series.
	 * 
	 * @return Enablement.
	 */
	public final boolean isEnabled() {
		return enabled;
	}
	

	/**
	 * Return the selected state of this series.
	 * 
	 * @return Selection.
	 */
	public final boolean isSelected() {
		return selected;
	}
}
