/*
 * Builds a Swing form where a licensee, a product and four product module numbers are typed in.
 * The NetLicensing context, validation parameters and latest validation result are kept in static
 * fields shared across the package. main lays out the form at fixed coordinates, prefills it with
 * the default numbers, registers action listeners on the Check Out and Check In buttons and
 * configures the context for API key identification. buildValidationParameters turns the current
 * form text into fresh parameters with one session ID per module. showValidationResults renders
 * whatever validationResult holds as one line per module, and both helpers read fields that main
 * creates.
 */
package com.elvazo.licensingdemo;

import com.elvazo.licensing.LicenseContextHolder;
import com.labs64.netlicensing.domain.vo.Composition;
import com.labs64.netlicensing.domain.vo.Context;
import com.labs64.netlicensing.domain.vo.SecurityMode;
import com.labs64.netlicensing.domain.vo.ValidationParameters;
import com.labs64.netlicensing.domain.vo.ValidationResult;

import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * This example class demonstrates how to validate different product modules for a licensee
 */
public class LicenseModuleExample {

    private static JFrame frame;
    private static JTextField licenseeNameField;
    /**
     * Package-private, like the other non-private fields here, so other classes in this package
     * can reach the form inputs, the result label and the licensing state.
     */
    static JTextField licenseeNumberField;
    private static JTextField productNumberField;
    static JTextField productModuleField1;
    static JTextField productModuleField2;
    static JTextField productModuleField3;
    static JTextField productModuleField4;
    /**
     * Shows the HTML text built by showValidationResults, one module per line.
     */
    static JLabel resultLabel;

    /**
     * main fills this in with the base URL, the API key security mode and the credentials.
     */
    static Context context = new Context();
    /**
     * buildValidationParameters swaps in a new instance on each call, so module entries from an
     * earlier check do not carry over.
     */
    static ValidationParameters validationParameters = new ValidationParameters();
    /**
     * Starts as an empty result; showValidationResults renders whatever this field holds when it
     * runs.
     */
    static ValidationResult validationResult = new ValidationResult();

    private static String apiKey = "<NETLICENSING_API_KEY>";
    /**
     * ConsolePrinter has only static methods, so this instance holds no state.
     */
    static final ConsolePrinter printer = new ConsolePrinter();

    // default values
    private static String defaultLicenseeName = "Customer3";
    private static String defaultLicenseeNumber = "IABC-DEMO";
    private static String defaultProductNumber = "PABC-DEMO";
    private static String defaultProductModule1 = "MABC-1-DEMO";
    private static String defaultProductModule2 = "MABC-2-DEMO";
    private static String defaultProductModule3 = "MABC-GSR-DEMO";
    private static String defaultProductModule4 = "MABC-HRV-DEMO";
    /**
     * buildValidationParameters attaches this one value as the sessionId of every module.
     */
    private static String defaultSessionId = "1";


