package com.pelleza.bekobbl.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.pelleza.bekobbl.R;

/**
 * Gives store slots press feedback by recoloring the price, and requests the purchase on release.
 */
class StoreItemTouchListener implements View.OnTouchListener {

    final StoreFragment fragment;
    private final int index;

    StoreItemTouchListener(StoreFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean isHandled = false;

        // validate the button state
        switch (event.getAction()) {
            // Returning true on ACTION_DOWN makes Android deliver the later UP or CANCEL to this
            // listener.
            case MotionEvent.ACTION_DOWN:

                // highlight the pressed item's amount
                fragment.amountViews[index].setTextColor(fragment.getResources().getColor(R.color.grey_light));
                isHandled = true;
                break;

            case MotionEvent.ACTION_UP:

                // make the purchase, then fall through to restore the color
                fragment.purchaseItem(fragment.items[index]);

            case MotionEvent.ACTION_CANCEL:

                // restore the item's amount color
                fragment.amountViews[index].setTextColor(fragment.getResources().getColor(R.color.white));
                isHandled = true;
                break;
        }

        // Other actions, such as moves, return false and leave the highlight unchanged.
        return isHandled;
    }
}
