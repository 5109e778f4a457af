/*
 * Shared static image arrays for the algorithm tiles; AlgorithmPanel.createComponents fills them,
 * and its buildLayout reads them into orange/grey pairs. Until createComponents runs, every field
 * is null.
 */
package com.elvazo.gui;

import java.awt.Image;

/**
 * 
 * Contains various arrays of images used for algorithms.
 *
 */
public final class AlgorithmIcons {

    /**
     * Each orange array has the same length as the grey array of the same name, as AlgorithmPanel
     * assigns them.
     */
    protected static Image[] ecgOrange;
    protected static Image[] ecgGrey;
    protected static Image[] ppgOrange;
    protected static Image[] ppgGrey;
    protected static Image[] emgOrange;
    protected static Image[] emgGrey;
    protected static Image[] orientation6dofOrange;
    protected static Image[] orientation6dofGrey;
    protected static Image[] orientation9dofOrange;
    protected static Image[] orientation9dofGrey;
    protected static Image[] activityOrange;
    protected static Image[] activityGrey;
    protected static Image[] gaitOrange;
    protected static Image[] gaitGrey;
    protected static Image[] gyroCalOrange;
    protected static Image[] gyroCalGrey;
}
