/*
 * Loads the stored notifications for the NewsFragment's current filter on a background thread,
 * then on the UI thread appends one view per row to the fragment's news container, using the
 * layout params from refreshNewsList. Rows with neither an opponent nor a venue become plain news
 * items; all other rows become match items. The cursor is closed whether the task finishes or is
 * cancelled.
 */
package com.pelleza.bekobbl.fragments;

import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.pelleza.bekobbl.database.NotificationDao;
import com.pelleza.bekobbl.model.MatchRecord;
import com.pelleza.bekobbl.views.MatchNewsItemView;
import com.pelleza.bekobbl.views.NewsItemView;

class NewsCursorTask extends AsyncTask<Void, Void, Cursor> {

	final NewsFragment newsFragment;
	private final LinearLayout.LayoutParams layoutParams;

	NewsCursorTask(NewsFragment newsFragment, LinearLayout.LayoutParams layoutParams) {
		this.newsFragment = newsFragment;
		this.layoutParams = layoutParams;
	}

	@Override
	protected Cursor doInBackground(Void... params) {
		// The filter is read when the background work runs, not when the task is created, so it
		// reflects the fragment's state at that moment.
		return NotificationDao.queryByRating(newsFragment.filter);
	}

	@Override
	protected void onPostExecute(Cursor newsCursor) {
		// Rows are appended after anything refreshNewsList has already added, such as the advert.
		// They are skipped if the fragment has been detached, but the cursor is still closed
		// below.
		if(newsCursor != null && newsFragment.isAttached()) {
			while(newsCursor.moveToNext()) {
				MatchRecord matchRecord = new MatchRecord(newsCursor);
				// Check if this is a match notification
				if(matchRecord.getOpponent() == null && matchRecord.getVenue() == null) {
					// General news notification
					NewsItemView notificationView =
							new NewsItemView(newsFragment.getActivity(), matchRecord);
					newsFragment.newsContainer.addView(notificationView, layoutParams);
				} else {
					// Match notification
					MatchNewsItemView matchNewsItem =
							new MatchNewsItemView(newsFragment.getActivity(), matchRecord);
					newsFragment.newsContainer.addView(matchNewsItem, layoutParams);
				}
			}
		}
		if(newsCursor != null) {
			newsCursor.close();
		}
	}

	@Override
	protected void onCancelled(Cursor newsCursor) {
		// A newer refresh replaced this query, so its rows are not shown.
		if(newsCursor != null) {
			newsCursor.close();
		}
	}

}
