/*
 * Builds and shows an information dialog for one dock device type, with a title, a scaled picture
 * of the device and a lettered list of its features with descriptions. The constructor picks the
 * window size, the picture and two parallel name and description arrays from the device type,
 * builds one row per feature, then adds a button row. The CLOSE button hides the dialog through
 * AboutCloseMouseListener, and for the basic dock only a VIEW GUIDE button is handled by
 * ViewGuideMouseListener. An unrecognised type only triggers a warning and the dialog is never
 * shown. All work happens in the constructor, which blocks while the application-modal dialog is
 * visible.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilitiesClosed.AppUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public final class AboutDockDialog extends JDialog {
    
    private String productName;
    private Font titleFont;
    private Font bodyFont;
    private Image basicDockImage;
    private Image base6Image;
    private Image base15Image;
    private String[] featureNames;
    private String[] featureDescriptions;
    /**
     * Letters A to G prefix the features in order, so index 0 is shown as "A. "; seven letters
     * cover the at most six features any branch defines.
     */
    private static char[] labelLetters = "abcdefg".toUpperCase().toCharArray();
    private Color textColor;
    /**
     * Set true only in the three recognised device branches; while false, the built panels are
     * never added and the dialog is never shown.
     */
    private boolean validDock = false;
    
    public AboutDockDialog(DeviceType desiredDevice, String product) {
        
        productName = product;
        // All three pictures are loaded from the classpath and scaled up front; the matching
        // device branch below picks one of them for the image label.
        basicDockImage = new ImageIcon(getClass().getResource("/BasicDock.png")).getImage().getScaledInstance(250, 319, Image.SCALE_SMOOTH);
        base6Image = new ImageIcon(getClass().getResource("/Base6.png")).getImage().getScaledInstance(491, 300, Image.SCALE_SMOOTH);
        base15Image = new ImageIcon(getClass().getResource("/Base15.png")).getImage().getScaledInstance(525, 300, Image.SCALE_SMOOTH);
        textColor = Color.gray;     
        titleFont = new Font("Calibri", Font.BOLD, 14);
        bodyFont = new Font("Calibri", Font.PLAIN, 12);

        // desiredDevice must not be null, because every branch calls equals on it.
        DeviceType deviceType = desiredDevice;

        this.setLayout(new BorderLayout());

        this.setBackground(null);
        
        this.setModal(false);

        // The basic dock gets the smaller fixed window, 761 by 519; both Base types share 927 by
        // 613, and the dialog cannot be resized afterwards.
        if (deviceType.equals(DeviceType.BASICDOCK)) {        
            this.setSize(761, 519);
        }
        else {        
            this.setSize(927, 613);
        }

        // Centring uses the size set just above, since the window size is fixed before any
        // components are added.
        this.setLocationRelativeTo(null);
        this.setTitle("About " + productName);
        this.setIconImage(AppConstants.windowIcon);
        // Application-modal, which replaces the non-modal setting made earlier, so the
        // setVisible(true) at the end of the constructor blocks the application's other windows
        // and does not return until the dialog is hidden.
        this.setModalityType(ModalityType.APPLICATION_MODAL);

        // The window's own close control disposes the dialog, whereas the CLOSE button only hides
        // it through AboutCloseMouseListener.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setResizable(false);
        
        JPanel main = new JPanel(new BorderLayout());
        main.setBackground(Color.white);
        main.setAlignmentX(Component.CENTER_ALIGNMENT);
        main.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        
        JLabel title = new JLabel(productName);
        title.setBackground(Color.white);
        title.setForeground(Color.gray);
        title.setFont(new Font("Calibri", Font.BOLD, 22));
        // A 2-pixel light grey line under the title, with the 5-pixel empty border inside it,
        // leaves a small gap between the text and the line.
        Border matte = BorderFactory.createMatteBorder(0, 0, 2, 0, Color.LIGHT_GRAY);
        Border empty = BorderFactory.createEmptyBorder(0, 0, 5, 0);
        Border titleBorder = BorderFactory.createCompoundBorder(matte, empty);
        title.setBorder(titleBorder);

        JLabel imageLabel = new JLabel("", SwingConstants.CENTER);
        imageLabel.setBorder(BorderFactory.createEmptyBorder(20, 0, 20, 0));
        imageLabel.setBackground(Color.white);
        
        // Description texts shared by both Base branches; only the power text differs between
        // Base6 and Base15.
        String base6PowerDescription = "Used to provide power to the Base by connecting the +12V 3.5A power supply (provided with the Base) to mains electricity.";
        String base15PowerDescription = "Used to provide power to the Base by connecting the +12V 5A power supply (provided with the Base) to mains electricity.";
        String usbDescription = "Used to connect one or more Bases together to access up to 60 (Base15 x 4) Shimmers at once.";
        String miniUsbDescription = "Used to connect the Base to the PC or Laptop.";
        String chargeStatusDescription = "Used to indicate the battery charge status of the Shimmer. Green LED indicates full charge. Orange LED indicates low charge.";
        String activeSlotDescription = "Used to indicate the active slot on the Base. Orange LED indicates UART communication.";   
        String dockOperationDescription = "Used to indicate Base operation when the software is running. Blue LED indicates micro SD card communication. Orange LED indicates UART communication.";        
    
        if (deviceType.equals(DeviceType.BASICDOCK)) {           
            imageLabel.setIcon(new ImageIcon(basicDockImage));
            validDock = true;
            
            // featureNames and featureDescriptions are parallel: entry i of each forms one
            // lettered row, so both arrays must keep the same length and order.
            featureNames = new String[]{ 
                "LED INDICATOR",
                "MINI USB",
                "POWER/RESET BUTTON and LED",
                "USER BUTTON"
            };
            
            // The "\n" in the third entry starts a new line inside the description pane.
            featureDescriptions = new String[]{
                "Used to indicate Shimmer activity. Solid yellow indicates primary charging state. Blinking blue indicates micro SD card access. Blinking orange indicates programming (via BSL) OR UART communication.",
                "Used to connect the Dock to a PC or Laptop.",
                "Button: Quick press for Power-ON/Reset. Hold for ~8s for Power-Off. \nLED: Solid green when the Shimmer is powered ON.",
                "Application specific signal to Shimmer."
                }; 
        }        
        else if (deviceType.equals(DeviceType.BASE6)) {
            imageLabel.setIcon(new ImageIcon(base6Image));
            validDock = true;
            
            featureNames = new String[]{ 
                "POWER",
                "MINI USB",
                "USB",
                "SHIMMER CHARGE STATUS",
                "ACTIVE SLOT",
                "DOCK OPERATION"
            };
            
            featureDescriptions = new String[]{
                base6PowerDescription,
                miniUsbDescription,
                usbDescription,
                chargeStatusDescription,
                activeSlotDescription,
                dockOperationDescription
            };
        }
        else if (deviceType.equals(DeviceType.BASE15)) {            
            imageLabel.setIcon(new ImageIcon(base15Image));
            validDock = true;
            
            // Base15 lists USB before MINI USB, the reverse of Base6, and its description array
            // follows the same order so each name keeps its own text.
            featureNames = new String[]{ 
                "POWER",
                "USB",
                "MINI USB",
                "SHIMMER CHARGE STATUS",
                "ACTIVE SLOT",
                "DOCK OPERATION"
            };
            
            featureDescriptions = new String[]{
                base15PowerDescription,
                usbDescription,
                miniUsbDescription,
                chargeStatusDescription,
                activeSlotDescription,                
                dockOperationDescription        
            };
        }
        else {
            // An unknown type only produces this warning; featureDescriptions is left unset, which
            // the loop below never reads because it runs zero times over the empty name array.
            JOptionPane.showMessageDialog(null, 
                    "Unknown Dock/Base connected",
                    "Warning", 
                    JOptionPane.WARNING_MESSAGE);
            validDock = false;
            // No features to list for an unknown device
            featureNames = new String[0];
        }

        JPanel features = new JPanel();
        features.setBackground(Color.white);
        features.setLayout(new BoxLayout(features, BoxLayout.Y_AXIS));
        features.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));  
        
        // Each feature becomes a panel with a lettered title row on top and a read-only
        // description pane beneath, followed by a 10-pixel gap, including after the last row.
        for (int i = 0; i < featureNames.length; i++) {
            
            JPanel feature = new JPanel(new BorderLayout());
            feature.setBackground(Color.white);
            if (deviceType.equals(DeviceType.BASICDOCK)) {
                // The maximum size caps each row at 370 pixels wide for the basic dock or 360 for
                // the Bases, and 120 high, so the vertical box layout does not stretch rows to
                // fill the free space.
                feature.setMaximumSize(new Dimension(370, 120));
            }
            else {
                feature.setMaximumSize(new Dimension(360, 120));
            }

            JPanel title1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
            title1.setBackground(Color.white);

            JLabel letter = new JLabel();
            // Concatenating the char with a string gives, for example, "B. " for the second
            // feature.
            letter.setText(labelLetters[i] + ". ");  
            letter.setFont(titleFont);
            letter.setForeground(AppConstants.letterColor);

            JLabel name = new JLabel(featureNames[i]); 
            name.setFont(titleFont);
            name.setForeground(textColor);
            
            title1.add(letter);           
            title1.add(name);
            
            JTextPane descriptionLabel = new JTextPane();
            descriptionLabel.setText(featureDescriptions[i]);
            descriptionLabel.setFont(bodyFont);
            descriptionLabel.setForeground(textColor);
            descriptionLabel.setEditable(false);
            descriptionLabel.setBackground(Color.white);          
            // Indents the description text by 25 pixels relative to the title row above it.
            Border desc = BorderFactory.createEmptyBorder(0, 25, 0, 0);
            descriptionLabel.setBorder(desc);

            feature.add(title1, BorderLayout.NORTH);
            // Added without a constraint, the description pane takes BorderLayout's centre area
            // below the title row.
            feature.add(descriptionLabel);

            features.add(feature);
            features.add(Box.createRigidArea(new Dimension(0, 10)));      
        }

        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        buttonPane.setBackground(Color.white);

        JButton close = new JButton("CLOSE");
        close.setBackground(Color.WHITE);     
        close.setMinimumSize(AppConstants.buttonSize);
        close.setPreferredSize(AppConstants.buttonSize);
        close.setMaximumSize(AppConstants.buttonSize);
        close.setFocusPainted(false);
        // Two mouse listeners are attached, one for the hand cursor and one that hides the dialog;
        // hiding happens on mouse press rather than on a completed click.
        close.addMouseListener(AppUtils.createHandCursorListener());
        close.addMouseListener(new AboutCloseMouseListener(this));

        JButton viewGuide = new JButton("VIEW GUIDE");
        viewGuide.setBackground(Color.WHITE);    
        viewGuide.setMinimumSize(AppConstants.buttonSize);
        viewGuide.setPreferredSize(AppConstants.buttonSize);
        viewGuide.setMaximumSize(AppConstants.buttonSize);
        viewGuide.setFocusPainted(false);
        viewGuide.addMouseListener(AppUtils.createHandCursorListener());
        viewGuide.addMouseListener(new ViewGuideMouseListener(this));

        buttonPane.add(close);
        // The glue pushes any button added after it to the right edge, leaving CLOSE on the left.
        buttonPane.add(Box.createHorizontalGlue());

        // Only the basic dock offers VIEW GUIDE; for the Bases the button is created but not
        // added.
        if (deviceType.equals(DeviceType.BASICDOCK)) {
            buttonPane.add(viewGuide);
        }

        // Everything is assembled and shown only for a recognised device; otherwise the
        // constructor returns with an empty dialog that is not visible.
        if (validDock) {
            main.add(title, BorderLayout.NORTH);
            main.add(imageLabel, BorderLayout.WEST);
            main.add(features, BorderLayout.CENTER);
            main.add(buttonPane, BorderLayout.SOUTH);
            this.getContentPane().add(main);
            // Because the dialog is application-modal, this call blocks until the dialog is hidden
            // or disposed, so the constructor returns only after the user closes it.
            this.setVisible(true);
        }
    }
}
