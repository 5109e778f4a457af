/*
 * Starts the desktop application through a fixed chain of static steps. It points the native
 * library path at the working directory, stops on an unsupported platform, picks an edition from
 * the first argument, and reads stored settings to restore a workspace and pass options to device,
 * plot and analysis classes. After asking for a workspace if none was restored, it may start file
 * logging, checks the licence state, logs system details, shows a splash screen, finds the newest
 * FAQ files and builds the main frame. The steps share static fields, so startApplication's order
 * matters; other classes call back in through launch and onUpdatesInstalled.
 */
package com.elvazo.gui;

import com.elvazo.algorithms.stats.AnalysisState;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AccessLevel;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.licensing.LicenseHelper;
import com.elvazo.mail.MailClient;
import com.elvazo.managers.queue.SpanManager;
import com.elvazo.plot.PlotFrame;
import com.elvazo.settings.SettingEntry;
import com.elvazo.settings.SettingsXml;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.mail.MessagingException;
import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;

/**
 * All members are static, so subclasses such as the factory launcher reuse startApplication after
 * setting their own access level.
 */
public class LauncherConsensys {
	
	/**
	 * Null until a settings file is read; the same map object is then also handed to
	 * MainWindow.settingsMap.
	 */
	private static LinkedHashMap settings;
	/**
	 * Set only when the workspace chooser is opened at start, and never cleared here.
	 */
	public static boolean workspaceDialogShown = false;
	/**
	 * Null until createSplashScreen runs; createAndShowFrame calls setVisible on it again.
	 */
	public static LaunchingDialog splashScreen;
	
	
	
	private static boolean loggerEnabled = true;
	private static boolean debugFlag = false;
	/**
	 * Reset to true by loadSettingsXml and cleared only when a stored workspace folder exists;
	 * showWorkspaceDialog reads it.
	 */
	private static boolean useDefaultWorkspace = true;
	/**
	 * Static initializers run in text order, so loggerEnabled already holds true when this logger
	 * is built.
	 */
	private static DebugLogger logger = new DebugLogger("LauncherConsensys", loggerEnabled);
	/**
	 * findLatestFaqFiles uses these two filters to pick two separate sets of files in the FAQ
	 * folder.
	 */
	private static Prefix231FileFilter faqFileFilter = new Prefix231FileFilter();
	private static PlatformPrefixFileFilter latestFileFilter = new PlatformPrefixFileFilter();

	/**
	 * The factory launcher sets its own access level instead and leaves the logging flag
	 * untouched.
	 */
	public static void main(String[] args) {
		AppUtils.accessLevel = AccessLevel.PUBLIC;
		AppUtils.loggingEnabled = true;
		startApplication(args);
	}
	
	public static void startApplication(String[] args){
		
		//Force the shared library path to the consensys folder
		System.setProperty("jna.library.path", System.getProperty("user.dir")+"/Consensys_lib/");
		
		//Updating application vars
		new AppConstants();
		
		// May end the process here, before settings, workspace or logging are touched.
		checkOperatingSystem();

		//Select the application edition from the arguments
		selectApplication(args);
		
		//Creating application directories
		loadSettingsXml();
		
		// Must follow loadSettingsXml, which decides through useDefaultWorkspace whether the
		// chooser opens.
		showWorkspaceDialog();

		// File logging starts only outside internal mode, and only after the workspace step.
		if(!AppUtils.getInternalMode()){
			AppUtils.startLogging(AppConstants.logFileDirectory,20);
		}
		
		checkLicense();
		logSystemInfo();
		// The splash must exist before createAndShowFrame, which calls setVisible on it and would
		// fail on a null field if these were swapped.
		createSplashScreen();
		createAndShowFrame();
	}

	private static void checkOperatingSystem() {
		if(!AppUtils.getInternalMode() && AppConstants.isUnsupportedPlatform()){
			Object[] options = {"OK"};
			JOptionPane.showOptionDialog(null,
					"Your operating system is currently not supported.\nPlease contact Brightwell support for feature requests.", 
					"OS not supported",JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,
					null, options, options[0]);
			// Runs only after the one-button dialog is closed; in internal mode the platform check
			// is skipped.
			System.exit(0);
		}
	}

