package com.elvazo.license.admintools;

import com.elvazo.licensing.LicenseContextHolder;
import com.labs64.netlicensing.domain.entity.License;
import com.labs64.netlicensing.domain.entity.Licensee;
import com.labs64.netlicensing.domain.vo.Context;
import com.labs64.netlicensing.domain.vo.Page;
import com.labs64.netlicensing.domain.vo.SecurityMode;
import com.labs64.netlicensing.exception.NetLicensingException;
import com.labs64.netlicensing.service.LicenseService;
import com.labs64.netlicensing.service.LicenseeService;
import com.elvazo.licensingdemo.ConsolePrinter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Panel listing every licensee with one column per license type. The read-only text area under it
 * is filled by the selection listeners.
 */
public class LicenseeTableGUI_DEPRECATED extends JPanel
        implements ActionListener {
    
    // Table on the GUI that will contain the Licensee details
    JTable table;
    private JCheckBox checkBox;
    
    /**
     * Sizes both the column names and every row, so it must match the five names set in the
     * constructor.
     */
    private int columnCount = 5;
    
    // Objects array that will hold the table data
    Object[][] rows = new Object[0][columnCount];
    
    // Column names of the table
    private String[] columnNames = new String[columnCount];
    
    // Text area used to display more information
    JTextArea textArea;
    
    // Licensee page that will contain all Licensees returned
    Page<Licensee> licenseePage;
    
    // License page that will contain all licenses returned
    Page<License> licensePage;

    // Constructor of class
    public LicenseeTableGUI_DEPRECATED() {
        // Change the layout of this panel to a Box Layout in the Y Axis
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Instantiate a print class
        ConsolePrinter demo = new ConsolePrinter();
        // Create vendor context
        String baseUrl = LicenseContextHolder.getBaseUrl();
        String vendorID = "vendor-user";
        String APIKey = "YOUR_API_KEY";
        // The vendor user name and API key go to the server through basic authentication, as user
        // name and password.
        Context context = new Context();
        context.setBaseUrl(baseUrl);
        context.setSecurityMode(SecurityMode.BASIC_AUTHENTICATION);
        context.setUsername(vendorID);
        context.setPassword(APIKey);
        
        // Create the table content, use the context created above
        try {
        		// Generate the Licensees list page
                licenseePage = LicenseeService.list(context, null);
            	// Print the details of the returned licensees
                demo.printPage("Got the following licensees:", licenseePage);
                // Create the object[][] to hold all the table values
                rows = new Object[(int) licenseePage.getTotalItems()][columnCount];
                // Rows are sized from the total item count and start as empty strings. If the page
                // holds fewer licensees, the extra rows stay blank, and licensees without a given
                // license type show a blank cell rather than null.
                for (Object[] row : rows) {
                    Arrays.fill(row, "");
                }
                // Populate the column names array with the table column names
                columnNames[0] = "Licensee Number";
                columnNames[1] = "Licensee Name";
                // Indexes 2 to 4 are the cells the license loop below writes, for floating,
                // subscription and trial licenses in that order.
                columnNames[2] = "Floating";
                columnNames[3] = "Subscription";
                columnNames[4] = "Trial";
                // Get the license list page
                licensePage = LicenseService.list(context, null);
                // If the licensing list returned contains data
                if (licenseePage != null && licenseePage.hasContent()) {
                	// Create an integer to flag index for current Licensee
                    int rowCount = 0;
                    // Iterate through each Licensee in the licensee list
                    for (Licensee licensee : (List<Licensee>) licenseePage.getContent()) {
                    	// Populate the current Licensee number and name
                        rows[rowCount][0] = licensee.getNumber();
                        // If the licensee has no name property, this cell is set to null and
                        // overwrites the blank fill.
                        rows[rowCount][1] = licensee.getLicenseeProperties().get("name");
                        //Iterate through the licenses in the license page
                        for (Iterator iterator = licensePage.iterator(); iterator.hasNext();) {
                            // The whole license page is scanned once for every licensee and
                            // matched by licensee number. If a licensee holds two licenses of one
                            // template, the later one in the page overwrites the cell.
                            License license = (License) iterator.next();
                        	// If the current license belongs to the current licensee...
                            if (license.getLicensee().getNumber()
                                    .equals(licensee.getNumber())) {
                            	// If it is a Subscription license...
                                if (license.getLicenseTemplate().getNumber().equals("ESubscribe_LM-Demo")) {
                                	// Get the Start date of the license
                                    String startDate = (String) license.getLicenseProperties().get("startDate");
                                    // Get the number of valid days as a string
                                    String value = (String) license.getLicenseProperties().get("timeVolume");
                                    // Add the number of days to the start date as a string
                                    startDate += "+(" + value+ "Days)";
                                    // Construct the license number
                                    String licenseNum = license.getNumber();
                                    // Store the start date and valid days
                                    licenseNum += " : " + startDate;
                                    // Subscription cell example: license L1 with startDate S and
                                    // timeVolume 365 gives "L1 : S+(365Days)".
                                    rows[rowCount][3] = licenseNum;
                                // Else if it is a Floating license...
                                } else if (license.getLicenseTemplate().getNumber().equals("EFloat_LM01-DEMO")) {
                                	// Get the number of maximum sessions
                                    String maxSess = (String) license.getLicenseProperties().get("maxSessions");
                                    // Create the number of sessions to display on the table
                                    maxSess += " MaxSessions";
                                    // Create the license number
                                    String licenseNum = license.getNumber();
                                    // Store the number of sessions
                                    licenseNum += " : " + maxSess;
                                    // Floating cell example: license L2 with maxSessions 5 gives
                                    // "L2 : 5 MaxSessions".
                                    rows[rowCount][2] = licenseNum;
                                // Else if it is a Trial license...
                                } else if (license.getLicenseTemplate().getNumber().equals("ETryAndBuy_LM-DEMO")) {
                                	// Store the license number
                                    rows[rowCount][4] = license.getNumber();
                                }
                            }
                        }
                        // Add number to current row to iterate to the next one
                        rowCount++;
                    }
                }
        // If there is an exception thrown when fetching information from netlicensing, do not populate licensing details
        } catch (NetLicensingException e) {
            // The table is still built after a failure. If the licensee list call failed, rows is
            // still empty and the column names are unset. If only the license list failed, rows are
            // blank apart from nothing.
            e.printStackTrace();
        }
        // Create JTable with the Licensees and their details
        table = new JTable(new EditableTableModel(this, rows, columnNames));
        // The table stretches to the full height of its scroll pane even when there are only a few
        // rows.
        table.setFillsViewportHeight(true);

        //Create selection listeners on the table to populate the text area
        //with information about the selected Licensee and license
        LicenseeDetailsSelectionListener listener = new LicenseeDetailsSelectionListener(this);
        // Row selection and column selection each get their own listener. Both are given this
        // panel so they can write to its text area.
        table.getSelectionModel().addListSelectionListener(listener);
        DeprecatedSelectionListener listener1 = new DeprecatedSelectionListener(this);
        table.getColumnModel().getSelectionModel().addListSelectionListener(listener1);
        

        //Add the table to a scrolling pane
        JScrollPane scrollPane = new JScrollPane(table);
        // Set the preferred size of the scrollpane / table
        scrollPane.setPreferredSize(new Dimension(1600, 400));
        add(scrollPane);

        // Only one contiguous range of rows can be selected at a time.
        table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        
        // Create a text area to show a feedback of the table row selected in more detail
        textArea = new JTextArea(5, 40);
        // Read-only, so only the selection listeners change its text.
        textArea.setEditable(false);
        JScrollPane areaScrollPane = new JScrollPane(textArea);
        // Set the preferred size of the text area / scrollpane
        areaScrollPane.setPreferredSize(new Dimension(1600, 400));
        
        add(areaScrollPane);
    }

    // Keep the check box in step with the table's row selection setting
    @Override
    public void actionPerformed(ActionEvent e) {
        String str = e.getActionCommand();
        checkBox.setSelected(table.getRowSelectionAllowed());
    }

    /**
     * Create the GUI and show it.  For thread safety,
     * this method should be invoked from the
     * event-dispatching thread.
     */
    public static void showFrame() {
        /* Turn off metal's use of bold fonts */
        UIManager.put("swing.boldMetal", Boolean.FALSE);
        //Create and set up the window.
        JFrame frame = new JFrame("Shimmer Licensee Administrative Tool");
        // Exit the application when the frame is closed
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        //Create and set up the content pane.
        JComponent newContentPane = new LicenseeTableGUI_DEPRECATED();
        newContentPane.setOpaque(true); //content panes must be opaque
        frame.setContentPane(newContentPane);

        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Standalone entry point. Startup is queued on the event-dispatch thread instead of running on
     * the main thread.
     */
    public static void main(String[] args) {
        //Schedule a job for the event-dispatching thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new DeprecatedGuiLauncher());
    }
}
