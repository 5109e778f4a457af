/*
 * Lets the process claim a fixed TCP port on the local host address, so a second process on the
 * same host fails to bind and startServer returns false.
 */
package com.elvazo.consensysApi.Abstract;

import com.elvazo.driverUtilities.DebugLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;

/**
 * Binds a server socket on the local host port; fails if the port is already taken.
 */
public class SingletonApp {
	protected final static int PORT = 48484;
	public static boolean mVerboseMode = true;
	private static DebugLogger logger = new DebugLogger("Launcher", mVerboseMode);
	private static ServerSocket serverSocket;

	public boolean startServer() {
		try {
			InetAddress host = InetAddress.getLocalHost();
			logger.log("Starting SingletonApp on:\t HostName=" + host.getHostName() + "\tIP=" + host.getHostAddress() + "\tPort=" + PORT);
			// Uses a backlog of 10, and the socket is kept in a static field so it stays
			// referenced after the method returns.
			serverSocket = new ServerSocket(PORT, 10, host);
			return true;
		}
		catch (UnknownHostException e) {
			logger.log("Error with LOCALHOST");
		}
		catch (IOException e) {
			logger.log("SingletonApp Failed, PORT IS TAKEN. PORT = " + PORT);
		}
		return false;
	}
}
