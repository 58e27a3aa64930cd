/*
 * Map overlay that keeps VenueItems in its own list and opens a ViewBuildingDialog when one is
 * tapped. Callers add, remove or clear items and pass repopulate, or call refresh after a batch of
 * changes. Either way the map framework then rereads size and createItem.
 */
package com.pelleza.bekobbl.maps;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.activities.GameActivity;
import com.pelleza.bekobbl.dialogs.ViewBuildingDialog;

import java.util.ArrayList;

import org.json.JSONException;

public class VenueOverlay extends ItemizedOverlay {
	
	private GameActivity activity = null;
	private ArrayList items = null;

	public VenueOverlay(final GameActivity activity) {
		super(boundCenterBottom(activity.getResources().getDrawable(R.drawable.pin_empty)));
		
		// The list must exist before refresh, because populate calls size and createItem.
		this.items = new ArrayList<VenueItem>();
		this.activity = activity;
		
		refresh();
	}
	
	private void tapItem(int i) {
		try {
			// The tapped index is passed to the dialog along with the venue. A JSONException from
			// building the dialog is dropped, and no dialog appears.
			ViewBuildingDialog.newViewBuildingDialog(((VenueItem)items.get(i)).getVenue(), i).show(activity.getSupportFragmentManager(), null);
		}
		catch (JSONException e) {
			// do nothing
		}
	}
	
	/* Public
	 **************************** */
	
	public int addItem(VenueItem item, boolean repopulate) {
		items.add(item);
		if (repopulate) {
			refresh();
		}
		// Returns the new item's index, which is the last position in the list.
		return items.size() - 1;
	}
	
	protected VenueItem getItem(int i) {
		return (VenueItem)items.get(i);
	}
	
	public void refresh() {
		// Clearing the focused index keeps focus from pointing past a shortened list.
		setLastFocusedIndex(-1);
		populate();
	}
	
	public void removeItem(int i, boolean repopulate) {
		// An index outside the list is ignored, but repopulate still refreshes.
		if ((i >= 0) && (i < items.size())) {
			items.remove(i);
		}
		if (repopulate) {
			refresh();
		}
	}
	
	public void clearItems(boolean repopulate) {
		items.clear();
		if (repopulate) {
			refresh();
		}
	}
	
	/* Overrides
	 **************************** */
	
	@Override
	protected OverlayItem createItem(int i) {
		return getItem(i);
	}
	
	@Override
	protected boolean onTap(int i) {
		tapItem(i);
		// Returning true marks every tap as handled.
		return true;
	}
	
	@Override
	public int size() {
		return items.size();
	}

}
