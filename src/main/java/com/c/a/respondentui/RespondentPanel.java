/*
 * Shows respondents in a JTable backed by RespondentTableModel: sensor name at column 0 and
 * respondent ID at column 1, then one column per demographics entry, so table column i pairs with
 * demographics index i minus 2. setData builds columns and rows from RespondentDetails, and
 * addDemographic, removeDemographic and renameDemographic reshape the columns. Each of these ends
 * with refreshColumns, because a model structure change makes JTable rebuild its TableColumns and
 * lose their editors and renderers. The panel listens to its own model, and tableChanged writes
 * edits back into the RespondentDetails objects, checking IDs for allowed characters and
 * uniqueness.
 */
package com.c.a.respondentui;

import com.elvazo.database.analyticsmodule.Demographic;
import com.elvazo.database.analyticsmodule.DemographicValue;
import com.elvazo.database.analyticsmodule.RespondentDetails;
import com.elvazo.gui.SortHeaderRenderer;
import com.elvazo.guiComponents.IndentedCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Panel containing a table of respondent records.
 *
 */
public final class RespondentPanel extends JPanel implements TableModelListener {

    /** Cell editor/renderer border. */
    Border cellBorder;
    /** Width for respondent and demographic columns. */
    private final int COLUMN_WIDTH = 200;

    private final int MAX_ID_LENGTH = 15;

    private final String EMPTY_ID_MESSAGE = "Respondent ID cannot be empty!";
    private final String DUPLICATE_ID_MESSAGE = "Respondent ID must be unique!";
    /**
     * The bracketed class shown to the user is the same pattern tableChanged passes to
     * removeInvalidCharacters.
     */
    private final String INVALID_ID_MESSAGE = "Respondent ID contains invalid "
            + "characters!"
            + "\n\n" + "Valid characters: [^A-Za-z0-9._. .-]";

    /** Table with the sensor name, the respondent ID and one column per demographic. */
    JTable table;
    /** Scroller for the table. */
    private JScrollPane scrollPane;
    /** Model behind the respondent table. */
    private RespondentTableModel model;

    /** List of respondent demographic records. */
    private ArrayList respondents;

    /** Demographics shown as columns. */
    public ArrayList demographics;

    /** ComboBox border. */
    Border comboBorder;

