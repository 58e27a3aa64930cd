package com.pelleza.bekobbl.dialogs;

import android.view.View;

/**
 * Forwards taps to shareOnFoursquare. The report dialog stays open.
 */
class FoursquareListener implements View.OnClickListener {

	// region Members

	final BattleReportDialog dialog;

	// endregion

	// region Constructor

	FoursquareListener(BattleReportDialog dialog) {
		this.dialog = dialog;
	}

	// endregion

	// region Overrides

	@Override
	public void onClick(View v) {
		dialog.shareOnFoursquare();
	}

	// endregion
}
