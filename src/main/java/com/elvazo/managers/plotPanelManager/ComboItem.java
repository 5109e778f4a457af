package com.elvazo.managers.plotPanelManager;

/**
 *
 * Dropdown item
 *
 *
 */
public final class ComboItem {
    private String key;
    private String label;

    /**
     *
     * Constructor
     *
     * @param key   key of the value to be displayed on the combo's dropdown
     * @param label Caption
     */
    public ComboItem(String key, String label){
        this.key = key;
        this.label = label;
    }

    /**
     * returns the key
     *
     * @return the key
     */
    public final String getKey(){
        return key;
    }

    /**
     * The combo box draws each item from toString, so the label is shown and the key stays out of
     * view for lookups.
     */
    @Override
    public final String toString(){
        return label;
    }
}