	/**
	 * Called for selecting the set of application features.
	 */
	public static void selectApplication(String[] args){
		
		//Consensys is the default designation for all Consensys Products 
		AppConstants.setEdition(ConsensysEdition.Consensys);
		
		//If arguments are provided, this will override the default, depending on the argument.
		if(args!=null && args.length >0){
			// Only args[0] is compared, with exact String.equals matching; an unmatched value
			// keeps the Consensys edition set above.
			if(ConsensysEdition.NeuroLynQ.toString().equals(args[0])){
				AppConstants.setEdition(ConsensysEdition.NeuroLynQ);
				AppConstants.getDefaultEdition();
				return;
			}
			if(ConsensysEdition.ConsensysGQ.toString().equals(args[0])){
				AppConstants.setEdition(ConsensysEdition.ConsensysGQ);
				return;
			}
			if(ConsensysEdition.MercuryLive.toString().equals(args[0])){
				AppConstants.setEdition(ConsensysEdition.MercuryLive);
				return;
			}
			if(ConsensysEdition.NeuHome.toString().equals(args[0])){
				AppConstants.setEdition(ConsensysEdition.NeuHome);
				AppConstants.getDefaultEdition();
				return;
			}
		} else {
			// With no arguments, internal mode forces ConsensysPro; otherwise the edition from
			// getDefaultEdition is used.
			if(AppUtils.getInternalMode()){
				AppConstants.setEdition(ConsensysEdition.ConsensysPro);
				return;
			} else {
				AppConstants.setEdition(AppConstants.getDefaultEdition());
			}
		}
	}
	
	/**
	 * Called by the licence dialog once a licence is validated at start: selects the edition the
	 * licence is for, with the arguments of {@link #selectApplication(String[])}; null keeps the
	 * edition already selected. The start goes on when the dialog closes.
	 */
	public static void launch(String[] args){
		// Null or empty arguments skip reselection, so only the current application name is
		// logged.
		if(args!=null && args.length>0){
			selectApplication(args);
		}
		logger.log("Launch: "+AppConstants.applicationName);
	}

	/**
	 * Called once updates are installed: the installed FAQ files may be newer than the ones found
	 * at start.
	 */
	public static void onUpdatesInstalled(){
		findLatestFaqFiles();
	}
	
	private static void createSplashScreen(){
		splashScreen = new LaunchingDialog();
		splashScreen.setVisible(true);
	}

	private static void loadSettingsXml() {
		// Runs before the path check below, which reads AppConstants.settingsXmlPath.
		AppConstants.initDirectories();

		//Default Workspace
		useDefaultWorkspace = true;
		File settingsFile = new File(AppConstants.settingsXmlPath);
		// With no settings file, settings stays null and useDefaultWorkspace stays true, so the
		// workspace chooser opens.
		if(settingsFile.exists()){//Load settings and open to workspace
			logger.log("Loading XML Begin");
			settings = SettingsXml.readXmlFile(AppConstants.settingsXmlPath);
			MainWindow.settingsMap = settings;
			
			// Most keys are matched with contains, so any key holding the substring matches, and
			// the first matching branch wins; Boolean.valueOf gives false for anything but "true"
			// in any case, while a bad number makes Double.parseDouble throw, which nothing here
			// catches.
			if(!settings.isEmpty()){
				String key;
				String stringValue;
				//Check the settings for the existence of a pre-selected workspace
				for (Iterator it = settings.keySet().iterator(); it.hasNext();){
					key = (String) it.next();
					stringValue = ((SettingEntry) settings.get(key)).value;
					// A stored workspace is used only if its folder exists; if several keys match,
					// the last existing folder in map order wins.
					if(key.contains("DefaultConsensysRoot")){
						
						//Check that the workspace exists, and continue to show the workspace chooser
						File consensysFolder = new File(stringValue);
						if(consensysFolder.exists()){
							AppConstants.setWorkspaceRoot(stringValue);
							useDefaultWorkspace = false;
						} 
					} else if(key.equals("rbtnIndividualPlotEnable")){
						boolean boolValue = Boolean.valueOf(stringValue);
						DeviceRegistry.setIndividualPlotEnabled(boolValue);
					}
					else if(key.equals("cbxEnableVideoManager")){
						boolean boolValue = Boolean.valueOf(stringValue);
						DeviceRegistry.setVideoManagerEnabled(boolValue);
					}else if(key.equals("cbxShowTooltips")){
						boolean boolValue = Boolean.valueOf(stringValue);
						ToolTipManager.sharedInstance().setEnabled(boolValue);
						
					} else if(key.contains("txtfGSRPeakAndHoldDurationInSeconds")){
						double doubValue = Double.parseDouble(stringValue);
						AnalysisState.setPeakHoldDuration(doubValue);
					} else if(key.contains("rbtnUseGSRAndHRVAlgorithm")){
						boolean boolValue = Boolean.valueOf(stringValue);
						Ieee802154Device.setUseGsrAndHrvAlgorithm(boolValue);
					} else if(key.contains("cbxDcLeadOffDetection")){
						boolean boolValue = Boolean.valueOf(stringValue);
						Ieee802154Device.setDcLeadOffDetection(boolValue);
					} else if(key.contains("cbxDebugModeReception")){
						// Outside internal mode the stored value is ignored and this option, like
						// the RSSI plots below, is forced off.
						if(!AppUtils.getInternalMode()){
							stringValue = "false";
						}
						boolean boolValue = Boolean.valueOf(stringValue);
						SpanManager.setDebugModeReception(boolValue);
					} else if(key.contains("cbxShowRSSIplots")){
						if(!AppUtils.getInternalMode()){
							stringValue = "false";
						}
						boolean boolValue = Boolean.valueOf(stringValue);
						Ieee802154Device.setShowRssiPlots(boolValue);
					} else if(key.contains("comboPlotLengthInSeconds")){
						// The stored length may carry decimals and the cast truncates, so "12.7"
						// gives a plot size of 12.
						int intValue = (int) Double.parseDouble(stringValue);
						PlotFrame.setPlotSize(intValue);
					}
					
					
				}
				logger.log("Loading XML Finished");
			}
		} 

	}



