/*
 * Static holder for grey cube images; the SettingsPanel constructor fills it.
 */
package com.elvazo.gui;

import java.awt.Image;

public final class GreyCubeImages {
    static Image[] images;
}
