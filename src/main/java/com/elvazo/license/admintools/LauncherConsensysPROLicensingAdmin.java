/*
 * Runs a Swing dialog for administering licenses. main queues an AppStarter on the event thread.
 * The constructor builds the dialog shell and its bottom button bar, then wraps the root panel in
 * an OverlayContainer. buildLicenseUi, when called, adds the product tabs, the licensee detail
 * form, the key field and the license list area. The retrievalState field drives updateView, which
 * covers the content with a click-to-continue splash overlay while loading or after an outcome,
 * and removes it when idle or when returning to the panel. Loading is handed to LicenseLoadWorker
 * through startLoading. The period and activation panels are built on demand and expose their
 * inputs through the shared periodFields and userCheckBoxes maps.
 */
package com.elvazo.license.admintools;

import com.labs64.netlicensing.domain.entity.License;
import com.labs64.netlicensing.domain.entity.Licensee;
import com.labs64.netlicensing.domain.vo.Context;
import com.labs64.netlicensing.domain.vo.Page;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.gui.components.OverlayContainer;
import com.elvazo.guiComponents.LimitedTextField;
import com.elvazo.guiComponents.NumericInputField;
import com.elvazo.licensing.LicenseHelper;
import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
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
 * Application to manage license arguments and apply changes via NetLicense.
 */
public class LauncherConsensysPROLicensingAdmin extends JDialog implements ActionListener {
	/**
	 * Read by updateView to decide whether the splash overlay covers the content. The constructor
	 * and reload both reset it to RETRIEVAL_IN_PROGRESS before calling scheduleRefresh.
	 */
	public RetrievalState retrievalState = RetrievalState.RETRIEVAL_IN_PROGRESS;
	private OverlayContainer titledPanel;
	public JPanel detailPanel;
	private JPanel rootPanel;
	private JLabel invalidLabel;
	private JLabel validLabel;
	JLabel logoLabel, splashLabel;
	JTextPane continueText;
	private JPanel statusPanel;
	/**
	 * These styling values are static, so every instance and every helper panel built here draws
	 * with the same borders, colors and fonts.
	 */
	private static Border lineBorder = new MatteBorder(1, 1, 1, 1, Color.GRAY);
	private static Border paddingBorder = new EmptyBorder(0, 10, 0, 10);
	private static Color panelColor = new Color(217, 217, 217);
	public static Color mediumGray = new Color(190, 190, 190);
	private static Color gray = Color.gray;
	public static Color darkGray = Color.DARK_GRAY;
	private static Font titleFont = new Font("Calibri", Font.BOLD, 20);
	public static Font headerFont = new Font("Calibri", Font.BOLD, 18);
	public static Font bodyFont = new Font("Calibri", Font.PLAIN, 18);
	private static Font smallFont = new Font("Calibri", Font.PLAIN, 14);
	public static boolean ready = true;
	/**
	 * Used in the expiring-legend text built by the constructor and in the invalid-count label.
	 * The legend copies the value once, so a change after construction only reaches later label
	 * updates.
	 */
	static Integer expiryWarningDays = 30;
	public static String licenseKeyLabel = "License Key";
	/**
	 * Key of the account-name row in detailFields. buildLicenseUi shows each key as that row's
	 * label text.
	 */
	private static String crmAccountNameKey = "CRM Account Name";
	public static String crmAccountLabel = "CRM Account Name";
	/**
	 * buildLicenseUi matches this key with contains to preset the activations row to "1".
	 */
	private static String activationsKey = "Number of Activations";
	private static String detailsTitle = "Enter License Details";
	private static String licensesTitle = "Licenses";
	/**
	 * buildLicenseUi matches this key with contains to preset the days row to defaultDays.
	 */
	private static String subscriptionDaysKey = "Subscription (Days)";
	public static String expiryLabel = "License Expiry Date (Days left/Days purchased)";
	public static String floatingIdLabel = "Floating License ID : Activated/Available";
	public static String subscriptionIdLabel = "Subscription License ID : Start Date";
	public static String emailLabel = "Email Address";
	public static String purchaserLabel = "Purchaser name";
	public static String notesLabel = "Notes";
	public static String priceLabel = "Price (Include \ufffd or $)";
	public static String devicesLabel = "Number of Devices";
	/**
	 * Default subscription length as text. It is parsed with Integer.valueOf for daysSpinner and
	 * written as-is into the days row and the period length field, so it must stay a plain integer
	 * string.
	 */
	private static String defaultDays = "365";
	public static String consensysProName = "ConsensysPRO";
	public static String neuroLynQName = "NeuroLynQ";
	/**
	 * Both arrows are scaled to 40x20. The generate button starts with leftIcon.
	 */
	ImageIcon leftIcon = new ImageIcon(ImageResources.arrowsRightGreyImage.getScaledInstance(40, 20, Image.SCALE_SMOOTH));
	ImageIcon rightIcon = new ImageIcon(ImageResources.arrowsRightOrangeImage.getScaledInstance(40, 20, Image.SCALE_SMOOTH));
	public static Dimension toolbarSize = AppConstants.toolbarSize;
	private static Dimension fieldSize = new Dimension(200, 30);
	private static Dimension labelSize = new Dimension(200, 30);
	/**
	 * The logos and the refresh icon are loaded and scaled during class initialization. A missing
	 * resource makes getResource return null, the ImageIcon constructor then fails, and the class
	 * cannot load.
	 */
	public static Image neuroLynQLogo = new ImageIcon(LauncherConsensysPROLicensingAdmin.class.getResource("/NeuroLynQ_Toolbar_Logo_rev2_900x162.png")).getImage().getScaledInstance(405, 72, Image.SCALE_SMOOTH);
	public static Image consensysProLogo = new ImageIcon(LauncherConsensysPROLicensingAdmin.class.getResource("/consensysPRO_logo.png")).getImage().getScaledInstance(405, 72, Image.SCALE_SMOOTH);
	public static Image refreshIcon = new ImageIcon(LauncherConsensysPROLicensingAdmin.class.getResource("/refresh_grey.png")).getImage().getScaledInstance(22, 22, Image.SCALE_SMOOTH);
	private JFrame frame = new JFrame();

