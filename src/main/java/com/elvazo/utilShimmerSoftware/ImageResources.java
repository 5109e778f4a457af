/*
 * Loads a fixed set of images from the classpath root once, when the class is first initialised,
 * and exposes them as shared public static final fields. Each field looks up a resource path with
 * Class.getResource and wraps the URL in an ImageIcon, which loads the data before returning. Most
 * fields then keep only the Image. A few icons are scaled with getScaledInstance and rewrapped,
 * and the calibration ones stay as ImageIcon. Fields initialise in textual order, so a missing
 * file stops initialisation at that field and leaves the whole class unusable.
 */
package com.elvazo.utilShimmerSoftware;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * The class has only static fields and no methods. Creating an instance does nothing beyond
 * triggering class initialisation, which is how the loader test uses it.
 */
public class ImageResources {
	
    ////Can think of a better way to store these, maybe with a hashmap?
    
    //generic images
    public static final Image resetGreyImage = new ImageIcon(ImageResources.class.getResource("/reset_grey.png")).getImage();
    /**
     * The paths start with a slash, so getResource resolves them from the classpath root rather
     * than from this class's package folder. Dropping the slash would make the lookup relative to
     * com/elvazo/utilShimmerSoftware and return null.
     */
    public static final Image resetWhiteImage = new ImageIcon(ImageResources.class.getResource("/reset_white.png")).getImage();
    /**
     * If a name does not exist on the classpath, getResource returns null and the ImageIcon(URL)
     * constructor throws NullPointerException. Because this happens during static initialisation,
     * the JVM reports it as ExceptionInInitializerError, and any later use of the class fails with
     * NoClassDefFoundError.
     */
    public static final Image resetOrangeImage = new ImageIcon(ImageResources.class.getResource("/reset_orange.png")).getImage();
    
    /**
     * The white and orange files of each pair become independent Image objects. Nothing here links
     * the two or chooses between them; the code that paints them picks the variant.
     */
    public static final Image startWhiteImage = new ImageIcon(ImageResources.class.getResource("/start_white.png")).getImage();
    public static final Image startOrangeImage = new ImageIcon(ImageResources.class.getResource("/start_orange.png")).getImage();
    /**
     * The files are named "skipping" while the fields say "skip". Only the string literal matters
     * to the lookup, so it must keep matching the packaged file name.
     */
    public static final Image skipWhiteImage = new ImageIcon(ImageResources.class.getResource("/skipping_white.png")).getImage();
    public static final Image skipOrangeImage = new ImageIcon(ImageResources.class.getResource("/skipping_orange.png")).getImage();
    public static final Image loopWhiteImage = new ImageIcon(ImageResources.class.getResource("/loop_white.png")).getImage();
    public static final Image loopOrangeImage = new ImageIcon(ImageResources.class.getResource("/loop_orange.png")).getImage();
    public static final Image forwardWhiteImage = new ImageIcon(ImageResources.class.getResource("/forward_white.png")).getImage();
    public static final Image forwardOrangeImage = new ImageIcon(ImageResources.class.getResource("/forward_orange.png")).getImage();

    /**
     * getImage returns the image held by the temporary ImageIcon. The icon itself is dropped, so
     * only the Image survives in the field.
     */
    public static final Image backWhiteImage = new ImageIcon(ImageResources.class.getResource("/back_white.png")).getImage();
    public static final Image backOrangeImage = new ImageIcon(ImageResources.class.getResource("/back_orange.png")).getImage();

    /**
     * Each field adds one synchronous file load to class initialisation. The first code that
     * touches any field here waits until all of them have loaded.
     */
    public static final Image loadWhiteImage = new ImageIcon(ImageResources.class.getResource("/load_white.png")).getImage();
    public static final Image loadOrangeImage = new ImageIcon(ImageResources.class.getResource("/load_orange.png")).getImage();
    public static final Image importWhiteImage = new ImageIcon(ImageResources.class.getResource("/import_white.png")).getImage();
    public static final Image importOrangeImage = new ImageIcon(ImageResources.class.getResource("/import_orange.png")).getImage();
    
