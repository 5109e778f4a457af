/*
 * Configures the shared licensing context, shows the maximized admin window, then allows one
 * running instance per install folder using a marker file beside the running jar, and only then
 * builds the license UI. Two static flags on the launcher pick the context's credentials: one
 * chooses basic authentication or API key, the other chooses production or development values. The
 * window listener added last ends the JVM when the frame is closed.
 */
package com.elvazo.license.admintools;

import com.elvazo.licensing.LicenseContextHolder;
import com.labs64.netlicensing.domain.vo.SecurityMode;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.CodeSource;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;

final class AppStarter implements Runnable {

	@Override
	public final void run() {
		// The base URL is set before either security branch, so both modes use the same endpoint.
		LauncherConsensysPROLicensingAdmin.context.setBaseUrl(LicenseContextHolder.getBaseUrl());
		
		//Use basic authentication or API key identification
		if(LauncherConsensysPROLicensingAdmin.contextReady){
			LauncherConsensysPROLicensingAdmin.context.setSecurityMode(SecurityMode.BASIC_AUTHENTICATION);
			if(LauncherConsensysPROLicensingAdmin.ready){
				LauncherConsensysPROLicensingAdmin.context.setUsername("prod-user");
				LauncherConsensysPROLicensingAdmin.context.setPassword("YOUR_PROD_PASSWORD");
			}else{
				LauncherConsensysPROLicensingAdmin.context.setUsername("dev-user");
				LauncherConsensysPROLicensingAdmin.context.setPassword("YOUR_DEV_PASSWORD");
			}
		} else {
			LauncherConsensysPROLicensingAdmin.context.setSecurityMode(SecurityMode.APIKEY_IDENTIFICATION);
			if(LauncherConsensysPROLicensingAdmin.ready){
				LauncherConsensysPROLicensingAdmin.context.setApiKey("YOUR_PROD_API_KEY");
			}else{
				LauncherConsensysPROLicensingAdmin.context.setApiKey("YOUR_DEV_API_KEY");
			}
		}
		
		// This sets a global UI default, so it must come before the panel is built for the new
		// toggle buttons to pick it up.
		UIManager.put("ToggleButton.select", Color.WHITE);
				
		LauncherConsensysPROLicensingAdmin admin = new LauncherConsensysPROLicensingAdmin();

		JFrame frame = new JFrame();
		frame.setTitle("Acme Software License Manager v0.7");
		frame.setIconImage(AppConstants.appIcon);
		frame.getContentPane().add(admin.getTitledPanel());
		// The size and centring give the frame its normal-state geometry; the extended state then
		// maximizes it.
		frame.setSize(LauncherConsensysPROLicensingAdmin.toolbarSize);
		frame.setLocationRelativeTo(null);
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		frame.setVisible(true);
		
		//Check if install location same for multiple users
		
		// Get the location of the running jar
		CodeSource codeSource = LauncherConsensysPROLicensingAdmin.class.getProtectionDomain().getCodeSource();
		try {
			// toURI().getPath() decodes escaped characters such as %20, so the File names the real
			// path on disk.
			File jarFile = new File(codeSource.getLocation().toURI().getPath());
			// Parent of the running jar is the root install folder
			File filenameTXT = new File(jarFile.getParentFile().getPath() + AppUtils.fileSeparator + "checkOneUser.txt");	        

			// A missing file, or a directory in its place, means no other instance holds the
			// folder. An existing regular file means another user is running from here, and the
			// app exits with status 1.
			if(!filenameTXT.exists() || filenameTXT.isDirectory()){
				filenameTXT.getParentFile().mkdirs();
				try {
					// createNewFile is atomic. If another process creates the file between the
					// check and this call, it returns false and this instance exits.
					if(!filenameTXT.createNewFile() && !filenameTXT.isDirectory()){
						JOptionPane.showMessageDialog(frame, 
								"Application in use by another user."); 
						System.exit(1);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} 
				// deleteOnExit removes the marker on normal JVM shutdown, including System.exit,
				// so the next launch can create it again. On abrupt termination the file stays.
				filenameTXT.deleteOnExit();
			}else {
				JOptionPane.showMessageDialog(frame, 
						"Application in use by another user."); 
				System.exit(1);
			}
			
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
		}
		// Reached only when the lock check did not exit.
		admin.buildLicenseUi();		
		frame.addWindowListener(new ExitOnCloseListener(this));
	}
}
