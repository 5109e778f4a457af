/*
 * Lets the user choose one event marker to export data by. The constructor walks
 * session.intervalsByType for each integer code in markers and groups the matching intervals by
 * their timestamp (used as the marker id), dropping exact duplicates. It then fills a marker table
 * and selects its first row; refreshInstances fills the instance table for whichever marker row is
 * selected. If nothing matches, an InfoPanel replaces both tables. confirmSelection stores the
 * chosen id, which getSelectedMarkerId returns, and the id is -1 when nothing was confirmed.
 */
package com.elvazo.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.model.DbEvent;
import com.elvazo.model.RecordingSource;
import com.elvazo.model.Recording;
import com.elvazo.model.Session;
import com.elvazo.model.SignalInterval;

@SuppressWarnings("serial")
public final class EventMarkerSelectionDialog extends EditorWindow {

	private final static String[] buttonLabels = {
		"CANCEL",
		"CONFIRM"
    };

	/**
	 * Both icons are scaled to 16x16 for table rows, and CheckIconRenderer reads them for the ALL?
	 * column.
	 */
	ImageIcon tickIcon = new ImageIcon(new ImageIcon(getClass().getResource("/tick_green.png")).getImage().getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH));
	ImageIcon crossIcon = new ImageIcon(new ImageIcon(getClass().getResource("/cross_red.png")).getImage().getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH));
	/**
	 * Columns are read through EventTableColumns constants minus one, so for example codeColumn-1
	 * must index "CODE" in this array.
	 */
	private static String[] markerColumnNames = {"NAME", "TYPE", "CODE", "SESSION", "ALL?"};
	private static String[] instanceColumnNames = {"SESSION", "START TIME", "END TIME", "DURATION"};
	
	/**
	 * Package-private so that CheckIconRenderer and EventMarkerTableMouseListener can read its
	 * selected row.
	 */
	JTable markerTable;
	private JTable instanceTable;
	private EventMarkerTableModel markerModel;
	private EventInstanceTableModel instanceModel;
	
	private List<Integer> markers;
	/**
	 * The LinkedHashMap keeps first-seen order, so marker rows follow the order of markers, then
	 * recording sources, then intervals.
	 */
	private LinkedHashMap<Long, List<SignalInterval>> instancesByMarkerId = new LinkedHashMap<Long, List<SignalInterval>>();
	/**
	 * -1 means no confirmed marker.
	 */
	private long selectedMarkerId = -1;
	private Session session;

	
	/**
	 * session and markers must be non-null; session.name and session.dateText form the subtitle.
	 */
	public EventMarkerSelectionDialog(Session session, List<Integer> markers) {
		super("Export Progress Panel", session.name + " (" + session.dateText + ")", "Select a single event marker to export the data by", null);
      
		this.session = session;
		this.markers = markers;
		
		setTitle("Select a single Event Marker");
		resetOperationFlag(false);
		this.addWindowListener(new EventMarkerWindowListener(this));
		
		this.setSize(new Dimension(1200, 600));
		
        // Maps each recording source to channel type and then to intervals. A null map leaves
        // instancesByMarkerId empty, so the info panel is shown.
        LinkedHashMap<RecordingSource, LinkedHashMap<Integer, List<SignalInterval>>> channelRecords = this.session.intervalsByType;
        
        if (channelRecords != null){
        	for (Object object : markers) {
        		int channelType = (Integer)object;
        		for (RecordingSource dc : channelRecords.keySet()) {
        			LinkedHashMap<Integer, List<SignalInterval>> dcMarkers = (LinkedHashMap<Integer, List<SignalInterval>>) channelRecords.get(dc);
        			// A source that has no list for this code yields null and is skipped.
        			List<SignalInterval> intervals = dcMarkers.get(channelType);
        			
        			if (intervals != null){
        				
        				for (SignalInterval si : intervals) {
        					long id = si.getTimestamp();
        					
        					// An interval joins an existing id only if no stored interval has the
        					// same timestamp, start and end. For example, an identical interval
        					// listed under two sources is kept once.
        					if (instancesByMarkerId.containsKey(id)){
        						
        						List markerList =  instancesByMarkerId.get(id);
        						
                                boolean exists = false;
                                for (SignalInterval m : (List<SignalInterval>) markerList) {
                                    if (m.getTimestamp() == si.getTimestamp() && m.getStart() == si.getStart() && m.getEnd() == si.getEnd()) {
                                        exists = true;
                                    }
                                }

                                if (!exists) {
                                    markerList.add(si);
                                }
        					} else {
        						List<SignalInterval> markerList = new ArrayList<SignalInterval>();
        						markerList.add(si);
        						instancesByMarkerId.put(id, markerList);
        					}
        				}
        				
        			}
        			
        		}
        	}
        }
		
		// The table panel is emptied before it is refilled with either the two tables or the info
		// panel.
		statusPanel.setVisible(false);
		tablePanel.removeAll();
		
		if (!instancesByMarkerId.isEmpty()){

			// One row, two columns, 20 pixels apart: markers on the left, instances on the right.
			tablePanel.setLayout(new GridLayout(1, 2, 20, 0));
			{
				JLabel label = new JLabel("Select a single Event Marker");
				label.setForeground(textColor);
				label.setFont(secondaryFont);
				
				markerModel = new EventMarkerTableModel(this);
				markerModel.setColumnNames(markerColumnNames);
				markerTable = createTable();
				markerTable.setModel(markerModel);
				markerTable.setRowSelectionAllowed(true);
				markerTable.setShowGrid(false);
				markerTable.getColumnModel().getColumn(EventTableColumns.nameColumn-1).setPreferredWidth(120);
				markerTable.getColumnModel().getColumn(EventTableColumns.typeColumn-1).setPreferredWidth(60);
				markerTable.getColumnModel().getColumn(EventTableColumns.codeColumn-1).setPreferredWidth(175);
				markerTable.getColumnModel().getColumn(EventTableColumns.sessionColumn-1).setPreferredWidth(120);
				markerTable.getColumnModel().getColumn(EventTableColumns.allColumn-1).setPreferredWidth(40);
				markerTable.getColumnModel().getColumn(EventTableColumns.sessionColumn-1).setCellRenderer(new TextCellRenderer(this));
				markerTable.getColumnModel().getColumn(EventTableColumns.allColumn-1).setCellRenderer(new CheckIconRenderer(this));
				
				markerTable.addMouseListener(new EventMarkerTableMouseListener(this));
					
				JScrollPane ds = new JScrollPane(markerTable);
				ds.setBorder(scrollBorder);
				ds.getViewport().setBackground(backgroundColor);
				
				JPanel panel = new JPanel(new BorderLayout(0, 5));
				panel.setBackground(null);
				panel.add(label, BorderLayout.NORTH);
				panel.add(ds, BorderLayout.CENTER);
				tablePanel.add(panel);
			}
			
			{
				JLabel label = new JLabel("Event Marker instance details");
				label.setForeground(textColor);
				label.setFont(secondaryFont);
				
				instanceModel = new EventInstanceTableModel(this);
				instanceModel.setColumnNames(instanceColumnNames);
				instanceTable = createTable();
				instanceTable.setModel(instanceModel);
				
				JScrollPane ds = new JScrollPane(instanceTable);
				ds.setBorder(scrollBorder);
				ds.getViewport().setBackground(backgroundColor);
				
				JPanel panel = new JPanel(new BorderLayout(0, 5));
				panel.setBackground(null);
				panel.add(label, BorderLayout.NORTH);
				panel.add(ds, BorderLayout.CENTER);
				tablePanel.add(panel);
			}
			
			// One row per marker id, with five columns in markerColumnNames order.
			Object[][] rows = new Object[instancesByMarkerId.size()][markerColumnNames.length];

			int l = 0;
			for (long id : instancesByMarkerId.keySet()) {
				List<SignalInterval> instances = instancesByMarkerId.get(id);
				// Every list is created holding its first interval, so get(0) always has an
				// element. That interval's shape and timestamp stand for the whole marker.
				SignalInterval firstInstance = instances.get(0);
        	
				// session.events must hold this id; a missing id gives null, and getTitle then
				// throws.
				rows[l][0] = ((DbEvent) session.events.get(id)).getTitle();
				rows[l][1] = firstInstance.getShape().toString().toLowerCase();
				// The CODE column holds the id as a Long, which hasMatchingInstance,
				// refreshInstances and confirmSelection cast back.
				rows[l][2] = firstInstance.getTimestamp();


				// For example, markers [3, 5] gives "3, 5", and every row gets the same text.
				String sessions = "";
				for (int i = 0; i < markers.size(); i++) {
					sessions += markers.get(i) + (i == markers.size() - 1 ? "" : ", ") ;
				}
				rows[l][3] = sessions;

				// Determine whether the marker occurs in every selected session
				List<Boolean> allExists = new ArrayList<Boolean>();
				// For example, markers [3, 5] with instances only on channel 3 gives [true,
				// false].
				for (int cid: markers) {
					boolean exists = false;
					for (SignalInterval si : instances) {
						if (cid == si.getChannel()){
							exists = true;
							break;
						}
					}
					allExists.add(exists);
				}

				// True only when no code in markers is missing.
				rows[l][4] = !allExists.contains(false);

				l++;
			}
		
			markerModel.setRows(rows);
        	markerModel.fireTableDataChanged();
        	// The map is non-empty, so row 0 exists. Selecting it before refreshInstances makes
        	// the instance table open already filled.
        	markerTable.setRowSelectionInterval(0, 0);
        	
        	refreshInstances();
			
		} else {
			InfoPanel vc = new InfoPanel("No Event Markers!", null, "Data can only be exported by event markers when an event marker has been used in the session(s) and the event marker channel is selected for export.");
			vc.setBorder(BorderFactory.createCompoundBorder(scrollBorder, BorderFactory.createEmptyBorder(10, 20, 10, 20)));
			tablePanel.setLayout(new BorderLayout(0,0));
			tablePanel.add(vc);
		}
        
	}
	
	/**
	 * Reports whether the marker in the given row has any instance whose channel equals code,
	 * reading the id from the CODE column.
	 */
	private boolean hasMatchingInstance(int row, int code){
		
		long markerId = (Long)markerTable.getValueAt(row, EventTableColumns.codeColumn-1);
		List<SignalInterval> instances = instancesByMarkerId.get(markerId);

		for (SignalInterval instance : instances) {
			if (code == instance.getChannel()){
				return true;
			}
		}
		
		return false;
	}

	final void refreshInstances() {
		// When no row is selected (-1), the instance table keeps its previous rows.
		int row = markerTable.getSelectedRow();

		if (row >= 0) {
			long markerId = (Long) markerTable.getValueAt(row, EventTableColumns.codeColumn - 1);
			// Ids in the table all come from the map's keys, so this lookup finds a list.
			List<SignalInterval> instances = instancesByMarkerId.get(markerId);

			Object[][] rows = new Object[instances.size()][instanceColumnNames.length];

			for (int i1 = 0; i1 < instances.size(); i1++) {
				SignalInterval instance = (SignalInterval) instances.get(i1);

				rows[i1][0] = instance.getChannel();
				// Start and end are made relative to the PC_BT recording for the instance's
				// channel.
				rows[i1][1] = DebugLogger.formatTime(toRelativeTime(instance.getChannel(), instance.getStart(), RecordingSource.PC_BT));
				rows[i1][2] = DebugLogger.formatTime(toRelativeTime(instance.getChannel(), instance.getEnd(), RecordingSource.PC_BT));

				// Pulse instances show "N/A" instead of a formatted duration.
				if (instance.isPulse()){
					rows[i1][3] = "N/A";
				} else {
					// The cast drops any fractional part of the duration.
					rows[i1][3] = DebugLogger.formatTime((long) (instance.getDuration()));
				}
	        
			}


			instanceModel.setRows(rows);
			instanceModel.fireTableDataChanged();
		}

	}

    // Makes the time relative to the start of the session's recording, if that recording is known
    private long toRelativeTime(int sid, double time, RecordingSource type) {
        TreeMap<Integer, Recording> session = this.session.getRecordings(type);
        long t;
        Recording r = session.get(sid);
        // For example, time 5000.7 with startTime 2000 gives 3000. With no recording for sid, the
        // raw time is truncated instead.
        if (r != null) {
            t = (long) (time - r.startTime);
        } else {
            t = (long) time;
        }
        return t;
    }
	
	public final String getSelectedMarkerName(){
		// Assumes a row is selected; the name is read from the NAME column of that row.
		return (String) markerTable.getValueAt(markerTable.getSelectedRow(), EventTableColumns.nameColumn-1);
	}
	
	public final String getSelectedMarkerDescription(){
		long markerId = (Long)markerTable.getValueAt(markerTable.getSelectedRow(), EventTableColumns.codeColumn-1);
		// The id from the CODE column must be present in session.events, or getDescription throws.
		return ((DbEvent) session.events.get(markerId)).getDescription();
	}
	
	private void setSelectedMarkerId(long id){
		this.selectedMarkerId = id;
	}
	
	public final long getSelectedMarkerId(){
		return selectedMarkerId;
	}

	@Override
	public final void addButtons() {
		
        // Buttons are added as CANCEL then CONFIRM, and the glue added before CONFIRM pushes it to
        // the far end of the panel.
        for (String name : buttonLabels) {
	         JButton button = new JButton(name);
	         button.setName(name);

	         GuiUtils.styleButton(button);

	         button.addActionListener(new ButtonActionListener(this));
	         
	         if (name.equals("CONFIRM")) {
	        	 buttonPanel.add(Box.createHorizontalGlue());
	         }
	         
	         buttonPanel.add(button);
        }
		
	}

	/**
	 * Confirms the selected event marker.
	 *
	 */
	final int confirmSelection() {
		// ret starts at 0, the value of YES_OPTION. So when the marker is present in all sessions,
		// it is confirmed without a prompt.
		int ret = 0;
		
	      boolean selected = false;

	      // A null table (the info-panel case) or an empty table skips selection.
	      if ((markerTable != null) && (markerTable.getRowCount() > 0)) {
	         int lastIndex = markerTable.getSelectedRow();
			
	         if ((lastIndex >= 0)) {
	        	 	
	        	 	boolean allExist = (Boolean) markerTable.getValueAt(lastIndex, EventTableColumns.allColumn-1);
	        	 	
	        	 	if (!allExist){
	        	 		
	        	 		String msg_confirmDataExport = "The selected event marker is not present in all sessions you are about to export.\n"
	        	 				+ "\n"
	        	 				+ "Sessions where this event marker is not present will not be exported!\n"
	        	 				+ "\n"
	        	 				+ "Do you wish to continue?";
	        	 		
	        	 		// OK_OPTION equals YES_OPTION (0), so OK confirms. Cancel returns 2 and
	        	 		// closing returns -1, and both leave the id at -1.
	        	 		ret = JOptionPane.showConfirmDialog(null,
	        				msg_confirmDataExport, "Confirm",
	        				JOptionPane.OK_CANCEL_OPTION);
	        	 	}
	        	 				 
	        	if (ret == JOptionPane.YES_OPTION) {
	            	selected = true;
	            	long id = (Long)markerTable.getValueAt(markerTable.getSelectedRow(), EventTableColumns.codeColumn-1);
	            	setSelectedMarkerId(id);
	            	return ret;
	        	} 
	         }
	      }

	      // Any path other than a confirmation resets the id to -1, clearing an earlier choice.
	      if (!selected) {
	         setSelectedMarkerId(-1);
	      }

		// With no table or no selected row, ret stays 0 while the id is -1, so the return value
		// alone does not show that a marker was chosen.
		return ret;
	}

}
