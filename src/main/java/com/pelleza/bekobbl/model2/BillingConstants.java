/*
 * Holds shared billing values: three action strings prefixed with the app's package name, four
 * shop icon ids indexed 0 to 3, and a mutable field starting at -1.
 */
package com.pelleza.bekobbl.model2;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;

/**
 * Client-side constants for billing.
 */
public class BillingConstants {

    /**
     * Runs at class load, so BekoBBLApplication.instance must already be set; a null instance
     * throws here.
     */
    public static final String confirmNotificationAction = BekoBBLApplication.instance.getPackageName() + ".CONFIRM_NOTIFICATION";
    public static final String getPurchaseInformationAction = BekoBBLApplication.instance.getPackageName() + ".GET_PURCHASE_INFORMATION";
    public static final String restoreTransactionsAction = BekoBBLApplication.instance.getPackageName() + ".RESTORE_TRANSACTIONS";
    public static final int[] shopIconPlusesResIds = new int[] {
            R.drawable.shop_icon_pluses_0,
            R.drawable.shop_icon_pluses_1,
            R.drawable.shop_icon_pluses_2,
            R.drawable.shop_icon_pluses_3
    };

    public static long lastUpdated = -1;
}
