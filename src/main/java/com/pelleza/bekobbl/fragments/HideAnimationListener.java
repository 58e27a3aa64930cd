/*
 * Animation listener that ignores start and repeat, and hides the owning VenueFragment's
 * whiteFlash view when the animation ends.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final VenueFragment owner;

    HideAnimationListener(VenueFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the view also stops taking layout space.
        owner.whiteFlash.setVisibility(View.GONE);
    }
}
