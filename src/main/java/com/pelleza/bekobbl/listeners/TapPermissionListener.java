package com.pelleza.bekobbl.listeners;

import com.pelleza.bekobbl.dialogs.TripleButtonDialog;

public interface TapPermissionListener {

	public boolean canTap(TripleButtonDialog item);
	public boolean canEnter(TripleButtonDialog item);
	public boolean canLeave(TripleButtonDialog item);

}
