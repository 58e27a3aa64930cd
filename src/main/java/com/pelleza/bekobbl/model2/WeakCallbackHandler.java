package com.pelleza.bekobbl.model2;

import android.os.Handler;
import android.os.Message;

import com.pelleza.bekobbl.listeners.MessageListener;

import java.lang.ref.WeakReference;

/***
 * Handler that holds its target only weakly, so the target can be collected
 * 
 */

public class WeakCallbackHandler extends Handler {
	
	private WeakReference target;
	
	/**
	 * Replaces any earlier target. The caller must keep its own strong reference, or messages stop
	 * once it is collected.
	 */
	public void setTarget(MessageListener callback) {		
		target = new WeakReference(callback);
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Messages are dropped when no target was set or it was collected.
		if (target != null && target.get() != null) {
			((MessageListener)(target.get())).onMessage(msg);
		}
	}
}
