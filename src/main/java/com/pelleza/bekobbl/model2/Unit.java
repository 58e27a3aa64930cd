/*
 * Lists fourteen shop units, each with name and description resources, costs, capacity, level and
 * icon resources. The ten u-units carry every value. s02, p01, b01 and b02 have zero capacity and
 * level, no grid icon and no secondary cost, and b01 and b02 have no cost either.
 */
package com.pelleza.bekobbl.model2;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;

/**
 * Units with their names, descriptions, values and icons.
 */
public enum Unit {

    /**
     * Cost is 1 at u01, then 4, doubling at each step to 1024 at u10. Secondary cost climbs from 1
     * to 5. Level runs 1, 1, 2, 3, 1, 2, 3 and then stays at 3.
     */
    u01(R.string.unit_name_u01, R.string.unit_description_u01, 1, 1, 1, 1,
            R.drawable.unit_icon_grid_01, R.drawable.shop_icon_u01),
    u02(R.string.unit_name_u02, R.string.unit_description_u02, 4, 2, 2, 1,
            R.drawable.unit_icon_grid_02, R.drawable.shop_icon_u02),
    u03(R.string.unit_name_u03, R.string.unit_description_u03, 8, 2, 1, 2,
            R.drawable.unit_icon_grid_03, R.drawable.shop_icon_u03),
    u04(R.string.unit_name_u04, R.string.unit_description_u04, 16, 2, 1, 3,
            R.drawable.unit_icon_grid_04, R.drawable.shop_icon_u04),
    u05(R.string.unit_name_u05, R.string.unit_description_u05, 32, 3, 3, 1,
            R.drawable.unit_icon_grid_05, R.drawable.shop_icon_u05),
    u06(R.string.unit_name_u06, R.string.unit_description_u06, 64, 3, 3, 2,
            R.drawable.unit_icon_grid_06, R.drawable.shop_icon_u06),
    u07(R.string.unit_name_u07, R.string.unit_description_u07, 128, 3, 2, 3,
            R.drawable.unit_icon_grid_07, R.drawable.shop_icon_u07),
    u08(R.string.unit_name_u08, R.string.unit_description_u08, 256, 4, 3, 3,
            R.drawable.unit_icon_grid_08, R.drawable.shop_icon_u08),
    u09(R.string.unit_name_u09, R.string.unit_description_u09, 512, 4, 3, 3,
            R.drawable.unit_icon_grid_09, R.drawable.shop_icon_u09),
    u10(R.string.unit_name_u10, R.string.unit_description_u10, 1024, 5, 3, 3,
            R.drawable.unit_icon_grid_10, R.drawable.shop_icon_u10),
    /**
     * The last four constants pass null for boxed fields, so only Integer parameters may be
     * absent; the int fields get 0 instead.
     */
    s02(R.string.unit_name_s02, R.string.unit_description_s02, 500, null, 0, 0,
            null, R.drawable.shop_icon_s02),
    p01(R.string.unit_name_p01, R.string.unit_description_p01, 3000, null, 0, 0,
            null, R.drawable.shop_icon_p01),
    b01(R.string.unit_name_b01, R.string.unit_description_b01, null, null, 0, 0,
            null, R.drawable.shop_icon_b01),
    b02(R.string.unit_name_b02, R.string.unit_description_b02, null, null, 0, 0,
            null, R.drawable.shop_icon_b02);

    private final int nameResId, descriptionResId, capacity, level, shopIconResId;
    /**
     * These three are boxed and may be null, unlike the int fields.
     */
    private final Integer cost, secondaryCost, gridIconResId;

    Unit(int nameResId, int descriptionResId, Integer cost, Integer secondaryCost,
            int capacity, int level, Integer gridIconResId, int shopIconResId) {
        this.nameResId = nameResId;
        this.descriptionResId = descriptionResId;
        this.cost = cost;
        this.secondaryCost = secondaryCost;
        this.capacity = capacity;
        this.level = level;
        this.gridIconResId = gridIconResId;
        this.shopIconResId = shopIconResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    /**
     * Returns null for b01 and b02; unboxing the result into an int without a check throws
     * NullPointerException.
     */
    public Integer getCost() {
        return cost;
    }

    /**
     * Returns null for s02, p01, b01 and b02.
     */
    public Integer getSecondaryCost() {
        return secondaryCost;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns null for the four non-u units, which pass null instead of a drawable; only the shop
     * icon is always present.
     */
    public Integer getGridIconResId() {
        return gridIconResId;
    }

    public int getShopIconResId() {
        return shopIconResId;
    }

    @Override
    public String toString() {
        return BekoBBLApplication.instance.getString(nameResId);
    }
}
