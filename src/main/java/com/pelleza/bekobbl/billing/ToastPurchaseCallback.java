/*
 * Callback that shows billing outcomes to the user as short toasts on its activity. Purchase state
 * changes show the item's localized name in a message for that state. Request results show a sent,
 * canceled or failed message.
 */
package com.pelleza.bekobbl.billing;

import android.widget.Toast;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.activities.BaseActivity;
import com.pelleza.bekobbl.model2.BillingResponse;
import com.pelleza.bekobbl.model2.Product;
import com.pelleza.bekobbl.model2.PurchaseState;

public class ToastPurchaseCallback extends BillingCallback {
	public ToastPurchaseCallback(BaseActivity activity) {
		super(activity);
	}
	
	@Override
	public void onPurchaseStateChanged(Product item, PurchaseState state) {
		// The name is resolved first so each formatted message can insert it as its only argument.
		String itemName = this.activity.getString(item.getNameResId());
		switch(state) {
			// Purchased adds a delivery notice, Canceled and Closed add a retry prompt, and
			// Refunded shows a single toast.
			case Purchased:
				this.activity.showToastMessage(this.activity.getString(R.string.toast_PurchaseSuccessful_Format, new Object[] {itemName}), Toast.LENGTH_SHORT, false, false);
				this.activity.showToast(R.string.toast_ItemDelivered, Toast.LENGTH_SHORT, false, false);
				return;
			case Refunded:
				this.activity.showToastMessage(this.activity.getString(R.string.toast_PurchaseRefunded_Format, new Object[] {itemName}), Toast.LENGTH_SHORT, false, false);
				return;
			case Canceled:
				this.activity.showToastMessage(this.activity.getString(R.string.toast_PurchaseCanceled_Format, new Object[] {itemName}), Toast.LENGTH_SHORT, false, false);
				this.activity.showToast(R.string.toast_PleaseTryAgain, Toast.LENGTH_SHORT, false, false);
				return;
			case Closed:
				this.activity.showToastMessage(this.activity.getString(R.string.toast_PurchaseFailed_Format, new Object[] {itemName}), Toast.LENGTH_SHORT, false, false);
				this.activity.showToast(R.string.toast_PleaseTryAgain, Toast.LENGTH_SHORT, false, false);
				return;
			// Any other state shows nothing.
			default:
		}
	}
	
	@Override
	public void onRequestResult(RequestPurchaseRequest request, BillingResponse response) {
		if(response == BillingResponse.RESULT_OK) {
			this.activity.showToast(R.string.toast_PurchaseRequestSent, Toast.LENGTH_SHORT, false, false);
		} else if(response == BillingResponse.RESULT_USER_CANCELED) {
			this.activity.showToast(R.string.toast_PurchaseCanceled, Toast.LENGTH_SHORT, false, false);
		} else {
			this.activity.showToast(R.string.toast_PurchaseFailed, Toast.LENGTH_SHORT, false, false);
			this.activity.showToast(R.string.toast_PleaseTryAgain, Toast.LENGTH_SHORT, false, false);
		}
	}
}
