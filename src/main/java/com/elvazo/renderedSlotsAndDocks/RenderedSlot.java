/*
 * Draws one device slot as four stacked image layers: base device picture, selection tick, hover
 * outline and warning badge, each picked from a shared map keyed by ShimmerImageType. State comes
 * either from bindDevice, which reads a ShimmerDevice, or from updateSlot, which takes values
 * pushed by the caller. Both go through setSlotIds, which calls refreshSlotImage, and both finish
 * with updateWarningLayer. refreshSlotImage picks the base image and then reruns updateTickLayer
 * and setHovered, so the layers stay in step with currentState, isSelected and isHovered.
 * setHovered also shows or hides the parent SlotLayeredPane's disabledLayer, and mouse input
 * reaches this class through SlotMouseListener.
 */
package com.elvazo.renderedSlotsAndDocks;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.GuiUtils;
import com.elvazo.driver.ShimmerDevice;
import com.elvazo.driver.ieee802154.Ieee802154Device;
import com.elvazo.driverUtilities.DaughterCardId;
import com.elvazo.driverUtilities.DeviceType;
import com.elvazo.driverUtilities.SlotInfo;
import com.elvazo.treeTable.liveData.DisplayMode;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.util.HashMap;

import javax.swing.JLayeredPane;

public final class RenderedSlot extends JLayeredPane {
	/**
	 * Maps ShimmerImageType keys to Image values and is shared with the parent pane; a key with no
	 * entry yields a null image for its layer.
	 */
	private HashMap slotImages;
    private ImageLayer hoverLayer;
    private ImageLayer tickLayer;
    private ImageLayer baseLayer;
    private ImageLayer warningLayer;
    private ShimmerDevice shimmerDevice = null;
    
    /**
     * Hardware id that drives the base image and is the key into ShimmerImagePaths.slotStates; it
     * stays -1 until bindDevice or updateSlot sets it.
     */
    public int slotId = -1;
    /**
     * Expansion board id taken from secondaryId; -1 and DaughterCardId.ERASED both mean none,
     * which selects the small hover outline.
     */
    private int slotSubId = -1;
    
    public int dockPosition = -1;
    private int secondaryId = -1;
    public String slotGroup = "";
    public String slotLabel = "";
    public String btRadioId = "";
    private String radioId = "";
    private int slotIndex = 0;

    public DeviceType slotType = DeviceType.UNKOWN;
    public boolean isDocked = false;
    private boolean isBlueSelected = false;
    public boolean isConnected = false;
    public boolean isActive = false;
    private boolean sdCardError = false;
    private boolean firmwareSupported = true;
    private boolean hardwareRevisionOk = true;
    private boolean calibrationValid = true;
    private boolean nameValid = true;
    private boolean bluetoothSupported = true;
    
    public boolean isSelected = false;
    public boolean isHovered = false;
    
    private boolean pendingFlag = false;
    private boolean interactive = false;

    /**
     * The base layer image is reloaded only when refreshSlotImage computes a state different from
     * this one.
     */
    private ShimmerImageType currentState = ShimmerImageType.SLOT_BORDER_EMPTY;
    SlotPressListener clickListener;
    /**
     * The same object as this; SlotMouseListener hands it to the click listener.
     */
    RenderedSlot self = this;
    private SlotLayeredPane parentSlotPane;
    
    /**
     * In MODE_TREE the slot behaves as if docked: hover effects, the tick and the device images
     * are shown even for undocked devices.
     */
    private int treeMode = DisplayMode.MODE_LIST; 

