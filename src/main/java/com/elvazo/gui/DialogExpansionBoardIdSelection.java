/*
 * Shows a modal dialog where the user picks an expansion board type and its revisions through an
 * ExpansionPanel, then confirms with OK or CANCEL. The one-argument constructor builds the same
 * dialog and preselects a board from an existing DaughterCardId. getSelectedBoardBytes turns the
 * current selection into the byte form produced by DaughterCardId. The public confirmed flag,
 * false at construction, can be read by the listener object that holds this dialog.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensysApi.GuiExample.ExpansionPanel;
import com.elvazo.driverUtilities.DaughterCardId;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class DialogExpansionBoardIdSelection extends JDialog {


    private JPanel boardPanel;
    private JPanel buttonPanel;
    private JPanel mainPanel;
    
    private Font titleFont;
    private Font labelFont;
    private Border boxBorder;
    private Border paddingBorder;
    
    private JLabel titleLabel;
    
    /**
     * Order sets the layout: CANCEL comes first, on the left, and OK after the glue, on the right;
     * the same strings become the component names.
     */
    static final String[] buttonLabels = {"CANCEL","OK"};
    
	/**
	 * Created with the instance before the constructor body runs, so the one-argument constructor
	 * can preselect on it right after this().
	 */
	private ExpansionPanel boardSelector = new ExpansionPanel();
	
    public boolean confirmed = false;
    
    public static void main(String[] args){
    	
    	
    	EventQueue.invokeLater(new ExpansionBoardDialogLauncher());
    	

    }
    
    /** Creates the expansion board ID selection dialog */
    public DialogExpansionBoardIdSelection() 
    {
    	confirmed = false;
    	
		//Setup top level
    	setTitle("Program Expansion Board ID");
        setIconImage(AppConstants.iconImage);
        setModalityType(ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setLocationRelativeTo(null);
        setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        setSize(450, 350);

    	//Setup sub components
        ((JComponent) getContentPane()).setBorder(BorderFactory.createMatteBorder(5, 5, 5, 5, Color.lightGray));

        titleFont = new Font("Calibri",Font.BOLD,22);
        labelFont = new Font("Calibri",Font.PLAIN,16);
        boxBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray, 2),BorderFactory.createMatteBorder(20, 20, 20, 20, Color.white));
        paddingBorder = BorderFactory.createEmptyBorder(20, 20, 20, 20);
    	
        //Initialise main panel
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBackground(Color.white);
        
        //Expansion selector
        titleLabel = new JLabel("Select the SR version to program", SwingConstants.CENTER);
        titleLabel.setForeground(Color.gray);
        titleLabel.setFont(titleFont);
        titleLabel.setBorder(BorderFactory.createMatteBorder(20, 0, 0, 10, Color.white));
        boardPanel = new JPanel();
        boardPanel.setLayout(new BoxLayout(boardPanel,BoxLayout.Y_AXIS));
        boardPanel.setBackground(Color.white);

        boardSelector.setBorder(BorderFactory.createMatteBorder(10, 20, 0, 20, Color.white));
        boardSelector.setBackground(Color.white);
        
        
        mainPanel.add(titleLabel,BorderLayout.NORTH);
        boardPanel.add(boardSelector);
        
        mainPanel.add(boardPanel);
        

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
            button.addActionListener(new ExpansionBoardConfirmListener(this));
            buttonPanel.add(button);
            // One glue box after the first button takes the free width, pushing the two buttons to
            // opposite edges.
            if (i == 0) {
            	buttonPanel.add(Box.createHorizontalGlue());
            }
        }
        
        //Add components to panel
        add(mainPanel);
        add(buttonPanel);
    }
    
    /**
     * Runs the full layout through this() first, then preselects only when cardId.isValid() is
     * true; otherwise the panel keeps its default selection. A null cardId throws
     * NullPointerException.
     */
    public DialogExpansionBoardIdSelection(DaughterCardId cardId) {
		this();
		if(cardId.isValid()){
			boardSelector.selectExpansion(cardId.boardId, cardId.revision, cardId.minorRevision);
		}
	}
    
    /**
     * Starts from DaughterCardId.getClearBytes() and replaces it only when the selected item is
     * not CLEAR and contains both (SR and a closing parenthesis. The id is the text after (SR up
     * to the first closing parenthesis: for Board (SR12) that is 12. The two revisions are parsed
     * from revisionField and minorField; non-numeric text there or in the id throws
     * NumberFormatException to the caller.
     */
    public final byte[] getSelectedBoardBytes(){
    	byte[] bytes = DaughterCardId.getClearBytes();
		String selectedCard =  boardSelector.expansionCombo.getSelectedItem().toString();
		if(!selectedCard.equals("CLEAR")&&selectedCard.contains("(SR")&&selectedCard.contains(")")){
			int Id = Integer.parseInt(selectedCard.substring(selectedCard.indexOf("(SR")+3,selectedCard.indexOf(")")));
			int hwRev = Integer.parseInt(boardSelector.revisionField.getText());
			int fwRev = Integer.parseInt(boardSelector.minorField.getText());
			bytes = DaughterCardId.toBytes(Id, hwRev, fwRev);
		}
		return bytes;
	}
    
    
    
}
