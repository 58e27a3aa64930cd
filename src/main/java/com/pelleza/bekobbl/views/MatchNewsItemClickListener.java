/*
 * Passes a tap on a match news row to that row's showNotification, along with the match record
 * captured when the row was built.
 */
package com.pelleza.bekobbl.views;

import android.view.View;

import com.pelleza.bekobbl.model.MatchRecord;

class MatchNewsItemClickListener implements View.OnClickListener {
    final MatchNewsItemView matchView;
    private final MatchRecord newsItem;

    MatchNewsItemClickListener(MatchNewsItemView matchView, MatchRecord newsItem) {
        this.matchView = matchView;
        this.newsItem = newsItem;
    }

    @Override
    public void onClick(View view) {
        matchView.showNotification(newsItem);
    }
}
