/*
 * Touch handler for the "all" news filter button of a NewsFragment. On press it clears the
 * fragment's filter and highlights only the all icon; on release it rebuilds the list.
 */
package com.pelleza.bekobbl.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.pelleza.bekobbl.R;

class AllFilterTouchListener implements View.OnTouchListener {

	final NewsFragment fragment;

	AllFilterTouchListener(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The highlight changes as soon as the finger goes down, but the list is rebuilt only when
		// it lifts. Any other action, such as a move, returns false.
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				fragment.filter = null;
				fragment.allSelectedIcon.setImageResource(R.color.white);
				fragment.mehSelectedIcon.setImageResource(R.color.grey_dark);
				fragment.goodSelectedIcon.setImageResource(R.color.grey_dark);
				fragment.badSelectedIcon.setImageResource(R.color.grey_dark);
				return true;
			case MotionEvent.ACTION_UP:
				fragment.refreshNewsList();
				return true;
		}
		return false;
	}

}
