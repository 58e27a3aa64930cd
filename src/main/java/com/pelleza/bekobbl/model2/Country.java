/*
 * Lists supported countries, each pairing a localized name resource with an ISO currency code;
 * toString formats both through the app's string resources.
 */
package com.pelleza.bekobbl.model2;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;

/**
 * Countries, each with its ISO currency code.
 */
public enum Country {

    Germany(R.string.googleplay_country_germany, "EUR"),
    UnitedKingdom(R.string.googleplay_country_unitedKingdom, "GBP"),
    UnitedStates(R.string.googleplay_country_unitedStates, "USD");

    private final int nameResId;
    private String currencyCode;

    Country(int nameResId, String currencyCode) {
        this.nameResId = nameResId;
        this.currencyCode = currencyCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public String toString() {
        String name = BekoBBLApplication.instance.getString(nameResId);
        // The localized name and the currency code are passed as the format's first and second
        // arguments; for example, UnitedKingdom passes its name and "GBP".
        return BekoBBLApplication.instance.getString(R.string.lblCountryNameWithISOCurrencyCode_Format, name, currencyCode);
    }
}
