/*
 * Touch handler for the bad news filter button. On press it sets the fragment's filter to
 * Rating.Bad and whitens only the bad icon; on release it asks the fragment to rebuild the list.
 */
package com.pelleza.bekobbl.fragments;

import android.view.MotionEvent;
import android.view.View;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.model2.Rating;

class BadFilterTouchListener implements View.OnTouchListener {

	final NewsFragment fragment;

	BadFilterTouchListener(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for ACTION_DOWN is what makes Android deliver the later ACTION_UP to this
		// listener. If it returned false, refreshNewsList would never be reached.
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				fragment.filter = Rating.Bad;
				fragment.allSelectedIcon.setImageResource(R.color.grey_dark);
				fragment.mehSelectedIcon.setImageResource(R.color.grey_dark);
				fragment.goodSelectedIcon.setImageResource(R.color.grey_dark);
				fragment.badSelectedIcon.setImageResource(R.color.white);
				return true;
			case MotionEvent.ACTION_UP:
				fragment.refreshNewsList();
				return true;
		}
		return false;
	}

}
