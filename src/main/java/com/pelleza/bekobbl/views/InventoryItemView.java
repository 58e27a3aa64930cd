/*
 * Builds one inventory row for a Unit: inflates the row layout into itself, fills icon, strength
 * pluses, name, description, cost and an optional video preview from the unit's getters, and makes
 * the whole row clickable to open the store. Everything is set once in the constructor; nothing
 * rebinds it to another unit.
 */
package com.pelleza.bekobbl.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.model2.BillingConstants;
import com.pelleza.bekobbl.model2.Unit;

/**
 * Shows the UI for a unit type that the user has.
 *
 */
public class InventoryItemView extends FrameLayout {
	
	private ImageView iconImage;

	private ImageView attackImage;
	private ImageView defenceImage;
	private ImageView videoPreview;

	private TextView nameLabel;
	private TextView descriptionLabel;
	private TextView costLabel;
	
	public InventoryItemView(Context c, Unit itemType) {
		super(c);

		populate(itemType);
	}

	private void populate(Unit itemType) {
		// The selector drawn over the children as a foreground with FILL gravity gives the whole
		// row a pressed-state overlay.
		Drawable transparentForeground = getResources().getDrawable(R.drawable.selector_foreground_black_transparent);
		setForeground(transparentForeground);
		setForegroundGravity(Gravity.FILL);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		// Inflating with this as root attaches the layout's views directly to the frame, so the
		// findViewById calls below find them.
		inflater.inflate(R.layout.view_inventory_item, this);
		
		// Grab views
		iconImage = (ImageView) findViewById(R.id.imgInventoryItemIcon);

		attackImage = (ImageView) findViewById(R.id.imgInventoryItemAttackStrength);
		defenceImage = (ImageView) findViewById(R.id.imgInventoryItemDefenceStrength);
		videoPreview = (ImageView) findViewById(R.id.imgInventoryItemVideoScreenshot);

		nameLabel = (TextView) findViewById(R.id.lblInventoryItemName);
		descriptionLabel = (TextView) findViewById(R.id.lblInventoryItemDescription);
		costLabel = (TextView) findViewById(R.id.lblInventoryItemCost);

		// Populate
		iconImage.setImageResource(itemType.getShopIconResId());

		// getCapacity and getLevel are used directly as indexes into the pluses array, so they
		// must lie within its bounds.
		attackImage.setImageResource(BillingConstants.shopIconPlusesResIds[itemType.getCapacity()]);
		defenceImage.setImageResource(BillingConstants.shopIconPlusesResIds[itemType.getLevel()]);

		nameLabel.setText(itemType.getNameResId());
		descriptionLabel.setText(itemType.getDescriptionResId());

		// Cost is nullable; null shows the not-applicable label, otherwise the value goes through
		// the application's shared integer formatter.
		if (itemType.getCost() != null) {
			costLabel.setText(BekoBBLApplication.instance.getIntegerFormat().format(itemType.getCost()));
		} else {
			costLabel.setText(R.string.lblNotApplicable);
		}
		// INVISIBLE, not GONE, so the preview keeps its space in the layout and the row stays
		// aligned.
		if (itemType.getSecondaryCost() == null) {
			// Hide video preview
			videoPreview.setVisibility(View.INVISIBLE);
		} else {
			// Secondary cost values 1 to 5 pick preview screenshots 01 to 05; for example 3
			// selects shop_movie_preview_03. Any other value hides the preview the same way null
			// does.
			if (itemType.getSecondaryCost().equals(1)) {
				videoPreview.setImageResource(R.drawable.shop_movie_preview_01);
			} else if (itemType.getSecondaryCost().equals(2)) {
				videoPreview.setImageResource(R.drawable.shop_movie_preview_02);
			} else if (itemType.getSecondaryCost().equals(3)) {
				videoPreview.setImageResource(R.drawable.shop_movie_preview_03);
			} else if (itemType.getSecondaryCost().equals(4)) {
				videoPreview.setImageResource(R.drawable.shop_movie_preview_04);
			} else if (itemType.getSecondaryCost().equals(5)) {
				videoPreview.setImageResource(R.drawable.shop_movie_preview_05);
			} else {
				videoPreview.setVisibility(View.INVISIBLE);
			}
		}

		// Attach listeners
		setOnClickListener(new InventoryItemClickListener(this));
	}

}
