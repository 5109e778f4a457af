/*
 * Shared styling and licence logic for the licence dialogs. The static initialiser fixes fonts,
 * colours, sizes and icons, and helper methods build dialog headers and styled buttons.
 * validateLicense, validateProduct and getExpiryDate each send a checkOut validation carrying this
 * machine's ID and the user's name through contextHolder's context, then read back the module's
 * "valid" and "expires" properties. The date helpers take timestamp strings with or without
 * milliseconds. The remaining methods manage the stored licence file and AppConstants' licence
 * properties.
 */
package com.elvazo.licensing;

import com.labs64.netlicensing.domain.vo.Composition;
import com.labs64.netlicensing.domain.vo.MetaInfo;
import com.labs64.netlicensing.domain.vo.ValidationParameters;
import com.labs64.netlicensing.domain.vo.ValidationResult;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseeService;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.joda.time.DateTime;
import org.joda.time.Days;

public final class LicenseHelper {
   public static Border border;
   public static Color grayColor;
   public static Color darkGrayColor;
   public static Color whiteColor;
   public static Color orangeColor;
   public static Color lightOrangeColor;
   public static Font titleFont;
   public static Font headerFont;
   public static Font subHeaderFont;
   public static Font bodyFont;
   public static Font smallFont;
   public static Dimension windowSize;
   private static Dimension buttonSize;
   private static Dimension smallButtonSize;
   public static ImageIcon loaderIcon;
   public static ImageIcon crossIcon;
   public static ImageIcon tickIcon;
   public static ImageIcon warningIcon;
   static ImageIcon closeIcon;
   static ImageIcon closeHoverIcon;
   public static boolean enabled;
   /**
    * Read by DialogCloseListener to decide whether pressing close ends the JVM or only hides the
    * dialog.
    */
   public static boolean exitOnClose;
   /** Set once the licence dialog has disabled the free trial of this PC. */
   public static boolean trialDisabled;
   /**
    * Built in the static initialiser and used for every validation call. Its base URL is read only
    * once, when the holder is constructed.
    */
   private static LicenseContextHolder contextHolder;

