/*
 * Single callback handing over a TeamLogoView.
 */
package com.pelleza.bekobbl.listeners;

import com.pelleza.bekobbl.views.TeamLogoView;

public interface ViewListener {
	
	public void onView(TeamLogoView view);

}
