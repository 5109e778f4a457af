/*
 * Starts the application through the inherited startApplication with factory access level, leaving
 * the logging flag unset.
 */
package com.elvazo.gui;

import com.elvazo.driverUtilitiesClosed.AccessLevel;
import com.elvazo.driverUtilitiesClosed.AppUtils;

public class LauncherConsensysFactory extends LauncherConsensys{
	
	public static void main(String[] args){
		AppUtils.accessLevel = AccessLevel.FACTORY;
		startApplication(args);
	}
}
