/*
 * Creates the date and time picker, makes it application-modal, disposed on close and centred,
 * then shows it; because it is modal, setVisible blocks this run until the picker closes, and
 * exceptions are only printed.
 */
package com.elvazo.gui;

import java.awt.Dialog;

import javax.swing.WindowConstants;

final class DateTimePickerLauncher implements Runnable{
	
	public void run(){

            try {

                    DialogDateAndTimePicker datetimepicker = new DialogDateAndTimePicker();
                    datetimepicker.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);            
                    datetimepicker.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                    datetimepicker.setLocationRelativeTo(null); 
                    datetimepicker.setVisible(true); 
            }
            catch (Exception e) {         
                    e.printStackTrace();
            } 
        }
     
    }
