/*
 * Reads the machine's BIOS serial number by running an external Windows command, and caches it in
 * one static field that both query methods share. Whichever method first stores a value fills the
 * cache, so later calls to either method return it without starting another process. The WMIC path
 * scans the output for the header token and takes the token after it. The PowerShell path keeps
 * the last line of output it reads.
 */
package com.elvazo.licensingdemo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Scanner;

public final class BiosSerialNumbers {
	
	/**
	 * Shared cache for both queries; it stays null until a query stores a value. Access is not
	 * synchronized, so two first calls made at once can each start a process.
	 */
	private static String serialNumber = null;
	
    public static final String queryWmicSerialNumber(){
    	if(serialNumber != null){
			return serialNumber;
    	}
    	
    	Runtime runtimeObj = Runtime.getRuntime();

    	Process wmicProcess;
		try {
			// The command is passed as an array, so no shell parses it; if the executable cannot
			// be started, the IOException is rethrown unchecked.
			wmicProcess = runtimeObj.exec(new String[]{"wmic", "bios", "get", "serialnumber", });
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		OutputStream procOutputStream = wmicProcess.getOutputStream();
		InputStream procInputStream = wmicProcess.getInputStream();
		// we don't need to write any parameters like
		// usually done with common processes
		try {
			procOutputStream.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		Scanner scan = new Scanner(procInputStream);
		try {
			// the serial number is the token after the "SerialNumber" header
			while (scan.hasNext()) {
				// Scanner splits on whitespace, so the header must stand alone as a token, and a
				// serial number containing a space is cut at the first space; if the header is the
				// last token, the next() call throws NoSuchElementException.
				if("SerialNumber".equals(scan.next())) {
					serialNumber = scan.next().trim();
					break;
				}
			}
		}
		finally {
			try {
				procInputStream.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		// Reached when the output never contained the header token.
		if (serialNumber == null) {
			throw new RuntimeException("Cannot find computer SN via WMIC");
		}
		return serialNumber;

	}

    public static final String queryPowerShellSerialNumber() {
    	if(serialNumber != null){
			return serialNumber;
    	}
    	
    	try {
            // The single-string form of exec is split on whitespace rather than run through a
            // shell, so the pipe and Select-Object reach powershell.exe as further arguments.
            Process process = Runtime.getRuntime().exec("powershell.exe Get-CimInstance Win32_BIOS | Select-Object -ExpandProperty SerialNumber");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            
            String s;
            // Each line overwrites the cache, so the stored value is the last line read, trimmed;
            // a trailing blank line would become that value.
            while ((s = reader.readLine()) != null) {
                System.out.println("Serial Number: " + s.trim());
                serialNumber = s.trim();
            }
            process.waitFor();
            reader.close();
            } catch (Exception e) {
            e.printStackTrace();
            }
    	
    	if (serialNumber == null) {
			throw new RuntimeException("Cannot find computer SN Via PowerShell");
		}
		
    	return serialNumber;
    }
    
}
