/*
 * Single callback delivering a message count as a boxed Integer, which may be null.
 */
package com.pelleza.bekobbl.listeners;

public interface CountListener {
	
	public void onCount(Integer msgCount);

}