	/**
	 * The constructor registers these inputs in detailFields. licenseKeyField is not registered,
	 * and buildLicenseUi replaces it with a fresh field.
	 */
	JTextField accountNameField = new JTextField();
	JTextField licenseKeyField = new JTextField();
	JTextField purchaserField = new JTextField();
	JTextField emailField = new JTextField();
	JTextField notesField = new JTextField();
	/**
	 * NumericInputField instances are stored in a map of JTextField, so they are text fields and
	 * receive the same setText, border and size handling in buildLicenseUi.
	 */
	NumericInputField devicesSpinner = new  NumericInputField(0, 100000);
	NumericInputField activationsSpinner = new  NumericInputField(5,3);
	NumericInputField daysSpinner = new  NumericInputField(Integer.valueOf(defaultDays),6);
	JTextField priceField= new JTextField();
	
	// Table
	static JTable licenseTable;
	Page currentPage;
	Licensee licensees[];
	License licenses[];
	Page subscriptionPage;
	/**
	 * The column count sizes both tableData (a single row of nine cells) and columnNames.
	 */
	static int columnCount = 9;
	static Object[][] tableData = new Object[1][columnCount];
	static String[] columnNames = new String[columnCount];

	static String floatingTemplate = "ConPRO_Flo_Template";
	static String subscriptionTemplate = "ConPRO_Sub_Template";
	static String activeProduct = "ConsensysPRO";
	static String placeholderText;
	static String floatingProductName = "ConsensysPRO_Float";
	static String unusedLabel;
	/**
	 * Static and keyed by product name in insertion order. Each constructor call replaces both
	 * entries with new buttons. buildLicenseUi starts whichever entry comes first, ConsensysPRO,
	 * as selected.
	 */
	public static LinkedHashMap<String, JToggleButton> productButtons = new LinkedHashMap<>();
	/**
	 * Maps each form row label to its input. The constructor's insertion order is the on-screen
	 * row order, and the map size sets the GridLayout row count.
	 */
	LinkedHashMap<String, JTextField> detailFields;
	private String validLicenseText;
	private String expiringLicenseText;
	private String expiredLicenseText;
	private LinkedHashMap<String, Color> legendColors;
	public String yearsLabel = "Years";
	public String monthsLabel = "Months";
	public String daysLabel = "Days";
	public String lengthLabel = "Length";
	/**
	 * Shared by buildPeriodPanel and buildDeactivationPanel, which each clear it first. It
	 * therefore holds only the inputs of the most recently built panel, keyed by the label strings
	 * above.
	 */
	LinkedHashMap<String, JTextField> periodFields;
	public String activationsDescription = "Number of activations per license";
	public String devicesDescription = "Number of devices allowed for pairing NeuroLynQ";
	/**
	 * Filled by buildDeactivationPanel and keyed by the full id string, not by the user name shown
	 * on the checkbox.
	 */
	LinkedHashMap<String, JCheckBox> userCheckBoxes = new LinkedHashMap<>();
	JScrollPane scrollPane = null;
	static Context context = new Context();
	static boolean contextReady = true;

