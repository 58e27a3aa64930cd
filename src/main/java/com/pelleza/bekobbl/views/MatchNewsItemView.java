/*
 * Shows one match result as a news row and opens a dialog for it when tapped. populateFromNews
 * inflates the match layout and puts the user's team and the opponent on the defending or
 * attacking side according to isHome. It colours the row as won or lost and fills points, credits,
 * goals and the HTML-unescaped message. The click listener made at the end calls showNotification
 * with the same record. That method maps the rating to an LED drawable and passes the venue and
 * opponent ids to VenueOpponentDialog.
 */
package com.pelleza.bekobbl.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.activities.BaseActivity;
import com.pelleza.bekobbl.model.MatchRecord;
import com.pelleza.bekobbl.dialogs.VenueOpponentDialog;
import com.pelleza.bekobbl.model2.Team;

import org.apache.commons.lang3.StringEscapeUtils;

public class MatchNewsItemView extends FrameLayout {

    public MatchNewsItemView(Context context, MatchRecord n) {
        super(context);
        populateFromNews(n);
    }

    private void populateFromNews(final MatchRecord n) {
        setForeground(getResources().getDrawable(R.drawable.selector_foreground_black_transparent));
        setForegroundGravity(Gravity.FILL);

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_news_item_info_match, this);

        ImageView imgAttackingTeam = (ImageView) this.findViewById(R.id.imgAttackerLogo);
        ImageView imgDefendingTeam = (ImageView) this.findViewById(R.id.imgDefenderLogo);

        TextView lblAttackingGoals = (TextView) this.findViewById(R.id.lblAttackerGoals);
        TextView lblDefendingGoals = (TextView) this.findViewById(R.id.lblDefenderGoals);

        TextView lblNotificationCredits = (TextView) findViewById(R.id.lblNotificationCredits);
        TextView lblNotificationGoals = (TextView) findViewById(R.id.lblNotificationGoals);
        TextView lblNotificationMessage = (TextView) findViewById(R.id.lblNotificationMessage);
        TextView lblNotificationPoints = (TextView) findViewById(R.id.lblNotificationPoints);

        // isHome is a Boolean, and only an explicit true takes this branch; null and false both go
        // to the else branch. At home, the user's team is shown as defender with its goals on the
        // defending label, and the opponent fills the attacking side.
        if (n.isHome() != null && n.isHome().equals(true)) {
            // A logo is set only when the current user and its team id exist; otherwise the
            // layout's default image stays.
            if (BekoBBLApplication.instance.getCurrentUser() != null && BekoBBLApplication.instance.getCurrentUser().getTeamId() != null)
                imgDefendingTeam.setImageResource(Team.fromId(BekoBBLApplication.instance.getCurrentUser().getTeamId()).getTeamLogoResId());

            if (n.getOpponent() != null && n.getOpponent().getTeamId() != null)
                imgAttackingTeam.setImageResource(Team.fromId(n.getOpponent().getTeamId()).getTeamLogoResId());

            // Each goal label is written only when its count is present, so a missing score leaves
            // the layout's text.
            if (n.getGoals() != null) {
                lblDefendingGoals.setText(BekoBBLApplication.instance.getIntegerFormat().format(n.getGoals()));
            }

            if (n.getOpponent() != null && n.getOpponent().getGoals() != null)
                lblAttackingGoals.setText(BekoBBLApplication.instance.getIntegerFormat().format(n.getOpponent().getGoals()));
        } else {
            // Away, or unknown, reverses the sides: the opponent's logo and goals go on the
            // defending side, and the user's go on the attacking side.
            if (n.getOpponent() != null && n.getOpponent().getTeamId() != null)
                imgDefendingTeam.setImageResource(Team.fromId(n.getOpponent().getTeamId()).getTeamLogoResId());

            if (BekoBBLApplication.instance.getCurrentUser() != null && BekoBBLApplication.instance.getCurrentUser().getTeamId() != null)
                imgAttackingTeam.setImageResource(Team.fromId(BekoBBLApplication.instance.getCurrentUser().getTeamId()).getTeamLogoResId());

            if (n.getOpponent() != null && n.getOpponent().getGoals() != null) {
                lblDefendingGoals.setText(BekoBBLApplication.instance.getIntegerFormat().format(n.getOpponent().getGoals()));
            }

            if (n.getGoals() != null)
                lblAttackingGoals.setText(BekoBBLApplication.instance.getIntegerFormat().format(n.getGoals()));
        }

