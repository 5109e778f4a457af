/*
 * Builds the table of selectable processing algorithms, keyed and ordered by display name, each
 * with its icons, option map and input channel ids. The static block prepares the option maps
 * first, so they exist before any constructor runs. The constructor then loads and scales the
 * icons and fills the shared map. getAlgorithms hands out that one static map, which stays empty
 * until an instance has been created.
 */
package com.elvazo.consensys.common;

import java.awt.Image;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public final class AlgorithmCatalog
{
    /**
     * Shared by every instance; a LinkedHashMap keeps the insertion order 6DoF, 9DoF, PPG, ECG.
     * Creating another catalog puts new entries under the same four keys, so the count stays four
     * and the order does not change.
     */
    private static LinkedHashMap algorithms;
    
    private static Image        sixDofOrangeIcon;
    private static Image        sixDofGreyIcon;
    private static Image        nineDofOrangeIcon;
    private static Image        nineDofGreyIcon;
    private static Image        ecgOrangeIcon;
    private static Image        ecgGreyIcon;
    private static Image        ppgOrangeIcon;
    private static Image        ppgGreyIcon;
    private static Image        crossGreyIcon;
    private static Map        accelOptions;    
    private static Map        accelOptionsNine;
    private static Map        mainsFilterOptions;
    private static Map        beatsOptions;
    
     /**
      * Each option map has one entry, from the label shown next to a combo box to the array of its
      * choices. It is wrapped unmodifiable so callers cannot add or remove labels. The two
      * accelerometer maps are separate objects holding the same choice array.
      */
     static
    {
        algorithms = new LinkedHashMap();
        LinkedHashMap orientationOptions;
        (orientationOptions = new LinkedHashMap()).put("Accel Option", ComboOptions.accelOptions);
        accelOptions = Collections.unmodifiableMap((Map<?, ?>)orientationOptions);
        
        LinkedHashMap orientationOptionsNine;
        (orientationOptionsNine = new LinkedHashMap()).put("Accel Option", ComboOptions.accelOptions);
        accelOptionsNine = Collections.unmodifiableMap((Map<?, ?>)orientationOptionsNine);
        
        LinkedHashMap mainsFilterLookup;
        (mainsFilterLookup = new LinkedHashMap()).put("Mains Filter", ComboOptions.filterOptions);
        mainsFilterOptions = Collections.unmodifiableMap((Map<?, ?>)mainsFilterLookup);
        
        LinkedHashMap beatCountLookup;
        (beatCountLookup = new LinkedHashMap()).put( "Num Beats to Avg", ComboOptions.beatOptions);
        beatsOptions = Collections.unmodifiableMap((Map<?, ?>)beatCountLookup);
    }
    
    public AlgorithmCatalog() 
    {
        // Each construction reloads every icon and overwrites these static fields.
        sixDofOrangeIcon = new ImageIcon(this.getClass().getResource("/six dof imu to quat orange.png")).getImage().getScaledInstance(160, 47, Image.SCALE_SMOOTH);
        sixDofGreyIcon = new ImageIcon(this.getClass().getResource("/six dof imu to quat grey.png")).getImage().getScaledInstance(160, 47, Image.SCALE_SMOOTH);
        nineDofOrangeIcon = new ImageIcon(this.getClass().getResource("/nine dof imu to quat orange.png")).getImage().getScaledInstance(160, 47, Image.SCALE_SMOOTH);
        nineDofGreyIcon = new ImageIcon(this.getClass().getResource("/nine dof imu to quat grey.png")).getImage().getScaledInstance(160, 47, Image.SCALE_SMOOTH);
        ecgOrangeIcon = new ImageIcon(this.getClass().getResource("/ecg to hr orange.png")).getImage().getScaledInstance(165, 55, Image.SCALE_SMOOTH);
        ecgGreyIcon = new ImageIcon(this.getClass().getResource("/ecg to hr grey.png")).getImage().getScaledInstance(165, 55, Image.SCALE_SMOOTH);
        ppgOrangeIcon = new ImageIcon(this.getClass().getResource("/ppg to hr orange.png")).getImage().getScaledInstance(175, 55, Image.SCALE_SMOOTH);
        ppgGreyIcon = new ImageIcon(this.getClass().getResource("/ppg to hr grey.png")).getImage().getScaledInstance(175, 55, Image.SCALE_SMOOTH);
        crossGreyIcon = new ImageIcon(this.getClass().getResource("/cross grey.png")).getImage().getScaledInstance(64, 64, Image.SCALE_SMOOTH);
        // The argument order maps the grey cross to iconNormal, the orange image to iconSelected
        // and the grey image to iconDisabled. The channel lists are the shared ChannelGroups
        // instances, not copies.
        algorithms.put("6DoF IMU to Quaternion", new AlgorithmEntry("6DoF IMU to Quaternion", AlgorithmCatalog.crossGreyIcon, AlgorithmCatalog.sixDofOrangeIcon, AlgorithmCatalog.sixDofGreyIcon, AlgorithmCatalog.accelOptions, "", ChannelGroups.imuSixDofChannels));
        algorithms.put("9DoF IMU to Quaternion", new AlgorithmEntry("9DoF IMU to Quaternion", AlgorithmCatalog.crossGreyIcon, AlgorithmCatalog.nineDofOrangeIcon, AlgorithmCatalog.nineDofGreyIcon, AlgorithmCatalog.accelOptionsNine, "", ChannelGroups.imuNineDofChannels));
        algorithms.put("PPG to HR", new AlgorithmEntry("PPG to HR", AlgorithmCatalog.crossGreyIcon, AlgorithmCatalog.ppgOrangeIcon, AlgorithmCatalog.ppgGreyIcon, AlgorithmCatalog.beatsOptions, "", ChannelGroups.ppgChannels));
        // Only the ECG entry gets a group, leadOptions[0], which is "LA-RA"; the other entries
        // pass an empty string.
        algorithms.put("ECG to HR", new AlgorithmEntry("ECG to HR", AlgorithmCatalog.crossGreyIcon, AlgorithmCatalog.ecgOrangeIcon, AlgorithmCatalog.ecgGreyIcon, AlgorithmCatalog.mainsFilterOptions, ComboOptions.leadOptions[0], ChannelGroups.hrChannels));
    }
    
    /**
     * Returns the live map, not a copy, so a change by one caller is seen by every other user.
     */
    public static LinkedHashMap getAlgorithms() 
    {
        return algorithms;
    }
}
