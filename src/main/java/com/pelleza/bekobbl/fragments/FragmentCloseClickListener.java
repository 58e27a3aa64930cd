/*
 * Click listener that calls submit on the owning AccountFragment for each click, whatever view was
 * clicked.
 */
package com.pelleza.bekobbl.fragments;

import android.view.View;

class FragmentCloseClickListener implements View.OnClickListener {
    final AccountFragment fragment;

    FragmentCloseClickListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.submit();
    }
}