        // A win needs both scores and an own score strictly above the opponent's. A tie or any
        // missing score takes the lost branch. For example, 3–1 shows the won background and 3
        // points, while 2–2 shows the lost background and 0 points.
        if (n.getGoals() != null && n.getOpponent() != null && n.getOpponent().getGoals() != null && n.getGoals() > n.getOpponent().getGoals()) {
            setBackgroundResource(R.drawable.news_message_won);
            lblNotificationPoints.setText(getResources().getString(R.string.lblPoints_Format, BekoBBLApplication.instance.getIntegerFormat().format(3)));
        } else {
            setBackgroundResource(R.drawable.news_message_lost);
            lblNotificationPoints.setText(getResources().getString(R.string.lblPoints_Format, BekoBBLApplication.instance.getIntegerFormat().format(0)));
        }

        // Credits and goals lines are filled only when the record has a value for them.
        if (n.getCredits() != null) {
            lblNotificationCredits.setText(getResources().getString(R.string.lblCredits_Format, BekoBBLApplication.instance.getIntegerFormat().format(n.getCredits())));
        }

        if (n.getGoals() != null) {
            lblNotificationGoals.setText(getResources().getString(R.string.lblGoals_Format, BekoBBLApplication.instance.getIntegerFormat().format(n.getGoals())));
        }

        // The message is HTML-unescaped with commons-lang3 before display, so "&amp;" shows as
        // "&".
        if (n.getMessage() != null)
            lblNotificationMessage.setText(StringEscapeUtils.unescapeHtml4(n.getMessage()));

        // The listener keeps this record, so a later tap opens the dialog for this match.
        setOnClickListener(new MatchNewsItemClickListener(this, n));
    }

    /**
     * Builds and shows the notification dialog for one match. The rating picks the LED drawable:
     * Good gives green, Bad gives red and Meh gives blue. A null rating or any other value keeps
     * led_off.
     */
    final void showNotification(MatchRecord notification) {
        int ledResId = R.drawable.led_off;
        if (notification.getRating() != null) {
            switch (notification.getRating()) {
                case Good:
                    ledResId = R.drawable.led_green;
                    break;
                case Bad:
                    ledResId = R.drawable.led_red;
                    break;
                case Meh:
                    ledResId = R.drawable.led_blue;
                    break;
            }
        }

        // When the record has no venue or venue id, venueId stays null and is passed to the dialog
        // as null.
        Integer venueId = null;
        if (notification.getVenue() != null)
            if (notification.getVenue().getVenueId() != null)
                venueId = notification.getVenue().getVenueId();

        // The opponent is identified here by getZid, not by the team id used for the logos above.
        Integer opponentId = null;
        if (notification.getOpponent() != null)
            if (notification.getOpponent().getZid() != null)
                opponentId = notification.getOpponent().getZid();

        // Unlike populateFromNews, this step does not check the message for null before unescaping
        // it. The arguments are the LED, the title, the message, the two button labels, then
        // venueId and opponentId.
        VenueOpponentDialog dialog = VenueOpponentDialog.newVenueOpponentDialog(ledResId, getResources().getString(R.string.lblNotification), StringEscapeUtils.unescapeHtml4(notification.getMessage()), getResources().getString(R.string.lblViewOpponent), getResources().getString(R.string.lblViewBuilding), venueId, opponentId);
        // The cast requires the view's context to be a BaseActivity, whose support fragment
        // manager hosts the dialog; any other context throws a ClassCastException.
        dialog.show((((BaseActivity) getContext()).getSupportFragmentManager()), null);
    }
}
