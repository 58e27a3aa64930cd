/*
 * Shows four invite buttons, and each button reaches one of four package-private share methods
 * through its own small listener class. The Facebook and Twitter invites open dialog fragments,
 * each seeded with a network-specific message string. The SMS and email invites build platform
 * intents that carry the default invite message. All four methods read string resources through
 * getString, so they rely on the fragment being attached when a button is clicked.
 */
package com.pelleza.bekobbl.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.dialogs.SocialPostDialog;
import com.pelleza.bekobbl.dialogs.TwitterPostDialog;
import com.pelleza.bekobbl.model2.ScreenType;

public class SocialFragment extends BaseFragment {

    public static SocialFragment newInstance() {
        return new SocialFragment();
    }

    /**
     * The dialog is shown on this fragment's fragment manager with a null tag.
     */
    final void shareOnFacebook() {
        SocialPostDialog.newInstance(getString(R.string.tbInvite_Message_Facebook))
                .show(getFragmentManager(), null);
    }

    final void shareOnTwitter() {
        TwitterPostDialog.newTwitterPostDialog(getString(R.string.tbInvite_Message_Twitter))
                .show(getFragmentManager(), null);
    }

    final void shareBySms() {
        Intent inviteIntent = new Intent(Intent.ACTION_VIEW);
        // "sms_body" is the extra that messaging apps read as prefilled text, paired with the MIME
        // type set on the next line.
        inviteIntent.putExtra("sms_body", getString(R.string.tbInvite_Message_Default));
        inviteIntent.setType("vnd.android-dir/mms-sms");
        // startActivity throws ActivityNotFoundException when no installed app handles this
        // intent.
        startActivity(inviteIntent);
    }

    final void shareByEmail() {
        Intent inviteIntent = new Intent(Intent.ACTION_SEND);
        inviteIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.lblFanLigaBBL));
        inviteIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.tbInvite_Message_Default));
        inviteIntent.setData(Uri.parse("mailto:"));
        // The message/rfc822 type narrows the targets to apps that handle mail messages.
        inviteIntent.setType("message/rfc822");
        // Wrapping the intent in a chooser titled "Email" lets the user pick a mail app each time
        // rather than going straight to a saved default.
        startActivity(Intent.createChooser(inviteIntent, "Email"));
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.Menu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_social, null, false);

        // attach the invite button listeners
        fragmentView.findViewById(R.id.btnFacebookInvite)
                .setOnClickListener(new FacebookInviteListener(this));
        fragmentView.findViewById(R.id.btnTwitterInvite)
                .setOnClickListener(new TwitterInviteListener(this));
        fragmentView.findViewById(R.id.btnSmsInvite)
                .setOnClickListener(new SmsInviteListener(this));
        fragmentView.findViewById(R.id.btnEmailInvite)
                .setOnClickListener(new EmailInviteListener(this));

        // return the fragment view
        return fragmentView;
    }
}
