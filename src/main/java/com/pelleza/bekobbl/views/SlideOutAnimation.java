/*
 * Mirrors the slide-in motion with negated displacements, so a horizontal displacement of 200
 * moves the view to −200. The duration comes from the same resource, and fill-after is off.
 */
package com.pelleza.bekobbl.views;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.pelleza.bekobbl.R;

class SlideOutAnimation extends TranslateAnimation {
    final SlidingFrameLayout slidingLayout;

    public SlideOutAnimation(SlidingFrameLayout slidingLayout) {
        super(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -slidingLayout.displacementHorizontal, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -slidingLayout.displacementVertical);
        this.slidingLayout = slidingLayout;

        setDuration(slidingLayout.getResources().getInteger(R.integer.duration_view_slide_milliseconds));
        setFillAfter(false);
    }
}
