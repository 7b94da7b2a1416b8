/*
 * Receives each message that CallbackHandler delivers.
 */
package com.melmedor.util;

import android.os.Message;

public interface MessageCallback {
	public void onMessage(Message message);
}
