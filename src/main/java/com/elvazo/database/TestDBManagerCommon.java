/*
 * Creates one AppConstants instance when the class is first initialized.
 */
package com.elvazo.database;

import com.elvazo.consensys.common.AppConstants;
import com.elvazo.consensys.common.ConsensysEdition;

public class TestDBManagerCommon {

	private ConsensysEdition edition = null;
	
	static {
		new AppConstants();
	}
	
}
