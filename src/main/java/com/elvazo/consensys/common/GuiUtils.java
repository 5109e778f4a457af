/*
 * Static helpers for a Swing desktop application. They create its folders, decide which algorithm
 * entries can run given the channel names in a list of device records, check version strings
 * against bootstrap entries, and build small styled labels, panels and dialogs. The algorithm
 * checks reduce records to their name fields through getChannelIds and set the selected flag on
 * matching AlgorithmEntry objects; hasEnabledOutput and isOutputEnabled later read that flag
 * together with each entry's channelIds. The version checks share the static BootstrapFile.entries
 * map: they lock it while gathering matching entries, then pass each entry to
 * DebugLogger.matchesVersion.
 */
package com.elvazo.consensys.common;

import com.elvazo.driver.SensorChannel;
import com.elvazo.driverUtilities.DebugLogger;
import com.elvazo.driverUtilities.HardwareVersion;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.driverUtilitiesClosed.BootstrapFile;
import com.elvazo.model.DeviceRecord;
import com.elvazo.sensors.PpgChannel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.font.TextAttribute;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class GuiUtils {
	
	/**
	 * Loaded once when the class initialises, from a classpath resource, and scaled to 18x18;
	 * createInfoIconLabel shows it.
	 */
	static final ImageIcon settingsGreyIcon = new ImageIcon(new ImageIcon(GuiUtils.class.getResource("/settings grey.png"))
            .getImage().getScaledInstance(18, 18, Image.SCALE_SMOOTH));
	
    /**
     * Orange counterpart of the grey icon, scaled the same way.
     */
    static final ImageIcon settingsOrangeIcon = new ImageIcon(new ImageIcon(GuiUtils.class.getResource("/settings orange.png"))
            .getImage().getScaledInstance(18, 18, Image.SCALE_SMOOTH));

	/**
	 * Each configured folder is handled on its own, so their order does not matter; mkdirs also
	 * creates missing parent folders, and folders that already exist are left as they are.
	 */
	public static void ensureDirectories() {
		File directory;
		directory = new File(AppConstants.dataDirectory);
		if(!Files.exists(directory.toPath())) directory.mkdirs();
		directory = new File(AppConstants.logDirectory);
		if(!Files.exists(directory.toPath())) directory.mkdirs();
		directory = new File(AppConstants.configDirectory);
		if(!Files.exists(directory.toPath())) directory.mkdirs();
		directory = new File(AppConstants.exportDirectory);
		if(!Files.exists(directory.toPath())) directory.mkdirs();
		directory = new File(AppConstants.tempDirectory);
		if(!Files.exists(directory.toPath())) directory.mkdirs();
		directory = new File(AppConstants.reportDirectory);
		if(!Files.exists(directory.toPath())) directory.mkdirs();
		directory = new File(AppConstants.pluginDirectory);
		if(!Files.exists(directory.toPath())) directory.mkdirs();
	}

	/**
	 * Every map value must be an AlgorithmEntry, or the cast throws ClassCastException. Entries
	 * whose required channels are present get selected=true; nothing here sets it back to false,
	 * so an entry that was already selected stays selected. Names other than the four checked are
	 * skipped. Returns true if at least one entry was switched on during this call.
	 */
	public static boolean enableAvailableAlgorithms(LinkedHashMap algorithms, List records, double samplingRate) {
		List channelIds = getChannelIds(records);
        // Counts ECG hits; it is only compared with zero below.
        int hasECGChannels = 0;
		boolean hasChannels = false;
		for(Object algorithmKey : algorithms.keySet()) {
            AlgorithmEntry algorithmEntry = (AlgorithmEntry) algorithms.get(algorithmKey);
            String algorithmName = algorithmEntry.name;
			if(algorithmName.equals("ECG to HR")) {
			    if(channelIds.contains(SensorChannel.ecgChannel1) || channelIds.contains(SensorChannel.ecgChannel2) ||
			       channelIds.contains(SensorChannel.ecgChannel3) || channelIds.contains(SensorChannel.ecgChannel4) ||
			       channelIds.contains(SensorChannel.ecgChannel5) || channelIds.contains(SensorChannel.ecgChannel6) ||
			       channelIds.contains(SensorChannel.ecgChannel7) || channelIds.contains(SensorChannel.ecgChannel8) ||
			       channelIds.contains(SensorChannel.ecgChannel9) || channelIds.contains(SensorChannel.ecgChannel10) ||
			       channelIds.contains(SensorChannel.ecgChannel11)) {
			        hasECGChannels++;
			    }
				// ECG also needs a sampling rate of at least 128: with ECG channels present, 256
				// selects the entry, while 100 leaves it as it was.
				if(hasECGChannels>0 && samplingRate >= 128) {
					algorithmEntry.selected = true;
					hasChannels = true;
				}
			} else if(algorithmName.equals("PPG to HR")) {
			    // Any one of the sixteen PPG ids is enough, and no sampling-rate condition
			    // applies.
			    if(channelIds.contains(PpgChannel.ppgChannel1) || channelIds.contains(PpgChannel.ppgChannel2) ||
			       channelIds.contains(PpgChannel.ppgChannel3) || channelIds.contains(PpgChannel.ppgChannel4) ||
			       channelIds.contains(PpgChannel.ppgChannel5) || channelIds.contains(PpgChannel.ppgChannel6) ||
			       channelIds.contains(PpgChannel.ppgChannel7) || channelIds.contains(PpgChannel.ppgChannel8) ||
			       channelIds.contains(PpgChannel.ppgChannel9) || channelIds.contains(PpgChannel.ppgChannel10) ||
			       channelIds.contains(PpgChannel.ppgChannel11) || channelIds.contains(PpgChannel.ppgChannel12) ||
			       channelIds.contains(SensorChannel.ppgChannel13) || channelIds.contains(SensorChannel.ppgChannel14) ||
			       channelIds.contains(SensorChannel.ppgChannel15) || channelIds.contains(SensorChannel.ppgChannel16)) {
					algorithmEntry.selected = true;
					hasChannels = true;
			    }
			} else if(algorithmName.equals("6DoF IMU to Quaternion")) {
			    // Needs one complete accelerometer triple, either all three Ln axes or all three
			    // Wr axes, plus all three gyro axes; accelLnX and accelLnY with accelWrZ does not
			    // count as a triple.
			    if((channelIds.contains(SensorChannel.accelLnX) && channelIds.contains(SensorChannel.accelLnY) && channelIds.contains(SensorChannel.accelLnZ)) 
			    	|| (channelIds.contains(SensorChannel.accelWrX) && channelIds.contains(SensorChannel.accelWrY) && channelIds.contains(SensorChannel.accelWrZ))) {
					if(channelIds.contains(SensorChannel.gyroX) && channelIds.contains(SensorChannel.gyroY) && channelIds.contains(SensorChannel.gyroZ)) {
						algorithmEntry.selected = true;
						hasChannels = true;
					}
				}
			} else if(algorithmName.equals("9DoF IMU to Quaternion")) {
			    // The same rule as the 6DoF case, with all three magnetometer axes also required.
			    if((channelIds.contains(SensorChannel.accelLnX) && channelIds.contains(SensorChannel.accelLnY) && channelIds.contains(SensorChannel.accelLnZ)) 
			    	|| (channelIds.contains(SensorChannel.accelWrX) && channelIds.contains(SensorChannel.accelWrY) && channelIds.contains(SensorChannel.accelWrZ))) {
					if(channelIds.contains(SensorChannel.gyroX) && channelIds.contains(SensorChannel.gyroY) && channelIds.contains(SensorChannel.gyroZ)) {
						if(channelIds.contains(SensorChannel.magX) && channelIds.contains(SensorChannel.magY) && channelIds.contains(SensorChannel.magZ)) {
							algorithmEntry.selected = true;
							hasChannels = true;
						}
					}
				}
			}
		}
		return hasChannels;
	}
	
	/**
	 * The loop keeps going after a hit, so the result is the OR over all entries. An entry counts
	 * only if it is selected and lists the name in its channelIds.
	 */
	public static boolean hasEnabledOutput(LinkedHashMap algorithms, String name) {
		boolean hasEnabled = false;
		for(Object algorithmKey : algorithms.keySet()) {
            AlgorithmEntry algorithm = (AlgorithmEntry) algorithms.get(algorithmKey);
            if(algorithm.selected && algorithm.channelIds.contains(name)) {
                hasEnabled = true;
            }
        }
		return hasEnabled;
	}
	
	/**
	 * An unselected entry always gives false. For the two quaternion entries in the locked state,
	 * a name containing "Accel_LN" or "Accel_WR" counts only if it also contains defaultMode. With
	 * defaultMode "Accel_WR", a listed "Accel_LN" name is rejected. Any other output only has to
	 * appear in channelIds.
	 */
	public static boolean isOutputEnabled(AlgorithmEntry entry, String name) {
		boolean isEnabled = false;
		if(entry.selected) {
			if(entry.name.equals("6DoF IMU to Quaternion") || entry.name.equals("9DoF IMU to Quaternion")) {
				if(entry.locked) {
					if(entry.channelIds.contains(name)) {
						if(name.contains("Accel_LN") || name.contains("Accel_WR")) {
							if(name.contains(entry.defaultMode)) {
								isEnabled = true;
							}
						} else {
							isEnabled = true;
						}
					}
				} else {
					if(entry.channelIds.contains(name)) {
						isEnabled = true;
					}
				}
			} else {
				if(entry.channelIds.contains(name)) {
					isEnabled = true;
				}
			}
		}
		return isEnabled;
	}
	
	/**
	 * Keeps list order and duplicates; an empty list gives an empty result, and an element that is
	 * not a DeviceRecord throws ClassCastException.
	 */
	public static List getChannelIds(List list) {
		List channelIds = new ArrayList();		
		for(Object record : list) {
			channelIds.add(((DeviceRecord) record).name);
		}
		return channelIds;
	}
	
	/**
	 * Same mapping as getChannelIds, but collecting each record's label.
	 */
	public static List getChannelNames(List list) {
		List names = new ArrayList();		
		for(Object record : list) {
			names.add(((DeviceRecord) record).label);
		}
		return names;
	}
	
	/**
	 * Requires both accelerometer triples, Ln and Wr, together. This is stricter than the
	 * either/or rule in the algorithm checks; gyro and magnetometer channels are not looked at.
	 */
	public static boolean hasFullImuChannels(List list) {
		List channelIds = getChannelIds(list);
        boolean hasFullImuChannels = false;
		if(channelIds.contains(SensorChannel.accelLnX) && channelIds.contains(SensorChannel.accelLnY) && channelIds.contains(SensorChannel.accelLnZ) &&
			channelIds.contains(SensorChannel.accelWrX) && channelIds.contains(SensorChannel.accelWrY) && channelIds.contains(SensorChannel.accelWrZ)) {
				hasFullImuChannels = true;
		}		
		return hasFullImuChannels;
	}
	
	/**
	 * Single-entry form of enableAvailableAlgorithms with the same channel rules, except that the
	 * ECG case has no sampling-rate threshold. selected is only set to true on a match, and the
	 * return value reports whether that happened.
	 */
	public static boolean updateAlgorithmAvailability(AlgorithmEntry algorithmEntry, List records) {
		List channelIds = getChannelIds(records);
		boolean hasChannels = false;
        String algorithmName = algorithmEntry.name;
		if(algorithmName.equals("ECG to HR")) {
		    if(channelIds.contains(SensorChannel.ecgChannel1) || channelIds.contains(SensorChannel.ecgChannel2) ||
		       channelIds.contains(SensorChannel.ecgChannel3) || channelIds.contains(SensorChannel.ecgChannel4) ||
		       channelIds.contains(SensorChannel.ecgChannel5) || channelIds.contains(SensorChannel.ecgChannel6) ||
		       channelIds.contains(SensorChannel.ecgChannel7) || channelIds.contains(SensorChannel.ecgChannel8) ||
		       channelIds.contains(SensorChannel.ecgChannel9) || channelIds.contains(SensorChannel.ecgChannel10) ||
		       channelIds.contains(SensorChannel.ecgChannel11)) {
				algorithmEntry.selected = true;
				hasChannels = true;
		    }
		} else if(algorithmName.equals("PPG to HR")) {
		    if(channelIds.contains(PpgChannel.ppgChannel1) || channelIds.contains(PpgChannel.ppgChannel2) ||
		       channelIds.contains(PpgChannel.ppgChannel3) || channelIds.contains(PpgChannel.ppgChannel4) ||
		       channelIds.contains(PpgChannel.ppgChannel5) || channelIds.contains(PpgChannel.ppgChannel6) ||
		       channelIds.contains(PpgChannel.ppgChannel7) || channelIds.contains(PpgChannel.ppgChannel8) ||
		       channelIds.contains(PpgChannel.ppgChannel9) || channelIds.contains(PpgChannel.ppgChannel10) ||
		       channelIds.contains(PpgChannel.ppgChannel11) || channelIds.contains(PpgChannel.ppgChannel12) ||
		       channelIds.contains(SensorChannel.ppgChannel13) || channelIds.contains(SensorChannel.ppgChannel14) ||
		       channelIds.contains(SensorChannel.ppgChannel15) || channelIds.contains(SensorChannel.ppgChannel16)) {
				algorithmEntry.selected = true;
				hasChannels = true;
		    }
		} else if(algorithmName.equals("6DoF IMU to Quaternion")) {
		    if((channelIds.contains(SensorChannel.accelLnX) && channelIds.contains(SensorChannel.accelLnY) && channelIds.contains(SensorChannel.accelLnZ)) 
		    	|| (channelIds.contains(SensorChannel.accelWrX) && channelIds.contains(SensorChannel.accelWrY) && channelIds.contains(SensorChannel.accelWrZ))) {
				if(channelIds.contains(SensorChannel.gyroX) && channelIds.contains(SensorChannel.gyroY) && channelIds.contains(SensorChannel.gyroZ)) {
					algorithmEntry.selected = true;
					hasChannels = true;
				}
			}
		} else if(algorithmName.equals("9DoF IMU to Quaternion")) {
		    if((channelIds.contains(SensorChannel.accelLnX) && channelIds.contains(SensorChannel.accelLnY) && channelIds.contains(SensorChannel.accelLnZ)) 
		    	|| (channelIds.contains(SensorChannel.accelWrX) && channelIds.contains(SensorChannel.accelWrY) && channelIds.contains(SensorChannel.accelWrZ))) {
				if(channelIds.contains(SensorChannel.gyroX) && channelIds.contains(SensorChannel.gyroY) && channelIds.contains(SensorChannel.gyroZ)) {
					if(channelIds.contains(SensorChannel.magX) && channelIds.contains(SensorChannel.magY) && channelIds.contains(SensorChannel.magZ)) {
						algorithmEntry.selected = true;
						hasChannels = true;
					}
				}
			}
		}
		return hasChannels;
	}

	/**
	 * Cuts digits without rounding: 3.14159 gives "3.14" and 2.999 gives "2.99". A value with at
	 * most two fraction digits comes back as Double.toString writes it, so 1.5 gives "1.5".
	 */
	public static String truncateToTwoDecimals(double d) {
		String str = Double.toString(d);
		String[] sd = String.valueOf(d).split("\\.");
		if(sd.length >= 2) {
			if(sd[1].length() > 2) {
				str = sd[0] + ".";
				for(int i=0; i<2; i++) {
					str = str + sd[1].charAt(i);
				}
			}
		}
		return str;
	}
	
	/**
	 * Every 'v' becomes '.', the string is split on dots, and fields 1 to 3 are parsed; field 0 is
	 * whatever came before the first 'v'. For example, "v1.2.3" becomes ".1.2.3", which splits
	 * into "", "1", "2", "3" and gives {1, 2, 3}. Fewer than four fields throws
	 * ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
	 */
	public static int[] parseVersion(String version) {
        String s = version.replace("v", ".");
        String[] sv = s.split("\\.");         	
        int sd = Integer.parseInt(sv[1]); 		
        int sm = Integer.parseInt(sv[2]);  	
        int dy = Integer.parseInt(sv[3]); 	
        return new int[] {sd, sm, dy};
	}
	
	/**
	 * Compares the first number, then the second, then the third. The last step uses >=, so equal
	 * versions return true. "v1.2.3" against "v1.3.0" returns true from the second field; against
	 * "v1.1.9" it returns false.
	 */
	public static boolean isVersionNewer(String currentVersion, String newVersion) {
		int[] vCurrent = parseVersion(currentVersion);
		int[] vNew = parseVersion(newVersion);
		if(vNew[0] > vCurrent[0]) {
			return true;
		} 
		else if(vNew[0] == vCurrent[0]) {
			if(vNew[1] > vCurrent[1]) {
				return true;
			}
			else if(vNew[1] == vCurrent[1]) {
				if(vNew[2] >= vCurrent[2]) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * busy=true sets the default cursor and busy=false sets the hand cursor.
	 */
	public static void setBusyCursor(boolean busy, Component comp) {
		if(busy) {
			comp.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		} else {
			comp.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}
	}
	
	public static HoverListener createHoverListener() {
		return new HoverListener();
	}
	
	/**
	 * The cast back to JLabel holds because colorIfVersionSupported returns the same component it
	 * was given.
	 */
	public static JLabel colorLabelByVersion(JLabel label, int id) {
		return (JLabel) colorIfVersionSupported(label, label.getText(), id);
	}
	
	/**
	 * Null or empty text leaves the component's colour unchanged.
	 */
	public static JComponent colorIfVersionSupported(JComponent component, String text, int id) {
		if(text!=null && !text.isEmpty()) {
			component = setColorByState(component, isSupportedVersion(text, id));
		}
		return component;
    }
	
    /**
     * Changes the component in place (gray when state is true, red otherwise) and returns it, so
     * calls can be chained.
     */
    public static JComponent setColorByState(JComponent component, boolean state) {
		if(state){
			component.setForeground(Color.gray);
		} else {
			component.setForeground(Color.red);
		}
		return component;
    }
	
	/**
	 * Expects "<device> v<major>.<minor>.<patch>": "Sensor v1.2.3" gives device "Sensor" and {1,
	 * 2, 3}. "Unknown" is unsupported. Text without " v", or a null BootstrapFile.entries, counts
	 * as supported. Fewer than three numbers throws ArrayIndexOutOfBoundsException, and non-digits
	 * throw NumberFormatException.
	 */
	public static boolean isSupportedVersion(String text, int id) {
		if(text.equals("Unknown")) {
			return false;
		}
		boolean isSupported = true;
		if(BootstrapFile.entries!=null) {
			String[] st1 = text.toString().split(" v");  
			if(st1.length>1) {
			    String deviceName = st1[0];
			    String sm = st1[1];
			    String[] sv = sm.split("\\.");                        
				int[] versions = new int[sv.length];
				for(int i=0; i<sv.length; i++) {
					versions[i] = Integer.parseInt(sv[i]);
				}
				isSupported = isDeviceVersionSupported(deviceName, versions[0], versions[1], versions[2], id);
			}
		}
		return isSupported;
	}
	
	/**
	 * Keys are matched by substring, so "Sensor" also matches a key such as "SensorX". The
	 * hardwareRevision must equal id exactly. Matches are collected while holding the map's lock,
	 * and the version checks run after the lock is released. With no matches the list is empty and
	 * the result is true.
	 */
	private static boolean isDeviceVersionSupported(String deviceName, int major, int minor, int patch, int id) {				
		List<BootstrapFile> entry = new ArrayList<>();				
		synchronized(BootstrapFile.entries) {
			for(Map.Entry e : (Set<Map.Entry>) BootstrapFile.entries.entrySet()) {
				if(((String) e.getKey()).contains(deviceName)) {
				    BootstrapFile b = (BootstrapFile) e.getValue();
					if(id == b.hardwareRevision) {						
						entry.add(b);
					}
				}
			}
		}			
		return allEntriesCompatible(entry, major,  minor,  patch);
	}
	
	/**
	 * Passes the device's revision, type and version numbers on to the type-based entry lookup.
	 */
	public static boolean isCompatible(HardwareVersion currentVersion) {				
		return matchesDeviceEntries(currentVersion.hardwareRevision, currentVersion.deviceType, currentVersion.versionMajor, currentVersion.versionMinor, currentVersion.versionPatch);
	}
	
	/**
	 * Decides by type code: -1 and 17 pass, and any other type except 3 fails. Type 3 passes for
	 * any revision other than 3. Type 3 with revision 3 is checked against 1.0.0 only when the
	 * configured minimum and maximum versions pass DebugLogger.matchesVersion.
	 */
	public static boolean isCompatibleWithHardwareRevision(HardwareVersion currentVersion) {

	    if((currentVersion.deviceType == -1)){
	        return true;
	    } else if((currentVersion.deviceType == 17)) {
	        return true;
	    } else if((currentVersion.deviceType != 3)) {
	        return false;
	    } else if(currentVersion.hardwareRevision == 3){
	        boolean isSupported = true;
	        if(DebugLogger.matchesVersion(AppConstants.minHardwareVersion.major, AppConstants.minHardwareVersion.minor, AppConstants.minHardwareVersion.patch, AppConstants.maxHardwareVersion.major, AppConstants.maxHardwareVersion.minor, AppConstants.maxHardwareVersion.patch)) {
	            isSupported = DebugLogger.matchesVersion(currentVersion.versionMajor, currentVersion.versionMinor, currentVersion.versionPatch, 1, 0, 0);
	        }
	        return isSupported;
	    } else {
	        return true;
	    }
	}
	
	/**
	 * Unlike the name-based lookup, this matches deviceType and hardwareRevision exactly.
	 * deviceType -1 returns true before the map is touched. For any other type,
	 * BootstrapFile.entries must be non-null, because synchronizing on null throws
	 * NullPointerException.
	 */
	private static boolean matchesDeviceEntries(int hardwareRevision, int deviceType, int major, int minor, int patch) {		
        if((deviceType == -1)) { 
			return true;
        } else {					
			List<BootstrapFile> entry = new ArrayList<>();				
			synchronized(BootstrapFile.entries) {
				for(Map.Entry f : (Set<Map.Entry>) BootstrapFile.entries.entrySet()) {
				    BootstrapFile bs = (BootstrapFile) f.getValue();
					if(bs.deviceType == deviceType && bs.hardwareRevision == hardwareRevision) {
						entry.add(bs);
					}
				}
			}			
			return allEntriesCompatible(entry, major,  minor,  patch);
		}		
	}
	
	/**
	 * Returns false at the first entry that DebugLogger.matchesVersion rejects. Null entries are
	 * skipped, and an empty list counts as compatible.
	 */
	private static boolean allEntriesCompatible(List<BootstrapFile> entry, int major, int minor, int patch) {
		for(BootstrapFile e:entry) {
			if(e!=null) {
				if(!DebugLogger.matchesVersion(major, minor, patch, e.major, e.minor, e.patch)) {
					return false;
				}						
			}
		}
		return true;
	}
	
	/**
	 * TextAttribute.UNDERLINE_ON is an Integer, which lets it share the setUnderline parameter
	 * with removeUnderline's -1.
	 */
	public static void underlineLabel(JLabel label) {
		setUnderline(label, (TextAttribute.UNDERLINE_ON));
    }
    
    public static void removeUnderline(JLabel label) {
    	setUnderline(label, (-1));
    }
    
    /**
     * Font objects cannot be changed in place, so the UNDERLINE value is put into the attribute
     * map and a new font derived from that map is set on the label.
     */
    private static void setUnderline(JLabel label, Integer enabled) {
    	Font labelFont = label.getFont();
    	Map<TextAttribute, Object> properties = (Map<TextAttribute, Object>) labelFont.getAttributes();
    	properties.put(TextAttribute.UNDERLINE, enabled);
    	label.setFont(labelFont.deriveFont(properties));
	}
	
	/**
	 * Builds one centred row of grey text with two blue "here" links. The links are underlined by
	 * a one-pixel bottom matte border and each carries a hand-cursor listener; the first opens
	 * through ClickListener and the second through SupportLinkListener. A null background makes
	 * the panel show its parent's background colour.
	 */
	public static JPanel createManualLinksPanel() {
		JLabel labelStart = new JLabel("(You can also view the " + AppConstants.productName + " User Guide ");
		labelStart.setForeground(Color.gray);
		labelStart.setFont(new Font("Calibri", Font.PLAIN, 16));
		JLabel labelMiddle = new JLabel("here");
		labelMiddle.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.blue));
		labelMiddle.setForeground(Color.blue);
		labelMiddle.setFont(new Font("Calibri", Font.PLAIN, 16));
		labelMiddle.addMouseListener(AppUtils.createHandCursorListener());
		labelMiddle.addMouseListener(new ClickListener());
		JLabel labelMiddle2 = new JLabel(" or all hardware and software manuals online ");
		labelMiddle2.setForeground(Color.gray);
		labelMiddle2.setFont(new Font("Calibri", Font.PLAIN, 16));
		JLabel labelEnd = new JLabel("here");
		labelEnd.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.blue));
		labelEnd.setForeground(Color.blue);
		labelEnd.setFont(new Font("Calibri", Font.PLAIN, 16));
		labelEnd.addMouseListener(AppUtils.createHandCursorListener());
        labelEnd.addMouseListener(new SupportLinkListener());
		JLabel labelEndend = new JLabel(")");
		labelEndend.setForeground(Color.gray);
		labelEndend.setFont(new Font("Calibri", Font.PLAIN, 16));
        JPanel guidePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		guidePanel.setBackground(null);
		guidePanel.add(labelStart);
		guidePanel.add(labelMiddle);
		guidePanel.add(labelMiddle2);
		guidePanel.add(labelEnd);
		guidePanel.add(labelEnd);
		guidePanel.add(labelEndend);
		return guidePanel;
	}
    
    /**
     * If the local PDF is missing, an option dialog names the product, chosen from three
     * AppConstants flags (empty if none is set). Its first button has index 0, which equals
     * YES_OPTION, so "View Online" opens the support page in the browser. "Close" or dismissing
     * the dialog does nothing. An existing file opens in the system's default viewer.
     */
    public static void openUserGuide() {
        File pdfFile = new File(AppConstants.userGuideFile);
        if(!pdfFile.exists()) {
        	String product = "";
        	if(AppConstants.isConsensys()) {
        		product = "Consensys";
        	} else if(AppConstants.isNeuroLynQ()) {
        		product = "NeuroLynQ";
        	} else if(AppConstants.isNeuroLynQAtHome()){
            	product = "NeuroLynQ@Home";
        	}
    		String[] buttons = {"View Online", "Close"};
        	int i = JOptionPane.showOptionDialog(null, 
        			product + " user guide not found!\n\n" +
        			"Download the guide through the notification icon in the application toolbar or\n\n" +
        			"View the guide online (" + product + " User Guide vX.x.x).", 
        			"Error", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE, null, buttons, buttons[0]);
    		if(i==JOptionPane.YES_OPTION) {
                try {
                	java.awt.Desktop.getDesktop().browse(new URI("https://devices.example/support/wireless-sensor-networks-documentation/"));
				} catch (IOException | URISyntaxException e1) {
					e1.printStackTrace();
				}
    		}
        } else {
            try {
                java.awt.Desktop.getDesktop().open(pdfFile);
            } catch(IOException e) {
            	e.printStackTrace();
            	JOptionPane.showMessageDialog(null, "Unable to open the PDF document!", "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
	}
    
    /**
     * Opens the file with the system's default application. Open errors are only printed, while a
     * missing file shows its path in an error dialog.
     */
    public static void openFile(String path) {
        File f = new File(path);
        if(f.exists()) {
            try {
                java.awt.Desktop.getDesktop().open(f);
            }
            catch(IOException e) {
                e.printStackTrace();
            }
        } else {
        	JOptionPane.showMessageDialog(null, "File does not exist!\n\n" + path + "\n\nPlease contact support@devices.example with a screenshot of this message", "Error", JOptionPane.ERROR_MESSAGE);
        }
	}
    
    public static String getTimeZoneId(){
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getID();
    }
    
    /**
     * Offset in milliseconds at the current instant, so daylight saving is included.
     */
    public static int getTimeZoneOffset() {
    	return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }
    
    /**
     * Minutes and hours come from truncating division. 19800000 ms gives m=330%60=30 and h=5, so
     * "UTC +05:30". -12600000 ms gives m=-30 and h=-3, so "UTC -03:30", with Math.abs removing the
     * minus from the minutes. Zero gives "UTC +00:00".
     */
    public static String formatUtcOffset(int offset) {
    	int m = ((offset/60000) % 60);
		int h = ((offset/3600000) % 24);
		String min = String.format("%02d", Math.abs(m));
		String hour = ((h<0)? "-" : "+") + String.format("%02d", Math.abs(h));
		return "UTC " + hour + ":" + min;
    }
    
	/**
	 * Plain substring test on the string passed in, not on a file's contents; an empty searchText
	 * always matches.
	 */
	public static boolean containsText(String sourceFile, String searchText) {
		boolean matchFound = false;
		if(sourceFile.contains(searchText)) {
			matchFound = true;
		}
		return matchFound;
	}
	
	/**
	 * A FlowLayout with zero gaps puts the bold name and value side by side, with a 5-pixel rigid
	 * gap between them.
	 */
	public static JPanel createLabelPair(String name, String value) {
		JLabel labelName = new JLabel(name);
		labelName.setFont(new Font("Calibri", Font.BOLD, 16));
		labelName.setForeground(Color.gray);
		JLabel labelValue = new JLabel(value);
		labelValue.setFont(new Font("Calibri", Font.BOLD, 13));
		labelValue.setForeground(Color.GRAY);
		JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		labelPanel.setBackground(null);
		labelPanel.add(labelName);
		labelPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		labelPanel.add(labelValue);
        return labelPanel;
	}
	
	/**
	 * Minimum, preferred and maximum sizes are all 450x40, so a BoxLayout parent can neither
	 * stretch nor shrink the header. A 10-pixel spacer sits before the label.
	 */
	public static JPanel createHeaderPanel(String text) {
		JLabel headerLabel = new JLabel(text, SwingConstants.LEFT);
		headerLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        headerLabel.setBackground(null);
        headerLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        headerLabel.setOpaque(true);
        headerLabel.setFont(new Font("Calibri", Font.BOLD, 15));
        headerLabel.setForeground(Color.gray);
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
		headerPanel.setBackground(AppConstants.headerBackground);	
		headerPanel.setMinimumSize(new Dimension(450, 40));
		headerPanel.setPreferredSize(new Dimension(450, 40));
		headerPanel.setMaximumSize(new Dimension(450, 40));
		headerPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		headerPanel.add(headerLabel);
		return headerPanel;
	}
	
	/**
	 * Applies the shared AppConstants.buttonSize as both maximum and preferred size and adds the
	 * common hand-cursor listener.
	 */
	public static void styleButton(JButton button) {
		button.setFocusPainted(false);
		button.setBackground(Color.white);
		button.setHorizontalAlignment(SwingConstants.CENTER);
		button.setMaximumSize(AppConstants.buttonSize);
		button.setPreferredSize(AppConstants.buttonSize);
		button.addMouseListener(AppUtils.createHandCursorListener());
	}
	
    /**
     * Label with no text that shows the grey icon, with a hand-cursor listener and an
     * IconHoverListener attached.
     */
    public static JLabel createInfoIconLabel() {
        JLabel label = new JLabel("", settingsGreyIcon, SwingConstants.LEFT);
        label.addMouseListener(AppUtils.createHandCursorListener());
        label.addMouseListener(new IconHoverListener());
        return label;
    }
    
    /**
     * The extension is the text after the last dot and is compared with exact, case-sensitive
     * equality: "report.tar.gz" gives "gz", and "data.CSV" does not match "csv". With no dot,
     * lastIndexOf returns -1, so the whole name is compared.
     */
    public static boolean isAllowedExtension(File file) {
		String filename = file.getName();
		String fileNameExtension = filename.substring(filename.lastIndexOf(".")+1, filename.length());
		String[] allowedFormats = AppConstants.allowedExtensions;
		for(String s:allowedFormats) {
			if(fileNameExtension.equals(s)) {
				return true;
			}
		}
		return false;
	}
    
	/**
	 * Modal warning only; closing the application is left to the caller.
	 */
	public static void showAlreadyRunningWarning() {
		JOptionPane.showMessageDialog(null, "An instance of the application is already running..\n\nIf the application is not running, force close javaw.exe from the task manager and try again!\n\nExiting..", "Warning", JOptionPane.WARNING_MESSAGE);
	}

}
