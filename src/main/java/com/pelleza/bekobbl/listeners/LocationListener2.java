package com.pelleza.bekobbl.listeners;

import android.location.Location;

public interface LocationListener2 {
	
	public void onNoLocation();
	public void onLocation(Location location);

}
