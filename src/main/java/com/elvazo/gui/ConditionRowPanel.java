/*
 * Builds one editable condition row: a measure combo, a relation combo, a lower value field, and
 * an " and " label with an upper value field, followed by a fixed gap and a remove button.
 * setCondition loads a ConditionValue into the widgets by combo index and field text, and
 * getCondition reads them back into a new ConditionValue. The upper-bound widgets are enabled only
 * when the relation index is 2 ("between"). Listeners for the relation combo and the remove button
 * are created with this panel as their owner.
 */
package com.elvazo.gui;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
final class ConditionRowPanel extends JPanel {
                /**
                 * This combo is package-private while the other widgets are private, so other
                 * classes in the package can reach it. setCondition treats index 2 of this list as
                 * the range case, so the order of the items matters.
                 */
                JComboBox   relationCombo       = new JComboBox(new Object[] { "above", "below", "between" });

    private     JLabel      prefixLabel         = new JLabel("With ");
    private     JComboBox   measureCombo        = new JComboBox(new Object[] { "height", "length", "volume" });
    private     JTextField  lowerValueField     = new JTextField();
    private     JLabel      andLabel            = new JLabel(" and ");
    private     JTextField  upperValueField     = new JTextField();
    private     JButton     removeButton        = new JButton("remove");

    /**
     * Instantiates a new condition row panel.
     * 
     */
    ConditionRowPanel() {
        super();
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        relationCombo.addActionListener(new ConditionComboListener(this));

        // A JComboBox built from an item array starts with its first item ("above") selected, so
        // the range widgets start disabled to match.
        setRangeFieldsEnabled(false);

        removeButton.addActionListener(new RemoveRowListener(this));

        add(prefixLabel);
        add(measureCombo);
        add(relationCombo);
        add(lowerValueField);
        add(andLabel);
        add(upperValueField);
        // The 100-pixel strut keeps the remove button apart from the value fields.
        add(Box.createHorizontalStrut(100));
        add(removeButton);
    }

    /**
     * Sets the range fields enabled.
     * 
     * @param enabled
     *            the new range fields enabled
     */
    final void setRangeFieldsEnabled(final boolean enabled) {
        // Only the " and " label and the upper field are toggled; the lower field stays enabled
        // for every relation.
        andLabel.setEnabled(enabled);
        upperValueField.setEnabled(enabled);
    }

    /**
     * Sets the condition.
     * 
     * @param condition
     *            the new condition
     */
    public final void setCondition(final ConditionValue condition) {
        // Each index must fall within its combo's item count, otherwise setSelectedIndex throws
        // IllegalArgumentException.
        measureCombo.setSelectedIndex(condition.measureIndex);
        relationCombo.setSelectedIndex(condition.relationIndex);
        lowerValueField.setText(condition.lowerValue);
        upperValueField.setText(condition.upperValue);
        // For example, relationIndex 0 ("above") disables the upper field, and 2 ("between")
        // enables it.
        setRangeFieldsEnabled(condition.relationIndex == 2);
    }

    /**
     * Gets the condition.
     * 
     * @return the condition
     */
    public final ConditionValue getCondition() {
        // A new ConditionValue is built on each call, and it includes the upper field's text even
        // when that field is disabled.
        return new ConditionValue(measureCombo.getSelectedIndex(), relationCombo.getSelectedIndex(),
                lowerValueField.getText(),
                upperValueField.getText());
    }
}
