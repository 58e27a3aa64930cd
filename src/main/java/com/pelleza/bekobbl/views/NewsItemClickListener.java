/*
 * Click handler that passes its stored MatchRecord back to the owning NewsItemView, which builds
 * and shows the detail dialog.
 */
package com.pelleza.bekobbl.views;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelleza.bekobbl.model.MatchRecord;

/**
 * Shows a dialog for the news item
 *
 */

class NewsItemClickListener implements OnClickListener {

	final NewsItemView itemView;
	private final MatchRecord news;

	NewsItemClickListener(NewsItemView itemView, MatchRecord news) {
		this.itemView = itemView;
		this.news = news;
	}

	@Override
	public void onClick(View v) {
		itemView.showDialog(news);
	}
	
}
