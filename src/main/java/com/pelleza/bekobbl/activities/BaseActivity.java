/*
 * Gives every screen a shared base: one progress dialog created on first use, toasts routed
 * through the application's queue instead of shown directly, and short tones gated by the
 * application's sound setting. All toast helpers funnel into showToastText, which ends any visible
 * progress, enqueues the message and can play an acknowledge or negative tone. Leaving the screen
 * (onPause) acknowledges the queued toasts.
 */
package com.pelleza.bekobbl.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.model2.ToastMessage;

/**
 * Base of every screen: one progress dialog, the toast queue of BekoBBLApplication and plain tones.
 */
public class BaseActivity extends FragmentActivity {
	private ProgressDialog progressDialog;

	/**
	 * Created on first use and then reused, so showMessage and dismissProgress always work on the
	 * same dialog.
	 */
	public ProgressDialog getProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		return progressDialog;
	}

	public void showMessage(int stringId) {
		ProgressDialog dialog = getProgressDialog();
		dialog.setMessage(getString(stringId));
		// Not cancelable: the progress stays up until code calls dismissProgress, directly or
		// through a toast.
		dialog.setCancelable(false);
		dialog.show();
	}

	public void dismissProgress() {
		// Does nothing when no dialog was ever created or it is not showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Exclamations are persistent: acknowledgeToasts drops them once the screen is left. A toast
	 * ends the progress it reports on; failure paths show one without dismissing the progress.
	 */
	public void showToastText(String text, int duration, boolean isExclamation, boolean playSound) {
		dismissProgress();
		BekoBBLApplication.instance.enqueueToast(new ToastMessage(text, duration, isExclamation));
		if (playSound) {
			playTone(isExclamation ? ToneGenerator.TONE_PROP_NACK : ToneGenerator.TONE_PROP_ACK);
		}
	}

	public void showToast(int stringId, int duration, boolean isExclamation, boolean playSound) {
		showToastText(getString(stringId), duration, isExclamation, playSound);
	}

	/**
	 * The string, followed by the text on its own line when there is one.
	 */
	public void showToastMessage(int stringId, String text, boolean isExclamation, boolean playSound) {
		showToastText(TextUtils.isEmpty(text) ? getString(stringId) : getString(stringId) + "\n" + text, Toast.LENGTH_SHORT, isExclamation, playSound);
	}

	/**
	 * Same as showToastOrFallback with the first two arguments swapped.
	 */
	public void showToastMessage(String text, int fallbackId, boolean isExclamation, boolean playSound) {
		showToastOrFallback(fallbackId, text, isExclamation, playSound);
	}

	public void showToastOrFallback(int fallbackId, String text, boolean isExclamation, boolean playSound) {
		// For text null or "" the fallback string is shown; for "Server down" only that text is
		// shown, without the fallback.
		showToastText(TextUtils.isEmpty(text) ? getString(fallbackId) : text, Toast.LENGTH_SHORT, isExclamation, playSound);
	}

	protected void playTone(int toneType) {
		if (BekoBBLApplication.instance.isSoundEnabled()) {
			// A new generator at volume 80 of 100 plays the tone for 200 ms.
			new ToneGenerator(AudioManager.STREAM_MUSIC, 80).startTone(toneType, 200);
		}
	}

	public void playBadSound() {
		playTone(ToneGenerator.TONE_PROP_NACK);
	}

	public void openActivity(Class activityClass, boolean keepThis) {
		// With keepThis false the current screen finishes after starting the next one, so back
		// does not return to it.
		startActivity(new Intent(this, activityClass));
		if (!keepThis) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		BekoBBLApplication.instance.acknowledgeToasts();
	}
}
