/*
 * Opens one of two fixed video links through the controller's openUrl, chosen by the response
 * algorithm that DeviceRegistry holds.
 */
package com.elvazo.neuhome;

import com.elvazo.consensysApi.Abstract.DeviceRegistry;
import com.elvazo.managers.grpc.neurohomeservice.ShimmerNeuroHomeService.ResponseAlgorithm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class YoutubeLinkListener implements ActionListener {
    private NeuhomeController wizard;
    
    YoutubeLinkListener(NeuhomeController wizard){
        this.wizard = wizard;
    }
    
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		String link;
    	// Only GSRandHRV selects the first link; every other algorithm, GSR included, gets the
    	// second.
    	if(DeviceRegistry.getInstance().getResponseAlgorithm().equals(ResponseAlgorithm.GSRandHRV)) {
    		link = "https://www.youtube.com/watch?reload=9&v=AsROAqfhL4g&feature=youtu.be";
    	}else {
    		link = "https://www.youtube.com/watch?v=W_39IgiBi94";
    	}
    	
    	wizard.openUrl(link);		
	}	
}