    /**
     * Resource lookups inside a JAR are case-sensitive. Each literal must match the packaged file
     * exactly, underscores and letter case included.
     */
    public static final Image closeGreyImage = new ImageIcon(ImageResources.class.getResource("/close_grey.png")).getImage();
    public static final Image closeLightGreyImage = new ImageIcon(ImageResources.class.getResource("/close_light_grey.png")).getImage();
    public static final Image warningWhiteImage = new ImageIcon(ImageResources.class.getResource("/warning_white.png")).getImage();
    /**
     * This path uses a space where its neighbours use an underscore. getResource accepts spaces in
     * resource names, so the literal only has to match the file as packaged.
     */
    public static final Image warningOrangeImage = new ImageIcon(ImageResources.class.getResource("/warning orange.png")).getImage();
    public static final Image infoWhiteImage = new ImageIcon(ImageResources.class.getResource("/info_white.png")).getImage();
    public static final Image infoOrangeImage = new ImageIcon(ImageResources.class.getResource("/info_orange.png")).getImage();
    
    /**
     * These use red, green and blue suffixes rather than the white/orange pairs above. Each is
     * still one standalone Image.
     */
    public static final Image crossRedImage = new ImageIcon(ImageResources.class.getResource("/cross_red.png")).getImage();
    public static final Image questionGreenImage = new ImageIcon(ImageResources.class.getResource("/question_green.png")).getImage();
    public static final Image infoBlueImage = new ImageIcon(ImageResources.class.getResource("/info_blue.png")).getImage();
    
    /**
     * Recover has both a white and an orange file; wait has only a white one, loaded the same way.
     */
    public static final Image recoverOrangeImage = new ImageIcon(ImageResources.class.getResource("/recover_orange.png")).getImage();
    public static final Image recoverWhiteImage = new ImageIcon(ImageResources.class.getResource("/recover_white.png")).getImage();
    public static final Image waitWhiteImage = new ImageIcon(ImageResources.class.getResource("/wait_white.png")).getImage();
    
    /**
     * Only the open lock has an orange variant here. Each field maps to exactly one file.
     */
    public static final Image lockClosedWhiteImage = new ImageIcon(ImageResources.class.getResource("/lock_closed_white.png")).getImage();
    public static final Image lockOpenWhiteImage = new ImageIcon(ImageResources.class.getResource("/lock_open_white.png")).getImage();
    public static final Image lockOpenOrangeImage = new ImageIcon(ImageResources.class.getResource("/lock_open_orange.png")).getImage();
    public static final Image applyEventsWhiteImage = new ImageIcon(ImageResources.class.getResource("/apply_events_white.png")).getImage();
    public static final Image applyEventsOrangeImage = new ImageIcon(ImageResources.class.getResource("/apply_events_orange.png")).getImage();
    public static final Image transmitGreyImage = new ImageIcon(ImageResources.class.getResource("/transmit_grey.png")).getImage();
    public static final Image transmitOrangeImage = new ImageIcon(ImageResources.class.getResource("/transmit_orange.png")).getImage(); 
    
    /**
     * Same grey/orange pattern as above: two files, two independent fields and no shared state.
     */
    public static final Image maximiseGreyImage = new ImageIcon(ImageResources.class.getResource("/maximise_grey.png")).getImage();
    public static final Image maximiseOrangeImage = new ImageIcon(ImageResources.class.getResource("/maximise_orange.png")).getImage();
    public static final Image minimiseGreyImage = new ImageIcon(ImageResources.class.getResource("/minimise_grey.png")).getImage();
    public static final Image minimiseOrangeImage = new ImageIcon(ImageResources.class.getResource("/minimise_orange.png")).getImage();
    
