/*
 * Computes how far the keypad slides so that only its header and top margin stay visible. On the
 * first layout it runs a close-then-reopen sequence; on later runs it restores a keypad that was
 * saved as closed.
 */
package com.pelleza.bekobbl.fragments;

import com.pelleza.bekobbl.R;

/** A {@link Runnable} for managing the keypad's position and display state. */
class KeypadLayoutRunnable implements Runnable {
    final VenueFragment venueFragment;

    KeypadLayoutRunnable(VenueFragment venueFragment) {
        this.venueFragment = venueFragment;
    }

    @Override
    public void run() {
        // Example: a 600 px layout with an 80 px header and a 20 px margin gives a displacement of
        // 600 - (80 + 20) = 500 px.
        int venueKeypadHideY = venueFragment.keypadLayout.getHeight() - (venueFragment.keypadHeader.getHeight() + venueFragment.getResources().getDimensionPixelSize(R.dimen.layout_venue_keypad_margin_top));
        venueFragment.keypadLayout.setDisplacementPixelsVertical(venueKeypadHideY);
        if (!venueFragment.keypadPositioned) {
            venueFragment.keypadLayout.slide(false);
            venueFragment.keypadLayout.post(new KeypadShowRunnable(this));
            venueFragment.keypadPositioned = true;
        } else if (!venueFragment.keypadOpen) {
            venueFragment.keypadLayout.slide(false);
            venueFragment.keypadToggleIcon.setImageResource(R.drawable.button_keypad_up);
        }
    }
}