	private static void showWorkspaceDialog() {
		if(useDefaultWorkspace){
			workspaceDialogShown = true;
			logger.log("Show showSetWorkspaceDialog");
			DialogChooseWorkspace dsw = new DialogChooseWorkspace(); //Use default directory, make a settings XML
			dsw.setVisible(true);
		}
		
	}

	private static void checkLicense() {
		LicenseActivationDialog licenseDialog;
		
		// Skipped entirely in internal mode, or when neither a licence nor trial mode applies.
		if((AppConstants.requiresLicense() || AppConstants.isTrialMode()) && !AppUtils.getInternalMode() ){

			licenseDialog = new LicenseActivationDialog(true, false, null);

			String productName = "";
			// For a non-perpetual, non-trial licence the dialog is always shown; a Pro licence
			// first starts validation with the trial button text.
			if(!AppConstants.isPerpetualLicense() && !AppConstants.isTrialMode()){
				if(AppConstants.isProLicense()){
					productName ="ConsensysPRO";

					licenseDialog.startLicenseValidation(LicenseActivationDialog.trialButtonText, productName,"");
				}
				licenseDialog.setVisible(true);
			} else {

				String licenseSubscriptionLength = "";
				String licenseeKey = "";
				String numShimmers = "";

	    		// Stays -1 when no validation counter is stored, which later leads to the fresh
	    		// dialog branch.
	    		int timePeriodInDays = -1;
				int warningCount = 0;
				
				if(AppConstants.licenseProperties.containsKey("LicenseValidationCounter"))
					timePeriodInDays = Integer.parseInt((String) AppConstants.licenseProperties.get("LicenseValidationCounter"));
	    		
	    		if(AppConstants.licenseProperties.containsKey("LicenseValidationWarnings"))
	    			warningCount = Integer.parseInt((String) AppConstants.licenseProperties.get("LicenseValidationWarnings"));
	    			
    			// Adds the whole days since the stored PCTime to the counter, so a counter of 3
    			// and 2 elapsed days give 5; without PCTime, activation is not completed and the
    			// subscription length stays empty.
    			if(AppConstants.licenseProperties.containsKey("PCTime")){
    				double previousValidation = Double.parseDouble((String) AppConstants.licenseProperties.get("PCTime"));
    				long currentValidationTime = System.currentTimeMillis();
    				timePeriodInDays += AppUtils.daysBetween(previousValidation,currentValidationTime);
    				
    				if(AppConstants.licenseProperties.containsKey("LicenseeKey"))
    					licenseeKey = (String) AppConstants.licenseProperties.get(("LicenseeKey"));
    				if(AppConstants.licenseProperties.containsKey("LicenseSubscriptionLengthInDays"))
    					licenseSubscriptionLength = (String) AppConstants.licenseProperties.get(("LicenseSubscriptionLengthInDays"));
    				if(AppConstants.licenseProperties.containsKey("NumShimmers"))
    					numShimmers = (String) AppConstants.licenseProperties.get(("NumShimmers"));
    				licenseDialog.completeActivation(licenseeKey, licenseSubscriptionLength, numShimmers, String.valueOf(timePeriodInDays),String.valueOf(warningCount),false);
    			}
    				
				// Units are the subscription days divided by ten, so 365 days give 36; lengths of
				// 31 or less, including a missing length counted as 0, are set to 8 units with a
				// warning limit of 2.
				int usageTimeLengthInDays = licenseSubscriptionLength.isEmpty() ? 0 : (int) Integer.parseInt(licenseSubscriptionLength);
    			AppConstants.licenseDurationUnits = (int) usageTimeLengthInDays/10; 
				if(usageTimeLengthInDays <= 31){
					AppConstants.licenseDurationUnits = 8;
					AppConstants.licenseWarningLimit = 2;
				}
				// With 36 units and a limit of 2, 36 elapsed days leave 0 units, so validation is
				// requested, or full activation starts once warnings reach the limit; 34 days
				// leave 2 and only request validation; 20 days show nothing.
				if(timePeriodInDays>0){
					if(AppConstants.licenseDurationUnits-timePeriodInDays<=0){
						if(warningCount>=AppConstants.licenseWarningLimit){
							licenseDialog.startLicenseValidation(LicenseActivationDialog.activateButtonText, LicenseActivationDialog.productNumber, LicenseHelper.getLicenseeKey() ); //Start and show activation dialog
						} else {
							licenseDialog.requestValidation(); 
						}
						licenseDialog.setVisible(true);
					} else if(AppConstants.licenseDurationUnits-timePeriodInDays<=AppConstants.licenseWarningLimit){//If the difference between dates is in warning range, show activation dialog
						licenseDialog.requestValidation();
						licenseDialog.setVisible(true);
					}
				} else {
					// A zero or negative period replaces the dialog built above with a new one and
					// shows it.
					licenseDialog = new LicenseActivationDialog(true,false,null);
					licenseDialog.setVisible(true);
				}
			}
		}
		logger.log("Application: "+AppConstants.applicationName);
	}

