/*
 * A modal dialog that edits one study's demographics and its respondents' answers in memory, in
 * two lists shared by the header buttons' listener, the respondent table and the store step. The
 * constructor builds the header, table and footer, then calls reload, which fetches the
 * demographics, sorts them and has the owner build the respondents from them. Each add, edit or
 * delete changes the demographics list, moves or drops the matching answers, sorts again and hands
 * both lists back to the table. Nothing reaches the study handler until applyChanges passes both
 * lists, with the owner's segments for the study, to saveStudyDetails.
 */
package com.c.a.respondentui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.database.analyticsmodule.Demographic;
import com.elvazo.database.analyticsmodule.DemographicValue;
import com.elvazo.database.analyticsmodule.RespondentDetails;
import com.elvazo.database.analyticsmodule.Study;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.ActionItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Defines the demographics of a study and the answers of its respondents. The demographics (a
 * name, a description and the values it can take, each with a description) are added, edited and
 * deleted with the buttons at the top; the table below lists one respondent per sensor of each
 * recording in the study, with its respondent id and one column per demographic. APPLY stores the
 * demographics and the respondents, then reads them again; CLOSE leaves without storing.
 */
public final class DemographicsDialog extends JDialog {

	/**
	 * DemographicListener tells the header buttons apart by comparing their action command to
	 * these strings, so the action items' labels must equal them; ADD and EDIT also serve as the
	 * value form's titles.
	 */
	private static final String ADD = "Add a Demographic";
	private static final String EDIT = "Edit a Demographic";
	private static final String DELETE = "Delete a Demographic";

	private final StudiesPanel owner;
	private final Study study;
	private final RespondentPanel respondentPanel = new RespondentPanel();
	/**
	 * Both lists are replaced by reload; the listener, moveAnswers and applyChanges all work on
	 * whichever list is current, holding Demographic and RespondentDetails objects.
	 */
	private ArrayList demographics = new ArrayList();
	private ArrayList respondents = new ArrayList();

