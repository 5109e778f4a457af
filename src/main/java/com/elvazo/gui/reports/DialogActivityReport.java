/*
 * Builds the activity report dialog and its tab-delimited export. The dialog shows either step,
 * active/sedentary and bout figures for one selected recording node, or a summary of every device
 * session in the list. selectNode fills the inherited info maps, the static bout summary map and
 * intensityData from the chosen node, and buildDetailsPanel lays out the view from those. In
 * summary mode, buildDetailsPanel instead rebuilds three charts from the session list through
 * populateCharts. The activityResults field is shared scratch state that most session loops
 * overwrite, so the single-node view shows whichever node was assigned last.
 */
package com.elvazo.gui.reports;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.model.ActivityResults;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Recording;
import com.elvazo.treeTable.general.NodeType;
import com.elvazo.treeTable.general.TreeNode;
import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.ui.RectangleEdge;

public class DialogActivityReport extends ActivityReportDialog {

	/**
	 * Iterated as a sequence of strings to make one radio button each in the bout chart header;
	 * being static, it is shared by every dialog instance.
	 */
	private static final DurationOptions durationOptions = new DurationOptions();

	/**
	 * Each key is shown as a bold level name and its value, cast to String, as the plain range
	 * text beside it in the intensity legend.
	 */
	private static IntensityLevels intensityLevels = new IntensityLevels();

	/**
	 * Static, so it outlives a single dialog and is shared by every instance. Only selectNode
	 * writes it, always under the same three keys, so it holds at most three entries. It stays
	 * empty until some DEVICE node has been selected.
	 */
	private static LinkedHashMap boutSummaries = new LinkedHashMap();
	
	/**
	 * Scaled to 55 by 55 so it matches the fixed minimum, preferred and maximum size given to its
	 * label in the single-node view.
	 */
	private static Icon stepsIcon = new ImageIcon(new ImageIcon(
			ImageResources.class.getResource("/steps_light_grey.png")).getImage().getScaledInstance(55, 55, Image.SCALE_SMOOTH));

    /**
     * The last three export header columns; their order matches shortBouts, mediumBouts and
     * longBouts as writeRow emits them.
     */
    private String[] durationLabels = {
    		"Short " + "(5 - 10mins)",     					  
   			"Medium " + "(10 - 20mins)", 	
   			"Long " + "(> 20mins)" 
    };
    
    private String[][] durationValues = {
    		{"0", "1", "2"}
    };
	
	static {
		new ImageIcon(new ImageIcon(ImageResources.class.getResource("/time_grey.png")).getImage().getScaledInstance(50, 50, Image.SCALE_SMOOTH));
		new ImageIcon(new ImageIcon(ImageResources.class.getResource("/emg grey.png")).getImage().getScaledInstance(50, 50, Image.SCALE_SMOOTH));
	}
	
	static Dimension windowSize = new Dimension(1200, 800);
	private boolean compactMode = false;
    /**
     * Set once the two header lines are written, then cleared at the end of writeContent, so each
     * export call writes its own header.
     */
    private boolean headerWritten = false;
    
    /**
     * Scratch holder for one node's results, reassigned inside most loops and by selectNode;
     * readers get the most recent assignment.
     */
    private ActivityResults activityResults;
    // UI components
    private ActivityChart intensityChart, stepChart, activeChart;
    /**
     * Package-visible, unlike the other charts; it is created in populateCharts and stays null
     * until a summary view has been built.
     */
    ActivityChart boutChart;
    /**
     * Assigned only when a DEVICE node is selected, so selecting any other node type keeps the
     * previous device's data for the intensity plot.
     */
    private LinkedHashMap intensityData;
    /**
     * Kept so writeRow can write to the stream passed to the current writeContent call.
     */
    private BufferedWriter writer;
	   

