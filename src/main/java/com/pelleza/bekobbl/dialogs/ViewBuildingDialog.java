/*
 * Single-button dialog about a venue. The factory picks a callout icon by who occupies the venue,
 * uses the venue name and occupying team name as title and message, and stores the venue as JSON
 * with an overlay index. onCreate parses the venue back, onCreateView hides the view button for an
 * unoccupied venue, and onStart lets an outside tap close the dialog.
 */
package com.pelleza.bekobbl.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.model2.Team;
import com.pelleza.bekobbl.model.Venue;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewBuildingDialog extends SingleButtonDialog {
    /**
     * Starts from callout_empty and changes only when the user's zid, the venue's occupant zid and
     * team id are all present and the team id resolves. Then a matching occupant zid picks the
     * team's "mine" callout, and any other zid picks its enemy callout.
     */
    private static int getIconResourceId(Venue venue) {
        int iconId = R.drawable.callout_empty;

        if (BekoBBLApplication.instance.getCurrentUser().getZid() != null && venue.getOccZid() != null && venue.getOccTeamId() != null) {
            Team team = Team.fromId(venue.getOccTeamId());

            if (team != null)
                iconId = (venue.getOccZid().equals(BekoBBLApplication.instance.getCurrentUser().getZid())
                        ? team.getCalloutMineResId()
                        : team.getCalloutEnemyResId());
        }

        return iconId;
    }

    public static ViewBuildingDialog newViewBuildingDialog(Venue venue, int overlayIndex) throws JSONException {
        Bundle bundle = ViewBuildingDialog.buildArguments(
                ViewBuildingDialog.getIconResourceId(venue),
                venue.getName(),
                venue.getOccTeamName(),
                BekoBBLApplication.instance.getString(R.string.lblViewBuilding),
                true);

        // The venue is stored as a JSON string so onCreate can rebuild it; the
        // iteimzedOverlayIndex key must match the one read there.
        bundle.putString("venue", venue.toJson().toString());
        bundle.putInt("iteimzedOverlayIndex", overlayIndex);

        ViewBuildingDialog dialog = new ViewBuildingDialog();
        dialog.setArguments(bundle);

        return dialog;
    }

    private Venue venue;
    private int overlayIndex;

    public Venue getVenue() {
        return venue;
    }

    public int getOverlayIndex() {
        return overlayIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        // A missing key or a JSON parse failure dismisses the dialog and leaves venue null.
        if (arguments == null || !arguments.containsKey("venue") || !arguments.containsKey("iteimzedOverlayIndex"))
            dismiss();
        else {
            try {
                venue = new Venue(new JSONObject(arguments.getString("venue")));
                overlayIndex = arguments.getInt("iteimzedOverlayIndex");
            }
            catch (JSONException e) {
                dismiss();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);

        // A venue with no occupant zid gets its view button hidden, though its space is kept.
        if (venue.getOccZid() == null)
            neutralButtonLayout.setVisibility(View.INVISIBLE);

        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The factory already makes the dialog cancelable; this adds closing on a tap outside the
        // window.
        if (getDialog() != null)
            getDialog().setCanceledOnTouchOutside(true);
    }
}
