package com.elvazo.advancePc;

import com.elvazo.driver.CallbackHandler;
import com.elvazo.driver.CallbackMessage2;

final class ObjectAProcessor extends CallbackHandler{

	@Override
	protected void processMsgFromCallback(CallbackMessage2 msg) {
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
