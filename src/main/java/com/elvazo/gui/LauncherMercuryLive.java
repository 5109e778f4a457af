package com.elvazo.gui;

import com.elvazo.consensys.common.ConsensysEdition;

public class LauncherMercuryLive {
    /**
     * Starts Consensys with the Mercury Live edition pre-selected.
     */
	public static void main(String[] args) {
		LauncherConsensys.main(new String[] {ConsensysEdition.MercuryLive.toString()});
	}
}
