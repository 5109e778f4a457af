package com.elvazo.systemtrayapp;

import com.elvazo.connection.ConnectionState;
import com.elvazo.driverUtilities.BluetoothDeviceInfo;
import com.elvazo.driverUtilities.DaughterCardId;

import java.awt.AWTException;
import java.awt.CheckboxMenuItem;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Class for the use of a popup menu in the system tray.
 */
public final class TrayMenu {
	// Popup menu labels
	private final String startLabel = "Start";
	private final String stopLabel = "Stop";
	private final String refreshLabel = "Refresh Devices";
	/**
	 * isWriteToFileChecked compares the checkbox name against this exact string.
	 */
	private final String writeToFileLabel = "Write to File (" + LauncherConsensysSystemTray.csvExtension + ")";
	private final String exitLabel = "Exit";
	private final String notAvailableLabel = "N/A";
	private final String noShimmersLabel = "No Shimmer3s found";
	
	// Error messages
    private final String trayImageMissingMessage = "System tray image resource not found";
    private final String trayAddFailedMessage = "System tray could not be added";
    
    /**
     * Device submenus are named by COM port. removeComMenus and updateDeviceState find them by
     * this substring in the name.
     */
    private final String comPrefix = "COM";
    
    // Menus of devices
    private final List<String> deviceInfoLabels = 
    		Arrays.asList("Device: ",
    				"State: ",
    				"Battery: ",
    				"Packets Now: ",
    				"Packets All: ");
    
    private final boolean enabled = true;
    
    private final PopupMenu menu = new PopupMenu();
    
    // Icon shown in the system tray
    final TrayIcon trayIcon;
    
    // The whole system tray
    final SystemTray systemTray;
    
    LauncherConsensysSystemTray owner;

    /** 
     * Constructor.
     */
    public TrayMenu(LauncherConsensysSystemTray owner) {
    	
    	String tooltip = "tray icon";
    	Image image = null;
    	// The resource is looked up from the classpath root. If it is missing, an error dialog
    	// appears and image stays null.
    	URL imageURL = LauncherConsensysSystemTray.class.getResource("/app icon.png");
        
        if (imageURL == null) {
        	JOptionPane.showMessageDialog(null, trayImageMissingMessage, "Error", JOptionPane.ERROR_MESSAGE);
        } else {
        	image = (new ImageIcon(imageURL, tooltip)).getImage();
    		// The image is scaled to 16x16 pixels for the tray.
    		image = image.getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH);
        }
        
	
    	if (image == null) {
    		image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    	}
    	trayIcon = new TrayIcon(image);
        systemTray = SystemTray.getSystemTray();
        
        this.owner = owner;
        
		// The checkbox has no listener. Its state is read only when a device finishes initialising
		// or its connection closes.
		CheckboxMenuItem writeToFile = new CheckboxMenuItem(writeToFileLabel);
		writeToFile.setName(writeToFileLabel);
		
	    MenuItem refreshDevices = new MenuItem(refreshLabel);
	    refreshDevices.setName(refreshLabel);
	    refreshDevices.addActionListener(new RefreshListener(this));
	    
        // About
        MenuItem about = new MenuItem("App v2.00.000");
        about.setName("App v2.00.000");
    
        // Exit
        MenuItem exit = new MenuItem(exitLabel);
        exit.setName(exitLabel);
        exit.addActionListener(new ExitListener(this));
  
        // Fixed items in order: refresh, write to file, about, exit, with separators between.
        // Device menus are later inserted above them.
        menu.add(refreshDevices);
        menu.addSeparator();
        menu.add(writeToFile);
        menu.addSeparator();
        menu.add(about);
        menu.addSeparator();
        menu.add(exit);
        
        // Add popup menu to the tray icon
        trayIcon.setPopupMenu(menu);
        
