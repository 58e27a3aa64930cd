/*
 * Shows a store of Product items, priced in the currency of a country picked from a spinner, and
 * starts an in-app purchase when an item is touched. onCreate prepares a currency NumberFormat and
 * a BillingService attached to the activity, and onDestroy disconnects that service. onCreateView
 * binds one layout and one amount TextView per product by index, fills the country spinner, and
 * gives each layout a StoreItemTouchListener that carries its index. Prices appear once the
 * spinner reports a selection. A touched item reaches purchaseItem, which shows an error dialog
 * when billing refuses the request.
 */
package com.pelleza.bekobbl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.billing.BillingService;
import com.pelleza.bekobbl.dialogs.MarketConnectErrorDialog;
import com.pelleza.bekobbl.model2.Country;
import com.pelleza.bekobbl.model2.Product;
import com.pelleza.bekobbl.model2.ScreenType;

import java.text.NumberFormat;
import java.util.Currency;

public class StoreFragment extends BaseFragment {

    private Spinner currencySpinner;
    /**
     * Shared by every refresh and reconfigured in place for the selected currency each time.
     */
    private NumberFormat priceFormat;

    private BillingService billingService;

    private ViewGroup[] itemLayouts;
    /**
     * Package-visible and index-aligned with items, so the touch listener for index i recolors
     * amountViews[i] and buys items[i].
     */
    TextView[] amountViews;
    Product[] items;

    public static StoreFragment newInstance() {
        return new StoreFragment();
    }

    /**
     * Sends the product's enum name to billing. A false result means the purchase could not be
     * started, so the market connection error dialog is shown instead.
     */
    void purchaseItem(Product itemType) {
        // start the transaction with billing services
        boolean result = billingService.requestPurchase(itemType.name());
        if (!result) {
            // show the error dialog
            MarketConnectErrorDialog marketDialog = MarketConnectErrorDialog.newMarketConnectErrorDialog();
            marketDialog.show(getActivity().getSupportFragmentManager(), null);
        }
    }

    /**
     * Each product's prices array is indexed by the selected country's ordinal, so those arrays
     * must list prices in Country.values() order. For example, the country at ordinal 2 shows
     * prices[2] of every product, with as many fraction digits as its currency defaults to (two
     * for the euro).
     */
    final void refreshPrices() {
        // get the selected country
        Country country = (Country) currencySpinner.getSelectedItem();
        // Currency.getInstance throws IllegalArgumentException for a code that is not a valid ISO
        // 4217 currency.
        Currency currency = Currency.getInstance(country.getCurrencyCode());

        // set the digits fraction
        priceFormat.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        priceFormat.setCurrency(currency);

        // refresh all amounts
        for (int itemIndex = 0; itemIndex < amountViews.length; itemIndex++) {
            double[] itemPrices = items[itemIndex].getPrices();
            amountViews[itemIndex].setText(priceFormat.format(itemPrices[country.ordinal()]));
        }
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.Menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created once per fragment instance rather than per view; the billing service is released
        // in onDestroy.
        super.onCreate(savedInstanceState);

        // initialize the currency format
        priceFormat = NumberFormat.getCurrencyInstance();

        // create the billing service
        billingService = new BillingService();
        billingService.attachContext(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_store, null, false);

        // get the store items
        items = Product.values();
        // Both arrays are sized from Product.values() but filled at eight fixed indices below, so
        // the enum must have exactly eight values. Fewer values throw on these writes, and more
        // values leave null layouts that the listener loop dereferences.
        itemLayouts = new ViewGroup[items.length];
        amountViews = new TextView[items.length];

        // cache the references to UI controls
        currencySpinner = (Spinner) fragmentView.findViewById(R.id.spinner_currency);
        itemLayouts[0] = (ViewGroup) fragmentView.findViewById(R.id.layout_store_item_1);
        itemLayouts[1] = (ViewGroup) fragmentView.findViewById(R.id.layout_store_item_2);
        itemLayouts[2] = (ViewGroup) fragmentView.findViewById(R.id.layout_store_item_3);
        itemLayouts[3] = (ViewGroup) fragmentView.findViewById(R.id.layout_store_item_4);
        itemLayouts[4] = (ViewGroup) fragmentView.findViewById(R.id.layout_store_item_5);
        itemLayouts[5] = (ViewGroup) fragmentView.findViewById(R.id.layout_store_item_6);
        itemLayouts[6] = (ViewGroup) fragmentView.findViewById(R.id.layout_store_item_7);
        itemLayouts[7] = (ViewGroup) fragmentView.findViewById(R.id.layout_store_item_8);
        amountViews[0] = (TextView) fragmentView.findViewById(R.id.textview_store_item_amount_1);
        amountViews[1] = (TextView) fragmentView.findViewById(R.id.textview_store_item_amount_2);
        amountViews[2] = (TextView) fragmentView.findViewById(R.id.textview_store_item_amount_3);
        amountViews[3] = (TextView) fragmentView.findViewById(R.id.textview_store_item_amount_4);
        amountViews[4] = (TextView) fragmentView.findViewById(R.id.textview_store_item_amount_5);
        amountViews[5] = (TextView) fragmentView.findViewById(R.id.textview_store_item_amount_6);
        amountViews[6] = (TextView) fragmentView.findViewById(R.id.textview_store_item_amount_7);
        amountViews[7] = (TextView) fragmentView.findViewById(R.id.textview_store_item_amount_8);

        // initialize the currency dropdown
        final ArrayAdapter<Country> spinnerAdapter =
                new ArrayAdapter<>(getActivity(), R.layout.textview_spinner, Country.values());
        // The open list uses the platform dropdown row, and each Country appears through its
        // toString.
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencySpinner.setAdapter(spinnerAdapter);
        currencySpinner.setOnItemSelectedListener(new StoreCurrencyListener(this));

        // bind the item controls with their corresponding listeners
        for (int itemIndex = 0; itemIndex < items.length; itemIndex++) {
            // A touch listener rather than a click listener, so the amount can be highlighted
            // while pressed and the purchase fires on release.
            itemLayouts[itemIndex].setOnTouchListener(new StoreItemTouchListener(this, itemIndex));
        }

        // return the fragment view
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the attachContext call made in onCreate.
        super.onDestroy();

        // release billing service resources
        billingService.disconnectBilling();
    }
}
