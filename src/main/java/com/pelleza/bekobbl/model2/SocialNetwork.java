/*
 * Lists three social networks whose toString returns the localized label from each constant's
 * string resource, looked up through the application instance.
 */
package com.pelleza.bekobbl.model2;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;

/**
 * Social networks.
 */
public enum SocialNetwork {

    Facebook(R.string.lblFacebook),
    Twitter(R.string.lblTwitter),
    Foursquare(R.string.lblFoursquare);

    private final int nameResId;

    SocialNetwork(int nameResId) {
        this.nameResId = nameResId;
    }

    @Override
    public String toString() {
        return BekoBBLApplication.instance.getString(nameResId);
    }
}