	/**
	 * The session list goes to the superclass; every loop here casts its elements to TreeNode and
	 * only uses nodes of type DEVICE.
	 */
	public DialogActivityReport(List sessions) {
        super(sessions);
        setTitle("Activity Report");
	}

	
	/**
	 * Wraps intensityData under the single label "Intensity", because populate takes a map from
	 * label to data map. Any exception from building or filling the chart is printed, and layout
	 * carries on.
	 */
	private JPanel createIntensityPanel() {
	   		
		try {
			intensityChart = new ActivityChart(ActivityReportType.ACTIVITY_INTENSITY);
			
			LinkedHashMap singleSegment = new LinkedHashMap();
			singleSegment.put("Intensity", intensityData);
			
			intensityChart.populate(singleSegment);
	            
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
		
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setBackground(null);
		// Pads the top, left and bottom by 5 pixels but leaves the right edge flush.
		centerPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 0));
		centerPanel.add(intensityChart.getPanel(), BorderLayout.CENTER);	
		
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBackground(null);
		contentPanel.add(centerPanel, BorderLayout.CENTER);

		// The title must stay exactly this string, because buildPanel adds the intensity legend
		// only when it sees this title.
		return buildPanel("Activity Intensity Plot", contentPanel);
	}
	
	
	/**
	 * Lays out one pair per intensity level, in the map's iteration order: a bold name, a 2-pixel
	 * gap, the plain range text, then a 15-pixel gap before the next pair.
	 */
	private JPanel createLegendPanel(){ 
		   	
		final JPanel legendPanel = new JPanel();
		legendPanel.setLayout(new BoxLayout(legendPanel, BoxLayout.X_AXIS));
		legendPanel.setBackground(null);
		
		for(String level : (Set<String>) intensityLevels.keySet()) {
				
			JLabel value = new JLabel(level);
			value.setForeground(textColor);
			value.setFont(boldFont);
			
			JLabel range = new JLabel((String) intensityLevels.get(level));
			range.setForeground(textColor);
			range.setFont(plainFont);

			
			legendPanel.add(value);
			legendPanel.add(Box.createRigidArea(new Dimension(2, 0)));
			legendPanel.add(range);
			legendPanel.add(Box.createRigidArea(new Dimension(15, 0)));
		}	
		return legendPanel;
    }
	
	
	/**
	 * Builds the data for the step, active/sedentary and bout charts, one entry per DEVICE node
	 * keyed by its session id as a Double. For example, devices with sessionId 3 and 7 give each
	 * inner map the keys 3.0 and 7.0. A repeated session id replaces the earlier node's values in
	 * every inner map.
	 */
	private void populateCharts() {

		LinkedHashMap stepCountSingleSegment = new LinkedHashMap();
		LinkedHashMap activeSingleSegment = new LinkedHashMap();
		LinkedHashMap boutSingleSegment = new LinkedHashMap();
		
		LinkedHashMap stepData = new LinkedHashMap();
	    LinkedHashMap activeData = new LinkedHashMap();
	    LinkedHashMap sendentaryData = new LinkedHashMap();
	    LinkedHashMap shortBoutData = new LinkedHashMap();
	    LinkedHashMap mediumBoutData = new LinkedHashMap();
	    LinkedHashMap longBoutData = new LinkedHashMap();	       
	    	    
		for (TreeNode session : (List<TreeNode>) sessions) {

			if (session.nodeType == NodeType.DEVICE) {
				Double id = (double) session.sessionId;	    			
				// writeRow exports the activity results in the order of their fields.
				activityResults = session.segment.activityResults;
				
				stepData.put(id, activityResults.steps);
				// Active and sedentary amounts are cast to int, which drops any fraction, so 62.8
				// is charted as 62.
				sendentaryData.put(id, (int)activityResults.sedentary);
				activeData.put(id, (int)activityResults.active);
				shortBoutData.put(id, activityResults.shortBouts);
				mediumBoutData.put(id, activityResults.mediumBouts);
				longBoutData.put(id, activityResults.longBouts);
	    	} 
		} 
		
		// The step chart receives one labelled data map, the active chart two and the bout chart
		// three, one per bout length.
		stepCountSingleSegment.put("Step Count", stepData);
		activeSingleSegment.put("Active", activeData);
		activeSingleSegment.put("Sedentary", sendentaryData);
		boutSingleSegment.put("Short", shortBoutData);
		boutSingleSegment.put("Medium", mediumBoutData);
		boutSingleSegment.put("Long", longBoutData);
		
		try{
			stepChart = new ActivityChart(ActivityReportType.STEP_COUNT);
			activeChart = new ActivityChart(ActivityReportType.ACTIVE_VS_SENDENTARY);
			boutChart= new ActivityChart(ActivityReportType.ACTIVITY_BOUT_COUNTER);

		} catch (Exception ex) {
		    ex.printStackTrace();
		}
			
		// Each populate call needs the chart built in the block above; an exception from either
		// block is printed and ignored.
		try {
			stepChart.populate(stepCountSingleSegment);
			activeChart.populate(activeSingleSegment);
			boutChart.populate(boutSingleSegment);

		} catch (Exception ex) {
		    ex.printStackTrace();
		}
			
	}
	
	
	/**
	 * Sums steps over DEVICE nodes only; buildDetailsPanel calls it twice, once for the total and
	 * once for the average.
	 */
	private int countSteps() {
		int total = 0;
		for (TreeNode session : (List<TreeNode>) sessions) {
			if (session.nodeType == NodeType.DEVICE) {
				activityResults = session.segment.activityResults;
				total = total + activityResults.steps;
				
			}	
		}
		return total;
	}
	
	/**
	 * Counts DEVICE nodes, the divisor for the average step count.
	 */
	private int countDevices() {
		int count = 0;
		for (TreeNode session : (List<TreeNode>) sessions) {
			if (session.nodeType == NodeType.DEVICE) {
				count++;
			}
		}
		return count;
	}
		
	/**
	 * Returns the active share of all active plus sedentary time, truncated to a whole percent.
	 * For example, active 30 and sedentary 90 give 30*100/120 = 25. Active 1 and sedentary 2 give
	 * 33.33, returned as 33.
	 */
	private int activePercent() {
		double activeTotal = 0, sedentaryTotal= 0;
		for (TreeNode session : (List<TreeNode>) sessions) {
				if (session.nodeType == NodeType.DEVICE) {
					activityResults = session.segment.activityResults;
					activeTotal = activeTotal + activityResults.active;
					sedentaryTotal = sedentaryTotal + activityResults.sedentary;
				}	
		}
		
		return (int)(activeTotal*100/(activeTotal+sedentaryTotal));
	}
	
		
	public static void main(String args[]) {
		// Queues the launcher on the Swing event dispatch thread instead of running it on the main
		// thread.
		EventQueue.invokeLater(new ActivityReportLauncher());
    }

	
	@Override
	public final void selectNode(TreeNode node) {
		selectedNode = node;
		
		if(selectedNode != null) {
			trialInfo.put("Software", new InfoEntry("Software: ", AppConstants.softwareVersion, new JLabel()));
			trialInfo.put("Module", new InfoEntry("Module: ", "Activity", new JLabel()));
			if (selectedNode.isSession()) {
				// The "Date" key is shown with the caption "Time: " and, for a session node, the
				// node's time text.
				trialInfo.put("Date", new InfoEntry("Time: ", selectedNode.timeText, new JLabel()));
			} else {
				trialInfo.put("Date", new InfoEntry("Time: ", getFirstDeviceName(), new JLabel()));
			}
			trialEntries.put("Name", new InfoEntry("Shimmer Name: ", selectedNode.name, new JLabel()));
			trialEntries.put("Firmware", new InfoEntry("Firmware: ", selectedNode.getFirmwareVersion(), new JLabel()));
			trialEntries.put("Expansion board", new InfoEntry("Expansion board: ", selectedNode.getExpansionBoard(), new JLabel()));
			sessionEntries.put("Trial Name", new InfoEntry("Trial Name: ", selectedNode.session.name, new JLabel()));
			if (selectedNode.isSession()) {
				sessionEntries.put("Session ID", new InfoEntry("Session ID: ", String.valueOf(selectedNode.sessionId), new JLabel()));
				sessionEntries.put("Duration", new InfoEntry("Duration (hh:mm:ss): ", selectedNode.getDuration(), new JLabel()));
			} else {
				sessionEntries.put("Session ID", new InfoEntry("Session ID: ", getSessionRange(), new JLabel()));
				sessionEntries.put("Duration", new InfoEntry("Duration (hh:mm:ss): ", getTotalDuration(), new JLabel()));
			}
			if (selectedNode.nodeType == NodeType.DEVICE) {
				activityResults = selectedNode.segment.activityResults;
				boutSummaries.put("Short " + "(5 - 10mins)", new InfoEntry("Short " + "(5 - 10mins)", String.valueOf(activityResults.shortBouts), new JLabel()));
				boutSummaries.put("Medium " +"(10 - 20mins)", new InfoEntry("Medium " + "(10 - 20mins)", String.valueOf(activityResults.mediumBouts), new JLabel()));
				boutSummaries.put("Long "+ "(> 20mins)", new InfoEntry("Long " +"(> 20mins)", String.valueOf(activityResults.longBouts), new JLabel()));
				intensityData = selectedNode.segment.cache;

			}
			
			trialDetailsText = selectedNode.session.getDescription();
			// sessionDetailsText changes only when the node has an SD recording, otherwise the
			// previous text remains. The recording is looked up by the node's sessionId in the SD
			// recordings.
			if (selectedNode.hasSdRecording()) {
				sessionDetailsText = ((Recording) selectedNode.session.getRecordings(RecordingSource.SD).get(selectedNode.sessionId)).description;
			}
		}
	}

	
	@Override
	public final JPanel buildDetailsPanel(boolean copyToDb, boolean showSummary) {
		JPanel infoAndContentPanel = new JPanel(new BorderLayout(20, 0));
		infoAndContentPanel.setBackground(null);
		infoAndContentPanel.setOpaque(false);
		
		JPanel contentPanel = null;
		
		if (showSummary) {
			// Must run before the chart panels are read further down, because this is where
			// stepChart, activeChart and boutChart are created.
			populateCharts();
			
			// One grid row per report type except the intensity one, which is the only type the
			// loop below skips; for example, four types give three rows with 10 pixels between
			// them.
			JPanel boutCounterPanel = new JPanel(new GridLayout(ActivityReportType.values().length -1, 1, 0, 10));
			boutCounterPanel.setBackground(null);
			boutCounterPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
			
			for (ActivityReportType type : ActivityReportType.values()) {
				if (type != ActivityReportType.ACTIVITY_INTENSITY) {
					
					JPanel infoPanel = new JPanel(new BorderLayout(0, 5));
					infoPanel.setBackground(null);
					infoPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10), 
							BorderFactory.createLineBorder(borderColor, 0)));
					
					if (type == ActivityReportType.STEP_COUNT){
						JLabel label = (createTitleLabel(type.toString()));
											
						// Average is integer division of the total by the device count, so 2500
						// steps over 3 devices shows 833.
						String content = "Total: " + String.valueOf(countSteps()) + 
								"         Average: " + String.valueOf(countSteps()/countDevices());
						JLabel value = new JLabel (content);
						value.setForeground(textColor);
						
						JPanel header = new JPanel(new BorderLayout());
						header.add(label, BorderLayout.WEST);
						header.add(value, BorderLayout.EAST);
						header.setBackground(Color.WHITE);
						
						infoPanel.add(header, BorderLayout.NORTH);				
						
						infoPanel.add(stepChart.getPanel(), BorderLayout.CENTER);
					}
					
					else if (type == ActivityReportType.ACTIVE_VS_SENDENTARY){
						JLabel label = (createTitleLabel(type.toString()));
						
						JLabel total = new JLabel("Total ");
						total.setForeground(textColor);
						
						JLabel active = new JLabel(" Active: " + String.valueOf(activePercent()) + "%");
						active.setForeground(new Color(241, 93, 34));

						
						// Sedentary is 100 minus the truncated active figure, so the two labels
						// always add to 100; for example, 33% active gives 67% sedentary.
						JLabel sedentary = new JLabel(" Sedentary: " + String.valueOf(100-activePercent()  + "%"));
						sedentary.setForeground(new Color(0, 129, 198));

						JPanel header = new JPanel();
						header.setLayout(new BoxLayout(header, BoxLayout.X_AXIS));
						
						header.add(label);
						header.add(Box.createHorizontalGlue());
						header.add(active);
						header.add(Box.createRigidArea(new Dimension(20,0)));
						header.add(sedentary);
						header.setBackground(Color.WHITE);
						
						infoPanel.add(header, BorderLayout.NORTH);
						
						infoPanel.add(activeChart.getPanel(), BorderLayout.CENTER);
						
					}
					
					else if (type == ActivityReportType.ACTIVITY_BOUT_COUNTER){
						
						JLabel label = (createTitleLabel(type.toString()));					
						
						JPanel header = new JPanel();
						header.setLayout(new BoxLayout(header, BoxLayout.X_AXIS));
						header.add(label);
						header.setBackground(Color.WHITE);		
						header.add(Box.createHorizontalGlue());
						
						ButtonGroup group = new ButtonGroup();
			        	// Buttons in one ButtonGroup are exclusive. Only an option whose label is
			        	// exactly "Short" starts selected, and its series is then shown on the
			        	// bout chart.
			        	for(String durationLabel : (Iterable<String>) durationOptions) {
			        	
			        		JRadioButton durationOption = new JRadioButton(durationLabel);
							durationOption.setFocusPainted(false);
							
							durationOption.setBackground(Color.WHITE);
							durationOption.setForeground(textColor);
							durationOption.addMouseListener(AppUtils.createHandCursorListener());
							durationOption.addActionListener(new ReportRadioListener(this, durationOption));		
							
							if (durationLabel.equals("Short")){
					 			durationOption.setSelected(true);
					 			boutChart.showSeries(durationLabel);
					 		}
							group.add(durationOption);
							header.add(durationOption);
			        	}
			        	
			       
			        	infoPanel.add(header, BorderLayout.NORTH);
			        	
						infoPanel.add(boutChart.getPanel(), BorderLayout.CENTER);

					}
					
					boutCounterPanel.add(infoPanel);
					
				}	
			}
			
			contentPanel = buildPanel("Activity Summary", boutCounterPanel);
		} else {
			// Build the layout for remaining chart elements
			JPanel modulePanel = new JPanel(new BorderLayout(0, 20));
			modulePanel.setBackground(null);

			JLabel label = new JLabel("Activity Metrics".toUpperCase());
			label.setForeground(textColor);
			label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, borderColor), 
						BorderFactory.createEmptyBorder(5, 5, 5, 5)));
			
			JPanel summaryPanel = new JPanel();
			summaryPanel.setLayout(new BoxLayout(summaryPanel, BoxLayout.X_AXIS));	
			summaryPanel.setBackground(null);

			JPanel timePanel = new JPanel();
			timePanel.setLayout(new BoxLayout(timePanel, BoxLayout.X_AXIS));	
			timePanel.setBackground(null);

			
			JLabel count = createTitleLabel("Step Count");
			JLabel timeImage = new JLabel(stepsIcon, SwingConstants.LEFT);
			timeImage.setMinimumSize(new Dimension(55, 55));
	        timeImage.setPreferredSize(new Dimension(55, 55));
	        timeImage.setMaximumSize(new Dimension(55, 55));
			// Shown as zeros when no activity results have been assigned.
			int steps = 0;
			// Starting values for the step, active and sedentary figures before any activity
			// results are read.
			double sendentary = 0;
			double active = 0;
			
			// activityResults holds whatever was assigned last. countSteps, activePercent,
			// populateCharts and writeRow all overwrite it, so these figures follow the most
			// recent assignment, not necessarily the selected node.
			if (activityResults!= null) {
				steps = activityResults.steps;
				active = activityResults.active;
				sendentary = activityResults.sedentary;

			}
					
			JLabel time = new JLabel("", SwingConstants.LEFT);
			
			String done = "<html>" + String.valueOf(steps) + ""
					+ "<span style=\"font-family: Calibri; font-size: 12px;\"></span></html>";
			
			time.setText(done);
			time.setFont(new Font("Calibri", Font.BOLD, 36));
			time.setForeground(textColor);
			time.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
			
			JTextArea tf = new JTextArea("Total number of steps");
			tf.setBackground(null);
			tf.setLineWrap(true);
			tf.setWrapStyleWord(true);
			tf.setEditable(false);
			tf.setFocusable(false);
			tf.setForeground(textColor);
			tf.setMinimumSize(new Dimension(125, 35));
			tf.setPreferredSize(new Dimension(125, 35));
			tf.setMaximumSize(new Dimension(125, 35));
			
			JPanel stepPanel = new JPanel(new BorderLayout(5, 5));
			stepPanel.setBackground(null);
			
			
			stepPanel.add(timeImage, BorderLayout.BEFORE_LINE_BEGINS);
			stepPanel.add(count, BorderLayout.BEFORE_FIRST_LINE);
			stepPanel.add(tf, BorderLayout.AFTER_LAST_LINE);
			stepPanel.add(time, BorderLayout.CENTER);

			JPanel gridPanel = new JPanel(new GridBagLayout());
			gridPanel.setBackground(null);
			gridPanel.add(stepPanel);
			
			JPanel wrapPanelGrid = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			wrapPanelGrid.setBackground(null);
			
			wrapPanelGrid.add(gridPanel);
			
			timePanel.add(wrapPanelGrid);	
			timePanel.add(Box.createRigidArea(new Dimension(25, 0)));
			timePanel.add(Box.createHorizontalGlue());
				
			//Active vs. Sendentary time
			JLabel activeTime = new JLabel("Active vs. Sendentary time", SwingConstants.LEFT);
			activeTime.setFont(boldFont);
			activeTime.setForeground(textColor);
			// Placeholder 20/80 split, shown when no activity results have been assigned.
			double activeTimeX = 20;
			double sendentaryTimeX = 80;			
			if (activityResults!= null) {
				activeTimeX = activityResults.active;
				sendentaryTimeX = activityResults.sedentary;

			}
			DefaultPieDataset datasetActiveTimeX = new DefaultPieDataset();
			 
			datasetActiveTimeX.setValue("Active", activeTimeX);
			datasetActiveTimeX.setValue("Sedentary", sendentaryTimeX);
			// Arguments after the dataset turn on the legend and turn off tooltips and URLs.
			JFreeChart chart = ChartFactory.createPieChart("", datasetActiveTimeX, true, false, false);

			LegendTitle legendTitle = chart.getLegend(); 
			legendTitle.setPosition(RectangleEdge.RIGHT); 
			PiePlot plot = (PiePlot) chart.getPlot();
			// The "{2}" pattern labels each slice with its percentage, so active 30 and sedentary
			// 90 are labelled 25% and 75%.
			StandardPieSectionLabelGenerator labelGenerator = new StandardPieSectionLabelGenerator("{2}");


			// The section keys must match the dataset keys set above, or the colours are not
			// applied.
			plot.setSectionPaint("Active", AppConstants.activeColor);
	    	plot.setSectionPaint("Sedentary", AppConstants.greyColor);
	    	plot.setLabelFont(new java.awt.Font("Calibri", Font.PLAIN, 16));
	    	plot.setBackgroundPaint(Color.white);
	    	plot.setLabelGenerator(labelGenerator);
	    	plot.setNoDataMessage("No data available");
	    	plot.setCircular(true);
	    	plot.setOutlineVisible(false);
			plot.setLabelGap(0.02);
 
	        final ChartPanel piechart = new ChartPanel(chart);
	        piechart.setPreferredSize(new Dimension(100, 200));

			
			JPanel activeTimePanel = new JPanel(new BorderLayout());
			activeTimePanel.setBackground(null);
			activeTimePanel.setPreferredSize(new Dimension(200, 200));
			
			activeTimePanel.add(activeTime, BorderLayout.NORTH);
			activeTimePanel.add(piechart, BorderLayout.CENTER);

			timePanel.add(activeTimePanel);
			summaryPanel.add(timePanel);
			summaryPanel.add(Box.createRigidArea(new Dimension(30, 20)));

			
			String[] options = durationLabels;
			String[][] values = durationValues;
			
			//Activity Bout Counter
			String outputString = "Activity Bout Counter";	
			
			JLabel boutCounterLabel = new JLabel(outputString, SwingConstants.LEFT);
			boutCounterLabel.setFont(boldFont);
			boutCounterLabel.setForeground(textColor);
			// One row per stored bout summary. Since only selectNode fills the static map, the box
			// has no rows until a DEVICE node has been selected in any dialog.
			int size = boutSummaries.size();
			JPanel boutPanel = new JPanel(new GridLayout(size, 1));
			boutPanel.setBackground(null);
			boutPanel.setBorder(BorderFactory.createLineBorder(borderColor));
			
			for (Object event : boutSummaries.keySet()) {
				InfoEntry info = (InfoEntry) boutSummaries.get(event);
				
				JLabel label1 = new JLabel(info.getLabel());
				label1.setForeground(textColor);
				label1.setFont(boldFont);
				label1.setBorder(BorderFactory.createMatteBorder(5, 5, 5, 5, Color.white));
				
				label1.setMinimumSize(new Dimension(150, 60));
				label1.setPreferredSize(new Dimension(150, 60));
				label1.setMaximumSize(new Dimension(150, 60));

				
				JLabel value1 = new JLabel(info.getValue());
				value1.setForeground(textColor);
				value1.setFont(plainFont);
				value1.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

				JPanel panel = new JPanel(new GridLayout(1, 2));
				panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));	
				panel.setBackground(null);
				panel.add(label1);
				panel.add(value1);
				
				boutPanel.add(panel);
			}
							
			JPanel activityPanel = new JPanel(new BorderLayout(0, 10));
			activityPanel.setMinimumSize(new Dimension(185, 115));
	        activityPanel.setPreferredSize(new Dimension(185, 115));
	        activityPanel.setMaximumSize(new Dimension(185, 115));
			activityPanel.setBackground(null);
			
			activityPanel.add(boutCounterLabel, BorderLayout.NORTH);
			activityPanel.add(boutPanel, BorderLayout.CENTER);
		
			JPanel gridPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			gridPanel1.setBackground(null);

			gridPanel1.add(activityPanel);
			
			summaryPanel.add(gridPanel1);
			
			JPanel northPanel = new JPanel(new BorderLayout(0, 20));
			northPanel.setBackground(null);
			northPanel.add(summaryPanel, BorderLayout.CENTER);
			modulePanel.add(northPanel, BorderLayout.NORTH);
			// The intensity panel takes the centre, so it gets whatever height is left below the
			// summary row.
			modulePanel.add(createIntensityPanel(), BorderLayout.CENTER);
			modulePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(borderColor, 0), 
					BorderFactory.createEmptyBorder(15, 15, 15, 15)));
			
			contentPanel = buildPanel("Activity Metrics", modulePanel);
		}
		
		infoAndContentPanel.add(contentPanel, BorderLayout.CENTER);
		infoAndContentPanel.add(createInfoPanel(copyToDb), BorderLayout.WEST);
		
		return infoAndContentPanel;	
	}

	
	@Override
	public final JPanel buildPanel(String titleString, JPanel bottomPanel) {
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));	
		titlePanel.setBackground(AppConstants.greyColor);
		titlePanel.setBorder(new MatteBorder(8, 8, 8, 8, AppConstants.greyColor));

		
		titlePanel.add(createTitleLabel(titleString));
		if(titleString.equals("Activity Intensity Plot")) {
			titlePanel.add(Box.createHorizontalGlue());
			titlePanel.add(createLegendPanel());
			
		}

		
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBackground(null);
		contentPanel.setBorder(BorderFactory.createLineBorder(borderColor));

		contentPanel.add(titlePanel, BorderLayout.NORTH);
		contentPanel.add(bottomPanel, BorderLayout.CENTER);
		
		return contentPanel;
	}
	
	
	@Override	
	public final void writeContent(BufferedWriter writer, boolean wholeSession) {
        this.writer = writer;
		if (!headerWritten) {
			String[] headers = {"Session Number", "Start Date/Time", "Duration", "Step Count", "Active", "Sendentary", 
					durationLabels[0], durationLabels[1], durationLabels[2]};
			String[] units = {"no units", "yyyy/mm/dd hh:mm:ss", "hh:mm:ss", "no units", "%", "%", "no units", "no units", "no units"};
	
			String title = "";
			String unitName = "";
			// Headers and units both have nine entries and are walked together by index, so each
			// unit sits under its title.
			for (int i = 0; i < headers.length; i++) {
				title += withTab(headers[i]);
				unitName += withTab(units[i]);
			}
			try {
                writer.write(title);
                writer.newLine();
                writer.write(unitName);
                writer.newLine();
    		} catch (IOException ex) {
			    ex.printStackTrace();
			}
            headerWritten = true;
		}
		
		if (wholeSession) {
			for (TreeNode session : (List<TreeNode>) sessions) {
	    		writeRow(session);
	    	}
		} else {
			writeRow(selectedNode);
		}
		// Reset so the next export call, whichever mode it uses, writes the header again.
		headerWritten = false;
	}
	
	/**
	 * Writes id, time and duration, then the six activity values in the same order as the header
	 * columns. Nodes that are not DEVICE nodes produce no line. A node with null results produces
	 * a line of only the first three columns.
	 */
	private void writeRow(TreeNode session) {
		if (session.nodeType == NodeType.DEVICE) {
			String text = "";
			
			
			text += withTab(String.valueOf(session.sessionId));
			text += withTab(session.timeText);
			text += withTab(session.getDuration());


			
			// Overwrites the shared field, so a single-node view built after an export shows the
			// last exported node's figures.
			activityResults = session.segment.activityResults;
		
			if(activityResults!= null) {
				text += withTab(String.valueOf(activityResults.steps));
				text += withTab(String.valueOf(activityResults.active));
				text += withTab(String.valueOf(activityResults.sedentary));
				text += withTab(String.valueOf(activityResults.shortBouts));
				text += withTab(String.valueOf(activityResults.mediumBouts));
				text += withTab(String.valueOf(activityResults.longBouts));

			}
			
            try {
                writer.write(text);
                writer.newLine();
    		} catch (IOException ex) {
			    ex.printStackTrace();
			}
		}
	}

	// Appends the column separator used in the tab-delimited export
	private String withTab(String text) {
		// Every cell, the last one included, gets a tab, so each written line ends with a tab
		// before its newline.
		return text + "\t";
	}
	
}
