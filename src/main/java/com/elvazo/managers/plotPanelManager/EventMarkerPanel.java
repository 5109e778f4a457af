/*
 * Builds a scrollable vertical column of marker buttons from a map of DbEvent entries and turns
 * clicks into event-marker messages for one EventSink. Pulse markers become plain buttons that
 * send one message per click. Other markers become toggles; each toggle's switch-on time is kept
 * in startTimes so that switching it off can report both start and end. Each button's name holds
 * its marker timestamp as decimal text, and the handlers and deselect helpers parse it back into
 * the id they send. In marker label mode, a combo with a colour swatch can sit above the buttons.
 */
package com.elvazo.managers.plotPanelManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driverUtilitiesClosed.AppUtils;
import com.elvazo.model.DbEvent;
import com.elvazo.model.SignalMode;

/**
 *
 * Panel that hosts Toggle Buttons and pulse buttons
 *
 */
public final class EventMarkerPanel extends JPanel {
    /**
     * These icons are loaded and scaled once for the class: 25x25 for the pulse and toggle
     * buttons, and 64x64 for the empty-list warning.
     */
    private static Icon pulseIcon, toggleIcon, warningIcon;

    static {
        pulseIcon = new ImageIcon(new ImageIcon(
                AppConstants.class.getResource("/pulse blue.png"))
                .getImage().getScaledInstance(25, 25, java.awt.Image.SCALE_SMOOTH));
        toggleIcon = new ImageIcon(new ImageIcon(
                AppConstants.class.getResource("/toggle blue.png"))
                .getImage().getScaledInstance(25, 25, java.awt.Image.SCALE_SMOOTH));
        warningIcon = new ImageIcon(new ImageIcon(AppConstants.class.getResource("/warning orange.png")).getImage()
                .getScaledInstance(64, 64, java.awt.Image.SCALE_SMOOTH));
    }

    private final String markerCodePrefix = "Event Marker Code: ";
    /**
     * A raw map whose values are cast to DbEvent. Its iteration order sets the order of the
     * buttons from top to bottom.
     */
    private LinkedHashMap markers;
    String selectedKey;

    boolean selectable = true;

    private int deviceId;
    private boolean locked;
    /**
     * Maps a toggle's timestamp, boxed as a Long, to the millisecond time when that toggle was
     * switched on. stopMarker reads from this map.
     */
    private HashMap startTimes;
    private JPanel buttonPanel;
    JLabel colorSwatch;

    /**
     * Values are cast to NamedColor, and the keys become the keys of the combo items. The second
     * constructor leaves this null, so no combo is built then.
     */
    HashMap markerDetails = null;// NamedColor storage

    private EventSink eventListener;

    JComboBox markerCombo;

    /**
     *
     * Constructor: with locked and label
     *
     * @param key           Key of the selected item
     * @param deviceId
     * @param markers
     * @param markerDetails
     * @param locked
     */
    public EventMarkerPanel(String key, int deviceId, LinkedHashMap markers,
            HashMap markerDetails, boolean locked){
        this.markers = markers;
        this.markerDetails = markerDetails;
        this.selectedKey = key;
        this.deviceId = deviceId;
        startTimes = new HashMap();
        this.locked = locked;
        // buildUi runs last because it reads every field set above.
        buildUi();
    }

    /**
     *
     * @param key
     * @param deviceId
     * @param markers
     * @param selectable whether the toggles are selectable
     */
    public EventMarkerPanel(String key, int deviceId, LinkedHashMap markers,
            boolean selectable){
        this.markers = markers;
        this.selectedKey = key;
        this.deviceId = deviceId;
        startTimes = new HashMap();
        this.selectable = selectable;
        // This constructor never sets markerDetails and leaves locked false, so buildUi skips the
        // combo and its enabled state is never set.
        buildUi();
    }

