/*
 * Builds a modal dialog describing one algorithm. A title strip sits at the top, and a card panel
 * fills the centre. Its first card shows background text, the algorithm's outputs, an icon and a
 * row of numbered "Get Started" steps. The constructors first store the caller's text, icon and
 * steps in fields, then call configureDialog, and only then build the content. The create methods
 * read those fields at call time, so the assignments must come first, or the defaults would be
 * shown. The output names come from AlgorithmDetails.outputMap, not from a constructor argument.
 */
package com.elvazo.gui;

import com.elvazo.algorithms.details.AlgorithmDetails;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class DialogAlgorithmInfoTemplate extends JDialog {
	
	/**
	 * Card names for the CardLayout: index 0 holds the algorithm card, index 1 an empty panel.
	 */
	private static String[] sectionNames = new String[]{
		"GENERAL", "SAMPLE"
	};
	
	private LinkedHashMap outputs = new LinkedHashMap();
	/**
	 * Each element is cast to StepInfo when the Get Started row is built, so any other type here
	 * throws ClassCastException there.
	 */
	private List steps = new ArrayList();			// Steps shown in the Get Started section
	private JPanel cardPanel;
	
	private Color borderColor = Color.lightGray;
	private Color textColor = Color.gray;
	private Font titleFont = new Font("Calibri", Font.BOLD, 20);
	private Font headingFont = new Font("Calibri", Font.BOLD, 15);
	private Font stepTitleFont = new Font("Calibri", Font.BOLD, 14);
	private Font bodyFont = new Font("Calibri", Font.PLAIN, 13);
	
	/**
	 * Default 48x48 icon, used by the no-argument constructor; the other constructor replaces it.
	 */
	private ImageIcon icon = new ImageIcon(ImageResources.timeGreyImage.getScaledInstance(48, 48, Image.SCALE_SMOOTH));
	
	private String backgroundText = "";
	private String outputText = "";
	
	private boolean compact = false;
	/**
	 * True, so both title labels take the accent colour with a single underline rather than a
	 * boxed, filled header.
	 */
	private boolean styled = true;
	
	// Default GUI
	public DialogAlgorithmInfoTemplate(){
		configureDialog();
		
		// Compact Controls
		if(compact){

		}
		
		// The defaults leave steps empty, so the Get Started row is built with no columns, and the
		// background and output texts are empty.
		add(createTitleLabel("About Algorithm"), BorderLayout.NORTH);
		add(createContentCard("About Algorithm"), BorderLayout.CENTER);
	}
	
	public DialogAlgorithmInfoTemplate(String title, ImageIcon icon, String backgroundText,  String outputText, List steps){
		
		// Assigned before any building starts, because createBackgroundPanel, createOutputPanel,
		// createAlgorithmPanel and createGetStartedPanel read these fields when they run.
		this.backgroundText = backgroundText;
		this.outputText = outputText;
		this.icon = icon;
		this.steps = steps;
		
		configureDialog();
		// Replaces the BorderLayout set in configureDialog, narrowing the vertical gap between
		// title and content from 25 to 20.
		setLayout(new BorderLayout(0,20));
		setTitle(title);
		
		// Compact Controls
		if(compact){

		}
		
		add(createTitleLabel(title), BorderLayout.NORTH);
		add(createContentCard(title), BorderLayout.CENTER);
	}

	private Component createContentCard(String sectionName) {
		// The card container is rebuilt on each call. CardLayout shows the first card added, so
		// the GENERAL card is visible at start.
		cardPanel = new JPanel(new CardLayout());
		cardPanel.setBackground(null);
		
		// The sectionName passed in becomes the algorithm panel's title argument.
		cardPanel.add(createAlgorithmPanel(sectionName, AlgorithmDetails.outputMap), sectionNames[0]);
		cardPanel.add(new JPanel(), sectionNames[1]);
		
		return cardPanel;
	}
	
	private void configureDialog(){
		setSize(new Dimension(1190,775));
		setIconImage(AppConstants.appIconImage);
		// Called after setSize, so centring on the screen uses the final 1190x775 size.
		setLocationRelativeTo(null);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setLayout(new BorderLayout(0,25));
		((JPanel) getContentPane()).setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
		((JPanel) getContentPane()).setBackground(Color.white);
	}
	
	private JLabel createTitleLabel(String name){
		JLabel titleLabel = new JLabel(name);
		titleLabel.setForeground(textColor);
		titleLabel.setBackground(null);
		titleLabel.setFont(titleFont);
		if(styled){
			titleLabel.setForeground(AppConstants.accentColor);
			titleLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, AppConstants.accentColor),
					BorderFactory.createEmptyBorder(0, 0, 5, 0)));
		}else{
			titleLabel.setBackground(AppConstants.panelBackgroundColor);
			titleLabel.setOpaque(true);
			titleLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, borderColor),
					BorderFactory.createEmptyBorder(5, 5, 0, 0)));
		}
		return titleLabel;
	}

	/**
	 * Nests the parts: the background and output columns sit WEST with the icon in the CENTER, and
	 * this pair sits above the Get Started row in the returned panel.
	 */
	private JPanel createAlgorithmPanel(String title, Map outputs){
		
		JLabel imageLabel = new JLabel("",icon,SwingConstants.CENTER);
		imageLabel.setForeground(textColor);
		imageLabel.setBorder(BorderFactory.createLineBorder(borderColor, 1));
		imageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		imageLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
		
		JPanel leftPanelLeft = new JPanel(new BorderLayout(0,10));
		leftPanelLeft.setBackground(null);
		leftPanelLeft.setPreferredSize(new Dimension (400,200));
		leftPanelLeft.add(createBackgroundPanel(), BorderLayout.NORTH);
		leftPanelLeft.add(createOutputPanel(outputs), BorderLayout.CENTER);
		
		JPanel leftPanel = new JPanel(new BorderLayout(25,20));
		leftPanel.setBackground(null);
		if(compact){
			leftPanel.add(leftPanelLeft, BorderLayout.WEST);
		}else{
			leftPanel.add(leftPanelLeft, BorderLayout.WEST);
		}
		leftPanel.add(imageLabel, BorderLayout.CENTER);
		
		JPanel rightPanel = new JPanel(new BorderLayout(25,20));
		rightPanel.setBackground(null);
		if(compact){
			rightPanel.add(leftPanel, BorderLayout.CENTER);
		}else{
			rightPanel.add(leftPanel, BorderLayout.CENTER);
		}
		
		rightPanel.add(createGetStartedPanel(), BorderLayout.SOUTH);
		
		return rightPanel;
	}
	
	private JPanel createBackgroundPanel(){
		JLabel headingLabel = new JLabel("Algorithm Background");
		headingLabel.setForeground(textColor);
		headingLabel.setFont(headingFont);
		headingLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, borderColor),
				BorderFactory.createEmptyBorder(0, 0, 5, 0)));
		
		JTextArea textArea = new JTextArea(backgroundText);
		textArea.setFont(bodyFont);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setForeground(textColor);
		textArea.setFocusable(false);
		textArea.setEditable(false);
		
		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.setBackground(null);
		panel.setPreferredSize(new Dimension (200,240));
		panel.add(headingLabel, BorderLayout.NORTH);
		panel.add(textArea, BorderLayout.CENTER);
		
		return panel;
	}
	
	private JPanel createOutputPanel(Map outputs){
		JLabel headingLabel = new JLabel("Algorithm Output");
		headingLabel.setForeground(textColor);
		headingLabel.setFont(headingFont);
		headingLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, borderColor),
				BorderFactory.createEmptyBorder(0, 0, 5, 0)));
		
		JTextArea outputTextArea = new JTextArea(outputText);
		outputTextArea.setFont(bodyFont);
		outputTextArea.setLineWrap(true);
		outputTextArea.setWrapStyleWord(true);
		outputTextArea.setForeground(textColor);
		outputTextArea.setFocusable(false);
		outputTextArea.setEditable(false);
		
		JPanel listOutputPanel = new JPanel();
		// More than five outputs use a 5-row grid. With rows fixed, GridLayout derives the columns
		// as ceil(n/5) and fills row by row: 7 names give 2 columns, and 12 give 3. Five or fewer
		// use one column with n rows; an empty map gives GridLayout(0,1), which is allowed.
		if(outputs.size()>5){
			listOutputPanel.setLayout(new GridLayout(5,2,20,0));
		}else{
			listOutputPanel.setLayout(new GridLayout(outputs.size(),1,20,0));
		}
		
		listOutputPanel.setBackground(null);
				
		// Labels follow the map's key iteration order, and each key is cast to String, so a
		// non-String key throws ClassCastException.
		for(Iterator itr = outputs.keySet().iterator();itr.hasNext();){
			String outputTitle = (String) itr.next();
			JLabel label = new JLabel("-  " + outputTitle);
			label.setFont(bodyFont);
			label.setForeground(textColor);
			listOutputPanel.add(label);
		}
		
		JPanel varListPanel = new JPanel(new BorderLayout(0,7));
		varListPanel.setBackground(null);
		varListPanel.add(outputTextArea, BorderLayout.NORTH);
		varListPanel.add(listOutputPanel, BorderLayout.CENTER);
		
		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.setBackground(null);
		panel.setPreferredSize(new Dimension (400,200));
		panel.add(headingLabel, BorderLayout.NORTH);
		panel.add(varListPanel, BorderLayout.CENTER);
		
		return panel;
	}
	
	private JPanel createGetStartedPanel(){
		JLabel titleLabel = new JLabel("Get Started");
		titleLabel.setForeground(textColor);
		titleLabel.setBackground(null);
		titleLabel.setFont(titleFont);
		if(styled){
			titleLabel.setForeground(AppConstants.accentColor);
			titleLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, AppConstants.accentColor),
					BorderFactory.createEmptyBorder(0, 0, 5, 0)));
		}else{
			titleLabel.setBackground(AppConstants.panelBackgroundColor);
			titleLabel.setOpaque(true);
			titleLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, borderColor),
					BorderFactory.createEmptyBorder(5, 5, 0, 0)));
		}
		
		// One row with a column per step. An empty list gives GridLayout(1,0), which is allowed
		// and leaves the row blank.
		JPanel stepsPanelTop = new JPanel(new GridLayout(1, steps.size(), 0, 0));
		stepsPanelTop.setBackground(null);
		for(int i=0;i < steps.size();i++){
			
			// Steps are numbered from 1, so index 0 shows "1.".
			JLabel sectionNumber = new JLabel(String.valueOf(i+1) + ".");
			sectionNumber.setVerticalAlignment(SwingConstants.TOP);
			sectionNumber.setForeground(textColor);
			sectionNumber.setFont(titleFont);
			
			JLabel sectionImage = new JLabel(((StepInfo) steps.get(i)).getIcon(), SwingConstants.CENTER);
			JPanel titleSubPanel = new JPanel(new BorderLayout(0,0));
			titleSubPanel.setBackground(null);
			titleSubPanel.add(sectionNumber,BorderLayout.WEST);
			titleSubPanel.add(sectionImage,BorderLayout.CENTER);
			
			JLabel sectionTitle = new JLabel(((StepInfo) steps.get(i)).getTitle(), SwingConstants.CENTER);
			sectionTitle.setForeground(textColor);
			sectionTitle.setFont(stepTitleFont);
			
			JTextArea sectionDescription = new JTextArea();
			sectionDescription.setText(((StepInfo) steps.get(i)).getDescription());
			sectionDescription.setFont(bodyFont);
			sectionDescription.setLineWrap(true);
			sectionDescription.setWrapStyleWord(true);
			sectionDescription.setForeground(textColor);
			sectionDescription.setFocusable(false);
			sectionDescription.setEditable(false);
			
			JPanel infoPanel = new JPanel(new BorderLayout(0,10));
			infoPanel.setBackground(null);
			infoPanel.add(sectionTitle,BorderLayout.NORTH);
			infoPanel.add(sectionDescription,BorderLayout.CENTER);
			
			JPanel infoContainer = new JPanel(new BorderLayout(0,15));
			infoContainer.setBackground(null);
			// Every step but the last gets a 1px right divider with 5px/8px padding on both sides.
			// The last gets only 10px left padding, so with three steps dividers follow steps 1
			// and 2.
			if(i!=steps.size()-1){
				infoContainer.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 5, 0, 8), 
						BorderFactory.createMatteBorder(0, 0, 0, 1, borderColor)),
						BorderFactory.createEmptyBorder(0, 5, 0, 8)));
			}else{
				infoContainer.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			}
			infoContainer.add(titleSubPanel,BorderLayout.NORTH);
			infoContainer.add(infoPanel,BorderLayout.CENTER);
			
			stepsPanelTop.add(infoContainer);
		}

		JPanel panelGet = new JPanel(new BorderLayout(0, 20));
		panelGet.setBackground(null);
		panelGet.setPreferredSize(new Dimension (200,230));
		panelGet.add(titleLabel, BorderLayout.NORTH);
		panelGet.add(stepsPanelTop,BorderLayout.CENTER);
		
		return panelGet;
		
	}
	
	//main Test
	public static void main(String[] args){
		// Queues start-up on the AWT event dispatch thread through AlgorithmInfoLauncher.
		EventQueue.invokeLater(new AlgorithmInfoLauncher());
	}
}
