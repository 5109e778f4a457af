/*
 * Builds an input panel for two free-text descriptions, one for the trial and one for the session,
 * with Cancel and Save buttons below. A two-pass loop creates each section: a header row with a
 * reset button and an edit toggle, above a read-only text pane inside a scroll pane. Each
 * section's toggle and pane go into maps keyed by the loop index as a string, and the same string
 * is set as the component name on the reset button, the toggle and the pane. The button and toggle
 * listeners are all handed this panel. With the maps, a listener can pair a clicked control's name
 * with the matching toggle or pane.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.treeTable.liveData.LiveDataNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class DialogAddTrialDescription extends JPanel  {
		
	private final String title = "Add Description";
	
	// Setting Buttons Icon for Reset and Edit
	ImageIcon resetIcon = new ImageIcon(new ImageIcon(getClass().getResource("/reset grey.png")).getImage()
			.getScaledInstance(17, 17, Image.SCALE_SMOOTH));
	/**
	 * Each icon is loaded from the classpath root (leading slash) and scaled to 17x17 so it fits
	 * inside the 20x20 header buttons.
	 */
	ImageIcon singleResetIcon = new ImageIcon(new ImageIcon(getClass().getResource("/single reset orange.png")).getImage()
			.getScaledInstance(17, 17, Image.SCALE_SMOOTH));

	ImageIcon editIcon = new ImageIcon(new ImageIcon(getClass().getResource("/edit grey.png")).getImage()
			.getScaledInstance(17, 17, Image.SCALE_SMOOTH));
	ImageIcon editActiveIcon = new ImageIcon(new ImageIcon(getClass().getResource("/edit orange.png")).getImage()
			.getScaledInstance(17, 17, Image.SCALE_SMOOTH));
	
	/**
	 * Raw map from index string "0" or "1" to that section's JToggleButton; descriptionPanes maps
	 * the same keys to the section's JTextPane.
	 */
	ConcurrentHashMap editToggleButtons = new ConcurrentHashMap();
	ConcurrentHashMap descriptionPanes = new ConcurrentHashMap();
	
	/**
	 * Read by the constructor loop as each pane's starting text; field initializers run before the
	 * constructor body, so these are already set when the loop reads them, and later assignments
	 * do not change text already placed in the panes.
	 */
	public String trialDescriptionText = "Insert Trial Description..";
	public String sessionDescriptionText = "Insert Session Description..";
	
	/**
	 * Assembles the layout top to bottom: the header labels go NORTH, the two description sections
	 * go in the centre, and the Cancel/Save row goes SOUTH of panelAll.
	 */
	public DialogAddTrialDescription(LiveDataNode node) {
		setLayout(new BorderLayout());
  		setSize(new Dimension (563,493));
  		
  		JPanel panelAll = new JPanel(new BorderLayout());
  		// A null background makes the panel inherit its parent's background colour instead of
  		// keeping its own.
  		panelAll.setBackground(null);
  		
		//Header panel with the title labels
		JPanel addButtonPanel = new JPanel();
		addButtonPanel.setLayout(new BoxLayout(addButtonPanel,BoxLayout.X_AXIS));
		addButtonPanel.setBackground(null);
		addButtonPanel.setBorder(new EmptyBorder(20,15,0,20));
		
		JLabel addDataDescriptionLabel = new JLabel("DATA DESCRIPTIONS");
		addDataDescriptionLabel.setFont(new Font("Calibri", Font.BOLD, 16));
		addDataDescriptionLabel.setForeground(Color.gray);
		
		JLabel addDescriptionLabel = new JLabel("(Insert Descriptions for Trial and Sessions)".toUpperCase());
		addDescriptionLabel.setFont(new Font("Calibri", Font.BOLD, 13));
		addDescriptionLabel.setForeground(Color.GRAY);
		
		addButtonPanel.add(addDataDescriptionLabel);
		addButtonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		addButtonPanel.add(addDescriptionLabel);
		
		JPanel descriptionContainer = new JPanel();
		descriptionContainer.setLayout(new BoxLayout(descriptionContainer,BoxLayout.Y_AXIS));
		
		// Two passes: i == 0 builds the trial section and i == 1 the session section, and i is
		// reused as the component name and map key.
		for(int i = 0 ; i < 2 ; i++){
			// .. Bordered description panel
			JPanel descriptionPanel = new JPanel(new BorderLayout());
			descriptionPanel.setBackground(null);
			// Outer 15px empty margin around an inner 1px light-grey line, so each section is
			// boxed and spaced from its neighbour.
			descriptionPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15),
					BorderFactory.createLineBorder(Color.lightGray, 1)));
			
			// Title Container Panel
			JPanel titleContainerPanel = new JPanel();
			titleContainerPanel.setLayout(new BoxLayout(titleContainerPanel,BoxLayout.X_AXIS));
	 		// A copy of the shared size is passed, so later changes to this panel's preferred size
	 		// cannot alter AppConstants.titlePanelSize.
	 		titleContainerPanel.setPreferredSize(new Dimension(AppConstants.titlePanelSize));
	 		titleContainerPanel.setBackground(AppConstants.panelBackgroundColor);
	 		
	 		// .. Description Header Label
	 		JLabel descriptionHeaderLabel = new JLabel();
	 		// The matte border is painted in the title panel's own background colour, so it acts
	 		// as 12px/10px padding that blends in.
	 		descriptionHeaderLabel.setBorder(new MatteBorder(12, 10, 12, 10, AppConstants.panelBackgroundColor));
	 		descriptionHeaderLabel.setForeground(Color.gray);
	 		descriptionHeaderLabel.setFont(new Font("Calibri", Font.BOLD, 14));
			
	 		JButton resetButton = new JButton();
	 		// The name "0" or "1" tells a listener which section this reset button belongs to.
	 		resetButton.setName(String.valueOf(i));
	 		resetButton.setPreferredSize(new Dimension(20,20));
	 		resetButton.setIcon(resetIcon);
	 		resetButton.setOpaque(false);
	 		resetButton.setBorderPainted(false);
 			resetButton.setContentAreaFilled(false);
 			resetButton.setFocusable(false);
 			resetButton.setToolTipText("Reset this text description");
 			resetButton.addMouseListener(new HoverIconButtonListener(this));

	 		
	 		JToggleButton editButton = new JToggleButton();
	 		// Same index name as the reset button and the pane, matching the map key stored after
	 		// the loop body.
	 		editButton.setName(String.valueOf(i));
	 		editButton.setPreferredSize(new Dimension(20,20));
	 		editButton.setIcon(editIcon);
	 		editButton.setOpaque(false);
	 		editButton.setBorderPainted(false);
	 		editButton.setContentAreaFilled(false);
	 		editButton.setFocusable(false);
	 		editButton.setToolTipText("Edit this text description");
	 		editButton.addMouseListener(new HoverIconToggleListener(this));
	 		// Receives this panel, so the action handler can reach the editToggleButtons and
	 		// descriptionPanes maps.
	 		editButton.addActionListener(new TrialToggleListener(this));
	 		
			titleContainerPanel.add(descriptionHeaderLabel);
			// Glue takes the slack, pushing reset and edit to the right edge; the 10px rigid areas
			// space them from each other and from the border.
			titleContainerPanel.add(Box.createHorizontalGlue());
			titleContainerPanel.add(resetButton);
			titleContainerPanel.add(Box.createRigidArea(new Dimension(10,0)));
			titleContainerPanel.add(editButton);
			titleContainerPanel.add(Box.createRigidArea(new Dimension(10,0)));
			
			// .. Description Panel
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.setBorder(new EmptyBorder(0,0,0,0));
			scrollPane.getViewport().setBackground(Color.white);
			scrollPane.setPreferredSize(new Dimension(100,100));
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			// Only vertical scrolling is offered; the horizontal bar is never shown.
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);	
		
			JTextPane descriptionPane = new JTextPane();
			descriptionPane.setName(String.valueOf(i));
			descriptionPane.setForeground(Color.gray);
			descriptionPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10),
					BorderFactory.createLineBorder(Color.lightGray, 0)));
			// The pane starts read-only.
			descriptionPane.setEditable(false);
		
			if(i==0){
				descriptionPane.setText(trialDescriptionText);
			}else{
				descriptionPane.setText(sessionDescriptionText);
			}
			scrollPane.getViewport().add(descriptionPane);
			
			descriptionPanel.add(titleContainerPanel,BorderLayout.NORTH);
			descriptionPanel.add(scrollPane);
			
			descriptionContainer.add(descriptionPanel);
			
			// Keys equal the names set on the button, toggle and pane above, so a component's
			// getName() finds its counterparts here.
			editToggleButtons.put(String.valueOf(i), editButton);
			descriptionPanes.put(String.valueOf(i), descriptionPane);
		}
		
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BoxLayout(bottomPanel,BoxLayout.X_AXIS));
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 15, 15));
		
		//Button for Cancel
		  JButton cancelButton = new JButton("CANCEL");
		  cancelButton.setHorizontalAlignment(SwingConstants.CENTER);
		  cancelButton.setFocusPainted(false);
		  cancelButton.setBackground(Color.white);
		  cancelButton.setPreferredSize(new Dimension(80,35));
		  cancelButton.addActionListener(new ExitButtonListener(this));
	    
	      //Button for Save
	      JButton saveButton = new JButton("SAVE");
	      saveButton.setHorizontalAlignment(SwingConstants.CENTER);
	      saveButton.setFocusPainted(false);
	      saveButton.setBackground(Color.white);
	      saveButton.setPreferredSize(new Dimension(80,35));
	      saveButton.addActionListener(new SaveTrialTextListener(this));
		      
		  bottomPanel.add(cancelButton);
		  // Glue between the two buttons pins Cancel to the left edge and Save to the right.
		  bottomPanel.add(Box.createHorizontalGlue());
		  bottomPanel.add(saveButton);
		  				
		panelAll.add(addButtonPanel,BorderLayout.NORTH);
		panelAll.add(descriptionContainer);
		panelAll.add(bottomPanel,BorderLayout.SOUTH);
		
		// Added without a constraint, panelAll lands in the BorderLayout CENTER and fills this
		// panel.
		add(panelAll);

	}

	//Main
	public static void main(String[] args) {
		// Hands start-up to the Swing event dispatch thread through TrialDescriptionLauncher.
		SwingUtilities.invokeLater(new TrialDescriptionLauncher());
	}
}
