/*
 * Two-button dialog that can carry a venue id and an opponent id. The factory stores each only
 * when it is non-null, and onCreate reads back whichever keys exist. onCreateView hides the
 * positive button when there is no opponent id and the negative button when there is no venue id.
 */
package com.pelleza.bekobbl.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class VenueOpponentDialog extends AbstractTwoButtonDialog {
    public static VenueOpponentDialog newVenueOpponentDialog(int iconResourceId, String title, String message, String positiveText, String negativeText, Integer venueId, Integer opponentZid) {
        Bundle bundle = AbstractTwoButtonDialog.createArguments(iconResourceId, title, message, positiveText, negativeText, true);

        // A Bundle int can't be null, so a missing key stands for null, and onCreate then leaves
        // the field null.
        if (venueId != null)
            bundle.putInt("venue_id", venueId);

        if (opponentZid != null)
            bundle.putInt("opponentzid", opponentZid);

        VenueOpponentDialog dialog = new VenueOpponentDialog();
        dialog.setArguments(bundle);

        return dialog;
    }

    private Integer opponentZid;
    private Integer venueId;

    public Integer getOpponentZid() {
        return opponentZid;
    }

    public Integer getVenueId() {
        return venueId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the dialog dismisses; with arguments but neither key, both getters
        // return null and both buttons are hidden.
        if (getArguments() == null)
            dismiss();
        else {
            if (getArguments().containsKey("venue_id"))
                venueId = getArguments().getInt("venue_id");

            if (getArguments().containsKey("opponentzid"))
                opponentZid = getArguments().getInt("opponentzid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView must run first, since it assigns the button layouts used below.
        View layout = super.onCreateView(inflater, container, savedInstanceState);

        // INVISIBLE rather than GONE keeps the hidden button's space, so the other button stays in
        // place.
        if (opponentZid == null)
            positiveButtonLayout.setVisibility(View.INVISIBLE);

        if (venueId == null)
            negativeButtonLayout.setVisibility(View.INVISIBLE);

        return layout;
    }
}