    /**
     * Builds the form, then configures the context, and shows the frame last, so the context is
     * ready before any button can be clicked.
     */
    public static void main(String[] args) {
        frame = new JFrame("Shimmer Netlicensing Module Example");
        // With a null layout each component is placed only by its setBounds call: labels sit at x
        // 7, fields at x 272, and module rows at y 99, 132, 166 and 201.
        frame.getContentPane().setLayout(null);

        JPanel spacerPanel = new JPanel();
        spacerPanel.setBounds(7, 386, 624, -381);
        frame.getContentPane().add(spacerPanel);
        spacerPanel.setLayout(null);

        JLabel licenseeNameLabel = new JLabel("Licensee Name");
        licenseeNameLabel.setBounds(7, 0, 169, 23);
        frame.getContentPane().add(licenseeNameLabel);

        JLabel licenseeNumberLabel = new JLabel("Licensee Number");
        licenseeNumberLabel.setBounds(7, 28, 169, 23);
        frame.getContentPane().add(licenseeNumberLabel);

        JLabel productNumberLabel = new JLabel("Product Number 1");
        productNumberLabel.setBounds(7, 70, 169, 23);
        frame.getContentPane().add(productNumberLabel);

        JLabel productModuleNumberLabel1 = new JLabel("Product Module Number 1");
        productModuleNumberLabel1.setBounds(7, 99, 235, 23);
        frame.getContentPane().add(productModuleNumberLabel1);

        // Every text field is prefilled from the defaults above, so the demo runs without typing
        // anything.
        licenseeNameField = new JTextField();
        licenseeNameField.setBounds(272, 0, 270, 29);
        licenseeNameField.setText(defaultLicenseeName);
        frame.getContentPane().add(licenseeNameField);
        licenseeNameField.setColumns(10);

        licenseeNumberField = new JTextField();
        licenseeNumberField.setColumns(10);
        licenseeNumberField.setBounds(272, 27, 270, 29);
        licenseeNumberField.setText(defaultLicenseeNumber);
        frame.getContentPane().add(licenseeNumberField);

        productNumberField = new JTextField();
        productNumberField.setColumns(10);
        productNumberField.setBounds(272, 70, 270, 29);
        productNumberField.setText(defaultProductNumber);
        frame.getContentPane().add(productNumberField);

        productModuleField1 = new JTextField();
        productModuleField1.setColumns(10);
        productModuleField1.setBounds(272, 99, 270, 29);
        productModuleField1.setText(defaultProductModule1);
        frame.getContentPane().add(productModuleField1);


        productModuleField2 = new JTextField();
        productModuleField2.setColumns(10);
        productModuleField2.setBounds(272, 132, 270, 29);
        productModuleField2.setText(defaultProductModule2);
        frame.getContentPane().add(productModuleField2);

        productModuleField3 = new JTextField();
        productModuleField3.setColumns(10);
        productModuleField3.setBounds(272, 166, 270, 29);
        productModuleField3.setText(defaultProductModule3);
        frame.getContentPane().add(productModuleField3);

        JLabel productModuleNumberLabel2 = new JLabel("Product Module Number 2");
        productModuleNumberLabel2.setBounds(7, 132, 235, 23);
        frame.getContentPane().add(productModuleNumberLabel2);

        JLabel productModuleNumberLabel3 = new JLabel("Product Module Number 3");
        productModuleNumberLabel3.setBounds(7, 166, 235, 23);
        frame.getContentPane().add(productModuleNumberLabel3);

        productModuleField4 = new JTextField();
        productModuleField4.setColumns(10);
        productModuleField4.setBounds(272, 201, 270, 29);
        productModuleField4.setText(defaultProductModule4);
        frame.getContentPane().add(productModuleField4);

        JLabel productModuleNumberLabel4 = new JLabel("Product Module Number 4");
        productModuleNumberLabel4.setBounds(7, 201, 235, 23);
        frame.getContentPane().add(productModuleNumberLabel4);

        // Starts empty at y 386, just below the guide, which ends at 285 + 100 = 385, with 131
        // pixels of height for the result lines.
        resultLabel = new JLabel("");
        resultLabel.setBounds(17, 386, 525, 131);
        frame.getContentPane().add(resultLabel);

        JButton checkOutButton = new JButton("Check Out");
        checkOutButton.setBounds(17, 249, 131, 31);
        checkOutButton.addActionListener(new CheckOutListener());
        frame.getContentPane().add(checkOutButton);

        JButton checkInButton = new JButton("Check In");
        // This button receives two listeners, and Swing calls each registered listener on every
        // click.
        checkInButton.addActionListener(new NoOpListener());
        checkInButton.setBounds(165, 249, 131, 31);
        checkInButton.addActionListener(new CheckInListener());
        frame.getContentPane().add(checkInButton);


        //Shimmer Instructions
        JTextArea guideArea = new JTextArea();
        guideArea.setWrapStyleWord(true);
        guideArea.setText("GUIDE: " +
                "\nYou can login to the Netlicensing web interface at: https://go.netlicensing.io/console/v2/content/login.xhtml" +
                "\nUsing the following credentials:" +
                "\nUsername: demo-user" +
                "\nPassword: <PASSWORD>" +
                "\n\nThis example demonstrates checking out multiple product modules." +
                "\nYou can do the same by adding a new product in the Netlicensing web interface, then" +
                "\nMultiple product modules -> License template for each module" +
                "\nSingle licensee, then at least one license for each product module that you want to be valid. " +
                "\n\nIf there's no license for a product module, it will be listed as false" +
                "\nNote: The subscription module (MABC-HRV-SUB-DEMO) is listed even though it's not been sent in the request to the licensing server");

        // Word-style line wrapping breaks the guide text at word boundaries within the area's
        // width.
        guideArea.setLineWrap(true);
        guideArea.setBounds(17, 285, 525, 73);

        // Only the scroll pane is added to the frame and it sizes the text area inside its
        // viewport. Its 100-pixel-high bounds decide what shows, and longer guide text scrolls.
        JScrollPane guideScrollPane = new JScrollPane(guideArea);
        guideScrollPane.setBounds(17, 285, 525, 100);
        frame.getContentPane().add(guideScrollPane);


        LicenseModuleExample example = new LicenseModuleExample();
        // The base URL comes from LicenseContextHolder, and identification is by API key, sent
        // with a fixed username and an empty password.
        context.setBaseUrl(LicenseContextHolder.getBaseUrl());
        context.setSecurityMode(SecurityMode.APIKEY_IDENTIFICATION);
        context.setUsername("apiKey");
        context.setPassword("");
        context.setApiKey(apiKey);

        // The fixed 600 by 600 size fits the absolute coordinates above, whose widest components
        // end at x 272 + 270 = 542.
        frame.setSize(600, 600);
        frame.setVisible(true);

    }

    /**
     * Reads the text fields main creates, so it only works after main has run; each call builds
     * fresh parameters from the current form text.
     */
    static void buildValidationParameters() {
        validationParameters = new ValidationParameters();
        validationParameters.setProductNumber(productNumberField.getText()); // You can change this product number to your product number
        validationParameters.setLicenseeName(licenseeNameField.getText());

        // Each module field's text is used as typed, with no trimming or empty check, as the
        // module that gets a sessionId of defaultSessionId.
        validationParameters.put(productModuleField1.getText(),"sessionId",defaultSessionId);
        validationParameters.put(productModuleField2.getText(),"sessionId",defaultSessionId);
        validationParameters.put(productModuleField3.getText(),"sessionId",defaultSessionId);
        validationParameters.put(productModuleField4.getText(),"sessionId",defaultSessionId);
    }

    static void showValidationResults() {
        Map<String, Composition> validations = validationResult.getValidations();
        // The html prefix makes the label render markup, so each br tag starts a new line.
        StringBuilder result = new StringBuilder("<html>--- Validation Results ---");
        for (String key : validations.keySet()) {
            // With MABC-1-DEMO valid and MABC-2-DEMO not, the text becomes <html>--- Validation
            // Results ---<br/>MABC-1-DEMO: true<br/>MABC-2-DEMO: false</html>. Lines follow the
            // map's key order, and each composition is expected to carry a valid property.
            result.append("<br/>").append(key).append(": ").append(validations.get(key).getProperties().get("valid").toString());
        }
        resultLabel.setText(result + "</html>");
    }
}
