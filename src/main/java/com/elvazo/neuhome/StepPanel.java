/*
 * Draws every TestStep on one wizard screen. A GridBagLayout places back and next buttons around a
 * title and subtitle header, with a status row, a scrollable content area, a device drop-down and
 * an action button below. The constructor builds these fixed widgets once. showStep then rewrites
 * the labels, visibility and content area from the step's fields, picking a load button, video
 * button, sensor view, progress panel, scaled image or label by content type. Icons and images
 * come from classpath resources and are scaled through scaleToFit against the parent or screen
 * size, so the panel must already have a parent when steps are shown. Static helpers show
 * JOptionPane dialogs.
 */
package com.elvazo.neuhome;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.Collection;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilities.BluetoothDeviceInfo;

public final class StepPanel extends JPanel {
	
	private JPanel headerPanel = new JPanel();
	private JPanel statusPanel = new JPanel();
	private JLabel titleLabel = new JLabel("");
	private JLabel subtitleLabel = new JLabel("New label");
	JButton nextButton = new JButton();
	JButton backButton = new JButton();
	private JPanel backPanel = new JPanel();
	private JPanel nextPanel = new JPanel();
	private JPanel backBottomPanel = new JPanel();
	private JPanel nextBottomPanel = new JPanel();
	JButton nextBottomButton = new JButton();
	JButton backBottomButton = new JButton();
	private JLabel primaryLabel = new JLabel("");
	private JLabel secondaryLabel = new JLabel("");
	JButton watchNowButton = new JButton(AppConstants.resources.getString("WatchNow"));
	JButton loadTrialButton = new JButton(AppConstants.resources.getString("LoadTrialSettings"));
	/**
	 * Visible only for CONNECT steps. setDeviceNames replaces its model.
	 */
	JComboBox deviceComboBox = new JComboBox();
	JButton actionButton = new JButton("");
	private JPanel contentPanel = new JPanel();
	private JLabel messageLabel = new JLabel("");

	//Declare pointer to subpanels
	PanelTestSensorView sensorTestView = new PanelTestSensorView();
	/**
	 * A new ProgressPanel is created each time showStep displays an upload, pairing or connection
	 * step, replacing the previous one.
	 */
	private ProgressPanel progressPanel;
	
	//Assistive items
	public String[] deviceNames;
	private final JPanel footerPanel = new JPanel();
	private final JPanel comboPanel = new JPanel();
	/**
	 * showStep switches its scroll bars off on every call and turns them back on only for sensor
	 * health steps.
	 */
	private JScrollPane contentScroll = new JScrollPane();

	/**
	 * Create the panel.
	 */
	public StepPanel() {
		
		// The grid has five columns and five rows. Column 0 holds the bottom back button, 1 the
		// back button, 2 the header and status, 3 the next button and 4 the bottom next button.
		// Row 0 is the header, 1 the status, 2 the content, 3 the drop-down and 4 the footer.
		// These layout weights act as minimums, so spare height leans to row 0 and spare width to
		// column 4 unless a component's own weight is larger.
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.rowWeights = new double[]{1.0, 0.0, 0.0, 0.0, 0.0};
		gbl_contentPanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0};
		this.setLayout(gbl_contentPanel);
		
		//Add header panel				
		GridBagLayout gbl_headerPanel = new GridBagLayout();
		headerPanel.setLayout(gbl_headerPanel);
		// The header is pinned at 800x100 so the title area does not resize with the window.
		headerPanel.setPreferredSize(new Dimension(800,100));
		headerPanel.setMinimumSize(new Dimension(800,100));
		headerPanel.setMaximumSize(new Dimension(800,100));
		
