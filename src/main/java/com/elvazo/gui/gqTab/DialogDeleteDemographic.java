/*
 * Demonstrates a confirmation prompt for deleting a demographic, shown from main with the answer
 * discarded.
 */
package com.elvazo.gui.gqTab;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DialogDeleteDemographic {
    public static void main(String[] args){
        new DialogDeleteDemographic();
        JPanel confirmationPanel;
        (confirmationPanel = new JPanel()).setBounds(12, 13, 281, 220);
        // Null options give the standard OK and Cancel buttons.
        JOptionPane.showOptionDialog(confirmationPanel, "Are you sure you want to\ndelete this demographic?\n\nThis action cannot be undone!", "Delete Demographic", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
    }
}
