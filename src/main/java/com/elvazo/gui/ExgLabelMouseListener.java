package com.elvazo.gui;

import com.elvazo.driverUtilities.SensorRange;
import com.elvazo.sensors.ExgSensorOptions;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * @see ExgMenuItemListener
 *
 */
final class ExgLabelMouseListener extends MouseAdapter {
	/**
	 * The label name is an index into exgConfig.settingNames. Clicking opens one menu item per
	 * display value.
	 */
	final ExgSettingsPanel owner;
	
	ExgLabelMouseListener(ExgSettingsPanel parent) {
		this.owner = parent;
	}
	
	@Override
	public final void mouseEntered(MouseEvent e) {
		//Get source label
		JLabel label = (JLabel) e.getSource();
		
		//ECG respiration code (algorithm 103)
		Boolean isRespActive = owner.device.isAlgorithmEnabled(103);
		// Throws NumberFormatException if the label name is not a number.
		String sensorName = (String) owner.exgConfig.settingNames.get(Integer.parseInt(label.getName()));
		Font mouseOrigFont = label.getFont();
        Map<TextAttribute, Object> attributeMap = (Map<TextAttribute, Object>) mouseOrigFont.getAttributes();
        attributeMap.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		
		//For ECG respiration channel
		if(!label.getText().equals("N/A")){ //if label isn't N/A
			if(sensorName.contains("Respiration")){ //if respiration channel
				if(isRespActive){ //if respiration is enabled
					label.setFont(mouseOrigFont.deriveFont(attributeMap)); // add underline
				}
				//for other channels
			} else if(!label.getText().equals(ExgSensorOptions.optionLabels[0])){
				// Values equal to the first option label get no underline.
				label.setFont(mouseOrigFont.deriveFont(attributeMap)); // add underline
			}
		}
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		//Get source label
		JLabel label = (JLabel) e.getSource();
		
		//Update attributes (if we don't reset the attributes, the whole font takes the attributes when hover is turned off)
        Font mouseOrigFont = label.getFont();
        Map<TextAttribute, Object> attributeMap = (Map<TextAttribute, Object>) mouseOrigFont.getAttributes();
        // -1 is the UNDERLINE value for no underline. Putting it overrides the underline that
        // mouseEntered placed on the label's font.
        attributeMap.put(TextAttribute.UNDERLINE, -1);
        label.setFont(mouseOrigFont.deriveFont(attributeMap));
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		//Get source label
		JLabel label = (JLabel) e.getSource();
		
		//Get the label index from the internal name
		int labelIndex = Integer.parseInt(label.getName());
		
		//ECG respiration code (algorithm 103)
		Boolean isRespActive = owner.device.isAlgorithmEnabled(103);
		String sensorName = (String) owner.exgConfig.settingNames.get(Integer.parseInt(label.getName()));
		
		//Prepare the menu
		JPopupMenu popup = new JPopupMenu();
		
        //No menu for N/A labels
        if (label.getText().equals("N/A")){
        	// N/A labels get no menu.
        	return;
        } else {
        	popup.setName(label.getText());
        }
        
        //Loop to define sub menu items
        for (int i = 0; i < ((SensorRange) owner.configMap.get(owner.exgConfig.settingNames.get(labelIndex))).getDisplayValues().length; i++){
        	// Item order follows getDisplayValues(). ExgMenuItemListener maps the clicked position
        	// into getValues(), so both arrays must line up.
        	JMenuItem subMenu = new JMenuItem(((SensorRange) owner.configMap.get(owner.exgConfig.settingNames.get(labelIndex))).getDisplayValues()[i]);
        	subMenu.setName((String) owner.exgConfig.settingNames.get(labelIndex));
        	subMenu.addMouseListener(new ExgMenuItemListener(this));
        	popup.add(subMenu);
        
        }
        
        //For ECG respiration channel
        if(sensorName.contains("Respiration")){ //if respiration channel
			// Respiration menus show only while algorithm 103 is enabled. Other settings show a
			// menu only when there is more than one choice.
			if(isRespActive){ //if respiration is enabled
		        //Display menu
				popup.show(label, 0, 15);
			}
			//for other channels
		} else if(popup.getComponentCount() > 1){
	        //Display menu
			popup.show(label, 0, 15);
		}
    }
	

}