    /**
     * One grey/orange pair per direction, four directions in all, giving eight fields.
     */
    public static final Image arrowsDownGreyImage = new ImageIcon(ImageResources.class.getResource("/arrows_down_grey.png")).getImage();
    public static final Image arrowsDownOrangeImage = new ImageIcon(ImageResources.class.getResource("/arrows_down_orange.png")).getImage();
    public static final Image arrowsUpGreyImage = new ImageIcon(ImageResources.class.getResource("/arrows_up_grey.png")).getImage();
    public static final Image arrowsUpOrangeImage = new ImageIcon(ImageResources.class.getResource("/arrows_up_orange.png")).getImage();
    public static final Image arrowsLeftGreyImage = new ImageIcon(ImageResources.class.getResource("/arrows_left_grey.png")).getImage();
    public static final Image arrowsLeftOrangeImage = new ImageIcon(ImageResources.class.getResource("/arrows_left_orange.png")).getImage();
    public static final Image arrowsRightGreyImage = new ImageIcon(ImageResources.class.getResource("/arrows_right_grey.png")).getImage();
    public static final Image arrowsRightOrangeImage = new ImageIcon(ImageResources.class.getResource("/arrows_right_orange.png")).getImage();
    
    /**
     * These names contain spaces, for example "edit events grey.png". The literal path is used
     * unchanged, with no encoding.
     */
    public static final Image editEventsGreyImage = new ImageIcon(ImageResources.class.getResource("/edit events grey.png")).getImage();
    public static final Image editEventsOrangeImage = new ImageIcon(ImageResources.class.getResource("/edit events orange.png")).getImage();
    public static final Image showEventsGreyImage = new ImageIcon(ImageResources.class.getResource("/show events grey.png")).getImage();
    public static final Image showEventsOrangeImage = new ImageIcon(ImageResources.class.getResource("/show events orange.png")).getImage();

    public static final Image refreshGreyImage = new ImageIcon(ImageResources.class.getResource("/refresh_grey.png")).getImage();
    public static final Image refreshBlueImage = new ImageIcon(ImageResources.class.getResource("/refresh_blue.png")).getImage();
    
    /**
     * Of these two, only the second file name carries a colour and border suffix. Both are loaded
     * identically.
     */
    public static final Image recordImage = new ImageIcon(ImageResources.class.getResource("/record.png")).getImage();
    public static final Image recordGreyNoBorderImage = new ImageIcon(ImageResources.class.getResource("/record grey no border.png")).getImage();
    
    public static final Image startBlueImage = new ImageIcon(ImageResources.class.getResource("/start_blue.png")).getImage();
    public static final Image streamingGreenImage = new ImageIcon(ImageResources.class.getResource("/streaming green.png")).getImage();
    public static final Image streamingExitNoBorderImage = new ImageIcon(ImageResources.class.getResource("/streaming exit no border.png")).getImage();

    public static final Image stopBlueImage = new ImageIcon(ImageResources.class.getResource("/stop_blue.png")).getImage();
    public static final Image streamingRedImage = new ImageIcon(ImageResources.class.getResource("/streaming red.png")).getImage();
    public static final Image streamingStopGreyImage = new ImageIcon(ImageResources.class.getResource("/streaming stop grey no border.png")).getImage();

    public static final Image rewindGreyImage = new ImageIcon(ImageResources.class.getResource("/rewind_grey.png")).getImage();
    public static final Image rewindBlueImage = new ImageIcon(ImageResources.class.getResource("/rewind_blue.png")).getImage();
    public static final Image fastForwardGreyImage = new ImageIcon(ImageResources.class.getResource("/fast_forward_grey.png")).getImage();
    public static final Image fastForwardBlueImage = new ImageIcon(ImageResources.class.getResource("/fast_forward_blue.png")).getImage();
    
    /**
     * Four reception images, from none to good, each in its own field. Mapping a measured level to
     * one of them is left to the code that reads these fields.
     */
    public static final Image receptionNoneImage = new ImageIcon(ImageResources.class.getResource("/reception_none.png")).getImage();
    public static final Image receptionBadImage = new ImageIcon(ImageResources.class.getResource("/reception_bad.png")).getImage();
    public static final Image receptionPoorImage = new ImageIcon(ImageResources.class.getResource("/reception_poor.png")).getImage();
    public static final Image receptionGoodImage = new ImageIcon(ImageResources.class.getResource("/reception_good.png")).getImage();
    
