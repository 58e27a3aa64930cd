package com.pelleza.bekobbl.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.pelleza.bekobbl.R;

/**
 * Turns horizontal flings into toggleMenu calls, depending on the direction and on whether
 * slidingLayout is closed.
 */
class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final GameActivity activity;

    FlingGestureListener(final GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(final MotionEvent event) {
        // Returning true from onDown is needed. Otherwise GestureDetector drops the rest of the
        // gesture and onFling never runs.
        return true;
    }

    @Override
    public boolean onFling(final MotionEvent firstEvent, final MotionEvent secondEvent, final float velocityX, final float velocityY) {
        // getDimension returns pixels scaled for the screen, so the thresholds follow density.
        // Velocity is read the same way.
        final float maximumPermissibleVerticalDistance = activity.getResources().getDimension(R.dimen.fling_Horizontal_MaximumPermissibleVerticalDistance);
        final float minimumRequiredHorizontalDistance = activity.getResources().getDimension(R.dimen.fling_Horizontal_MinimumRequiredHorizontalDistance);
        final float minimumRequiredHorizontalVelocity = activity.getResources().getDimension(R.dimen.fling_Horizontal_MinimumRequiredHorizontalVelocity);
        boolean result = false;

        // Ignore flings that move too far vertically
        if (!(Math.abs(firstEvent.getY() - secondEvent.getY()) > maximumPermissibleVerticalDistance)) {
            // Check if the user is flipping from right to left
            if (firstEvent.getX() >= secondEvent.getX()) {
                // Equal start and end X lands in this branch. It passes only if the minimum
                // distance is zero.
                if (firstEvent.getX() - secondEvent.getX() >= minimumRequiredHorizontalDistance && Math.abs(velocityX) >= minimumRequiredHorizontalVelocity) {
                    // Right to left acts only while the layout is slid away, and left to right only
                    // while it is in place.
                    if (!activity.slidingLayout.isOpen()) {
                        activity.toggleMenu();
                    }

                    // A fling that passes the thresholds is consumed even when toggleMenu was
                    // not called.
                    result = true;
                }
            } else {
                // The user is flipping from left to right
                if (secondEvent.getX() - firstEvent.getX() >= minimumRequiredHorizontalDistance && Math.abs(velocityX) >= minimumRequiredHorizontalVelocity) {
                    if (activity.slidingLayout.isOpen()) {
                        activity.toggleMenu();
                    }

                    result = true;
                }
            }
        }

        return result;
    }
}
