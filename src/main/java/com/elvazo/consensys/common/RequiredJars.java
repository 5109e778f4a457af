/*
 * Builds the list of library and native file names required for a given operating system.
 * addJarsForOs empties the shared jars list and refills it. The list holds nothing until the first
 * call.
 */
package com.elvazo.consensys.common;

import com.elvazo.managerPlatformHw.ShimmerOsInfo;
import com.elvazo.managerPlatformHw.ShimmerOsInfo.OS;

import java.util.ArrayList;
import java.util.List;

public final class RequiredJars 
{
	public static List jars = new ArrayList();
	
	private static String commonsIoJar = "commons-io-2.4.jar";
	private static String commonsLoggingJar = "commons-logging-1.1.3.jar";
	private static String commonsMathJar = "commons-math-2.2.jar";
	private static String fluentHcJar = "fluent-hc-4.3.6.jar";
	private static String googleAnalyticsJar = "google-analytics-java-1.1.1.jar";
	private static String guavaJar = "guava-12.0.jar";
	private static String guavaPatchJar = "guava-12.0_2.jar";
	private static String httpClientJar = "httpclient-4.3.6.jar";
	private static String httpClientCacheJar = "httpclient-cache-4.3.6.jar";
	private static String httpCoreJar = "httpcore-4.3.3.jar";
	private static String httpMimeJar = "httpmime-4.3.6.jar";
	private static String jCalendarJar = "jcalendar.jar";
	private static String jChart2dJar = "jchart2d-3.2.2.jar";
	private static String jnaJar = "jna-4.1.0.jar";
	private static String jnaPlatformJar = "jna-platform-4.1.0.jar";
	private static String jsscJar = "jssc.jar";
	private static String slf4jApiJar = "slf4j-api-1.7.10.jar";
	private static String slf4jSimpleJar = "slf4j-simple-1.7.10.jar";
	private static String sqlite4javaJar = "sqlite4java.jar";
	private static String vecmathJar = "vecmath-1.3.1.jar";
	private static String mailJar = "mail.jar";
	
	private static String sqlite4javaWin64Dll = "sqlite4java-win32-x64.dll";
	private static String sqlite4javaWin32Dll = "sqlite4java-win32-x86.dll";
	private static String sqlite4javaLinux64So = "libsqlite4java-linux-amd64.so";
	private static String sqlite4javaLinux32So = "libsqlite4java-linux-i386.so";
	private static String sqlite4javaOsxDylib = "libsqlite4java-osx.dylib";
	
	public static void addJarsForOs(ShimmerOsInfo.OS os) 
	{
		// Clearing first makes the result depend only on os, not on earlier calls, and keeps
		// repeated calls from duplicating names.
		jars.clear();
		
		// Twenty-one jar names are always added, in this fixed order, before any native files.
		jars.add(commonsIoJar);
		jars.add(commonsLoggingJar);
		jars.add(commonsMathJar);
		jars.add(fluentHcJar);
		jars.add(googleAnalyticsJar);
		jars.add(guavaJar);
		jars.add(guavaPatchJar);
		jars.add(httpClientJar);
		jars.add(httpClientCacheJar);
		jars.add(httpCoreJar);
		jars.add(httpMimeJar);
		jars.add(jCalendarJar);
		jars.add(jChart2dJar);
		jars.add(jnaJar);
		jars.add(jnaPlatformJar);
		jars.add(jsscJar);
		jars.add(slf4jApiJar);
		jars.add(slf4jSimpleJar);
		
		jars.add(sqlite4javaJar);
		jars.add(vecmathJar);
		jars.add(mailJar);	
		
		// Native sqlite4java files are added per OS: two for Windows (x64 then x86), two for Linux
		// (amd64 then i386) and one for Mac. Any other os value adds none, so the list ends at 21
		// names, against 23 for Windows.
		if (os == OS.WINDOWS)
		{
			jars.add(sqlite4javaWin64Dll);
			jars.add(sqlite4javaWin32Dll);
		}
		else if (os == OS.LINUX)
		{
			jars.add(sqlite4javaLinux64So);
			jars.add(sqlite4javaLinux32So);
		}
		else if (os == OS.MAC)
		{
			jars.add(sqlite4javaOsxDylib);
		}
	}
	
}
