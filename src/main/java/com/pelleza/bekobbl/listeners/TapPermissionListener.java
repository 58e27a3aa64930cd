/*
 * Positive, negative and neutral click callbacks for a TripleButtonDialog, each returning a
 * boolean.
 */
package com.pelleza.bekobbl.listeners;

import com.pelleza.bekobbl.dialogs.TripleButtonDialog;

public interface TapPermissionListener {

	public boolean onPositiveClick(TripleButtonDialog dialog);
	public boolean onNegativeClick(TripleButtonDialog dialog);
	public boolean onNeutralClick(TripleButtonDialog dialog);

}
