/*
 * Text-entry dialog for posting to Twitter, with a green icon, a title formatted with the network
 * name, the caller's text prefilled, and post and cancel buttons; it can be cancelled and adds no
 * extra arguments.
 */
package com.pelleza.bekobbl.dialogs;

import android.os.Bundle;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.model2.SocialNetwork;

public class TwitterPostDialog extends EditTextDialog {
    public static TwitterPostDialog newTwitterPostDialog(String defaultString) {
        Bundle bundle = EditTextDialog.createArguments(
                R.drawable.led_green,
                BekoBBLApplication.instance.getString(R.string.lblSocialPost_Title_Format, SocialNetwork.Twitter.toString()),
                BekoBBLApplication.instance.getString(R.string.lblMessage),
                defaultString,
                BekoBBLApplication.instance.getString(R.string.lblPostMessage),
                BekoBBLApplication.instance.getString(R.string.lblCancel),
                true);

        TwitterPostDialog dialog = new TwitterPostDialog();
        dialog.setArguments(bundle);

        return dialog;
    }
}