	/**
	 * Admin constructor
	 */
	public LauncherConsensysPROLicensingAdmin() {
		super();
		// Putting the same two keys again replaces any earlier buttons, so the static map always
		// holds exactly these two entries.
		productButtons.put(consensysProName, new JToggleButton());
		productButtons.put(neuroLynQName, new JToggleButton());
		detailFields = new LinkedHashMap<String, JTextField>();
		// Eight rows are registered here. The activations, subscription-days and devices rows get
		// preset values in buildLicenseUi.
		detailFields.put(crmAccountNameKey, accountNameField);
		detailFields.put(purchaserLabel, purchaserField);
		detailFields.put(emailLabel, emailField);
		detailFields.put(activationsKey, activationsSpinner);
		detailFields.put(subscriptionDaysKey, daysSpinner);
		detailFields.put(priceLabel, priceField);
		detailFields.put(notesLabel, notesField);
		detailFields.put(devicesLabel, devicesSpinner);
		// Setup legend
		validLicenseText = " Valid License";
		// The warning days are concatenated at this point; with 30 the text reads " License will
		// expire in 30 days". The leading space separates the text from its color dot.
		expiringLicenseText = " License will expire in " + expiryWarningDays + " days";
		expiredLicenseText = " Expired License";
		// Insertion order fixes the legend order as valid, expiring, expired when the button bar
		// iterates the keys.
		legendColors = new LinkedHashMap<String, Color>();
		legendColors.put(validLicenseText, AppConstants.validLicenseColor);
		legendColors.put(expiringLicenseText, AppConstants.expiringLicenseColor);
		legendColors.put(expiredLicenseText, AppConstants.expiredLicenseColor);
		yearsLabel = "Years";
		monthsLabel = "Months";
		daysLabel = "Days";
		lengthLabel = "Length";
		periodFields = new LinkedHashMap<String, JTextField>();
		activationsDescription = "Number of activations per license";

		// Setup frame
		setBackground(null);
		setModal(false);
		setTitle("Shimmer Software License Manager v0.7");
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// The dialog is undecorated only when LicenseHelper.enabled is true. This must be set
		// before the dialog becomes displayable, which the constructor guarantees.
		setUndecorated(LicenseHelper.enabled);
		setResizable(false);
		setSize(new Dimension(674, 481));
		setLocationRelativeTo(null);
		// ExitOnCloseAdapter receives the window events alongside the DISPOSE_ON_CLOSE behaviour
		// set above.
		addWindowListener(new ExitOnCloseAdapter(this));

		// Overlay shown while license details are retrieved
		setupStatusPanel();

		// Setup root panel
		rootPanel = new JPanel(new BorderLayout(0, 10));
		rootPanel.setBackground(panelColor);
		// 25 px of padding on every side of the root content.
		rootPanel.setBorder(BorderFactory.createEmptyBorder(25, 25, 25, 25));

		// Get root panel
		JPanel root = rootPanel;

		// Button bar
		JPanel buttonBar = new JPanel();
		buttonBar.setLayout(new BoxLayout(buttonBar, BoxLayout.X_AXIS));
		buttonBar.setBackground(panelColor);

		JButton deleteButton = new JButton("Delete");
		deleteButton.setPreferredSize(new Dimension(175, 40));
		deleteButton.addActionListener(new DeleteLicenseAction(this));
		buttonBar.add(deleteButton);
		// Glue on both sides of the legend centers it between the Delete button and the two
		// management buttons.
		buttonBar.add(Box.createHorizontalGlue()); // push legend to center
		for (String legenditem : legendColors.keySet()) {
			JLabel legendLabel = new JLabel(legenditem);
			legendLabel.setFont(bodyFont);
			legendLabel.setForeground(gray);
			JPanel lPanel = new JPanel();
			lPanel.setBackground(panelColor);
			// Each legend entry pairs a 16 px ColorDotPanel in the mapped color with its text
			// label.
			lPanel.add(new ColorDotPanel(this, legendColors.get(legenditem), 16));
			// The rigid area goes into buttonBar before lPanel, which leaves a 5 px gap ahead of
			// each legend entry.
			buttonBar.add(Box.createRigidArea(new Dimension(5, 2)));
			lPanel.add(legendLabel);
			buttonBar.add(lPanel);
		}
		buttonBar.add(Box.createHorizontalGlue()); // center legend in space

		JButton deactivateButton = new JButton("Manage Activations");
		deactivateButton.setPreferredSize(new Dimension(175, 40));
		deactivateButton.addActionListener(new ManageActivationsAction(this));
		buttonBar.add(deactivateButton);
		buttonBar.add(Box.createRigidArea(new Dimension(15, 0)));

		JButton manageSubscription = new JButton("Manage Subscription");
		manageSubscription.setPreferredSize(new Dimension(175, 40));
		manageSubscription.addActionListener(new ManageSubscriptionListener(this));
		buttonBar.add(manageSubscription);
		root.add(buttonBar, "South");

		// Add components to root panel
		titledPanel = new OverlayContainer(rootPanel, AppConstants.overlayColor);
		// Starting in progress makes the immediate updateView inside scheduleRefresh disable the
		// container and show the splash overlay.
		retrievalState = RetrievalState.RETRIEVAL_IN_PROGRESS;
		// titledPanel must already exist here, because updateView dereferences it.
		scheduleRefresh();
		// Add content pane for frame
		getContentPane().setLayout(new BorderLayout(0, 15));
		getContentPane().add(titledPanel, BorderLayout.CENTER);
	}

