/*
 * Swing dialog that presents the application's edition cards and drives licence activation from a
 * trial button or a typed licence key through the NetLicensing service. The constructor builds the
 * cards and an overlay, and every later state change goes through activationState. Setting that
 * state and calling refreshOverlay is what shows or hides the overlay. startLicenseValidation
 * hands the work to ActivationWorker, and the validate methods end in completeActivation.
 * completeActivation writes an encrypted licence file, then either launches the application or
 * shows a success overlay. Several static fields are shared by every instance, and the constructor
 * fills some of them from the edition flags in AppConstants.
 */
package com.elvazo.gui;

import com.google.gson.internal.LinkedTreeMap;
import com.labs64.netlicensing.domain.vo.Composition;
import com.labs64.netlicensing.domain.vo.MetaInfo;
import com.labs64.netlicensing.domain.vo.ValidationParameters;
import com.labs64.netlicensing.domain.vo.ValidationResult;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseeService;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.driverUtilitiesClosed.Encryptor;
import com.elvazo.gui.components.OverlayContainer;
import com.elvazo.licensing.LicenseContextHolder;
import com.elvazo.licensing.LicenseHelper;
import com.elvazo.licensing.LicenseSessionClient;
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
import java.awt.event.MouseListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Period;

public class LicenseActivationDialog extends JDialog {

	/**
	 * Required licence key length, read by the key field's CharacterLimitFilter and by
	 * checkLicenseKeyLength.
	 */
	static int licenseKeyLength = 9;
	/**
	 * Built once at class initialisation, so the text reads "Enter the 9-digit key". The same
	 * string is the field's component name and its key in fieldComponents and fieldIndicators, so
	 * lookups by licenseKeyPrompt find the key field.
	 */
	static final String licenseKeyPrompt = "License Key (Enter the " + String.valueOf(licenseKeyLength) + "-digit key below)";

	public static String trialButtonText = "TRY IT FREE (5 DAYS)";
	public static String activateButtonText = "ACTIVATE NOW";
	private final String launchButtonText = "LAUNCH NOW";
	private final String skipButtonText = "SKIP";
	private final String validateButtonText = "VALIDATE";
	private final String enterLicenseKeyText = "ENTER LICENSE KEY";
	private final String backButtonText = "BACK";
	static String productName = "ConsensysPRO";
	/**
	 * Product, template and module identifiers are assigned in the constructor by edition and read
	 * by the subscription and floating validation. They stay empty when neither edition flag is
	 * set.
	 */
	public static String productNumber = "";
	public static String subscriptionTemplate = "";
	public static String floatingTemplate = "";
	public static String floatingProductNumber = "";
	public static String subscriptionProductNumber = "";

	/**
	 * Static, and assigned only for the one floating template name tested during validation.
	 * Otherwise it keeps whatever value it already holds, and that value is written to the licence
	 * file.
	 */
	private static String numberOfDevices = "";
	/**
	 * Assigned by createLicenseFile and read by writeLicenseFile, so those two must run in that
	 * order.
	 */
	private File licenseFile;
	private OverlayContainer dialogContent;

	private JPanel rootPanel;
	JPanel buttonPanel;
	private JPanel overlayPanel; // Overlay content panel
	/**
	 * Like cardPanel and footerPanel, this is reassigned for each card the constructor builds, so
	 * it ends up holding the last card built. showProductCard rebuilds only that card.
	 */
	private JPanel contentPanel;
	private JPanel footerPanel;
	private JPanel cardPanel;
	/**
	 * The header text and icon are not set in this class. The overlay shows them for the current
	 * state.
	 */
	JLabel headerLabel;
	JTextPane continueTextPane;

    /** Card border */
    private Border cardBorder = new LineBorder(LicenseHelper.grayColor, 1);

    private Font titleFont    = new Font("Calibri", Font.BOLD, 22);
    private Font subtitleFont = new Font("Calibri", Font.PLAIN, 18);
    private Font bodyFont     = new Font("Calibri", Font.PLAIN, 14);
    private Font detailFont   = new Font("Calibri", Font.PLAIN, 13);
    private Font labelFont    = new Font("Calibri", Font.PLAIN, 12);
    private Font captionFont  = new Font("Calibri", Font.PLAIN, 11);
    private Color accentColor = new Color(0x06, 0x45, 0xAD);
    
	/**
	 * When true, a completed activation launches the application. When false, it shows the success
	 * overlay. disableTrialButton also clears it.
	 */
	private boolean activatedOnStartup= true;
    private boolean compactLayout= false;
    private boolean showAllProducts= false;
    private Dimension fieldSize = new Dimension(250, 40);
	ArrayList menuButtonLabels;
	ArrayList dialogButtonLabels = new ArrayList();
	private ArrayList validationButtonLabels;
	private LinkedHashMap basicFeatures;
	
	private LinkedHashMap neuroLynQFeatures;
	private LinkedHashMap proFeatures;
	private LinkedHashMap activityFeatures;
	private LinkedHashMap signalFeatures;
	private LinkedHashMap processingFeatures;
	private ArrayList licenseFieldLabels;
	private ArrayList licenseFieldValues;
	private ArrayList loadButtonLabels;
	/**
	 * Static lists that the first instance fills and later instances reuse. Their labels become
	 * footer buttons and buttonsByLabel keys.
	 */
	public static ArrayList commonButtonLabels = new ArrayList();
    	private ArrayList launchButtonLabels;
	public static ArrayList trialButtonLabels = new ArrayList();

	// --- Icons ---
	private static ImageIcon basicIcon = new ImageIcon(
			AppConstants.basicImage.getScaledInstance(78, 68, Image.SCALE_SMOOTH)
	);
	private static ImageIcon proIcon = new ImageIcon(
			AppConstants.proImage.getScaledInstance(78, 68, Image.SCALE_SMOOTH)
	);
	private static ImageIcon neuroIcon = new ImageIcon(
			AppConstants.appIconImage.getScaledInstance(56, 56, Image.SCALE_SMOOTH)
	);

    private static ImageIcon kinematicsIcon = new ImageIcon(
            (new ImageIcon(LicenseActivationDialog.class.getResource("/kinematics low orange.png"))).getImage().getScaledInstance(64, 64, java.awt.Image.SCALE_SMOOTH));
    private static ImageIcon emgIcon = new ImageIcon(
            (new ImageIcon(LicenseActivationDialog.class.getResource("/emg orange.png"))).getImage().getScaledInstance(64, 64, java.awt.Image.SCALE_SMOOTH));
    private static ImageIcon gsrIcon = new ImageIcon(
            (new ImageIcon(LicenseActivationDialog.class.getResource("/gsr orange.png"))).getImage().getScaledInstance(64, 64, java.awt.Image.SCALE_SMOOTH));
    static ImageIcon helpIcon = new ImageIcon(ImageResources.tickOrangeImage.getScaledInstance(18, 18, Image.SCALE_SMOOTH));
    static ImageIcon fieldHintIcon = new ImageIcon(ImageResources.crossGreyImage.getScaledInstance(18, 18, Image.SCALE_SMOOTH));
	
