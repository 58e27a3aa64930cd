package com.pelleza.bekobbl.fragments;

import android.view.View;

/**
 * A click on the bound view calls submit on the account fragment.
 */
class FragmentCloseClickListener implements View.OnClickListener {
    final AccountFragment activity;

    FragmentCloseClickListener(AccountFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submit();
    }
}
