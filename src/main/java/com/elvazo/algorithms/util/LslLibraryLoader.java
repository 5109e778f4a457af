package com.elvazo.algorithms.util;

public final class LslLibraryLoader {
    
    public static void loadNativeLibrary() {
        // The .dll is Windows' own; elsewhere the LSL binding on the class path needs none.
        if (!System.getProperty("os.name").startsWith("Windows")) return;
        String baseDir = System.getProperty("user.dir");
        String lslLibrary = "/Consensys_lib/liblsl64.dll";
        // Resolved against the working directory, so callers must run from the folder that holds
        // Consensys_lib. A missing file throws UnsatisfiedLinkError.
        System.load(baseDir + lslLibrary );
    }
    
}
