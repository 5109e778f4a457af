package com.elvazo.license.admintools;

import com.elvazo.licensing.LicenseContextHolder;
import com.labs64.netlicensing.domain.vo.Context;
import com.labs64.netlicensing.domain.vo.SecurityMode;
import com.elvazo.licensingdemo.ConsolePrinter;

import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.NumberFormatter;

/**
 * Admin window built entirely in main. Its static fields are shared with the listener classes in
 * this package, which read and write them directly. They stay null until main has run.
 */
public class ShimmerLicensingAdminGUI_DEPRECATED {
// Create static template attribute for easy string manipulation on edits
    static String subscriptionTemplateNumber = "MSubscribe_LM-Demo";
    /**
     * Both template numbers key the validation parameters and the lookup of results in
     * ValidateLicenseeAction. Changing one here changes it in both places.
     */
    static String floatTemplateNumber = "MFloat_LM-DEMO";
    // Define the field for the number of floats attached to a Licensee
    static JFormattedTextField floatCountField;
    // Define the field for the number of valid days
    static JFormattedTextField dayCountField;

    // Define the string that will hold the newly created Licensee's number
    static String createdLicenseeNumber;

    // Define the textfield that will hold the desired Licensee's name
    static JTextField customerNameField;
    // Define the textfield that will show the status of the creation of the Licensee
    static JTextField createdNumberField;
    // Define the textfield that will hold the Floating License Number
    static JTextField floatNumberField;
    // Define the textfield that will hold the Subscription License Number
    static JTextField subscriptionNumberField;
    // Define the textfield that will hold the Licensee Number to be validated
    static JTextField validateNumberField;
    // Define the textfield that will hold the output of the validity of the subscription template
    static JTextField subscriptionValidityField;
    // Define the textfield that will hold the output of the validity of the floating template
    static JTextField floatValidityField;

    
    public static void main(String[] args) {
        // Create a new JFrame
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Set the location of the window (x, y)
        frame.setLocation(0, -13);
        // Set the size of the window (width, height)
        frame.setSize(1000, 800);
        // Use absolute positioning for the components
        frame.getContentPane().setLayout(null);
        // Set the name of the window
        frame.setTitle("Shimmer Licensing Administrative Tool");
        // Define an instance of the ConsolePrinter class to print results
        ConsolePrinter demo = new ConsolePrinter();

        // Create vendor context
        // Define the baseurl for the licensing server
        String baseUrl = LicenseContextHolder.getBaseUrl();
        String vendorID = "vendor-user";
        String APIKey = "YOUR_API_KEY";
        // This one context is shared by every button listener created below, so its URL and
        // credentials apply to all of them.
        Context context = new Context();
        context.setBaseUrl(baseUrl);
        context.setSecurityMode(SecurityMode.BASIC_AUTHENTICATION);
        context.setUsername(vendorID);
        context.setPassword(APIKey);
        
        
        
        // Create a button that will create a new Licensee
        JButton createLicenseeButton = new JButton("Create Licensee");
        // Create an action listener for the licensee creation button
        createLicenseeButton.addActionListener(new CreateLicenseeListener(context, demo));

        // Set the location and size for the licensee creation button
        createLicenseeButton.setBounds(711, 103, 200, 50);
        // With the null layout, a component without setBounds has zero size and does not appear.
        // Every component below sets its bounds before being added.
        frame.getContentPane().add(createLicenseeButton);

        // Create a button that will attach licenses to a Licensee
        JButton createLicenseButton = new JButton("Attach License to Licensee");
        // Create an action listener for the button
        createLicenseButton.addActionListener(new CreateLicenseListener(context, demo));
        
        createLicenseButton.setBounds(711, 185, 200, 50);
        frame.getContentPane().add(createLicenseButton);

        // Create the textfield to get the new licensee's name
        customerNameField = new JTextField();
        customerNameField.setBounds(507, 103, 158, 20);
        frame.getContentPane().add(customerNameField);
        customerNameField.setColumns(10);

        // Create the textfield to display the newly generated number and status of Licensee creation
        createdNumberField = new JTextField();
        createdNumberField.setEditable(false);
        // Starts hidden and read-only. Nothing in this method makes it visible.
        createdNumberField.setVisible(false);
        createdNumberField.setColumns(10);
        createdNumberField.setBounds(507, 133, 158, 20);
        frame.getContentPane().add(createdNumberField);

        // Create a label for the customer name textfield
        JLabel customerNameLabel = new JLabel("New Customer Name:");
        customerNameLabel.setBounds(319, 103, 158, 14);
        frame.getContentPane().add(customerNameLabel);
        // Create a label for the generated number textfield
        JLabel createdNumberLabel = new JLabel("Created Licensee Number:");
        createdNumberLabel.setBounds(308, 139, 169, 14);
        frame.getContentPane().add(createdNumberLabel);
        
        // Create a textfield to show the floating license number
        floatNumberField = new JTextField();
        floatNumberField.setColumns(10);
        floatNumberField.setBounds(283, 185, 158, 20);
        frame.getContentPane().add(floatNumberField);
        // Read-only, because it only displays license numbers set by the attach action.
        floatNumberField.setEditable(false);

        // Create a textfield to show the subscription license number
        subscriptionNumberField = new JTextField();
        subscriptionNumberField.setColumns(10);
        subscriptionNumberField.setBounds(283, 216, 158, 20);
        subscriptionNumberField.setEditable(false);
        frame.getContentPane().add(subscriptionNumberField);
        
        // Create a label to the Floating number textfield
        JLabel floatNumberLabel = new JLabel("Floating License Number:");
        floatNumberLabel.setBounds(84, 185, 129, 14);
        frame.getContentPane().add(floatNumberLabel);
        // Create a label to the Subscription number textfield
        JLabel subscriptionNumberLabel = new JLabel("Subscription License Number:");
        subscriptionNumberLabel.setBounds(71, 221, 142, 14);
        frame.getContentPane().add(subscriptionNumberLabel);
        
        // Create the button to validate a pre-existing Licensee
        JButton validateLicenseButton = new JButton("Validate Licensee");
        // Create an action listener for the validate Licensee button
        validateLicenseButton.addActionListener(new ValidateLicenseeAction(context, demo));

        // Set the location and size of the validate Licensee button
        validateLicenseButton.setBounds(711, 279, 200, 50);
        frame.getContentPane().add(validateLicenseButton);
        
        // Create the label for the text field that receives the number of the Licensee to be validated
        JLabel validateNumberLabel = new JLabel("Licensee Number To Validate:");
        validateNumberLabel.setBounds(308, 279, 169, 14);
        frame.getContentPane().add(validateNumberLabel);

        // Create the text field that receives the number of the Licensee to be validated
        validateNumberField = new JTextField();
        validateNumberField.setColumns(10);
        validateNumberField.setBounds(507, 279, 158, 20);
        frame.getContentPane().add(validateNumberField);
        
        // Create the text field that shows the Subscription license's validity
        subscriptionValidityField = new JTextField();
        subscriptionValidityField.setEditable(false);
        subscriptionValidityField.setColumns(10);
        subscriptionValidityField.setBounds(507, 341, 158, 20);
        frame.getContentPane().add(subscriptionValidityField);
        
        // Create the text field that shows the Floating license's validity
        floatValidityField = new JTextField();
        floatValidityField.setEditable(false);
        floatValidityField.setColumns(10);
        // Float validity sits at y 310, above subscription validity at 341, even though it is
        // created later. With absolute positioning, the order of adding does not decide placement.
        floatValidityField.setBounds(507, 310, 158, 20);
        frame.getContentPane().add(floatValidityField);
        
        // Create the label for the Floating license validity output
        JLabel floatValidityLabel = new JLabel("Floating License Validity:");
        floatValidityLabel.setBounds(308, 310, 169, 14);
        frame.getContentPane().add(floatValidityLabel);
        // Create the label for the Subscription license validity output
        JLabel subscriptionValidityLabel = new JLabel("Subscription License Validity:");
        subscriptionValidityLabel.setBounds(295, 346, 182, 14);
        frame.getContentPane().add(subscriptionValidityLabel);
        
        // Create a button to open up frame for viewing and managing licensees
        JButton showLicenseeButton = new JButton("Manage Licensees");
        // Create an action listener for the button showing the licensee display
        showLicenseeButton.addActionListener(new ManageLicenseesAction());
        
        // Set the location and size of the button
        showLicenseeButton.setBounds(711, 11, 200, 50);
        frame.getContentPane().add(showLicenseeButton);
        
        // Create a new label to describe the float textfield
        JLabel numberOfFloatsLabel = new JLabel("Number of Floats:");
        numberOfFloatsLabel.setBounds(461, 188, 99, 14);
        frame.getContentPane().add(numberOfFloatsLabel);

        // Create a new label to describe the number of days textfield
        JLabel numberOfDaysLabel = new JLabel("Number of Days:");
        numberOfDaysLabel.setBounds(462, 221, 98, 14);
        frame.getContentPane().add(numberOfDaysLabel);

        // Create a plain NumberFormat
        NumberFormat format = NumberFormat.getInstance();
        // Grouping is off, so 1000 shows and parses as 1000 rather than with a locale separator
        // such as 1,000.
        format.setGroupingUsed(false);

        // Create a NumberFormatter with the format above
        NumberFormatter formatter = new NumberFormatter(format);
        // Accepts only Integer values from 0 to Integer.MAX_VALUE (2147483647). With invalid edits
        // disallowed, keystrokes that would leave the text outside that range or unparseable are
        // rejected.
        formatter.setValueClass(Integer.class);
        formatter.setMinimum(0);
        formatter.setMaximum(Integer.MAX_VALUE);
        formatter.setAllowsInvalid(false);

        // Commit the value on each valid keystroke rather than on focus lost
        formatter.setCommitsOnValidEdit(true);
        
        // Create a formatted text field for the number of floats, limited by the formatter
        floatCountField = new JFormattedTextField(formatter);
        // Defaults are one float and 365 days. Both fields use the same formatter, so they share
        // the same limits.
        floatCountField.setText("1");
        floatCountField.setBounds(562, 185, 103, 20);
        frame.getContentPane().add(floatCountField);
        // Create a new formatted text field to set the valid number of days on the Subscription license
        dayCountField = new JFormattedTextField(formatter);
        dayCountField.setText("365");
        dayCountField.setBounds(562, 216, 103, 20);
        frame.getContentPane().add(dayCountField);        
        
        // Show the frame
        frame.setVisible(true);
    }
}
