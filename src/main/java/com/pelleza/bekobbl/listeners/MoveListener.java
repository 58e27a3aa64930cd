/*
 * Positive and negative click callbacks for an AbstractTwoButtonDialog, each returning a boolean.
 */
package com.pelleza.bekobbl.listeners;

import com.pelleza.bekobbl.dialogs.AbstractTwoButtonDialog;

public interface MoveListener {

	public boolean onPositiveClick(AbstractTwoButtonDialog dialog);
	public boolean onNegativeClick(AbstractTwoButtonDialog dialog);
}
