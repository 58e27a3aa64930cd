/*
 * Two boolean callbacks deciding whether an EditTextDialog is accepted or rejected.
 */
package com.pelleza.bekobbl.listeners;

import com.pelleza.bekobbl.dialogs.EditTextDialog;

public interface ActionListener {
	
	public boolean canAccept(EditTextDialog dialog);
	public boolean canReject(EditTextDialog dialog);

}