	private static void logSystemInfo() {
		logger.log("OS:" + System.getProperty("os.name").toLowerCase() + 
                "\tRev:" + System.getProperty("os.version").toLowerCase() + 
                "\tArch:" + System.getProperty("os.arch").toLowerCase());
                
		logger.log("jvm: " + System.getProperty("java.version"));
		
		Locale locale = Locale.getDefault();
		logger.log("Locale Display Language: " + locale.getDisplayLanguage());
		logger.log("Locale Display Name: " + locale.getDisplayName());
		logger.log("Locale Display Country: " + locale.getDisplayCountry());
		logger.log("Locale Language: " + locale.getLanguage());
		logger.log("Locale Country: " + locale.getCountry());
		
	}

	private static void createAndShowFrame() {

		logger.log("Consensys Workspace directory: "+ AppConstants.workspaceRoot);
		logger.log("Consensys Workspace directory: "+ AppUtils.logDirectory);
		logger.log("Consensys Workspace directory: "+ AppConstants.dataDirectory);
		logger.log("Consensys Workspace directory: "+ AppConstants.databaseDirectory);
		logger.log("Consensys Workspace directory: "+ AppConstants.exportDirectory);
		logger.log("Consensys Workspace directory: "+ AppConstants.tempDirectory);
		logger.log("Consensys Workspace directory: "+ AppConstants.pluginDirectory);
		logger.log("Consensys Workspace directory: "+ AppConstants.faqDirectory);
		
		logger.log("Consensys Config directory: "+ AppConstants.configDirectory);
		logger.log("Consensys FAQ directory: "+ AppConstants.latestFaqFile);		
		logger.log("Consensys Log file directory: "+AppConstants.logFileDirectory);	
		
		logger.log("Internal Use? "+AppUtils.getInternalMode());
		
		//Create initial screen
		logger.log("Show splashscreen");
		// Depends on createSplashScreen having run first, since it reuses the same dialog.
		splashScreen.setVisible(true);

		logger.log("Find latest FAQ file");
		// Sets latestFaqFile and latestFile before the main frame is built.
		findLatestFaqFiles();

    	
		//Gui Creation
		logger.log("Call To Create App Frame");
		MainFrame frameConsensys = new MainFrame();
		logger.log("Frame Created");
		// The frame is built first and only then initialised.
		frameConsensys.initFrame();
		logger.log("Frame Started");

		// The mail client is built only for its constructor's effects; on failure the stack trace
		// is printed and start-up goes on.
		try {
			new MailClient();
		} catch (MessagingException | IOException e) {
			e.printStackTrace();
		}
	}

	public static void findLatestFaqFiles() {
		File latestFaqFolder = new File(AppConstants.faqDirectory);
		// A missing folder or a plain file leaves both stored paths as they were.
		if(latestFaqFolder.exists()){
			if(latestFaqFolder.isDirectory()){
				File[] matchedFiles = latestFaqFolder.listFiles(faqFileFilter);
				if(matchedFiles.length>0){
					// Only the first file after sorting is kept; with no match the previous path
					// stays.
					Arrays.sort(matchedFiles,new NewestFileFirstComparator());
					AppConstants.latestFaqFile = matchedFiles[0].getAbsolutePath();
				}
				matchedFiles = latestFaqFolder.listFiles(latestFileFilter);
				if(matchedFiles.length>0){
					// This second set is ordered with a different comparator class than the FAQ
					// files above.
					Arrays.sort(matchedFiles,new NewestFirstFileComparator());
					AppConstants.latestFile = matchedFiles[0].getAbsolutePath();
				}
			}
		}
	}
	
}