    /**
     * Seven battery images are loaded. Choosing one for a given battery state happens in the code
     * that uses them, not here.
     */
    public static final Image batteryUnknownImage = new ImageIcon(ImageResources.class.getResource("/battery_unknown.png")).getImage();
    public static final Image batteryLowImage = new ImageIcon(ImageResources.class.getResource("/battery_low.png")).getImage();
    public static final Image batteryMediumImage = new ImageIcon(ImageResources.class.getResource("/battery_medium.png")).getImage();
    public static final Image batteryHighImage = new ImageIcon(ImageResources.class.getResource("/battery_high.png")).getImage();
    public static final Image batteryChargingImage = new ImageIcon(ImageResources.class.getResource("/battery_charging.png")).getImage();
    public static final Image batteryPausedImage = new ImageIcon(ImageResources.class.getResource("/battery_paused.png")).getImage();
    public static final Image batteryWarningImage = new ImageIcon(ImageResources.class.getResource("/battery_warning.png")).getImage();
    
    public static final Image sdRecordGreyImage = new ImageIcon(ImageResources.class.getResource("/sd_record_grey.png")).getImage();
    public static final Image sdRecordGreenImage = new ImageIcon(ImageResources.class.getResource("/sd_record_green.png")).getImage();
    /**
     * The file name carries a "_new" suffix that the field name lacks. The field holds whatever
     * that file contains.
     */
    public static final Image sdErrorRedImage = new ImageIcon(ImageResources.class.getResource("/sd_error_red_new.png")).getImage();
    public static final Image sdErrorOrangeImage = new ImageIcon(ImageResources.class.getResource("/sd_error_orange.png")).getImage();
    
    /**
     * The light grey files here are named with "grey" while two field names say "Gray". Only the
     * literal decides which file loads.
     */
    public static final Image tickOrangeImage = new ImageIcon(ImageResources.class.getResource("/tick_orange.png")).getImage();
    public static final Image crossGreyImage = new ImageIcon(ImageResources.class.getResource("/cross_grey.png")).getImage();
    public static final Image timeGreyImage = new ImageIcon(ImageResources.class.getResource("/time_grey.png")).getImage();
    public static final Image buyLightGrayImage = new ImageIcon(ImageResources.class.getResource("/buy_light_grey.png")).getImage();
    public static final Image keyLightGrayImage = new ImageIcon(ImageResources.class.getResource("/key_light_grey.png")).getImage();
    
    public static final Image deleteOrangeImage = new ImageIcon(ImageResources.class.getResource("/delete_orange.png")).getImage();
    public static final Image deleteLightGreyImage = new ImageIcon(ImageResources.class.getResource("/delete_light_grey.png")).getImage();
    
    /**
     * Three pause images differ only by colour suffix and are three separate fields.
     */
    public static final Image userIdGreyImage = new ImageIcon(ImageResources.class.getResource("/user_id_grey.png")).getImage();
    public static final Image userIdOrangeImage = new ImageIcon(ImageResources.class.getResource("/user_id_orange.png")).getImage();
    public static final Image pauseBlackImage = new ImageIcon(ImageResources.class.getResource("/pause_black.png")).getImage();
    public static final Image pauseOrangeImage = new ImageIcon(ImageResources.class.getResource("/pause_orange.png")).getImage();
    public static final Image pauseBlueImage = new ImageIcon(ImageResources.class.getResource("/pause_blue.png")).getImage();
    
