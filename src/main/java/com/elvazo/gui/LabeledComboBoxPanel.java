/*
 * Small panel that pairs a text label with a gray combo box of string options. Two constructors
 * differ in argument order and layout. The title-first form stacks the label above the box with a
 * 5-pixel gap. The options-first form puts a fixed 155-pixel gray Calibri label to the left. Both
 * make the box unfocusable with a 155 by 30 preferred size, add a hand-cursor listener to its
 * children, and set null backgrounds so the parent's background shows.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabeledComboBoxPanel extends JPanel {

	public JComboBox comboBox;
	private JPanel panel;
	  private JLabel label;

	  // Loads the custom ECG/EMG icons; the results are not kept
	  static {
		    new ImageIcon(new ImageIcon(AppConstants.class.getResource("/ecg emg custom grey.png")).getImage().getScaledInstance((int)(10), (int)(12), Image.SCALE_SMOOTH));
		    new ImageIcon(new ImageIcon(AppConstants.class.getResource("/ecg emg custom orange.png")).getImage().getScaledInstance((int)(10), (int)(12), Image.SCALE_SMOOTH));
	  }

	  public LabeledComboBoxPanel(String title, String[] options){

		    comboBox = new JComboBox(options);
		    comboBox.setForeground(Color.GRAY);
		    comboBox.setBackground(Color.white);
		    // With focus turned off, clicking the box does not take keyboard focus.
		    comboBox.setFocusable(false);
		    comboBox.setPreferredSize(new Dimension(155,30));
		    AppUtils.addListenerToChildren(comboBox,AppUtils.createHandCursorListener());
		    label = new JLabel(title);
		    label.setBackground(null);


		    panel = new JPanel(new BorderLayout(0,5));
		    panel.setBackground(null);
		    panel.add(label,BorderLayout.NORTH);
		    panel.add(comboBox,BorderLayout.CENTER);
		    this.setBackground(null);
		    this.add(panel);

		  }

	  public LabeledComboBoxPanel(String[] options, String title){

		    panel = new JPanel(new BorderLayout());
		    // Two trailing spaces leave a gap before the box. Equal minimum, preferred and maximum
		    // widths of 155 fix the label column, so stacked instances line up.
		    label = new JLabel(title+"  ");
		    label.setFont(new Font("Calibri", Font.PLAIN, 13));
		    label.setForeground(Color.gray);
		    label.setBackground(null);

		    label.setMinimumSize(new Dimension(155,20));
		    label.setPreferredSize(new Dimension(155,20));
		    label.setMaximumSize(new Dimension(155,20));

		    comboBox = new JComboBox(options);
		    comboBox.setForeground(Color.GRAY);
		    comboBox.setBackground(null);
		    comboBox.setFocusable(false);
		    comboBox.setMinimumSize(new Dimension(155,30));
		    comboBox.setPreferredSize(new Dimension(155,30));
		    AppUtils.addListenerToChildren(comboBox,AppUtils.createHandCursorListener());

		    panel.setBackground(null);
		    panel.add(label,BorderLayout.WEST);
		    panel.add(comboBox,BorderLayout.CENTER);
		    this.setBackground(null);
		    this.add(panel);

		  }

	  /**
	   * index must be within the options range, or -1 to clear the selection; JComboBox throws
	   * IllegalArgumentException for anything else.
	   */
	  public final void selectIndex(int index){
		    comboBox.setSelectedIndex(index);
		  }
}
