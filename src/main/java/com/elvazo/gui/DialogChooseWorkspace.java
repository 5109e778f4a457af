/*
 * Builds a modal dialog that lets the user pick the folder where the application keeps its files.
 * It also holds static helpers that fill that folder from folders lying next to the running jar or
 * class directory. The dialog shows a read-only path field preset to a default under
 * AppConstants.defaultWorkspaceParentDir, and hands browsing and its OK/Cancel buttons to listener
 * classes that receive this dialog instance. The chosen directory is kept in a static field shared
 * by every instance. copyDocumentation, copyDatabase and installFirmware each find a sibling
 * folder ("Documentation", "Database" or "Firmware") of the code location and copy its contents
 * into the matching AppConstants directory, printing any I/O error and carrying on.
 * loadDefaultSettings fills an insertion-ordered map with default settings and reads the path
 * field, so the stored path is whatever the field shows when it runs.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;
import com.elvazo.crc.CrcModeSource;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.driverUtilitiesClosed.BootstrapFile;
import com.elvazo.plot.PlotFrame;
import com.elvazo.settings.SettingEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.CodeSource;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.commons.io.FileUtils;

public class DialogChooseWorkspace extends JDialog{
	
	/**
	 * Labels for the bottom button row, in display order; each label also becomes that button's
	 * component name.
	 */
	private static final String[] buttonLabels = new String[]{"OK","Cancel"};
	private static boolean dialogShown = false;
	private static DebugLogger logger = new DebugLogger("DialogChooseWorkspace", false);
	/**
	 * Raw map from setting key to SettingEntry, empty until loadDefaultSettings fills it; being a
	 * LinkedHashMap, iteration follows the order in which keys were put.
	 */
	public LinkedHashMap defaultSettings = new LinkedHashMap();

        //java folder file variable created for the workspace directory for further uses through out the program
        private static File workspaceDir;

        /**
         * Set to this same instance in the constructor; close() acts through it.
         */
        private DialogChooseWorkspace dialog;
        /**
         * Package-visible so code in this package can read the shown path; the user cannot type
         * into it, so its text changes through code such as setWorkspaceDirectory.
         */
        JTextField workspaceField;
          
        /**
         * Lays out three areas in a BorderLayout: the title and explanation at NORTH, the path row
         * in the center and the OK/Cancel row at SOUTH.
         */
        public DialogChooseWorkspace(){

            setLayout(new BorderLayout());
            setSize(650,250);
            setResizable(false);
            setIconImage(AppConstants.appIcon);
            setLocationRelativeTo(null);
            // Application-modal, so while the dialog is visible the application's other windows
            // take no input.
            setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            // This call replaces the DISPOSE_ON_CLOSE setting just above, so the close box does
            // nothing by itself and what happens is left to the window listener added next.
            setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

            addWindowListener(new ChooseWorkspaceWindowListener(this));

            dialog = this;

            JPanel headerPanel;
            JLabel headerLabel;
            JLabel pathLabel;      
            JTextPane pane;
            JPanel workspacePanel;
            Font titleFont = new Font("Calibri", Font.BOLD, 14);
            Font textFont = new Font("Calibri", Font.PLAIN, 13);
            Color textColor = Color.black;

            Border compoundBorder;
            // A 2-pixel line under the header only, since the top, left and right widths are 0,
            // wrapped around 10 pixels of padding on every side.
            Border matteBorder = BorderFactory.createMatteBorder(0, 0, 2, 0, AppConstants.separatorColor);
            Border emptyBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
            compoundBorder = BorderFactory.createCompoundBorder(matteBorder, emptyBorder);

          
            // The 5-pixel vertical gap separates the title from the explanation text below it.
            headerPanel = new JPanel(new BorderLayout(0, 5));
                headerPanel.setBorder(compoundBorder);

                headerLabel = new JLabel("Select a Workspace");
                headerLabel.setForeground(textColor);
                headerLabel.setFont(titleFont);

                pane = new JTextPane();
                // The product name at the start of the text is "Consensys" when
                // AppConstants.isConsensys() is true, otherwise the NeuroLynQ edition name.
                pane.setText((AppConstants.isConsensys()?"Consensys":ConsensysEdition.NeuroLynQ.toString()) + " stores application files such as firmware images, database files and backup data in a Shimmer folder. " + "Choose a destination directory for this folder..");
                pane.setFont(textFont);
                pane.setForeground(textColor);
                pane.setEditable(false);
                // A null background makes the pane use its parent's background, so the read-only
                // text looks like a label rather than an input.
                pane.setBackground(null);

                headerPanel.add(headerLabel, BorderLayout.NORTH);
                // With no constraint, BorderLayout puts the pane in CENTER, below the title.
                headerPanel.add(pane);    

            workspacePanel = new JPanel();
                workspacePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
                workspacePanel.setLayout(new BoxLayout(workspacePanel, BoxLayout.X_AXIS));
                workspacePanel.setBackground(null);
       
                pathLabel = new JLabel("Workspace: ");
                pathLabel.setFont(textFont);
                pathLabel.setForeground(textColor);

                // Preset to a folder named Shimmer_Workspace inside the default parent directory,
                // joined with the separator from AppConstants.
                workspaceField = new JTextField(AppConstants.defaultWorkspaceParentDir+AppConstants.fileSeparator+"Shimmer_Workspace");
                workspaceField.setForeground(textColor);
                workspaceField.setBackground(Color.white);
                workspaceField.setEditable(false);
                // Caps the height at 30 so the horizontal BoxLayout does not stretch the field
                // vertically, while its width can grow up to 600.
                workspaceField.setMaximumSize(new Dimension(600, 30));
       
                JButton browseButton = new JButton("Browse..");
                browseButton.setFocusPainted(false);
                browseButton.setBackground(Color.white);
                browseButton.setHorizontalAlignment (JButton.CENTER);
                    browseButton.setMaximumSize(new Dimension(100, 30));
                    browseButton.setPreferredSize(new Dimension(100, 30));
                    browseButton.addMouseListener(AppUtils.createHandCursorListener());
                 
                    // Browsing is handed to BrowseWorkspaceListener, which receives this dialog
                    // instance.
                    browseButton.addActionListener(new BrowseWorkspaceListener(this));
                    workspacePanel.add(pathLabel);
                    workspacePanel.add(Box.createRigidArea(new Dimension(5, 0)));
                    workspacePanel.add(workspaceField);
                    workspacePanel.add(Box.createRigidArea(new Dimension(10, 0)));
                    workspacePanel.add(browseButton);

            // Create a panel to hold the buttons
            JPanel buttonPanel = new JPanel();
                // A horizontal box whose only left padding is 10 pixels; the right inset is 0
                // because a rigid gap already follows the last button.
                buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
                buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));
                buttonPanel.setBackground(null);
  	  
		    // Leading glue takes up the spare width, pushing both buttons to the right edge.
		    buttonPanel.add(Box.createHorizontalGlue());
		    // Loop through array of option labels
		    for (int counter = 0; counter < buttonLabels.length; counter++) {

		        //Create a button a set its name to the corresponding label
		        JButton tempButton = new JButton(buttonLabels[counter]);
		        // The name matches the label and is the only thing besides the text that differs
		        // between the two buttons; each one gets its own WorkspaceOkListener bound to this
		        // dialog.
		        tempButton.setName(buttonLabels[counter]);
		        tempButton.setFocusPainted(false);
                        tempButton.setBackground(Color.white);
                        tempButton.setHorizontalAlignment(JButton.CENTER);
                        tempButton.setMaximumSize(new Dimension(100, 30));
                        tempButton.setPreferredSize(new Dimension(100, 30));
                        tempButton.addMouseListener(AppUtils.createHandCursorListener());


		        //Add an action listener to each button
		        tempButton.addActionListener(new WorkspaceOkListener(this));
		        // Add the button to the panel
		        buttonPanel.add(tempButton);

		        //Add spacing between buttons
		        buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
		    }
		    //Add the panels to the frame
		    add(headerPanel, BorderLayout.NORTH);
                    // No constraint means CENTER, between the header and the button row.
                    add(workspacePanel);
		    add(buttonPanel, BorderLayout.SOUTH);

	}
	/**
	 * Close the frame
	 */
	final void close(){
		// Hides the window, then disposes it, releasing its native resources.
		dialog.setVisible(false);
                dialog.dispose();
	}
	
	/**
	 * Exit the system
	 */
	final void exitApplication(){
		//Close the frame selection
		close();
		//Call system exit
		System.exit(1);
	}
	
	/**
	 * @param workspace
	 */
	final void setWorkspaceDirectory(File workspace){
		//Update the java file workspaceDir variable
		workspaceDir = workspace;
		//Store preference in JTextField
		DialogChooseWorkspace.this.workspaceField.setText(workspaceDir.getPath());
	}
	
	public static void main(String[] args){

            // Queues ChooseWorkspaceLauncher on the Swing event thread, where Swing components are
            // to be created and shown.
            SwingUtilities.invokeLater(new ChooseWorkspaceLauncher());
	}

    	/**
	 * Copies documentation files shipped next to the jar into the workspace, skipping files that already exist
	 */
	static void copyDocumentation(){
                //Get the application's code location
		CodeSource codeSrc = MainWindow.class.getProtectionDomain().getCodeSource();
		// If turning the code location into a URI fails, shimmer_fw_folder stays null, and the
		// null check before each copy then skips every file.
		File jarFile = null;
		String jarFWFolder = "";
		File shimmer_fw_folder = null;
		try {
			//Open the jar
			jarFile = new File(codeSrc.getLocation().toURI().getPath());
				//Get the documentation folder
			     String parentJarFolder = jarFile.getParentFile().getPath();
			    // The shipped folder sits next to the jar or class directory holding MainWindow,
			    // e.g. a jar in "/opt/app" gives "/opt/app/Documentation/".
			    jarFWFolder = parentJarFolder+ AppConstants.fileSeparator +"Documentation" + AppConstants.fileSeparator;
		            // The target is the workspace documentation folder; it is not created here, so
		            // copying into a missing folder throws an IOException, which is printed.
		            shimmer_fw_folder = new File (AppConstants.documentationDir + AppConstants.fileSeparator);
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
		
		File jarDocumentationDirectory = new File(jarFWFolder);
		
		//Check whatever is inside the documentation folder
		if(jarDocumentationDirectory.listFiles()!=null){
			if(jarDocumentationDirectory.listFiles().length>0){
				for(File fwFile:jarDocumentationDirectory.listFiles()){
					if(fwFile!=null){
						
                                                Boolean doesExist = false; 

                                                File shimmer_fw_file = fwFile;
						// A file with the same name already in the workspace folder is left as it
						// is; if that folder cannot be listed, doesExist stays false and the copy
						// is tried anyway.
						File workspaceDocumentationDirectory = new File(AppConstants.documentationDir + AppConstants.fileSeparator);
						if (workspaceDocumentationDirectory.listFiles() != null){
							    doesExist = new File(workspaceDocumentationDirectory, shimmer_fw_file.getName()).exists();
						    }
						    
							if(!doesExist && shimmer_fw_folder!=null){
								try {
									Path moveFrom = fwFile.toPath();
									Path moveTo = (new File(shimmer_fw_folder + AppConstants.fileSeparator + fwFile.getName())).toPath();					
					                        // Without REPLACE_EXISTING this throws if the target
					                        // exists; the exception is printed and the loop goes
					                        // on to the next file.
					                        Files.copy(moveFrom, moveTo);
							    } catch (IOException e) {
								e.printStackTrace();
							    }
							}
						}
					}
				}
			}
	}    


    	/**
	 * Copies database directories shipped next to the jar into the workspace
	 */
	static void copyDatabase(){
                //Get the application's code location
		CodeSource codeSrc = MainWindow.class.getProtectionDomain().getCodeSource();
		// The code location is the jar, or the class directory when running unpacked; its parent
		// folder holds the shipped Database folder.
		File jarFile = null;
		String jarFWFolder = "";
		File shimmer_fw_folder = null;
		try {
			//Open the jar
			jarFile = new File(codeSrc.getLocation().toURI().getPath());
				//Get the database folder
			     String parentJarFolder = jarFile.getParentFile().getPath();
			    jarFWFolder = parentJarFolder+ AppConstants.fileSeparator +"Database" + AppConstants.fileSeparator;
		            // The destination is the workspace database folder; FileUtils.copyDirectory
		            // creates missing destination folders as it copies.
		            shimmer_fw_folder = new File (AppConstants.databaseDir + AppConstants.fileSeparator);
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
		
		File jarDatabaseDirectory = new File(jarFWFolder);
		
		//Check whatever is inside the database folder
		if(jarDatabaseDirectory.listFiles()!=null){
			if(jarDatabaseDirectory.listFiles().length>0){
				for(File fwFile:jarDatabaseDirectory.listFiles()){
					if(fwFile!=null){
						
                                                // Only subfolders are copied, each one recursively
                                                // into a folder of the same name under the workspace
                                                // database directory; plain files at the top level
                                                // are ignored.
                                                if(fwFile.isDirectory()){

                                                    File fw_file = fwFile;
                                                    try {
                                                        FileUtils.copyDirectory(fw_file, new File (shimmer_fw_folder + AppConstants.fileSeparator+ fwFile.getName()));
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }

                                                }
						
					}
				}
			}
		}
	}    
    
	/**
	 * Installs firmware images shipped next to the jar into the workspace firmware folders
	 */
	static void installFirmware(){
            
		//Get the application's code location
		CodeSource codeSrc = MainWindow.class.getProtectionDomain().getCodeSource();
		File jarFile = null;
		File shimmer_fw_folder = null;
		File shimmer_consensys_fw_base_folder = null;
        
		String jarFWFolder = "";
                
		try {
			//Open the jar
			jarFile = new File(codeSrc.getLocation().toURI().getPath());
			
			//Get the firmware folder
		     String parentJarFolder = jarFile.getParentFile().getPath();
		    // Images are looked for one level down, in subfolders of this Firmware folder; files
		    // lying directly in it fail the isDirectory test below and are skipped.
		    jarFWFolder = parentJarFolder+AppConstants.fileSeparator+"Firmware" + AppConstants.fileSeparator;
		    
		    //Get the workspace firmware folder
		    shimmer_fw_folder = new File (AppConstants.firmwareDir);
		    
		    //Get base folder
		    shimmer_consensys_fw_base_folder = new File (AppConstants.baseFirmwareDir);		    
		    
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
		
		// Records the resolved jar path and source folder through the class logger.
		logger.log("jar file: "+jarFile);
		logger.log("jar fw directory: "+jarFWFolder);
		
		File jarFirmwareDirectory = new File(jarFWFolder);
		
		//Check whatever is inside the fw folder
		if(jarFirmwareDirectory.listFiles()!=null){
			for(File fwFile:jarFirmwareDirectory.listFiles()){
			    if(fwFile.isDirectory() && fwFile.listFiles()!=null){	
			        for(File surpriseFile:fwFile.listFiles()){
						if(surpriseFile!=null){
							
						    //Check if its a boot loader file
						    if(BootstrapFile.isValid(surpriseFile)){
						    	
						    	//Find the image index based on the location of the last "_" in the image name
						    	int firstIndexOfNonVersion = surpriseFile.getName().lastIndexOf("_");
							    
						    	//If the file has an underscore in it
						    	if(firstIndexOfNonVersion > 0){
						    		
						    		// Example: for Foo_2.0.bin the last underscore is at index 3,
						    		// so the prefix used for archiving below is Foo; a name with
						    		// no underscore gives -1, one starting with it gives 0, and
						    		// both were skipped by the test above.
						    		String imageNameWithVersion = surpriseFile.getName();

						    		
							    //Check if this firmware image already exists in the shimmer firmware folder
							    Boolean doesExist = false;
							    
							    // The image counts as installed if any workspace firmware file
							    // name contains its full file name, so the steps below run only
							    // for names not yet present.
							    File workspaceFirmwareDirectory = new File (AppConstants.firmwareDir);
							    if (workspaceFirmwareDirectory.listFiles() != null) {
								for (File systemFile : workspaceFirmwareDirectory.listFiles()) {

								    if (systemFile!=null 
								   
								    	//The firmware image already exists
								    	&& systemFile.getName().contains(imageNameWithVersion) 
								    	
										) {
										doesExist = true;
									    }
								}
							    }
							    
							    //Only install images that don't exist yet
							    if(!doesExist){
			                    //		     
			                    //	Check if the OS Image is base or master --> check if the name of the image contains "Consensys_Base"
			                    //
			                    Boolean isShimmerOSBaseImage = false;
			                    
								// A base image is recognised only by Consensys_Base appearing in
								// its file name.
								if (imageNameWithVersion.contains("Consensys_Base")) {
									isShimmerOSBaseImage = true;
								}
					
								// For non-base images, every workspace firmware file whose name
								// contains the prefix is first moved to the archive folder; with
								// prefix Foo, both Foo_1.0.bin and any other name containing Foo,
								// such as MyFoo.bin, would be moved.
								if (!isShimmerOSBaseImage) {
									// 		    
									// Handle cleanup for master images only!
									// 
									// Clear out old firmware images
									//Get the image file name
									if(surpriseFile.getName().length()>firstIndexOfNonVersion){
									    String imageNameCleaned = surpriseFile.getName().substring(0, firstIndexOfNonVersion);
									    
									    
										File fwDir = new File (AppConstants.firmwareDir);
								        
										File archiveDir = new File (AppConstants.firmwareArchiveDir);
										if(fwDir.listFiles()!=null){
												for(File currentFirmwareImagesInWorkspace:fwDir.listFiles()){
													
													if(currentFirmwareImagesInWorkspace!=null &&
															currentFirmwareImagesInWorkspace.getName().contains(imageNameCleaned)){
														// Move old firmware images to the archive
														//overwrite existing firmware
														try {
															Path moveFrom = currentFirmwareImagesInWorkspace.toPath();
															Path moveTo = (new File(archiveDir + AppConstants.fileSeparator + currentFirmwareImagesInWorkspace.getName())).toPath();					
												                // REPLACE_EXISTING overwrites an archive file with
												                // the same name; a failed move is printed and the
												                // remaining files are still handled.
												                Files.move(moveFrom, moveTo, StandardCopyOption.REPLACE_EXISTING);
														} catch (IOException e) {
															e.printStackTrace();
														}
													}
												}
											}
									} 
								}
									
									//		     
									//	If SHIMMER OS base image, issue install to its folder (don't maintain old base images) otherwise install into fw folder (maintain old master images)
									//
						    		File directoryToInstallImage = null;
						    		// Base images go to the base firmware folder without
						    		// archiving; other images go to the workspace firmware folder,
						    		// whose older versions were just moved out.
						    		if(isShimmerOSBaseImage){
						    			directoryToInstallImage = shimmer_consensys_fw_base_folder;
						    		} else {
						    			directoryToInstallImage = shimmer_fw_folder;
						    		}
					    		
						    		// Handle installing new firmware images
								    	if(directoryToInstallImage!=null){
										    //Install new version
								    	    //overwrite existing firmware
								    	    
								    	    try {
												Path moveFrom = surpriseFile.toPath();
												Path moveTo = (new File(directoryToInstallImage + AppConstants.fileSeparator + surpriseFile.getName())).toPath();					
									            // REPLACE_EXISTING overwrites a same-name file in
									            // the target; for base images this matters, since
									            // the existence check above looked only in the
									            // workspace firmware folder.
									            Files.copy(moveFrom, moveTo, StandardCopyOption.REPLACE_EXISTING);
											} catch (IOException e) {
												e.printStackTrace();
											}
								    	}
								    }
									}
								}
						    }
						}
			    }
			}
		}
	}
	
	/**
	 * Fills the map with the default application settings
	 */
	final void loadDefaultSettings() {

		// java lastUpdateCheck setting
		this.defaultSettings.put("DateLastUpdateCheck", new SettingEntry("DateTime", "0", null));
		this.defaultSettings.put("cbxAutoCheckUpdates", new SettingEntry("JCheckBox", "true", null));
		this.defaultSettings.put("cbxAutoDownloadUpdates", new SettingEntry("JCheckBox", "false", null));
		this.defaultSettings.put("cbxAutoDeleteOldFirmware", new SettingEntry("JCheckBox", "false", null));
		this.defaultSettings.put("cbxBasicDockFlashMode", new SettingEntry("JCheckBox", "true", null));
		this.defaultSettings.put("cbxInstructAfterConfig", new SettingEntry("JCheckBox", "true", null));
		this.defaultSettings.put("cbxReloadConfiguration", new SettingEntry("JCheckBox", "true", null));
		this.defaultSettings.put("cbxShowHelpWindowStartup", new SettingEntry("JCheckBox", "false", null));
		this.defaultSettings.put("cbxAdvancedConfiguration", new SettingEntry("JCheckBox", "false", null));
		this.defaultSettings.put("cbxShowTooltips", new SettingEntry("JCheckBox", "true", null));
		this.defaultSettings.put("cbxAddRespondentID", new SettingEntry("JCheckBox", "true", null));
		this.defaultSettings.put("cbxEnableVideoManager", new SettingEntry("JCheckBox", "true", null));
		this.defaultSettings.put("cbxDebugModeReception", new SettingEntry("JCheckBox", "false", null));
		this.defaultSettings.put("cbxShowRSSIplots", new SettingEntry("JCheckBox", "false", null));
		
		this.defaultSettings.put("cbxUseMaxFileExportInMegabytesOption", new SettingEntry("JCheckBox", "false", null));
		// Reads the path field now, so calling this after a workspace is chosen stores the chosen
		// path rather than the preset default.
		this.defaultSettings.put("txtfDefaultConsensysRoot", new SettingEntry("JTextField", workspaceField.getText(), null));
		// The plot length and export size defaults come from static values on PlotFrame and
		// ApplicationSettingsDialog and are stored as text.
		this.defaultSettings.put("comboPlotLengthInSeconds", new SettingEntry("JComboBox", "" + PlotFrame.plotSize, null));
		this.defaultSettings.put("comboMaxFileExportSizeInMegaBytes", new SettingEntry("JComboBox", "" + ApplicationSettingsDialog.defaultPlotLimit, null));

		this.defaultSettings.put("comboDelimiter", new SettingEntry("JComboBox", "tab (\t)", null));
		this.defaultSettings.put("comboDataFormat", new SettingEntry("JComboBox", ".csv", null));
		this.defaultSettings.put("comboFileFormat", new SettingEntry("JComboBox", "Calibrated", null));
		this.defaultSettings.put("comboTimestampFormat", new SettingEntry("JComboBox", "Unix", null));
		// Uses the crcModes entry at the ordinal of the current CRC mode, so that array must list
		// modes in the enum's declaration order and be at least as long as the enum.
		this.defaultSettings.put("comboLogAndStreamCrcMode",
				new SettingEntry("JComboBox", ApplicationSettingsDialog.crcModes[CrcModeSource.getCrcMode().ordinal()], null));

		// The window height and width defaults are the full screen size at the moment this runs,
		// cut to whole pixels by the int cast.
		Dimension windowsSize = Toolkit.getDefaultToolkit().getScreenSize();

		// Get the width and height of the screen size
		this.defaultSettings.put("txtfDefaultWindowHeight",
				new SettingEntry("JTextField", String.valueOf((int) (windowsSize.getHeight())), null));
		this.defaultSettings.put("txtfDefaultWindowWidth",
				new SettingEntry("JTextField", String.valueOf((int) (windowsSize.getWidth())), null));

		this.defaultSettings.put("txtfLSLClockOffset", new SettingEntry("JTextField", String.valueOf(0), null));
		// Each pair holds opposite values, so one option of each pair is on by default: horizontal
		// sorting, and the last valid value for missing reception and heart rate.
		this.defaultSettings.put("rbtnSortPlotVertical", new SettingEntry("JCheckBox", "false", null));
		this.defaultSettings.put("rbtnSortPlotHorizontal", new SettingEntry("JCheckBox", "true", null));
		this.defaultSettings.put("rbtnNoReceptionUseLastValidValue", new SettingEntry("JCheckBox", "true", null));
		this.defaultSettings.put("rbtnNoReceptionUseMinusOneValue", new SettingEntry("JCheckBox", "false", null));

		this.defaultSettings.put("rbtnNoHeartRateUseLastValidValue", new SettingEntry("JCheckBox", "true", null));
		this.defaultSettings.put("rbtnNoHeartRateUseMinusOneValue", new SettingEntry("JCheckBox", "false", null));

		this.defaultSettings.put("rbtnIndividualPlotEnable", new SettingEntry("JRadioButton", "true", null));
		this.defaultSettings.put("rbtnIndividualPlotDisable", new SettingEntry("JRadioButton", "false", null));

		// All three plot-content options start as false.
		this.defaultSettings.put("rbtnPlotGSROnly", new SettingEntry("JCheckBox", "false", null));
		this.defaultSettings.put("rbtnPlotHROnly", new SettingEntry("JCheckBox", "false", null));
		this.defaultSettings.put("rbtnPlotGSRandHR", new SettingEntry("JCheckBox", "false", null));

		this.defaultSettings.put("rbtnShowShimmerName", new SettingEntry("JCheckBox", "true", null));
		this.defaultSettings.put("rbtnShowRespondentID", new SettingEntry("JCheckBox", "false", null));
		
		//For algorithm options
		AlgorithmOptionsPanel.populateDefaultSettings(this.defaultSettings);

		// ****************************** S3 **********************************
		this.defaultSettings.put("s3AccessKeyID", new SettingEntry("String","",null));
		this.defaultSettings.put("s3SecretAccessKey", new SettingEntry("String","",null));
		this.defaultSettings.put("s3Region", new SettingEntry("String","",null));
		this.defaultSettings.put("s3Bucket", new SettingEntry("String","",null));
		
	}


}
