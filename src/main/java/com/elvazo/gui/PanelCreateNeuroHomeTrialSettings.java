/*
 * Builds a form panel where a trial is configured. It holds text fields for IDs, durations, S3
 * storage settings, a stimulus URL, the sampling period and the battery limit, plus a combo box of
 * response algorithms and two recording checkboxes. Everything is created in the constructor and
 * placed on a two-column GridBagLayout: a small panel wraps each label in column 0, and its input
 * sits in column 1 of the same odd-numbered row. The inputs are public fields and the class has no
 * getters or listeners of its own, so values are read straight from those controls. Four numeric
 * fields get a ValidatingDocumentFilter, and the two checkboxes share a SelectionButtonGroup; both
 * are built with this panel as argument.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.PlainDocument;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.ResponseAlgorithm;

@SuppressWarnings("serial")
public class PanelCreateNeuroHomeTrialSettings extends JPanel {
	
	/**
	 * Loaded once per class from the root of the classpath and scaled to 10 by 12 pixels. Labels
	 * that use it set their text position to LEFT, so the icon appears after the text as a hint
	 * that hover text is available.
	 */
	private static Icon infoIcon = new ImageIcon(new ImageIcon(AppConstants.class.getResource("/info grey.png")).getImage().getScaledInstance(10, 12, Image.SCALE_SMOOTH));
  /**
   * Filled in only by the user; apart from the document filters on four numeric fields, nothing in
   * this class reads, clears or checks these inputs.
   */
  public JTextField trialIdField;
  public JTextField trialDurationField;
  public JTextField s3AccessKeyField;
  public JTextField s3SecretKeyField;
  public JTextField s3BucketField;
  public JTextField s3RegionField;
  public JTextField stimulusUrlField;
  
  public JTextField videoDurationField;
  public JTextField videoStartTimeField;
  public JTextField dataSamplingPeriodField;
  public JTextField batteryLimitField;
  /**
   * Raw type, so getSelectedItem returns Object and callers must cast the result to
   * ResponseAlgorithm.
   */
  public JComboBox responseAlgorithmCombo;
  
  /**
   * Both boxes are registered in one SelectionButtonGroup at the end of the constructor, so how
   * selecting one affects the other is decided by that group.
   */
  public JCheckBox desktopRecordingBox;
  public JCheckBox webcamRecordingBox; 

  /**
   * Shared by every field label and both checkboxes; only the heading uses its own bold 14-point
   * font.
   */
  private static final Font labelFont = new Font("Calibri", Font.PLAIN, 12);
  
  public PanelCreateNeuroHomeTrialSettings() {
		// Only a starting size: once the panel sits in a container with a layout manager, the
		// parent sets its bounds.
		setSize(600, 800);
	    setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 5));
	    GridBagLayout gridBagLayout = new GridBagLayout();
	    // Minimum widths of the label column and the input column. setColumns(5) asks for only a
	    // small preferred width, so the input column is held at 180 pixels or more by this array,
	    // and fill BOTH stretches each input across it.
	    gridBagLayout.columnWidths = new int[]{50, 180};
	    // Every component goes in an odd row, and those rows get a 10-pixel minimum height. Even
	    // rows hold nothing and get 0, so they collapse and only the 5-pixel bottom insets
	    // separate the rows. Row 0 is also 10 but empty, which leaves a gap above the heading in
	    // row 1.
	    gridBagLayout.rowHeights = new int[]{10, 10, 0, 10, 0, 10, 0, 10, 0, 10, 0, 10, 0, 10, 0, 10, 0, 10, 0, 10, 0, 10, 0, 10, 0, 10, 0, 10, 0, 10, 0, 10, 0, 10, 0};
	    setLayout(gridBagLayout);
	    
	    JPanel heading = new JPanel();
	    FlowLayout flowLayout = (FlowLayout) heading.getLayout();
	    GridBagConstraints gbc_heading = new GridBagConstraints();
	    // Spans both columns so the heading is not squeezed into the 50-pixel label column.
	    gbc_heading.gridwidth = 2;
	    gbc_heading.anchor = GridBagConstraints.WEST;
	    gbc_heading.insets = new Insets(5, 10, 5, 5);
	    gbc_heading.gridx = 0;
	    gbc_heading.gridy = 1;
	    add(heading, gbc_heading);
	    
	    JLabel lblNew = new JLabel("Create NeuroLynQ@Home Trial Settings");
	    lblNew.setFont(new Font("Calibri", Font.BOLD, 14));
	    heading.add(lblNew);
	    
	    // Each row repeats one pattern: a FlowLayout panel wrapping the label, anchored WEST in
	    // column 0, and the input in column 1 at the same gridy. Moving a row means changing gridy
	    // in both constraints.
	    JPanel trialIdPanel = new JPanel();
	    GridBagConstraints gbc_trialIdPanel = new GridBagConstraints();
	    gbc_trialIdPanel.anchor = GridBagConstraints.WEST;
	    gbc_trialIdPanel.insets = new Insets(0, 10, 5, 5);
	    gbc_trialIdPanel.gridx = 0;
	    gbc_trialIdPanel.gridy = 3;
	    add(trialIdPanel, gbc_trialIdPanel);
	    
	    JLabel lblTrialId = new JLabel("Trial ID:");
	    lblTrialId.setFont(labelFont);
	    trialIdPanel.add(lblTrialId);
	    
	    trialIdField = new JTextField();
	    GridBagConstraints gbc_trialIdField = new GridBagConstraints();
	    gbc_trialIdField.fill = GridBagConstraints.BOTH;
	    gbc_trialIdField.insets = new Insets(0, 10, 5, 5);
	    gbc_trialIdField.gridx = 1;
	    gbc_trialIdField.gridy = 3;
	    add(trialIdField, gbc_trialIdField);
	    trialIdField.setColumns(5);
	    
	    JPanel trialPanel2 = new JPanel();
	    GridBagConstraints gbc_trialPanel2 = new GridBagConstraints();
	    gbc_trialPanel2.anchor = GridBagConstraints.WEST;
	    gbc_trialPanel2.insets = new Insets(0, 10, 5, 5);
	    gbc_trialPanel2.gridx = 0;
	    gbc_trialPanel2.gridy = 5;
	    add(trialPanel2, gbc_trialPanel2);
	    
	
	    JLabel lblTrialDuration = new JLabel("Trial Duration (ms):", infoIcon, SwingConstants.CENTER);
	    lblTrialDuration.setHorizontalTextPosition(SwingConstants.LEFT);
	    lblTrialDuration.setFont(labelFont);
	    lblTrialDuration.setToolTipText("Set this to zero if you want the trial recording to continue until the user presses the stop button");
	    trialPanel2.add(lblTrialDuration);
	    
	    // No document filter is installed on this field, so its text is not restricted while
	    // typing.
	    trialDurationField = new JTextField();
	    GridBagConstraints gbc_trialDurationField = new GridBagConstraints();
	    gbc_trialDurationField.fill = GridBagConstraints.BOTH;
	    gbc_trialDurationField.insets = new Insets(0, 10, 5, 5);
	    gbc_trialDurationField.gridx = 1;
	    gbc_trialDurationField.gridy = 5;
	    add(trialDurationField, gbc_trialDurationField);
	    trialDurationField.setColumns(5);
	    
	    JPanel trialDurationPanel = new JPanel();
	    GridBagConstraints gbc_trialDurationPanel = new GridBagConstraints();
	    gbc_trialDurationPanel.anchor = GridBagConstraints.WEST;
	    gbc_trialDurationPanel.insets = new Insets(0, 10, 5, 5);
	    gbc_trialDurationPanel.gridx = 0;
	    gbc_trialDurationPanel.gridy = 7;
	    add(trialDurationPanel, gbc_trialDurationPanel);
	    
	    JLabel lblS = new JLabel("S3 Access Key:");
	    lblS.setFont(labelFont);
	    trialDurationPanel.add(lblS);
	    
	    s3AccessKeyField = new JTextField();
	    GridBagConstraints gbc_s3AccessKeyField = new GridBagConstraints();
	    gbc_s3AccessKeyField.fill = GridBagConstraints.BOTH;
	    gbc_s3AccessKeyField.insets = new Insets(0, 10, 5, 5);
	    gbc_s3AccessKeyField.gridx = 1;
	    gbc_s3AccessKeyField.gridy = 7;
	    add(s3AccessKeyField, gbc_s3AccessKeyField);
	    s3AccessKeyField.setColumns(5);
	    
	    JPanel panel = new JPanel();
	    GridBagConstraints gbc_panel = new GridBagConstraints();
	    gbc_panel.anchor = GridBagConstraints.WEST;
	    gbc_panel.insets = new Insets(0, 10, 5, 5);
	    gbc_panel.gridx = 0;
	    gbc_panel.gridy = 9;
	    add(panel, gbc_panel);
	    
	    JLabel lblS_1 = new JLabel("S3 Secret Key:");
	    lblS_1.setFont(labelFont);
	    panel.add(lblS_1);
	    
	    s3SecretKeyField = new JTextField();
	    s3SecretKeyField.setColumns(5);
	    GridBagConstraints gbc_s3SecretKeyField = new GridBagConstraints();
	    gbc_s3SecretKeyField.fill = GridBagConstraints.BOTH;
	    gbc_s3SecretKeyField.insets = new Insets(0, 10, 5, 5);
	    gbc_s3SecretKeyField.gridx = 1;
	    gbc_s3SecretKeyField.gridy = 9;
	    add(s3SecretKeyField, gbc_s3SecretKeyField);
	    
	    JPanel panel_1 = new JPanel();
	    GridBagConstraints gbc_panel_1 = new GridBagConstraints();
	    gbc_panel_1.anchor = GridBagConstraints.WEST;
	    gbc_panel_1.insets = new Insets(0, 10, 5, 5);
	    gbc_panel_1.gridx = 0;
	    gbc_panel_1.gridy = 11;
	    add(panel_1, gbc_panel_1);
	    
	    JLabel lblS_2 = new JLabel("S3 Region:");
	    lblS_2.setFont(labelFont);
	    panel_1.add(lblS_2);
	    
	    s3RegionField = new JTextField();
	    s3RegionField.setColumns(5);
	    GridBagConstraints gbc_s3RegionField = new GridBagConstraints();
	    gbc_s3RegionField.fill = GridBagConstraints.BOTH;
	    gbc_s3RegionField.insets = new Insets(0, 10, 5, 5);
	    gbc_s3RegionField.gridx = 1;
	    gbc_s3RegionField.gridy = 11;
	    add(s3RegionField, gbc_s3RegionField);
	    
	    JPanel panel_2 = new JPanel();
	    GridBagConstraints gbc_panel_2 = new GridBagConstraints();
	    gbc_panel_2.anchor = GridBagConstraints.WEST;
	    gbc_panel_2.insets = new Insets(0, 10, 5, 5);
	    gbc_panel_2.gridx = 0;
	    gbc_panel_2.gridy = 13;
	    add(panel_2, gbc_panel_2);
	    
	    JLabel lblS_3 = new JLabel("S3 Bucket:");
	    lblS_3.setFont(labelFont);
	    panel_2.add(lblS_3);
	    
	    s3BucketField = new JTextField();
	    s3BucketField.setColumns(5);
	    GridBagConstraints gbc_s3BucketField = new GridBagConstraints();
	    gbc_s3BucketField.fill = GridBagConstraints.BOTH;
	    gbc_s3BucketField.insets = new Insets(0, 10, 5, 5);
	    gbc_s3BucketField.gridx = 1;
	    gbc_s3BucketField.gridy = 13;
	    add(s3BucketField, gbc_s3BucketField);
	    
	    JPanel panel_5 = new JPanel();
	    GridBagConstraints gbc_panel_5 = new GridBagConstraints();
	    gbc_panel_5.anchor = GridBagConstraints.WEST;
	    gbc_panel_5.insets = new Insets(0, 10, 5, 5);
	    gbc_panel_5.gridx = 0;
	    gbc_panel_5.gridy = 15;
	    add(panel_5, gbc_panel_5);
	    
	    JLabel lblStimulus = new JLabel("Stimulus:", infoIcon, SwingConstants.CENTER);
	    lblStimulus.setHorizontalTextPosition(SwingConstants.LEFT);
	    lblStimulus.setFont(labelFont);
	    lblStimulus.setToolTipText("Setting this to a URL will direct the user to said URL once the trial starts, leave this empty if you don't have a URL for the user to be directed to");
	    panel_5.add(lblStimulus);
	    
	    stimulusUrlField = new JTextField();
	    stimulusUrlField.setColumns(5);
	    GridBagConstraints gbc_stimulusUrlField = new GridBagConstraints();
	    gbc_stimulusUrlField.fill = GridBagConstraints.BOTH;
	    gbc_stimulusUrlField.insets = new Insets(0, 10, 5, 5);
	    gbc_stimulusUrlField.gridx = 1;
	    gbc_stimulusUrlField.gridy = 15;
	    add(stimulusUrlField, gbc_stimulusUrlField);
	    
	    // Placed at row 27, below the checkboxes in rows 23 and 25, although it is built before
	    // them; on-screen order follows gridy, not the order of the add calls. Rows 17 to 25 are
	    // filled further down.
	    JPanel panel_8 = new JPanel();
	    GridBagConstraints gbc_panel_8 = new GridBagConstraints();
	    gbc_panel_8.anchor = GridBagConstraints.WEST;
	    gbc_panel_8.insets = new Insets(0, 10, 5, 5);
	    gbc_panel_8.gridx = 0;
	    gbc_panel_8.gridy = 27;
	    add(panel_8, gbc_panel_8);
	    
	    JLabel lblVideo = new JLabel("Video Rec. Duration (ms):", infoIcon, SwingConstants.CENTER);
	    lblVideo.setHorizontalTextPosition(SwingConstants.LEFT);
	    lblVideo.setFont(labelFont);
	    lblVideo.setToolTipText("Set to zero if you want the video recording to be continous until the user stops the trial");
	    panel_8.add(lblVideo);
	    
	    videoDurationField = new JTextField();
	    videoDurationField.setColumns(5);
	    GridBagConstraints gbc_videoDurationField = new GridBagConstraints();
	    gbc_videoDurationField.fill = GridBagConstraints.BOTH;
	    gbc_videoDurationField.insets = new Insets(0, 10, 5, 5);
	    gbc_videoDurationField.gridx = 1;
	    gbc_videoDurationField.gridy = 27;
	    // A JTextField's document is a PlainDocument by default, so the cast holds as long as no
	    // other document is set first. Each filtered field gets its own ValidatingDocumentFilter
	    // instance, given this panel. The filter sees every later insert and replace, and the
	    // field is still empty at this point.
	    PlainDocument dd = (PlainDocument) videoDurationField.getDocument();
	    dd.setDocumentFilter(new ValidatingDocumentFilter(this));
	    add(videoDurationField, gbc_videoDurationField);
	    
	    JPanel panel_9 = new JPanel();
	    GridBagConstraints gbc_panel_9 = new GridBagConstraints();
	    gbc_panel_9.anchor = GridBagConstraints.WEST;
	    gbc_panel_9.insets = new Insets(0, 10, 5, 5);
	    gbc_panel_9.gridx = 0;
	    gbc_panel_9.gridy = 29;
	    add(panel_9, gbc_panel_9);
	    
	    JLabel lblVideoUnix = new JLabel("Video Rec. Start Time in Unix (ms):", infoIcon, SwingConstants.CENTER);
	    lblVideoUnix.setHorizontalTextPosition(SwingConstants.LEFT);
	    lblVideoUnix.setFont(labelFont);
	    lblVideoUnix.setToolTipText("Set to zero if you want the video recording to start immediately");
	    panel_9.add(lblVideoUnix);
	    
	    videoStartTimeField = new JTextField();
	    videoStartTimeField.setColumns(5);
	    GridBagConstraints gbc_videoStartTimeField = new GridBagConstraints();
	    gbc_videoStartTimeField.fill = GridBagConstraints.BOTH;
	    gbc_videoStartTimeField.insets = new Insets(0, 10, 5, 5);
	    gbc_videoStartTimeField.gridx = 1;
	    gbc_videoStartTimeField.gridy = 29;

	    // Same filter setup as the video duration field, with a separate filter instance.
	    PlainDocument dd2 = (PlainDocument) videoStartTimeField.getDocument();
		dd2.setDocumentFilter(new ValidatingDocumentFilter(this));
	    add(videoStartTimeField, gbc_videoStartTimeField);
	    
	    JPanel panel_10 = new JPanel();
	    GridBagConstraints gbc_panel_10 = new GridBagConstraints();
	    gbc_panel_10.anchor = GridBagConstraints.WEST;
	    gbc_panel_10.insets = new Insets(0, 10, 5, 5);
	    gbc_panel_10.gridx = 0;
	    // Row 17 places data sampling directly under the stimulus row at 15, although it is built
	    // after the video rows.
	    gbc_panel_10.gridy = 17;
	    add(panel_10, gbc_panel_10);
	    
	    JLabel lblDataSamplingPeriod = new JLabel("Data Sampling Period (ms):", infoIcon, SwingConstants.CENTER);
	    lblDataSamplingPeriod.setHorizontalTextPosition(SwingConstants.LEFT);
	    lblDataSamplingPeriod.setFont(labelFont);
	    panel_10.add(lblDataSamplingPeriod);
	    // The tooltip is set on the wrapping panel instead of on the label as in the rows above;
	    // the battery row below does the same.
	    panel_10.setToolTipText("Enter approximate data sampling period for client.");

	    dataSamplingPeriodField = new JTextField();
	    dataSamplingPeriodField.setColumns(5);
	    GridBagConstraints gbc_dataSamplingPeriodField = new GridBagConstraints();
	    gbc_dataSamplingPeriodField.fill = GridBagConstraints.BOTH;
	    gbc_dataSamplingPeriodField.insets = new Insets(0, 10, 5, 5);
	    gbc_dataSamplingPeriodField.gridx = 1;
	    gbc_dataSamplingPeriodField.gridy = 17;
		PlainDocument dd3 = (PlainDocument) dataSamplingPeriodField.getDocument();
		dd3.setDocumentFilter(new ValidatingDocumentFilter(this));
	    add(dataSamplingPeriodField, gbc_dataSamplingPeriodField);
	    
	    JPanel panel_11 = new JPanel();
	    GridBagConstraints gbc_panel_11 = new GridBagConstraints();
	    gbc_panel_11.anchor = GridBagConstraints.WEST;
	    gbc_panel_11.insets = new Insets(0, 10, 5, 5);
	    gbc_panel_11.gridx = 0;
	    gbc_panel_11.gridy = 19;
	    add(panel_11, gbc_panel_11);
	    
	    JLabel lblBatteryLimit = new JLabel("Battery Limit (%):", infoIcon, SwingConstants.CENTER);
	    lblBatteryLimit.setHorizontalTextPosition(SwingConstants.LEFT);
	    lblBatteryLimit.setFont(labelFont);
	    panel_11.add(lblBatteryLimit);
	    panel_11.setToolTipText("Enter required Acme battery limit threshold to start the trial. We recommend using a value of at least 30% for the battery limit.");

	    batteryLimitField = new JTextField();
	    batteryLimitField.setColumns(5);
	    GridBagConstraints gbc_batteryLimitField = new GridBagConstraints();
	    gbc_batteryLimitField.fill = GridBagConstraints.BOTH;
	    gbc_batteryLimitField.insets = new Insets(0, 10, 5, 5);
	    gbc_batteryLimitField.gridx = 1;
	    gbc_batteryLimitField.gridy = 19;
		PlainDocument dd4 = (PlainDocument) batteryLimitField.getDocument();
		dd4.setDocumentFilter(new ValidatingDocumentFilter(this));
	    add(batteryLimitField, gbc_batteryLimitField);
	    
	    JPanel panel_12 = new JPanel();
	    GridBagConstraints gbc_panel_12 = new GridBagConstraints();
	    gbc_panel_12.anchor = GridBagConstraints.WEST;
	    gbc_panel_12.insets = new Insets(0, 10, 5, 5);
	    gbc_panel_12.gridx = 0;
	    gbc_panel_12.gridy = 21;
	    add(panel_12, gbc_panel_12);
	    
	    JLabel lblResponseAlgorithm = new JLabel("Response Algorithm:");
	    lblResponseAlgorithm.setFont(labelFont);
	    panel_12.add(lblResponseAlgorithm);
	    
	    // Items are ResponseAlgorithm values, so getSelectedItem returns a ResponseAlgorithm. GSR is first and so is
	    // selected by default.
	    responseAlgorithmCombo = new JComboBox(new Object[]{ResponseAlgorithm.GSR, ResponseAlgorithm.GSRandHRV});
	    GridBagConstraints gbc_comboBox = new GridBagConstraints();
	    gbc_comboBox.fill = GridBagConstraints.BOTH;
	    gbc_comboBox.insets = new Insets(0, 10, 5, 5);
	    gbc_comboBox.gridx = 1;
	    gbc_comboBox.gridy = 21;
	    // A white background keeps the combo box from showing the default panel grey behind it;
	    // the checkboxes below do the same.
	    responseAlgorithmCombo.setBackground(Color.white);
	    add(responseAlgorithmCombo, gbc_comboBox);
	    
	    // The checkboxes use column 1 only and have no label panel in column 0, because their own
	    // text serves as the label. Rows 23 and 25 place them between the response algorithm at 21
	    // and the video fields at 27.
	    desktopRecordingBox = new JCheckBox("Desktop Recording");
	    desktopRecordingBox.setFont(labelFont);
	    GridBagConstraints gbc_desktopRecordingBox = new GridBagConstraints();
	    gbc_desktopRecordingBox.fill = GridBagConstraints.BOTH;
	    gbc_desktopRecordingBox.insets = new Insets(0, 10, 5, 5);
	    gbc_desktopRecordingBox.gridx = 1;
	    gbc_desktopRecordingBox.gridy = 23;
	    desktopRecordingBox.setBackground(Color.white);
	    add(desktopRecordingBox, gbc_desktopRecordingBox);
	    
	    webcamRecordingBox = new JCheckBox("Webcam Recording");
	    webcamRecordingBox.setFont(labelFont);
	    GridBagConstraints gbc_webcamRecordingBox = new GridBagConstraints();
	    gbc_webcamRecordingBox.fill = GridBagConstraints.BOTH;
	    gbc_webcamRecordingBox.insets = new Insets(0, 10, 5, 5);
	    gbc_webcamRecordingBox.gridx = 1;
	    gbc_webcamRecordingBox.gridy = 25;
	    webcamRecordingBox.setBackground(Color.white);
	    add(webcamRecordingBox, gbc_webcamRecordingBox);	  
	    
	    // Runs after both boxes exist; the group is also given this panel.
	    SelectionButtonGroup bg = new SelectionButtonGroup(this);
	    bg.add(desktopRecordingBox);
	    bg.add(webcamRecordingBox);
  }


  /**
   * Shows the panel on its own in a 600 by 600 frame, shorter than the 800 height set in the
   * constructor. The frame keeps JFrame's default close action, which hides the window and leaves
   * the program running.
   */
  public static void main(String[] args) {
    PanelCreateNeuroHomeTrialSettings panel = new PanelCreateNeuroHomeTrialSettings();	
    JFrame newFrame = new JFrame();
    newFrame.setSize(600, 600);
    newFrame.getContentPane().add(panel);
    newFrame.setVisible(true);  
  }
}