	/**
	 * Maps each licence field label to its text component. Entries are added only when
	 * createLicenseFieldsPanel runs, so it is empty until an activation panel is shown.
	 */
	LinkedHashMap fieldComponents ; 
	LinkedHashMap fieldIndicators;
	/**
	 * Maps button label to button. A later card that uses the same label replaces the earlier
	 * entry, so disableTrialButton finds the trial button of the last card created with it.
	 */
	private LinkedHashMap buttonsByLabel;
	/**
	 * Ordered map from card name to ProductCard. Insertion order sets the left-to-right order of
	 * the cards.
	 */
	LinkedHashMap productCards;
	private LicenseManagerDialog keyDialog;
	
	private static boolean loggingEnabled = true;
	private static DebugLogger logger = new DebugLogger("DialogLicenseActivation",loggingEnabled);
	
	/**
	 * Current step of the activation flow. updateOverlayVisibility shows the overlay in every
	 * state except ACTIVATION_IDLE.
	 */
	ActivationState activationState;
	private LicenseContextHolder netLicensingContext;

	/**
	 * Fills the feature and button lists, chooses the edition identifiers, builds one or two
	 * product cards, and then wraps everything in an OverlayContainer. The final block chooses
	 * which button set the single visible card starts with.
	 */
	public LicenseActivationDialog(boolean showAllProducts, boolean compactLayout, LicenseManagerDialog keyDialog) {
		// Owner is null when all products are shown and a fresh JFrame otherwise. The modality
		// passed here is replaced by the later setModalityType call.
		super(showAllProducts ? null : new JFrame(), Dialog.ModalityType.TOOLKIT_MODAL);
		dialogButtonLabels.add("CLOSE");
		dialogButtonLabels.add("MANAGE LICENSES");
		validationButtonLabels = new ArrayList();
		validationButtonLabels.add(skipButtonText);
		validationButtonLabels.add(validateButtonText);
		basicFeatures = new LinkedHashMap();
		basicFeatures.put("Single Shimmer management", Boolean.TRUE);
		basicFeatures.put("Basic data visualisation", Boolean.TRUE);
		basicFeatures.put("Data recovery from SD card Backup", Boolean.TRUE);
		neuroLynQFeatures = new LinkedHashMap();
		neuroLynQFeatures.put("Simultaneous live streaming from up to 45 participants", Boolean.TRUE);
		neuroLynQFeatures.put("Visualization of live streamed GSR and Heart-rate data @ 5Hz", Boolean.TRUE);
		neuroLynQFeatures.put("Import high resolution raw data, logged to internal SD card @ 256Hz", Boolean.TRUE);
		neuroLynQFeatures.put("Data stored in a SQL database", Boolean.TRUE);
		neuroLynQFeatures.put("Event annotation capability - moments of interest can be highlighted as they occur", Boolean.TRUE);
		proFeatures = new LinkedHashMap();
		proFeatures.put("All features of ConsensysBASIC", Boolean.TRUE);
		proFeatures.put("Multi Shimmer management", Boolean.TRUE);
		proFeatures.put("ConsensysPRO algorithms", Boolean.TRUE);
		proFeatures.put("Add data descriptions", Boolean.TRUE);
		proFeatures.put("Event markers for data annotation", Boolean.TRUE);
		activityFeatures = new LinkedHashMap();
		activityFeatures.put("Step Count", Boolean.TRUE);
		activityFeatures.put("Sedentary vs. Active time", Boolean.TRUE);
		activityFeatures.put("Activity Intensity Levels", Boolean.TRUE);
		activityFeatures.put("Gait analysis", Boolean.TRUE);
		signalFeatures = new LinkedHashMap();
		signalFeatures.put("Removed DC Offset", Boolean.TRUE);
		signalFeatures.put("High pass filter", Boolean.TRUE);
		signalFeatures.put("Signal rectification", Boolean.TRUE);
		signalFeatures.put("Moving average", Boolean.TRUE);
		processingFeatures = new LinkedHashMap();
		processingFeatures.put("Peak detection", Boolean.TRUE);
		processingFeatures.put("Processing a", Boolean.TRUE);
		processingFeatures.put("Processing b", Boolean.TRUE);
		processingFeatures.put("Processing c", Boolean.TRUE);
		licenseFieldLabels = new ArrayList();
		licenseFieldLabels.add(licenseKeyPrompt);
		licenseFieldValues = new ArrayList();
		licenseFieldValues.add("");
		loadButtonLabels = new ArrayList();
		loadButtonLabels.add("LOAD LICENSE");
		loadButtonLabels.add("MASTER DEACTIVATE");
		// These labels are shared by every licence dialog: the first one fills them
		if (commonButtonLabels.isEmpty()) {
			commonButtonLabels.add(backButtonText);
			commonButtonLabels.add(activateButtonText);
		}
		launchButtonLabels = new ArrayList();
		launchButtonLabels.add(launchButtonText);
		if (trialButtonLabels.isEmpty()) {
			trialButtonLabels.add(trialButtonText);
			trialButtonLabels.add(enterLicenseKeyText);
		}
		fieldComponents = new LinkedHashMap();
		fieldIndicators = new LinkedHashMap();
		buttonsByLabel = new LinkedHashMap();
		activationState = ActivationState.ACTIVATION_IDLE;
		netLicensingContext = new LicenseContextHolder();
		// Edition branches pick the product number, the two template names and the two module
		// product numbers that validateSubscriptionAndFloatingLicense compares with the licensee's
		// licences.
		if (AppConstants.isConsensysPro()) {
			productNumber = "ConsensysPRO";
			subscriptionTemplate = "ConPRO_Sub_Template";
			floatingTemplate = "ConPRO_Flo_Template";
			floatingProductNumber = "ConsensysPRO_Float";
			subscriptionProductNumber = "ConsensysPRO_Sub";
		} else if (AppConstants.isNeuroLynQ()) {
			productNumber = "NeuroLynQ";
			subscriptionTemplate = "Neuro_Sub_Template";
			floatingTemplate = "Neuro_Flo_Template";
			floatingProductNumber = "NeuroLynQ_Float";
			subscriptionProductNumber = "NeuroLynQ_Sub";
		}
		this.showAllProducts = showAllProducts;
		this.compactLayout = compactLayout;
		this.keyDialog = keyDialog;
		setBackground(Color.white);
		setModal(false);
		setTitle("");
		setIconImage(AppConstants.appIconImage);
		// Set after setModal(false), so the dialog ends up application modal.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Full mode uses the shared window size and one card per product of the edition. Otherwise
		// there is a single PRO card at a compact or regular fixed size.
		if (showAllProducts) {
			setPreferredSize(LicenseHelper.windowSize);
			setSize(LicenseHelper.windowSize);
			if (AppConstants.isConsensysPro()) {
				productCards = new LinkedHashMap();
				productCards.put("ConsensysBASIC",
						new ProductCard(this, "for a single Shimmer", basicIcon, new JPanel(), launchButtonLabels, basicFeatures,
						"http://www.acme.example/products/consensys", ""));
				productCards.put("ConsensysPRO",
						new ProductCard(this, "for multiple Shimmers", proIcon, new JPanel(), trialButtonLabels, proFeatures,
						"http://www.acme.example/products/consensys", "ConsensysPRO_Try&Buy"));
			} else if (AppConstants.isNeuroLynQ()) {
				productCards = new LinkedHashMap();
				productCards.put("NeuroLynQ",
						new ProductCard(this, "for up to 45 Shimmers", neuroIcon, new JPanel(), trialButtonLabels, neuroLynQFeatures,
						"http://www.acme.example/products/neurolynqsolution", "ConsensysPRO_Try&Buy"));
			}
		} else {
			if (compactLayout) {
				setPreferredSize(new Dimension(366, 442));
				setSize(new Dimension(366, 442));
			} else {
				setPreferredSize(new Dimension(520, 630));
				setSize(new Dimension(520, 630));
			}
			productCards = new LinkedHashMap();
			productCards.put("ConsensysPRO",
					new ProductCard(this, "for multiple Shimmers", proIcon, new JPanel(), trialButtonLabels, proFeatures,
					"http://www.acme.example/products/consensys", "ConsensysPRO_Try&Buy"));
		}
		// Centres the dialog on the screen.
		setLocationRelativeTo(null);
		addWindowListener(new ActivationDialogCloseListener(this, showAllProducts));

		// Overlay shown while an activation is in progress or has finished
		headerLabel = new JLabel("", SwingConstants.CENTER);
		headerLabel.setOpaque(false);
		headerLabel.setForeground(LicenseHelper.whiteColor);
		headerLabel.setFont(new Font("Calibri", Font.BOLD, 28));
		headerLabel.setIconTextGap(30);
		headerLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		headerLabel.setVerticalTextPosition(SwingConstants.TOP);
		headerLabel.setMinimumSize(new Dimension(425, 220));
		headerLabel.setPreferredSize(new Dimension(425, 220));
		headerLabel.setMaximumSize(new Dimension(425, 220));
		continueTextPane = new JTextPane();
		continueTextPane.setText("Click here to continue..");
		continueTextPane.setEditable(false);
		continueTextPane.setFocusable(false);
		continueTextPane.setOpaque(false);
		continueTextPane.setForeground(LicenseHelper.whiteColor);
		continueTextPane.setFont(new Font("Calibri", Font.BOLD, 17));
		continueTextPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
		continueTextPane.setPreferredSize(new Dimension(150, 135));
		// A click on the continue text is passed to ClickToDismissListener with this dialog.
		continueTextPane.addMouseListener(new ClickToDismissListener(this));
		StyledDocument styledDocument = continueTextPane.getStyledDocument();
		SimpleAttributeSet centerAttributes = new SimpleAttributeSet();
		StyleConstants.setAlignment(centerAttributes, StyleConstants.ALIGN_CENTER);
		// Centres the whole paragraph of the continue text, from offset 0 to the document length.
		styledDocument.setParagraphAttributes(0, styledDocument.getLength(), centerAttributes, false);
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 0));
		buttonPanel.setOpaque(false);
		JPanel overlayContent = new JPanel(new BorderLayout(0, 30));
		overlayContent.setOpaque(false);
		overlayContent.add(headerLabel, BorderLayout.NORTH);
		overlayContent.add(continueTextPane, BorderLayout.CENTER);
		overlayContent.add(buttonPanel, BorderLayout.SOUTH);
		overlayPanel = new JPanel(new GridBagLayout());
		overlayPanel.setOpaque(false);
		overlayPanel.add(overlayContent);
		// Clicking anywhere on the overlay goes to ClickToHideListener.
		overlayPanel.addMouseListener(new ClickToHideListener(this));

		rootPanel = new JPanel(new BorderLayout(0, 12));
		rootPanel.setBackground(AppConstants.backgroundColor);
		rootPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(LicenseHelper.grayColor,
				1), BorderFactory.createEmptyBorder(10, 0, 20, 0)));
		// The title bar is added only outside internal mode. In internal mode the single-card
		// dialog also drops the root border.
		if (!AppUtils.getInternalMode()) {
			rootPanel.add(LicenseHelper.createTitleBar(this), BorderLayout.NORTH);
		} else if (AppUtils.getInternalMode() && !showAllProducts) {
			rootPanel.setBorder(null);
		}

		JPanel cardsPanel = new JPanel();
		cardsPanel.setLayout(new GridLayout(1, 2, 80, 0));
		cardsPanel.setBackground(null);
		// Builds a card for each product in insertion order. Full mode adds every card. Otherwise
		// the loop adds only the PRO card and stops there.
		for (String product : (Set<String>) productCards.keySet()) {
			ProductCard productCard = (ProductCard) productCards.get(product);
			contentPanel = new JPanel(new BorderLayout(0, 0));
			if (AppConstants.isNeuroLynQ()) {
				contentPanel.setLayout(new BorderLayout(0, 10));
			}
			contentPanel.setBackground(null);
			contentPanel.setBorder(new EmptyBorder(5, 0, 0, 0));
			contentPanel.add(createIconLabel(product), BorderLayout.NORTH);
			contentPanel.add(createFeaturesPanel(productCard.getFeatures()), BorderLayout.CENTER);
			// Sets footerPanel as a side effect, and the card reads it three statements below.
			createFooterPanel(((ProductCard) productCards.get(product)).buttonLabels, product);
			cardPanel = new JPanel(new BorderLayout(0, 15));
			cardPanel.setName(product);
			cardPanel.setMinimumSize(new Dimension(300, 345));
			cardPanel.setPreferredSize(new Dimension(300, 345));
			cardPanel.setMaximumSize(new Dimension(300, 345));
			cardPanel.setBackground(null);
			cardPanel.setBorder(cardBorder);
			cardPanel.add(createCardHeader(product), BorderLayout.NORTH);
			cardPanel.add(contentPanel, BorderLayout.CENTER);
			cardPanel.add(footerPanel, BorderLayout.SOUTH);
			if (this.showAllProducts) {
				cardsPanel.add(cardPanel, BorderLayout.CENTER);
				continue;
			}
			if (product.equals("ConsensysPRO")) {
				cardsPanel.add(cardPanel, BorderLayout.CENTER);
				break;
			}
		}
		JPanel cardsWrapper = new JPanel(new GridBagLayout());
		cardsWrapper.setBackground(null);
		cardsWrapper.add(cardsPanel);
		JPanel mainPanel = new JPanel(new BorderLayout(0, 20));
		mainPanel.setBackground(null);
		if (this.showAllProducts) {
			JLabel titleLabel = new JLabel("Consensys", SwingConstants.LEFT);
			if (AppConstants.isNeuroLynQ()) {
				titleLabel.setText(AppConstants.neuroLynQTitle);
			}
			titleLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, LicenseHelper.grayColor));
			titleLabel.setForeground(LicenseHelper.grayColor);
			titleLabel.setFont(LicenseHelper.headerFont);
			JTextArea descriptionArea = new JTextArea("Thank you for choosing Consensys, Acme's multi sensor management software. Activate ConsensysPRO to unlock the newest feature set of Consensys software, including; event marking, algorithms for off-line and on-line processing, advanced plotting and data visualisation and much more. Launch ConsensysBASIC in order to enable basic functionality for a single Shimmer unit.");
			if (AppConstants.isNeuroLynQ()) {
				descriptionArea.setText("Thank you for choosing NeuroLynQ, which utilizes Acme's award winning, scientifically validated sensing platform, GSR and ECG data capture are merged within a single sensor. NeuroLynQ can be configured to measure the emotional response of an audience of up to 45 people simultaneously.");
			}
			descriptionArea.setForeground(LicenseHelper.grayColor);
			descriptionArea.setFont(LicenseHelper.bodyFont);
			descriptionArea.setLineWrap(true);
			descriptionArea.setWrapStyleWord(true);
			descriptionArea.setLineWrap(true);
			descriptionArea.setEditable(false);
			descriptionArea.setFocusable(false);
			descriptionArea.setBackground(null);
			JPanel descriptionPanel = new JPanel(new BorderLayout(0, 5));
			descriptionPanel.setBackground(null);
			descriptionPanel.setBorder(BorderFactory.createEmptyBorder(0, 45, 0, 45));
			descriptionPanel.add(titleLabel, BorderLayout.NORTH);
			descriptionPanel.add(descriptionArea, BorderLayout.CENTER);
			mainPanel.add(descriptionPanel, BorderLayout.NORTH);
		}
		mainPanel.add(cardsWrapper, BorderLayout.CENTER);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		rootPanel.add(mainPanel, BorderLayout.CENTER);
		dialogContent = new OverlayContainer(rootPanel, AppConstants.overlayBackground);
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add(dialogContent, BorderLayout.CENTER);
		// Chooses the starting buttons. If a PRO licence is required, the card shows only the
		// activate button and the key field. Compact layout shows the load and master-deactivate
		// buttons on the card named by the static productName, which an earlier instance may have
		// changed.
		if (!showAllProducts && AppConstants.isProLicenseRequired()) {
			ArrayList buttons = new ArrayList();
			buttons.add(activateButtonText);
			showProductCard(buttons, "ConsensysPRO");
			return;
		}
		if (compactLayout) {
			showProductCard(loadButtonLabels, productName);
			return;
		}
		if (AppConstants.isNeuroLynQ()) {
			ArrayList buttons = new ArrayList();
			buttons.add(activateButtonText);
			showProductCard(buttons, "NeuroLynQ");
		}
	}

	/**
	 * Handles a click on the overlay while an activation is shown. Clicks do nothing during an
	 * activation in progress, unless internal mode is on.
	 */
	final void handleOverlayClick() {
		if (activationState != ActivationState.ACTIVATION_IN_PROGRESS || AppUtils.getInternalMode()) {
			// A trial success hides the dialog, and a PRO success ends the JVM with status 1.
			// Every other state just returns to idle and removes the overlay.
			if (activationState == ActivationState.ACTIVATION_SUCCESS_TRIAL) {
				setVisible(false);
			} else if (activationState == ActivationState.ACTIVATION_FAIL_MAX_SESSIONS_ACTIVATED) {
				activationState = ActivationState.ACTIVATION_IDLE;
			} else if (activationState == ActivationState.ACTIVATION_SUCCESS_PRO) {
				System.exit(1);
			}
			activationState = ActivationState.ACTIVATION_IDLE;
			updateOverlayVisibility();
		}
	}

	/**
	 * Queues ActivationStateUpdater on the event dispatch thread, then adds or removes the overlay
	 * at once, in the same call.
	 */
	final void refreshOverlay() {
		SwingUtilities.invokeLater(new ActivationStateUpdater(this));
		updateOverlayVisibility();
	}

	/**
	 * Switches the overlay to the validation state and replaces its buttons with the SKIP and
	 * VALIDATE pair. Both buttons report to ActivationSkipValidateListener.
	 */
	public final void requestValidation() {
		activationState = ActivationState.ACTIVATION_REQUIRES_VALIDATION;
		buttonPanel.removeAll();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		for (String label : (ArrayList<String>) validationButtonLabels) {
			JButton button = new JButton(label);
			LicenseHelper.styleSmallButton(button);
			button.setPreferredSize(new Dimension(130, 35));
			button.addMouseListener(new ActivationSkipValidateListener(this));
			buttonPanel.add(button);
			buttonPanel.add(Box.createHorizontalGlue());
		}
		buttonPanel.revalidate();
		buttonPanel.repaint();
		refreshOverlay();
	}

	/**
	 * The content is disabled while the overlay is present and enabled again once it is removed.
	 */
	final void updateOverlayVisibility() {
		if (activationState == ActivationState.ACTIVATION_IDLE) {
			dialogContent.setEnabled(true);
			dialogContent.remove(overlayPanel);
			return;
		}
		dialogContent.setEnabled(false);
		dialogContent.add(overlayPanel);
	}

	/**
	 * Rebuilds the card currently held in cardPanel with new buttons and body content. It also
	 * records the card name in the static productName, which later instances read.
	 */
	public final void showProductCard(ArrayList buttonLabels, String product) {
		contentPanel.removeAll();
		footerPanel.removeAll();
		cardPanel.removeAll();
		LicenseActivationDialog.productName = product;
		createFooterPanel(buttonLabels, product);
		contentPanel.add(createIconLabel(product), BorderLayout.NORTH);
		// Either button label means a key must be entered. With the activate or master-deactivate
		// button the body is the key field, and otherwise it is the feature list. For example, a
		// list holding only LAUNCH NOW shows the features.
		if (!buttonLabels.contains(activateButtonText) && !buttonLabels.contains("MASTER DEACTIVATE")) {
			contentPanel.add(createFeaturesPanel(((ProductCard) productCards.get(product)).getFeatures()), BorderLayout.CENTER);
		} else {
			contentPanel.add(createActivationPanel(), BorderLayout.CENTER);
		}
		contentPanel.revalidate();
		contentPanel.repaint();
		cardPanel.add(createCardHeader(product), BorderLayout.NORTH);
		cardPanel.add(contentPanel, BorderLayout.CENTER);
		cardPanel.add(footerPanel, BorderLayout.SOUTH);
		footerPanel.revalidate();
		footerPanel.repaint();
		cardPanel.revalidate();
		cardPanel.repaint();
	}

	private JPanel createActivationPanel() {
		// The heading label is styled but never added to the panel
		JLabel headingLabel = new JLabel("Enter Activation Details");
		headingLabel.setForeground(LicenseHelper.grayColor);
		headingLabel.setFont(LicenseHelper.headerFont);
		headingLabel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, LicenseHelper.grayColor));
		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.setBackground(null);
		panel.add(createLicenseFieldsPanel(), BorderLayout.NORTH);
		panel.setBorder(BorderFactory.createEmptyBorder(25, 25, 10, 25));
		return panel;
	}

	/**
	 * Creates one labelled text field per entry in licenseFieldLabels, one grid row each, with a
	 * hint icon to the right. It registers each field and icon under the label text.
	 */
	private JPanel createLicenseFieldsPanel() {
		JPanel panel = new JPanel(new GridLayout(licenseFieldLabels.size(), 1, 0, 20));
		panel.setBackground(null);
		int index = 0;
		for (String fieldLabel : (ArrayList<String>) licenseFieldLabels) {
			JLabel label = new JLabel(fieldLabel);
			label.setForeground(LicenseHelper.grayColor);
			if (AppConstants.isSmallScreen()) {
				label.setFont(labelFont);
			}
			JTextComponent component = new JTextField();
			// For the second edition, the stored licensee key is placed in the field first. The
			// call to setText with licenseFieldValues at that index then replaces it.
			if (AppConstants.isNeuroLynQ()
					&& AppConstants.licenseProperties.containsKey("LicenseeKey")) {
				component.setText((String) AppConstants.licenseProperties.get("LicenseeKey"));
			}
			component.setName(fieldLabel);
			component.setPreferredSize(fieldSize);
			component.setMinimumSize(fieldSize);
			component.setMaximumSize(fieldSize);
			component.setForeground(LicenseHelper.grayColor);
			component.setFont(LicenseHelper.bodyFont);
			component.setBorder(BorderFactory.createCompoundBorder(LicenseHelper.border,
					BorderFactory.createEmptyBorder(3, 5, 3, 3)));
			((AbstractDocument) component.getDocument()).setDocumentFilter(new CharacterLimitFilter(licenseKeyLength, false, true));
			// The listener is attached before the initial setText, so that text is also reported
			// to LicenseFieldDocumentListener.
			component.getDocument().addDocumentListener(new LicenseFieldDocumentListener(this, component));
			fieldComponents.put(fieldLabel, component);
			JLabel indicatorLabel = new JLabel(fieldHintIcon);
			fieldIndicators.put(fieldLabel, indicatorLabel);
			component.setText((String) licenseFieldValues.get(index));
			JPanel fieldPanel = new JPanel(new BorderLayout(10, 15));
			fieldPanel.setBackground(null);
			fieldPanel.add(label, BorderLayout.NORTH);
			fieldPanel.add(component, BorderLayout.CENTER);
			fieldPanel.add(indicatorLabel, BorderLayout.EAST);
			panel.add(fieldPanel);
			index++;
		}
		return panel;
	}

	/**
	 * Builds a header with the card name in the title font and the ProductCard description below
	 * it. The description is blank if the name has no card.
	 */
	private JPanel createCardHeader(String product) {
		JLabel nameLabel = new JLabel(product, SwingConstants.CENTER);
		nameLabel.setFont(titleFont);
		nameLabel.setForeground(LicenseHelper.grayColor);
		ProductCard productCard = (ProductCard) productCards.get(product);
		JLabel descriptionLabel = new JLabel("", SwingConstants.CENTER);
		if (productCard != null) {
			descriptionLabel.setText(productCard.description);
		}
		descriptionLabel.setFont(detailFont);
		descriptionLabel.setForeground(LicenseHelper.grayColor);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(nameLabel, BorderLayout.CENTER);
		panel.add(descriptionLabel, BorderLayout.SOUTH);
		panel.setBackground(LicenseHelper.whiteColor);
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		return panel;
	}

	/**
	 * Returns a centred label with the card's icon, or no icon if the name has no card.
	 */
	private JLabel createIconLabel(String product) {
		JLabel label = new JLabel("", SwingConstants.CENTER);
		ProductCard productCard = (ProductCard) productCards.get(product);
		if (productCard != null) {
			label.setIcon(productCard.icon);
		}
		return label;
	}

	/**
	 * Creates one styled button per label, each with an ActivationButtonMouseListener. It records
	 * them in buttonsByLabel and replaces the footerPanel field with a new panel.
	 */
	private void createFooterPanel(ArrayList buttonLabels, String product) {
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
		buttonsPanel.setBackground(null);
		for (String buttonLabel : (ArrayList<String>) buttonLabels) {
			JButton button = new JButton(buttonLabel);
			button.setName(buttonLabel);
			LicenseHelper.styleSmallButton(button);
			if (AppConstants.isSmallScreen()) {
				button.setFont(captionFont);
			}
			button.setBorderPainted(true);
			button.setBorder(BorderFactory.createLineBorder(Color.white));
			// Only the launch button gets a wider fixed size.
			if (buttonLabel.equals(launchButtonText)) {
				button.setPreferredSize(new Dimension(160, 35));
			}
			button.addMouseListener(new ActivationButtonMouseListener(this));
			buttonsByLabel.put(buttonLabel, button);
			buttonsPanel.add(button);
		}
		footerPanel = new JPanel(new BorderLayout(0, 10));
		footerPanel.setBackground(null);
		footerPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 7, 5));
		footerPanel.add(buttonsPanel, BorderLayout.CENTER);
		// A card named after the plain edition gets no purchase link. Its larger bottom padding
		// takes the place of the link row.
		if (!product.equals(ConsensysEdition.Consensys.toString())) {
			footerPanel.add(createPurchaseLinkPanel(product), BorderLayout.SOUTH);
			return;
		}
		footerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 45, 0));
	}

	/**
	 * Rereads the licence file into AppConstants and then fills the key field, if one has been
	 * built, from LicenseHelper.getLicenseeKey.
	 */
	final void loadStoredLicenseKey() {
		AppConstants.readLicenseFile();
		if (fieldComponents.get(licenseKeyPrompt) != null) {
			((JTextComponent) fieldComponents.get(licenseKeyPrompt)).setText(LicenseHelper.getLicenseeKey());
		}
	}

	/**
	 * Builds the row that puts "or" before a "purchase now" link. The label's name is the card
	 * name, so LicenseInfoClickListener can tell which card was clicked.
	 */
	private JPanel createPurchaseLinkPanel(String product) {
		JPanel panel = new JPanel(new FlowLayout());
		panel.setBackground(null);
		JLabel orLabel = new JLabel("or", SwingConstants.CENTER);
		orLabel.setForeground(LicenseHelper.darkGrayColor);
		orLabel.setFont(labelFont);
		JLabel purchaseLabel = new JLabel("purchase now", SwingConstants.CENTER);
		purchaseLabel.setName(product);
		purchaseLabel.setForeground(accentColor);
		purchaseLabel.setFont(labelFont);
		purchaseLabel.addMouseListener(AppUtils.createHandCursorListener());
		purchaseLabel.addMouseListener(AppUtils.createUnderlineListener());
		purchaseLabel.addMouseListener(new LicenseInfoClickListener(this));
		panel.add(orLabel);
		panel.add(purchaseLabel);
		return panel;
	}

	private JPanel createFeaturesPanel(LinkedHashMap features) {
		// The row count comes from proFeatures, which has five entries, so every card's list has
		// the same height. A three-entry list fills three rows and leaves two blank.
		JPanel panel = new JPanel(new GridLayout(proFeatures.size(), 1, 0, 2));
		panel.setBackground(null);
		panel.setBorder(new EmptyBorder(7, 15, 0, 25));
		for (String feature : (Set<String>) features.keySet()) {
			// Each feature is prefixed with a white bullet and spaces.
			JLabel label = new JLabel("\u25e6       " + feature);
			label.setForeground(LicenseHelper.grayColor);
			if (AppConstants.isSmallScreen()) {
				label.setFont(detailFont);
			} else {
				label.setFont(bodyFont);
			}
			JPanel featurePanel = new JPanel(new BorderLayout());
			featurePanel.setBackground(null);
			featurePanel.add(label, BorderLayout.WEST);
			panel.add(featurePanel);
		}
		JPanel wrapper = new JPanel(new GridBagLayout());
		wrapper.setBackground(null);
		wrapper.add(panel);
		return wrapper;
	}

	/**
	 * Replaces the overlay buttons with one button per menuButtonLabels entry, each handled by
	 * ActivationDialogButtonListener.
	 */
	final void showMenuButtons() {
		buttonPanel.removeAll();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		for (String label : (ArrayList<String>) menuButtonLabels) {
			JButton button = new JButton(label);
			LicenseHelper.styleSmallButton(button);
			button.setPreferredSize(new Dimension(130, 35));
			button.addMouseListener(new ActivationDialogButtonListener(this));
			buttonPanel.add(button);
			buttonPanel.add(Box.createHorizontalGlue());
		}
		buttonPanel.revalidate();
		buttonPanel.repaint();
	}

	/**
	 * Opens a new LicenseManagerDialog each time and replaces keyDialog. It passes the key typed
	 * in the field if the field exists, and otherwise the stored licensee key.
	 */
	final void openLicenseManager() {
		keyDialog = new LicenseManagerDialog();
		// dirty is false in internal mode. Otherwise it follows the second edition flag.
		keyDialog.dirty = AppUtils.getInternalMode() ? false : AppConstants.isNeuroLynQ();
		if (fieldComponents.get(licenseKeyPrompt) != null) {
			keyDialog.showLicenseDetails(((JTextComponent) fieldComponents.get(licenseKeyPrompt)).getText());
		} else {
			keyDialog.showLicenseDetails(LicenseHelper.getLicenseeKey());
		}
		keyDialog.setVisible(true);
	}

	/**
	 * Whether a completed activation launches the application (the dialog shown at start) or only
	 * shows the activation's success (the dialog opened from the running application).
	 */
	public final void enableLaunchMode(boolean launchMode) {
		activatedOnStartup = launchMode;
	}

	/**
	 * Clears launch mode and hides the overlay buttons. If the trial has expired or is disabled,
	 * it greys out the trial button.
	 */
	public final void disableTrialButton(boolean trialDisabled) {
		activatedOnStartup = false;
		buttonPanel.setVisible(false);
		LicenseHelper.trialDisabled = trialDisabled;
		JButton launchButton = (JButton) buttonsByLabel.get(launchButtonText);
		JButton trialButton = (JButton) buttonsByLabel.get(trialButtonText);
		if (AppConstants.isTrialExpired() || trialDisabled) {
			trialButton.setBorderPainted(true);
			trialButton.setFocusPainted(false);
			trialButton.setBackground(null);
			trialButton.setForeground(LicenseHelper.grayColor);
			// The buttons react through mouse listeners, so removing every mouse listener makes
			// the greyed trial button inert.
			MouseListener[] mouseListeners = trialButton.getMouseListeners();
			int length = mouseListeners.length;
			for (int index = 0; index < length; index++) {
				trialButton.removeMouseListener(mouseListeners[index]);
			}
		}
	}

	/**
	 * A trial request skips the key length check, and any other action needs a key of exactly
	 * licenseKeyLength characters. The overlay shows the in-progress state before ActivationWorker
	 * runs.
	 */
	public final void startLicenseValidation(String action, String licenseeKey, String product) {
		if (action.equals(LicenseActivationDialog.trialButtonText) || checkLicenseKeyLength()) {
			logger.log("startLicenseValidationProcess..");
			boolean managerActive = LicenseManagerDialog.isLicenseLoaded;
			activationState = ActivationState.ACTIVATION_IN_PROGRESS;
			refreshOverlay();
			ActivationWorker worker = new ActivationWorker(this, action, licenseeKey, product);
			worker.execute();
		}
	}

	/**
	 * Checks out an evaluation session, using this computer's session id as the licensee number
	 * and the card's module number. It sets the trial success or failure state from the result.
	 */
	public final void validateEvaluationLicense(String product) {
		logger.log("validateEvaluationLicense..");
		String sessionId = AppConstants.getSessionId();
		String moduleNumber = ((ProductCard) productCards.get(product)).getModuleNumber();
		ValidationParameters parameters = new ValidationParameters();
		parameters.put(moduleNumber, "sessionId", sessionId);
		parameters.put(moduleNumber, "action", "checkOut");
		parameters.setProductNumber(product);
		parameters.setLicenseeName(AppUtils.computerName);
		try {
			ValidationResult result = LicenseeService.validate(netLicensingContext.getContext(),
					sessionId, parameters, new MetaInfo[0]);
			// valid and evaluation are read from the module's validation properties. Any text
			// other than "true", ignoring case, counts as false.
			boolean valid = Boolean.valueOf(((Composition) ((Composition) result.getValidations().get(moduleNumber))
					.getProperties().get("valid")).toString());
			boolean evaluation = Boolean.valueOf(((Composition) ((Composition) result.getValidations().get(moduleNumber))
					.getProperties().get("evaluation")).toString());
			logger.log("validateEvaluationLicense result is valid = " + valid);
			logger.log("validateEvaluationLicense result is evaluation = " + evaluation);
			// Valid and in evaluation means the trial is active. The expiry is parsed as UTC and
			// then reformatted in the JVM default time zone with the same pattern.
			// getLicenseTimeRemaining parses it back in that same zone, so the expiry instant is
			// kept.
			if (valid && evaluation) {
				String evaluationExpires = ((Composition) ((Composition) result.getValidations().get(moduleNumber))
						.getProperties().get("evaluationExpires")).toString();
				String datePattern;
				// The pattern includes milliseconds only when the expiry string contains a dot.
				if (!evaluationExpires.contains(".")) {
					datePattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";
				} else {
					datePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
				}
				TimeZone timeZone = TimeZone.getTimeZone("UTC");
				SimpleDateFormat utcFormat = new SimpleDateFormat(datePattern);
				utcFormat.setTimeZone(timeZone);
				GregorianCalendar calendar = new GregorianCalendar(timeZone);
				try {
					calendar.setTime(utcFormat.parse(evaluationExpires));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				SimpleDateFormat localFormat = new SimpleDateFormat(datePattern);
				String evaluationExpiryLocal = localFormat.format(calendar.getTime());
				logger.log("valid: " + valid);
				logger.log("evaluation: " + evaluation);
				logger.log("evaluationExpires: " + evaluationExpires);
				logger.log("evaluationExpiryLocal: " + evaluationExpiryLocal);
				activationState = ActivationState.ACTIVATION_SUCCESS_TRIAL;
				// The message holds the time remaining plus the continue prompt, separated by a
				// blank line.
				activationState.setMessage(getLicenseTimeRemaining(evaluationExpiryLocal) + "\n\nClick here to continue..");
				refreshOverlay();
				// The licence file is written with empty key, length and count values, and
				// evaluation set to true.
				completeActivation("", "", "", "", "", true);
				if (AppConstants.shouldRequestUserDetails()) {
					DialogEmailUserDetails details = new DialogEmailUserDetails();
					details.setVisible(true);
				}
				return;
			}
			// An invalid result marks the trial expired and disables the trial button. A result
			// that is valid but not an evaluation changes no state.
			if (!valid) {
				activationState = ActivationState.ACTIVATION_FAIL_TRIAL_EXPIRED;
				refreshOverlay();
				LicenseHelper.onTrialExpired();
				disableTrialButton(true);
			}
			return;
		} catch (NetLicensingException e) {
			if (!showAllProducts) {
				boolean managerActive = LicenseManagerDialog.isLicenseLoaded;
			}
			activationState = ActivationState.ACTIVATION_FAIL_UNKNOWN_TRIAL;
			refreshOverlay();
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Fetches the licensee's licences and requires a subscription licence and a floating licence
	 * that match this edition's templates. It checks the session limit, checks out a floating
	 * session, and completes activation.
	 */
	final void validateSubscriptionAndFloatingLicense(String licenseeKey) {
		logger.log("validateSubscriptionAndFloatingLicense..");
		int sessionCount = 0;
		boolean floatingFound = false;
		boolean subscriptionFound = false;
		boolean subscriptionValid = false;
		String subscriptionDays = "";
		try {
			Object[] licenses = LicenseSessionClient.getLicenses(licenseeKey);
			if (licenses.length > 0) {
				for (Object license : licenses) {
					// Each subscription licence is checked with
					// LicenseHelper.validateSubscription. The first one that fails stops
					// everything with the subscription-expired state, and subscriptionDays keeps
					// the timeVolume of the last one matched.
					if (((LinkedTreeMap) license).get("licenseTemplateNumber").toString().equals(subscriptionTemplate)) {
						subscriptionDays = ((LinkedTreeMap) license).get("timeVolume").toString();
						subscriptionFound = true;
						logger.log("validateSubscriptionLicense..");
						if (!LicenseHelper.validateSubscription(licenseeKey, subscriptionProductNumber, productNumber)) {
							logger.log("validateSubscriptionLicense..expired");
							activationState = ActivationState.ACTIVATION_FAIL_SUBSCRIPTION_EXPIRED;
							refreshOverlay();
							return;
						}
						logger.log("validateSubscriptionLicense..valid");
						subscriptionValid = true;
					}
				}
				if (subscriptionValid) {
					for (Object license : licenses) {
						if (((LinkedTreeMap) license).get("licenseTemplateNumber").toString().equals(floatingTemplate)) {
							// maxSessions is parsed as an int, so a non-numeric value throws and
							// ends in the outer catch.
							int maxSessions = Integer.parseInt(((LinkedTreeMap) license).get("maxSessions").toString());
							if (((LinkedTreeMap) license).get("licenseTemplateNumber").toString().equals("Neuro_Flo_Template")) {
								numberOfDevices = ((LinkedTreeMap) license).get("number of devices").toString();
							}
							floatingFound = true;
							String sessionKey = "";
							// Keys containing "sessionId" are session entries, and the part after
							// the first underscore is the session id. For example, with
							// maxSessions 3 and three other ids, the count reaches 3 and the
							// max-sessions state is set.
							for (Object key : ((LinkedTreeMap) license).keySet()) {
								String keyName = (String) key;
								if (!keyName.contains("sessionId")) {
									continue;
								}
								if (keyName.contains("_")) {
									sessionKey = keyName.substring(keyName.indexOf("_") + 1);
								}
								// This computer already holds a session
								if (sessionKey.equals(AppConstants.getSessionId())) {
									completeActivation(licenseeKey, subscriptionDays, numberOfDevices, "1", "0", false);
									break;
								}
								// Empty ids are not counted, and the loop stops as soon as the
								// count reaches maxSessions.
								if (!sessionKey.isEmpty() && ++sessionCount >= maxSessions) {
									break;
								}
							}
							if (sessionCount >= maxSessions) {
								activationState = ActivationState.ACTIVATION_FAIL_MAX_SESSIONS_ACTIVATED;
								refreshOverlay();
								return;
							}
						}
					}
				}
				// A missing subscription or floating licence, including one skipped because no
				// subscription was valid, gives the invalid-licence state.
				if (!floatingFound || !subscriptionFound) {
					activationState = ActivationState.ACTIVATION_FAIL_INVALID_LICENSE;
					refreshOverlay();
					return;
				}
				if (floatingFound && subscriptionFound) {
					logger.log("validateFloatingLicense..");
					ValidationParameters parameters = new ValidationParameters();
					// Checks out a floating session for this computer's session id under the
					// floating module, with the licensee key as the licensee number.
					parameters.put(floatingProductNumber, "sessionId", AppConstants.getSessionId());
					parameters.put(floatingProductNumber, "action", "checkOut");
					parameters.setProductNumber(productNumber);
					parameters.setLicenseeName(AppUtils.computerName);
					try {
						ValidationResult result = LicenseeService.validate(netLicensingContext.getContext(),
								licenseeKey, parameters, new MetaInfo[0]);
						// If the floating module reports that it is not valid, the state becomes
						// the generic failure.
						if (!Boolean.valueOf(((Composition) ((Composition) result.getValidations().get(floatingProductNumber))
								.getProperties().get("valid")).toString())) {
							logger.log("validateFloatingLicense..failed" + result);
							activationState = ActivationState.ACTIVATION_FAIL_UNKNOWN;
							refreshOverlay();
							return;
						}
						logger.log("validateFloatingLicense..success");
						completeActivation(licenseeKey, subscriptionDays, numberOfDevices, "1", "0", false);
					} catch (NetLicensingException e) {
						e.printStackTrace();
						return;
					}
				}
			} else {
				logger.log("validateSubscriptionAndFloatingLicense..no licenses found for Licensee key");
				activationState = ActivationState.ACTIVATION_FAIL_INVALID_LICENSE;
				refreshOverlay();
			}
			return;
		} catch (Exception e) {
			activationState = ActivationState.ACTIVATION_FAIL_UNKNOWN_TRIAL;
			refreshOverlay();
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,
					"Please ensure the following URL's are whitelisted \n 1) https://go.netlicensing.io\r\n 2) https://www.acme.example\r\n 3) https://netlicensing.labs64.com\r\n Error: "
					+ e.getMessage(), "Error Validating License", JOptionPane.ERROR_MESSAGE);
			return;
		}
	}

	/**
	 * Formats the remaining time until the given expiry. The string is parsed in the JVM default
	 * zone, because the 'Z' in the pattern is a literal.
	 */
	private static String getLicenseTimeRemaining(String expiry) {
		logger.log("getLicenseTimeRemaining..");
		String datePattern;
		if (!expiry.contains(".")) {
			datePattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";
		} else {
			datePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
		}
		SimpleDateFormat format = new SimpleDateFormat(datePattern, Locale.UK);
		try {
			Date expiryDate = format.parse(expiry);
			Calendar expiryCalendar = Calendar.getInstance();
			expiryCalendar.setTime(expiryDate);
			DateTime now = new DateTime(Calendar.getInstance().getTime());
			DateTime expiryTime = new DateTime(expiryCalendar.getTime());
			// The Joda Period splits the gap between now and expiry into years, months, weeks,
			// days, hours and minutes. A past expiry gives negative fields.
			Period period = new Period(now, expiryTime);
			int years = period.getYears();
			int weeks = period.getWeeks();
			int months = period.getMonths();
			int days = period.getDays();
			long hours = period.getHours();
			long minutes = period.getMinutes();
			logger.log("Expiry Date: " + expiryDate);
			logger.log("Expiry Time in Millis: " + expiryCalendar.getTimeInMillis() / 1000L);
			logger.log("Years Remaining: " + years);
			logger.log("Months Remaining: " + months);
			logger.log("Weeks Remaining: " + weeks);
			logger.log("Days Remaining: " + days);
			logger.log("Hours Remaining: " + hours);
			logger.log("Minutes Remaining: " + minutes);
			logger.log(String.valueOf(Days.daysBetween(now.toLocalDate(), expiryTime.toLocalDate()).getDays()));
			// Days are weeks times 7 plus days, or exactly 30 when the period holds one month. For
			// example, 1 week, 2 days, 3 hours and 15 minutes gives "9d 3h 15m".
			return "Time Remaining: " + (months == 1 ? 30 : weeks * 7 + days) + "d " + hours + "h " + minutes
					+ "m\nExpiry Date: " + expiryDate;
		} catch (ParseException e) {
			e.printStackTrace();
			return "Time Remaining: Unknown";
		}
	}

	/**
	 * Returns false, after an error dialog, when the key field's text length differs from
	 * licenseKeyLength. For example, an 8-character key fails. It returns true when no key field
	 * has been built.
	 */
	final boolean checkLicenseKeyLength() {
		boolean correct = true;
		logger.log("Check to see if entered license key is correct");
		for (JTextComponent component : (Collection<JTextComponent>) fieldComponents.values()) {
			if (component.getName().equals(licenseKeyPrompt) && component.getText().length() != licenseKeyLength) {
				JOptionPane.showMessageDialog(null, "License key must be " + licenseKeyLength + " characters!", "Error", JOptionPane.ERROR_MESSAGE);
				correct = false;
			}
		}
		return correct;
	}

	/**
	 * Saves the licence file before anything else. In launch mode it starts the launcher for the
	 * current edition, and otherwise it shows the PRO success overlay.
	 */
	public final void completeActivation(String licenseeKey, String subscriptionDays, String numShimmers, String validationCounter, String validationWarnings, boolean evaluation) {
		saveLicense(licenseeKey, subscriptionDays, numShimmers, validationCounter, validationWarnings, evaluation);
		logger.log("Activation complete, now create and write the license file");
		if (activatedOnStartup) {
			logger.log("isActivatedOnStartup.. launch app");
			if (AppConstants.isConsensysPro()) {
				LauncherConsensys.launch(null);
			} else if (AppConstants.isNeuroLynQ()) {
				LauncherConsensys.launch(new String[]{ConsensysEdition.NeuroLynQ.toString()});
			}
			// After launching, the dialog is hidden only in launcher mode or for the second
			// edition. In other cases it stays visible.
			if (AppConstants.isLauncherMode() || AppConstants.isNeuroLynQ()) {
				setVisible(false);
				return;
			}
		} else {
			logger.log("Not ActivatedOnStartup.. launch app");
			activationState = ActivationState.ACTIVATION_SUCCESS_PRO;
			refreshOverlay();
		}
	}

	/**
	 * createLicenseFile must run first, because writeLicenseFile writes through the licenseFile
	 * field that it sets.
	 */
	final void saveLicense(String licenseeKey, String subscriptionDays, String numShimmers, String validationCounter, String validationWarnings, boolean evaluation) {
		createLicenseFile();
		writeLicenseFile(licenseeKey, subscriptionDays, numShimmers, validationCounter, validationWarnings, evaluation);
	}

	/**
	 * Points licenseFile at the configured path and creates an empty file when none exists. A
	 * creation error is printed and the method returns.
	 */
	private void createLicenseFile() {
		logger.log("Creating license file..");
		licenseFile = new File(AppConstants.licenseFilePath);
		if (!licenseFile.exists()) {
			try {
				licenseFile.createNewFile();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * Writes nine "Name_value" lines joined with the platform line separator, with no trailing
	 * separator, such as "LicenseEvaluation_true". The whole text is encrypted into one string,
	 * and FileWriter replaces the previous file contents.
	 */
	void writeLicenseFile(String licenseeKey, String subscriptionDays, String numShimmers, String validationCounter, String validationWarnings, boolean evaluation) {
		try {
			logger.log("Starting to write license file..");
			FileWriter fileWriter = new FileWriter(licenseFile.getAbsoluteFile());
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			String lineSeparator = System.getProperty("line.separator");
			StringBuilder builder = new StringBuilder();
			builder.append("LicenseeKey_" + licenseeKey);
			builder.append(lineSeparator);
			builder.append("LicenseValidationCounter_" + validationCounter);
			builder.append(lineSeparator);
			builder.append("LicenseValidationWarnings_" + validationWarnings);
			builder.append(lineSeparator);
			builder.append("LicenseEvaluation_" + evaluation);
			builder.append(lineSeparator);
			builder.append("LicenseSubscriptionLengthInDays_" + subscriptionDays);
			builder.append(lineSeparator);
			builder.append("PCName_" + AppUtils.computerName);
			builder.append(lineSeparator);
			// The hardware id, computer name and current time in milliseconds are written
			// alongside the licence values.
			builder.append("PCHardwareID_" + AppConstants.getHardwareId());
			builder.append(lineSeparator);
			builder.append("PCTime_" + String.valueOf(System.currentTimeMillis()));
			builder.append(lineSeparator);
			builder.append("NumShimmers_" + numShimmers);
			bufferedWriter.write(encrypt(builder.toString()));
			bufferedWriter.close();
			logger.log("Finished writing license file..");
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Encrypts with the Encryptor's key and initialisation vector. writeLicenseFile stores the
	 * result as the entire file contents.
	 */
	private static String encrypt(String text) {
		logger.log("Encrypting text..");
		return Encryptor.encrypt(Encryptor.key, Encryptor.initVector, text);
	}
}
