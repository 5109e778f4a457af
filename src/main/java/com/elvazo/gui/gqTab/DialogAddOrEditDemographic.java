/*
 * Shows a blocking option dialog for entering a demographic name and a list of its values,
 * optionally prefilled for editing. The value list lives in the static valueCombo, which
 * currentValues and containsValue read and which the key and button listeners built with this
 * instance act on. When Ok is pressed, showDialog checks the name and that at least one value
 * exists. On failure it warns, copies the combo's items into values and calls itself again, so the
 * final choice comes from the innermost call. Afterwards, result holds the chosen option index and
 * getName returns the field's text.
 */
package com.elvazo.gui.gqTab;

import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.guiComponents.FocusOnAddListener;
import com.elvazo.guiComponents.LengthLimitedDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DialogAddOrEditDemographic {
    private String title = "";
    private String name = "";
    private String[] values = new String[0];
    /**
     * Raw list of names already taken; nameExists compares against it ignoring case, for both
     * names and values.
     */
    private List existingNames;
    /**
     * Static, so every instance shares it; each showDialog call replaces it with a new combo built
     * from that instance's values.
     */
    static JComboBox valueCombo;
    JTextField nameField;
    JTextField valueField;
    JButton addButton;
    /**
     * Index returned by showOptionDialog: 0 for Ok, 1 for Cancel, -1 when the dialog is closed
     * without a button.
     */
    private int result;

    public DialogAddOrEditDemographic(String title, List existingNames){
        this("", new String[0], title, existingNames);
    }

    public DialogAddOrEditDemographic(String name, String[] values, String title, List existingNames){
        this.name = name;
        this.values = values;
        this.title = title;
        this.existingNames = existingNames;
    }

    public final void showDialog(){
        JLabel nameLabel = new JLabel("Add name (e.g. Gender)");
        this.nameField = new JTextField();
        // The document is set before setText so the preset name is written into the new document
        // rather than lost when the document is swapped.
        this.nameField.setDocument(new LengthLimitedDocument(20));
        this.nameField.setText(this.name);
        this.nameField.setPreferredSize(new Dimension(200, 40));
        this.nameField.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        this.nameField.addAncestorListener(new FocusOnAddListener());
        this.nameField.addKeyListener(new ValidateOnEnterListener(this));
        JPanel namePanel;
        (namePanel = new JPanel(new BorderLayout(0, 5))).add(nameLabel, "North");
        namePanel.add(this.nameField, "Center");

        JLabel valueLabel = new JLabel("Add Value (e.g. Male/Female)");
        JPanel valueLabelPanel;
        (valueLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0))).add(valueLabel);
        this.valueField = new JTextField();
        this.valueField.setDocument(new LengthLimitedDocument(20));
        this.valueField.setPreferredSize(new Dimension(250, 40));
        this.valueField.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        this.valueField.addKeyListener(new ClickOnEnterListener(this));
        this.addButton = new JButton("+");
        this.addButton.setForeground(Color.GRAY);
        this.addButton.setBackground(Color.WHITE);
        this.addButton.setPreferredSize(new Dimension(42, 42));
        this.addButton.setFocusable(false);
        this.addButton.addMouseListener(AppUtils.createHandCursorListener());
        this.addButton.addActionListener(new AddItemListener(this));
        JPanel valueRow;
        (valueRow = new JPanel()).setLayout(new BoxLayout(valueRow, BoxLayout.X_AXIS));
        valueRow.add(this.valueField);
        valueRow.add(Box.createRigidArea(new Dimension(10, 0)));
        valueRow.add(this.addButton);
        (valueCombo = new JComboBox(this.values)).setForeground(Color.GRAY);
        valueCombo.setBackground(Color.WHITE);
        valueCombo.setFocusable(false);
        valueCombo.setPreferredSize(new Dimension(200, 40));
        AppUtils.addListenerToChildren(valueCombo, AppUtils.createHandCursorListener());
        JButton removeButton;
        (removeButton = new JButton("-")).setForeground(Color.GRAY);
        removeButton.setBackground(Color.WHITE);
        removeButton.setPreferredSize(new Dimension(42, 42));
        removeButton.setFocusable(false);
        removeButton.addMouseListener(AppUtils.createHandCursorListener());
        removeButton.addActionListener(new RemoveItemListener(this));
        JPanel comboRow;
        (comboRow = new JPanel()).setLayout(new BoxLayout(comboRow, BoxLayout.X_AXIS));
        comboRow.add(valueCombo);
        comboRow.add(Box.createRigidArea(new Dimension(10, 0)));
        comboRow.add(removeButton);
        JPanel dialogContent;
        (dialogContent = new JPanel()).setLayout(new BoxLayout(dialogContent, BoxLayout.Y_AXIS));
        dialogContent.setBorder(BorderFactory.createEmptyBorder(10, 10, 50, 10));
        dialogContent.add(namePanel);
        dialogContent.add(Box.createRigidArea(new Dimension(0, 20)));
        dialogContent.add(valueLabelPanel);
        dialogContent.add(Box.createRigidArea(new Dimension(0, 5)));
        dialogContent.add(valueRow);
        dialogContent.add(Box.createRigidArea(new Dimension(0, 15)));
        dialogContent.add(comboRow);
        // Blocks until a button is pressed or the window is closed; the options array makes 0 mean
        // Ok.
        int choice = JOptionPane.showOptionDialog(null, dialogContent, this.title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[]{"Ok", "Cancel"}, null);
        // Validation runs on every outcome but only changes what happens when Ok was chosen.
        String nameError = this.validateName(this.nameField.getText());
        String typedName = this.nameField.getText();
        String valueError;
        // An empty combo blocks Ok with a request for values.
        String valueMessage = valueCombo.getItemCount() == 0 ? "Please insert demographic values!" : "";
        // this.name is left unchanged in this branch, so the reopened dialog shows the previous
        // name instead of the one that failed.
        if (choice == 0 && !nameError.isEmpty()) {
            JOptionPane.showMessageDialog(dialogContent, nameError, "Warning", JOptionPane.WARNING_MESSAGE);
            this.result = JOptionPane.CANCEL_OPTION;
            // Copies the combo's current items into values so the rebuilt combo still holds them.
            this.values = currentValues();
            // Each failed Ok nests one more call, and the innermost call's own assignment to
            // result is the value left at the end.
            this.showDialog();
        } else if (choice == 0 && !valueMessage.isEmpty()) {
            JOptionPane.showMessageDialog(dialogContent, valueMessage, "Warning", JOptionPane.WARNING_MESSAGE);
            // The typed name is kept so the reopened dialog starts with it.
            this.name = this.nameField.getText();
            this.result = JOptionPane.CANCEL_OPTION;
            this.values = currentValues();
            this.showDialog();
        } else {
            // Reached on Cancel, on closing the window, or on Ok with a valid name and at least
            // one value.
            this.result = choice;
        }
    }

    /**
     * Returns an empty string when value is accepted, else the message to show. Checks run in
     * order: empty, taken by an existing name ignoring case, containing a character outside the
     * listed class (letters, digits, dot, underscore, space, hyphen), then already in the combo.
     * For example, with existing names ["Gender"], "gender" is rejected as existing.
     */
    final String validateValue(String value) {
        if (value.isEmpty()) {
            return "Please insert a demographic value!";
        } else if (nameExists(value)) {
            return "Demographic value already exists!";
        } else if (AppUtils.matchesRegex(value, "[^A-Za-z0-9._. .-]" )) {
            return "Demographic value can only contain alphanumeric characters and a couple of special characters!\n\nAllowed characters: [A-Z, a-z, 0-9, ., _ ]";
        } else {
            return containsValue(value) ? "Demographic value already exists!" : "";
        }
    }

    /**
     * Exact, case-sensitive match against the shared combo, so "Male" and "male" can both be
     * added.
     */
    private static boolean containsValue(String value){
        for(int i = 0; i < valueCombo.getItemCount(); ++i) {
            String itemAt;
            if ((itemAt = (String)valueCombo.getItemAt(i)).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same order as validateValue without the combo check: empty, already in existingNames
     * ignoring case, then disallowed characters; an empty string means accepted.
     */
    final String validateName(String name) {
        if (name.isEmpty()) {
            return "Please insert a demographic name!";
        } else if (this.nameExists(name)) {
            return "Demographic name already exists!";
        } else {
            return AppUtils.matchesRegex(name, "[^A-Za-z0-9._. .-]" ) ? "Demographic name can only contain alphanumeric characters and a couple of special characters!\n\nAllowed characters: [A-Z, a-z, 0-9, ., _ ]" : "";
        }
    }

    private boolean nameExists(String value){
        for (String existing : (List<String>) this.existingNames) {
            String current;
            if ((current = existing).equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Snapshot of the shared combo's items in display order; an empty combo gives an empty array.
     */
    public static String[] currentValues(){
        String[] items = new String[valueCombo.getItemCount()];

        for(int i = 0; i < valueCombo.getItemCount(); ++i) {
            items[i] = (String)valueCombo.getItemAt(i);
        }

        return items;
    }

    /**
     * Reads the text field as it stands, so showDialog must have run first to create nameField.
     */
    public final String getName() {
        return this.nameField.getText();
    }

    public final int getResult() {
        return this.result;
    }

    /**
     * Demonstration: if the create dialog closes with Ok, it opens an edit dialog prefilled with
     * the entered name and values.
     */
    public static void main(String[] args){
        DialogAddOrEditDemographic demographicDialog;
        (demographicDialog = new DialogAddOrEditDemographic("Create Demographic", new ArrayList())).showDialog();
        String nameText = demographicDialog.nameField.getText();
        String[] items = currentValues();
        if (demographicDialog.result == 0) {
            DialogAddOrEditDemographic editor;
            (editor = new DialogAddOrEditDemographic(nameText, items, "Edit Demographic", new ArrayList())).showDialog();
        }
    }
}
