/*
 * Re-prices every store item through StoreFragment.refreshPrices whenever a country is picked in
 * the currency spinner. The spinner's initial selection also triggers this, which produces the
 * first set of prices.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;
import android.widget.AdapterView;

class StoreCurrencyListener implements AdapterView.OnItemSelectedListener {

    final StoreFragment fragment;

    StoreCurrencyListener(StoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.refreshPrices();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
