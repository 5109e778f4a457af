/*
 * Builds a Swing admin dialog with product tabs, a refresh button, a form of license fields, a
 * clickable valid icon, a license key field, a licenses table area and a colour legend. The
 * constructor builds the legend and a click-to-continue panel, wraps mainPanel in an
 * OverlayContainer and calls refreshView while retrievalState is RETRIEVAL_IN_PROGRESS.
 * buildLayout later fills mainPanel's centre and calls loadLicenseData. retrievalState decides
 * whether updateStateView adds clickPanel to the container and disables it, or removes clickPanel
 * and enables it. Product buttons, table data and the NetLicensing context are static, so all
 * instances share them.
 */
package com.elvazo.license.admintools.devel;

import com.labs64.netlicensing.domain.vo.Context;
import com.labs64.netlicensing.domain.vo.Page;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.components.OverlayContainer;
import com.elvazo.guiComponents.NumericInputField;
import com.elvazo.licensing.LicenseHelper;
import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Admin dialog wrapping NetLicensing for the creation of Floating and Subscription licenses.
 **/

public class LauncherDevelConsensysPROLicensingAdmin extends JDialog implements ActionListener
{

	/**
	 * Wraps mainPanel; updateStateView adds clickPanel to it or removes clickPanel from it, so it
	 * must exist before the first refreshView call.
	 */
	private OverlayContainer contentPanel;

	private JPanel mainPanel, clickPanel;
	public JPanel licensesTablePanel;
	JLabel logoLabel, messageLabel;
	private JLabel  invalidCountLabel, validCountLabel;
	JTextPane clickPromptPane;

	private static Border grayBorder = new MatteBorder(1, 1, 1, 1, Color.GRAY);

	private static Border fieldBorder = new EmptyBorder(0, 10, 0, 10);

	private static Color lightBackground = new Color(217, 217, 217);
	public static Color mediumGray = new Color(190, 190, 190);
	private static Color textGray = Color.gray;
	public static Color darkGray = Color.DARK_GRAY;
	

	private static Font titleFont = new Font("Calibri", Font.BOLD, 20);
	public static Font headerFont = new Font("Calibri", Font.BOLD, 18);
	public static Font bodyFont = new Font("Calibri", Font.PLAIN, 18);
	@SuppressWarnings("unused")
	private static Font smallBoldFont = new Font("Calibri", Font.BOLD, 13);
	@SuppressWarnings("unused")
	private static Font smallFont = new Font("Calibri", Font.PLAIN, 14);


	public static boolean showAllFields = true;

	//Number of days before expiry within which a license is reported as expiring.
	static Integer warningDays = 30;
	
	// -- Properties of panel --//
	public RetrievalStatus retrievalState = RetrievalStatus.RETRIEVAL_IN_PROGRESS;
	public static String licenseKeyLabel = "License Key";
	private static String crmAccountNameKey = "CRM Account Name"; 
	public static String crmAccountName = "CRM Account Name";
	private static String activationsLabel = "Number of Activations";
	private static String enterDetailsTitle = "Enter License Details";
	private static String licensesTitle = "Licenses";
	private static String subscriptionDaysLabel = "Subscription (Days)";
    public static String expiryDateLabel = "License Expiry Date (Days left/Days purchased)";
    public static String floatingLicenseLabel = "Floating License ID : Activated/Available";
    public static String subscriptionLicenseLabel = "Subscription License ID : Start Date";
	public static String emailLabel = "Email Address";
	public static String purchaserNameLabel = "Purchaser name";
	public static String notesLabel = "Notes";
	public static String priceLabel = "Price (Include \ufffd or $)";
	public static String devicesLabel = "Number of Devices";
	public static String consensysProName = "ConsensysPRO";
	public static String neuroLynqName = "NeuroLynQ";
	public static Dimension panelSize = AppConstants.defaultPanelSize;
	private static Dimension fieldSize = new Dimension(200, 30);
	private static Dimension labelSize = new Dimension(200, 30);

