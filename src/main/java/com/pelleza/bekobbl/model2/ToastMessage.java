/*
 * Holds a toast's text, duration constant, persistence flag and whether it has been displayed;
 * shown starts false and changes only through setShown.
 */
package com.pelleza.bekobbl.model2;

import android.content.Context;
import android.widget.Toast;

import com.pelleza.bekobbl.R;

/**
 * Toast message.
 *
 */

public class ToastMessage {
	
	private String text;
	private int duration;
	private boolean persistent;
	private boolean shown;
	
	public ToastMessage(String text, int duration, boolean persistent) {
		this.text = text;
		this.duration = duration;
		this.persistent = persistent;
		
		shown = false;
	}
	
	/**
	 * Maps the Toast duration constant to a display length read from integer resources:
	 * LENGTH_SHORT selects the short value, and any other duration falls back to the long one.
	 */
	public int getDisplayDuration(Context context) {
		if (duration == Toast.LENGTH_SHORT) {
			return context.getResources().getInteger(R.integer.duration_toast_short);
		} else {
			return context.getResources().getInteger(R.integer.duration_toast_long);
		}
	}
	
	public String getText() {
		return text;
	}
	
	public void setShown(boolean shown) {
		this.shown = shown;
	}
	
	public int getDuration() {
		return duration;
	}
	
	public boolean isPersistent() {
		return persistent;
	}
	
	public boolean isShown() {
		return shown;
	}
}
