/*
 * Builds a resizable hint dialog for one sensor check. The constructor picks that check's warning
 * text from SensorHealthCheck and shows it in a large font under a shared icon, in two rows of a
 * grid bag layout. Constructing the dialog does not display it, so the caller must make it
 * visible. main schedules HintDialogLauncher on the Swing event thread.
 */
package com.elvazo.neuhome;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.elvazo.consensys.common.AppConstants;

public class DialogSensorCheckHints extends JDialog{
	private static final String hintsTitle = AppConstants.appName+" Sensor Check Hints";
	
	/**
	 * Loaded from the classpath root once per dialog, and every check type reuses this same icon.
	 */
	private Icon hintIcon=new ImageIcon(getClass().getResource(("/example.gif")));
	private JPanel iconPanel=new JPanel();
	private JPanel textPanel=new JPanel();
	private JLabel iconLabel=new JLabel();
	private JLabel hintLabel=new JLabel();
	public DialogSensorCheckHints(CheckType checkType){
		setBackground(null);
		setModal(false);
		setSize(1000,1000);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Centres the dialog on screen using the 1000 by 1000 size set just before, so the sizing
		// call must come first.
		setLocationRelativeTo(null);
		setTitle(hintsTitle);
		setIconImage(AppConstants.appIcon);		
		// This later call overrides setModal(false) above, so the dialog is application modal and
		// blocks the application's other windows while shown.
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		
		setResizable(true);
		// Chooses the warning text by check type. A null checkType throws here, and a type
		// matching none of these branches leaves both labels empty.
		if(checkType.equals(CheckType.STREAMING)){
			iconLabel.setIcon(hintIcon);
			hintLabel.setText(SensorHealthCheck.streamingWarning);
		}
		else if(checkType.equals(CheckType.HEARTRATE)){
			iconLabel.setIcon(hintIcon);
			hintLabel.setText(SensorHealthCheck.heartRateWarning);
		}else if(checkType.equals(CheckType.BATTERY)){
			iconLabel.setIcon(hintIcon);
			hintLabel.setText(SensorHealthCheck.batteryWarning);
		}else if(checkType.equals(CheckType.STORAGE)){
			iconLabel.setIcon(hintIcon);
			hintLabel.setText(SensorHealthCheck.storageWarning);
		}else if(checkType.equals(CheckType.FINGERBAND)){
			iconLabel.setIcon(hintIcon);
			hintLabel.setText(SensorHealthCheck.gsrWarning);
		}
		GridBagLayout gridBagLayout=new GridBagLayout();
		// One 784-pixel column over two 180-pixel rows, with the icon in row 0 and the text in row
		// 1.
		gridBagLayout.columnWidths=new int[]{784,0};
		gridBagLayout.rowHeights=new int[] {180, 180, 0};
		gridBagLayout.columnWeights=new double[]{0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights=new double[]{0.0, 0.0, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);
		
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconPanel.add(iconLabel);
		
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.insets =new Insets(10, 0,5,0);
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		getContentPane().add(iconPanel,gbc_panel);
		
		hintLabel.setHorizontalAlignment(SwingConstants.CENTER);
		hintLabel.setFont(new Font("Calibri", Font.PLAIN, 20));
		textPanel.add(hintLabel);
		
		GridBagConstraints gbc_label = new GridBagConstraints();
		// A large weighty lets the text row take the extra height when the resizable dialog grows,
		// while the icon row keeps its set height.
		gbc_label.weighty =50;
		gbc_label.fill = GridBagConstraints.BOTH;
		gbc_label.insets = new Insets(10, 0, 5, 0);
		gbc_label.gridx = 0;
		gbc_label.gridy = 1;
		getContentPane().add(textPanel,gbc_label);
		
	}
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new HintDialogLauncher());
	}
       
}
