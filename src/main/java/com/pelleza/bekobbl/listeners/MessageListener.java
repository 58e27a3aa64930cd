/*
 * Single callback receiving an Android Message object.
 */
package com.pelleza.bekobbl.listeners;

import android.os.Message;

public interface MessageListener {
	
	public void onMessage(Message message);

}