	/**
	 * Each dialog makes its own 50x25 scaled copies of the status images.
	 */
	ImageIcon validIcon = new ImageIcon(ImageResources.validImage.getScaledInstance(50, 25, Image.SCALE_SMOOTH));
	ImageIcon invalidIcon = new ImageIcon(ImageResources.invalidImage.getScaledInstance(50, 25, Image.SCALE_SMOOTH));

	/**
	 * Loaded from the classpath and scaled once, when the class loads: 405x72 for the logo and
	 * 22x22 for the refresh icon.
	 */
	public static Image logoImage = new ImageIcon(LauncherDevelConsensysPROLicensingAdmin.class.getResource("/consensysPRO_logo.png")).getImage().getScaledInstance(405, 72, Image.SCALE_SMOOTH);	
	public static Image refreshImage = new ImageIcon(LauncherDevelConsensysPROLicensingAdmin.class.getResource("/refresh_grey.png")).getImage().getScaledInstance(22, 22, Image.SCALE_SMOOTH);	

	private JFrame ownerFrame = new JFrame();
	
	JTextField crmAccountField = new JTextField();	
	JTextField licenseKeyField = new JTextField();	
	JTextField purchaserField = new JTextField();
	JTextField emailField = new JTextField();
	JTextField notesField = new JTextField();
	NumericInputField devicesSpinner = new NumericInputField(0, 100000);
	NumericInputField activationsSpinner = new NumericInputField(5, 3);
	NumericInputField subscriptionDaysSpinner = new NumericInputField(365, 6);

	JTextField priceField = new JTextField();


	static JTable licensesTable;

	Page subscriptionPage;
	Page floatingPage;

	/**
	 * Sets the row width of tableData and the length of columnNames; both arrays are sized from it
	 * when the class loads, so changing it afterwards does not resize them.
	 */
	static int columnCount = 9;

	/**
	 * Starts as a single row of nine empty cells.
	 */
	static Object [][] tableData = new Object[1][columnCount];

	static String [] columnNames = new String[columnCount];

	static String floatingTemplateName = "ConPRO_Flo_Template";
	static String subscriptionTemplateName = "ConPRO_Sub_Template";
	static String productName = "ConsensysPRO";
	static String selectedLicenseKey;

	/**
	 * Keyed by product name in insertion order, so the first key put, consensysProName, becomes
	 * the tab selected by buildLayout. Because the map is static, every constructor call writes
	 * into it, replacing the button for an existing key while that key keeps its first position.
	 */
	public static LinkedHashMap productButtons = new LinkedHashMap();

	/**
	 * Insertion order is the row order of the form built in buildLayout, and the map's size sets
	 * its GridLayout row count: eight rows with the entries put in the constructor.
	 */
	LinkedHashMap fieldsByLabel;

	private String validLicenseText;

	private String expiringLicenseText;

	private String expiredLicenseText;

	/**
	 * Maps each legend text to its colour; the keys are the strings shown in the legend, so the
	 * three texts above serve both as labels and as keys.
	 */
	private LinkedHashMap statusColors;

	JScrollPane tableScrollPane = null;
	
	static Context context = new Context();
	static boolean isSandbox = true;

