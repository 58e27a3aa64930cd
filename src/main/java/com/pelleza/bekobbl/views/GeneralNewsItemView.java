/*
 * Builds a tappable news row for a special offer. The constructor inflates the general news layout
 * into this frame and fills the title with a fixed special-offer label. It fills the message with
 * the offer's toString, then attaches a click listener that opens the store.
 */
package com.pelleza.bekobbl.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.model2.Offer;

public class GeneralNewsItemView extends FrameLayout {
    public GeneralNewsItemView(Context context, Offer specialOffer) {
        super(context);
        populate(specialOffer);
    }

    private void populate(Offer specialOffer) {
        // The foreground selector covers the whole frame, through FILL gravity, to give press
        // feedback for the click listener set at the end.
        setForeground(getResources().getDrawable(R.drawable.selector_foreground_black_transparent));
        setForegroundGravity(Gravity.FILL);

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_news_item_info_general, this);

        TextView lblNotificationTitle = (TextView) this.findViewById(R.id.lblNotificationTitle);
        TextView lblNotificationMessage = (TextView) this.findViewById(R.id.lblNotificationMessage);

        lblNotificationTitle.setText(R.string.lblSpecialOffer_Capitalised);
        // specialOffer must not be null: a null offer throws a NullPointerException here, after
        // the layout has been inflated.
        lblNotificationMessage.setText(specialOffer.toString());

        setOnClickListener(new GeneralNewsItemClickListener(this));
    }
}
