package com.pelleza.bekobbl.dialogs;

import android.view.View;

/**
 * Forwards taps to shareOnTwitter. The report dialog stays open.
 */
class TwitterShareListener implements View.OnClickListener {

	// region Members

	final BattleReportDialog dialog;

	// endregion

	// region Constructor

	TwitterShareListener(BattleReportDialog dialog) {
		this.dialog = dialog;
	}

	// endregion

	// region Overrides

	@Override
	public void onClick(View v) {
		dialog.shareOnTwitter();
	}

	// endregion
}
