package com.elvazo.gui;

/**
 * Where a sub-setting label sits in a settings panel row, which decides its colour:
 * {@link SettingsPanel} colours a {@link #PRIMARY} label with the "on" colour, a {@link #SECONDARY}
 * label with the alternate colour and any other with the default colour. The sensor panel's first,
 * second and third labels are {@link #LEFT}, {@link #CENTER} and {@link #RIGHT}.
 */
public final class LabelAlignment {
	public static final int PRIMARY = 0;
	public static final int SECONDARY = 1;
	public static final int LEFT = PRIMARY;
	public static final int CENTER = SECONDARY;
	public static final int RIGHT = 2;

	private LabelAlignment() {
	}
}
