/*
 * Text-entry dialog for a Foursquare check-in message, prefilled with the standard check-in text.
 * The factory adds the venue id under foursquareVenueId to the edit-text arguments, and onCreate
 * reads it back so callers can get it through getVenueId.
 */
package com.pelleza.bekobbl.dialogs;

import android.os.Bundle;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.model2.SocialNetwork;

public class FoursquareCheckinDialog extends EditTextDialog {
    public static FoursquareCheckinDialog newFoursquareCheckinDialog(String venueId) {
        Bundle bundle = EditTextDialog.createArguments(
                R.drawable.led_green,
                BekoBBLApplication.instance.getString(R.string.lblSocialPost_Title_Format, SocialNetwork.Foursquare.toString()),
                BekoBBLApplication.instance.getString(R.string.lblMessage),
                BekoBBLApplication.instance.getString(R.string.tbCheckin_Message_Foursquare),
                BekoBBLApplication.instance.getString(R.string.lblCheckIn),
                BekoBBLApplication.instance.getString(R.string.lblCancel),
                true);

        // This key must match the one onCreate checks, or the dialog dismisses itself at creation.
        bundle.putString("foursquareVenueId", venueId);

        FoursquareCheckinDialog dialog = new FoursquareCheckinDialog();
        dialog.setArguments(bundle);

        return dialog;
    }

    private String venueId;

    public String getVenueId() {
        return venueId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing venue id dismisses the dialog and leaves venueId null.
        if (getArguments() == null || !getArguments().containsKey("foursquareVenueId"))
            dismiss();
        else
            venueId = getArguments().getString("foursquareVenueId");
    }
}
