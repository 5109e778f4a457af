package com.elvazo.gui;

import com.elvazo.consensys.common.ConsensysEdition;

public class LauncherConsensysGQ {
    /**
     * Starts Consensys with the Consensys GQ edition pre-selected.
     */
	public static void main(String[] args) {
		LauncherConsensys.main(new String[] {ConsensysEdition.ConsensysGQ.toString()});
	}
}