    public RenderedSlot(SlotLayeredPane parent, HashMap images, String group, int index, DeviceType type, boolean isInteractive) {
        parentSlotPane = parent;
        this.slotImages = images;
        this.slotGroup = group;
        this.slotIndex = index;
        // Example: group "A" and index 3 give "A.03"; indexes of 100 and above keep all their
        // digits.
        this.slotLabel = this.slotGroup + "."+ String.format("%02d", index);
        this.slotType = type;
        this.interactive = isInteractive;

        this.setOpaque(false);

        this.baseLayer = new ImageLayer();
        this.baseLayer.setOpaque(false);

        this.tickLayer = new ImageLayer();
        this.tickLayer.setOpaque(false);

        this.hoverLayer = new ImageLayer();
        this.hoverLayer.setOpaque(false);

        this.warningLayer = new ImageLayer();
        this.warningLayer.setOpaque(false);

        // Higher layer numbers paint on top, so a warning badge covers the hover outline, which
        // covers the tick and the base image.
        this.add(this.baseLayer, Integer.valueOf(0));
        this.add(this.tickLayer, Integer.valueOf(1));
        this.add(this.hoverLayer, Integer.valueOf(2));
        this.add(this.warningLayer, Integer.valueOf(3));
        
        this.addMouseListener(new SlotMouseListener(this));
    }

    /**
     * JLayeredPane has no layout manager by default, so each layer is stretched to the full slot
     * on every paint to keep them exactly overlaid.
     */
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        Component[] components = this.getComponents();
        int length = components.length;