	/**
	 * Order matters here: both maps are filled before buildLayout reads them, setupPanels creates
	 * clickPanel before updateStateView adds it, and contentPanel is created before refreshView
	 * uses it.
	 */
	public LauncherDevelConsensysPROLicensingAdmin()
	{
		productButtons.put(consensysProName, new JToggleButton()); 
		productButtons.put(neuroLynqName, new JToggleButton()); 

		fieldsByLabel = new LinkedHashMap<>();

		fieldsByLabel.put(crmAccountNameKey, crmAccountField);
		fieldsByLabel.put(purchaserNameLabel, purchaserField);
		fieldsByLabel.put(emailLabel, emailField);

		fieldsByLabel.put(activationsLabel, activationsSpinner);

		fieldsByLabel.put(subscriptionDaysLabel, subscriptionDaysSpinner);

		fieldsByLabel.put(priceLabel, priceField);

		fieldsByLabel.put(notesLabel, notesField);
		fieldsByLabel.put(devicesLabel, devicesSpinner);


		validLicenseText = " Valid License"; 
		// warningDays is read only once, here. With the default 30 the text is " License will
		// expire in 30 days". A later change to warningDays leaves this legend text as it is,
		// while setInvalidCount picks up the new value.
		expiringLicenseText = " License will expire in " + warningDays + " days"; 
		expiredLicenseText = " Expired License"; 

		statusColors = new LinkedHashMap();
		statusColors.put(validLicenseText, AppConstants.validColor);
		statusColors.put(expiringLicenseText, AppConstants.expiringColor);
		statusColors.put(expiredLicenseText, AppConstants.expiredColor);

		// -- Set up dialog -- //
		setBackground(null);

		setModal(false);
		setTitle("Shimmer Software License Manager v0.5");
		// This call comes after setModal(false), so it decides the modality: while visible, the
		// dialog blocks input to the application's other windows.
		setModalityType(JDialog.ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setUndecorated(LicenseHelper.enabled);
		setResizable(false);
		setSize(new Dimension(674, 481));
		setLocationRelativeTo(null);
		addWindowListener(new ExitOnCloseListener(this));
		
		// Must run before updateStateView, which adds or removes clickPanel.
		setupPanels();
		mainPanel = new JPanel(new BorderLayout(0,10));
		mainPanel.setBackground(lightBackground);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));

		// Legend of the license status colours
		JPanel legendPanel = new JPanel();
		legendPanel.setBackground(lightBackground);

		// Makes one dot-and-text entry per statusColors key, in the order valid, expiring,
		// expired.
		for(String legend : (Set<String>)statusColors.keySet())
		{ 
			JLabel label = new JLabel(legend);
			label.setFont(LauncherDevelConsensysPROLicensingAdmin.bodyFont);
			label.setForeground(textGray);	
			
			JPanel currentLegend = new JPanel();
			currentLegend.setBackground(lightBackground);
			currentLegend.add(new ColorDotPanel(this,(Color)statusColors.get(legend), 16));	
			
			legendPanel.add(Box.createRigidArea(new Dimension(5, 2)));
			currentLegend.add(label);
			legendPanel.add(currentLegend);
		}
		// buildLayout later fills the CENTER slot, and the legend stays in SOUTH.
		mainPanel.add(legendPanel, BorderLayout.SOUTH);

		// -- Put the whole panel together -- //
		contentPanel = new OverlayContainer(mainPanel, AppConstants.overlayStyle);	
		
		// RETRIEVAL_IN_PROGRESS falls to the final else in updateStateView, so the dialog opens
		// with clickPanel added and contentPanel disabled until the state changes.
		retrievalState = RetrievalStatus.RETRIEVAL_IN_PROGRESS;
		refreshView();

