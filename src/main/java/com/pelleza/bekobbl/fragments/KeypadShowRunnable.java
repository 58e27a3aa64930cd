package com.pelleza.bekobbl.fragments;

/** A {@link Runnable} for sliding the keypad back after it was first positioned. */
class KeypadShowRunnable implements Runnable {
    final KeypadLayoutRunnable keypadRunnable;

    KeypadShowRunnable(KeypadLayoutRunnable keypadRunnable) {
        this.keypadRunnable = keypadRunnable;
    }

    @Override
    public void run() {
        // Runs in a later post so the earlier slide(false) takes effect first.
        keypadRunnable.venueFragment.keypadLayout.slide(true);
    }
}