        for(int i = 0; i < length; ++i) {
            components[i].setBounds(0, 0, this.getWidth(), this.getHeight());
        }

    }

    /**
     * Hover outline, cursor and disabled layer change only for a basic dock, a docked device or
     * tree mode; the tooltip is updated in every case.
     */
    final void setHovered(boolean hovered) {

        if ((this.slotType == DeviceType.BASICDOCK || this.isDocked
        		|| treeMode == DisplayMode.MODE_TREE)) {
            ShimmerImageType state;
            if (hovered) {
            	//hover image
                if (currentState != ShimmerImageType.SHIMMER3 && currentState != ShimmerImageType.SHIMMER3_BAD && currentState != ShimmerImageType.SHIMMER3_TRANSPARENT && currentState != ShimmerImageType.SHIMMER3_GREEN && currentState != ShimmerImageType.SHIMMER3_PURPLE ) {
                    if (interactive) {
                        SlotStateSource source = ShimmerImagePaths.slotStates.get(slotId);
                        if (source != null) {
                            state = source.getHoverType();
                        } else if (slotSubId != -1 && slotSubId != DaughterCardId.ERASED) {
                            switch (slotSubId) {
                            case 61:
                                state = ShimmerImageType.VERISENSE_WATCH_OUTLINE;
                                break;
                            case 68:
                            	state = ShimmerImageType.VERISENSE_WATCH_OUTLINE;
                            	break;
                            default:
                                state = ShimmerImageType.SHIMMER3_MOUSE_OVER_LRG_ORANGE;
                            }
                        } else {
                            state = ShimmerImageType.SHIMMER3_MOUSE_OVER_SMALL_ORANGE;
                        }
                        
	                    // A slotStates source can return a null hover type, in which case the
	                    // previous hover image is kept.
	                    if (state != null ) {
	                    	this.hoverLayer.image =(Image)this.slotImages.get(state);
	                    }
	                    this.setCursor(new Cursor(Cursor.HAND_CURSOR));
                    }
                } else if (interactive) {
                	this.hoverLayer.image = (Image)this.slotImages.get(ShimmerImageType.SHIMMER3_MOUSE_OVER_SMALL_ORANGE);
                	this.setCursor(new Cursor(Cursor.HAND_CURSOR));
                } 
            } else {
            	//no hover
                this.hoverLayer.image = (Image)this.slotImages.get(ShimmerImageType.SLOT_BORDER_EMPTY);
            }

            this.hoverLayer.revalidate();
            this.hoverLayer.repaint();
            
        }

        if (hovered) {
        	updateTooltip();
        } else {
        	this.setToolTipText("");
        }

        // While the slot is selected the parent's dim layer is always hidden; for an unselected
        // basic dock or docked slot it dims when the pointer leaves and clears on hover; any other
        // slot leaves it unchanged.
        if (this.interactive) {
            ImageLayer disabledLayer;
            boolean visible;
            if (this.isSelected) {
                disabledLayer = this.parentSlotPane.disabledLayer;
                visible = false;
            } else {
                if (this.slotType == DeviceType.BASICDOCK || this.isDocked) {
                    disabledLayer = this.parentSlotPane.disabledLayer;
                    visible = !hovered;
                    //Dim the whole device selection image
                    disabledLayer.setVisible(visible);
                    return;
                }

                return;
            }

            disabledLayer.setVisible(visible);
        }

    }

    /**
     * Both ids must be set before refreshSlotImage, which reads them to choose the base image.
     */
    private void setSlotIds(int slotId, int subId) {
        this.slotId = slotId;
        this.slotSubId = subId;
        refreshSlotImage();
    }

    /**
     * The stored flag can be reset to false by updateTickLayer when this slot cannot show a tick.
     */
    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        refreshSlotImage();
    }

    /**
     * Chooses the base image in priority order: a slotStates entry for slotId, then an undocked
     * slot outside tree mode, then an active device by slotId and sub-id; inactive devices become
     * transparent and active but unconnected ones SHIMMER3_BAD.
     */
    public final void refreshSlotImage() {
        SlotStateSource tmpSlotStateSource;
        
        ShimmerImageType prevState = this.currentState;
        // A registered slotStates source overrides every other case, including docking and tree
        // mode.
        if ((tmpSlotStateSource = ShimmerImagePaths.slotStates.get(this.slotId)) != null) {
            if (this.isActive) {
                if (!this.isConnected) {
                	// this case could be either search or tree,The mouse over is on the same image
                    this.currentState = ShimmerImageType.SHIMMER3_BAD;
                } else if (this.isBlueSelected) {
                    this.currentState = tmpSlotStateSource.getBlueType();
                } else {
                    this.currentState = tmpSlotStateSource.getNormalType();
                }
            } else {
                this.currentState = ShimmerImageType.SHIMMER3_TRANSPARENT;
            }
            
        } else if (!this.isDocked && treeMode != DisplayMode.MODE_TREE) {
            if (this.slotType != DeviceType.BASICDOCK) {
                this.currentState = ShimmerImageType.SLOT_BORDER_EMPTY;
            } else {
                this.currentState = ShimmerImageType.SHIMMER3_TRANSPARENT;
            }
        } else if (this.isActive) {
			if (isConnected) {
				 // Example: a connected Shimmer3R with sub-id 48 that is blue-selected shows
				 // SHIMMER3R_GSR_BLUE; an unlisted sub-id falls to the plain SHIMMER3 images.
				 if (slotId == ShimmerDevice.HW_SHIMMER3R){ //Enable to put "sticker" on device, add also images to ShimmerImagePaths and resources folder
					 
					switch (slotSubId) {
	            	case 14:
	            	case 48:
	                	if (isBlueSelected)
	                    	this.currentState = ShimmerImageType.SHIMMER3R_GSR_BLUE;
	                	else 
	                		this.currentState = ShimmerImageType.SHIMMER3R_GSR;
	            		break;
	            	case 37:
	            	case 47:
	            	case 59:
	                	if (isBlueSelected)
	                    	this.currentState = ShimmerImageType.SHIMMER3_EXG_BLUE;
	                	else 
	                		this.currentState = ShimmerImageType.SHIMMER3_EXG;
	            		break;
	            	case 8:
	            	case 49:
	                	if (isBlueSelected)
	                    	this.currentState = ShimmerImageType.SHIMMER3_BRAMP_BLUE;
	                	else 
	                		this.currentState = ShimmerImageType.SHIMMER3_BRAMP;
	            		break;
	            	case 38:
	                	if (isBlueSelected)
	                    	this.currentState = ShimmerImageType.SHIMMER3_PROTO3DELUXE_BLUE;
	                	else 
	                		this.currentState = ShimmerImageType.SHIMMER3_PROTO3DELUXE;
	            		break;
	            	default:
	                	if (isBlueSelected)
	                    	this.currentState = ShimmerImageType.SHIMMER3_BLUE;
	                	else 
	                		this.currentState = ShimmerImageType.SHIMMER3;
	            		break;
	            	}
				}
				else if (slotId == ShimmerDevice.HW_SHIMMER3) {
					switch (slotSubId) {
	            	case 14:
	            	case 48:
	                	if (isBlueSelected)
	                    	this.currentState = ShimmerImageType.SHIMMER3_GSR_BLUE;
	                	else 
	                		this.currentState = ShimmerImageType.SHIMMER3_GSR;
	            		break;
	            	case 37:
	            	case 47:
	            	case 59:
	                	if (isBlueSelected)
	                    	this.currentState = ShimmerImageType.SHIMMER3_EXG_BLUE;
	                	else 
	                		this.currentState = ShimmerImageType.SHIMMER3_EXG;
	            		break;
	            	case 8:
	            	case 49:
	                	if (isBlueSelected)
	                    	this.currentState = ShimmerImageType.SHIMMER3_BRAMP_BLUE;
	                	else 
	                		this.currentState = ShimmerImageType.SHIMMER3_BRAMP;
	            		break;
	            	case 38:
	                	if (isBlueSelected)
	                    	this.currentState = ShimmerImageType.SHIMMER3_PROTO3DELUXE_BLUE;
	                	else 
	                		this.currentState = ShimmerImageType.SHIMMER3_PROTO3DELUXE;
	            		break;
	            	default:
	                	if (isBlueSelected)
	                    	this.currentState = ShimmerImageType.SHIMMER3_BLUE;
	                	else 
	                		this.currentState = ShimmerImageType.SHIMMER3;
	            		break;
	            	}
				} else if (slotId == 5) { 
                	if (isBlueSelected)
                    	this.currentState = ShimmerImageType.SHIMMER3_GSR_BLUE;
                	else 
                		this.currentState = ShimmerImageType.SHIMMER3_GSR;
				} else if (slotId == 57 ||slotId == 56 || slotId == 9) { 
            		this.currentState = ShimmerImageType.SHIMMERGQ_802154_SR57_1;
				} else if (slotId == 58) { 
                	if (isBlueSelected)
                    	this.currentState = ShimmerImageType.SHIMMER3_BLUE;
                	else 
                		this.currentState = ShimmerImageType.SHIMMER3_PURPLE;
				} else if (slotId == 61 || slotId == 68) { //may need to add other hardware configs in this else if		
	            	if (isBlueSelected)
	                	this.currentState = ShimmerImageType.VERISENSE_WATCH_BLUETOOTH;
	            	else 
	            		this.currentState = ShimmerImageType.VERISENSE_WATCH;				
				} else {
					this.currentState = ShimmerImageType.SHIMMER3_TRANSPARENT;
				}

			} else {
				this.currentState = ShimmerImageType.SHIMMER3_BAD;
			}
        } else {
            this.currentState = ShimmerImageType.SHIMMER3_TRANSPARENT;
        }

        if (prevState != this.currentState) {
            this.baseLayer.image = (Image)this.slotImages.get(this.currentState);
            this.baseLayer.revalidate();
            this.baseLayer.repaint();
        }

        boolean pending = pendingFlag;
        // The tick is recomputed first because updateTickLayer may blank the hover layer, and
        // setHovered then restores the outline for the current hover flag.
        this.updateTickLayer();
        this.setHovered(this.isHovered);
    }

    /**
     * Clears the tick and hover images and resets isSelected when the slot is unselected, or when
     * it is not a basic dock, not docked and not in tree mode; otherwise it shows SLOT_TICK. Since
     * && binds tighter than ||, a basic dock that is selected always gets the tick.
     */
    private void updateTickLayer() {
        if (!this.isSelected || (this.slotType == DeviceType.BASICDOCK || !this.isDocked) && this.slotType != DeviceType.BASICDOCK && treeMode != DisplayMode.MODE_TREE) {
            this.tickLayer.image = (Image)this.slotImages.get(ShimmerImageType.SLOT_BORDER_EMPTY);
            this.hoverLayer.image = (Image) this.slotImages.get(ShimmerImageType.SLOT_BORDER_EMPTY);
            this.isSelected = false;
        } else {
            this.tickLayer.image = (Image)this.slotImages.get(ShimmerImageType.SLOT_TICK);
        }

        this.tickLayer.revalidate();
        this.tickLayer.repaint();
    }

	/**
	 * Reads every flag from the device and keeps the reference, so later updateWarningLayer calls
	 * keep rereading its SD card, firmware, hardware and Bluetooth state.
	 */
	public final void bindDevice(ShimmerDevice newDevice) {
		this.shimmerDevice = newDevice;
		// slotInfoOf builds a fresh SlotInfo on each call, so the slot id and dock position come
		// from two separate objects built from the same device fields.
		this.slotId = slotInfoOf(newDevice).slotId;
		this.secondaryId = newDevice.daughterCardId.id;
		this.isDocked = newDevice.isDocked();
		this.calibrationValid = newDevice.isCalibrationValid();
		this.dockPosition = slotInfoOf(newDevice).dockPosition;
		this.isActive = newDevice.isActive();
		this.isBlueSelected = newDevice.isBlueSelected();
		this.isConnected = newDevice.isConnected();

		// Both radio id fields get the same parsed MAC id; only radioId feeds the tooltip built
		// inside this class.
		btRadioId = newDevice.getMacIdParsed();
		radioId = newDevice.getMacIdParsed();
		nameValid = shimmerDevice.isNameValid();

		// setSlotIds redraws the images before the warning flags are refreshed, so the warning
		// layer and tooltip are updated last.
		setSlotIds(slotId, secondaryId);
		updateWarningLayer();
	}

	/**
	 * Pushes state from the caller. treeMode is set first because the image refreshes below depend
	 * on it. If a device was bound earlier, updateWarningLayer replaces the sdCardError, firmware,
	 * hardware revision and Bluetooth flags given here with values from that device.
	 */
	public final void updateSlot(int displayMode, SlotInfo slotInfo,
			DaughterCardId daughterCardId, boolean isDocked,
			boolean isBlueSelected, boolean isActive,
			boolean isConnected, boolean isSelected, boolean isHovered,
			boolean isCalibrationValid, boolean sdCardError, boolean nameValid) {

		treeMode = displayMode;
		this.slotId = slotInfo.slotId;
		this.secondaryId = daughterCardId.id;
		this.dockPosition = slotInfo.dockPosition;
		this.isActive = isActive;
		this.isDocked = isDocked;
		this.isBlueSelected = isBlueSelected;
		this.isConnected = isConnected;
		this.calibrationValid = isCalibrationValid;
		// Compatibility here comes from the passed SlotInfo, but updateWarningLayer recomputes it
		// from the bound device when there is one.
		this.firmwareSupported = GuiUtils.isCompatible(slotInfo);
		this.hardwareRevisionOk = GuiUtils
				.isCompatibleWithHardwareRevision(slotInfo);
		// isBluetoothSupported returns true when no device has been bound.
		this.bluetoothSupported = isBluetoothSupported();
		this.sdCardError = sdCardError;
		this.nameValid = nameValid;

		// The image is refreshed once with the old selection, then again inside setSelected with
		// the new one.
		setSlotIds(this.slotId, this.secondaryId);
		setSelected(isSelected);
		// Only the display is changed here; the isHovered field keeps its old value, and the next
		// refreshSlotImage reapplies that field.
		setHovered(isHovered);

		updateWarningLayer();
	}

    /**
     * Shows at most one badge, in this priority: name error (only while connected), SD card error,
     * bad calibration, unsupported hardware revision, unsupported firmware. With no problem it
     * shows the empty border image, and the Bluetooth flag affects only the tooltip.
     */
    private void updateWarningLayer() {
    	if(shimmerDevice!=null) {
			this.sdCardError = shimmerDevice.hasSdCardError();
			this.firmwareSupported = isFirmwareSupported();
			this.hardwareRevisionOk = isHardwareRevisionSupported();
			this.bluetoothSupported = isBluetoothSupported();
    	}
    	
        Image image = (Image)this.slotImages.get(ShimmerImageType.SLOT_BORDER_EMPTY);
        if (!nameValid && isConnected) {
        	image = (Image)this.slotImages.get(ShimmerImageType.WARNING_NAME);
        } else if (sdCardError) {
            image = (Image)this.slotImages.get(ShimmerImageType.WARNING_SD);
        } else if (!calibrationValid) {
            image = (Image)this.slotImages.get(ShimmerImageType.WARNING_CALIBRATION);
        } else if (!hardwareRevisionOk) {
            image = (Image)this.slotImages.get(ShimmerImageType.NOT_SUPPORTED);
        } else if (!firmwareSupported) {
            image = (Image)this.slotImages.get(ShimmerImageType.WARNING_FIRMWARE);
        } 
        
        this.warningLayer.image = image;
        
    	updateTooltip();    	
    }

    /**
     * Called after each warning refresh and on hover-in, so the tooltip always reflects the latest
     * flags.
     */
    private void updateTooltip() {
    	String tooltipStr = buildTooltipText(this.slotType, this.isDocked, this.treeMode, this.isConnected, 
        		this.radioId, this.shimmerDevice, 
    			this.sdCardError, this.calibrationValid, this.nameValid, 
    			this.firmwareSupported, this.hardwareRevisionOk, this.bluetoothSupported);
        
        this.setToolTipText(tooltipStr);
    }
    
    
    /**
     * Returns the tooltip text, or null if there is nothing to show.
     */
    public static String buildTooltipText(DeviceType deviceType, boolean isDocked, int displayMode, boolean isConnected, String btRadioId, ShimmerDevice shimmerDevice, boolean sdCardError, boolean calibrationValid, boolean nameValid, boolean firmwareSupported, boolean hardwareRevisionOk, boolean bluetoothSupported) {
    	// Static so it depends only on its arguments. btRadioId must be non-null. At most one
    	// warning block is added, in the same priority as the warning layer, with Bluetooth last.
    	// Blocks are separated by "<br><br>" only when text already exists.
    	String tooltipStr = "";

        // Example: a connected docked device with id "X" and an SD card error gives "<html>BT
        // Radio ID: X<br><br><b>Device SD Card Error!</b>…</html>".
        if (!btRadioId.isEmpty() && ((deviceType != null && deviceType == DeviceType.BASICDOCK) || isDocked || displayMode == DisplayMode.MODE_TREE)) {
            if (isConnected) tooltipStr += "BT Radio ID: " + btRadioId;
        }
        
        // This firmware notice is independent of the single warning block chosen below and can
        // appear together with it.
        if (shimmerDevice!=null && shimmerDevice instanceof Ieee802154Device){
        	Ieee802154Device shimmerDevice2 =(Ieee802154Device)shimmerDevice;
        	if (!shimmerDevice2.isFirmwareCurrent()){
        		tooltipStr += "<b>Shimmer Firmware Update Required!</b><br><br>" +
                	"Please update the firmware on this device by:<br>" +
                	"(1) Press 'RESET'.<br>" +
                	"(2) Wait until all Shimmers are read by the software.<br>" +
                	"(2) Press 'FIRMWARE' and follow on-screen instructions.<br>";
        	}
        }
        
        if (isConnected && !nameValid) {
        	tooltipStr += (tooltipStr.isEmpty() ? "" : "<br><br>");
        	
    		if(shimmerDevice instanceof Ieee802154Device){
    			tooltipStr += "<b>Device Name Error!</b><br><br>" +
            			"The software will attempt to correct this during the pairing process.<br>" +
            			"If the issue persists, try reprogramming the Device's firmware.<br>";
        	} else {
            	tooltipStr += "<b>Device Name Error!</b><br><br>" +
            			"Please reconfigure this device's name<br>" +
            			"If the issue persists, try reprogramming the Device's firmware.<br>";
        	}
        	
        } else if (sdCardError) {
        	tooltipStr += (tooltipStr.isEmpty() ? "" : "<br><br>");
        	tooltipStr += "<b>Device SD Card Error!</b><br><br>" +
        			"Please power cycle the device and ensure it is inserted<br>" +
        			" firmly into the dock/base station.<br>" +
        			"If the issue persists, try reprogramming the Device's firmware.<br>";
        } else if (!calibrationValid) {
        	tooltipStr += (tooltipStr.isEmpty() ? "" : "<br><br>");
        	tooltipStr += "<b>Invalid Calibration!</b><br><br>" +
        			"Please review this device's calibration by following below:<br>" +
        			"(1) Select the Device by left clicking on it.<br>" +
        			"(2) Press 'CONFIGURE' and navigate to the 'CALIBRATION' tab.<br>";
        } else if (!hardwareRevisionOk) {
        	tooltipStr += (tooltipStr.isEmpty() ? "" : "<br><br>");
        	tooltipStr += "<b>Firmware Not Supported On Consensys! Please update your Firmware.</b><br>" +
        			"<br>";
        } else if (!firmwareSupported) {
        	tooltipStr += (tooltipStr.isEmpty() ? "" : "<br><br>");
        	tooltipStr += "<b>Device Firmware Update Available!</b><br>" +
        			"<br>" +
        			"Please update the firmware on this device by pressing the<br>" +
        			" 'FIRMWARE' button and following the on-screen instructions.<br>";
        }else if (!bluetoothSupported) {
        	tooltipStr += (tooltipStr.isEmpty() ? "" : "<br><br>");
        	tooltipStr += "<b>Mac OS X only supports Bluetooth connection to Shimmer3 devices with a BLE radio (RN4678)</b><br>" +
        			"<br>";
        }
        
        // Swing turns the tooltip off when it is given null, so a slot with nothing to report
        // shows no empty tooltip box.
        if(tooltipStr.isEmpty()) {
        	return null;
        } else {
        	return "<html>" + tooltipStr + "</html>";
        }
	}

    /**
	 * Returns true if this shimmer hardware is compatible with the Shimmer Consensys
	 * or if no Shimmer device is assigned to this panel.
	 */
    private boolean isHardwareRevisionSupported() {
    	boolean isHardwareRevisionSupported = true;
    	if (this.shimmerDevice!=null){
    		isHardwareRevisionSupported = GuiUtils.isCompatibleWithHardwareRevision(slotInfoOf(this.shimmerDevice));
    	}
    	return isHardwareRevisionSupported;
    }
    
    /**
	 * Returns true if this shimmer hardware is compatible with the Shimmer Consensys
	 * or if no Shimmer device is assigned to this panel.
	 */
	private boolean isFirmwareSupported() {
    	boolean isFirmwareSupported = true;
    	if (this.shimmerDevice!=null){
        	isFirmwareSupported = GuiUtils.isCompatible(slotInfoOf(this.shimmerDevice));
    	}
		return isFirmwareSupported;
	}
	
	private boolean isBluetoothSupported() {
    	boolean isBtSupported = true;
    	if (shimmerDevice!=null){
	        // Only a Bluetooth-limited platform with a device name starting with "RN42", in any
	        // letter case, is unsupported; for example "rn42-abc" becomes "RN42-ABC" and fails.
	        if (AppConstants.isBluetoothLimited() && shimmerDevice.getDeviceName().toUpperCase().startsWith("RN42")){
	        	isBtSupported = false;        			
	        }
    	}
		return isBtSupported;
	}

    /**
     * What a slot shows of a device: its versions and expansion board, and its position in the
     * dock.
     */
    private static SlotInfo slotInfoOf(ShimmerDevice device) {
        // Built from the device's version fields and expansion board id, which are the inputs
        // GuiUtils uses for its compatibility checks.
        SlotInfo slotInfo = new SlotInfo(device.versionInfo.hardwareVersion, device.versionInfo.firmwareIdentifier,
                device.versionInfo.firmwareVersionMajor, device.versionInfo.firmwareVersionMinor,
                device.versionInfo.firmwareVersionInternal, device.daughterCardId.id);
        slotInfo.dockPosition = device.slotNumber;
        return slotInfo;
    }

    /**
     * The listener receives presses from SlotMouseListener; with none set, presses are ignored.
     */
    public final void setClickListener(SlotPressListener listener) {
        this.clickListener = listener;
    }
    
}
