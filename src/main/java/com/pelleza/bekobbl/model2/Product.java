/*
 * Defines eight in-app products, each holding a name resource, a description resource and an array
 * of three prices, and shows the localized name through toString.
 */
package com.pelleza.bekobbl.model2;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;

/**
 * In-app product for sale.
 */
public enum Product {

    /**
     * Every prices array here has three entries; keeping that count the same across products
     * matters to any code that reads a price by position.
     */
    product_01(
            R.string.googleplay_product_name_01,
            R.string.googleplay_product_description_01,
            new double[] { .8, .69, .99 }),
    product_02(
            R.string.googleplay_product_name_02,
            R.string.googleplay_product_description_02,
            new double[] { 2.34, 1.99, 2.59 }),
    /**
     * product_03 and product_07 carry identical prices, so prices alone do not identify a product.
     */
    product_03(
            R.string.googleplay_product_name_03,
            R.string.googleplay_product_description_03,
            new double[] { 7.04, 5.99, 7.87 }),
    product_04(
            R.string.googleplay_product_name_04,
            R.string.googleplay_product_description_04,
            new double[] { 15.26, 12.99, 17.07 }),
    product_05(
            R.string.googleplay_product_name_05,
            R.string.googleplay_product_description_05,
            new double[] { 20.56, 17.49, 22.99 }),
    product_06(
            R.string.googleplay_product_name_06,
            R.string.googleplay_product_description_06,
            new double[] { 3.52, 2.99, 3.93 }),
    product_07(
            R.string.googleplay_product_name_07,
            R.string.googleplay_product_description_07,
            new double[] { 7.04, 5.99, 7.87 }),
    product_08(
            R.string.googleplay_product_name_08,
            R.string.googleplay_product_description_08,
            new double[] { 9.4, 7.99, 10.49 });

    private final int nameResId, descriptionResId;
    private final double[] prices;

    Product(int nameResId, int descriptionResId, double[] prices) {
        this.nameResId = nameResId;
        this.descriptionResId = descriptionResId;
        this.prices = prices;
    }

    public int getNameResId() {
        return nameResId;
    }

    /**
     * Returns the enum's own array rather than a copy, so a caller that writes into it changes the
     * price for every later reader.
     */
    public double[] getPrices() {
        return prices;
    }

    @Override
    public String toString() {
        // Resolves the name on each call, so it follows the application's current string
        // resources.
        return BekoBBLApplication.instance.getString(nameResId);
    }
}