    /**
     * helper: construct the Ui
     */
    private void buildUi(){
        // Emptying startTimes means a freshly built panel counts no toggle as switched on.
        startTimes.clear();
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonPanel.setBackground(null);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 7, 10, 0));

        // add combo only in marker label mode
        if(AppConstants.isMarkerLabelMode()){
            // if markerDetails is not null and has more than one item
            if((this.markerDetails != null) && (this.markerDetails.size() > 1)){
                // Fills comboItems in whatever order the map's keySet yields, which is not
                // necessarily sorted.
                int index = 0;

                // create array container of combo items
                ComboItem[] comboItems = new ComboItem[this.markerDetails
                        .size()];
                // iterate through keys
                for(Object k : this.markerDetails.keySet()){
                    String key = (String) k;

                    // the label
                    String label = ((NamedColor) this.markerDetails.get(key))
                            .getName();

                    // insert to array
                    comboItems[index] = new ComboItem(key, label);

                    index += 1;
                }

                this.markerCombo = new JComboBox<ComboItem>(
                        comboItems);
                // set initial selection
                int initIndex = 0;
                // Picks the item whose key equals selectedKey. With no match, or a null
                // selectedKey, the first item stays selected. Example: keys [a, b, c] with
                // selectedKey b give index 1.
                for(int i = 0; i < this.markerCombo.getItemCount(); i++){
                    ComboItem item = (ComboItem) markerCombo.getItemAt(i);

                    if(item.getKey().equals(this.selectedKey)){
                        initIndex = i;
                    }
                }
                // The selection is set before the item listener is added below, so this initial
                // choice is not passed to MarkerComboListener.
                this.markerCombo.setSelectedIndex(initIndex);

                // set appearance
                this.markerCombo.setForeground(Color.GRAY);
                this.markerCombo.setBackground(null);
                this.markerCombo.setFocusable(false);

                // add value change listener
                this.markerCombo.addItemListener(new MarkerComboListener(this));

                // set enable state
                this.setComboEnabled(!this.locked);

                // marker color swatch with a fixed width
                this.colorSwatch = new JLabel("");
                // The width comes fixed from AppConstants, and the height keeps the empty label's
                // preferred height.
                this.colorSwatch.setPreferredSize(
                        new Dimension(AppConstants.COLOR_SWATCH_WIDTH, this.colorSwatch
                                .getPreferredSize().height));
                this.colorSwatch.setOpaque(true);
                this.colorSwatch.setBackground(null);

                // update the background color of the color swatch
                // based on the selected item's key
                String curKey = ((ComboItem) this.markerCombo.getSelectedItem())
                        .getKey();
                // curKey is one of markerDetails' own keys, so the swatch takes the colour of the
                // selected entry.
                if(this.markerDetails.containsKey(curKey)){
                    Color color = ((NamedColor) this.markerDetails.get(curKey))
                            .getColor();

                    this.colorSwatch.setBackground(color);
                }

                // general content panel for combo & colorswatch
                final JPanel comboPanel = new JPanel(new BorderLayout(5, 0));
                comboPanel.setBackground(null);
                // Minimum, preferred and maximum are all 130x32, so the vertical BoxLayout cannot
                // stretch the combo row.
                comboPanel.setMinimumSize(new Dimension(130, 32));
                comboPanel.setPreferredSize(new Dimension(130, 32));
                comboPanel.setMaximumSize(new Dimension(130, 32));
                comboPanel.add(this.colorSwatch, BorderLayout.WEST);
                comboPanel.add(this.markerCombo, BorderLayout.CENTER);

                this.buttonPanel.add(comboPanel);
                this.buttonPanel.add(Box.createRigidArea(new Dimension(0, 10)));
            }
        }

        // Creates one button per DbEvent: PULSE mode gives a JButton, and every other mode gives a
        // JToggleButton.
        for(Iterator it = markers.values().iterator(); it.hasNext();){
            DbEvent m = (DbEvent) it.next();

            if(m.getMode() == SignalMode.PULSE){
                JButton pulseButton = new JButton(m.getTitle());
                pulseButton.setIcon(pulseIcon);
                // The name carries the timestamp. PulseClickListener parses it back with
                // Long.valueOf, so it must stay a plain integer.
                pulseButton.setName(String.valueOf(m.getTimestamp()));
                pulseButton.setBackground(Color.white);
                pulseButton.setForeground(Color.gray);
                pulseButton.setFocusPainted(false);
                pulseButton.setHorizontalTextPosition(SwingConstants.RIGHT);
                pulseButton.setHorizontalAlignment(SwingConstants.LEFT);
                pulseButton.setMargin(new java.awt.Insets(5, 5, 5, 0));
                pulseButton.setIconTextGap(10);
                pulseButton.setMinimumSize(new Dimension(135, 45));
                pulseButton.setPreferredSize(new Dimension(135, 45));
                pulseButton.setMaximumSize(new Dimension(135, 45));
                pulseButton.addMouseListener(AppUtils.createHandCursorListener());
                pulseButton.addActionListener(new PulseClickListener(this));

                // Only high-priority markers are placed in the panel. Each sits inside a 150x50
                // left-aligned wrapper followed by a 10-pixel gap.
                if(m.isHighPriority()){
                    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                    panel.setBackground(null);
                    panel.setPreferredSize(new Dimension(150, 50));
                    panel.setMaximumSize(new Dimension(150, 50));
                    panel.add(pulseButton);
                    buttonPanel.add(panel);
                    buttonPanel.add(Box.createRigidArea(new Dimension(0, 10)));
                }
            }
            else{
                JToggleButton toggleButton = new JToggleButton(m.getTitle());


                // Compact mode draws a thin rounded grey border and uses a font two points smaller
                // than a default JButton's.
                if (AppConstants.isCompactButtonMode()) {
                	toggleButton.setBorder(BorderFactory.createCompoundBorder(
                			BorderFactory.createLineBorder(new Color(220,220,220), 1, true),
                			BorderFactory.createEmptyBorder(1, 8, 1, 8)
                			));

                	toggleButton.setFont(new JButton().getFont().deriveFont(new JButton().getFont().getSize()-2f));
                	toggleButton.setContentAreaFilled(true);
                	toggleButton.setOpaque(true);
        		}

                toggleButton.setIcon(toggleIcon);
                // Toggles use the same timestamp naming as pulse buttons, and deselectAll,
                // deselectOthers and deselectButton rely on it.
                toggleButton.setName(String.valueOf(m.getTimestamp()));
                toggleButton.setBackground(Color.white);
                toggleButton.setForeground(Color.gray);
                toggleButton.setFocusPainted(false);
                toggleButton.setHorizontalTextPosition(SwingConstants.RIGHT);
                toggleButton.setHorizontalAlignment(SwingConstants.LEFT);
                toggleButton.setMargin(new java.awt.Insets(5, 5, 5, 0));
                toggleButton.setIconTextGap(10);
                // Compact toggles are 133x40 instead of 135x45.
                if (AppConstants.isCompactButtonMode()) {
                	toggleButton.setMinimumSize(new Dimension(133, 40));
                	toggleButton.setPreferredSize(new Dimension(133, 40));
                	toggleButton.setMaximumSize(new Dimension(133, 40));
				} else {
					toggleButton.setMinimumSize(new Dimension(135, 45));
	                toggleButton.setPreferredSize(new Dimension(135, 45));
	                toggleButton.setMaximumSize(new Dimension(135, 45));
				}
                toggleButton.addMouseListener(AppUtils.createHandCursorListener());
                toggleButton.addMouseListener(new ToggleButtonMouseListener(this));
                toggleButton.setUI(new PanelEventButtonsToggleUi(this));

                if(m.isHighPriority()){
                    JPanel toggleButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                    toggleButtonPanel.setBackground(null);
                    toggleButtonPanel.setPreferredSize(new Dimension(150, 50));
                    toggleButtonPanel.setMaximumSize(new Dimension(150, 50));
                    toggleButtonPanel.add(toggleButton);
                    // The wrapper, not the toggle, is the direct child of buttonPanel. That is why
                    // the deselect helpers look one level inside each JPanel.
                    buttonPanel.add(toggleButtonPanel);
                    buttonPanel.add(Box.createRigidArea(new Dimension(0, 10)));
                }
            }
        }

        JScrollPane scrollPane = new JScrollPane(buttonPanel);
        scrollPane.setBackground(null);
        scrollPane.getViewport().setBackground(null);
        scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        // There is no horizontal bar; the column scrolls only vertically, and only when the
        // buttons overflow.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        this.setLayout(new BorderLayout());
        this.setBackground(null);

        // With no markers, the scroll pane moves to the top, where it still shows the combo row if
        // one was built, and a warning label fills the centre.
        if(!markers.isEmpty()){
            this.add(scrollPane, BorderLayout.CENTER);
        } else{
            final JLabel emptyMarkerLabel = new JLabel("No Event Markers!", warningIcon,
                    SwingConstants.CENTER);
            emptyMarkerLabel.setVerticalTextPosition(JLabel.BOTTOM);
            emptyMarkerLabel.setHorizontalTextPosition(JLabel.CENTER);
            emptyMarkerLabel.setForeground(AppConstants.WARNING_COLOR);

            this.add(scrollPane, BorderLayout.NORTH);
            this.add(emptyMarkerLabel, BorderLayout.CENTER);
        }
    }

    /**
     *
     * Sets the enabled property of the combo
     *
     * @param enabled
     */
    public final void setComboEnabled(boolean enabled){
        // markerCombo is null unless buildUi created it, and in that case this call does nothing.
        if(this.markerCombo != null){
            this.markerCombo.setEnabled(enabled);
        }
    }

    /**
     * helper: loop through components to set all toggles to isSelected = false
     */
    public final void deselectAll(){
        // Scans the direct children of buttonPanel and one level inside each child JPanel. The
        // combo row is also a JPanel but holds no toggles.
        for(Component component : buttonPanel.getComponents()){
            if(component instanceof JToggleButton){
                deselectButton((JToggleButton) component);
            } else if(component instanceof javax.swing.JPanel){
                for(Component child : ((JPanel) component).getComponents()){
                    if(child instanceof JToggleButton){
                        deselectButton((JToggleButton) child);
                    }
                }
            }
        }
    }

    /**
     * helper: loop through components and deselect toggles other than timestamp
     *
     * @param timestamp
     */
    public final void deselectOthers(long timestamp){
        for(Component component : buttonPanel.getComponents()){
            if(component instanceof JToggleButton){
                // Names are parsed as long values and compared numerically; a name that is not a
                // number throws NumberFormatException. Example: timestamp 5 leaves the toggle
                // named "5" as it is and switches off every other toggle that is on.
                if(timestamp != Long.valueOf(((JToggleButton) component).getName())){
                    deselectButton((JToggleButton) component);
                }
            } else if(component instanceof javax.swing.JPanel){
                for(Component child : ((JPanel) component).getComponents()){
                    if(child instanceof JToggleButton
                            && timestamp != Long.valueOf(((JToggleButton) child).getName())){
                        deselectButton((JToggleButton) child);
                    }
                }
            }
        }
    }

    /**
     * helper: deselects the an instance of toggle button and execute stopMarker()
     *
     * @param button
     */
    private void deselectButton(JToggleButton button){
        // Only a toggle that is on gets a stop message, so repeating a deselect on a toggle that
        // is already off sends nothing.
        if(button.isSelected()){
            // get the marker ID
            long markerId = Long.valueOf(button.getName());

            // execute the stop logic on the marker
            stopMarker(markerId);

            // deselect / switch off
            button.setSelected(false);
        }
    }

    /**
     *
     * helper: start an event marker
     *
     * @param timestamp
     */
    void startMarker(long timestamp){
        // The start time is taken in milliseconds since the epoch and stored under the marker id,
        // so the later stop can send it back.
        double newTS = (double) System.currentTimeMillis();
        startTimes.put(timestamp, newTS);

        // The start message carries code 161, the current time as start and 0.0 as end.
        fireEvent(buildEvent(161, timestamp,
                newTS, 0.0));
    }

    /**
     *
     * helper: stop an event marker
     *
     * @param timestamp
     */
    final void stopMarker(long timestamp){
        double newTS = (double) System.currentTimeMillis();
        // Looks up the start time that startMarker stored for this id. The entry is not removed
        // afterwards.
        double oldTS = (double) startTimes.get(timestamp);

        // Example: a toggle switched on at 1000 ms and off at 4500 ms sends code 162 with start
        // 1000.0 and end 4500.0.
        if(Double.isFinite(oldTS)){
            fireEvent(buildEvent(162, timestamp,
                    oldTS, newTS));
        }
    }

    /**
     *
     * helper: pulse an event
     *
     * @param timestamp
     */
    final void pulseMarker(long timestamp){
        double newTS = (double) System.currentTimeMillis();

        // A pulse has no duration, so start and end are the same instant, with code 160.
        fireEvent(buildEvent(160, timestamp, newTS, newTS));
    }

    /**
     *
     * helper: build event object
     *
     * @param markerCode
     * @param id
     * @param start
     * @param end
     * @return the callback message carrying the event data
     */
    private CallbackEnvelope buildEvent(int markerCode, long id,
            double start, double end){
        // Every event uses the same message type. The label field carries selectedKey, not the
        // button title.
        return new CallbackEnvelope(EventMarkerPlot.MSG_EVENT_MARKER,
                new EventData(markerCode, this.selectedKey, this.deviceId, id, start, end));
    }

    /**
     *
     * helper: call the event handler
     *
     * @param ev
     */
    private void fireEvent(CallbackEnvelope ev){
        // Without a listener, the message is dropped.
        if(this.eventListener != null){
            this.eventListener.onEvent(ev);
        }
    }

    /**
     * set the event handler
     *
     * @param listener
     */
    public final void setEventListener(EventSink listener){
        // Replaces any previous listener, because only one sink receives messages.
        this.eventListener = listener;
    }

    /**
     * set selectability
     *
     * @param isSelectable
     */
    public final void setSelectable(boolean isSelectable){
        // This method only stores the flag; buttons that were already built are not touched here.
        this.selectable = isSelectable;
    }
}
