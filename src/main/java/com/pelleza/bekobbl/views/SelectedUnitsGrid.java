/*
 * Shows up to 40 unit icons in a fixed grid, filling slots in order by unit type from a
 * UnitCounts. The 40 ImageViews are looked up once when the view is built; showUnits then writes
 * each type's icon into a run of consecutive slots and clears the slots after the last run, so
 * calling it again fully replaces the previous picture.
 */
package com.pelleza.bekobbl.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.model.UnitCounts;
import com.pelleza.bekobbl.model2.Unit;

/**
 * It shows looks of the assigned units which are shown on the screen
 *
 */
public class SelectedUnitsGrid extends FrameLayout {

	// Image views
	private ImageView[] unitImages;
	
	
	/*
	 * Constructors
	 */

	public SelectedUnitsGrid(Context context) {
		super(context);
		initViews();
	}
	
	public SelectedUnitsGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public SelectedUnitsGrid(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	private void initViews() {
		// Same pressed-state overlay as the other item views: the selector is drawn over the whole
		// frame.
		Drawable transparentForeground = getResources().getDrawable(R.drawable.selector_foreground_black_transparent);

		setForeground(transparentForeground);
		setForegroundGravity(Gravity.FILL);
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		// The layout must contain the forty ids looked up below; findViewById returns null for any
		// that are missing.
		inflater.inflate(R.layout.view_selectedunitsgrid, this);
		
		// Index i holds the view with id imgSelectedUnit numbered i+1, so slot 0 is
		// imgSelectedUnit01 and slot 39 is imgSelectedUnit40.
		unitImages = new ImageView[40];
		
		// Grab image views
		unitImages[0] = (ImageView) findViewById(R.id.imgSelectedUnit01);
		unitImages[1] = (ImageView) findViewById(R.id.imgSelectedUnit02);
		unitImages[2] = (ImageView) findViewById(R.id.imgSelectedUnit03);
		unitImages[3] = (ImageView) findViewById(R.id.imgSelectedUnit04);
		unitImages[4] = (ImageView) findViewById(R.id.imgSelectedUnit05);
		unitImages[5] = (ImageView) findViewById(R.id.imgSelectedUnit06);
		unitImages[6] = (ImageView) findViewById(R.id.imgSelectedUnit07);
		unitImages[7] = (ImageView) findViewById(R.id.imgSelectedUnit08);
		unitImages[8] = (ImageView) findViewById(R.id.imgSelectedUnit09);
		unitImages[9] = (ImageView) findViewById(R.id.imgSelectedUnit10);
		unitImages[10] = (ImageView) findViewById(R.id.imgSelectedUnit11);
		unitImages[11] = (ImageView) findViewById(R.id.imgSelectedUnit12);
		unitImages[12] = (ImageView) findViewById(R.id.imgSelectedUnit13);
		unitImages[13] = (ImageView) findViewById(R.id.imgSelectedUnit14);
		unitImages[14] = (ImageView) findViewById(R.id.imgSelectedUnit15);
		unitImages[15] = (ImageView) findViewById(R.id.imgSelectedUnit16);
		unitImages[16] = (ImageView) findViewById(R.id.imgSelectedUnit17);
		unitImages[17] = (ImageView) findViewById(R.id.imgSelectedUnit18);
		unitImages[18] = (ImageView) findViewById(R.id.imgSelectedUnit19);
		unitImages[19] = (ImageView) findViewById(R.id.imgSelectedUnit20);
		unitImages[20] = (ImageView) findViewById(R.id.imgSelectedUnit21);
		unitImages[21] = (ImageView) findViewById(R.id.imgSelectedUnit22);
		unitImages[22] = (ImageView) findViewById(R.id.imgSelectedUnit23);
		unitImages[23] = (ImageView) findViewById(R.id.imgSelectedUnit24);
		unitImages[24] = (ImageView) findViewById(R.id.imgSelectedUnit25);
		unitImages[25] = (ImageView) findViewById(R.id.imgSelectedUnit26);
		unitImages[26] = (ImageView) findViewById(R.id.imgSelectedUnit27);
		unitImages[27] = (ImageView) findViewById(R.id.imgSelectedUnit28);
		unitImages[28] = (ImageView) findViewById(R.id.imgSelectedUnit29);
		unitImages[29] = (ImageView) findViewById(R.id.imgSelectedUnit30);
		unitImages[30] = (ImageView) findViewById(R.id.imgSelectedUnit31);
		unitImages[31] = (ImageView) findViewById(R.id.imgSelectedUnit32);
		unitImages[32] = (ImageView) findViewById(R.id.imgSelectedUnit33);
		unitImages[33] = (ImageView) findViewById(R.id.imgSelectedUnit34);
		unitImages[34] = (ImageView) findViewById(R.id.imgSelectedUnit35);
		unitImages[35] = (ImageView) findViewById(R.id.imgSelectedUnit36);
		unitImages[36] = (ImageView) findViewById(R.id.imgSelectedUnit37);
		unitImages[37] = (ImageView) findViewById(R.id.imgSelectedUnit38);
		unitImages[38] = (ImageView) findViewById(R.id.imgSelectedUnit39);
		unitImages[39] = (ImageView) findViewById(R.id.imgSelectedUnit40);
	}

	
	/*
	 * Updating
	 */
	
	public void showUnits(UnitCounts units) {
		// Update by looking through item counts
		int startIndex = 0;
		
		// Types are read as Unit ordinals 0 to 9, so Unit needs at least ten constants and the
		// grid order follows the enum's declaration order.
		for (int type = 0; type < 10; type++) {
			// Get type count
			int typeCount = units.getUnit(type);
			// Each unit occupies as many slots as its secondary cost. Example: a type with
			// secondary cost 2 and count 3 takes 6 slots; if startIndex was 4 it fills slots 4 to
			// 9 and the next type starts at 10.
			int adjustedTypeCount = Unit.values()[type].getSecondaryCost() * typeCount;

			// Go through producing appropriate number of icons
			for (int j = 0; j < adjustedTypeCount; j++) {
				// The adjusted counts across all ten types must total at most 40, since a slot
				// index past 39 throws ArrayIndexOutOfBoundsException.
				unitImages[startIndex+j].setImageResource(Unit.values()[type].getGridIconResId());
			}

			// Adjust start index
			startIndex += adjustedTypeCount;
		}


		// Reset remaining icons
		for (int i = startIndex; i < 40; i++) {
			// Clearing the tail removes icons left from an earlier, larger call; continuing the
			// example, if the total is 10, slots 10 to 39 become empty.
			unitImages[i].setImageDrawable(null);
		}

	}

}
