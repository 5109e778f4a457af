/*
 * Renders device table cells in grey Calibri and gives four columns special handling. The battery
 * column turns text such as "85% [state]" into a padded level with a charging-state icon and
 * colour. Storage shows "SD Error" in red. Firmware is coloured by GuiUtils against the row's
 * board version. Board version drops the word "Shimmer" and is upper-cased. Battery cells, and
 * firmware or board version cells holding a real value, return a new JLabel. Other cells reuse the
 * component set up by DefaultTableCellRenderer. Every call also makes DeviceManagerPanel's
 * firmware note label visible.
 */
package com.elvazo.gui;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.driverUtilities.ChargingStatus;
import com.elvazo.driverUtilities.FirmwareNames;
import com.elvazo.driverUtilities.HardwareVersionNames;
import com.elvazo.utilShimmerSoftware.ImageResources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * One renderer serves many cells, so it keeps no per-cell state beyond the static icons.
 */
public  final class BatteryStatusRenderer extends DefaultTableCellRenderer {
    static {
        // created but never shown by any cell
        new ImageIcon(ImageResources.batteryUnknownImage.getScaledInstance(20, 20, Image.SCALE_SMOOTH));
    }

    /**
     * Each icon is scaled once to 20x20 and shared by every renderer instance.
     */
    private static ImageIcon fullyChargedIcon = new ImageIcon(
            ImageResources.batteryHighImage.getScaledInstance(20, 20, Image.SCALE_SMOOTH));
    private static ImageIcon chargingIcon = new ImageIcon(
            ImageResources.batteryChargingImage.getScaledInstance(20, 20, Image.SCALE_SMOOTH));
    private static ImageIcon suspendedIcon = new ImageIcon(
            ImageResources.batteryPausedImage.getScaledInstance(20, 20, Image.SCALE_SMOOTH));
    private static ImageIcon errorIcon = new ImageIcon(
            ImageResources.batteryWarningImage.getScaledInstance(20, 20, Image.SCALE_SMOOTH));
	
