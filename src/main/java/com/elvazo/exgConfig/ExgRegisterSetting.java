/*
 * Describes one setting in a chip register, either a single bit or a list of options. The first
 * constructor sets SINGLE_BIT mode with a one-bit width. The second sets OPTION_LIST mode and
 * copies each option's display name and value into optionNames and optionValues at the same index,
 * so the two arrays stay parallel to options.
 */
package com.elvazo.exgConfig;

import java.io.Serializable;

public final class ExgRegisterSetting implements Serializable {

    private ExgChip chip;
    public int register;
    private String label;
    public String[] optionNames;
    public Integer[] optionValues;
    public int defaultValue;
    public int bitCount;
    private ExgOption[] options;
    public int mode;

    /**
     * Each field is first given a default and then overwritten, so the final values are the
     * arguments, with bitCount fixed at 1.
     */
    public ExgRegisterSetting(ExgChip chip, int register, String label, int defaultValue) {
        this.chip = ExgChip.CHIP1;
        this.register = 0;
        this.defaultValue = 0;
        this.bitCount = 0;
        this.mode = ExgSetupMode.SINGLE_BIT;

        this.chip = chip;
        this.register = register;
        this.label = label;
        this.defaultValue  = defaultValue;
        this.bitCount = 1;
        this.mode = ExgSetupMode.SINGLE_BIT;
    }

    public ExgRegisterSetting(ExgChip chip, int register, String label, ExgOption[] options, int defaultValue, int bitCount) {
        this.chip = ExgChip.CHIP1;
        this.register = 0;
        this.defaultValue = 0;
        this.bitCount = 0;
        this.mode = ExgSetupMode.SINGLE_BIT;

        this.chip = chip;
        this.register = register;
        this.label = label;
        this.defaultValue = defaultValue;
        this.bitCount = bitCount;
        this.mode = ExgSetupMode.OPTION_LIST;
        this.options = options;
        // options and each of its elements must be non-null, or a NullPointerException is thrown
        // here or in the copy loop.
        this.optionNames = new String[this.options.length];
        this.optionValues = new Integer[this.options.length];

        for (int index = 0; index < this.options.length; ++index) {
            ExgOption option = this.options[index];
            this.optionNames[index] = option.displayName;
            this.optionValues[index] = option.value;
        }

    }
}
