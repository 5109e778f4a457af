/*
 * Three access levels; AppUtils.updateAccessFlags turns each one into internal-mode and reporting
 * flags.
 */
package com.elvazo.driverUtilitiesClosed;

public enum AccessLevel {
	INTERNAL,
	PUBLIC,
	FACTORY;
}
