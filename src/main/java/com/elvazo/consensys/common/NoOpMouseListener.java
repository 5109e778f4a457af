/*
 * Mouse listener whose inherited MouseAdapter methods all do nothing.
 */
package com.elvazo.consensys.common;

import java.awt.event.MouseAdapter;

final class NoOpMouseListener extends MouseAdapter
{

}
