package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/*
	* CardDialog
	* 
	* Provides the main dialog window that houses a container for the various panels used by Consensys. A layout of cards is set for 
	displaying and switching between the different Consensys panels. 
	 */

public final class CardDialog extends JDialog {
    
    private MainWindow sdController; //Reference to the associated controller.
    protected String currentPanelName = " ";
    public JPanel cardPanel;
    private String defaultText = " ";
    private String title = " ";
    private String message = " ";
    public boolean idle = true;
    public boolean modified = false;
    public boolean discardChanges = false;
    public boolean closing = false;

    /**
     * Builds the application-modal dialog with an empty card container. Callers add cards to
     * cardPanel and switch between them with showPanel.
     */
    public CardDialog(MainWindow controller) {
        
        /* Window dialog properties */
        setLayout(new BorderLayout());
        setMinimumSize(AppConstants.minimumDialogSize);
        setPreferredSize(AppConstants.preferredDialogSize);
        setIconImage(AppConstants.windowIcon);
        setLocationRelativeTo(null);
        setModalityType(ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The later call wins, so closing from the frame does nothing by itself and is left to
        // CardDialogWindowListener.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new CardDialogWindowListener(this));
        
        /* Associates the CardDialog with its controller */
        sdController = controller;
        
        /* Container for cards */
        cardPanel = new JPanel(new CardLayout());
        add(cardPanel);
    }
    
    /**
     * The stored name drives close handling, which checks for "SD", "Import" and "SyncBT". Session
     * panels and the process data configure panel get the app dialog sizes, and every other panel
     * is fixed at 800x600. A null name throws.
     */
    public void setCurrentPanel(String panel) {
        
        currentPanelName = panel;
        
        if (panel.contains("Session") || panel.equals("Process Data Configure Panel")) {
            setMinimumSize(AppConstants.minimumDialogSize);
            setPreferredSize(AppConstants.preferredDialogSize);
            setSize(AppConstants.preferredDialogSize);
        }
        else {
            setSize(800, 600);
            setPreferredSize(new Dimension(800,600));
            setMinimumSize(new Dimension(800,600));
        }
        // pack recomputes the size from the preferred size, so the dialog is re-centred
        // afterwards.
        pack();
        setLocationRelativeTo(null);
    }
    
    public String getCurrentPanel() {
        return currentPanelName;
    }
    
    /**
     * Sets the title and text of the confirm-close prompt. Both are a single space until this is
     * called.
     */
    public void setTitleAndMessage(String string, String string2) {
        title = string;
        message = string2;        
    }
    
    /* Asks the user to confirm closing; on confirmation closes the dialog, or for SD panels hands over to the controller */
    public void confirmAndClose(Boolean default_to_false) {
        
        // When idle is false the dialog closes with no prompt.
        if (idle) {
            String[] buttons = { " Yes ", " No " };

            // "No" is preselected. Closing the prompt returns -1, which is handled like "No".
            // "Yes" returns 0, its index in buttons.
            int selected = JOptionPane.showOptionDialog(null, message, title, 
                    JOptionPane.DEFAULT_OPTION, 
                    JOptionPane.WARNING_MESSAGE,
                    null,
                    buttons,
                    buttons[1]);
            
            if (selected == 0) {
                // When true, closing is set so the window listener rejects further close requests.
                // A null argument throws on unboxing.
                if (default_to_false)
                    closing = true;
                
                // Panels whose name contains "SD" are closed by the controller instead of being
                // disposed here.
                if (currentPanelName.contains("SD")) {
                    sdController.closeSdPanel();    
                }
                else {
                    closeDialog();
                }
            }
            else
                closing = false;
        }
        else {
            closeDialog();
        }
    }
    
    /**
     * Also disposes any open option-pane dialogs, so no prompt is left behind after this dialog
     * goes.
     */
    public void closeDialog() {
        dispose();
        setVisible(false);
        disposeOptionDialogs();
    }
    
    /* Gets all windows of the application and destroys any option dialogs present */
    private static void disposeOptionDialogs() {  
        for (Window window : Window.getWindows()) {  
            if (window instanceof JDialog) {  
                JDialog dialog = (JDialog)window;  
                // A content pane holding exactly one JOptionPane is the layout of dialogs made by
                // JOptionPane's show methods.
                if (dialog.getContentPane().getComponentCount() == 1 && dialog.getContentPane().getComponent(0) instanceof JOptionPane) {  
                    dialog.dispose();  
                }  
            }  
        }  
    } 
    
    /**
     * Resetting closing lets the newly shown card be closed again. The name must match the one the
     * card was added under, or CardLayout shows nothing new.
     */
    public void showPanel(String cardName) {
        closing = false;
        CardLayout cL = (CardLayout)(cardPanel.getLayout());
        cL.show(cardPanel, cardName);
    }
}
