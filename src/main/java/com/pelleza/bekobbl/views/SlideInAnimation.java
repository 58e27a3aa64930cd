/*
 * Moves a SlidingFrameLayout from its place by its displacementHorizontal and
 * displacementVertical, in absolute pixels, over the duration read from resources. Fill-after is
 * off, so the view is not held at the end offset.
 */
package com.pelleza.bekobbl.views;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.pelleza.bekobbl.R;

class SlideInAnimation extends TranslateAnimation {
    final SlidingFrameLayout slidingLayout;

    public SlideInAnimation(SlidingFrameLayout slidingLayout) {
        super(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, slidingLayout.displacementHorizontal, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, slidingLayout.displacementVertical);
        this.slidingLayout = slidingLayout;

        setDuration(slidingLayout.getResources().getInteger(R.integer.duration_view_slide_milliseconds));
        setFillAfter(false);
    }
}
