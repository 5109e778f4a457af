package com.elvazo.pluginloader;

/**
 * The type number decides how the payload is to be read.
 */
public final class CallbackMessage {
	
	public int type;
	
	//payload to carry information dependent on the type
	private Object payload;
	
public CallbackMessage(int type, Object message)
{
	super();
	
	this.type = type;
	this.payload = message;
}


}
