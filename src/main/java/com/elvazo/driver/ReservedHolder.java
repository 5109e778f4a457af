/*
 * An empty final class with no members or behaviour.
 */
package com.elvazo.driver;

public final class ReservedHolder {
}
