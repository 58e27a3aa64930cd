package com.pelleza.bekobbl.listeners;

import com.pelleza.bekobbl.dialogs.AbstractTwoButtonDialog;

public interface MoveListener {

	public boolean canMove(AbstractTwoButtonDialog item);
	public boolean canSwap(AbstractTwoButtonDialog item);
}
