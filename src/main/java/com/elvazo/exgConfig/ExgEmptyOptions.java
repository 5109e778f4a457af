/*
 * Declares a final class with no fields or methods of its own.
 */
package com.elvazo.exgConfig;

public final class ExgEmptyOptions {

}
