package com.elvazo.gui;

import com.elvazo.guiComponents.RoundedTabBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

// -------------------------------Test Frame Example-------------------------------//
public class TestFrameExample {

		/**
		 * Demo frame with a button that toggles a small undecorated dialog.
		 */
		public TestFrameExample() {
		}
		
		
		public static void main(String[] args) {
			JDialog d= new JDialog();
			JButton b= new JButton();
			
			//Testing Arraylist of Strings
			List<String> test2= new ArrayList<String>();
			test2.add("AllShimmers9113 (Shimmer_9113)");
			
			// Substring check: this prints because the stored entry contains the searched name.
			if (test2.get(0).contains("AllShimmers9113")){
				System.out.println("YUP!!!");
			}
			
			
			
			
			
			//test different portions of the JFrame
			//Here is the main JFrame
			JFrame frame = new JFrame("Help me toggle JDialog!");
			
			//In the JFrame the content panel will hold a few other components.
			JPanel contentPanel = new JPanel();
			/// BorderLayout is currently the layout manager we are using on the
			// contentPanel
			contentPanel.setLayout(new BorderLayout());
			
			//This panel will locate the row of buttons required for this mock-up. 
			//This panel has a Gridlayout to help organize the buttons.
			JPanel buttonPanel = new JPanel();
			// Rows are fixed at 1, so GridLayout ignores the 3 and makes one column per component.
			// Three buttons plus two glue components give 5 cells.
			buttonPanel.setLayout(new GridLayout(1, 3));
			buttonPanel.setMaximumSize(new Dimension(200,50));
			
			JLabel label = new JLabel("Dialog visibility should toggle when JButton is pressed!");
			b.setText("Toggle Dialog");
			// Clicking this button does not take keyboard focus.
			b.setFocusable(false);
			b.addActionListener(new DialogToggleListener(d, b));
			
			
			//Now to define the properties of the dialog box created under JButton. 
			
			d.setSize(new Dimension(110,80));
			// The dialog stays hidden until the button toggles it.
			d.setVisible(false);
			d.setBackground(null);
			d.setModal(false);
			d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			d.setLocationRelativeTo(null);
			
			d.setAlwaysOnTop(false);
			// Must be set while the dialog is not yet displayable, otherwise Swing throws
			// IllegalComponentStateException.
			d.setUndecorated(true);
			d.addWindowFocusListener(new DialogFocusHideListener(d));
			((JComponent) d.getContentPane()).setBorder(new RoundedTabBorder(Color.GRAY, 1, 1, 12));
			
			//Making the dialog non-opaque helps ensure that no corner
			//will occur. 
			((JComponent) d.getContentPane()).setOpaque(false);

			//test buttons created from here on will not be functioning.
			
			  JButton jb = new JButton("button 1");
			  // GridLayout still gives the hidden button a cell, so the first slot stays blank.
			  jb.setVisible(false);
			  buttonPanel.add(jb);
			  buttonPanel.add(Box.createHorizontalGlue());
			  
			  JButton jb2 = new JButton("button 2");
			  buttonPanel.add(jb2);
			  buttonPanel.add(Box.createHorizontalGlue());
			  
			  JButton jb3 = new JButton("button 3");
			  buttonPanel.add(jb3);
			
			
			//Added the JLabel and JPanel to the contentPanel
			contentPanel.add(new JLabel(""), BorderLayout.CENTER);
			contentPanel.add(buttonPanel, BorderLayout.SOUTH);
			frame.add(contentPanel);
			
			//Setting the JFrame.
			frame.setSize(350, 300);
			frame.setLocationRelativeTo(null);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setVisible(true);
		}

	}
