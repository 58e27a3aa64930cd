/*
 * A lookup reports either a Location through onLocation or, with no argument, through
 * onNoLocation.
 */
package com.pelleza.bekobbl.listeners;

import android.location.Location;

public interface LocationResultListener {
	
	public void onNoLocation();
	public void onLocation(Location location);

}
