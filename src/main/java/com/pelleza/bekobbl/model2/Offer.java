/*
 * Lists three offers whose toString returns the localized name from their string resource, read
 * through the application instance at call time.
 */
package com.pelleza.bekobbl.model2;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;

/**
 * Offers as seen by the user.
 */
public enum Offer {

    Offer_01(R.string.offer_01),
    Offer_02(R.string.offer_02),
    Offer_03(R.string.offer_03);

    private final int nameResId;

    Offer(int nameResId) {
        this.nameResId = nameResId;
    }

    @Override
    public String toString() {
        return BekoBBLApplication.instance.getString(nameResId);
    }
}
