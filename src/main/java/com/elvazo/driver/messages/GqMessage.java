package com.elvazo.driver.messages;

import com.elvazo.driver.CallbackEnvelope;
import com.elvazo.driver.DataSet;

/**
 * A data set sent to the GQ side of the program (wrapped in message 1000): the message id tells
 * what the data set holds, e.g. 24 for a sample.
 */
public class GqMessage extends CallbackEnvelope {

	public GqMessage(int msgId, DataSet dataSet) {
		super(msgId, dataSet);
	}
}
