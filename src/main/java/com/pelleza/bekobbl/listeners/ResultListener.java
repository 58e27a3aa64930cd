/*
 * Single callback handing over a BattleReportDialog.
 */
package com.pelleza.bekobbl.listeners;

import com.pelleza.bekobbl.dialogs.BattleReportDialog;

public interface ResultListener {
	
	public void onResult(BattleReportDialog dialog);

}
