package com.elvazo.advance;

import java.io.Serializable;

/**
 * FilterEntry is intended to hold the filter properties and settings for an individual signal.
 */
public final class FilterEntry implements Serializable{

}