    /**
     * Grey and orange variants of the camera and microphone, plus two standalone files, are all
     * loaded as plain Images.
     */
    public static final Image videoCameraOrangeImage = new ImageIcon(ImageResources.class.getResource("/video_camera_orange.png")).getImage();
    public static final Image videoCameraGreyImage = new ImageIcon(ImageResources.class.getResource("/video_camera_grey.png")).getImage();
    public static final Image microphoneOrangeImage = new ImageIcon(ImageResources.class.getResource("/microphone_orange.png")).getImage();
    public static final Image microphoneGreyImage = new ImageIcon(ImageResources.class.getResource("/microphone_grey.png")).getImage();
    public static final Image noMicrophoneImage = new ImageIcon(ImageResources.class.getResource("/no_microphone.png")).getImage();
    public static final Image noSpeakerImage = new ImageIcon(ImageResources.class.getResource("/no_speaker.png")).getImage();
    
    /**
     * The source is scaled to 50 by 50 pixels with SCALE_SMOOTH, which favours quality over speed.
     * It is then wrapped in a new ImageIcon, so the scaled result is loaded before the field is
     * set; the unscaled image is not kept.
     */
    public static final ImageIcon stepsIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/steps_light_grey.png")).getImage().getScaledInstance(50, 50, Image.SCALE_SMOOTH));
    /**
     * Speed, length and variance use 55 by 55 instead of 50. Both width and height are given, so a
     * source that is not square is stretched to exactly these sizes.
     */
    public static final ImageIcon speedIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/speed_light_grey.png")).getImage().getScaledInstance(55, 55, Image.SCALE_SMOOTH));
    public static final ImageIcon cadenceIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/cadence_light_grey.png")).getImage().getScaledInstance(50, 50, Image.SCALE_SMOOTH));
    public static final ImageIcon lengthIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/length_light_grey.png")).getImage().getScaledInstance(55, 55, Image.SCALE_SMOOTH));
    public static final ImageIcon timeIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/time_light_grey.png")).getImage().getScaledInstance(50, 50, Image.SCALE_SMOOTH));
    public static final ImageIcon varianceIcon = new ImageIcon(new ImageIcon(ImageResources.class.getResource("/variance_light_grey.png")).getImage().getScaledInstance(55, 55, Image.SCALE_SMOOTH));


    /**
     * Six circle colours, each file named with a space before the colour.
     */
    public static final Image circleGreyImage = new ImageIcon(ImageResources.class.getResource("/circle grey.png")).getImage();
    public static final Image circleBlueImage = new ImageIcon(ImageResources.class.getResource("/circle blue.png")).getImage();
    public static final Image circleGreenImage = new ImageIcon(ImageResources.class.getResource("/circle green.png")).getImage();
    public static final Image circleOrangeImage = new ImageIcon(ImageResources.class.getResource("/circle orange.png")).getImage();
    public static final Image circleRedImage = new ImageIcon(ImageResources.class.getResource("/circle red.png")).getImage();
    public static final Image circleYellowImage = new ImageIcon(ImageResources.class.getResource("/circle yellow.png")).getImage();
    
    /**
     * Loaded the same way as the icons above: a plain Image with no scaling.
     */
    public static final Image shimmer3CoordsImage = new ImageIcon(ImageResources.class.getResource("/shimmer3_coords.png")).getImage();
    public static final Image magPlotsSampleImage = new ImageIcon(ImageResources.class.getResource("/mag_plots_sample.png")).getImage();