   /**
    * Returns a panel with an empty right-aligned row on top and a centred logo below it. Setting
    * the background to null makes both panels take their parent's background.
    */
   public static JPanel createHeader(JDialog dialog) {
      JLabel closeLabel;
      (closeLabel = new JLabel("", closeIcon, SwingConstants.RIGHT)).setToolTipText("Close");
      closeLabel.addMouseListener(AppUtils.createHandCursorListener());
      closeLabel.addMouseListener(new DialogCloseListener(dialog));
      JPanel topPanel;
      (topPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT))).setBackground(null);
      JPanel headerPanel;
      (headerPanel = new JPanel(new BorderLayout(0, 0))).setBackground(null);
      headerPanel.add(topPanel, "North");
      // The default is the small logo scaled to 381 by 100. The first branch wins if both
      // conditions hold, giving the large logo at 563 by 100. A plain licence gets the header logo
      // unscaled.
      ImageIcon logo = new ImageIcon(AppConstants.headerLogoSmall.getScaledInstance(381, 100, Image.SCALE_SMOOTH));
      if(AppConstants.isConsensysPro() && AppConstants.isNeuroLynq()) {
         logo = new ImageIcon(AppConstants.headerLogoLarge.getScaledInstance(563, 100, Image.SCALE_SMOOTH));
      } else if(AppConstants.isPlainLicense()) {
         logo = new ImageIcon(AppConstants.headerLogo);
      }

      JLabel logoLabel = new JLabel(logo, SwingConstants.CENTER);
      headerPanel.add(logoLabel, "Center");
      return headerPanel;
   }

   /**
    * Builds the bar across the top of an undecorated licence dialog: the close label on the right.
    */
   public static JPanel createTitleBar(JDialog dialog) {
      JLabel closeLabel = new JLabel("", closeIcon, SwingConstants.RIGHT);
      closeLabel.setToolTipText("Close");
      closeLabel.addMouseListener(AppUtils.createHandCursorListener());
      closeLabel.addMouseListener(new DialogCloseListener(dialog));
      JPanel titleBar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      titleBar.setBackground(null);
      titleBar.add(closeLabel);
      return titleBar;
   }

   /**
    * Setting minimum, preferred and maximum sizes to the same 135 by 50 stops any layout from
    * stretching or shrinking the button. Opaque with no painted border, it shows a flat orange
    * fill, and being unfocusable means no focus ring is drawn.
    */
   public static void styleButton(JButton button) {
      button.setMinimumSize(buttonSize);
      button.setPreferredSize(buttonSize);
      button.setMaximumSize(buttonSize);
      button.setBorder(border);
      button.setBackground(orangeColor);
      button.setForeground(whiteColor);
      button.setOpaque(true);
      button.setBorderPainted(false);
      button.setFocusable(false);
      button.addMouseListener(AppUtils.createHandCursorListener());
   }

   /**
    * Same styling as styleButton, but with a height of 35 instead of 50.
    */
   public static void styleSmallButton(JButton button) {
      button.setMinimumSize(smallButtonSize);
      button.setPreferredSize(smallButtonSize);
      button.setMaximumSize(smallButtonSize);
      button.setBorder(border);
      button.setBackground(orangeColor);
      button.setForeground(whiteColor);
      button.setOpaque(true);
      button.setBorderPainted(false);
      button.setFocusable(false);
      button.addMouseListener(AppUtils.createHandCursorListener());
   }

   /**
    * Returns the stored LicenseeKey, cast to String, or an empty string when the licence
    * properties lack that key.
    */
   public static String getLicenseeKey() {
      String licenseeKey = "";
      if(AppConstants.licenseProperties.containsKey("LicenseeKey")) {
         licenseeKey = (String)AppConstants.licenseProperties.get("LicenseeKey");
      }

      return licenseeKey;
   }

   /**
    * Builds checkOut parameters for the module: this machine's ID under an empty key, plus the
    * product number and the user's name. It then validates them online for the licensee. Returns
    * false if the call throws NetLicensingException.
    */
   public static boolean validateLicense(String licenseeNumber, String productModuleNumber, String productNumber) {
      ValidationParameters parameters;
      (parameters = new ValidationParameters()).put(productModuleNumber, "", AppConstants.getMachineId());
      parameters.put(productModuleNumber, "action", "checkOut");
      parameters.setProductNumber(productNumber);
      parameters.setLicenseeName(AppUtils.userName);
      boolean valid = false;

      try {
         ValidationResult result;
         // Boolean.valueOf parses the text of the module's "valid" property, so only "true" in any
         // letter case gives true.
         valid = Boolean.valueOf(((Composition)(result = LicenseeService.validate(contextHolder.getContext(), licenseeNumber, parameters, new MetaInfo[0])).getValidations().get(productModuleNumber)).getProperties().get("valid").toString()).booleanValue();
      } catch (NetLicensingException e) {
         NetLicensingException cause = e;
         e.printStackTrace();
      }

      return valid;
   }

   /**
    * Checks the subscription module of a licensee online, as validateLicense does.
    */
   public static boolean validateSubscription(String licenseeNumber, String productModuleNumber, String productNumber) {
      return validateLicense(licenseeNumber, productModuleNumber, productNumber);
   }

   /**
    * Runs the same check as validateLicense but derives the module from the product number. Each
    * of the two recognised product numbers maps to its own module name ending in _Sub. Any other
    * product number leaves the module name empty.
    */
   public static boolean validateProduct(String licenseeNumber, String productNumber) {
      String productModuleNumber = "";
      if(productNumber.equals("ConsensysPRO")) {
         productModuleNumber = "ConsensysPRO_Sub";
      } else if(productNumber.equals("NeuroLynQ")) {
         productModuleNumber = "NeuroLynQ_Sub";
      }

      ValidationParameters parameters;
      (parameters = new ValidationParameters()).put(productModuleNumber, "", AppConstants.getMachineId());
      parameters.put(productModuleNumber, "action", "checkOut");
      parameters.setProductNumber(productNumber);
      parameters.setLicenseeName(AppUtils.userName);
      boolean valid = false;

      try {
         ValidationResult result;
         valid = Boolean.valueOf(((Composition)(result = LicenseeService.validate(contextHolder.getContext(), licenseeNumber, parameters, new MetaInfo[0])).getValidations().get(productModuleNumber)).getProperties().get("valid").toString()).booleanValue();
      } catch (NetLicensingException e) {
         NetLicensingException cause = e;
         e.printStackTrace();
      }

      return valid;
   }

   /**
    * Runs the same checkOut validation and returns the module's "expires" property as text, but
    * only when the module is valid. An invalid result or a NetLicensingException gives an empty
    * string.
    */
   public static String getExpiryDate(String licenseeNumber, String productNumber) {
      String productModuleNumber = "";
      if(productNumber.equals("ConsensysPRO")) {
         productModuleNumber = "ConsensysPRO_Sub";
      } else if(productNumber.equals("NeuroLynQ")) {
         productModuleNumber = "NeuroLynQ_Sub";
      }

      ValidationParameters parameters;
      (parameters = new ValidationParameters()).put(productModuleNumber, "", AppConstants.getMachineId());
      parameters.put(productModuleNumber, "action", "checkOut");
      parameters.setProductNumber(productNumber);
      parameters.setLicenseeName(AppUtils.userName);
      String expires = "";

      try {
         ValidationResult result;
         if(Boolean.valueOf(((Composition)(result = LicenseeService.validate(contextHolder.getContext(), licenseeNumber, parameters, new MetaInfo[0])).getValidations().get(productModuleNumber)).getProperties().get("valid").toString()).booleanValue()) {
            expires = ((Composition)((Composition)result.getValidations().get(productModuleNumber)).getProperties().get("expires")).toString();
         }
      } catch (NetLicensingException e) {
         NetLicensingException cause = e;
         e.printStackTrace();
      }

      return expires;
   }

   /**
    * Counts calendar days from today to the parsed expiry and returns that count as text.
    */
   public static String getDaysRemaining(String expiryDate) {
      String days = "";
      String pattern;
      // A '.' is taken to mean the text carries milliseconds. Such text needs the .SSS pattern,
      // because the shorter pattern stops at the '.' where it expects the literal Z.
      if(!expiryDate.contains(".")) {
         pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";
      } else {
         pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
      }

      // No time zone is set here, so the text is read in the JVM's default zone even though it
      // ends in Z.
      SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.UK);

      try {
         Date expiry = format.parse(expiryDate);
         Calendar expiryCalendar;
         (expiryCalendar = Calendar.getInstance()).setTime(expiry);
         DateTime now = new DateTime(Calendar.getInstance().getTime());
         DateTime end = new DateTime(expiryCalendar.getTime());
         // daysBetween compares dates, not times of day. An expiry later today gives 0, one
         // tomorrow at any hour gives 1, and one already past gives a negative count.
         days = String.valueOf(Days.daysBetween(now.toLocalDate(), end.toLocalDate()).getDays());
      } catch (ParseException e) {
         ParseException cause = e;
         e.printStackTrace();
         // Unparseable text counts as no days left.
         days = "0";
      }

      return days;
   }

   /**
    * Returns the timestamp moved by the given number of days, in the same pattern it came in. A
    * negative count moves it back, and unparseable input gives an empty string.
    */
   public static String addDaysToDate(String date, int days) {
      String pattern;
      if(!date.contains(".")) {
         pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";
      } else {
         pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
      }

      SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.UK);
      TimeZone utc = TimeZone.getTimeZone("UTC");

      String result;
      try {
         Calendar calendar = Calendar.getInstance(utc);
         // Calendar, parser and formatter all use UTC. That makes each added day exactly 24 hours
         // and keeps the trailing Z meaning UTC.
         format.setTimeZone(utc);
         calendar.setTime(format.parse(date));
         // Field 5 is Calendar.DATE, so adding rolls over month and year ends; for example, adding
         // 3 to the 30th of a 31-day month gives the 2nd of the next month.
         calendar.add(5, days);
         result = format.format(new DateTime(calendar.getTime()).toDate());
      } catch (ParseException e) {
         ParseException cause = e;
         e.printStackTrace();
         result = "";
      }

      return result;
   }

   /**
    * Turns a timestamp string into year/month/day text for display.
    */
   public static String toDisplayDate(String date) {
      String result = "";
      TimeZone utc = TimeZone.getTimeZone("UTC");
      String pattern;
      if(!date.contains(".")) {
         pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";
      } else {
         pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
      }

      SimpleDateFormat format = new SimpleDateFormat(pattern);
      format.setTimeZone(utc);
      GregorianCalendar calendar = new GregorianCalendar(utc);

      try {
         calendar.setTime(format.parse(date));
      } catch (ParseException e) {
         ParseException cause = e;
         e.printStackTrace();
      }

      // This formatter and the two below have no zone set, so they use the JVM's default zone. The
      // day shown is therefore the local calendar day of the instant, which can differ by one from
      // the UTC day.
      format = new SimpleDateFormat(pattern);
      String formatted = format.format(calendar.getTime());
      DateFormat englishFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
      DateFormat displayFormat = new SimpleDateFormat("yyyy/MM/dd");

      try {
         result = displayFormat.format(englishFormat.parse(formatted));
      } catch (ParseException e) {
         ParseException cause = e;
         e.printStackTrace();
         result = "";
      }

      return result;
   }

   /**
    * Deletes the licence file before showing the message. The information dialog blocks until the
    * user dismisses it, so the JVM exits with status 1 only after that.
    */
   public static void exitWithMessage(String message) {
      deleteLicenseFile();
      JOptionPane.showMessageDialog(null, message, "Application Closing..", 1);
      System.exit(1);
   }

   /**
    * Called when the licence server refuses this PC's free trial: a stored evaluation licence is
    * void, so its file is removed and the stored licence properties are read again.
    */
   public static void onTrialExpired() {
      // Comparing from the literal means a missing LicenseEvaluation property counts as false, so
      // only an evaluation licence is removed.
      if("true".equals(AppConstants.licenseProperties.get("LicenseEvaluation"))) {
         deleteLicenseFile();
         AppConstants.readLicenseFile();
      }
   }

   /**
    * Does nothing when no file exists at AppConstants.licenseFilePath.
    */
   public static void deleteLicenseFile() {
      File licenseFile;
      if((licenseFile = new File(AppConstants.licenseFilePath)).exists()) {
         licenseFile.delete();
      }

   }

   static {
      // Runs once at class load, before any method here, so every style value, icon and the
      // licence context is ready when a dialog is built.
      grayColor = Color.gray;
      darkGrayColor = Color.DARK_GRAY;
      whiteColor = Color.white;
      orangeColor = new Color(228, 108, 10);
      lightOrangeColor = new Color(245, 126, 27);
      titleFont = new Font("Calibri", Font.BOLD, 16);
      headerFont = new Font("Calibri", Font.BOLD, 14);
      subHeaderFont = new Font("Calibri", Font.BOLD, 13);
      bodyFont = new Font("Calibri", Font.PLAIN, 14);
      smallFont = new Font("Calibri", Font.PLAIN, 12);
      windowSize = new Dimension(980, 690);
      buttonSize = new Dimension(135, 50);
      smallButtonSize = new Dimension(135, 35);
      // Icons are looked up at the classpath root through GuiUtils' class.
      loaderIcon = new ImageIcon(GuiUtils.class.getResource("/loader.gif"));
      crossIcon = new ImageIcon(GuiUtils.class.getResource("/cross red.png"));
      tickIcon = new ImageIcon(GuiUtils.class.getResource("/tick green.png"));
      warningIcon = new ImageIcon((new ImageIcon(GuiUtils.class.getResource("/warning orange.png"))).getImage().getScaledInstance(128, 128, Image.SCALE_SMOOTH));
      new Dimension(15, 15);
      // Both close icons are scaled to the same 20 by 20, so swapping them on hover leaves the
      // label's size unchanged.
      closeIcon = new ImageIcon((new ImageIcon(GuiUtils.class.getResource("/close_grey.png"))).getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH));
      closeHoverIcon = new ImageIcon((new ImageIcon(GuiUtils.class.getResource("/close_light_grey.png"))).getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH));
      enabled = true;
      exitOnClose = true;
      // The holder reads the base-URL system property at this moment, the first use of this class.
      // That property must be set before then to take effect.
      contextHolder = new LicenseContextHolder();
      border = BorderFactory.createLineBorder(Color.lightGray, 1);
   }
}
