package com.elvazo.subprocess;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/** This class is in charge with communicating with the other process and forwarding data */
public final class ProcessLauncher {

    Process process;
    private OutputStream childOut;
    private InputStream childIn;

    public DataInputStream fromChild;
    public DataOutputStream toChild;

    public BufferedWriter toChildWriter;
    private String javaHome;
    private String javaCommand;

    /**
     * Starts the given class's main method in a new JVM. It uses this JVM's own java binary and
     * class path, so the child loads the same classes. It always returns -1.
     */
    public final int launch(Class theClass) throws IOException {

        javaHome = System.getProperty("java.home");
        javaCommand = this.javaHome + File.separator + "bin" + File.separator + "java";

        // Read the system class path
        String systemClassPath = System.getProperty("java.class.path");
        String className = theClass.getName();

        ProcessBuilder builder = new ProcessBuilder(javaCommand, "-cp", systemClassPath, className);
        // Child stdout and stderr go straight to this console. Because output is inherited,
        // fromChild reads end of stream at once, and data only flows toward the child.
        builder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
        builder.redirectError(ProcessBuilder.Redirect.INHERIT);

        System.out.println("Process Builder");
        // Start the new child process
        process = builder.start();

        // Get refs to the input and output streams of the subprocess
        childIn = process.getInputStream();
        childOut = process.getOutputStream();

        // Set up the Decorator streams for easier reading and writing
        fromChild = new DataInputStream(childIn);
        toChild = new DataOutputStream(childOut);
        // toChild and toChildWriter share childOut. Text in toChildWriter reaches the child only
        // when that writer is flushed, so mixing the two can reorder bytes.
        toChildWriter = new BufferedWriter(new OutputStreamWriter(childOut));

        return -1;
    }

}
