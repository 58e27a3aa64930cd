/*
 * Callback receiving a found Address, or onEmpty when there is none.
 */
package com.pelleza.bekobbl.listeners;

import android.location.Address;

public interface AddressListener {
	
	public void onAddressFound(Address address);
	public void onEmpty();
	
}