	/**
	 * Build the splash overlay with its "click to continue" text.
	 */
	private void setupStatusPanel() {
		// The splash label is pinned to 390x220, with its text above the icon and centered
		// horizontally.
		splashLabel = new JLabel("", SwingConstants.CENTER);
		splashLabel.setOpaque(false);
		splashLabel.setForeground(LicenseHelper.whiteColor);
		splashLabel.setFont(new Font("Calibri", Font.BOLD, 30));
		splashLabel.setIconTextGap(30);
		splashLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		splashLabel.setVerticalTextPosition(SwingConstants.TOP);
		splashLabel.setMinimumSize(new Dimension(390, 220));
		splashLabel.setPreferredSize(new Dimension(390, 220));
		splashLabel.setMaximumSize(new Dimension(390, 220));
		continueText = new JTextPane();
		continueText.setText("Click anywhere to continue..");
		continueText.setEditable(false);
		continueText.setFocusable(false);
		continueText.setOpaque(false);
		continueText.setForeground(LicenseHelper.whiteColor);
		continueText.setFont(new Font("Calibri", Font.BOLD, 17));
		continueText.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
		continueText.setPreferredSize(new Dimension(155, 85));
		// Center the text
		StyledDocument doc = continueText.getStyledDocument();
		// The text was set first, so doc.getLength() spans all of it when the centered paragraph
		// attribute is applied.
		SimpleAttributeSet center = new SimpleAttributeSet();
		StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
		doc.setParagraphAttributes(0, doc.getLength(), center, false);
		JPanel splashContent = new JPanel(new BorderLayout(0, 30));
		splashContent.setOpaque(false);
		splashContent.add(splashLabel, BorderLayout.CENTER);
		splashContent.add(continueText, BorderLayout.SOUTH);
		// GridBagLayout with a single unconstrained child keeps splashContent centered in the
		// overlay.
		statusPanel = new JPanel(new GridBagLayout());
		statusPanel.setOpaque(false);
		statusPanel.add(splashContent);
		// The listener is attached to the whole statusPanel, so a click anywhere on the overlay
		// reaches StatusMouseListener.
		statusPanel.addMouseListener(new StatusMouseListener(this));
	}

	/**
	 * Update view based on retrieval state
	 */
	final void scheduleRefresh() {
		// RefreshStatusRunnable runs later on the event thread, after the current event completes.
		// updateView below applies the current state immediately.
		SwingUtilities.invokeLater(new RefreshStatusRunnable(this));
		updateView();
	}

	/**
	 * Update view based on retrieval state
	 */
	final void updateView() {
		// RETRIEVAL_IDLE and RETURN_TO_PANEL enable the container and remove the overlay.
		// RETRIEVAL_SUCCESS, RETRIEVAL_FAIL_UNKNOWN and every other state, including
		// RETRIEVAL_IN_PROGRESS, disable it and add the overlay.
		if (retrievalState == RetrievalState.RETRIEVAL_IDLE) {
			titledPanel.setEnabled(true);
			titledPanel.remove(statusPanel);
		} else if (retrievalState == RetrievalState.RETRIEVAL_SUCCESS) {
			titledPanel.setEnabled(false);
			titledPanel.add(statusPanel);
		} else if (retrievalState == RetrievalState.RETRIEVAL_FAIL_UNKNOWN) {
			titledPanel.setEnabled(false);
			titledPanel.add(statusPanel);
		} else if (retrievalState == RetrievalState.EXIT_ON_FAIL) {
			// EXIT_ON_FAIL ends the JVM with status 1 and shows no message first.
			System.exit(1);
		} else if (retrievalState == RetrievalState.RETURN_TO_PANEL) {
			titledPanel.setEnabled(true);
			titledPanel.remove(statusPanel);
		} else {
			// Covers RETRIEVAL_IN_PROGRESS and any state not listed above.
			titledPanel.setEnabled(false);
			titledPanel.add(statusPanel);
		}
	}

	/**
	 * Panel getter method
	 * 
	 * @return the overlay container holding the root panel
	 */

	public final OverlayContainer getTitledPanel() {
		return titledPanel;
	}

