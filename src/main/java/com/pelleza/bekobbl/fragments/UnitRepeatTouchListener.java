/*
 * Touch listener for one unit button of a VenueFragment, chosen by index. A press queues an
 * add-next-unit message on the shared handler and marks the button pressed. A release or cancel
 * removes pending messages and clears the pressed state.
 */
package com.pelleza.bekobbl.fragments;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.pelleza.bekobbl.R;

class UnitRepeatTouchListener implements View.OnTouchListener {
    final VenueFragment owner;
    private final int unitIndex;

    UnitRepeatTouchListener(VenueFragment owner, int index) {
        this.owner = owner;
        unitIndex = index;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears any pending message first, so repeated downs never queue duplicates.
                VenueFragment.messageHandler.removeMessages(owner.getResources().getInteger(R.integer.message_what_venue_addNextUnit));
                // The message carries the unit index in arg1 and -1 in arg2.
                VenueFragment.messageHandler.sendMessage(Message.obtain(VenueFragment.messageHandler,
                        owner.getResources().getInteger(R.integer.message_what_venue_addNextUnit), unitIndex, -1));
                owner.unitButtons[unitIndex].setPressed(true);
                // Returning true on ACTION_DOWN makes the view deliver the later UP or CANCEL
                // event to this listener.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                VenueFragment.messageHandler.removeMessages(owner.getResources().getInteger(R.integer.message_what_venue_addNextUnit));
                owner.unitButtons[unitIndex].setPressed(false);
                return true;
        }
        return false;
    }
}
