/*
 * Creates an EditTextDialog prefilled with the given post text and titled with the Facebook
 * network name. It has post and cancel buttons, and cancelable is set to true.
 */
package com.pelleza.bekobbl.dialogs;

import android.os.Bundle;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.model2.SocialNetwork;

public class SocialPostDialog extends EditTextDialog {

	// region Static

	public static SocialPostDialog newInstance(String inputText) {
		// The hint comes from lblMessage. A null inputText is still stored under its key, so
		// onCreate accepts it.
		Bundle bundle = createArguments(R.drawable.led_green,
				BekoBBLApplication.instance.getString(R.string.lblSocialPost_Title_Format, SocialNetwork.Facebook.toString()),
				BekoBBLApplication.instance.getString(R.string.lblMessage),
				inputText,
				BekoBBLApplication.instance.getString(R.string.lblPostMessage),
				BekoBBLApplication.instance.getString(R.string.lblCancel),
				true);

		SocialPostDialog dialog = new SocialPostDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	// endregion
}