		//Initialize the title
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setFont(new Font("Calibri", Font.BOLD, 35));
		// Add backButton
		GridBagConstraints back_lbl = new GridBagConstraints();
		back_lbl.fill = GridBagConstraints.HORIZONTAL;
		// weightx 50 against the header's 1 sends most spare width in row 0 to the button columns
		// rather than the header.
		back_lbl.weightx = 50;
		back_lbl.insets = new Insets(10, 20, 10, 20);
		back_lbl.gridx = 1;
		back_lbl.gridy = 0;
		this.add(backPanel, back_lbl);
		// The button holder is fixed at 200x150 so both navigation buttons take the same space
		// whatever icon size loadIcon returns.
		backPanel.setPreferredSize(new Dimension(200,150));
		backPanel.setMinimumSize(new Dimension(200,150));
		backPanel.setMaximumSize(new Dimension(200,150));
		backPanel.add(backButton);
		
		//Add titleLabel
		GridBagConstraints Title_Lbl = new GridBagConstraints();
		Title_Lbl.fill = GridBagConstraints.HORIZONTAL;
		Title_Lbl.insets = new Insets(10, 0, 10, 0);
		Title_Lbl.gridx = 0;
		Title_Lbl.gridy = 0;
		// Title sits in header row 0 and the subtitle in row 1, so the two stack inside the
		// header's column.
		headerPanel.add(titleLabel, Title_Lbl);
		
		//Add header
		GridBagConstraints gbc_headerPanel = new GridBagConstraints();
		gbc_headerPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_headerPanel.weightx = 1;
		gbc_headerPanel.gridx = 2;
		gbc_headerPanel.gridy = 0;
		gbc_headerPanel.insets = new Insets(20, 0, 20, 5);
		this.add(headerPanel, gbc_headerPanel);
		
		//Add subtitleLabel
		subtitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		subtitleLabel.setFont(new Font("Calibri", Font.PLAIN, 35));
		GridBagConstraints Descrip_Lbl = new GridBagConstraints();
		Descrip_Lbl.fill = GridBagConstraints.HORIZONTAL;
		Descrip_Lbl.insets = new Insets(10, 0, 10, 0);
		Descrip_Lbl.gridx = 0;
		Descrip_Lbl.gridy = 1;
		headerPanel.add(subtitleLabel, Descrip_Lbl);
		
		//Add nextButton
		GridBagConstraints next_lbl = new GridBagConstraints();
		next_lbl.fill = GridBagConstraints.HORIZONTAL;
		next_lbl.weightx = 50;
		next_lbl.insets = new Insets(10, 20, 10, 20);
		next_lbl.gridx = 3;
		next_lbl.gridy = 0;
		this.add(nextPanel, next_lbl);
		nextPanel.setPreferredSize(new Dimension(200,150));
		nextPanel.setMinimumSize(new Dimension(200,150));
		nextPanel.setMaximumSize(new Dimension(200,150));
		nextPanel.add(nextButton);
		nextButton.setBackground(Color.white);
		
		backButton.setBackground(Color.white);
		
		//Add primaryLabel
		primaryLabel.setHorizontalAlignment(SwingConstants.CENTER);
		primaryLabel.setBounds(121, 16, 46, 14);
		primaryLabel.setFont(new Font("Calibri", Font.BOLD, 20));

		//Add secondaryLabel
		secondaryLabel.setHorizontalAlignment(SwingConstants.CENTER);
		secondaryLabel.setBounds(67, 41, 166, 14);
		secondaryLabel.setFont(new Font("Calibri", Font.PLAIN, 20));
		
		//Add statusPanel
		statusPanel.add(primaryLabel);
		statusPanel.add(secondaryLabel);
		statusPanel.setPreferredSize(new Dimension(800,80));
		GridBagConstraints status_lbl = new GridBagConstraints();
		status_lbl.insets = new Insets(0, 0, 5, 5);
		status_lbl.weightx = 1;
		status_lbl.weighty = 1;
		status_lbl.gridx = 2;
		status_lbl.gridy = 1;
		// The status row sits in column 2 under the header, centred because it has no fill.
		this.add(statusPanel, status_lbl);
		
