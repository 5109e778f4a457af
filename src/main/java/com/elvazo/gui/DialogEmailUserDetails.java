/*
 * Builds an undecorated form that collects a name, organisation and email for a new user, with a
 * logo header, a close icon and a CONTINUE button. The constructor creates one text field per
 * entry of fieldNames and records it in fieldsByName. It passes this dialog to the mouse listeners
 * on the close icon and the button, so those listeners reach the fields and the overlay through
 * it. setWaiting switches the overlay container between the form and a wait message. The static
 * helpers create the user details file, hide open dialogs and check email address syntax.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.components.OverlayContainer;
import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.text.AbstractDocument;

public class DialogEmailUserDetails extends JDialog{
	
	/**
	 * Read once in the constructor by setUndecorated, so changing it affects only dialogs built
	 * afterwards.
	 */
	static boolean undecorated=true;
	static boolean enabledByDefault = true;
	static boolean showBorder = true;
	
	private OverlayContainer container;
	private JLabel waitLabel;
	/**
	 * Scaled to 96 by 96 once per dialog instance and shown in waitLabel while setWaiting(false)
	 * is in effect.
	 */
	private ImageIcon waitIcon=new ImageIcon(ImageResources.waitWhiteImage.getScaledInstance(96,96,Image.SCALE_SMOOTH));
	private Border fieldBorder = BorderFactory.createLineBorder(Color.lightGray, 1);
	private Color mutedColor = Color.gray;
	private Color lightColor = Color.white;
	Color accentColor = new Color(228,108,10);
	Color accentColorLight = new Color(245,126,27);
	private Font headingFont = new Font("Calibri",Font.BOLD,17);
	private Font bodyFont = new Font("Calibri",Font.PLAIN,14);
	
	private static Dimension defaultSize = new Dimension(445,470);
	static Dimension largeSize = new Dimension(445,535);
	
	private Dimension controlSize = new Dimension(300,40);
	
	ImageIcon closeIcon= new ImageIcon(ImageResources.closeGreyImage.getScaledInstance(20,20,Image.SCALE_SMOOTH));
	ImageIcon closeHoverIcon= new ImageIcon(ImageResources.closeLightGreyImage.getScaledInstance(20,20,Image.SCALE_SMOOTH));	
	
	/**
	 * Maps each field label to its JTextField; the LinkedHashMap keeps insertion order, so
	 * iteration follows Name, Organisation, Email as added in the constructor.
	 */
	LinkedHashMap fieldsByName = new LinkedHashMap();
	
	private ArrayList fieldNames = new ArrayList();
	
	String name ="";
	String organisation = "";
	String adminEmail="engineeringadmin@company.example";
	String email="";
	String bugEmail ="bugs@company.example";
	
	String userTitle;
	boolean done = false;
	
	public DialogEmailUserDetails(){
		
		// These labels drive both the number of grid rows and the keys of fieldsByName, and they
		// must be added before the size check below reads the list.
		fieldNames.add("Name");
		fieldNames.add("Organisation");
		fieldNames.add("Email");
		
		setBackground(null);
		setModal(false);
		setTitle("Enter Details");
		setIconImage(AppConstants.iconImage);
		// This call replaces the modality set by setModal(false) above, so while visible the
		// dialog blocks input to every other window of the application.
		setModalityType(ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setUndecorated(undecorated);
		setResizable(false);
		// With the three labels added above the size is 3, so largeSize (445 by 535) is used;
		// defaultSize applies only to two or fewer fields.
		if (fieldNames.size()<=2){
			setSize(defaultSize);
		}else{
			setSize(largeSize);
		}
		// Called after setSize so the centring uses the final dialog size.
		setLocationRelativeTo(null);
		
		userTitle ="New "+AppConstants.appName+" User";
		done = false;
		
		//Add container
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBackground(AppConstants.backgroundColor);
		mainPanel.setBorder(BorderFactory.createCompoundBorder(
			    BorderFactory.createLineBorder(Color.gray, 1), 
			    BorderFactory.createEmptyBorder(10, 0, 30, 10)));
		
		//Close button
		JLabel closeLabel = new JLabel("", closeIcon, SwingConstants.RIGHT);
		closeLabel.setToolTipText("Close");
		closeLabel.addMouseListener(AppUtils.createHandCursorListener());
		closeLabel.addMouseListener(new EmailDetailsMouseListener(this));
		
		JPanel closePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		closePanel.setBackground(null);
		// The icon is placed in the layout only when the close button is not hidden, but its
		// listeners are attached either way.
		if(!AppConstants.isCloseButtonHidden()){
			closePanel.add(closeLabel);
		}
		
		//body
		JPanel bodyPanel = new JPanel(new BorderLayout(0,0));
		bodyPanel.setBackground(null);
		
		bodyPanel.add(closePanel,BorderLayout.NORTH);
		bodyPanel.add(new JLabel("",new ImageIcon(AppConstants.logoImage.getScaledInstance(335,88,Image.SCALE_SMOOTH)), SwingConstants.CENTER),BorderLayout.CENTER);
		
		//Add header panel
		mainPanel.add(bodyPanel,BorderLayout.NORTH);
	
		//Add Main panel
		JLabel enterLabel = new JLabel("Enter Details");
		enterLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, mutedColor));
		enterLabel.setForeground(mutedColor);
		enterLabel.setFont(headingFont);
		
		// One grid row per field with 15 pixels between rows, so adding a label to fieldNames adds
		// a row with no other layout change.
		JPanel fieldsPanel = new JPanel(new GridLayout(fieldNames.size(),1,0,15));
		fieldsPanel.setBackground(null);
		
		// The raw list is cast to ArrayList<String>; every element must be a String or the loop
		// throws ClassCastException.
		for (String s:(ArrayList<String>)fieldNames){
			JLabel fieldName = new JLabel(s);
			fieldName.setForeground(mutedColor);
			JTextField nameField = new JTextField();
			nameField.setPreferredSize(controlSize);
			nameField.setForeground(mutedColor);
			nameField.setFont(bodyFont);
			nameField.setBorder(BorderFactory.createCompoundBorder(fieldBorder, BorderFactory.createEmptyBorder(3,5,3,3)));
			((AbstractDocument) nameField.getDocument()).setDocumentFilter(new CharacterLimitFilter(40,false,false));
			// The label is the key, so a duplicate label would replace the earlier field in the
			// map while both fields still appear on screen.
			fieldsByName.put(s, nameField);
			JPanel fieldPanel = new JPanel(new BorderLayout(0,5));
			
			fieldPanel.setBackground(null);
			fieldPanel.add(fieldName,BorderLayout.NORTH);
			fieldPanel.add(nameField,BorderLayout.CENTER);
			fieldsPanel.add(fieldPanel);
		}
		
		//add fields panel
		JPanel headerPanel = new JPanel(new BorderLayout(0,20));
		headerPanel.setBackground(null);
		headerPanel.add(enterLabel,BorderLayout.NORTH);
		headerPanel.add(fieldsPanel,BorderLayout.CENTER);
		
		// GridBagLayout with a single default-constrained child centres headerPanel at its
		// preferred size instead of stretching it.
		JPanel displayPanel = new JPanel(new GridBagLayout());
		displayPanel.setBackground(null);
		displayPanel.add(headerPanel);
		
		mainPanel.add(displayPanel,BorderLayout.CENTER);
		
		//continue button
		final JButton continueButton = new JButton("CONTINUE");
		continueButton.setPreferredSize(controlSize);
		continueButton.setBorder(fieldBorder);
		continueButton.setBackground(accentColor);
		continueButton.setOpaque(true);
		continueButton.setBorderPainted(false);
		continueButton.setForeground(lightColor);
		// Not focusable, so clicking it leaves keyboard focus in the text field being edited.
		continueButton.setFocusable(false);
		continueButton.addMouseListener(AppUtils.createHandCursorListener());
		continueButton.addMouseListener(new EmailDetailsContinueListener(this));
		
		JPanel buttonPanel2 = new JPanel(new BorderLayout());
		buttonPanel2.setBackground(null);
		buttonPanel2.setBorder(fieldBorder);
		buttonPanel2.add(continueButton,BorderLayout.CENTER);
		
		JPanel displayPanel2 = new JPanel(new GridBagLayout());
		displayPanel2.setBackground(null);
		displayPanel2.add(buttonPanel2);
		mainPanel.add(displayPanel2,BorderLayout.SOUTH);
		
		waitLabel = new JLabel("Please wait one moment..",waitIcon,SwingConstants.CENTER);
		
		waitLabel.setForeground(lightColor);
		waitLabel.setFont(headingFont);
		waitLabel.setIconTextGap(25);
		waitLabel.setHorizontalTextPosition(JLabel.CENTER);
		waitLabel.setVerticalTextPosition(JLabel.BOTTOM);
		
		//Add main container
		container = new OverlayContainer(mainPanel,AppConstants.overlayColor);
	
		/* Initialise UI */
		getContentPane().setLayout(new BorderLayout(0,20));
		getContentPane().add(container,BorderLayout.CENTER);
	}
	
	
	
	/**
	 * Creates an empty file at AppConstants.userDetailsFilePath when nothing exists there; an
	 * IOException is printed and swallowed, so callers get no signal of failure.
	 */
	static void createFileIfMissing(){
		//create the user details file if it does not exist
		File f;
		if (!(f=new File(AppConstants.userDetailsFilePath)).exists()){
			try {
				f.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
				
		}
	}


	/**
	 * true enables the container and removes waitLabel, restoring the form; false disables it and
	 * adds waitLabel. Removing a label that is not a child does nothing in Swing, so repeated
	 * calls with true leave the form as it is.
	 */
	void setWaiting(boolean state){
		if (state){
			container.setEnabled(true);
			container.remove(waitLabel);
		}else{
			container.setEnabled(false);
			container.add(waitLabel);
		}
	}
	
	
	

	
   /**
    * Hides, without disposing, every JDialog in Window.getWindows(), including this dialog and
    * ones already hidden; other window types are left alone.
    */
   static void closeAllDialogs(){
	 for (Window w:Window.getWindows()){
		 if (w instanceof JDialog){
			 ((JDialog)w).setVisible(false);
		 }
	 }
   }
	
	final OverlayContainer getContainer(){
		return container;
	}
	

    /**
     * The InternetAddress constructor parses the string and validate() applies further syntax
     * checks; an AddressException from either yields false, otherwise true. Only the text is
     * checked; no mail server is contacted.
     */
    public static boolean isValidEmail(String email) {
		   boolean result = true;
		   try {
		      InternetAddress emailAddress = new InternetAddress(email);
		      emailAddress.validate();
		   } catch (AddressException ex) {
		      result = false;
		   }
		   return result;
		}


	/**
	 * Schedules EmailDetailsLauncher on the Swing event thread so the dialog is created there.
	 */
	public static void main(String[] args){
    	
    	
    	SwingUtilities.invokeLater(new EmailDetailsLauncher());
    }
    

}