   @Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The super call puts the value's text and the selection colours on the shared component.
        // That component is returned for every column that doesn't build its own label.
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// This runs for every cell painted, not only firmware cells.
		DeviceManagerPanel.firmwareNoteLabel.setVisible(true);
        if(c instanceof JComponent){
            JComponent component = (JComponent) c;
            component.setFont(new Font("Calibri", Font.PLAIN, 15));
			component.setForeground(Color.gray);
            // Column constants are compared minus one, so DeviceTableColumns values are treated as
            // one-based.
            if(column == DeviceTableColumns.batteryColumn-1){
                // A fresh label per battery cell, so icon and colour choices never leak into other
                // cells.
                JLabel label=new JLabel();
                label.setFont(new Font("Calibri", Font.PLAIN, 15));
				label.setForeground(Color.gray);
				label.setVerticalAlignment(SwingConstants.CENTER);
				label.setHorizontalAlignment(SwingConstants.LEFT);
				label.setHorizontalTextPosition(SwingConstants.LEFT);
				label.setIconTextGap(5);
				label.setIcon(null);
				// This replaces the grey set just above, so battery text without a recognised
				// state uses the default text colour.
				label.setForeground(AppConstants.defaultTextColor);
                // Null, "Unknown" and "Pending", compared here with !=, skip parsing and show
                // their text as is (empty for null).
                if(value!=null && value!="Unknown" && value!="Pending"){
                    String str=value.toString();
                    // The text up to the first '%' is parsed as the level. Text that doesn't start
                    // with a number makes parseDouble throw.
                    StringTokenizer tok=new StringTokenizer(str,"%");
                    if(tok.hasMoreTokens()){
                    	double level=Double.parseDouble(tok.nextToken());
						// Example: "85% [X]" gives level 85 and s = {"85%", "X]"}. Text without "
						// [" leaves a single part and no state.
						String[] s = str.split(" \\[");
						// Levels under 100 get two leading spaces, so 85 shows as "  85%" while
						// 100 shows as "100%".
						if(level < 100){
							s[0]="  "+s[0];
						}
						label.setText(s[0]); 
						if (s.length > 1){
							String state=(s[1].replace("]", "")).trim(); 
							// An UNKNOWN state, or any state matching none of the branches below,
							// leaves the label with no icon and the default colour.
							if(!state.equalsIgnoreCase(ChargingStatus.UNKNOWN.toString())){
								if(state.equalsIgnoreCase(ChargingStatus.CHECKING.toString()) || state.equalsIgnoreCase(ChargingStatus.CHARGING.toString())){
									label.setIcon(chargingIcon);
									label.setForeground(AppConstants.activeColor);
								}
								else if(state.equalsIgnoreCase(ChargingStatus.SUSPENDED.toString())){
	                                label.setIcon(suspendedIcon);
	                                label.setForeground(AppConstants.suspendedColor);
	                            } else if (state.equalsIgnoreCase(ChargingStatus.FULLY_CHARGED.toString())) {
	                                label.setIcon(fullyChargedIcon);
	                                label.setForeground(AppConstants.fullyChargedColor);
	                            } else if(state.equalsIgnoreCase(ChargingStatus.BAD_BATTERY.toString()) || state.equalsIgnoreCase(ChargingStatus.ERROR.toString())){
	                                // Error states get the warning icon but keep the default text
	                                // colour.
	                                label.setIcon(errorIcon);
	                            }
							}							
                        }
                    }
                } else {
                    label.setText(value!=null?value.toString():"");
                }
                // Returning the new label means the component from the super call isn't used for
                // this column.
                return label;
            }else if(column == DeviceTableColumns.storageColumn-1){
                if(value==null || value=="Unknown" || value=="Pending")
                    ;
                else{
                    // Every other storage value keeps the grey set above.
                    if(value.equals("SD Error"))
                        component.setForeground(Color.RED);
                }
            }else if(column == DeviceTableColumns.firmwareColumn-1){
                if(value==null || value=="Unknown" || value=="Pending") {
					if(value == "Pending" || value == "Unknown") {
						component.setForeground(Color.gray);
					}
					else {
						// The outer test lets only null, "Pending" and "Unknown" through, and the
						// inner test catches the last two, so this branch runs only for a null
						// value.
						DeviceManagerPanel.firmwareNoteLabel.setVisible(true);
						component.setForeground(AppConstants.activeColor);
					}
				}
                else{
                    JLabel label = new JLabel(value.toString());
                    label.setFont(new Font("Calibri", Font.PLAIN, 15));
                    // The same row's board version cell is matched against
                    // HardwareVersionNames.byId to find its id. The first entry with an equal name
                    // wins, and -1 stays when none matches.
                    String macID = (String)table.getValueAt(row, DeviceTableColumns.boardVersionColumn-1);
                    int firmware_label = -1;
                    for (Map.Entry<Integer, String> entry : HardwareVersionNames.byId.entrySet()) {
                        if (entry.getValue().equals(macID)) {
                            firmware_label = entry.getKey();
                            break;
                        }
                    }
                    // The version text and the found hardware id (or -1) go to GuiUtils, which
                    // colours the label.
                    GuiUtils.colorIfVersionSupported(label, (String) value, firmware_label);
                    String firmwareName = FirmwareNames.byId.get(3);
                    // The name with id 3, followed by a space, is removed from the shown text, so
                    // "<name> 1.2" shows as "1.2".
                    label.setText(label.getText().replace(firmwareName + " ", ""));
                    return label;
                }
            }else if(column == DeviceTableColumns.boardVersionColumn-1){
                if(value==null || value=="Unknown" || value=="Pending")
                    ;
                else{
                    // The first "Shimmer" is dropped and the rest upper-cased. A value without
                    // that word is only upper-cased.
                    JLabel label = new JLabel(value.toString().replaceFirst("Shimmer", "").toUpperCase());
                    label.setFont(new Font("Calibri", Font.PLAIN, 15));
                    return label;
                }
            }else{
            	component.setForeground(Color.gray);
			}
            // Clears the background the super call set, including the selection colour, for every
            // cell that reaches this point.
            component.setBackground(null);            
        }
        return c;
    }
}
