/*
 * Menu screen that lists one InventoryItemView for each Unit constant, rebuilt each time the view
 * is created.
 */
package com.pelleza.bekobbl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.model2.ScreenType;
import com.pelleza.bekobbl.model2.Unit;
import com.pelleza.bekobbl.views.InventoryItemView;

public class InventoryFragment extends BaseFragment {
    private ViewGroup itemContainer;

    public static InventoryFragment newInstance() {
        return new InventoryFragment();
    }

    @Override
    public ScreenType getScreenType() {
        // Menu rather than Main, so showFragment passes false when this screen is shown.
        return ScreenType.Menu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_inventory, null, false);
        itemContainer = (ViewGroup) content.findViewById(R.id.layout_inventory_items);
        // Clears any children the layout already holds, so the list has exactly one row per unit.
        itemContainer.removeAllViews();
        // Rows follow the declaration order of the Unit enum.
        for (Unit unitType : Unit.values()) {
            itemContainer.addView(new InventoryItemView(getActivity(), unitType));
        }
        return content;
    }
}
