/*
 * Shows a Swing window for trying floating licenses from four simulated machines at once. main
 * first configures the shared static NetLicensing context for API key identification. It then lays
 * out a product panel, a licensee panel and four machine panels, each with a session ID field, a
 * status label, and check-out and check-in buttons whose listeners receive a ConsolePrinter. The
 * status labels and session ID fields are package-private so other classes in the package can
 * reach them, and readInputFields copies the product, module and licensee fields into static
 * strings. Closing the window exits the JVM.
 */
package com.elvazo.licensingdemo;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.licensing.LicenseContextHolder;
import com.labs64.netlicensing.domain.vo.Context;
import com.labs64.netlicensing.domain.vo.SecurityMode;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * All members are static, so the window, its fields and the context exist once per JVM and are
 * reached without creating an instance.
 */
public class ShimmerLicenseGUI {

    private static JFrame frame;

    /**
     * The reference is final but the object is mutable; main configures it before the frame
     * becomes visible, so it is set up by the time a button can be clicked.
     */
    static final Context context = new Context();
    /**
     * These four strings start with built-in values and are overwritten by readInputFields.
     * licenseeNumber starts with a different value from the licensee number field's default, so
     * the two match only after readInputFields runs.
     */
    static String moduleNumber = "MFloat_LM-DEMO";
    static String productNumber = "PFloat_LM-DEMO";
    static String licenseeNumber = "IFloat_LM-DEMO";
    static String licenseeName = "customer1";

    private static JPanel productPanel;
    private static JTextArea productDescription;
    private static JTextField defaultModuleField;
    private static JTextField defaultProductField;
    private static JLabel productNumberLabelTop;
    private static JLabel moduleNumberLabelTop;
    private static JTextArea moduleDescription;
    private static JTextField moduleNumberField;
    private static JTextField productNumberField;
    private static JLabel productNumberLabel;
    private static JLabel moduleNumberLabel;
    private static JPanel licenseePanel;
    private static JLabel licenseeNumberLabel;
    private static JTextField licenseeNumberField;
    private static JTextField licenseeNameField;
    private static JLabel licenseeNameLabel;
    private static JTextArea licenseeDescription;
    private static JTextArea loginIdNote;
    private static JTextArea passwordNote;
    private static JTextArea loginUrlNote;
    private static JTextArea testingNote;
    private static JPanel machinePanel1;
    private static JLabel licenseLabel1;
    /**
     * Status labels and session ID fields of the four machines are package-private, so code
     * elsewhere in this package can reach each machine's state.
     */
    static JLabel licenseStatus1;
    private static JButton checkInButton1;
    private static JButton checkOutButton1;
    static JTextField sessionIdField1;
    private static JLabel sessionIdLabel1;
    private static JPanel machinePanel2;
    private static JLabel licenseLabel2;
    static JLabel licenseStatus2;
    private static JButton checkInButton2;
    private static JButton checkOutButton2;
    static JTextField sessionIdField2;
    private static JLabel sessionIdLabel2;
    private static JPanel machinePanel3;
    private static JLabel licenseLabel3;
    static JLabel licenseStatus3;
    private static JButton checkInButton3;
    private static JButton checkOutButton3;
    static JTextField sessionIdField3;
    private static JLabel sessionIdLabel3;
    private static JTextArea machineNote1;
    private static JTextArea licenseNote;
    private static JTextArea machineNote2;
    private static JTextArea machineNote3;
    private static JLabel exampleSessionLabel1;
    private static JTextField exampleSessionField1;
    private static JLabel exampleSessionLabel2;
    private static JTextField exampleSessionField2;
    private static JLabel exampleSessionLabel3;
    private static JTextField exampleSessionField3;
    private static JPanel machinePanel4;
    private static JLabel licenseLabel4;
    static JLabel licenseStatus4;
    private static JButton checkInButton4;
    private static JButton checkOutButton4;
    static JTextField sessionIdField4;
    private static JLabel sessionIdLabel4;
    private static JTextArea machineNote4;
    private static JLabel exampleSessionLabel4;
    private static JTextField exampleSessionField4;
    private static JTextArea exampleNote;


