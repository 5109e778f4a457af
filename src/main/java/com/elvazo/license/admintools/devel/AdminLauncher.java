/*
 * Configures the shared licensing context, puts the admin window in a JFrame, and allows only one
 * running copy by using a marker file next to the application's jar. The isSandbox flag picks the
 * authentication mode: basic authentication with a username and password in the sandbox, and
 * API-key identification otherwise. The showAllFields flag picks which of the two credential sets
 * is used. The marker check runs after the frame is visible, so its dialog has an owner.
 * buildLayout runs only once the check passes, and closing the window ends the process through
 * ExitOnClosingListener.
 */
package com.elvazo.license.admintools.devel;

import com.elvazo.licensing.LicenseContextHolder;
import com.labs64.netlicensing.domain.vo.SecurityMode;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.CodeSource;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

final class AdminLauncher implements Runnable {
	@Override
	public final void run() {
		// The base URL is set before the branch so both authentication modes share it.
		LauncherDevelConsensysPROLicensingAdmin.context.setBaseUrl(LicenseContextHolder.getBaseUrl());
		if (LauncherDevelConsensysPROLicensingAdmin.isSandbox) {
			LauncherDevelConsensysPROLicensingAdmin.context.setSecurityMode(SecurityMode.BASIC_AUTHENTICATION);
			if (LauncherDevelConsensysPROLicensingAdmin.showAllFields) {
				LauncherDevelConsensysPROLicensingAdmin.context.setUsername("examplecorp");
				LauncherDevelConsensysPROLicensingAdmin.context.setPassword("<PASSWORD_1>");
			}
			else {
				LauncherDevelConsensysPROLicensingAdmin.context.setUsername("example-user");
				LauncherDevelConsensysPROLicensingAdmin.context.setPassword("<PASSWORD_2>");
			}
		}
		else {
			LauncherDevelConsensysPROLicensingAdmin.context.setSecurityMode(SecurityMode.APIKEY_IDENTIFICATION);
			if (LauncherDevelConsensysPROLicensingAdmin.showAllFields) {
				LauncherDevelConsensysPROLicensingAdmin.context.setApiKey("<API_KEY_1>");
			}
			else {
				LauncherDevelConsensysPROLicensingAdmin.context.setApiKey("<API_KEY_2>");
			}
		}
		// This UI default is set before the window's components are created, so selected toggle
		// buttons pick up white.
		UIManager.put("ToggleButton.select", Color.WHITE);

		LauncherDevelConsensysPROLicensingAdmin window = new LauncherDevelConsensysPROLicensingAdmin();
		{
			JFrame frame = new JFrame();
			frame.setTitle("Examplecorp Software License Manager v0.5");
			frame.setIconImage(AppConstants.appIcon);

			frame.getContentPane().add(window.getContentPanel());

			frame.setSize(LauncherDevelConsensysPROLicensingAdmin.panelSize);
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);

			// The code source location resolves to the jar, or to the class directory, and the
			// marker file goes in that location's parent directory.
			CodeSource codeSource = LauncherDevelConsensysPROLicensingAdmin.class.getProtectionDomain().getCodeSource();
			File jarFile;
			jarFile = null;
			try {
				jarFile = new File(codeSource.getLocation().toURI().getPath());

				// check if other users have opened this application
				File file = new File(jarFile.getParentFile().getPath() + AppUtils.fileSeparator + "checkOneUser.txt");

				// An existing marker means another instance is running, so the process exits with
				// status 1 before any layout is built.
				if (file.exists() && !file.isDirectory()) {
					JOptionPane.showMessageDialog(frame, "Application in use by another user.");
					System.exit(1);
				} else {
					File parentFile = file.getParentFile();
					parentFile.mkdirs();
					try {
						// createNewFile returns false if the file appeared after the exists check,
						// so a second instance starting at the same moment is also turned away.
						if (!file.createNewFile() && !file.isDirectory()) {
							JOptionPane.showMessageDialog(frame, "Application in use by another user.");
							System.exit(1);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// The marker is removed on normal JVM shutdown, including System.exit from the
				// close listener. A process killed without shutdown leaves the file behind, and
				// later launches then report the application as in use.
				file.deleteOnExit();

			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			}

			// The layout is built only after the single-instance check, so a rejected launch never
			// loads its panels.
			window.buildLayout();

			// Closing the window ends the JVM with status 1 rather than only hiding the frame.
			frame.addWindowListener(new ExitOnClosingListener(this));
		}
	}
}
