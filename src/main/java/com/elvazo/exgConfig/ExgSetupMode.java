package com.elvazo.exgConfig;

/**
 * How an ExG register setting is set: a single bit, shown as a check box, or one of a list of
 * options, shown as a combo box.
 */
public final class ExgSetupMode {

	/** A one-bit setting, on or off. */
	public static final int SINGLE_BIT = 0;

	/** A single-bit setting is edited with a check box. */
	public static final int CHECKBOX = SINGLE_BIT;

	/** A setting that takes one of a list of options. */
	public static final int OPTION_LIST = 1;

	/** An option-list setting is edited with a combo box. */
	public static final int COMBO_BOX = OPTION_LIST;

	private ExgSetupMode() {
	}
}