	/**
	 * Main method to launch application
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// All startup work is queued on the Swing event thread through AppStarter.
		javax.swing.SwingUtilities.invokeLater(new AppStarter());
	}

	/**
	 * Build the license management UI into the root panel
	 */
	public final void buildLicenseUi() {
		// Content goes into rootPanel's CENTER; the constructor already placed the button bar in
		// SOUTH.
		JPanel root = rootPanel;

		// Content panel
		JPanel contentPanel = new JPanel(new BorderLayout(0, 40));
		contentPanel.setBackground(panelColor);

		// Upper panel
		JPanel headerPanel = new JPanel(new BorderLayout(0, 20));
		headerPanel.setBackground(null);

		// Top bar (toggle) panel
		JPanel topPanel = new JPanel();
		topPanel.setBackground(null);
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
		topPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, gray));
		ButtonGroup productButtonGroup = new ButtonGroup();

		// i counts loop passes, so only the first product in map order starts selected and
		// highlighted.
		int i = 0;
		for (String productName : productButtons.keySet()) {
			JToggleButton btn = productButtons.get(productName);
			btn.setName(productName);
			btn.setText(productName);
			AppConstants.styleToggleButton(btn);
			if (i == 0) {
				btn.setSelected(true);
				btn.setForeground(AppConstants.selectedTabColor);
			}
			// Each tab gets its own ProductTabListener. The ButtonGroup keeps exactly one tab
			// selected at a time.
			btn.addMouseListener(new ProductTabListener(this));
			productButtonGroup.add(btn);
			topPanel.add(btn);
			i++;
		}

		JButton refreshBtn = new JButton("Refresh License Details");
		refreshBtn.setFont(headerFont);
		refreshBtn.setForeground(gray);
		refreshBtn.setIcon(new ImageIcon(refreshIcon));
		refreshBtn.setIconTextGap(10);
		refreshBtn.setHorizontalTextPosition(SwingConstants.LEFT);
		refreshBtn.setOpaque(false);
		refreshBtn.setBorderPainted(false);
		refreshBtn.setContentAreaFilled(false);
		refreshBtn.setFocusable(false);
		refreshBtn.addMouseListener(AppUtils.createHandCursorListener());
		// Hover handling and the hand cursor come from mouse listeners. The actual refresh click
		// goes to ButtonActionListener.
		refreshBtn.addMouseListener(new IconHoverListener(this, refreshBtn));
		refreshBtn.addActionListener(new ButtonActionListener(this));
		// Glue pushes the refresh button to the right end of the tab bar.
		topPanel.add(Box.createHorizontalGlue());
		topPanel.add(refreshBtn);
		headerPanel.add(topPanel, BorderLayout.NORTH);

		// Licensee panel
		JButton generateLicenseBtn = new JButton("Generate License Key");
		generateLicenseBtn.setIcon(leftIcon);
		generateLicenseBtn.setHorizontalTextPosition(SwingConstants.LEFT);
		generateLicenseBtn.setVerticalAlignment(SwingConstants.CENTER);
		generateLicenseBtn.addMouseListener(AppUtils.createHandCursorListener());
		// Submission is wired through a mouse listener on the button rather than an action
		// listener.
		generateLicenseBtn.addMouseListener(new LicenseeSubmitListener(this, generateLicenseBtn));
		JLabel licenseKeyLabel = new JLabel(LauncherConsensysPROLicensingAdmin.licenseKeyLabel);
		licenseKeyLabel.setFont(headerFont);
		// Replaces the field created with the instance, so any earlier reference to
		// licenseKeyField becomes stale.
		licenseKeyField = new JTextField();
		licenseKeyField.setMinimumSize(fieldSize);
		licenseKeyField.setPreferredSize(fieldSize);
		licenseKeyField.setMaximumSize(fieldSize);
		JPanel licensePanelObject = new JPanel(new BorderLayout(0, 5));
		// Fixed top and bottom padding sets the key field's vertical position beside the form.
		licensePanelObject.setBorder(new EmptyBorder(75, 0, 100, 0));
		licensePanelObject.setBackground(panelColor);
		licensePanelObject.add(licenseKeyLabel, BorderLayout.NORTH);
		licensePanelObject.add(licenseKeyField, BorderLayout.CENTER);
		JPanel licensePanelObject2 = new JPanel(new GridBagLayout());
		licensePanelObject2.setBackground(null);
		licensePanelObject2.add(licensePanelObject);

		// Licensee details panel
		JPanel detailPanel = new JPanel();
		detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.X_AXIS));
		detailPanel.setBackground(panelColor);
		JLabel detaiil = new JLabel(detailsTitle);
		detaiil.setFont(titleFont);
		// One grid row per detailFields entry, which gives eight rows with the constructor's map.
		JPanel fields = new JPanel(new GridLayout(detailFields.size(), 1, 0, 0));
		fields.setBackground(gray);
		for (String key : detailFields.keySet()) {
			JPanel fieldContainer = new JPanel();
			fieldContainer.setBorder(lineBorder);
			fieldContainer.setLayout(new BoxLayout(fieldContainer, BoxLayout.X_AXIS));
			JLabel label = new JLabel(key);
			label.setMinimumSize(labelSize);
			label.setPreferredSize(labelSize);
			label.setMaximumSize(labelSize);
			JTextField field = detailFields.get(key);
			// Keys are matched with contains. The activations row shows "1", the subscription-days
			// row shows "365", and the devices row is cleared and made read-only. Every other row
			// keeps its current text.
			if (key.contains(activationsKey)) {
				field.setText("1");
			} else if (key.contains(subscriptionDaysKey)) {
				field.setText(defaultDays);
			} else if (key.contains(devicesLabel)) {
				field.setEditable(false);
				field.setText("");
			}
			// Every row shares the same padding and size, so labels and inputs line up as columns.
			field.setBorder(paddingBorder);
			field.setAlignmentX(0.5f);
			field.setMinimumSize(fieldSize);
			field.setPreferredSize(fieldSize);
			label.setFont(headerFont);
			label.setBorder(paddingBorder);
			label.setForeground(darkGray);
			fieldContainer.setBackground(mediumGray);
			fieldContainer.add(label);
			fieldContainer.add(Box.createRigidArea(new Dimension(5, 5)));
			fieldContainer.add(field);
			fields.add(fieldContainer);
		}
		JPanel detailPanel2 = new JPanel(new BorderLayout(0, 10));
		detailPanel2.setBackground(panelColor);
		detailPanel2.add(detaiil, BorderLayout.NORTH);
		detailPanel2.add(fields, BorderLayout.CENTER);
		detailPanel.add(detailPanel2);
		detailPanel.add(Box.createRigidArea(new Dimension(45, 5)));
		detailPanel.add(generateLicenseBtn);
		detailPanel.add(Box.createRigidArea(new Dimension(45, 5)));
		detailPanel.add(licensePanelObject2);
		detailPanel.add(Box.createRigidArea(new Dimension(45, 5)));

		// CRM label and logo panel
		JLabel crmLabel = new JLabel("License Manager", SwingConstants.RIGHT);
		crmLabel.setForeground(gray);
		crmLabel.setFont(new Font("Calibri", Font.BOLD, 26));
		crmLabel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
		JPanel logoPanel = new JPanel(new BorderLayout());
		// setLayout replaces the BorderLayout with a vertical BoxLayout. The CENTER and SOUTH
		// constraints passed to add below therefore do not position anything; the order of the add
		// calls sets the stacking.
		logoPanel.setLayout(new BoxLayout(logoPanel, BoxLayout.Y_AXIS));
		logoPanel.setBackground(null);

		ImageIcon minLogo = new ImageIcon(consensysProLogo);

		logoLabel = new JLabel("", minLogo, SwingConstants.CENTER);
		logoPanel.add(logoLabel, BorderLayout.CENTER);
		logoPanel.add(Box.createHorizontalGlue());
		logoPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		logoPanel.add(crmLabel, BorderLayout.SOUTH);

		// Combine Logo Panel and Detail Panel
		JPanel combo = new JPanel(new GridBagLayout());
		// As with logoPanel, the horizontal BoxLayout replaces the GridBagLayout, so children sit
		// left to right in add order.
		combo.setLayout(new BoxLayout(combo, BoxLayout.X_AXIS));
		combo.setBackground(panelColor);
		// combo receives the form panel that the local detailPanel still refers to at this point;
		// the variable is reassigned further down.
		combo.add(detailPanel);
		combo.add(Box.createHorizontalGlue());
		combo.add(logoPanel);
		headerPanel.add(combo, BorderLayout.CENTER);

		contentPanel.add(headerPanel, BorderLayout.NORTH);

		// Details of License Table
		detailPanel = new JPanel(new BorderLayout());
		this.detailPanel = detailPanel;
		this.detailPanel.setBackground(panelColor);
		// Retrieve and display list of keys
		startLoading();

		JLabel keyList = new JLabel(licensesTitle);
		keyList.setFont(titleFont);
		// The count labels are created only after startLoading has been called. The 0/0 calls give
		// them their initial text.
		invalidLabel = new JLabel();
		invalidLabel.setFont(LauncherConsensysPROLicensingAdmin.bodyFont);
		updateInvalidCount(0, 0);
		validLabel = new JLabel();
		validLabel.setFont(LauncherConsensysPROLicensingAdmin.bodyFont);
		updateValidCount(0, 0);
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
		titlePanel.setBackground(null);
		titlePanel.add(keyList);
		titlePanel.add(Box.createRigidArea(new Dimension(10, 0)));
		titlePanel.add(validLabel);
		titlePanel.add(Box.createRigidArea(new Dimension(20, 0)));
		titlePanel.add(invalidLabel);

		JPanel masterList = new JPanel(new BorderLayout(0, 10));
		masterList.setBackground(panelColor);
		masterList.add(titlePanel, BorderLayout.NORTH);
		masterList.add(detailPanel, BorderLayout.CENTER);
		contentPanel.add(masterList, BorderLayout.CENTER);

		// Assemble root layout from parts
		root.add(contentPanel, BorderLayout.CENTER);
	}

	/**
	 * Update Valid Label And Count
	 */
	public final void updateValidCount(int validCount, int totalCount) {
		// Opens a parenthesis that updateInvalidCount closes, because titlePanel shows the two
		// labels side by side. For example, (12, 15) reads "( Valid/Total subscription licenses:
		// 12/15". validLabel must already have been created by buildLicenseUi.
		validLabel.setText("( Valid/Total subscription licenses: " + validCount + "/" + totalCount);
	}

	/**
	 * Update In Valid Label And Count
	 */
	public final void updateInvalidCount(int invalidCount, int totalCount) {
		// With the 30-day warning, (2, 15) reads "Invalid in next 30 days/Total subscription
		// licenses: 2/15 )", closing the parenthesis opened by the valid label.
		invalidLabel.setText("Invalid in next " + LauncherConsensysPROLicensingAdmin.expiryWarningDays + " days/Total subscription licenses: " + invalidCount + "/" + totalCount + " )");
	}

	/**
	 * Start loading page.
	 */
	public final void startLoading() {
		(new LicenseLoadWorker(this)).execute();
	}

	/**
	 * Whether the licensee has no price property.
	 */
	static boolean hasNoPrice(Licensee licensee) {
		// Returns true whenever looking up "price" in the licensee's properties yields null.
		return licensee.getLicenseeProperties().get("price") == null;
	}

	/**
	 * Show No Row Selected Error.
	 */
	static void showNoRowSelectedError() {
		// A null parent means the error box is not owned by this dialog.
		JOptionPane.showMessageDialog(null, "No table row selected!\n\nSelect a single row in the table before trying this operation.", "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Show Multiple Rows Error.
	 */
	static void showMultipleRowsError() {
		JOptionPane.showMessageDialog(null, "Multiple table rows selected!\n\nSelect a single row in the table before trying this operation.", "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Build Period Panel.
	 */
	JPanel buildPeriodPanel(String customerName) {
		// Clearing first means the map holds only this panel's year, month, day and length inputs.
		periodFields.clear();
		// Customer name
		JLabel cLabel = new JLabel("Customer name:       " + customerName);
		JPanel cPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		cPanel.add(cLabel);
		// Start date row
		JLabel startDateLabel = new JLabel("Start Date: ");
		Calendar date = Calendar.getInstance();
		int year = date.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based: for a March date it returns 2, and the field shows "3".
		// Values are not zero-padded, so the fifth day shows "5".
		int month = date.get(Calendar.MONTH) + 1;
		int day = date.get(Calendar.DAY_OF_MONTH);
		LimitedTextField yearsField = new LimitedTextField(3, 3, 4);
		yearsField.setText(String.valueOf(year));
		periodFields.put(yearsLabel, yearsField);
		LimitedTextField monthsField = new LimitedTextField(3, 3, 2);
		monthsField.setText(String.valueOf(month));
		periodFields.put(monthsLabel, monthsField);
		LimitedTextField daysField = new LimitedTextField(3, 3, 2);
		daysField.setText(String.valueOf(day));
		periodFields.put(daysLabel, daysField);
		JPanel dPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		dPanel.add(startDateLabel);
		dPanel.add(Box.createRigidArea(new Dimension(12, 0)));
		dPanel.add(yearsField);
		dPanel.add(Box.createRigidArea(new Dimension(2, 0)));
		dPanel.add(new JLabel("YYYY"));
		dPanel.add(Box.createRigidArea(new Dimension(12, 0)));
		dPanel.add(monthsField);
		dPanel.add(Box.createRigidArea(new Dimension(2, 0)));
		dPanel.add(new JLabel("MM"));
		dPanel.add(Box.createRigidArea(new Dimension(12, 0)));
		dPanel.add(daysField);
		dPanel.add(Box.createRigidArea(new Dimension(2, 0)));
		dPanel.add(new JLabel("DD"));
		// Period length row
		JLabel pLabel = new JLabel("Length (Days): ");
		LimitedTextField lengthField = new LimitedTextField(3, 3, 4);
		lengthField.setText(defaultDays);
		// The length field starts at defaultDays and is read back under lengthLabel.
		periodFields.put(lengthLabel, lengthField);
		JPanel pPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pPanel.add(pLabel);
		pPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		pPanel.add(lengthField);
		// Assemble data and return
		JPanel returnPANEL = new JPanel();
		// The three rows are stacked vertically with 25 px gaps.
		returnPANEL.setLayout(new BoxLayout(returnPANEL, BoxLayout.Y_AXIS));
		returnPANEL.add(cPanel);
		returnPANEL.add(Box.createRigidArea(new Dimension(0, 25)));
		returnPANEL.add(dPanel);
		returnPANEL.add(Box.createRigidArea(new Dimension(0, 25)));
		returnPANEL.add(pPanel);
		return returnPANEL;
	}

	/**
	 * Deactivation Panel.
	 */
	final JPanel buildDeactivationPanel(List ids, String numActivations, String numDevices) {
		// Both maps are cleared so that only this panel's inputs and checkboxes remain for the
		// caller to read.
		userCheckBoxes.clear();
		periodFields.clear();
		LimitedTextField devices = new LimitedTextField(3, 3, 2);
		// numDevices is a String, so String.valueOf resolves to its Object overload, and a null
		// argument appears as the text "null".
		devices.setText(String.valueOf(numDevices));
		// The devices input is keyed by devicesDescription and the activations input by
		// activationsDescription; callers read the values back by these keys.
		periodFields.put(devicesDescription, devices);
		JLabel devicesLabel = new JLabel("Enter the number of devices allowed for pairing (NeuroLynQ) for this license");
		devicesLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.black));
		devicesLabel.setFont(smallFont);
		JPanel devicesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		devicesPanel.setBackground(null);
		devicesPanel.add(new JLabel("Number of Devices: "));
		devicesPanel.add(devices);
		JPanel devicesBox = new JPanel(new BorderLayout(0, 10));
		devicesBox.setBackground(null);
		devicesBox.add(devicesLabel, BorderLayout.NORTH);
		devicesBox.add(devicesPanel, BorderLayout.CENTER);

		// Activation panel.
		LimitedTextField lengthField = new LimitedTextField(3, 3, 2);
		lengthField.setText(String.valueOf(numActivations));
		periodFields.put(activationsDescription, lengthField);
		JLabel tLabel = new JLabel("Enter the number of activations for this license");
		tLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.black));
		tLabel.setFont(smallFont);
		JPanel pPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pPanel.setBackground(null);
		pPanel.add(new JLabel("Number of Activations: "));
		pPanel.add(lengthField);
		JPanel returnPANEL = new JPanel(new BorderLayout(0, 10));
		returnPANEL.setBackground(null);
		returnPANEL.add(tLabel, BorderLayout.NORTH);
		returnPANEL.add(pPanel, BorderLayout.CENTER);
		// User checkbox panel.
		JLabel saLabel = new JLabel("Select users you want to deactivate");
		saLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.black));
		saLabel.setFont(smallFont);
		// ids.size()+1 rows hold one header plus one row per id; 3 ids give 4 rows with 10 px
		// gaps. The header is added only when ids is non-empty, so an empty list leaves a one-row
		// grid with nothing in it.
		JPanel saLabelPanel = new JPanel(new GridLayout(ids.size() + 1, 1, 0, 10));
		saLabelPanel.setBackground(null);
		if (ids.size() > 0) {
			saLabelPanel.add(saLabel);
		}
		for (Object o : ids) {
			JPanel aPanel = new JPanel(new GridLayout(1, 2, 20, 0));
			aPanel.setBackground(null);
			// Only ids whose string contains "_" get a checkbox. The label is the text after the
			// first underscore: "A7_operator" shows "operator" while the map key stays
			// "A7_operator". Ids without an underscore add nothing, leaving trailing grid rows
			// unused.
			if (o.toString().contains("_")) {
				String userName = o.toString().substring(o.toString().indexOf("_") + 1);
				JCheckBox userBox = new JCheckBox(userName);
				userCheckBoxes.put(o.toString(), userBox);
				aPanel.add(userBox);
				saLabelPanel.add(aPanel);
			}
		}
		JPanel deactivationPanel = new JPanel();
		deactivationPanel.setLayout(new BoxLayout(deactivationPanel, BoxLayout.Y_AXIS));
		deactivationPanel.setBackground(null);

		// The devices input is shown only when the active product is NeuroLynQ. periodFields still
		// holds the devices entry for every product.
		if (activeProduct.equals("NeuroLynQ")) {
			deactivationPanel.add(devicesBox);
			deactivationPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		}
		deactivationPanel.add(returnPANEL);
		deactivationPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		deactivationPanel.add(saLabelPanel);
		return deactivationPanel;
	}

	final void reload() {
		// The state is reset before scheduleRefresh so the overlay appears right away. Only then
		// does startLoading fetch again.
		retrievalState = RetrievalState.RETRIEVAL_IN_PROGRESS;
		scheduleRefresh();
		startLoading();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * Matches buttons by their text rather than by identity and changes only the foreground color.
	 * Selection itself stays with the ButtonGroup built in buildLicenseUi.
	 */
	static void highlightSelectedButton(LinkedHashMap<String, JToggleButton> productButtons, JToggleButton thisBtn) {
		for (String btnName : productButtons.keySet()) {
			JToggleButton btn = productButtons.get(btnName);
			if (btn.getText().equals(thisBtn.getText())) {
				btn.setForeground(AppConstants.selectedTabColor);
			} else {
				btn.setForeground(gray);
			}
		}
	}
}
