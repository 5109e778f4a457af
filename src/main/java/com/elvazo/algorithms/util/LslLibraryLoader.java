package com.elvazo.algorithms.util;

public final class LslLibraryLoader {
    
    public static void loadNativeLibrary() {
        String baseDir = System.getProperty("user.dir");
        String lslLibrary = "/Consensys_lib/liblsl64.dll";
        // Resolved against the working directory, so callers must run from the folder that holds
        // Consensys_lib. A missing file throws UnsatisfiedLinkError.
        System.load(baseDir + lslLibrary );
    }
    
}
