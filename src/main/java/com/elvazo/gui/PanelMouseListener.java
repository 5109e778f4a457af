/*
 * Handles hover borders and clicks on the whole setting tiles built by
 * SettingsPanel.addSettingPanel. Hover borders are skipped in special mode. On a click outside
 * special mode, it finds the compatible setting whose name matches the clicked tile. It restyles
 * that tile's components through the owner's styleSettingIcon hook, then asks the configure panel
 * to refresh all panels.
 */
package com.elvazo.gui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.elvazo.driverUtilities.AlgorithmDescriptor;

public final class PanelMouseListener extends MouseAdapter {
    private SettingsPanel owner;

    protected PanelMouseListener(SettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
        JPanel source = (JPanel)event.getSource();
        if (!this.owner.isSpecialMode) {
            source.setBorder(this.owner.hoverBorder);
        }
    }

    @Override
    public final void mouseExited(MouseEvent event) {
        JPanel source = (JPanel)event.getSource();
        // Exit restores the normal border in every mode.
        source.setBorder(this.owner.normalBorder);
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        JPanel source = (JPanel)event.getSource();
        source.setBorder(this.owner.normalBorder);
        // Colours are immutable and passed by value, so styleSettingIcon cannot change these two
        // locals; only the icon object can be filled in by it.
        ImageIcon icon = new ImageIcon();
        Color background = this.owner.lightGreyColor;
        Color foreground = this.owner.greyColor;
        if (!this.owner.isSpecialMode) {
            Map settings = this.owner.getSettingsMap();
            Iterator iterator = settings.values().iterator();

            while(iterator.hasNext()) {
                AlgorithmDescriptor setting = (AlgorithmDescriptor)iterator.next();
                if(SettingsPanel.isListSupported(this.owner.device, setting.compatibilityList)) {
                	String property = setting.name;

                	// Only a setting with at most one config option and at most one display option
                	// is restyled, and the first match ends the loop.
                	if (property.equals(source.getName()) && setting.configOptions.size()<=1 && setting.displayOptions.size()<=1) {
                		this.owner.styleSettingIcon(setting, icon, background, foreground, property);
                		JPanel propertyPanelSetting = (JPanel)this.owner.getComponentByKey(property + "_panel");
                		JLabel titleLabel = (JLabel)this.owner.getComponentByKey(property + "_labelTextTitle");
                		JLabel panelIcon = (JLabel)this.owner.getComponentByKey(property + "_labelImage");
                		JLabel basicSettingLabel = (JLabel)this.owner.getComponentByKey(property + "_labelTextBasicSetting");
                		propertyPanelSetting.setBackground(background);
                		titleLabel.setForeground(foreground);
                		// Image labels are registered under the config setting name rather than
                		// the setting name, so this lookup can return null.
                		if (panelIcon != null) {
                			panelIcon.setIcon(icon);
                		}

                		if (basicSettingLabel != null) {
                			basicSettingLabel.setForeground(foreground);
                		}
                		break;
                	}
                }
            }

            // Runs after the loop whether or not a tile matched.
            this.owner.configure.refreshPanels();
        }

    }
}
