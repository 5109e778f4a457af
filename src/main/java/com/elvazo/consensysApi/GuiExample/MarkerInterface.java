package com.elvazo.consensysApi.GuiExample;

/**
 * The Interface MarkerInterface.
 */
public abstract interface MarkerInterface {
}
