/*
 * Replaces the stored notifications with the JSON array on a background thread. On success it then
 * rebuilds the fragment's list and clears the progress; on failure it shows the failed request
 * message. The UI step is skipped if the fragment is detached.
 */
package com.pelleza.bekobbl.fragments;

import android.os.AsyncTask;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.database.NotificationDao;
import com.pelleza.bekobbl.model.MatchRecord;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stores the news from JSON data.
 */
class NewsInsertTask extends AsyncTask<JSONArray, Void, Boolean> {

	final NewsFragment newsFragment;

	NewsInsertTask(NewsFragment newsFragment) {
		this.newsFragment = newsFragment;
	}

	@Override
	protected Boolean doInBackground(JSONArray... params) {
		try {
			// Remove all old notifications
			NotificationDao.deleteAll();
			// Load new news items
			for(int i = 0; i < params[0].length(); ++i) {
				// A JSONException on any element stops the loop. The old rows are already deleted,
				// and only the elements before the bad one remain stored.
				MatchRecord matchRecord = new MatchRecord(params[0].getJSONObject(i));
				matchRecord.insert();
			}
			return true;
		} catch(JSONException ex) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if(newsFragment.isAttached()) {
			if(result) {
				// Display the new news feed
				newsFragment.refreshNewsList();
				newsFragment.hideProgress();
			} else {
				newsFragment.showMessageText(R.string.toast_FailedExecutingRequest, null, true, true);
			}
		}
	}

}
