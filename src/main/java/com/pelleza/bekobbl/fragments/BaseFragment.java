/*
 * Gives every game screen helpers that pass messages, toasts, progress dismissal, sounds and
 * fragment navigation to the hosting activity. Each helper does nothing when the fragment is
 * detached or the host is not the needed activity type. Subclasses report a ScreenType, which
 * showFragment uses to tell the activity whether the next screen is the main one. Instances are
 * retained across activity recreation, so their fields outlive their views.
 */
package com.pelleza.bekobbl.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.maps.MapView;
import com.pelleza.bekobbl.activities.BaseActivity;
import com.pelleza.bekobbl.activities.GameActivity;
import com.pelleza.bekobbl.model2.ScreenType;

public abstract class BaseFragment extends Fragment {
    public void showMessage(int stringId) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showMessage(stringId);
        }
    }

    /**
     * Forwards to showToast, so the caller picks the duration, for example Toast.LENGTH_SHORT.
     */
    public void showMessageWithArg(int stringId, int duration, boolean isExclamation, boolean playSound) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToast(stringId, duration, isExclamation, playSound);
        }
    }

    public void showMessageText(int stringId, String messageText, boolean isExclamation, boolean playSound) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToastOrFallback(stringId, messageText, isExclamation, playSound);
        }
    }

    /**
     * Needs a GameActivity host, and passes true as the second argument only when the next
     * fragment's screen type is Main.
     */
    public void showFragment(BaseFragment nextFragment) {
        GameActivity activity = getGameActivity();
        if (activity != null) {
            activity.showFragment(nextFragment, nextFragment.getScreenType() == ScreenType.Main);
        }
    }

    public void showErrorText(String messageText, int fallbackId, boolean isExclamation, boolean playSound) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToastMessage(messageText, fallbackId, isExclamation, playSound);
        }
    }

    public abstract ScreenType getScreenType();

    public boolean allowsBackNavigation() {
        return false;
    }

    public void onActivated() {}

    /**
     * Callbacks in this package check this before acting on a reply that arrives after the
     * fragment has left its activity.
     */
    public boolean isAttached() {
        return getActivity() != null;
    }

    public GameActivity getGameActivity() {
        // Returns null when the fragment is detached or hosted by any other activity type.
        return getActivity() instanceof GameActivity ? (GameActivity) getActivity() : null;
    }

    public MapView getMapView() {
        GameActivity activity = getGameActivity();
        return activity != null ? activity.getMapView() : null;
    }

    public void hideProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgress();
        }
    }

    public void playBadSound() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).playBadSound();
        }
    }

    public void popFragment() {
        GameActivity activity = getGameActivity();
        if (activity != null) {
            activity.popFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance does not get onCreate again when its activity is recreated, so
        // fields set in a subclass's onCreate survive configuration changes.
        setRetainInstance(true);
    }
}
