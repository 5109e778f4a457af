package com.elvazo.gui;

import com.elvazo.consensys.common.ConsensysEdition;

public class LauncherNeuroLynQ {
    /**
     * Starts Consensys with the NeuroLynQ edition pre-selected.
     */
	public static void main(String[] args) {
		LauncherConsensys.main(new String[] {ConsensysEdition.NeuroLynQ.toString()});
	}
}
