package com.elvazo.exampleApps;

/**
 * Paths handed to UpdateManager, built once when the class loads.
 */
final class PathConstants {

    protected static final String osName;

    private static String userDir;
    private static String separator;
    /** The root the paths start from; the system property exampleApps.drive sets it. */
    private static String drive;

    protected static final String gen3SamplesPath;
    protected static final String gen3UsersPath;
    protected static final String gen3RSamplesPath;
    protected static final String gen3RUsersPath;
    protected static final String gen4SamplesPath;

    protected static final String consensysBasePath;

    protected static final String binPath;
    protected static final String helpfilesPath;
    protected static final String localHelpfilesPath;

    static {
        osName = System.getProperty("os.name");
        userDir = System.getProperty("user.dir");
        separator = System.getProperty("file.separator");
        drive = System.getProperty("exampleApps.drive", "C:");
        // These paths start with the drive ("C:" unless set) and end with the separator, so file names
        // append directly. With "\" as the separator, binPath ends in "\Bin\".
        gen3SamplesPath = drive + separator + "Quillon" + separator + "Firmware" + separator + "Quillon3 Samples" + separator;
        gen3UsersPath = drive + separator + "Quillon" + separator + "Firmware" + separator + "Quillon3 Users" + separator;
        gen3RSamplesPath = drive + separator + "Quillon" + separator + "Firmware" + separator + "Quillon3R Samples" + separator;
        gen3RUsersPath = drive + separator + "Quillon" + separator + "Firmware" + separator + "Quillon3R Users" + separator;
        gen4SamplesPath = drive + separator + "Quillon" + separator + "Firmware" + separator + "Quillon4 Samples" + separator;
        consensysBasePath = drive + separator + "Quillon" + separator + "Firmware" + separator + "Consensys Base" + separator;
        binPath = drive + separator + "Quillon" + separator + "Bin" + separator;
        helpfilesPath = drive + separator + "Quillon" + separator + "Helpfiles" + separator;
        // The only path relative to the working directory (user.dir) rather than a fixed drive.
        localHelpfilesPath = userDir + separator + "Helpfiles" + separator;
    }
}
