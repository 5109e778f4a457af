/*
 * Lists the application editions, each with a display name that toString returns and a fixed
 * number from 1 to 12.
 */
package com.elvazo.consensys.common;

public enum ConsensysEdition 
{
    Consensys("ConsensysBASIC", 1), 
    ConsensysGQ("ConsensysGQ", 2), 
    ClearSKY("ClearSKY", 3), 
    NeuroLynQ("NeuroLynQ", 4), 
    Cadence("Cadence", 5), 
    ConsensysPro("ConsensysPRO", 6), 
    ConsensysProEval("ConsensysPRO Evaluation", 7), 
    MercuryLive("MercuryLive", 8), 
    Fusion("Fusion", 9), 
    StroKare("StroKare", 10), 
    NeuHome("NeuroLynQ@Home", 11), 
    ConsensysSystemTray("ConsensysSystemTray", 12);
    
    private final String displayName;
    private final int editionNumber;
    
    private ConsensysEdition(final String name, final int editionNumber) 
    {
        this.displayName = name;
        this.editionNumber = editionNumber;
    }
    
    @Override
    public final String toString() 
    {
        return this.displayName;
    }
    
    /**
     * The numbers are given explicitly, so reordering the constants changes ordinal() but not
     * these values.
     */
    public final int getEditionNumber() 
    {
        return this.editionNumber;
    }
}
