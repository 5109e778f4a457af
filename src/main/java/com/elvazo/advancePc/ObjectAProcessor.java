/*
 * Handles callback messages for object A by printing the id and payload, which must be a String,
 * then sleeping five seconds before printing that it finished.
 */
package com.elvazo.advancePc;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackEnvelope;

final class ObjectAProcessor extends CallbackHandler{

	@Override
	protected void processMsgFromCallback(CallbackEnvelope msg) {
		System.out.println("Object A:" + msg.msgId +":"+(String)msg.payload);
        try {
            // simulate some long time operation
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.out.println("Object A: Processing Finish");		
	}
	
}
