/*
 * Names the three leagues, each with a numeric string value and a localized display name returned
 * by toString.
 */
package com.pelleza.bekobbl.model2;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;

/**
 * Leagues into which teams are grouped.
 */
public enum League {

    League_100("100", R.string.league_100),
    League_200("200", R.string.league_200),
    League_300("300", R.string.league_300);

    private final int nameResId;
    private final String value;

    /**
     * Takes the value before the name resource, the reverse order of the other enums here.
     */
    League(String value, int nameResId) {
        this.value = value;
        this.nameResId = nameResId;
    }

    @Override
    public String toString() {
        return BekoBBLApplication.instance.getString(nameResId);
    }
}
