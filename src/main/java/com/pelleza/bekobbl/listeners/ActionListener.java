package com.pelleza.bekobbl.listeners;

import com.pelleza.bekobbl.dialogs.EditTextDialog;

public interface ActionListener {
	
	public boolean canAccept(EditTextDialog item);
	public boolean canReject(EditTextDialog item);

}
