/*
 * Three no-argument callbacks for start, stop and error events.
 */
package com.pelleza.bekobbl.listeners;

public interface StateListener {
	
	public void onStart();
	public void onStop();
	public void onError();

}
