/*
 * Handler that runs on the given Looper and passes each message it handles to a replaceable
 * MessageCallback, delivering nothing while none is set.
 */
package com.melmedor.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 将收到的消息转发给回调的 Handler
 *
 */
public class CallbackHandler extends Handler {
	private MessageCallback listener;
	public CallbackHandler(Looper looper){
		this(looper,  null);
	}
	public CallbackHandler(Looper looper, MessageCallback callback){
		super(looper);
		this.listener = callback;
	}
	public void setListener(MessageCallback callback){
		this.listener = callback;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The listener can be null or changed through setListener, so it is checked again for each
		// message.
		if(listener!=null){
			listener.onMessage(msg);
		}
		
	}

}
