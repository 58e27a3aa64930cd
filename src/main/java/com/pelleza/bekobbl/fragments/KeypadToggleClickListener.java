/*
 * Slides the VenueFragment keypad on click and swaps the toggle icon to match.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

import com.pelleza.bekobbl.R;

class KeypadToggleClickListener implements View.OnClickListener {
    final VenueFragment owner;

    KeypadToggleClickListener(VenueFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Taps during a slide are ignored, so the icon and the keypad state cannot fall out of
        // step.
        if (!owner.keypadLayout.isAnimating()) {
            // The icon is chosen from the state before the slide: an open keypad gets the up icon.
            if (owner.keypadLayout.isOpen()) {
                owner.keypadToggleIcon.setImageResource(R.drawable.button_keypad_up);
            } else {
                owner.keypadToggleIcon.setImageResource(R.drawable.button_keypad_down);
            }
            owner.keypadLayout.slide(true);
        }
    }
}
