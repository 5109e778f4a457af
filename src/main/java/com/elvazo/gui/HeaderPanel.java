/*
 * Header renderer that stacks a label and a button, both showing the constructor text, with a
 * 3-pixel gap between them. It returns itself for every column, so the header value passed in is
 * never shown.
 */
package com.elvazo.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class HeaderPanel extends JPanel implements TableCellRenderer{
	private JLabel label;
	private JButton button;
	HeaderPanel(String str) {
		setLayout(new BorderLayout());
		// This BoxLayout replaces the BorderLayout set just above, so the BorderLayout constraints
		// in the add calls do not affect placement.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		label = new JLabel(str);
		button = new JButton(str);
		
		add(label, BorderLayout.WEST);
		add(Box.createRigidArea(new Dimension(0,3)));
		
		add(button, BorderLayout.CENTER);
	}
	

	public final JLabel getLabel() {
		return label;
	}
	public final JButton getButton() {
		return button;
	}

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {
		return this;
	}
}
