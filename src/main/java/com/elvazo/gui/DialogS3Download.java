/*
 * Collects S3 credentials, region and bucket in a modal form, lists the bucket's top-level folders
 * as trial IDs and each trial's subfolders as participant IDs, and starts downloads on background
 * threads through one shared S3DownloadManager. The constructor prefills the fields from
 * MainWindow.settingsMap, configures the manager, and fills the trial combo box before the dialog
 * is shown. Button and focus listeners in separate classes call back into the package-level and
 * protected methods here. Transfer callbacks arrive through onTransferUpdate, which swaps
 * buttonPanel between a progress bar and a status label and toggles the controls. The flags
 * downloading, indeterminateProgress and overwrite are public statics, so every instance reads and
 * writes the same values.
 */
package com.elvazo.gui;

import com.amazonaws.SdkClientException;
import com.amazonaws.services.s3.transfer.Transfer.TransferState;
import com.amazonaws.services.s3.transfer.TransferProgress;
import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.managers.downloadManager.S3DownloadManager;
import com.elvazo.neuhome.ProgressPanel;
import com.elvazo.settings.SettingEntry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class DialogS3Download extends JDialog {
	JTextField accessKeyIdField;
	JTextField secretAccessKeyField;
	JTextField bucketField;
	JTextField regionField;
	private ProgressPanel progressPanel = new ProgressPanel("");
	private JPanel buttonPanel = new JPanel();
	private JLabel statusLabel = new JLabel();

	JButton downloadTrialButton = new JButton("Download Trial");
	private JButton retrieveTrialInfoButton = new JButton("Retrieve Trial Info");
	JButton downloadParticipantButton = new JButton("Download Participant");
	JComboBox trialIdComboBox = new JComboBox();
	JComboBox participantIdComboBox  = new JComboBox();
	/**
	 * Mirrors the current trial combo box model so refreshTrialIds can compare a fresh listing
	 * with what is shown; filled by populateTrialIds, which the constructor calls.
	 */
	private String[] trialIds ;
	private String[] participantIds;
	/**
	 * True from the start of a download, or from any progress update, until a final TransferState
	 * arrives; it sets the cancel button's enabled state.
	 */
	public static boolean downloading = false;
	/**
	 * Set false by downloadTrial and true by downloadParticipant; onTransferUpdate reads it to
	 * choose an animated bar or a percentage.
	 */
	public static boolean indeterminateProgress = false;
	/**
	 * Read here only when each participant download is configured.
	 */
	public static boolean overwrite = false;

	S3DownloadManager downloadManager;

	JCheckBox disableTimeoutCheckBox  = new JCheckBox("Disable Timeout");
	JButton cancelButton = new JButton("Cancel");

	/**
	 * One Dimension instance shared by the three action buttons, which all get the same fixed
	 * 150x30 size.
	 */
	private Dimension buttonSize = new Dimension(150, 30);

	/**
	 * Builds the layout, prefills the four connection fields and contacts the bucket at once: the
	 * manager is configured with the prefilled text and its top-level folders are listed, so
	 * opening the dialog lists with the saved values, or with empty strings when nothing was
	 * saved.
	 */
	public DialogS3Download(S3DownloadManager manager) {
		downloadManager = manager;

		setTitle("S3 Files Download");
		setSize(500, 800);
		setIconImage(AppConstants.appIcon);
		setLocationRelativeTo(null);
		setResizable(false);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Components sit only in rows 1, 3, 5, 7, 9, 10 and 12 to 17; rows 0, 2, 4, 6, 8 and 11
		// stay empty and act as fixed gaps of the listed heights.
		gridBagLayout.columnWidths = new int[]{125, 299, 0};
		gridBagLayout.rowHeights = new int[]{52, 22, 31, 22, 34, 22, 35, 22, 37, 22, 22, 50, 25, 25, 25, 10, 158, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);

		JLabel accessKeyLabel = new JLabel("Access Key ID:");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 20, 5, 5);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		getContentPane().add(accessKeyLabel, gridBagConstraints);

		accessKeyIdField = new JTextField();
		// A saved entry is applied only when it exists and its value is non-empty; otherwise the
		// field starts blank. The secret key, region and bucket fields below follow the same
		// pattern.
		if(MainWindow.settingsMap.get("s3AccessKeyID") != null &&
				!(((SettingEntry) MainWindow.settingsMap.get("s3AccessKeyID"))).value.isEmpty()){
			accessKeyIdField.setText((((SettingEntry) MainWindow.settingsMap.get("s3AccessKeyID"))).value);
		}
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 10, 5, 0);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		getContentPane().add(accessKeyIdField, gridBagConstraints);
		accessKeyIdField.setColumns(10);
		accessKeyIdField.addFocusListener(new S3AccessKeyIdFocusListener(this));

		JLabel secretAccessKeyLabel = new JLabel("Secret Access Key:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 20, 5, 5);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		getContentPane().add(secretAccessKeyLabel, gridBagConstraints);

		secretAccessKeyField = new JTextField();
		if(MainWindow.settingsMap.get("s3SecretAccessKey") != null &&
				!(((SettingEntry) MainWindow.settingsMap.get("s3SecretAccessKey"))).value.isEmpty()){
			secretAccessKeyField.setText((((SettingEntry) MainWindow.settingsMap.get("s3SecretAccessKey"))).value);
		}
		secretAccessKeyField.setColumns(10);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 10, 5, 0);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		getContentPane().add(secretAccessKeyField, gridBagConstraints);
		secretAccessKeyField.addFocusListener(new S3DownloadFocusLostListener(this));

		JLabel regionLabel = new JLabel("Region:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 20, 5, 5);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		getContentPane().add(regionLabel, gridBagConstraints);

		regionField = new JTextField();
		if(MainWindow.settingsMap.get("s3Region") != null &&
				!(((SettingEntry) MainWindow.settingsMap.get("s3Region"))).value.isEmpty()){
			regionField.setText((((SettingEntry) MainWindow.settingsMap.get("s3Region"))).value);
		}
		regionField.setColumns(10);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 10, 5, 0);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		getContentPane().add(regionField, gridBagConstraints);
		regionField.addFocusListener(new S3DownloadFocusAdapter(this));

		JLabel bucketLabel = new JLabel("Bucket:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 20, 5, 5);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		getContentPane().add(bucketLabel, gridBagConstraints);

		bucketField = new JTextField();
		if(MainWindow.settingsMap.get("s3Bucket") != null &&
				!(((SettingEntry) MainWindow.settingsMap.get("s3Bucket"))).value.isEmpty()){
			bucketField.setText(((((SettingEntry) MainWindow.settingsMap.get("s3Bucket"))).value));
		}
		bucketField.setColumns(10);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 10, 5, 0);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		getContentPane().add(bucketField, gridBagConstraints);
		bucketField.addFocusListener(new S3DownloadFocusListener(this));

		JLabel trialIdLabel = new JLabel("TrialID:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 20, 5, 5);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		getContentPane().add(trialIdLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 10, 5, 0);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 9;
		
		trialIdComboBox.setBackground(Color.white);
		getContentPane().add(trialIdComboBox, gridBagConstraints);
		// Runs before the listing call below so that the manager already holds the prefilled
		// values when it lists folders.
		downloadManager.configure(accessKeyIdField.getText(), secretAccessKeyField.getText(), regionField.getText(), bucketField.getText());
		// DefaultComboBoxModel preselects the first element of a non-empty array, so this call
		// also loads the participant list for the first trial.
		populateTrialIds(downloadManager.listTopLevelFolders());

		JLabel participantIdLabel = new JLabel("ParticipantID:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 20, 5, 5);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		getContentPane().add(participantIdLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 10, 5, 0);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 10;
		participantIdComboBox.setBackground(Color.white);
		getContentPane().add(participantIdComboBox, gridBagConstraints);

		downloadTrialButton.addActionListener(new DownloadStartListener(this));
		retrieveTrialInfoButton.addActionListener(new S3DownloadSearchListener(this));
		downloadParticipantButton.addActionListener(new ConfirmOverwriteListener(this));
		trialIdComboBox.addActionListener(new ParticipantSelectionListener(this));

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.ipadx = 10;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints2.insets = new Insets(0, 30, 5, 0);
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 12;
		retrieveTrialInfoButton.setBackground(Color.white);
		retrieveTrialInfoButton.setMinimumSize(buttonSize);
		retrieveTrialInfoButton.setPreferredSize(buttonSize);
		retrieveTrialInfoButton.setMaximumSize(buttonSize);
		getContentPane().add(retrieveTrialInfoButton, gridBagConstraints2);

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.ipadx = 10;
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		gridBagConstraints3.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints3.insets = new Insets(0, 30, 5, 0);
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 13;
		downloadTrialButton.setBackground(Color.white);
		downloadTrialButton.setMinimumSize(buttonSize);
		downloadTrialButton.setPreferredSize(buttonSize);
		downloadTrialButton.setMaximumSize(buttonSize);
		getContentPane().add(downloadTrialButton, gridBagConstraints3);

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.ipadx = 10;
		gridBagConstraints4.anchor = GridBagConstraints.WEST;
		gridBagConstraints4.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints4.insets = new Insets(0, 30, 5, 0);
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.gridy = 14;
		downloadParticipantButton.setBackground(Color.white);
		downloadParticipantButton.setMinimumSize(buttonSize);
		downloadParticipantButton.setPreferredSize(buttonSize);
		downloadParticipantButton.setMaximumSize(buttonSize);
		getContentPane().add(downloadParticipantButton, gridBagConstraints4);

		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.ipadx = 10;
		gridBagConstraints5.anchor = GridBagConstraints.WEST;
		gridBagConstraints5.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints5.insets = new Insets(0, 50, 5, 0);
		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.gridy = 15;
		
		disableTimeoutCheckBox.setBackground(Color.white);
		disableTimeoutCheckBox.setMinimumSize(new Dimension(150, 30));
		disableTimeoutCheckBox.setPreferredSize(new Dimension(150, 30));
		disableTimeoutCheckBox.setMaximumSize(new Dimension(150, 30));
		disableTimeoutCheckBox.setToolTipText("Disable download timeout. Note that this isn't recommended. Only disable timeout when downloading large files with slow Internet connection");
		getContentPane().add(disableTimeoutCheckBox, gridBagConstraints5);
		disableTimeoutCheckBox.addActionListener(new ShowOptionsToggleListener(this));
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridwidth = 2;
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 16;
		gridBagConstraints6.insets = new Insets(0, 60, 5, 5);
		// buttonPanel spans both columns in row 16, the 158-pixel row. It is the area that
		// alternates between the progress bar and the status label.
		getContentPane().add(buttonPanel, gridBagConstraints6);
		// Under FlowLayout the GridBagConstraints later passed to
		// buttonPanel.add are not used for placement.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.ipadx = 10;
		gridBagConstraints7.anchor = GridBagConstraints.WEST;
		gridBagConstraints7.insets = new Insets(0, 30, 5, 0);
		gridBagConstraints7.gridx = 1;
		gridBagConstraints7.gridy = 17;
		cancelButton.setBackground(Color.white);
		cancelButton.setMinimumSize(new Dimension(150, 30));
		cancelButton.setPreferredSize(new Dimension(150, 30));
		cancelButton.setMaximumSize(new Dimension(150, 30));
		getContentPane().add(cancelButton, gridBagConstraints7);
		// The checkbox starts unselected, so cancel starts hidden. Because downloading is static,
		// cancel starts enabled if an earlier dialog left a download running.
		cancelButton.setVisible(disableTimeoutCheckBox.isSelected());
		cancelButton.setEnabled(downloading);
		cancelButton.addActionListener(new CancelDownloadListener(this));
		
		// Closing goes through DownloadWindowCloseListener, so the window stays open unless that
		// listener disposes it.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new DownloadWindowCloseListener(this));
	}
	
	/**
	 * Re-lists the top-level folders and rebuilds the trial combo box only when the listing
	 * differs from trialIds. Example: if [A, B] is shown and [A, C] is fetched, the lengths match
	 * but C is not found, so the box is rebuilt. If [B, A] is fetched, every ID is found, nothing
	 * is rebuilt and the shown order stays.
	 */
	public final void refreshTrialIds() {
		List<String> list = downloadManager.listTopLevelFolders();
		// An empty listing clears the participants and warns. The comparison below still runs, so
		// a non-empty trial list is then replaced by an empty one.
		if (list.size()<=0){
			populateParticipantIds(null);
			JOptionPane.showMessageDialog(null, "No Trial IDs detected, have you set the S3 (Cloud) Details correctly?", null, JOptionPane.WARNING_MESSAGE);
		}
		// Repopulate only when the fetched IDs differ from the ones shown
		if (trialIds.length!=list.size()){
			populateTrialIds(list);
		}else{
			// With equal lengths, the first fetched ID that is absent from trialIds triggers a
			// single rebuild and ends the scan.
			for (String id : list) {
				boolean newId = true;
				for (String item: trialIds){
					if (id.equals(item)){
						newId = false;
					}
				}
				if(newId){
					populateTrialIds(list);
					break;
				}
			}
		}
	}

	/**
	 * Empties buttonPanel, shows a large status label in it and re-enables both download buttons.
	 * Completed shows "Completed!", and Failed or Canceled shows the enum name plus "!", for
	 * example "Failed!". Any other state keeps the label's previous text.
	 */
	public final void showTransferState(TransferState state) {
		clearProgressPanel();
		statusLabel.setBounds(12, 392, 436, 158);
		statusLabel.setFont(new Font("Calibri", Font.BOLD , 25));
		if (state.equals(TransferState.Completed)) {
			statusLabel.setText("Completed!");
		}else if (state == TransferState.Failed || state == TransferState.Canceled) {
			statusLabel.setText(state.toString() + "!");
		}
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 1;
		buttonPanel.add(statusLabel,gridBagConstraints8);
		downloadTrialButton.setEnabled(true);
		downloadParticipantButton.setEnabled(true);
	}

	/**
	 * Callers add the next component right after this, so buttonPanel holds only the progress bar
	 * or only the status label. revalidate makes the layout drop the removed components.
	 */
	public final void clearProgressPanel() {
		buttonPanel.removeAll();
		buttonPanel.revalidate();
	}

	/**
	 * Dispatches on payload type. A TransferState is final: it hides the bar, shows the state and
	 * re-enables the timeout checkbox. A TransferProgress rebuilds the bar and locks the download
	 * controls. Any other payload does nothing.
	 */
	public final void onTransferUpdate(CallbackEnvelope updatedCbm) {
		Object obj = updatedCbm.payload;
		if (obj instanceof TransferState) {
			TransferState state = (TransferState) updatedCbm.payload;
			if (progressPanel != null) {
				progressPanel.setVisible(false);
			}
			showTransferState(state);
			downloading = false;
			cancelButton.setEnabled(downloading);
			disableTimeoutCheckBox.setEnabled(!downloading);
		} else if (obj instanceof TransferProgress) {
			TransferProgress transferProgress = (TransferProgress) updatedCbm.payload;
			transferProgress.getBytesTransferred();
			transferProgress.getTotalBytesToTransfer();
			Double progressValue = Double.valueOf(transferProgress.getPercentTransferred());
			// intValue truncates, so 42.7 percent shows as 42.
			int intProgressValue = progressValue.intValue();
			clearProgressPanel();
			buttonPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
			buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
			// A new panel replaces the old one on every update, so the field always refers to the
			// one now in buttonPanel, which the final-state branch hides.
			progressPanel = new ProgressPanel("Download Progress : ");
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 0;
			gridBagConstraints10.gridy = 0;
			// Participant downloads set this flag and start one thread per file; for them the bar
			// animates with no value. Otherwise it shows the truncated percentage.
			if(indeterminateProgress){
				progressPanel.progressBar.setIndeterminate(indeterminateProgress);
			}else{
				progressPanel.progressBar.setValue(intProgressValue);
			}
			buttonPanel.add(progressPanel, gridBagConstraints10);
			downloading = true;
			// These checks run on every progress update and change each control only when it is
			// not yet in the downloading state.
			if (downloadTrialButton.isEnabled()) {
				downloadTrialButton.setEnabled(false);
			}
			if (downloadParticipantButton.isEnabled()) {
				downloadParticipantButton.setEnabled(false);
			}
			if (disableTimeoutCheckBox.isEnabled()) {
				disableTimeoutCheckBox.setEnabled(false);
			}
			if (!cancelButton.isEnabled()) {
				cancelButton.setEnabled(true);
			}
		}
	}

	/**
	 * Copies the list into trialIds, installs it as a new model and loads the subfolders of the
	 * preselected first trial as participants. With an empty list nothing is selected, so the
	 * participant box is left as it was; refreshTrialIds clears it beforehand in that case.
	 */
	private void populateTrialIds(List<String> list) {
		trialIds = new String[list.size()];
		int count = 0;
		for (String id : list) {
			trialIds[count] = id;
			count++;
		}
		DefaultComboBoxModel trialidModel = new DefaultComboBoxModel(trialIds);
		trialIdComboBox.setModel(trialidModel);
		if(trialIdComboBox.getSelectedItem()!=null){
			populateParticipantIds(downloadManager.listSubFolders(trialIdComboBox.getSelectedItem().toString()));
		}
	}

	/**
	 * A null list empties the participant box. A non-null list replaces the model, which
	 * preselects its first entry if there is one.
	 */
	protected final void populateParticipantIds(List<String> list) {
		if (list != null){
			participantIds = new String[list.size()];
			int count = 0;
			for (String pid : list) {
				participantIds[count] = pid;
				count++;
			}
			DefaultComboBoxModel pidModel = new DefaultComboBoxModel(participantIds);
			participantIdComboBox.setModel(pidModel);
		} else
			participantIdComboBox.removeAllItems();
	}

	/**
	 * Saves the settings first, which also disables the download controls, then runs the manager
	 * on a new thread. This method does not reconfigure the manager, so it runs with its most
	 * recent configuration.
	 */
	protected final void downloadTrial() {
		saveSettings();
		try {
			Thread dlThread = new Thread(downloadManager);
			dlThread.start();
			downloading = true;
			indeterminateProgress = false;
		} catch (SdkClientException e) {
			showTransferState(TransferState.Failed);
		}
	}

	/**
	 * Starts one thread per name in the static S3DownloadManager.missingFiles list. Before each
	 * start, the same manager instance is reconfigured with the selected trial and that name as
	 * the subfolder, with a one-second pause between starts. A trial must be selected, because
	 * getSelectedItem() is dereferenced directly.
	 */
	protected final void downloadParticipant() {
		try { 
			for (String missingFile : (List<String>) S3DownloadManager.missingFiles){
				downloadManager.configureWithSubFolder(accessKeyIdField.getText(), secretAccessKeyField.getText(), regionField.getText(), bucketField.getText(), trialIdComboBox.getSelectedItem().toString(), missingFile, overwrite);
				Thread dlThread = new Thread(downloadManager);
				dlThread.start();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException curThread) {
					curThread.printStackTrace();
				}
			}
			// Here the settings are saved after the threads start, whereas downloadTrial saves
			// them first. In both cases saveSettings disables the download controls.
			saveSettings();
			indeterminateProgress = true;
			downloading = true;
		} catch (SdkClientException e) {
			showTransferState(TransferState.Failed);
		}
	}

	/**
	 * Writes all four field values, empty ones included, back into the settings map as String
	 * entries so they prefill the next dialog. It then disables the download controls;
	 * showTransferState re-enables the two buttons and onTransferUpdate re-enables the checkbox.
	 */
	private void saveSettings() {
		MainWindow.settingsMap.put("s3AccessKeyID", new SettingEntry("String",accessKeyIdField.getText(), null));
		MainWindow.settingsMap.put("s3SecretAccessKey", new SettingEntry("String",secretAccessKeyField.getText(), null));
		MainWindow.settingsMap.put("s3Region", new SettingEntry("String",regionField.getText(), null));
		MainWindow.settingsMap.put("s3Bucket", new SettingEntry("String",bucketField.getText(), null));
		disableDownloadButtons();
	}

	protected final void disableDownloadButtons() {
		downloadTrialButton.setEnabled(false);
		downloadParticipantButton.setEnabled(false);
		disableTimeoutCheckBox.setEnabled(false);
	}

	/**
	 * Returns the dialog's option index: 0 for Overwrite, 1 for Skip, or JOptionPane.CLOSED_OPTION
	 * (-1) if the dialog is closed. When the manager reports no existing files, it returns 0
	 * without asking, so callers treat that case the same as Overwrite.
	 */
	protected final int confirmOverwrite() {
		List<String> missing = downloadManager.getExistingFiles();
		if (missing.size() > 0) {
			String message = "The destination already has files with following participant(s) name\n\n";
			// Each name gets its own bullet line; for existing [P1, P2] the list reads " - P1\n -
			// P2\n".
			for (int i = 0; i < missing.size(); i++) {
				message = message + " - " + missing.get(i) + "\n";
			}
			message = message + "\nDo you wish to overwrite the file(s)?";
			// A wrapping text area inside a 400x150 scroll pane keeps a long list of names from
			// stretching the option dialog.
			JTextArea textArea = new JTextArea(message);
			JScrollPane scrollPane = new JScrollPane(textArea);  
			textArea.setLineWrap( true );
			textArea.setWrapStyleWord( true );
			scrollPane.setPreferredSize( new Dimension( 400, 150 ) );
			int n = JOptionPane.showOptionDialog(
					null, 
					scrollPane, 
					"Overwrite or Skip Files", 
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE , 
					null,     
					new Object[] {"Overwrite", "Skip" },
					null);
			return n;
		}
		return 0;
	}

	public static void main(String[] args) {
	}
}