        // If adding fails, a dialog is shown and construction still completes, with no icon in the
        // tray.
        try {
            systemTray.add(trayIcon);
        } catch (AWTException e1) {
    		JOptionPane.showMessageDialog(null, trayAddFailedMessage, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
	
    /**
     * Removes all the Menu objects that are used as shimmer menus from the popup menu in the system tray.
     * A Menu object is used as a shimmer menu when its name contains the prefix for a COM port.
     */
    public final void removeComMenus() {
        // Matches are collected first and removed afterwards, because removing by index inside the
        // loop would shift items and skip one.
        List<Menu> toRemove = new ArrayList<>();
        
        for (int i = 0; i < menu.getItemCount(); i++) {
        	if (menu.getItem(i) instanceof Menu) {
        		Menu m = (Menu) menu.getItem(i);
        		if (m.getName().contains(comPrefix)) {
        			toRemove.add(m);
        		}
        	}
        }
        
        for (Menu m : toRemove) {
        	menu.remove(m);
        }
    }

    /**
     * Adds Menu objects for every Shimmer3 that is passed through a TreeMap.
     * Each such Menu has MenuItems for information about the Shimmer and an option to start and stop the process including the Shimmer.
     * When no Shimmer3s are found in the treemap, then a message will be shown in the popup menu of the system tray instead.
     * 
     * @param devices TreeMap with a String as the key and a BluetoothDeviceInfo as the value
     */
    public final void updateDeviceMenus(TreeMap<String, BluetoothDeviceInfo> devices) {
    	// If no Shimmer3s found, add message to tray popup menu, instead of adding menu for Shimmer3s
    	if (devices.isEmpty()) {
    		// The placeholder is inserted at the top only once, however often the list comes back
    		// empty.
    		if (!hasMenuItem(noShimmersLabel)) {
	    		MenuItem m = new MenuItem(noShimmersLabel);
	    		menu.insert(m, 0);
    		}
    		
    		return;
    	} else if (hasMenuItem(noShimmersLabel)) {
    		// The placeholder is removed as soon as devices are present, so it never sits among
    		// device menus.
    		int mi = indexOfMenuItem(noShimmersLabel);
    		menu.remove(mi);
    	}
    	
    	// This method only inserts. Callers must call removeComMenus first, or menus for the same
    	// port appear twice.
    	int index = 0;
    	
    	// For each Shimmer3, insert a new menu on top of the menu popup with options and information
    	for (BluetoothDeviceInfo deviceInfo : devices.values()) {			
    		Menu infoMenu = new Menu(deviceInfo.friendlyName);
    		infoMenu.setName(deviceInfo.comPort);

    		MenuItem m;
    		
    		for (String str : deviceInfoLabels) {
    			// The State item starts as DISCONNECTED. Every other item starts as N/A.
    			m = new MenuItem(str + (str.equals("State: ") ? ConnectionState.DISCONNECTED.toString() : notAvailableLabel));
    			m.setName(str);
    			
    			infoMenu.add(m);
    		}
    		
    		MenuItem start = new MenuItem(startLabel);
    		start.addActionListener(new StartDeviceListener(this, deviceInfo));
    		
    		MenuItem stop = new MenuItem(stopLabel);
    		stop.addActionListener(new StopDeviceListener(this, deviceInfo));
    		
    		infoMenu.addSeparator();
    		infoMenu.add(start);
    		infoMenu.add(stop);
    		
    		// Increasing indexes from 0 keep the menus in the TreeMap's key order, above the fixed
    		// items.
    		menu.insert(infoMenu, index);
    		
    		index++;
    	}
    }

    /**
     * Checks whether a menu with the specified name exists in the System Tray.
     * 
     * @param label name of the menu
     * @return true if the menu exists in the popup menu of the system tray and false if not
     */
    private boolean hasMenuItem(String label) {
    	if (indexOfMenuItem(label) >= 0) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * Gets index of item in popup menu.
     * 
     * @param label name of the menu
     * @return index of menu in popup menu of tray if found, otherwise returns -1
     */
    private int indexOfMenuItem(String label) {
        for (int i = 0; i < menu.getItemCount(); i++){    
            // Items are compared by label, not name, because the placeholder item is given no
            // name.
            if (menu.getItem(i).getLabel().equals(label)){
                return i;    
            }
        }  
        
        return -1;
    }
    
    /**
     * Updates components of the tray popup menu.
     * This includes:
     * - enabling or disabling MenuItems of the menu with the specified name
     * - changing the daughtercard label for the MenuItem that has "Device" as the name
     * - enabling or disabling the checkbox 
     * - changing the refresh menu item to (not) clickable.
     * 
     * @param name name of the menu and submenu
     * @param state state that the Shimmer is in
     * @param ex_brd expansion board of the Shimmer
     */
    public final void updateDeviceState(String name, ConnectionState state, DaughterCardId ex_brd) {
    	boolean active = isActiveState(state);
    	
    	// Check if a Shimmer is connected
    	boolean shimmerConnected = active;
    	// Fetching here also replaces the owner's devices map.
    	TreeMap<String, BluetoothDeviceInfo> devices = owner.getFilteredDevices();
    	
    	for (BluetoothDeviceInfo deviceInfo : devices.values()) {
    		// Another device counts as connected when its Start item is disabled, i.e. it is in an
    		// active state.
    		if (!deviceInfo.comPort.equals(name) && isStartDisabled(deviceInfo.comPort)) {
    			shimmerConnected = true;
    			
    			break;
    		}
    	}
    	
    	for (int i = 0; i < menu.getItemCount(); i++) {
    		if (menu.getItem(i) instanceof Menu) {
    			Menu m = (Menu) menu.getItem(i);
    			
    			if (m.getName().contains(comPrefix)) {
	    			if (m.getName().equals(name)) {
	    				// In an active state only Start is disabled. In an inactive state every
	    				// item, including Start, is enabled.
	    				if (active) {
		    				for (int j = 0; j < m.getItemCount(); j++) {
		    					MenuItem sm = m.getItem(j);
		    					
		    					if (sm.getLabel().equals(startLabel)) {
		    						sm.setEnabled(false);
		    					} else {
		    						sm.setEnabled(true);
		    					}
		    					
		    					if (state == ConnectionState.CONNECTED && sm.getName().equals("Device: ")) {
		    						// ex_brd is dereferenced only on CONNECTED. The Device label
		    						// is left unchanged in other states.
		    						sm.setLabel("Device: " + " " + ex_brd.getDisplayName());
		    					}
		    				}
	    				} else {
	    					m.setEnabled(true);
	    					
	    					for (int j = 0; j < m.getItemCount(); j++) {
		    					MenuItem sm = m.getItem(j);
		    					
		    					sm.setEnabled(true);
		    				}
	    				}
	    			} 
    			}
    		} else if (menu.getItem(i) instanceof MenuItem) {    			
    			MenuItem m = menu.getItem(i);
    			
    			if (m.getName().contains(refreshLabel)) {
    				if (shimmerConnected) {
    					m.setEnabled(false);
    				} else {
    					m.setEnabled(true);
    				}
    			}
    		}
    	}
    	
    	// The checkbox is disabled under the same condition as refresh, so the output choice
    	// cannot change then.
    	if (shimmerConnected) {
    		this.setCheckboxEnabled(false);
    	} else {
    		this.setCheckboxEnabled(true);
    	}
    }
    
    private boolean isStartDisabled(String menuName) {
    	for (int i = 0; i < menu.getItemCount(); i++) {
    		if (menu.getItem(i) instanceof Menu && menuName.equals(((Menu) menu.getItem(i)).getName())) {
    			Menu m = (Menu) menu.getItem(i);
    			for (int j = 0; j < m.getItemCount(); j++) {
    				if (startLabel.equals(m.getItem(j).getLabel())) {
    					return !m.getItem(j).isEnabled();
    				}
    			}
    		}
    	}
    	return false;
    }
    
    /**
     * Checks whether the Shimmer is connecting, connected, configuring or streaming.
     */
    private static boolean isActiveState(ConnectionState state) {
    	if (state != ConnectionState.CONNECTING && state != ConnectionState.CONNECTED && state != ConnectionState.CONFIGURING && state != ConnectionState.STREAMING) {
    		return false;
    	}
    	return true;
    }
  
    /**
     * Updates one of the MenuItems in the menu-submenu structure of the popup menu in the
     * system tray. The MenuItem's label becomes the label followed by the value.
     * @param menuName name of the menu in which the submenu that must be modified exists
     * @param label label of the data part of the menuitem
     * @param value new data part of the menuitem
     */
    public final void setMenuItemLabel(String menuName, String label, String value) {
    	for (int i = 0; i < menu.getItemCount(); i++) {
    		if (menu.getItem(i) instanceof Menu) {
    			Menu m = (Menu) menu.getItem(i);
    			
    			// The loop stops at the first menu with this name and the first item with this
    			// label. An unknown name or label changes nothing.
    			if (menuName.equals(m.getName())) {
    				for (int j = 0; j < m.getItemCount(); j++) {
    					MenuItem sm = m.getItem(j);
    					
    					if (label.equals(sm.getName())) {
    						sm.setLabel(label + value);
    						
    						break;
    					}
    				}
    				
    				break;
    			}
    		}
    	}
    }
    
    /**
     * Shows notification of a specific state, for a specific device, in a popup message.
     * 
     * @param state state to show in the notification
     * @param deviceInfo the device that the state is for
     */
    public final void showStateNotification(StateMessage state, BluetoothDeviceInfo deviceInfo) {
    	String extendedMessage = "";
    	
    	if(deviceInfo != null) {
    		extendedMessage = deviceInfo.deviceName + " - ";
    	}
    	
    	// CONNECTED is never shown as a popup. Every other StateMessage is.
    	if(!state.getStateName().equals(ConnectionState.CONNECTED.toString())) {
    		trayIcon.displayMessage(extendedMessage + state.getStateName(), state.getDescription(), state.getMessageType());	
    	}
    }
    
    /**
     * Finds the CheckboxMenuItem in the popup menu of the System Tray.
     * @return the CheckboxMenuItem if it was found, otherwise null
     */
    private CheckboxMenuItem findCheckbox() {
    	for (int i = 0; i < menu.getItemCount(); i++) {
    		// This returns the first CheckboxMenuItem. The constructor adds exactly one.
    		if (menu.getItem(i) instanceof CheckboxMenuItem) {
    			return (CheckboxMenuItem) menu.getItem(i);
    		}
    	}
    	
    	return null;
    }
    
    private void setCheckboxEnabled(boolean b) {
    	CheckboxMenuItem cb = findCheckbox();
    	if (cb != null) {
    		cb.setEnabled(b);
    	}
    }
    
    /**
     * Checks whether the checkbox in the popup menu of the System Tray is checked.
     * @return true if the checkbox is checked otherwise false if it is not checked or can't be found
     */
    public final boolean isWriteToFileChecked() {
    	CheckboxMenuItem cb = findCheckbox();
    	// The checkbox counts only if its name matches the write-to-file label and it is checked.
    	if (cb != null && cb.getName().equals(writeToFileLabel) && cb.getState()) {
    		return true;
    	} else {
    		return false;
    	}
    }
}