    private static String apiKey = "<NETLICENSING_API_KEY>";

    /**
     * Defaults used to prefill the form fields in main.
     */
    private static String defaultModuleNumber = "MFloat_LM-DEMO";
    private static String defaultProductNumber = "PFloat_LM-DEMO";
    private static String defaultLicenseeName = "customer1";
    private static String defaultLicenseeNumber = "I54Q9H3R4";


    /**
     * Order matters: the context comes first, then every component, then setVisible last, so the
     * window appears fully built with the context already configured.
     */
    public static void main(String[] args) {
        // Set up the context with your product information
        context.setBaseUrl(LicenseContextHolder.getBaseUrl());
        // Identification is by API key, and the fixed username and empty password accompany it.
        context.setSecurityMode(SecurityMode.APIKEY_IDENTIFICATION);
        context.setUsername("apiKey");
        context.setPassword("");
        context.setApiKey(apiKey);

        // This one printer is passed to all eight button listeners.
        ConsolePrinter printer = new ConsolePrinter();

        frame = new JFrame("Shimmer Floating License Example");
        // With the null layout set below, every child is placed only by its own setBounds. The
        // 1314-pixel width must hold the rightmost machine panel, which ends at 980 + 311 = 1291.
        frame.setBounds(100, 100, 1314, 773);
        // Closing this window ends the whole JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().setLayout(null);

        // The left top panel is 329 wide from x 10 and the licensee panel starts at x 358. The
        // machine row starts at y 342, below both 310-pixel-high top panels.
        productPanel = new JPanel();
        productPanel.setLayout(null);
        productPanel.setBounds(10, 11, 329, 310);
        frame.getContentPane().add(productPanel);

        productDescription = new JTextArea();
        productDescription.setWrapStyleWord(true);
        productDescription.setText("Each Shimmer app will have a product number and a module number, in theory the module number can be used to support multiple modules in a single App, but has not been tested");
        productDescription.setLineWrap(true);
        productPanel.add(productDescription);

        defaultModuleField = new JTextField();
        defaultModuleField.setText("MFloat_LM-DEMO");
        defaultModuleField.setColumns(10);
        productPanel.add(defaultModuleField);

        defaultProductField = new JTextField();
        defaultProductField.setText("PFloat_LM-DEMO");
        defaultProductField.setColumns(10);
        productPanel.add(defaultProductField);


        productNumberLabelTop = new JLabel("Product Number:");
        productPanel.add(productNumberLabelTop);

        moduleNumberLabelTop = new JLabel("Product Module Number:");
        productPanel.add(moduleNumberLabelTop);

        moduleDescription = new JTextArea();
        moduleDescription.setWrapStyleWord(true);
        moduleDescription.setText("Each Shimmer app will have a product number and a module number, in theory the module number can be used to support multiple modules in a single App, but has not been tested");
        moduleDescription.setLineWrap(true);
        moduleDescription.setBounds(33, 75, 286, 97);
        productPanel.add(moduleDescription);

        // readInputFields reads this field and productNumberField below, each placed beside its
        // label at x 173.
        moduleNumberField = new JTextField();
        moduleNumberField.setText(defaultModuleNumber);
        moduleNumberField.setColumns(10);
        moduleNumberField.setBounds(173, 46, 146, 23);
        productPanel.add(moduleNumberField);

        productNumberField = new JTextField();
        productNumberField.setText(defaultProductNumber);
        productNumberField.setColumns(10);
        productNumberField.setBounds(173, 11, 146, 23);
        productPanel.add(productNumberField);

        productNumberLabel = new JLabel("Product Number:");
        productNumberLabel.setBounds(33, 11, 130, 23);
        productPanel.add(productNumberLabel);

        moduleNumberLabel = new JLabel("Product Module Number:");
        moduleNumberLabel.setBounds(33, 45, 128, 23);
        productPanel.add(moduleNumberLabel);

        licenseePanel = new JPanel();
        licenseePanel.setBounds(358, 11, 933, 310);
        // Both top panels also use a null layout, so their children are positioned relative to the
        // panel's own top-left corner.
        licenseePanel.setLayout(null);
        frame.getContentPane().add(licenseePanel);

        licenseeNumberLabel = new JLabel("Licensee Number:");
        licenseeNumberLabel.setBounds(10, 45, 98, 23);
        licenseePanel.add(licenseeNumberLabel);

        // Prefilled from defaultLicenseeNumber; readInputFields copies the typed text into
        // licenseeNumber.
        licenseeNumberField = new JTextField();
        licenseeNumberField.setText(defaultLicenseeNumber);
        licenseeNumberField.setColumns(10);
        licenseeNumberField.setBounds(118, 45, 146, 23);
        licenseePanel.add(licenseeNumberField);

        licenseeNameField = new JTextField();
        licenseeNameField.setText(defaultLicenseeName);
        licenseeNameField.setColumns(10);
        licenseeNameField.setBounds(118, 11, 146, 23);
        licenseePanel.add(licenseeNameField);

        licenseeNameLabel = new JLabel("Licensee Name:");
        licenseeNameLabel.setBounds(10, 11, 98, 23);
        licenseePanel.add(licenseeNameLabel);

        // Text areas in the licensee panel are stacked at y 86, 156, 220, 249 and 276. Each is 913
        // wide, filling the 933-wide panel less 10-pixel margins on both sides.
        licenseeDescription = new JTextArea();
        licenseeDescription.setWrapStyleWord(true);
        licenseeDescription.setText("Each Shimmer user who purchases a floating license of X seats, will be given a licensee Name and a Licensee Number which will have to be keyed in when using the Shimmer Application. ");
        licenseeDescription.setLineWrap(true);
        licenseeDescription.setBounds(10, 86, 913, 64);
        licenseePanel.add(licenseeDescription);

        loginIdNote = new JTextArea();
        loginIdNote.setWrapStyleWord(true);
        loginIdNote.setText("Login ID: demo-user");
        loginIdNote.setLineWrap(true);
        loginIdNote.setBounds(10, 220, 913, 23);
        licenseePanel.add(loginIdNote);

        passwordNote = new JTextArea();
        passwordNote.setWrapStyleWord(true);
        passwordNote.setText("Login PWD: <PASSWORD>");
        passwordNote.setLineWrap(true);
        passwordNote.setBounds(10, 249, 913, 23);
        licenseePanel.add(passwordNote);

        loginUrlNote = new JTextArea();
        loginUrlNote.setWrapStyleWord(true);
        loginUrlNote.setText("https://go.netlicensing.io/console/v2/content/login.xhtml");
        loginUrlNote.setLineWrap(true);
        loginUrlNote.setBounds(10, 276, 913, 23);
        licenseePanel.add(loginUrlNote);

        testingNote = new JTextArea();
        testingNote.setWrapStyleWord(true);
        testingNote.setText("The following details can be used for testing. A new login id for Shimmer should be created eventually. IMPORTANT: you will need to generate a new API key for the new account and update the APIKey in the code accordingly. This can be done through the netlicensing web interface via Settings->API Access");
        testingNote.setLineWrap(true);
        testingNote.setBounds(10, 156, 913, 53);
        licenseePanel.add(testingNote);

        // Placed at x 269, beside the licensee fields, which end at 118 + 146 = 264.
        exampleNote = new JTextArea();
        exampleNote.setWrapStyleWord(true);
        exampleNote.setText("3 Floating License Example, LicenseeName=customer2 and LicenseeNumber=IQ64Q4NVW");
        exampleNote.setLineWrap(true);
        exampleNote.setBounds(269, 11, 264, 64);
        licenseePanel.add(exampleNote);

        // Each machine panel uses the same vertical layout within 276 pixels of height. The note
        // sits at y 10, session ID at about 111, example ID at about 145, check-out at about 185,
        // check-in at about 219 and status at 242.
        machinePanel1 = new JPanel();
        machinePanel1.setBounds(20, 342, 319, 276);
        machinePanel1.setLayout(null);
        frame.getContentPane().add(machinePanel1);

        licenseLabel1 = new JLabel("License:");
        licenseLabel1.setBounds(10, 242, 128, 23);
        machinePanel1.add(licenseLabel1);

        // Starts empty; being package-private, it can be set from outside this class.
        licenseStatus1 = new JLabel("");
        licenseStatus1.setBounds(87, 242, 128, 23);
        machinePanel1.add(licenseStatus1);

        // Each button gets its own listener object, built with the shared printer.
        checkInButton1 = new JButton("CheckIn");
        checkInButton1.addActionListener(new SessionCheckInListener(printer));
        checkInButton1.setBounds(87, 219, 146, 23);
        machinePanel1.add(checkInButton1);

        checkOutButton1 = new JButton("CheckOut");
        checkOutButton1.addActionListener(new SessionCheckOutListener(printer));
        checkOutButton1.setBounds(87, 185, 146, 23);
        machinePanel1.add(checkOutButton1);

        // The session ID field gets the plain number 1, while the value from
        // AppConstants.getSystemSerialNumber only fills the example field below.
        sessionIdField1 = new JTextField();
        final String sessionId1;
        sessionId1 = AppConstants.getSystemSerialNumber();
        sessionIdField1.setText("1");
        // setColumns only sets a preferred-width hint; under the null layout the explicit
        // setBounds decides the real size.
        sessionIdField1.setColumns(10);
        sessionIdField1.setBounds(123, 111, 146, 23);
        machinePanel1.add(sessionIdField1);

        sessionIdLabel1 = new JLabel("Session ID:");
        // Tooltip only; the field itself is prefilled with a number, not a hardware address.
        sessionIdLabel1.setToolTipText("The local PC mac address can be used for this");
        sessionIdLabel1.setBounds(10, 111, 128, 23);
        machinePanel1.add(sessionIdLabel1);

        machineNote1 = new JTextArea();
        machineNote1.setWrapStyleWord(true);
        machineNote1.setText("Machine 1: The Session ID should be set to unique ID derived from the local machine, because the example is going to be used on different machines this is set to a number. " +
                "Example of how to generate unique ID is provided in the example textbox, see Hardware4Win class");
        machineNote1.setLineWrap(true);
        // The machine note fills the panel's top 100 pixels, just above the session ID row at y
        // 111.
        machineNote1.setBounds(10, 10, 299, 100);
        machinePanel1.add(machineNote1);

        exampleSessionLabel1 = new JLabel("Example Session ID:");
        exampleSessionLabel1.setToolTipText("The local PC mac address can be used for this");
        exampleSessionLabel1.setBounds(10, 145, 103, 23);
        machinePanel1.add(exampleSessionLabel1);

        exampleSessionField1 = new JTextField();
        // Display only: the example field is private and nothing in this class reads it back.
        exampleSessionField1.setText(sessionId1);
        exampleSessionField1.setColumns(10);
        exampleSessionField1.setBounds(123, 145, 146, 23);
        machinePanel1.add(exampleSessionField1);

        // Blank final local, declared here and assigned exactly once further down, which Java
        // permits.
        final String sessionId2;
        machinePanel2 = new JPanel();
        machinePanel2.setLayout(null);
        // The second panel starts at x 347, next to the first, which ends at 20 + 319 = 339.
        machinePanel2.setBounds(347, 342, 312, 276);
        frame.getContentPane().add(machinePanel2);

        licenseLabel2 = new JLabel("License:");
        licenseLabel2.setBounds(10, 242, 128, 23);
        machinePanel2.add(licenseLabel2);

        licenseStatus2 = new JLabel("");
        licenseStatus2.setBounds(87, 242, 128, 23);
        machinePanel2.add(licenseStatus2);

        checkInButton2 = new JButton("CheckIn");
        checkInButton2.addActionListener(new SecondSessionCheckInListener(printer));
        checkInButton2.setBounds(87, 218, 146, 23);
        machinePanel2.add(checkInButton2);

        checkOutButton2 = new JButton("CheckOut");
        checkOutButton2.addActionListener(new SecondSessionCheckOutListener(printer));
        checkOutButton2.setBounds(87, 184, 146, 23);
        machinePanel2.add(checkOutButton2);

        sessionIdField2 = new JTextField();
        // getSystemSerialNumber is called again for this panel rather than reusing sessionId1.
        sessionId2 = AppConstants.getSystemSerialNumber();
        // Session ID 2 keeps this simulated machine apart from machine 1.
        sessionIdField2.setText("2");
        sessionIdField2.setColumns(10);
        sessionIdField2.setBounds(123, 110, 146, 23);
        machinePanel2.add(sessionIdField2);

        sessionIdLabel2 = new JLabel("Session ID:");
        sessionIdLabel2.setToolTipText("The local PC mac address can be used for this");
        sessionIdLabel2.setBounds(10, 110, 128, 23);
        machinePanel2.add(sessionIdLabel2);

        machineNote2 = new JTextArea();
        machineNote2.setWrapStyleWord(true);
        machineNote2.setText("Machine 2: The Session ID should be set to unique ID derived from the local machine, because the example is going to be used on different machines this is set to a number");
        machineNote2.setLineWrap(true);
        machineNote2.setBounds(10, 10, 299, 99);
        machinePanel2.add(machineNote2);

        exampleSessionLabel2 = new JLabel("Example Session ID:");
        exampleSessionLabel2.setToolTipText("The local PC mac address can be used for this");
        exampleSessionLabel2.setBounds(10, 144, 103, 23);
        machinePanel2.add(exampleSessionLabel2);

        exampleSessionField2 = new JTextField();
        exampleSessionField2.setText(sessionId2);
        exampleSessionField2.setColumns(10);
        exampleSessionField2.setBounds(123, 144, 146, 23);
        machinePanel2.add(exampleSessionField2);

        final String sessionId3;
        machinePanel3 = new JPanel();
        machinePanel3.setLayout(null);
        // Machine panels run at x 20, 347, 663 and 980 across the frame.
        machinePanel3.setBounds(663, 342, 311, 276);
        frame.getContentPane().add(machinePanel3);

        licenseLabel3 = new JLabel("License:");
        licenseLabel3.setBounds(10, 242, 128, 23);
        machinePanel3.add(licenseLabel3);

        licenseStatus3 = new JLabel("");
        licenseStatus3.setBounds(87, 242, 128, 23);
        machinePanel3.add(licenseStatus3);

        checkInButton3 = new JButton("CheckIn");
        checkInButton3.addActionListener(new ThirdSessionCheckInListener(printer));
        checkInButton3.setBounds(87, 220, 146, 23);
        machinePanel3.add(checkInButton3);

        checkOutButton3 = new JButton("CheckOut");
        checkOutButton3.addActionListener(new ThirdSessionCheckOutListener(printer));
        checkOutButton3.setBounds(87, 186, 146, 23);
        machinePanel3.add(checkOutButton3);

        sessionIdField3 = new JTextField();
        sessionId3 = AppConstants.getSystemSerialNumber();
        // Session ID 3 for the third simulated machine.
        sessionIdField3.setText("3");
        sessionIdField3.setColumns(10);
        sessionIdField3.setBounds(123, 112, 146, 23);
        machinePanel3.add(sessionIdField3);

        sessionIdLabel3 = new JLabel("Session ID:");
        sessionIdLabel3.setToolTipText("The local PC mac address can be used for this");
        sessionIdLabel3.setBounds(10, 112, 128, 23);
        machinePanel3.add(sessionIdLabel3);

        machineNote3 = new JTextArea();
        machineNote3.setWrapStyleWord(true);
        machineNote3.setText("Machine 3: The Session ID should be set to unique ID derived from the local machine, because the example is going to be used on different machines this is set to a number");
        machineNote3.setLineWrap(true);
        machineNote3.setBounds(10, 10, 299, 99);
        machinePanel3.add(machineNote3);

        exampleSessionLabel3 = new JLabel("Example Session ID:");
        exampleSessionLabel3.setToolTipText("The local PC mac address can be used for this");
        exampleSessionLabel3.setBounds(10, 146, 103, 23);
        machinePanel3.add(exampleSessionLabel3);

        exampleSessionField3 = new JTextField();
        exampleSessionField3.setText(sessionId3);
        exampleSessionField3.setColumns(10);
        exampleSessionField3.setBounds(123, 146, 146, 23);
        machinePanel3.add(exampleSessionField3);

        // Spans x 30 to 974 at y 629, under the machine panels, which end at y 342 + 276 = 618.
        licenseNote = new JTextArea();
        licenseNote.setWrapStyleWord(true);
        licenseNote.setText("This demo has 2 floating license. If you checkout on all 4 machines the license status will be true on only 2 machines. You can check in a license to release a license for other machines. Note the example session id is not used because this example will be used across various machines.");
        licenseNote.setLineWrap(true);
        licenseNote.setBounds(30, 629, 944, 79);
        frame.getContentPane().add(licenseNote);


        // Added after the note yet drawn to the right at x 980, because add order does not set
        // position under a null layout.
        machinePanel4 = new JPanel();
        machinePanel4.setLayout(null);
        machinePanel4.setBounds(980, 342, 311, 276);
        frame.getContentPane().add(machinePanel4);

        licenseLabel4 = new JLabel("License:");
        licenseLabel4.setBounds(10, 242, 128, 23);
        machinePanel4.add(licenseLabel4);

        licenseStatus4 = new JLabel("");
        licenseStatus4.setBounds(87, 242, 128, 23);
        machinePanel4.add(licenseStatus4);

        checkInButton4 = new JButton("CheckIn");
        // This panel uses the Product listener classes instead of a numbered session pair.
        checkInButton4.addActionListener(new ProductCheckInListener(printer));
        checkInButton4.setBounds(87, 220, 146, 23);
        machinePanel4.add(checkInButton4);

        checkOutButton4 = new JButton("CheckOut");
        checkOutButton4.addActionListener(new ProductCheckOutListener(printer));
        checkOutButton4.setBounds(87, 186, 146, 23);
        machinePanel4.add(checkOutButton4);

        // Unlike the other panels, no serial number is read for this machine, and its session ID
        // default is 4.
        sessionIdField4 = new JTextField();
        sessionIdField4.setText("4");
        sessionIdField4.setColumns(10);
        sessionIdField4.setBounds(123, 112, 146, 23);
        machinePanel4.add(sessionIdField4);

        sessionIdLabel4 = new JLabel("Session ID:");
        sessionIdLabel4.setToolTipText("The local PC mac address can be used for this");
        sessionIdLabel4.setBounds(10, 112, 128, 23);
        machinePanel4.add(sessionIdLabel4);

        machineNote4 = new JTextArea();
        machineNote4.setWrapStyleWord(true);
        machineNote4.setText("Machine 4: The Session ID should be set to unique ID derived from the local machine, because the example is going to be used on different machines this is set to a number");
        machineNote4.setLineWrap(true);
        machineNote4.setBounds(10, 10, 299, 99);
        machinePanel4.add(machineNote4);


        exampleSessionLabel4 = new JLabel("Example Session ID:");
        exampleSessionLabel4.setToolTipText("The local PC mac address can be used for this");
        exampleSessionLabel4.setBounds(10, 146, 103, 23);
        machinePanel4.add(exampleSessionLabel4);

        exampleSessionField4 = new JTextField();
        // Fixed text, not a getSystemSerialNumber result as in the first three panels.
        exampleSessionField4.setText("C9N0BC352273387");
        exampleSessionField4.setColumns(10);
        exampleSessionField4.setBounds(123, 146, 146, 23);
        machinePanel4.add(exampleSessionField4);

        // Made visible only after every component is added, so the first paint already shows the
        // full layout.
        frame.setVisible(true);
    }


    /**
     * Copies the current text of the four form fields into the static strings, replacing their
     * earlier values. main must have run first, because each field is null until main creates it.
     * Text is taken as typed, so an empty field gives an empty string.
     */
    static void readInputFields() {
        licenseeNumber = licenseeNumberField.getText();
        licenseeName = licenseeNameField.getText();
        moduleNumber = moduleNumberField.getText();
        productNumber = productNumberField.getText();
    }
}
