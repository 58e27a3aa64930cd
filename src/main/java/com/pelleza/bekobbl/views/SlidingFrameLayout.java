/*
 * Frame layout that toggles between an open position and a closed position shifted by the
 * horizontal and vertical displacements, either instantly or through a slide animation. The state
 * flips in onAnimationEnd, which is also called directly for instant moves, and onLayout
 * re-applies the offset while closed because a new layout puts the view back at its open position.
 */
package com.pelleza.bekobbl.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame layout that slides by a set displacement and back
 *
 */
public class SlidingFrameLayout extends FrameLayout {

	private boolean open = true;
	private boolean animating = false;

	int displacementHorizontal;
	int displacementVertical;

	public SlidingFrameLayout(Context context) {
		super(context);
		init();
	}

	public SlidingFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlidingFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
	}


	public boolean isOpen() {
		return open;
	}


	/**
	 * Returns false and does nothing while an animation is running. Displacements should be set
	 * before sliding; they default to 0.
	 */
	public boolean slide(boolean smoothly) {
		boolean slid = false;

		if (!animating) {
			if (!smoothly) {
				onAnimationEnd();
				animating = false;
			} else if (open) {
				startAnimation(new SlideInAnimation(this));
				animating = true;
			} else {
				startAnimation(new SlideOutAnimation(this));
				animating = true;
			}

			slid = true;
		}

		return slid;
	}

	public boolean isAnimating() {
		return animating;
	}


	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();

		// Example: with horizontal displacement 100, closing moves the view 100 px right and
		// opening moves it 100 px left again.
		if (open) {
			offsetLeftAndRight(displacementHorizontal);
			offsetTopAndBottom(displacementVertical);
		} else {
			offsetLeftAndRight(-displacementHorizontal);
			offsetTopAndBottom(-displacementVertical);
		}

		open = !open;
		animating = false;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (changed) {
			// Re-apply the displacement after a new layout
			if (!open) {
				offsetLeftAndRight(displacementHorizontal);
				offsetTopAndBottom(displacementVertical);
			}
		}
	}


	public void setDisplacementPixelsHorizontal(int displacementPixelsHorizontal) {
		displacementHorizontal = displacementPixelsHorizontal;
	}

	public void setDisplacementPixelsVertical(int displacementPixelsVertical) {
		displacementVertical = displacementPixelsVertical;
	}
}
