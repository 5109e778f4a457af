package com.elvazo.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/*
 * DataSourceMouseListener handles mouse events for both the filters and algorithms
   data source selection panels.
 */
final class DataSourceMouseListener extends MouseAdapter {
	
	/**
	 * The dialog holds the shared selection state that this listener reads and writes:
	 * selectedType, the two borders and algorithmsAvailable.
	 */
	private ProcessSelectPanel dialog; // reference so we can access the main dialog
    
    /**
     * constructor, giving it a reference to the config dialog this listener is associated with.
     * 
     * @param pcgDialog
     */
    DataSourceMouseListener(final ProcessSelectPanel pcgDialog) {
        dialog = pcgDialog;
    }
    
    /**
     * called when the mouse hovers over one of the data source cards.
     * we change the border so it looks like the object is highlighted,
     * but only while algorithms are available.
     * @param mouseEvent
     */
    @Override
    public final void mouseEntered(final MouseEvent mouseEvent) {
        // The cast assumes this listener is only attached to JPanel cards; any other event source
        // throws ClassCastException.
        JPanel panel = (JPanel) mouseEvent.getSource();
        
        if (dialog.algorithmsAvailable == true) {
            panel.setBorder(dialog.selectedBorder);
        }
        
    }
    
    /**
     * called when the mouse is no longer hovering over one of the data source cards.
     * we change the border back to default, unless the data type has been selected,
     * in which case we leave the border as is. 
     * @param mouseEvent
     */
    @Override
    public final void mouseExited(final MouseEvent mouseEvent) {
        JPanel panel = (JPanel) mouseEvent.getSource();
                
        // Card names are compared with the enum constant's string form, so each card must be named
        // exactly after a ProcessCategory constant. The selected card then keeps its highlight
        // after the pointer leaves.
        if( !panel.getName().equals(String.valueOf(dialog.selectedType)) ) {
            panel.setBorder(dialog.defaultBorder);
        }
        
    }
    
    /**
     * called when one of the data source cards is clicked.
     * 
     * if the filters card is clicked, or the algorithms card while algorithms are
     * available, it becomes the selected type and the options panel is rebuilt.
     * clicking the algorithms card without compatible algorithms shows a message.
     * 
     * @param mouseEvent
     */
    @Override
    public final void mousePressed(final MouseEvent mouseEvent) {
        JPanel panel = (JPanel) mouseEvent.getSource();
        
        // reset the border of the clicked card, unless it is already the selected type
        if (dialog.selectedType.equals(ProcessCategory.valueOf(panel.getName())) == false) {
            panel.setBorder(dialog.defaultBorder);
        }
        
        if( panel.getName().equals(ProcessCategory.FILTERS.toString()) 
        || (panel.getName().equals(ProcessCategory.ALGORITHMS.toString()) == true 
        	&& dialog.algorithmsAvailable == true)) {
            
            this.dialog.selectedType = ProcessCategory.valueOf(panel.getName());
            // The panel is emptied first, so after the rebuild it holds only what buildOptions
            // adds for the newly selected type.
            this.dialog.optionsPanel.removeAll();
            this.dialog.buildOptions();
        }
        // an algorithms card with no algorithms available cannot be selected
        else if(ProcessCategory.valueOf(panel.getName()).equals(ProcessCategory.ALGORITHMS)){
            JOptionPane.showMessageDialog(null, "No compatible algorithms available for selected dataset!", "Info",
                                            JOptionPane.INFORMATION_MESSAGE);
        }
    }
    

}
