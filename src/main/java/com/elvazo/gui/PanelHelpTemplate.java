/*
 * Lays out a white help page with three parts: a title header with a grey rule under it, a
 * description text with an icon below it, and on the right a column of lettered steps, each a
 * title above its detail text. The constructor does all the work from the values passed in, taking
 * step letters from the static uppercase alphabet. It can also add a manual links panel at the
 * bottom. Nothing changes after construction; the stored fields are only read while building.
 */
package com.elvazo.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.GuiUtils;

@SuppressWarnings("serial")
public class PanelHelpTemplate extends JPanel {

	/**
	 * Uppercase A to Z, filled once in the static block; index i gives the letter for step i.
	 */
	private static char [] alphabet;
	private JLabel titleLabel, iconLabel;
	private JPanel headerPanel, contentPanel, stepsPanel;
    private Font titleFont, bodyFont, stepFont, detailFont;
    private Color textColor; 
    private String title = "";
    private String description = "";
    private String[] stepTitles; //step titles
    private String[] stepDescriptions;  //step details under titles
    private Icon icon;
    private boolean withFooter;
    
    static {
    	String[] habitLabels = {"MY HABITS","INSIGHTS","DATA"};
    	alphabet = "abcdefghijklmnopqrstuvwxyz".toUpperCase().toCharArray();
    }
    
	/**
	 * stepTitles and stepDescriptions are paired by index, so each title needs a description at
	 * the same position, and a null stepTitles array fails at the loop. More than 26 titles, or
	 * more than 23 in the offset case, run past the alphabet and throw.
	 */
	public PanelHelpTemplate(String title, String description, Icon icon, String[] stepTitles, String[] stepDescriptions, boolean withFooter) {
		this.title = title;
		this.description = description;
		this.icon = icon;
		this.stepTitles = stepTitles;
		this.stepDescriptions = stepDescriptions; 
		this.withFooter = withFooter;
		
	    setLayout(new BorderLayout());
	    setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
	    setBackground(Color.white);
	    setSize(810, 448); //w,h

	    titleFont = new Font("Calibri", Font.BOLD, 24);
	    bodyFont = new Font("Calibri", Font.PLAIN, 16);
	    stepFont = new Font("Calibri", Font.BOLD, 14);
	    detailFont = new Font("Calibri", Font.PLAIN, 13);
	    textColor = Color.gray;
      
	    headerPanel = new JPanel();
	    // A null background makes the component take its parent's color, so the nested panels show
	    // the white set above.
	    headerPanel.setBackground(null);
	    headerPanel.setLayout(new BorderLayout());

	    // Draws a 2-pixel light grey line under the header, with the inner empty border keeping 4
	    // pixels between the title and that line.
	    Border shadow = BorderFactory.createMatteBorder(0, 0, 2, 0, Color.lightGray);
	    headerPanel.setBorder(BorderFactory.createCompoundBorder(shadow, BorderFactory.createEmptyBorder(0, 0, 4, 0)));
	    
	    titleLabel = new JLabel(title);
	    titleLabel.setFont(titleFont);
	    titleLabel.setForeground(textColor);
	    headerPanel.add(titleLabel);
	 
	    JPanel descriptionPanel = new JPanel(new BorderLayout());
	    descriptionPanel.setBackground(null);
	    descriptionPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 20));

	    JTextPane descriptionLabel = new JTextPane();
	    descriptionLabel.setText(description);
	    descriptionLabel.setFont(bodyFont);
	    descriptionLabel.setForeground(textColor);
	    descriptionLabel.setEditable(false);
	    descriptionLabel.setBackground(null);
	    descriptionLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
	    
	    iconLabel = new JLabel("", SwingConstants.CENTER);
	    iconLabel.setIcon(icon);
	    iconLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	    iconLabel.setBackground(null);
	    iconLabel.setOpaque(true);
	       
	    descriptionPanel.add(descriptionLabel, BorderLayout.NORTH);
	    descriptionPanel.add(iconLabel);

	    stepsPanel = new JPanel();
	    stepsPanel.setBackground(null);
	    stepsPanel.setLayout(new BoxLayout(stepsPanel, BoxLayout.Y_AXIS)); 
	    // The fixed preferred width keeps the steps column 325 pixels wide in the EAST slot, and
	    // the description panel in CENTER takes the remaining width.
	    stepsPanel.setPreferredSize(new Dimension(325, 100)); //w,h

	    //ITERATING THROUGH STEPS
	    for (int i = 0; i < stepTitles.length; i++) {
	    	JPanel stepPanel = new JPanel(new BorderLayout());
	    	stepPanel.setBackground(null);
	    	// Caps each step so BoxLayout does not stretch it to fill the column height.
	    	stepPanel.setMaximumSize(new Dimension(300, 120));
	        
	    	JPanel stepTitlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    	stepTitlePanel.setBackground(null);
	    
	    	JLabel stepLabel = new JLabel();
	    	
	    	//LETTER INDEXING THE BULLET POINTS + ALLOWS ADDITIONAL BULLETS IF NEEDED
	    	if (title.equals("Processing Data (Part 2)")){	    		
	     		stepLabel.setText(alphabet[i + 3] +". ");
	    	} else {
	    		stepLabel.setText(alphabet[i] +". ");
	    	}
	    	
	    	stepLabel.setFont(stepFont);
	    	stepLabel.setForeground(AppConstants.ACCENT_COLOR);
	    	
	    	JLabel stepTitleLabel = new JLabel(stepTitles[i]);
	    	stepTitleLabel.setFont(stepFont);
	    	stepTitleLabel.setForeground(textColor);
	      
	    	stepTitlePanel.add(stepLabel);
	    	stepTitlePanel.add(stepTitleLabel);
	      
	    	JTextPane stepDescriptionPanel = new JTextPane();
	    	stepDescriptionPanel.setText(stepDescriptions[i]);
	    	stepDescriptionPanel.setFont(detailFont);
	    	stepDescriptionPanel.setForeground(textColor);
	    	stepDescriptionPanel.setEditable(false);
	    	stepDescriptionPanel.setBackground(null);
	    	stepDescriptionPanel.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 0));
	      
	    	stepPanel.add(stepTitlePanel, BorderLayout.NORTH);
	    	stepPanel.add(stepDescriptionPanel);

	    	//Do not add step if its title is empty
	    	if (!stepTitles[i].isEmpty()){
	          stepsPanel.add(stepPanel);	          
	    	}	      	      
	    }
	   
	    contentPanel = new JPanel(new BorderLayout(0, 5));
	    contentPanel.setBackground(null);
	    contentPanel.setBorder(BorderFactory.createEmptyBorder(20, 10, 10, 10));
	    contentPanel.add(descriptionPanel, BorderLayout.CENTER);
	    contentPanel.add(stepsPanel, BorderLayout.EAST);
	    
	    //optional footer with the manual links
	    if(withFooter) {
	    	contentPanel.add(GuiUtils.createManualLinksPanel(), BorderLayout.SOUTH);
		}
	    
	    add(headerPanel, BorderLayout.NORTH);
	    add(contentPanel);
	  }

	  /**
	   * invokeLater runs HelpTemplateLauncher later on the event dispatch thread, not on the main
	   * thread.
	   */
	  public static void main(String[] args) {
		  SwingUtilities.invokeLater(new HelpTemplateLauncher());
	  }
}