		//Add backBottomButton
		GridBagConstraints back_lbl_bottom = new GridBagConstraints();
		back_lbl_bottom.weightx = 50;
		back_lbl_bottom.insets = new Insets(10, 20, 10, 20);
		back_lbl_bottom.gridx = 0;
		back_lbl_bottom.gridy = 2;
		// Bottom back and next buttons sit in columns 0 and 4 of row 2, on either side of the
		// content area that spans columns 1 to 3.
		this.add(backBottomPanel, back_lbl_bottom);
		backBottomPanel.add(backBottomButton);
		
		//Add nextBottomButton
		GridBagConstraints next_lbl_bottom = new GridBagConstraints();
		next_lbl_bottom.weightx = 50;
		next_lbl_bottom.insets = new Insets(10, 20, 10, 20);
		next_lbl_bottom.gridx = 4;
		next_lbl_bottom.gridy = 2;
		this.add(nextBottomPanel, next_lbl_bottom);
		nextBottomPanel.add(nextBottomButton);
		
		GridBagConstraints Content_Panel = new GridBagConstraints();
		Content_Panel.fill = GridBagConstraints.BOTH;
		// The content area spans the three middle columns, and weighty 5 gives it the largest
		// share of spare height among the components.
		Content_Panel.gridwidth = 3;
		Content_Panel.weightx = 1;
		Content_Panel.weighty = 5;
		Content_Panel.gridx = 1;
		Content_Panel.gridy = 2;
		Content_Panel.insets = new Insets(10, 20, 10, 20);
		contentScroll.setPreferredSize(new Dimension(800,250));
		contentScroll.setViewportView(contentPanel);
		contentScroll.setBorder(null);
		watchNowButton.setFont(new Font("Calibri", Font.BOLD, 25));
		watchNowButton.setBackground(Color.white);
		loadTrialButton.setFont(new Font("Calibri", Font.BOLD, 25));
		loadTrialButton.setBackground(Color.white);
		this.add(contentScroll, Content_Panel);
		
		//Add message Panel
		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_messagePanel = new GridBagConstraints();
		gbc_messagePanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_messagePanel.gridx = 1;
		gbc_messagePanel.gridy = 0;
		
		//Add comboPanel
		GridBagConstraints comboLayout = new GridBagConstraints();
		comboLayout.gridwidth = 3;
		comboLayout.insets = new Insets(0, 0, 5, 5);
		comboLayout.fill = GridBagConstraints.BOTH;
		comboLayout.gridx = 1;
		comboLayout.gridy = 3;
		// The drop-down row is row 3, directly under the content area, across the same three
		// middle columns.
		this.add(comboPanel, comboLayout);
		deviceComboBox.setPreferredSize(new Dimension(150, 25));
		deviceComboBox.setBackground(Color.white);
		
		comboPanel.add(deviceComboBox);
		
		
		//Add footerPanel
		GridBagConstraints footer = new GridBagConstraints();
		footer.gridwidth = 3;
		footer.fill = GridBagConstraints.VERTICAL;
		footer.insets = new Insets(0, 0, 20, 5);
		footer.gridx = 1;
		footer.gridy = 4;
		// The footer holding the action button is the last row, 4.
		this.add(footerPanel, footer);
		Dimension size = getScreenSize();
		// Screens under 900 pixels tall get a 25-pixel-high action button and taller screens get
		// 50. The minimum and maximum stay at 25 either way.
		if(size.height < 900) {
			actionButton.setPreferredSize(new Dimension(150, 25));
		} else {
			actionButton.setPreferredSize(new Dimension(150, 50));
		}
		actionButton.setMinimumSize(new Dimension(150, 25));
		actionButton.setMaximumSize(new Dimension(150, 25));
		actionButton.setBackground(Color.white);
		
