/*
 * Shows a modal dialog that names a trial group and lets the user pick one of its existing
 * sessions or a new session from a combo box, with OK and CANCEL buttons. The constructor builds
 * two parallel lists, combo labels and sessionIds, so a combo index maps directly to a session id.
 * The combo and both buttons get listener objects holding this dialog, and selectedIndex, which
 * starts at -1, is exposed through getSelectedIndex.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.TrialGroup;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class DialogExistingSessionPicker extends JDialog{
	
	private JPanel mainPanel;
	private JPanel buttonPanel;
	private JLabel promptLabel;
	private JLabel sessionLabel;
	/**
	 * Package-visible so code given the dialog can read the current selection; its items are the
	 * entries of comboItems in order.
	 */
	JComboBox sessionCombo;
	
	private Font titleFont;
	private Font labelFont;
	private Border boxBorder;
	private Border paddingBorder;
	private Border comboBorder;
	
	String okText = "OK";
	String cancelText = "CANCEL";
	/**
	 * Built from okText and cancelText when the instance is initialised, so the array holds OK and
	 * CANCEL; reassigning those strings afterwards does not change the buttons.
	 */
	private String[] buttonLabels = {okText,cancelText};
	/**
	 * Parallel to comboItems: entry i is the session id for combo index i, with -2 for the
	 * trailing New Session entry.
	 */
	List sessionIds = null;
	private List comboItems = new ArrayList();
	
	/**
	 * Left at -1 by the constructor; no code in this class assigns it afterwards.
	 */
	int selectedIndex = -1;
	
	public static void main(String[] args){
    	
    	
    	EventQueue.invokeLater(new SessionPickerTask());
    	

    }
	
	public final int getSelectedIndex(){
		return selectedIndex;
	}
	
	/**
	 * ids must be non-null and hold only Integers, since the unchecked cast makes any other
	 * element fail with ClassCastException in the loop. For ids [3, 7] the combo shows Session: 3,
	 * Session: 7, New Session and sessionIds becomes [3, 7, -2].
	 */
	public DialogExistingSessionPicker(TrialGroup tg,List ids)
	{
    	this.sessionIds = new ArrayList();
	    for (Integer i:(List<Integer>)ids){
	    	comboItems.add("Session: "+i);
	    	sessionIds.add(i);
	    }
	    // Added after the loop so New Session is always the last item, and the only one when ids
	    // is empty.
	    comboItems.add("New Session");
	    sessionIds.add(-2);
		
		//Setup top level
    	setTitle("Add to Existing Session");
        setIconImage(AppConstants.iconImage);
        setModalityType(ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        setSize(425, 250);
        setBackground(Color.white);
        setLocationRelativeTo(null);
        
    	//Setup sub components
        ((JComponent) getContentPane()).setBorder(BorderFactory.createMatteBorder(5, 5, 5, 5, Color.lightGray));
        this.getContentPane().setBackground(Color.white);
        titleFont = new Font("Calibri",Font.BOLD,20);
        labelFont = new Font("Calibri",Font.PLAIN,18);
        boxBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray, 2),BorderFactory.createMatteBorder(20, 20, 20, 20, Color.white));
        paddingBorder = BorderFactory.createEmptyBorder(20, 20, 20, 20);
        comboBorder = BorderFactory.createEmptyBorder(10, 20, 0, 20);
        
        
        //Initialise main panel
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBackground(Color.white);
        
        
        //Add labels
        promptLabel = new JLabel("Select an existing session for the trial below:", SwingConstants.CENTER);
        promptLabel.setForeground(Color.gray);
        promptLabel.setFont(titleFont); 
        promptLabel.setBorder(BorderFactory.createMatteBorder(20, 0, 0, 0, Color.white));
        mainPanel.add(promptLabel,BorderLayout.NORTH);
        
        sessionLabel = new JLabel("", SwingConstants.CENTER);
        sessionLabel.setForeground(Color.gray);
        sessionLabel.setFont(labelFont); 
        sessionLabel.setBorder(BorderFactory.createMatteBorder(20, 0, 0, 0, Color.white));
        // No constraint is given, so BorderLayout puts the label in CENTER, between the prompt and
        // the combo.
        mainPanel.add(sessionLabel);
        
        //Add session picker
        sessionCombo = new JComboBox(comboItems.toArray(new String[comboItems.size()]));
        sessionCombo.setBorder(comboBorder);
        sessionCombo.setBackground(Color.white);
        sessionCombo.addMouseListener(AppUtils.createHandCursorListener());
        sessionCombo.addActionListener(new SessionPickerActionListener(this));
        
        
        mainPanel.add(sessionCombo,BorderLayout.SOUTH);

        //add button panel 
        buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));
      buttonPanel.setBorder(paddingBorder);
      buttonPanel.setBackground(Color.white);
      
      Dimension dimension = new Dimension();
      dimension.width = 80;
      dimension.height = 30;

        for (int i = 0; i < buttonLabels.length; i++) 
        {
            JButton button = new JButton(buttonLabels[i]);
            button.setName(buttonLabels[i]);
            button.setFocusPainted(false);
            button.setBackground(Color.white);
            button.setHorizontalAlignment(JButton.CENTER);
            button.setMaximumSize(dimension);
            button.setPreferredSize(dimension);
            button.addMouseListener(AppUtils.createHandCursorListener());
            button.addActionListener(new SessionPickerButtonListener(this));
            buttonPanel.add(button);
            // Three glue boxes after the first button take up the free width, pushing OK to the
            // left edge and CANCEL to the right.
            if (i == 0) {
            	buttonPanel.add(Box.createHorizontalGlue());
            	buttonPanel.add(Box.createHorizontalGlue());
            	buttonPanel.add(Box.createHorizontalGlue());
            }
        }
        
        //Add components to panel
        sessionLabel.setText("\t"+tg.name);
        add(mainPanel);
        add(buttonPanel);
	}
	
	

}
