/*
 * Single predicate deciding whether a given SingleButtonDialog is accepted.
 */
package com.pelleza.bekobbl.listeners;

import com.pelleza.bekobbl.dialogs.SingleButtonDialog;

public interface ItemFilter {
	
	public boolean accepts(SingleButtonDialog dialog);

}
