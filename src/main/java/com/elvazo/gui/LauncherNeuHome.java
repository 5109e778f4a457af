package com.elvazo.gui;

import com.elvazo.consensys.common.ConsensysEdition;

public class LauncherNeuHome {
    /**
     * Starts Consensys with the NeuHome edition pre-selected.
     */
	public static void main(String[] args) {
		LauncherConsensys.main(new String[] {ConsensysEdition.NeuHome.toString()});
	}
}