    /**
     * Creates the respondent panel.
     */
    public RespondentPanel() {
        super();
        // Starts empty so methods that iterate demographics work before setData supplies the real
        // list.
        demographics = new ArrayList();
        // White one-pixel lines above and below, then 5 pixels of bottom and 50 of right padding;
        // shared by the combo editor and the combo renderer.
        comboBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(1, 0, 1, 0, Color.white),
                BorderFactory.createEmptyBorder(0, 0, 5, 50));
        // Outer padding of 5 bottom and 50 right around a light-gray line with 3 pixels inside;
        // the ID renderer and the ID editor both use it, so a cell keeps its place when editing
        // starts.
        cellBorder = BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(0, 0, 5, 50),
                BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray),
                BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        final RespondentPanel panel;

        super.setLayout(new BorderLayout());
        panel = this;

        // Begins with only the fixed headers and no rows; RespondentTableModel ignores the third
        // argument.
        this.model = new RespondentTableModel(panel,
                FixedColumn.getLabels(), 0);

        this.table = new JTable(this.model);
        // Rows are 40 pixels tall with no grid, no row selection and no spacing, so the cell
        // borders alone separate cells.
        this.table.setRowHeight(40);
        this.table.setShowGrid(false);
        this.table.setRowSelectionAllowed(false);
        this.table.setIntercellSpacing(new Dimension(0, 0));

        this.table.getTableHeader().setDefaultRenderer(new SortHeaderRenderer());
        this.table.getTableHeader().setBackground(Color.white);
        this.table.getTableHeader().setFont(new Font("Calibri", Font.BOLD, 18));
        // Reordering is off, so view column indexes equal model indexes, which removeDemographic
        // and renameDemographic rely on when they use a column-model index against the model.
        this.table.getTableHeader().setReorderingAllowed(false);

        // Covers every column without its own renderer, which after refreshColumns leaves only the
        // sensor name column.
        this.table.setDefaultRenderer(Object.class, new IndentedCellRenderer());

        this.table.addMouseMotionListener(new CellCursorMouseListener(panel));

        // Every model event reaches tableChanged, including the ones this panel raises itself
        // through fireTableDataChanged, addRow and setValueAt.
        this.model.addTableModelListener(this);

        this.scrollPane = new JScrollPane(this.table);
        this.scrollPane.setBorder(BorderFactory.createMatteBorder(10, 0, 0, 0, Color.white));
        this.scrollPane.getViewport().setBackground(Color.white);

        final JPanel outerPanel;
        outerPanel = new JPanel(new BorderLayout());
        outerPanel.setBackground(null);

        outerPanel.add(this.scrollPane, BorderLayout.CENTER);
        super.add(outerPanel, BorderLayout.CENTER);
    }

    /**
     * Populates the table with respondent details and demographic names.
     *
     * @param newRespondents the respondent details
     * @param newDemographics the demographics
     */
    public void setData(final ArrayList newRespondents, final ArrayList newDemographics) {
        final RespondentPanel panel;

        // Both lists are kept by reference, so removeDemographic and replaceDemographic later
        // change the caller's demographics list.
        this.respondents = newRespondents;
        this.demographics = newDemographics;

        panel = this;

        // Clears every row, then cuts the model back to the two fixed columns, dropping any
        // demographic columns from an earlier call.
        this.model.setRowCount(0);
        this.model.setColumnCount(FixedColumn.values().length);

        // With three demographics this runs i = 2, 3, 4 and reads demographics entries 0, 1, 2,
        // adding each name as a column header.
        for (int i = FixedColumn.values().length; i < FixedColumn.values().length + panel.demographics.size(); i++) {
            final Demographic newDemographic;

            newDemographic = (Demographic) panel.demographics.get(i - FixedColumn.values().length);
            panel.model.addColumn(newDemographic.getName());
        }

        panel.model.fireTableDataChanged();

        // Widths and editors are set only after all columns exist, since each addColumn rebuilt
        // the table's columns.
        panel.resizeColumns();
        refreshColumns();

        for (final Iterator it = this.respondents.iterator(); it.hasNext();) {
            final RespondentDetails respondent;
            final String[] currentRow;
            respondent = (RespondentDetails) it.next();

            // Cells for demographics the respondent has no answer for stay null.
            currentRow = new String[panel.table.getColumnCount()];
            // Column 0 holds the title, which tableChanged later uses to find the respondent;
            // column 1 holds the ID, kept in notes.
            currentRow[0] = respondent.title;
            currentRow[1] = respondent.getNotes();

            for (int i = FixedColumn.values().length; i < panel.table.getColumnCount(); i++) {
                final String demographicName;
                demographicName = panel.table.getColumnName(i);
                // Answer keys are matched to the column by demographic name, not by object
                // identity; the first key with that name wins.
                for (final Iterator it2 = respondent.demographicAnswers.keySet().iterator(); it2.hasNext();) {
                    final Demographic demographic = (Demographic) it2.next();
                    if (!(demographic.getName().equals(demographicName))) {
                        continue;
                    }
                    final DemographicValue demographicValue;
                    demographicValue = (DemographicValue) respondent.demographicAnswers.get(demographic);

                    // A key present with a null value gives an empty cell, the same as no key at
                    // all.
                    if (demographicValue == null) {
                        currentRow[i] = null;
                    } else {
                        currentRow[i] = demographicValue.getValue();
                    }
                    break;
                }
            }

            // The insert event reaches tableChanged with column -1, so it returns without touching
            // any respondent.
            panel.model.addRow(currentRow);

            panel.model.fireTableDataChanged();
        }
    }

    /**
     * Installs sorted editor+renderer for combo-box columns.
     */
    private void refreshColumns() {
        final RespondentPanel panel;
        // Installs the ID column editor, then gives each demographic column a combo editor and
        // renderer from that demographic's values; the table must already have at least 2 plus
        // demographics.size() columns or getColumn throws.
        installRespondentIdEditors();
        panel = this;
        for (int i = FixedColumn.values().length; i < FixedColumn.values().length + demographics.size(); i++) {
            final Demographic demographic;
            demographic = (Demographic) panel.demographics.get(i - FixedColumn.values().length);
            installDemographicEditor(i, demographic.getValues());
        }
    }

    /**
     * Assigns the cell renderer and editor for the respondent ID column.
     */
    private void installRespondentIdEditors() {
        final RespondentPanel panel;

        panel = this;
        final TableColumnModel m = this.table.getColumnModel();
        // The ordinal of RESPONDENT_ID is 1, matching its declared index.
        final TableColumn c = m.getColumn(FixedColumn.RESPONDENT_ID.ordinal());
        c.setCellRenderer(new RespondentIdCellRenderer(panel));
        c.setCellEditor(new RespondentIdCellEditor(panel));
    }

    /**
     * Adds the specified demographic as a new column.
     *
     * @param demographic the demographic to show as a new column
     */
    public void addDemographic(final Demographic demographic) {
        final RespondentPanel panel;

        panel = this;
        // Existing rows get null in the new column; refreshColumns gives it a combo editor only if
        // the demographic is already in the demographics list, since that loop is driven by the
        // list.
        panel.model.addColumn(demographic.getName());
        refreshColumns();
        panel.model.fireTableDataChanged();

        panel.resizeColumns();
    }

    /**
     * Removes the specified demographic and its column, along with the values
     * shown in that column.
     *
     * @param demographicLabel the column name of the demographic to remove
     */
    public void removeDemographic(final String demographicLabel) {
        final RespondentPanel panel;

        panel = this;
        for (int i = 0; i < panel.demographics.size(); i++) {
            final Demographic demographic;

            demographic = (Demographic) panel.demographics.get(i);

            if (demographic.getName().equals(demographicLabel)) {
                panel.demographics.remove(i);
                break;
            }
        }

        TableColumnModel tableColumnModel;
        int removeColumn;
        tableColumnModel = this.table.getColumnModel();
        // getColumnIndex matches the header identifier and throws IllegalArgumentException when no
        // column has that name.
        removeColumn = tableColumnModel.getColumnIndex(demographicLabel);

        // Rebuilds the data without the removed column: with four columns and removeColumn 2, old
        // columns 0, 1, 3 land in new columns 0, 1, 2.
        final Object[][] newRows = new Object[panel.table.getRowCount()][panel.table.getColumnCount() - 1];
        final Object[] newColumnNames = new Object[panel.table.getColumnCount() - 1];

        int newColumn;
        newColumn = 0;
        for (int oldColumn = 0; oldColumn < panel.table.getColumnCount(); oldColumn++) {
            if (oldColumn == removeColumn) {
                continue;
            }
            newColumnNames[newColumn] = panel.table.getColumnModel().getColumn(oldColumn).getHeaderValue();
            newColumn++;
        }
        for (int row = 0; row < panel.table.getRowCount(); row++) {
            newColumn = 0;
            for (int oldColumn = 0; oldColumn < panel.table.getColumnCount(); oldColumn++) {
                if (oldColumn == removeColumn) {
                    continue;
                }
                // Table column indexes are used directly on the model, which holds because header
                // reordering is disabled.
                newRows[row][newColumn] = panel.model.getValueAt(row, oldColumn);
                newColumn++;
            }
        }

        // setDataVector replaces rows and headers and triggers a structure change, so widths and
        // editors are reapplied below; the column count then matches 2 plus demographics.size()
        // only if the list removal above found the name.
        panel.model.setDataVector(newRows, newColumnNames);
        this.model.fireTableDataChanged();
        resizeColumns();
        refreshColumns();
    }

    /**
     * Checks if this respondent model contains the specified demographic as a
     * column.
     */
    public boolean hasDemographic(final Demographic newDemographic) {
        boolean hasDemographic;

        // True if any entry shares the new demographic's name; the loop scans the whole list even
        // after a match.
        hasDemographic = false;

        for (final Iterator it = demographics.iterator(); it.hasNext();) {
            final Demographic demographic;

            demographic = (Demographic) it.next();

            if (demographic.getName().equals(newDemographic.getName())) {
                hasDemographic = true;
            }
        }

        return hasDemographic;
    }

    /**
     * Renames the column of the specified demographic and refreshes its values.
     */
    public void renameDemographic(final Demographic demographic, final Demographic newDemographic) {
        TableColumnModel tableColumnModel;
        int columnIndex;
        tableColumnModel = this.table.getColumnModel();
        // Looked up by the old name before anything is renamed; throws IllegalArgumentException if
        // no column carries it.
        columnIndex = tableColumnModel.getColumnIndex(demographic.getName());

        TableColumn column;
        column = tableColumnModel.getColumn(columnIndex);
        column.setHeaderValue(newDemographic.getName());
        table.getTableHeader().revalidate();
        table.getTableHeader().repaint();

        final String oldName;
        final String newName;
        oldName = demographic.getName();
        newName = newDemographic.getName();

        final String previousName;
        previousName = oldName;

        final RespondentPanel panel;
        panel = this;

        final String[] newColumns;
        newColumns = new String[this.model.getColumnCount()];

        // Every column whose name equals the old name gets the new name; other headers are copied
        // unchanged.
        for (int i = 0; i < panel.model.getColumnCount(); i++) {
            newColumns[i] = this.model.getColumnName(i);
            if (newColumns[i].equals(previousName)) {
                newColumns[i] = newName;
            }
        }

        // setColumnIdentifiers causes a structure change that rebuilds the table columns, which is
        // why editors and widths are reinstalled next.
        panel.model.setColumnIdentifiers(newColumns);

        panel.refreshColumns();
        panel.model.fireTableDataChanged();

        panel.resizeColumns();

        // refreshColumns takes values from the demographics list, which may still hold the old
        // demographic; this call puts the new demographic's values on the renamed column.
        installDemographicEditor(columnIndex, newDemographic.getValues());

        this.model.fireTableDataChanged();
    }

    /**
     * Replaces the specified demographic.
     */
    public void replaceDemographic(final Demographic oldDemographic, final Demographic newDemographic) {
        // Replaces every entry with the old name, not just the first; the table itself is left
        // unchanged.
        for (int i = 0; i < demographics.size(); i++) {
            final Demographic demographic = (Demographic) demographics.get(i);

            if (demographic.getName().equals(oldDemographic.getName())) {
                demographics.set(i, newDemographic);
            }
        }
    }

    /**
     * Replaces the specified values in respondent demographic records with null
     * values.
     */
    public void clearValues(final String demographicName, final ArrayList valuesArrayList) {
        final TableColumnModel tableColumnModel;
        final int column;
        tableColumnModel = this.table.getColumnModel();
        column = tableColumnModel.getColumnIndex(demographicName);

        for (int i = 0; i < this.model.getRowCount(); i++) {
            final String existingValue;
            existingValue = (String) this.model.getValueAt(i, column);

            for (final Iterator it = valuesArrayList.iterator(); it.hasNext();) {
                final String valueToRemove;
                valueToRemove = (String) it.next();

                // Null cells are skipped; a matching cell is cleared once and the inner loop
                // stops.
                if (existingValue != null && existingValue.equals(valueToRemove)) {
                    // This setValueAt fires a cell event, so tableChanged also writes the null
                    // back into that respondent's answers.
                    this.model.setValueAt(null, i, column);
                    break;
                }
            }
        }
        this.model.fireTableDataChanged();
    }

    /**
     * Stops the current cell editor, if there is one.
     */
    public void stopEditing() {
        if (this.table != null) {
            // JTable.editingStopped reads the editor's value into the model and removes the
            // editor; with no active editor it does nothing.
            this.table.editingStopped(new ChangeEvent(this.table));
        }
    }

    /**
     * Called whenever the value of the model is updated.
     */
    @Override
    public void tableChanged(final TableModelEvent e) {
        int row, column;
        // For a single-cell edit the first row is the edited row; data-changed and insert events
        // report column -1.
        row = e.getFirstRow();

        column = e.getColumn();

        // if respondent ID column...
        if (column == FixedColumn.RESPONDENT_ID.ordinal()) {
            // The row index also indexes respondents, since setData added rows in list order.
            final String newId = (String) this.model.getValueAt(row, column);
            final String previousId = ((RespondentDetails) this.respondents.get(row)).getNotes();

            // An unchanged ID, including the echo of the reset in the duplicate branch, only
            // triggers a refresh.
            if (newId.equals(previousId)) {
                this.model.fireTableDataChanged();
            } else {
                final String safeId;
                // Strips every character other than letters, digits, dot, underscore, space and
                // hyphen, so "ab#c 1" becomes "abc 1".
                safeId = removeInvalidCharacters(newId, "[^A-Za-z0-9._. .-]");
                if (newId.equals(safeId) == false) {
                    showWarning(INVALID_ID_MESSAGE);
                    // Writing the cleaned ID fires tableChanged again for the same cell, so the
                    // cleaned value then goes through the uniqueness check.
                    this.model.setValueAt(safeId, row, column);
                    this.model.fireTableDataChanged();
                } else if (isIdUnique(newId)) {
                    ((RespondentDetails) this.respondents.get(row)).setNotes(newId);
                    this.model.fireTableDataChanged();
                } else {
                    showWarning(DUPLICATE_ID_MESSAGE);
                    // Putting the old ID back fires tableChanged again, which now sees no change
                    // and only refreshes.
                    this.model.setValueAt(previousId, row, column);
                    this.model.fireTableDataChanged();
                }
            }
        } else {
            if (this.model.getRowCount() <= 0) {
                return;
            }
            // Column -1 (events covering all columns) and column 0, the read-only sensor name,
            // carry no answer to store.
            if (column <= 0) {
                return;
            }
            final String sensorName;
            sensorName = (String) this.model.getValueAt(row, FixedColumn.SENSOR_NAME.ordinal());
            final String respondentId = (String) this.model.getValueAt(row, FixedColumn.RESPONDENT_ID.ordinal());

            final String columnName = this.model.getColumnName(column);
            final String value = (String) this.model.getValueAt(row, column);

            // The respondent is found by sensor name, not by row index; the first title match is
            // used.
            for (final Iterator it = this.respondents.iterator(); it.hasNext();) {
                final RespondentDetails respondent;
                respondent = (RespondentDetails) it.next();

                if (respondent.title.equals(sensorName)) {
                    for (final Iterator it2 = this.demographics.iterator(); it2.hasNext();) {
                        final Demographic demographic;
                        demographic = (Demographic) it2.next();

                        if (!demographic.getName().equals(columnName)) {
                            continue;
                        }

                        // When the respondent has no answer for this demographic yet, its key is
                        // added with a null value before addDemographicAnswer stores the value by
                        // column name.
                        if (respondent.findDemographic(columnName) == null) {
                            respondent.demographicAnswers.put(demographic, null);
                        }
                    }
                    respondent.addDemographicAnswer(columnName, value);
                    break;
                }
            }
        }
    }

    /**
     * Checks if a new respondent ID is unique. An empty ID is not checked
     * against the other respondents.
     */
    private boolean isIdUnique(final String newId) {
        // An empty ID counts as unique. The edited respondent's own unchanged ID never arrives
        // here, because tableChanged handles that case first.
        boolean isUnique;

        isUnique = true;
        if (newId.isEmpty() == false) {
            for (final Iterator it = this.respondents.iterator(); it.hasNext();) {
                final RespondentDetails respondent;

                respondent = (RespondentDetails) it.next();
                if (newId.equals(respondent.getNotes())) {
                    isUnique = false;
                    break;
                }
            }
        }
        return isUnique;
    }

    private String removeInvalidCharacters(final String newId, final String regex) {
        String cleanId;
        cleanId = newId;

        final Pattern ptn = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        final Matcher mat = ptn.matcher(cleanId);
        // find only decides whether to rewrite; with no match the input string is returned as is.
        if (mat.find()) {
            cleanId = cleanId.replaceAll(regex, "");
        }

        return cleanId;
    }

    /**
     * showMessageDialog is modal, so the caller waits until the user closes the warning.
     */
    private static void showWarning(final String message) {
        // A null parent means the dialog is not tied to this panel.
        JOptionPane.showMessageDialog(null, message, "Warning", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Returns a list containing the names of all the columns in the table
     * model.
     */
    public List getColumnNames() {
        final List columnNames;
        columnNames = new ArrayList();

        for (int i = 0; i < this.table.getColumnCount(); i++) {
            columnNames.add(table.getColumnModel().getColumn(i).getHeaderValue().toString());
        }

        return columnNames;
    }

    /**
     * Secures all columns to a set width.
     */
    private void resizeColumns() {
        final RespondentPanel panel;

        panel = this;
        // With auto-resize off, the preferred widths hold and the scroll pane scrolls sideways
        // instead of squeezing columns.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < FixedColumn.values().length + panel.demographics.size(); i++) {
            table.getColumnModel().getColumn(i).setPreferredWidth(this.COLUMN_WIDTH);
        }
    }

    /**
     * Installs sorted editor+renderer for specified demographic.
     */
    private void installDemographicEditor(final int columnIndex, final HashMap demographicValues) {
        TableColumn col;
        col = table.getColumnModel().getColumn(columnIndex);

        final String[] items;
        final JComboBox combo;
        items = sortedValues(demographicValues);
        // The editor and the renderer each get their own combo-box built from the same sorted
        // array.
        combo = createComboBox(items);
        col.setCellEditor(new ComboBoxCellEditor(this, combo));
        col.setCellRenderer(new ComboBoxCellRenderer(this, items));
    }

    /**
     * Create combo-box for specified demographic.
     */
    private JComboBox createComboBox(final String[] items) {
        final RespondentPanel panel;

        panel = this;
        final JComboBox c;
        final DefaultComboBoxModel m;

        m = createComboBoxModel(items);
        c = new JComboBox(m);
        c.setBackground(Color.white);
        c.setBorder(panel.comboBorder);
        c.setFont(new Font("Calibri", Font.PLAIN, 16));

        // When the editor combo-box is placed in the table, this listener opens its popup, so a
        // single click shows the choices.
        c.addAncestorListener(new ComboBoxAncestorListener(panel, c));

        return c;
    }

    /**
     * Create combo-box model for specified demographic.
     */
    private static DefaultComboBoxModel createComboBoxModel(final String[] items) {
        return new DefaultComboBoxModel(items);
    }

    /**
     * Returns the values of the specified demographic sorted by name.
     *
     * @param demographicValues a hash table containing the values of a demographic
     * @return the values of a demographic
     */
    private static String[] sortedValues(final HashMap demographicValues) {
        final List temp;
        final String[] values;
        int i;

        temp = new ArrayList();
        // Map keys are ignored; every value must be a DemographicValue or the cast throws.
        for (final Iterator it = demographicValues.values().iterator(); it.hasNext();) {
            final DemographicValue value;
            value = (DemographicValue) it.next();
            temp.add(value);
        }

        // Sorted by each value's string via DemographicValueComparator, so the combo lists options
        // in that order instead of hash-map order.
        Collections.sort(temp, new DemographicValueComparator());
        values = new String[temp.size()];

        for (i = 0; i < temp.size(); i++) {
            final DemographicValue value;
            value = (DemographicValue) temp.get(i);

            values[i] = value.getValue();
        }

        return values;
    }
}
