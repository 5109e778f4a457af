package com.elvazo.algorithmmanager;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.elvazo.pluginloader.CallbackMessage;
import com.elvazo.pluginloader.PluginLoader;
import com.elvazo.algorithms.Algorithm;
import com.elvazo.algorithms.AlgorithmInputType;
import com.elvazo.algorithms.AlgorithmResult;
import com.elvazo.algorithms.AlgorithmType;
import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Algorithm manager provide a means of managing and running algorithms.
 */
public final class AlgorithmManager extends CallbackHandler {

    /** maps id key and algorithm */
    private Multimap algorithmsByKey;

    /** directory the plugins are loaded from */
    private String deviceKey;

    /** used to load plugins */
    private PluginLoader pluginLoader;

/**
 * The deviceKey given here is also the directory that getPluginNames and getPluginByName pass to
 * the plugin loader.
 */
public AlgorithmManager(String deviceKey)
{
	super();
	
	this.algorithmsByKey = ArrayListMultimap.create();
	
	this.deviceKey = "";
	this.pluginLoader = new PluginLoader();
	
	//wait on the plugin loader for messages
	setWaitForData(pluginLoader);
	
	this.deviceKey = deviceKey;
}

    /**
     * run algorithm as a continuous input object
     * 
     * @param object
     *            incoming continuous object
     * @param deviceKey
     *            device mac address
     * 
     * @return result
     */
    public final AlgorithmResult runContinuousAlgorithm(DataSet object, String deviceKey) {

        // Stays null when no algorithm under the key is continuous with single-object-cluster
        // input; when several match, only the last result is returned.
        AlgorithmResult algorithmResult = null;
        Collection algorithms = this.algorithmsByKey.get(deviceKey);

        // An exception from one algorithm is printed and the loop goes on to the next, so the
        // others still run.
        for (Algorithm algorithm : (Collection<Algorithm>) algorithms)
            try {

                // make sure the algorithm accept the current device and accepts
                // continuous objects
                if (algorithm.algorithmType == AlgorithmType.ALGORITHM_TYPE_CONTINUOUS) {

                    // check to see if algorithm is using continuous object as input
                    if (algorithm.inputType == AlgorithmInputType.ALGORITHM_INPUT_TYPE_SINGLE_OBJECT_CLUSTER) {

                        // run continuous algorithm
                        algorithmResult = algorithm.run(object);

                    }
                }
            }
            catch (Exception e) {

                e.printStackTrace();
            }
        return algorithmResult;
    }

    /**
     * register algorithm with manager
     * 
     * @param deviceKey
     *            device key
     * @param algorithm
     *            algorithm
     * @param group
     *            group the algorithm belongs to
     */
    public final void registerAlgorithm(String deviceKey, Algorithm algorithm, String group) {
    	
    	//associate the algorithm with its group
    	algorithm.setGroup(group);
    	
       // add the algorithm to the multimap
       this.algorithmsByKey.put(deviceKey, algorithm);

        // check to see if algorithm is event driven. If so, register it
        if (algorithm.algorithmType == AlgorithmType.ALGORITHM_TYPE_EVENT_DRIVEN)
           
        	//make the plugin wait for data
        	algorithm.setWaitForData(this);

        //notify the callback event receiver and algorithm panel that an algorithm has been loaded
        CallbackMessage algorithmMessage = new CallbackMessage(0, algorithm);
        // Sent as type 1006, one of the two types that processMsgFromCallback passes up the chain.
        CallbackEnvelope callbackMessage = new CallbackEnvelope(1006, algorithmMessage);
        sendCallBackMsg(callbackMessage);       
    }

/**
 * Only types 1005 and 1006 are forwarded; every other type is dropped here.
 */
@Override
protected final void processMsgFromCallback(CallbackEnvelope callbackObject) {
	
    if(callbackObject.msgId == 1005)
        this.sendCallBackMsg(callbackObject); //forward the callback up its chain
    
    if(callbackObject.msgId == 1006)
        this.sendCallBackMsg(callbackObject); //forward the callback up its chain
    
	
}

/**
 * Reloads the plugins from the deviceKey directory on every call rather than reading the
 * registered algorithms; names come back in load order.
 */
public final List getPluginNames() 
{
	List pluginList = new ArrayList<>();
	List<Algorithm> plugins = this.pluginLoader.loadPlugins(deviceKey);
	
	
	for(Algorithm plug : plugins) 
	{
		System.out.println("Plug : " + plug.name);
		pluginList.add(plug.name);
	}
	return pluginList;
}

/**
 * Loads the plugins again on each call and returns the first one whose name matches, or null if
 * none does; the instance returned is not registered with this manager.
 */
public final Algorithm getPluginByName(String name)
{
	for(Algorithm algorithm:(List<Algorithm>) this.pluginLoader.loadPlugins(deviceKey))
		if(algorithm.name.equals(name))
			return algorithm;
	
	
  
    return null;
}

/**
 * Appends one row {driverKey, name, unit, description} per channel of each algorithm registered
 * under driverKey and returns the same list it was given. Units and descriptions are read at the
 * channel's index, so both arrays must be at least as long as the names array.
 */
public final List collectAlgorithmRows(String driverKey, List collectedRows) {

	// get all registered algorithms in AlgorithmManager
	Collection<Algorithm> algorithms = this.algorithmsByKey.get(driverKey);

	// iterate over algorithms looking for algorithm that closely matches current
	// driver id key.
	for (Algorithm algorithm : algorithms) {

	    String[] channelNames = algorithm.getNames();
	    String[] channelUnitsTemp = algorithm.getUnits();
	    String[] tips = algorithm.getDescriptions();

	    int currentChannelIndex = 0;
	    // Algorithms with null or empty names add no rows.
	    if (channelNames != null && channelNames.length != 0) {

	        for (String currentChannel : channelNames) {
	            // The index advances only after both the unit and the description have been read
	            // at the same position.
	            collectedRows.add(new String[] { driverKey, currentChannel, channelUnitsTemp[currentChannelIndex], tips[currentChannelIndex++] });
	        }
	    }
	}

	return collectedRows;

}
}
