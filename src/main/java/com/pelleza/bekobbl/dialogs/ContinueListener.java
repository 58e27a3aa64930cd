package com.pelleza.bekobbl.dialogs;

import android.view.View;

/**
 * If the final score is not yet shown, plays the result sound early, then closes. Reads
 * getAttacker and getDefender without null checks, so both must be set.
 */
class ContinueListener implements View.OnClickListener {

	// region Members

	final BattleReportDialog dialog;

	// endregion

	// region Constructor

	ContinueListener(BattleReportDialog dialog) {
		this.dialog = dialog;
	}

	// endregion

	// region Overrides

	@Override
	public void onClick(View v) {
		// If the final score hasn't been shown yet, finish the report now.
		if (dialog.battleReport.getAttacker().getGoals() != null &&
				dialog.battleReport.getDefender().getGoals() != null &&
				(dialog.attackerGoals < dialog.battleReport.getAttacker().getGoals() ||
						dialog.defenderGoals < dialog.battleReport.getDefender().getGoals())) {
			dialog.finishBattleReport();
		}

		// Dismiss the dialog.
		dialog.dismiss();
	}

	// endregion
}
