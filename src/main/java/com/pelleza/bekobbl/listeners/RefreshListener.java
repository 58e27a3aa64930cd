/*
 * Single no-argument onRefresh callback with no result.
 */
package com.pelleza.bekobbl.listeners;

public interface RefreshListener {
	
	public void onRefresh();

}
