/*
 * Flips the application-wide sound setting on each click and swaps the menu icon to match. An
 * enabled setting becomes disabled with the sound-off image, and a disabled one becomes enabled
 * with the sound-on image.
 */
package com.pelleza.bekobbl.activities;

import android.view.View;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;

class SoundToggleClickListener implements View.OnClickListener {
    final GameActivity activity;

    SoundToggleClickListener(final GameActivity activity) {
        this.activity = activity;
    }

    /*-------------------------------------------------------------------------------------
     * 				INTERFACE IMPLEMENTATION
     *-------------------------------------------------------------------------------------*/

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // If the sound is enabled, update the image and shared preferences
        if (BekoBBLApplication.instance.isSoundEnabled()) {
            // The flag is read once, before either change, so the image and the stored value
            // always switch together to the same new state.
            activity.soundToggle.setImageResource(R.drawable.menu_icon_sound_off);
            BekoBBLApplication.instance.setSoundEnabled(false);
        } else {
            activity.soundToggle.setImageResource(R.drawable.menu_icon_sound_on);
            BekoBBLApplication.instance.setSoundEnabled(true);
        }
    }
}
