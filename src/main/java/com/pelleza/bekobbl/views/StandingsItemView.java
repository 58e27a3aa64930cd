/*
 * Builds one row of a standings list from plain values. It inflates the standings layout, fills
 * the icon, position, title and subtitle where they are given, and attaches a listener that
 * reports the user id on tap. Each value argument may be null, and a null or empty value leaves
 * the layout's default for that part.
 */
package com.pelleza.bekobbl.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;

public class StandingsItemView extends FrameLayout {
    public StandingsItemView(Context context, Integer position, Integer imgId, String title, String subtitle, Integer userId) {
        super(context);
        populate(position, imgId, title, subtitle, userId);
    }

    private void populate(Integer position, Integer imgId, String title, String subtitle, Integer userId) {
        // The foreground selector fills the frame to show press feedback for the click listener
        // attached at the end.
        setForeground(getResources().getDrawable(R.drawable.selector_foreground_black_transparent));
        setForegroundGravity(Gravity.FILL);

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_standings_item, this);

        ImageView imgItemIcon = (ImageView) findViewById(R.id.imageview_item_icon);
        TextView tvItemPosition = (TextView) findViewById(R.id.textview_item_position);
        TextView tvItemSubtitle = (TextView) findViewById(R.id.textview_item_subtitle);
        TextView tvItemTitle = (TextView) findViewById(R.id.textview_item_title);

        if (imgId != null)
            imgItemIcon.setImageResource(imgId);

        // Position goes through the same application-wide integer formatter that the match rows
        // use for scores.
        if (position != null)
            tvItemPosition.setText(BekoBBLApplication.instance.getIntegerFormat().format(position));

        // TextUtils.isEmpty treats null and "" alike, so both leave the layout's subtitle text.
        if (!TextUtils.isEmpty(subtitle))
            tvItemSubtitle.setText(subtitle);

        if (!TextUtils.isEmpty(title))
            tvItemTitle.setText(title);

        // The listener is attached even when userId is null. Such a row still shows press
        // feedback, but the click reports nothing.
        setOnClickListener(new StandingsItemClickListener(this, userId));
    }
}