		getContentPane().setLayout(new BorderLayout(0,15));
		getContentPane().add(contentPanel, BorderLayout.CENTER);

	}

	/**
	 * Set the display component for normal/retrieval fail/retrieving state 
	 */
	final void refreshView() {
		// The StatusUpdater is only queued on the event thread, so updateStateView below runs
		// first, with the current retrievalState.
		SwingUtilities.invokeLater(new StatusUpdater(this));
		updateStateView();
	}


	/**
	 * Apart from the exit, there are two outcomes. IDLE and RETURN_TO_PANEL enable contentPanel
	 * and remove clickPanel. SUCCESS, FAIL_UNKNOWN and every other state, including
	 * RETRIEVAL_IN_PROGRESS, disable it and add clickPanel. EXIT_ON_FAIL ends the JVM with status
	 * 1 without touching the panel.
	 */
	final void updateStateView() {
		if (retrievalState==RetrievalStatus.RETRIEVAL_IDLE) {
			contentPanel.setEnabled(true);
			contentPanel.remove(clickPanel);
		}
		else if (retrievalState==RetrievalStatus.RETRIEVAL_SUCCESS) {
			contentPanel.setEnabled(false);
			contentPanel.add(clickPanel);
			
		}
		else if (retrievalState==RetrievalStatus.RETRIEVAL_FAIL_UNKNOWN) {
			contentPanel.setEnabled(false);
			contentPanel.add(clickPanel);
		}
		else if (retrievalState==RetrievalStatus.EXIT_ON_FAIL) {
			System.exit(1);
		}
		else if (retrievalState==RetrievalStatus.RETURN_TO_PANEL) {
			contentPanel.setEnabled(true);
			contentPanel.remove(clickPanel);
		}
		else {
			contentPanel.setEnabled(false);
			contentPanel.add(clickPanel);
		}
	}
				
	public final OverlayContainer getContentPanel(){
		return contentPanel;
	}
	
	public static void main(String[] args) {	
		
		// Hands start-up to the event dispatch thread, where AdminLauncher runs after this call
		// returns.
		SwingUtilities.invokeLater(new AdminLauncher());
		
	}

	/**
	 * Builds the "click anywhere to continue" overlay panel.
	 */
	private void setupPanels()
	{
		messageLabel = new JLabel("", SwingConstants.CENTER);
		messageLabel.setOpaque(false);
		messageLabel.setForeground(LicenseHelper.whiteColor);
		messageLabel.setFont(new Font("Calibri", Font.BOLD, 30));
		messageLabel.setIconTextGap(30);
		messageLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		messageLabel.setVerticalTextPosition(SwingConstants.TOP);
		// Equal minimum, preferred and maximum sizes keep the message block at 390x220 whatever
		// text or icon it is given.
		messageLabel.setMinimumSize(new Dimension(390, 220));
		messageLabel.setPreferredSize(new Dimension(390, 220));
		messageLabel.setMaximumSize(new Dimension(390, 220));

		clickPromptPane = new JTextPane();
		clickPromptPane.setText("Click anywhere to continue..");
		clickPromptPane.setEditable(false);
		clickPromptPane.setFocusable(false);
		clickPromptPane.setOpaque(false);
		clickPromptPane.setForeground(LicenseHelper.whiteColor);
		clickPromptPane.setFont(new Font("Calibri", Font.BOLD, 17));
		clickPromptPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
		clickPromptPane.setPreferredSize(new Dimension(155, 85));

		// Centre the prompt text
		StyledDocument doc = clickPromptPane.getStyledDocument();
		SimpleAttributeSet center = new SimpleAttributeSet();
		StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
		// Alignment is a paragraph attribute, so it is applied over the whole document once the
		// text is in place.
		doc.setParagraphAttributes(0, doc.getLength(), center, false);

		JPanel messagePanel = new JPanel(new BorderLayout(0, 30));
		messagePanel.setOpaque(false);
		messagePanel.add(messageLabel, BorderLayout.CENTER);
		messagePanel.add(clickPromptPane, BorderLayout.SOUTH);

		// A GridBagLayout with a single child and default constraints centres messagePanel within
		// the overlay.
		clickPanel = new JPanel(new GridBagLayout());
		clickPanel.setOpaque(false);
		clickPanel.add(messagePanel);
		// The listener sits on the whole clickPanel, so a click anywhere on it reaches
		// StatusMouseListener.
		clickPanel.addMouseListener(new StatusMouseListener(this));
	}


	/**
	 * Fills mainPanel's CENTER slot with three parts: the tab row with the refresh button at the
	 * top, then the form, valid icon, license key field and logo, then the licenses table area
	 * with its counts. It also calls loadLicenseData.
	 */
	public final void buildLayout() 
	{
		// Left panel  
		JPanel licensePanel = new JPanel(new BorderLayout(0,40));
		licensePanel.setBackground(lightBackground);

		// top of licensePanel
		JPanel outerRefreshTextPanel = new JPanel(new BorderLayout(0,20));
		outerRefreshTextPanel.setBackground(null);
		JPanel refreshTextPanel = new JPanel();
		refreshTextPanel.setBackground(null);
		refreshTextPanel.setLayout(new BoxLayout(refreshTextPanel, BoxLayout.X_AXIS));
		refreshTextPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, textGray)); 

		// The ButtonGroup keeps only one product tab selected at a time.
		ButtonGroup g = new ButtonGroup();
		
		int count = 0;
		for(String iterator : (Set<String>)productButtons.keySet()) {
			
			JToggleButton currentJtb = (JToggleButton) productButtons.get(iterator);
			currentJtb.setName(iterator);
			currentJtb.setText(iterator);
			AppConstants.styleToggleButton(currentJtb);
			// Only the first product in map order starts selected and coloured;
			// highlightSelectedTab recolours the tabs afterwards.
			if(count==0) {
				currentJtb.setSelected(true);
				currentJtb.setForeground(AppConstants.selectedTabColor);
			}			
			currentJtb.addMouseListener(new TabSelectListener(this));
			g.add(currentJtb);
			refreshTextPanel.add(currentJtb);
			count++;
		}
		JButton refreshButton = new JButton("Refresh License Details"); 	
		refreshButton.setFont(headerFont);
		refreshButton.setForeground(textGray);
		refreshButton.setIcon(new ImageIcon(refreshImage));
		refreshButton.setIconTextGap(10);
		refreshButton.setHorizontalTextPosition(SwingConstants.LEFT);
		refreshButton.setOpaque(false);
		refreshButton.setBorderPainted(false);
		refreshButton.setContentAreaFilled(false);
		refreshButton.setFocusable(false);
		refreshButton.addMouseListener(AppUtils.createHandCursorListener());
		refreshButton.addMouseListener(new IconHoverListener(this, refreshButton));
		refreshButton.addActionListener(new RetrieveActionListener(this));
		// The horizontal glue pushes the refresh button to the right end of the tab row.
		refreshTextPanel.add(Box.createHorizontalGlue());
		refreshTextPanel.add(refreshButton);

		outerRefreshTextPanel.add(refreshTextPanel, BorderLayout.NORTH); 

		// Center icon
		JLabel validLabel = new JLabel();
		validLabel.setIcon(validIcon);
		validLabel.setHorizontalAlignment(SwingConstants.CENTER);
		validLabel.setVerticalAlignment(SwingConstants.CENTER);
		validLabel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
		validLabel.addMouseListener(AppUtils.createHandCursorListener());
		// The valid icon acts as the create control, with LicenseCreationListener as its mouse
		// listener.
		validLabel.addMouseListener(new LicenseCreationListener(this, validLabel));


		// Purchaser panel
		JPanel purchaserPanel = new JPanel(new BorderLayout(0,15));
		purchaserPanel.setBorder(new EmptyBorder(75, 0, 75, 0));
		purchaserPanel.setBackground(lightBackground);

		JLabel licenseKeyLabelLabel = new JLabel(licenseKeyLabel);
		licenseKeyLabelLabel.setFont(headerFont);
		// Replaces the field made at construction, so any reference to licenseKeyField taken
		// before buildLayout points to a component that is not in the layout.
		licenseKeyField = new JTextField();		
		licenseKeyField.setMinimumSize(fieldSize);
		licenseKeyField.setPreferredSize(fieldSize);

		purchaserPanel.add(licenseKeyLabelLabel, BorderLayout.NORTH);
		purchaserPanel.add(licenseKeyField, BorderLayout.CENTER);

		// LicenseFrame form
		JPanel fieldPanel = new JPanel();
		fieldPanel.setLayout(new BoxLayout(fieldPanel, BoxLayout.X_AXIS));
		fieldPanel.setBackground(lightBackground);
		JLabel titleLabel = new JLabel(enterDetailsTitle);
		titleLabel.setFont(titleFont);
		// One row per fieldsByLabel entry, with zero gaps between rows.
		JPanel labelFieldPanel = new JPanel(new GridLayout(fieldsByLabel.size(), 1, 0, 0));
		labelFieldPanel.setBackground(textGray);
		for(String label : (Set<String>)fieldsByLabel.keySet())
		{
			JPanel space = new JPanel();
			
			space.setBorder(grayBorder);
			space.setLayout(new BoxLayout(space, BoxLayout.X_AXIS));

			JLabel labelLabel = new JLabel(label);
			labelLabel.setMinimumSize(labelSize);
			labelLabel.setPreferredSize(labelSize);
			labelLabel.setMaximumSize(labelSize);
			// Values are read as JTextField, so any component put into fieldsByLabel has to be
			// one.
			JTextField field = (JTextField)fieldsByLabel.get(label);
			// Sets defaults by label: activations start at 1, subscription days at 365, and the
			// devices field is read-only and shows Ignore. The match uses contains, so any label
			// that includes one of these texts gets the same default.
			if (label.contains(activationsLabel)) {
				field.setText("1");
			} else if (label.contains(subscriptionDaysLabel)) {
				field.setText("365");
			} else if (label.contains(devicesLabel)) {
				field.setEditable(false);
				field.setText("Ignore");
			}
			
			field.setBorder(fieldBorder);
			field.setAlignmentX(Component.CENTER_ALIGNMENT);
			field.setMinimumSize(fieldSize);
			field.setPreferredSize(fieldSize);
			labelLabel.setFont(headerFont);
			labelLabel.setBorder(fieldBorder);
			labelLabel.setForeground(darkGray);
			space.setBackground(mediumGray);
			space.add(labelLabel);
			space.add(Box.createRigidArea(new Dimension(5, 5)));
			space.add(field);

			labelFieldPanel.add(space);
		}

		JPanel labelFieldTitlePanel = new JPanel(new BorderLayout(0,10));
		labelFieldTitlePanel.setBackground(lightBackground);
		labelFieldTitlePanel.add(titleLabel, BorderLayout.NORTH);
		labelFieldTitlePanel.add(labelFieldPanel, BorderLayout.CENTER);
		fieldPanel.add(labelFieldTitlePanel);
		fieldPanel.add(Box.createRigidArea(new Dimension(45, 5)));	
		fieldPanel.add(validLabel);
		fieldPanel.add(Box.createRigidArea(new Dimension(45, 5)));
		fieldPanel.add(purchaserPanel);
		fieldPanel.add(Box.createRigidArea(new Dimension(45, 5)));

		//----- All the build logo and label ---//
		// logoPanel bottom (logo)
		JLabel label = new JLabel("License Manager", SwingConstants.RIGHT);
		label.setForeground(textGray);
		label.setFont(new Font("Calibri",Font.BOLD, 26));
		label.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));

		JPanel logoPanel = new JPanel(new BorderLayout());
		// Components stack top to bottom in add order, because BoxLayout ignores the BorderLayout
		// positions passed to add below.
		logoPanel.setLayout(new BoxLayout(logoPanel, BoxLayout.Y_AXIS));
		logoPanel.setBackground(null);
		logoLabel = new JLabel("", new ImageIcon(logoImage), SwingConstants.CENTER);
		logoPanel.add(logoLabel, BorderLayout.CENTER);
		logoPanel.add(Box.createHorizontalGlue());	
		logoPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		logoPanel.add(label, BorderLayout.SOUTH);
		
		// add panels at the top
		JPanel topPanel = new JPanel(new GridBagLayout());
		// As with logoPanel, BoxLayout replaces the GridBagLayout, and the children line up left
		// to right in add order.
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
		topPanel.setBackground(lightBackground);
		topPanel.add(fieldPanel);
		topPanel.add(Box.createHorizontalGlue());
		topPanel.add(logoPanel);
		
		// add the topPanel below the tabs and put both at the top of licensePanel
		outerRefreshTextPanel.add(topPanel, BorderLayout.CENTER);
		licensePanel.add(outerRefreshTextPanel, BorderLayout.NORTH);

		// Overall bottom panel
		JPanel tablePanel = new JPanel(new BorderLayout(0, 10));
		tablePanel.setBackground(lightBackground);

		licensesTablePanel = new JPanel(new BorderLayout());
		licensesTablePanel.setBackground(lightBackground);
		// Runs before the count labels below are built; those labels then show 0/0 until they are
		// set again.
		loadLicenseData();
		JLabel labelTable = new JLabel(licensesTitle);
		labelTable.setFont(titleFont);
		invalidCountLabel = new JLabel();
		invalidCountLabel.setFont(bodyFont);
		// With zeros, the two labels read "( Valid/Total subscription licenses: 0/0" and "Invalid
		// in next 30 days/Total subscription licenses: 0/0 )", which together form one bracketed
		// line.
		setInvalidCount(0, 0);
		validCountLabel = new JLabel();
		validCountLabel.setFont(bodyFont);
		setValidCount(0,0);

		JPanel secondLinePanel = new JPanel();
		secondLinePanel.setLayout(new BoxLayout(secondLinePanel, BoxLayout.X_AXIS));
		secondLinePanel.setBackground(null);
		secondLinePanel.add(labelTable);
		secondLinePanel.add(Box.createRigidArea(new Dimension(10, 0)));
		secondLinePanel.add(validCountLabel);
		secondLinePanel.add(Box.createRigidArea(new Dimension(20, 0)));
		secondLinePanel.add(invalidCountLabel);

		tablePanel.add(secondLinePanel, BorderLayout.NORTH);
		tablePanel.add(licensesTablePanel, BorderLayout.CENTER);

		licensePanel.add(tablePanel, BorderLayout.CENTER);
		mainPanel.add(licensePanel, BorderLayout.CENTER);

	}

	/**
	 * Opens the bracket that setInvalidCount's text closes; secondLinePanel places the two labels
	 * side by side.
	 */
	public final void setValidCount(int validCount, int totalCount)
	{
		validCountLabel.setText("( Valid/Total subscription licenses: " + validCount +"/"+totalCount);
	}

	public final void setInvalidCount(int invalidCount, int totalCount)
	{
		// Reads warningDays on every call, unlike the legend text fixed in the constructor.
		invalidCountLabel.setText("Invalid in next " + warningDays + " days/Total subscription licenses: " + invalidCount + "/" + totalCount + " )");
	}


	public final void loadLicenseData()
	{	
		// Creates a new worker on every call and passes it this dialog.
		LicenseeRetrievalWorker retrievalWorker = new LicenseeRetrievalWorker(this);
		retrievalWorker.execute();
	}

	/**
	 * Left empty, because the buttons built in buildLayout register their own listeners rather
	 * than this dialog.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
	}

	/**
	 * Compares buttons by text rather than identity: the button passed in, and any with the same
	 * text, get selectedTabColor and all others get textGray. The ButtonGroup selection is left
	 * unchanged.
	 */
	static void highlightSelectedTab(LinkedHashMap productButtons, JToggleButton jtb)
	{
		for(String iterator : (Set<String>)productButtons.keySet()) 
		{ 		
			JToggleButton jtb_current = (JToggleButton) productButtons.get(iterator);
			if(jtb_current.getText().equals(jtb.getText())) {
				jtb_current.setForeground(AppConstants.selectedTabColor);
			} else {
		    	jtb_current.setForeground(textGray);
		    }
		}
	}

}