    /**
     * From here on, upper-case field names are ordinary static final Images loaded in the same
     * way; the naming style does not change how they load.
     */
    public static final Image INFORMATION_IMAGE = new ImageIcon(ImageResources.class.getResource("/info grey.png")).getImage();
    public static final Image TOGGLE_IMAGE = new ImageIcon(ImageResources.class.getResource("/toggle grey.png")).getImage();
    public static final Image RESTORE_IMAGE = new ImageIcon(ImageResources.class.getResource("/restore_grey.png")).getImage();
    public static final Image EXPAND_IMAGE = new ImageIcon(ImageResources.class.getResource("/expand_grey.png")).getImage();
    /**
     * Each HOVER field loads the orange file that shares its partner's base name. For example,
     * EXPAND_IMAGE comes from expand_grey.png and EXPAND_HOVER_IMAGE from expand_orange.png.
     */
    public static final Image EXPAND_HOVER_IMAGE = new ImageIcon(ImageResources.class.getResource("/expand_orange.png")).getImage();
    public static final Image COLLAPSE_IMAGE = new ImageIcon(ImageResources.class.getResource("/collapse_grey.png")).getImage();
    public static final Image COLLAPSE_HOVER_IMAGE = new ImageIcon(ImageResources.class.getResource("/collapse_orange.png")).getImage();
    public static final Image BASELINE_IMAGE = new ImageIcon(ImageResources.class.getResource("/baseline_grey.png")).getImage();
    public static final Image APPLY_BASELINE_IMAGE = new ImageIcon(ImageResources.class.getResource("/apply_baseline_grey.png")).getImage();
    /**
     * The on and off baseline images come from separate files and stay two independent fields.
     */
    public static final Image BASELINE_ON_IMAGE = new ImageIcon(ImageResources.class.getResource("/baseline_on.png")).getImage();
    public static final Image BASELINE_OFF_IMAGE = new ImageIcon(ImageResources.class.getResource("/baseline_off.png")).getImage();
    public static final Image CLEAR_IMAGE = new ImageIcon(ImageResources.class.getResource("/clear_grey.png")).getImage();
    public static final Image CLEAR_HOVER_IMAGE = new ImageIcon(ImageResources.class.getResource("/clear_orange.png")).getImage();
    /**
     * The remaining images here have no colour pair and are loaded one file per field.
     */
    public static final Image extraButtonImage = new ImageIcon(ImageResources.class.getResource("/extra_button_grey.png")).getImage();
    public static final Image validImage = new ImageIcon(ImageResources.class.getResource("/valid.png")).getImage();
    public static final Image invalidImage = new ImageIcon(ImageResources.class.getResource("/invalid.png")).getImage();
    public static final Image notAllowedImage = new ImageIcon(ImageResources.class.getResource("/not_allowed.png")).getImage();
    
    /**
     * The calibration icons stay as ImageIcon, without extracting the Image. Their paths include a
     * calibration subfolder under the classpath root, so that folder must be packaged with the
     * others.
     */
    public static final ImageIcon calibrationXPosIcon = new ImageIcon(ImageResources.class.getResource("/calibration/x_pos_g.png"));
    public static final ImageIcon calibrationXNegIcon = new ImageIcon(ImageResources.class.getResource("/calibration/x_neg_g.png"));

    public static final ImageIcon calibrationYPosIcon = new ImageIcon(ImageResources.class.getResource("/calibration/y_pos_g.png"));
    public static final ImageIcon calibrationYNegIcon = new ImageIcon(ImageResources.class.getResource("/calibration/y_neg_g.png"));

    public static final ImageIcon calibrationZPosIcon = new ImageIcon(ImageResources.class.getResource("/calibration/z_pos_g.png"));
    public static final ImageIcon calibrationZNegIcon = new ImageIcon(ImageResources.class.getResource("/calibration/z_neg_g.png"));

    /**
     * The looped GIFs are kept as ImageIcon too. A Swing component such as JLabel that shows one
     * plays the animated GIF's frames.
     */
    public static final ImageIcon gyroXLoopedGif = new ImageIcon(ImageResources.class.getResource("/calibration/gyro_x_looped.gif"));
    public static final ImageIcon gyroYLoopedGif = new ImageIcon(ImageResources.class.getResource("/calibration/gyro_y_looped.gif"));
    /**
     * This name spells Looped with a capital L, unlike its x and y siblings. The literal must
     * match the packaged file's letter case.
     */
    public static final ImageIcon gyroZLoopedGif = new ImageIcon(ImageResources.class.getResource("/calibration/gyro_z_Looped.gif"));
    
    /**
     * As the last field, this is initialised last. A failure at any earlier field means this
     * lookup is never attempted.
     */
    public static final ImageIcon magLoopedGif = new ImageIcon(ImageResources.class.getResource("/calibration/mag_looped.gif"));

}