		footerPanel.add(actionButton);
		
		
	}
	/**
	 * Updates the panels reference to the specified step's properties and 
	 * displays the correct contents depending on the step type
	 * @param step
	 */
	public final void showStep(TestStep step) {

		// Scroll bars are reset to never on each call, and only the SensorHealthCheck branch below
		// turns them back on.
		contentScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		contentScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// Runs before the labels change. It loads icons through loadIcon, which reads the parent's
		// size.
		updateButtonIcons(step);
		titleLabel.setText(step.stepName);
		subtitleLabel.setText(step.title);
		primaryLabel.setText(step.code);
		secondaryLabel.setText(step.instruction);
		
		String string = "";
		// Matches the action by its toString and uses the resource string under the same key. An
		// action that matches none of them leaves the button text empty.
		if(step.action.toString().equals(StepAction.CONNECT.toString())) {
			string = AppConstants.resources.getString("CONNECT");
		} else if(step.action.toString().equals(StepAction.CHECK.toString())) {
			string = AppConstants.resources.getString("CHECK");
		} else if(step.action.toString().equals(StepAction.START.toString())) {
			string = AppConstants.resources.getString("START");
		} else if(step.action.toString().equals(StepAction.STOP.toString())) {
			string = AppConstants.resources.getString("STOP");
		} else if(step.action.toString().equals(StepAction.UPLOAD.toString())) {
			string = AppConstants.resources.getString("UPLOAD");
		} else if(step.action.toString().equals(StepAction.SCAN.toString())) {
			string = AppConstants.resources.getString("SCAN");
		} else if (step.action.toString().equals(StepAction.NULL.toString())){
			string = AppConstants.resources.getString("NULL");
		}
		actionButton.setText(string);
		
		// The next button and title show when showNext is false. The back button also stays hidden
		// on the step whose order is 0.
		nextButton.setVisible(!step.showNext);
		backButton.setVisible((!step.showNext && step.order != 0));
		//Pairing and connection steps leave the back button's enabled state unchanged
		if(step.getClass() != PairingStep.class && step.getClass() != ConnectionStep.class) {
			this.setBackEnabled(!step.skippable);
		}
		// The bottom navigation buttons appear only on image steps, driven by enabled and visible
		// being false.
		nextBottomButton.setVisible((!step.enabled && step.hasImage));
		backBottomButton.setVisible((!step.visible && step.hasImage));
		titleLabel.setVisible(!step.showNext);
		deviceComboBox.setVisible(step.action.equals(StepAction.CONNECT));
		actionButton.setVisible(!step.action.equals(StepAction.NULL));
		// A step with a null code hides the whole status row, including its secondary label.
		statusPanel.setVisible((step.code != null));
		
		//Hide any existing content and show the appropriate content
		contentPanel.removeAll();
		// Clearing first leaves only the content chosen below. revalidate makes the emptied panel
		// lay out again.
		contentPanel.revalidate();

		//Place the correct graphic in the content layer
		if(step.contentType != null) {
			if(step.contentType.equals(StepContent.LOAD)) {
				GridBagConstraints watchNowLayout = new GridBagConstraints();
				watchNowLayout.fill = GridBagConstraints.HORIZONTAL;
				watchNowLayout.gridwidth = 3;
				watchNowLayout.anchor = GridBagConstraints.NORTHWEST;
				watchNowLayout.gridx = 0;
				watchNowLayout.gridy = 0;
				contentPanel.add(loadTrialButton, watchNowLayout);
			} else if(step.contentType.equals(StepContent.VIDEO)) {
				//add the watch now button
				GridBagConstraints watchNowLayout = new GridBagConstraints();
				watchNowLayout.fill = GridBagConstraints.HORIZONTAL;
				watchNowLayout.gridwidth = 3;
				watchNowLayout.anchor = GridBagConstraints.NORTHWEST;
				watchNowLayout.gridx = 0;
				watchNowLayout.gridy = 0;
				contentPanel.add(watchNowButton, watchNowLayout);
				
			} else if(step.contentType.equals(StepContent.CUSTOM)) {
				//Check step type
				if(step instanceof SensorHealthCheck) {
					//show sensor panel
					contentScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
					contentScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
					GridBagConstraints sensorTestGBC = new GridBagConstraints();
					sensorTestGBC.fill = GridBagConstraints.HORIZONTAL;
					sensorTestGBC.gridwidth = 3;
					sensorTestGBC.anchor = GridBagConstraints.NORTHWEST;
					sensorTestGBC.gridx = 0;
					sensorTestGBC.gridy = 0;
					// The same sensorTestView instance is re-added each time, so its state carries
					// across visits.
					contentPanel.add(sensorTestView, sensorTestGBC);
				} else if(step.getClass() == IndexedTestStep.class) {
					//show upload progress bar
					progressPanel = new ProgressPanel(AppConstants.resources.getString("UploadProgress"));
					GridBagConstraints UploadGbc = new GridBagConstraints();
					UploadGbc.fill = GridBagConstraints.HORIZONTAL;
					UploadGbc.gridwidth = 3;
					UploadGbc.anchor = GridBagConstraints.NORTHWEST;
					UploadGbc.gridx = 0;
					UploadGbc.gridy = 0;
					progressPanel.progressBar.setValue(((IndexedTestStep) step).index);
					contentPanel.add(progressPanel, UploadGbc);
				} else if(step.getClass() == PairingStep.class) {
					progressPanel = new ProgressPanel(((PairingStep) step).statusText);
					GridBagConstraints PairingGbc = new GridBagConstraints();
					PairingGbc.fill = GridBagConstraints.HORIZONTAL;
					PairingGbc.gridwidth = 3;
					PairingGbc.anchor = GridBagConstraints.NORTHWEST;
					PairingGbc.gridx = 0;
					PairingGbc.gridy = 0;
					// Empty status text hides the bar, leaving only the label.
					if(((PairingStep) step).statusText.isEmpty()) {
						progressPanel.progressBar.setVisible(false);
					} else {
						progressPanel.progressBar.setVisible(true);
					}
					// The bar animates without a value while scanning. The cast to IndexedTestStep
					// on the next line requires PairingStep to be one, or it throws
					// ClassCastException.
					progressPanel.progressBar.setIndeterminate(((PairingStep) step).scanning); 
					progressPanel.progressBar.setValue(((IndexedTestStep) step).index);
					contentPanel.add(progressPanel, PairingGbc);
				}
				else if(step.getClass() == ConnectionStep.class) {
					progressPanel = new ProgressPanel(((ConnectionStep) step).statusText);
					GridBagConstraints ConnectionGbc = new GridBagConstraints();
					ConnectionGbc.fill = GridBagConstraints.HORIZONTAL;
					ConnectionGbc.gridwidth = 3;
					ConnectionGbc.anchor = GridBagConstraints.NORTHWEST;
					ConnectionGbc.gridx = 0;
					ConnectionGbc.gridy = 0;
					// Same rule as pairing: empty status text hides the bar, and the connecting
					// flag makes it indeterminate.
					if(((ConnectionStep) step).statusText.isEmpty()) {
						progressPanel.progressBar.setVisible(false);
					} else {
						progressPanel.progressBar.setVisible(true);
					}
					progressPanel.progressBar.setIndeterminate(((ConnectionStep) step).connecting); 
					progressPanel.progressBar.setValue(((IndexedTestStep) step).index);
					contentPanel.add(progressPanel, ConnectionGbc);
				} 
			} else if(step.contentType.equals(StepContent.IMAGE) || step.contentType.equals(StepContent.IMAGE_CHECKBOX)) {
				
				JLabel imageLabel = new JLabel();
				
				// The image is read from the classpath at step.mediaPath and scaled against the
				// parent's current size by scaleToFit.
				Dimension parentSize = getParentSize();
				Image img = new ImageIcon(this.getClass().getResource(step.mediaPath)).getImage();
				Dimension imgSize = new Dimension(img.getWidth(null),img.getHeight(null));
				Dimension scaledSize = scaleToFit(imgSize, parentSize);
				img = img.getScaledInstance(scaledSize.width, scaledSize.height, Image.SCALE_SMOOTH);
				imageLabel = new JLabel(new ImageIcon(img));
				
				contentPanel.add(imageLabel);
				
			} else if(step.contentType.equals(StepContent.LABEL)){
				// showLabel chooses between a trial's own label and the content type name.
				showLabel(step);
			}
			
		}
		//If this is a connectionStep, get the devices to add to the drop down menu
		if(step instanceof ConnectionStep) {
			// A null device list keeps the drop-down's previous entries.
			if(((ConnectionStep) step).devices != null) {
				setDeviceNames(((ConnectionStep) step).devices);	
			}	
		}
		
		this.repaint();
	}
	/**
	 * Assigns the grey icon to each of the navigation buttons
	 * @param step
	 */
	public final void updateButtonIcons(TestStep step) {
		// Every call reloads the four images from resources and rescales them.
		nextButton.setIcon(loadIcon("/next grey.png", step));		
		backButton.setIcon(loadIcon("/back grey.png", step));	
		nextBottomButton.setIcon(loadIcon("/next grey.png", step));		
		backBottomButton.setIcon(loadIcon("/back grey.png", step));	
	}
	
	/**
	 * Swaps the top back button between the orange and grey icons. Both are scaled through
	 * loadIcon for the given step.
	 */
	public final void setBackHighlighted(boolean highlighted, TestStep step) {
		if(highlighted) {
			backButton.setIcon(loadIcon("/back orange.png", step));
		} else {
			backButton.setIcon(loadIcon("/back grey.png", step));
		}
	}
	/**
	 * Same as setBackHighlighted, but for the top next button.
	 */
	public final void setNextHighlighted(boolean highlighted, TestStep step) {
		if(highlighted) {
			nextButton.setIcon(loadIcon("/next orange.png", step));
		} else {
			nextButton.setIcon(loadIcon("/next grey.png", step));
		}
	}
	/**
	 * showStep calls this with the negation of skippable for every step except pairing and
	 * connection steps.
	 */
	public final void setBackEnabled(boolean b) {
		backButton.setEnabled(b);
	}
	/**
	 * 
	 * @param path	path of the image to be loaded
	 * @param step	the step that we are displaying
	 * @return The appropriate image for the current screen size
	 */
	private ImageIcon loadIcon(String path, TestStep step) {
		
		Image img;
		// The default target is the parent's size. Video steps replace it with the screen size.
		Dimension targetSize = getParentSize();

		if(step.hasVideo) {
			//video steps scale the icons against the screen size
			targetSize = getScreenSize();
			// On a screen of exactly 1920x1080 the icon is returned at its file size. Any other
			// screen scales it against the full screen size.
			if(targetSize.width == 1920 && targetSize.height == 1080) { //unscaled icon on a 1920x1080 screen
				img = new ImageIcon(this.getClass().getResource(path)).getImage();
				return new ImageIcon(img);
			} 
		}
		img = new ImageIcon(this.getClass().getResource(path)).getImage();
		Dimension imgSize = new Dimension(img.getWidth(null),img.getHeight(null));
		// A parent that is not laid out yet, with a size of 0, gives a zero dimension, which
		// getScaledInstance rejects with IllegalArgumentException.
		Dimension scaledSize = scaleToFit(imgSize, targetSize);
		img = img.getScaledInstance(scaledSize.width, scaledSize.height, Image.SCALE_SMOOTH);
		
		return new ImageIcon(img);
	}
	
	/**
	 * Takes in a collection of devices which is added to the ui dropdown menu
	 * @param devices
	 */
	@SuppressWarnings("rawtypes")
	protected final void setDeviceNames(Collection devices) {
		// The array is sized to the collection and filled in iteration order. Every element must
		// be a BluetoothDeviceInfo or the cast throws ClassCastException.
		deviceNames = new String[devices.size()];
		int counter = 0;
		for (Object o : devices) {
			BluetoothDeviceInfo deviceInformation = (BluetoothDeviceInfo) o;
			String name = deviceInformation.name;
			deviceNames[counter] = name;
			counter++;
		}

		// A new model replaces the old list. DefaultComboBoxModel selects the first name when the
		// array is not empty.
		ComboBoxModel deviceList = new DefaultComboBoxModel(deviceNames);
		deviceComboBox.setModel(deviceList);
	}
	
	/**
	 * messageLabel is shared, so after a TrialStep the 40 pt bold font stays for later
	 * steps that show the content type name.
	 */
	public final void showLabel(TestStep step) {
		if(step instanceof TrialStep) {
			messageLabel.setText(((TrialStep) step).label);
			messageLabel.setFont(new Font("Calibri", Font.BOLD, 40));
			contentPanel.add(messageLabel);
		} else {
			// Non-trial steps show their content type's toString in whatever font messageLabel
			// last had.
			messageLabel.setText(step.contentType.toString());
			contentPanel.add(messageLabel);
		}
	}
	/**
	 * Displays the provided string in a message box
	 * @param message
	 */
	public static void showMessage(String message) {
		// Displays a message with a Warning Icon
		JOptionPane.showMessageDialog(null, message, null, JOptionPane.WARNING_MESSAGE);
	}
	/**
	 * Returns the index of the chosen option: 0 for Yes, 1 for No, or JOptionPane.CLOSED_OPTION
	 * (-1) if the dialog is closed without a choice.
	 */
	public static int askSkipBluetoothScan(String message) {
		Object[] options = { AppConstants.resources.getString("Yes"),
				AppConstants.resources.getString("No") };
		return JOptionPane.showOptionDialog(null, message, AppConstants.resources.getString("SkipBluetoothScanAndPair"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);
	}
	/**
	 * Displays the provided string in a message box (with an error icon)
	 * @param message
	 */
	public static void showError(String message) {
		JOptionPane.showMessageDialog(null, message, null, JOptionPane.ERROR_MESSAGE);
	}
	/**
	 * 
	 * @param imgSize
	 * @param parentSize
	 * @return The width and height we have to resize the image to depending on the parent size
	 */
	private static Dimension scaleToFit(Dimension imgSize, Dimension parentSize) {
		// Treats the image as sized for a 1920x1200 reference screen and shrinks it in proportion
		// to the target: newW = targetW * imgW / 1920. For example, a 96x60 icon on a 960x600
		// parent gives ratios 20 and 20, so the result is 48x30.
		double actualSize = 1920;
	    double imgSizeRatioW = actualSize/imgSize.getWidth();
	    actualSize = 1200;
	    double imgSizeRatioH = actualSize/imgSize.getHeight();


	    int newW = (int)(parentSize.width/imgSizeRatioW);
	    int newH = (int)(parentSize.height/imgSizeRatioH);

	    return new Dimension(newW, newH);
	}
	/**
	 * 
	 * @return the screen size
	 */
	private static Dimension getScreenSize() { 
		
		// Uses the default screen device's current display mode, so on several monitors only that
		// one counts.
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice device = env.getDefaultScreenDevice();
        float w = device.getDisplayMode().getWidth(); 
        float h = device.getDisplayMode().getHeight(); 

	    return new Dimension((int) w,(int) h);
	}
	
	/**
	 * 
	 * @return the size which is specified from the parent
	 */
	private Dimension getParentSize() { 
		
		// Precondition: the panel must be inside a JComponent parent. A null parent makes the
		// width read throw NullPointerException.
		JComponent parent = (JComponent) this.getParent();
		float w = parent.getWidth(); 
        float h = parent.getHeight(); 

	    return new Dimension((int) w,(int) h);
	}
	
}
