package com.elvazo.driverUtilities;

/**
 * Base of the tables of error codes that areas of the program publish (database, updater): each
 * subclass holds its codes and their messages in a static map.
 */
public abstract class AbstractErrorCodes {
}
