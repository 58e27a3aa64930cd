/*
 * Click handler for an inventory row that opens a new StoreFragment through the hosting
 * GameActivity; in any other context the click does nothing.
 */
package com.pelleza.bekobbl.views;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelleza.bekobbl.activities.GameActivity;
import com.pelleza.bekobbl.fragments.StoreFragment;

/**
 * Shows the fragment where the user can purchase the item.
 *
 */

class InventoryItemClickListener implements OnClickListener {

	final InventoryItemView itemView;

	InventoryItemClickListener(InventoryItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		if (itemView.getContext() instanceof GameActivity) {
			((GameActivity) itemView.getContext()).showFragment(StoreFragment.newInstance(), false);
		}

	}
}
