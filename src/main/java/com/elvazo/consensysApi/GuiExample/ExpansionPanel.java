/*
 * A panel for choosing an expansion board and its revision, made of a combo of board labels and
 * two short fields for the major and minor revision. In internal mode the combo offers a CLEAR
 * entry plus every board id in ExpansionBoards.namesById; otherwise it offers only ids 36 and 31.
 * selectExpansion maps an id back to its label to preset all three controls. The colour setters
 * pass their colour down to the children.
 */
package com.elvazo.consensysApi.GuiExample;

import com.elvazo.driverUtilities.ExpansionBoards;
import com.elvazo.consensysApi.Abstract.AbstractConsensysApi;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.guiComponents.LimitedTextField;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class ExpansionPanel extends JPanel {
    public JComboBox expansionCombo = null;

    public LimitedTextField revisionField = null;

    public LimitedTextField minorField = null;

    /**
     * Holds the exact strings shown in the combo, in the same order, so a list index equals a
     * combo index.
     */
    private List expansionLabels = null;

    protected AbstractConsensysApi model = null;

    public ExpansionPanel() {
        List labels = new ArrayList();
        List expansions = new ArrayList();

        // In internal mode CLEAR comes first, followed by one label per map key in the map's key
        // order.
        if (AppUtils.getInternalMode()) {
            labels.add("CLEAR");
            expansions.addAll(ExpansionBoards.namesById.keySet());
        }
        else {
            // Outside internal mode only these two ids are listed, in this order.
            expansions.add(36);
            expansions.add(31);
        }

        for (Integer expansion : (List<Integer>) expansions) {
            // Each label is the board name followed by its id. For example, id 31 gives "<name>
            // (SR31)", and an id with no name in the map gives "null (SR31)".
            labels.add(ExpansionBoards.namesById.get(expansion) + " (SR" + expansion + ")");
        }

        expansionLabels = labels;

        JLabel label = new JLabel("Expansion:");
        JLabel revLabel = new JLabel("Rev");
        JLabel dotLabel = new JLabel(".");

        expansionCombo = new JComboBox(expansionLabels.toArray());
        expansionCombo
                .addActionListener(new ExpansionSelectionListener(this));
        // Starts on the last entry. Outside internal mode that is the board with id 31, and since
        // the listener is already attached, this selection change reaches it.
        expansionCombo.setSelectedIndex(expansionLabels.toArray().length - 1);

        revisionField = new LimitedTextField(0, 3, 3);
        revisionField.setSize(10, 10);
        // The revision shows as 1.0 across the two fields until selectExpansion overwrites it.
        revisionField.setText("1");
        minorField = new LimitedTextField(0, 3, 3);
        minorField.setSize(10, 10);
        minorField.setText("0");

        expansionCombo.setEditable(false);
        revisionField.setEditable(true);
        minorField.setEditable(true);

        this.add(label);
        this.add(expansionCombo);
        this.add(revLabel);
        this.add(revisionField);
        this.add(dotLabel);
        this.add(minorField);
    }

    @Override
    public final void setForeground(Color fg) {
        super.setForeground(fg);

        if (expansionCombo != null) {
            expansionCombo.setForeground(fg);
        }

        if (revisionField != null) {
            revisionField.setForeground(fg);
        }

        if (minorField != null) {
            minorField.setForeground(fg);
        }
    }

    @Override
    public final void setBackground(Color fg) {
        super.setBackground(fg);

        if (expansionCombo != null) {
            expansionCombo.setBackground(fg);
        }

        if (revisionField != null) {
            revisionField.setBackground(fg);
        }

        if (minorField != null) {
            minorField.setBackground(fg);
        }
    }

    /**
     * Presets the combo and both revision fields from a board id. An id with no name in namesById
     * changes nothing. If the label is not in the combo, as with any id other than 36 or 31
     * outside internal mode, the last entry is selected and the revision fields are still set.
     */
    public final void selectExpansion(Integer exp, int rev, int minorRev) {
        String expName = ExpansionBoards.namesById.get(exp);
        if (expName != null) {
            // Combo entries carry the board number as a suffix
            String expLabel = expName + " (SR" + exp + ")";
            int index = expansionLabels.toArray().length - 1;
            for (int i = 0; i < expansionLabels.size(); i++) {
                if (expLabel.equals((String) expansionLabels.get(i))) {
                    index = i;
                    break;
                }
            }
            expansionCombo.setSelectedIndex(index);
            revisionField.setText(Integer.toString(rev));
            minorField.setText(Integer.toString(minorRev));
        }
    }
}
