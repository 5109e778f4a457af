/*
 * Builds an application-modal dialog that asks for a session's logging start time, with device
 * names listed in a read-only text area above a date-and-time combo. Date changes in the combo go
 * to a DatePickerDateListener, and the CANCEL and OK buttons go to DateTimePickerButtonListener
 * instances, each bound to this dialog. The result is exposed through the public confirmed flag
 * and getStartTimeMillis, which reads the Calendar held in the calendar field rather than the
 * combo itself.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.DeviceSessionInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.util.Calendar;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

import org.freixas.jcalendar.JCalendarCombo;

/**
 * Dialog prompting user to set the time of the session start. 
 */
public class DialogDateAndTimePicker extends JDialog {
    
    //Panels
    private JPanel mainPanel;                       
    private JPanel centerPanel;     
    private JPanel buttonPanel;
  
    //Panel 1
    private JLabel headerLabel;
   
    //Panel 2
    private JTextArea infoArea;
    private JCalendarCombo calendarCombo;
    /**
     * Display order is CANCEL on the left and OK on the right, with glue placed only after the
     * first; each label is also that button's component name.
     */
    static final String[] buttonLabels = new String[]{"CANCEL", "OK"};

    /**
     * Created by the field initializers before the constructor body runs, and registered on the
     * combo in the constructor.
     */
    private DatePickerDateListener dateListener = new DatePickerDateListener(this);
    
    //Style the GUI
    private Font titleFont;    
    private Font textFont;
    private Border frameBorder;
    private Border paddingBorder;

    /**
     * Package-visible and first set from the combo in the constructor; getStartTimeMillis returns
     * whatever Calendar this field holds.
     */
    Calendar calendar; 
    /**
     * Starts false, and nothing in this class sets it, so any change comes from other code.
     */
    public boolean confirmed = false;
    

    /**
     * Default constructor 
     */
    public DialogDateAndTimePicker() {  
    
      //Set frame properties
      setTitle("No Logging Start Time Found!");
      setIconImage(AppConstants.appIcon);
      // Being application-modal, setVisible(true) blocks its caller until the dialog is hidden.
      setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      setLocationRelativeTo(null);
      // The content pane stacks the main panel above the button row.
      setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));
      setSize(450, 350);
      ((JComponent) getContentPane()).setBorder(BorderFactory.createMatteBorder(5, 5, 5, 5, Color.lightGray));
        
      //Customs fonts
      titleFont = new Font("Calibri", Font.BOLD, 22);
      textFont = new Font("Calibri", Font.PLAIN, 16);

      frameBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.lightGray, 2),BorderFactory.createMatteBorder(20, 20, 20, 20, Color.white));
      paddingBorder = BorderFactory.createEmptyBorder(20, 20, 20, 20);

      //Initialize main panel
      mainPanel = new JPanel(new BorderLayout());
      mainPanel.setBackground(Color.white);
        
      headerLabel = new JLabel("Set the logging start time!",JLabel.CENTER);
      headerLabel.setForeground(Color.gray);
      headerLabel.setFont(titleFont);
      headerLabel.setBorder(BorderFactory.createMatteBorder(20, 0, 0, 10, Color.white));
             
      //Initialize center panel
      centerPanel = new JPanel();
      centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
      centerPanel.setBackground(Color.white);
             
        // Display both date and time
        calendarCombo = new JCalendarCombo(JCalendarCombo.DISPLAY_DATE | JCalendarCombo.DISPLAY_TIME, false);
	    calendarCombo.setBorder(BorderFactory.createMatteBorder(10, 20, 0, 20, Color.white));
        calendarCombo.addDateListener(dateListener);
        // Read once here; later changes reach getStartTimeMillis only through this same Calendar
        // object, or if other code assigns the field again.
        calendar = calendarCombo.getCalendar();

        calendarCombo.setFont(new Font("DialogInput", Font.PLAIN, 16));
        calendarCombo.setTitleFont(new Font("Serif", Font.BOLD | Font.ITALIC, 24));
        calendarCombo.setDayOfWeekFont(new Font("SansSerif", Font.ITALIC, 12));
        calendarCombo.setDayFont(new Font("SansSerif", Font.BOLD, 16));
        calendarCombo.setTimeFont(new Font("DialogInput", Font.PLAIN, 20));
        calendarCombo.setTodayFont(new Font("Dialog", Font.PLAIN, 14));

        // Capping the maximum size at the preferred size keeps the vertical BoxLayout from
        // stretching the combo to fill spare height.
        calendarCombo.setMaximumSize(calendarCombo.getPreferredSize());

		// Five rows by twenty columns sets the preferred size; the scroll pane lets longer lists
		// be scrolled.
		infoArea = new JTextArea(5, 20);
                infoArea.setForeground(Color.gray);
                infoArea.setFont(textFont);
		infoArea.setEditable(false);
		
		
		JScrollPane scrollPane = new JScrollPane(infoArea);
		scrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(10, 20, 10, 20, Color.white), BorderFactory.createLineBorder(Color.lightGray, 2)));

                mainPanel.add(headerLabel,BorderLayout.NORTH);

		//Center Panel
		centerPanel.add(scrollPane);
		centerPanel.add(calendarCombo);
         
              mainPanel.add(centerPanel);
              
 
      
      //Initialize button panel
      buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
      buttonPanel.setBorder(paddingBorder);
      buttonPanel.setBackground(Color.white);
      Dimension buttonSize = new Dimension();
      buttonSize.width = 80;
      buttonSize.height = 30;
      for (int i = 0; i < buttonLabels.length; i++) {
            JButton b1 = new JButton(buttonLabels[i]);
            b1.setName(buttonLabels[i]);
            b1.setFocusPainted(false);
            b1.setBackground(Color.white);
            b1.setHorizontalAlignment (JButton.CENTER);
            b1.setMaximumSize(buttonSize);
            b1.setPreferredSize(buttonSize);
            
            // Each button gets its own listener bound to this dialog; the name set above is what
            // tells the two buttons apart.
            b1.addActionListener(new DateTimePickerButtonListener(this));
            buttonPanel.add(b1);
            // Glue after the first button only pushes CANCEL to the left edge and OK to the right
            // edge.
            if(i==0){
                  buttonPanel.add(Box.createHorizontalGlue());
            }
      }
      
      //Add to frame
      add(mainPanel);
      add(buttonPanel);
      
      }
      
      
      public static void main (String[] arguments){
       // Queues DateTimePickerLauncher on the event dispatch thread, where Swing components are to
       // be created and shown.
       EventQueue.invokeLater(new DateTimePickerLauncher());
     
      }
      
    /**
     * Writes one name per line, with a newline after each, so the text ends in "\n". An empty list
     * clears the area. Each element must be a DeviceSessionInfo, or the cast throws ClassCastException.
     */
    public final void setInfoText(List deviceInfoList) {
		String text = "";
		for (int i = 0; i < deviceInfoList.size(); i++) {
			// Append device name to the text which will eventually be printed
			text += ((DeviceSessionInfo) deviceInfoList.get(i)).fullName;
			text += "\n"; // newline
		}
		infoArea.setText(text);
	}

    /**
     * Get the new time in milliseconds for the time specified (epoch)
     * @return the epoch time in milliseconds
     */
       public final long getStartTimeMillis(){          
        return calendar.getTimeInMillis();
    }
}
