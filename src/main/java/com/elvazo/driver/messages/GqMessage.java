package com.elvazo.driver.messages;

import com.elvazo.driver.CallbackMessage2;
import com.elvazo.driver.DataSet;

/**
 * A data set sent to the GQ side of the program (wrapped in message 1000): the message id tells
 * what the data set holds, e.g. 24 for a sample.
 */
public class GqMessage extends CallbackMessage2 {

	public GqMessage(int msgId, DataSet dataSet) {
		super(msgId, dataSet);
	}
}
