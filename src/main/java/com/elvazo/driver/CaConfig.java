package com.elvazo.driver;

/**
 * A configuration set handed to the application controller to apply or to save.
 */
public class CaConfig {
}
