/*
 * Row view for a MatchRecord message: it shows a fixed info title and the unescaped message text,
 * and a tap opens a VenueOpponentDialog with the same message plus an LED coloured by the record's
 * rating. The record is bound once in the constructor and handed to the click listener, which
 * calls back into showDialog.
 */
package com.pelleza.bekobbl.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.activities.BaseActivity;
import com.pelleza.bekobbl.dialogs.VenueOpponentDialog;
import com.pelleza.bekobbl.model.MatchRecord;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Displays a message to the user
 *
 */

public class NewsItemView extends FrameLayout {
	
	public NewsItemView(Context c, MatchRecord news) {
		super(c);
		
		populate(news);
	}
	
	private void populate(MatchRecord news) {
		Drawable transparentForeground = getResources().getDrawable(R.drawable.selector_foreground_black_transparent);
		setForeground(transparentForeground);
		setForegroundGravity(Gravity.FILL);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
				

		inflater.inflate(R.layout.view_news_item_info_general, this);
		

		TextView title = (TextView) findViewById(R.id.lblNotificationTitle);
		TextView message = (TextView) findViewById(R.id.lblNotificationMessage);
		
		title.setText(R.string.lblInfo_Capitalised);
		// The message is stored HTML-escaped, e.g. "&amp;" is shown as "&".
		message.setText(StringEscapeUtils.unescapeHtml4(news.getMessage()));

		// Attach listener
		setOnClickListener(new NewsItemClickListener(this, news));
	}
	
	final void showDialog(MatchRecord news) {
		// Choose appropriate LED
		int ledResId = R.drawable.led_off;
		// A null rating, or any rating other than Good, Meh and Bad, keeps the off LED; Good maps
		// to green, Meh to blue, Bad to red.
		if (news.getRating() != null) {
			switch (news.getRating()) {
			case Good:
				ledResId = R.drawable.led_green;
				break;
			case Meh:
				ledResId = R.drawable.led_blue;
				break;
			case Bad:
				ledResId = R.drawable.led_red;
				break;
			default:
				break;
			}
		}
		
		// Produce and show dialog
		VenueOpponentDialog dialog = VenueOpponentDialog.newVenueOpponentDialog(
				ledResId,
				getResources().getString(R.string.lblInfo), 
				StringEscapeUtils.unescapeHtml4(news.getMessage()), 
				getResources().getString(R.string.lblViewOpponent),
				getResources().getString(R.string.lblViewBuilding),
				null,
				null);
		
		// The cast assumes the view was created with a BaseActivity context; the dialog is added
		// to its support fragment manager without a tag.
		dialog.show(((BaseActivity) getContext()).getSupportFragmentManager(), null);
	}
	

}