	/**
	 * @param owner the studies view the dialog belongs to
	 * @param study the study whose demographics are defined
	 */
	public DemographicsDialog(StudiesPanel owner, Study study) {
		// Application modality means setVisible(true) does not return to the caller until the
		// dialog is disposed.
		super(SwingUtilities.getWindowAncestor(owner), "Define Demographics - " + study.getName(), Dialog.ModalityType.APPLICATION_MODAL);
		this.owner = owner;
		this.study = study;
		setIconImage(AppConstants.appIcon);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JPanel content = new JPanel(new BorderLayout(0, 10));
		content.setBackground(Color.white);
		content.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

		JPanel header = owner.createHeader("DEMOGRAPHICS OF " + study.getName().toUpperCase());
		header.add(Box.createHorizontalGlue());
		ActionListener demographicListener = new DemographicListener();
		// All buttons share one listener, each followed by a 10-pixel gap.
		for (Iterator it = new DemographicActions(this).iterator(); it.hasNext();) {
			ActionItem item = (ActionItem) it.next();
			JButton button = owner.createActionButton(item);
			button.addActionListener(demographicListener);
			header.add(button);
			header.add(Box.createRigidArea(new Dimension(10, 0)));
		}
		content.add(header, BorderLayout.NORTH);

		respondentPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray, 2));
		content.add(respondentPanel, BorderLayout.CENTER);

		JPanel footer = new JPanel();
		footer.setLayout(new BoxLayout(footer, BoxLayout.X_AXIS));
		footer.setBackground(Color.white);
		footer.setBorder(StudiesPanel.topPadding);
		JButton close = owner.createStyledButton("CLOSE");
		close.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		footer.add(close);
		footer.add(Box.createHorizontalGlue());
		JButton apply = owner.createStyledButton("APPLY");
		apply.addActionListener(new ReloadActionListener(this));
		footer.add(apply);
		content.add(footer, BorderLayout.SOUTH);

		setContentPane(content);
		setSize(900, 600);
		setLocationRelativeTo(null);
		// Called last, once the table exists, so the data is loaded before the dialog is first
		// shown.
		reload();
	}

	/** Reads the study's demographics and respondents again and shows them. */
	void reload() {
		demographics = owner.getSessionManager().getStudyHandler().getDemographics(study.getId().longValue());
		// The sort is done before the respondents are built, so buildRespondents and the table
		// receive the same sorted list.
		Collections.sort(demographics, new DemographicComparator());
		respondents = owner.buildRespondents(study, demographics);
		respondentPanel.setData(respondents, demographics);
	}

	/** Stores the demographics and the respondents' ids and answers, with the study's segments. */
	void applyChanges() {
		// Called before the lists are read, so the table is out of editing when they are stored.
		respondentPanel.stopEditing();
		// getSegments reads the study's segments from storage when the owner holds none for this
		// name yet.
		owner.getSessionManager().getStudyHandler().saveStudyDetails(study.getId().longValue(), demographics, respondents,
				owner.getSegments(study.getName()));
	}

	/** The demographic of the given name, or null. */
	private Demographic find(String name) {
		// Exact, case-sensitive name match; names are kept unique by the form's duplicate check,
		// so at most one can match.
		for (Iterator it = demographics.iterator(); it.hasNext();) {
			Demographic demographic = (Demographic) it.next();
			if (demographic.getName().equals(name)) {
				return demographic;
			}
		}
		return null;
	}

	private final class DemographicListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The table is taken out of editing before the lists it shows are changed.
			respondentPanel.stopEditing();
			String command = e.getActionCommand();
			if (command.equals(ADD)) {
				Demographic demographic = showDemographicDialog(null);
				if (demographic != null) {
					demographics.add(demographic);
				}
			} else {
				// Edit and delete both start by choosing a name; null means there were no
				// demographics or the choice was cancelled.
				String name = chooseDemographic(command.equals(EDIT) ? "Edit which demographic?" : "Delete which demographic?");
				if (name == null) {
					return;
				}
				// The name comes from the current list, so old is found.
				Demographic old = find(name);
				if (command.equals(EDIT)) {
					Demographic edited = showDemographicDialog(old);
					if (edited == null) {
						return;
					}
					// Replaced at the same index, since the edited form is a new object.
					demographics.set(demographics.indexOf(old), edited);
					// Answers are keyed by Demographic object, so they must be re-keyed to the new
					// object or they would stay under the replaced one.
					moveAnswers(old, edited);
				} else if (command.equals(DELETE)) {
					int answer = JOptionPane.showConfirmDialog(DemographicsDialog.this, "Are you sure you want to delete the demographic \""
							+ name + "\" and its answers?", "Delete Demographic?", JOptionPane.OK_CANCEL_OPTION);
					if (answer != JOptionPane.OK_OPTION) {
						return;
					}
					demographics.remove(old);
					moveAnswers(old, null);
				}
			}
			// Sorted again because an add appends at the end and an edit may rename.
			Collections.sort(demographics, new DemographicComparator());
			respondentPanel.setData(respondents, demographics);
		}
	}

	/**
	 * Moves the respondents' answers from a demographic to its edited form, keeping those whose
	 * value is still offered; with no new form the answers are dropped.
	 */
	private void moveAnswers(Demographic old, Demographic edited) {
		for (Iterator it = respondents.iterator(); it.hasNext();) {
			RespondentDetails respondent = (RespondentDetails) it.next();
			// Respondents with no answer for the demographic are skipped.
			Demographic answered = respondent.findDemographic(old.getName());
			if (answered == null) {
				continue;
			}
			// The answer is always removed from the old key; it is put back only under the edited
			// form. For example, with old values M and F and edited values M and X, an answer M
			// moves to the edited M value and an answer F is dropped.
			DemographicValue value = (DemographicValue) respondent.demographicAnswers.remove(answered);
			// The values map is keyed by value text, so the match is by text, and the new map's
			// own value object is stored.
			if (edited != null && value != null && edited.getValues().containsKey(value.getValue())) {
				respondent.demographicAnswers.put(edited, edited.getValues().get(value.getValue()));
			}
		}
	}

	private String chooseDemographic(String question) {
		// With no demographics there is nothing to offer, so no chooser is shown.
		if (demographics.isEmpty()) {
			JOptionPane.showMessageDialog(this, "The study has no demographics yet!", "No demographics", JOptionPane.INFORMATION_MESSAGE);
			return null;
		}
		List names = new ArrayList();
		for (Iterator it = demographics.iterator(); it.hasNext();) {
			names.add(((Demographic) it.next()).getName());
		}
		JComboBox combo = new JComboBox(names.toArray());
		int result = JOptionPane.showConfirmDialog(this, combo, question, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		return result == JOptionPane.OK_OPTION ? (String) combo.getSelectedItem() : null;
	}

	/**
	 * Asks for a demographic's name, description and values (one row per value, with its
	 * description).
	 *
	 * @param demographic the demographic to edit, or null for a new one
	 * @return the demographic as entered, or null when cancelled
	 */
	private Demographic showDemographicDialog(Demographic demographic) {
		JTextField nameField = new JTextField(demographic == null ? "" : demographic.getName());
		JTextField descriptionField = new JTextField(demographic == null ? "" : demographic.getDescription());
		JPanel fields = new JPanel(new GridLayout(4, 1, 0, 2));
		fields.add(new JLabel("Demographic Name"));
		fields.add(nameField);
		fields.add(new JLabel("Demographic Description"));
		fields.add(descriptionField);

		// pairs first carries the stored values, sorted by text, into the table rows; on each OK
		// it is cleared and refilled from the rows.
		List pairs = new ArrayList();
		if (demographic != null) {
			List values = new ArrayList(demographic.getValues().keySet());
			Collections.sort(values);
			for (Iterator it = values.iterator(); it.hasNext();) {
				DemographicValue value = (DemographicValue) demographic.getValues().get(it.next());
				pairs.add(new LabelPair(this, value.getValue(), value.getDescription()));
			}
		}
		// A DefaultTableModel's cells are editable, so values and descriptions are typed straight
		// into the table.
		final DefaultTableModel valueModel = new DefaultTableModel(new Object[] {"Value", "Description"}, 0);
		for (Iterator it = pairs.iterator(); it.hasNext();) {
			LabelPair pair = (LabelPair) it.next();
			valueModel.addRow(new Object[] {pair.name, pair.description});
		}
		final JTable valueTable = new JTable(valueModel);
		valueTable.setRowHeight(24);
		JScrollPane valueScroll = new JScrollPane(valueTable);
		valueScroll.setPreferredSize(new Dimension(400, 160));
		JButton addValue = new JButton("Add Value");
		addValue.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				valueModel.addRow(new Object[] {"", ""});
			}
		});
		JButton removeValue = new JButton("Remove Value");
		removeValue.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int row = valueTable.getSelectedRow();
				if (row >= 0) {
					// Editing is cancelled first so the open editor is not left on a row that is
					// being removed.
					if (valueTable.isEditing()) {
						valueTable.getCellEditor().cancelCellEditing();
					}
					valueModel.removeRow(row);
				}
			}
		});
		JPanel valueButtons = new JPanel();
		valueButtons.add(addValue);
		valueButtons.add(removeValue);
		JPanel form = new JPanel(new BorderLayout(0, 10));
		form.add(fields, BorderLayout.NORTH);
		form.add(valueScroll, BorderLayout.CENTER);
		form.add(valueButtons, BorderLayout.SOUTH);

		String title = demographic == null ? ADD : EDIT;
		// The same form, with the user's entries kept, is shown again after each error until it is
		// valid or cancelled.
		while (true) {
			int result = JOptionPane.showConfirmDialog(this, form, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
			if (result != JOptionPane.OK_OPTION) {
				return null;
			}
			if (valueTable.isEditing()) {
				// An open cell edit is committed so its text is read with the rest.
				valueTable.getCellEditor().stopCellEditing();
			}
			String name = nameField.getText().trim();
			pairs.clear();
			for (int row = 0; row < valueModel.getRowCount(); row++) {
				String value = String.valueOf(valueModel.getValueAt(row, 0)).trim();
				// Rows whose value is blank are skipped, such as rows added with Add Value and
				// left empty.
				if (!value.isEmpty()) {
					pairs.add(new LabelPair(this, value, String.valueOf(valueModel.getValueAt(row, 1)).trim()));
				}
			}
			// Checks run in order and the first failure sets the message shown.
			String error = null;
			Demographic other = find(name);
			if (name.isEmpty()) {
				error = "Demographic name cannot be empty!";
			} else if (AppUtils.matchesRegex(name, "[^A-Za-z0-9._. .-]")) {
				error = "Demographic name can only contain alphanumeric characters and a couple of special characters!";
			} else if (other != null && other != demographic) {
				error = "Demographic name already exists!";
			} else if (pairs.isEmpty()) {
				error = "A demographic needs at least one value!";
			}
			HashMap values = new HashMap();
			// The loop stops at the first repeated value text; for values A, B, A the error names
			// A.
			for (Iterator it = pairs.iterator(); it.hasNext() && error == null;) {
				LabelPair pair = (LabelPair) it.next();
				if (values.containsKey(pair.name)) {
					error = "The value \"" + pair.name + "\" is listed twice!";
				}
				values.put(pair.name, new DemographicValue(pair.name, pair.description));
			}
			if (error != null) {
				JOptionPane.showMessageDialog(this, error, "Error", JOptionPane.ERROR_MESSAGE);
				continue;
			}
			// A new object is returned even when editing; the caller replaces the old one and
			// moves its answers.
			return new Demographic(name, descriptionField.getText().trim(), values);
		}
	}
}
