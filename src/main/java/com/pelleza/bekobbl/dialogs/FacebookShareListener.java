package com.pelleza.bekobbl.dialogs;

import android.view.View;

/**
 * Forwards taps to shareOnFacebook. The report dialog stays open.
 */
class FacebookShareListener implements View.OnClickListener {

	// region Members

	final BattleReportDialog dialog;

	// endregion

	// region Constructor

	FacebookShareListener(BattleReportDialog dialog) {
		this.dialog = dialog;
	}

	// endregion

	// region Overrides

	@Override
	public void onClick(View v) {
		dialog.shareOnFacebook();
	}

	// endregion
}
