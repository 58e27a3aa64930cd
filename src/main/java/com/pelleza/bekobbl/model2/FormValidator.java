package com.pelleza.bekobbl.model2;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.activities.BaseActivity;

/**
 * Standard validation for commonly-used fields.
 */
public class FormValidator {

    /**
     * Ensures that the given gamer name {@link EditText} has non-empty content.
     * 
     * @param editText
     *            the {@link EditText}.
     * @return true if the field is not empty; <strong>or false</strong> if the
     *         field is empty, in which case it is focused.
     */
    public static boolean validateNotEmpty(EditText editText) {
        // Whitespace-only text counts as content, since TextUtils.isEmpty checks only the length.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            // Empty gamer name: pop-up an error message.
            if (editText.getContext() instanceof BaseActivity) {
                // The toast appears only when the field's context is a BaseActivity, but focus
                // moves either way.
                BaseActivity activity = (BaseActivity) editText.getContext();
                activity.showToast(R.string.toast_NullGamername, Toast.LENGTH_SHORT, true, true);
            }
            editText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Ensures that the given password and password confirmation fields contain
     * identical values.
     * 
     * @param editText
     *            the password {@link EditText}.
     * @param passwordConfirmationEditText
     *            the password confirmation {@link EditText}.
     * @return true if the password and confirmation are identical;
     *         <strong>or false</strong> if they are not, in which case the
     *         password confirmation is focused.
     */
    public static boolean validatePasswordConfirmation(EditText editText,
            EditText passwordConfirmationEditText) {
        // Exact, case-sensitive comparison, so two empty fields match and pass.
        if (!editText.getText().toString().equals(passwordConfirmationEditText.getText().toString())) {
            // Value of password confirmation edit text does not match password:
            // pop-up an error message.
            if (passwordConfirmationEditText.getContext() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) passwordConfirmationEditText.getContext();
                activity.showToast(R.string.toast_BadPasswordConfirmation, Toast.LENGTH_SHORT,
                        true, true);
            }
            // Focus goes to the confirmation field, not the password field.
            passwordConfirmationEditText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Ensures that the given {@link EditText} contains a valid e-mail address.
     * 
     * @param editText
     *            the {@link EditText}.
     * @return true if the field's content is a valid e-mail address;
     *         <strong>or false</strong> if it is not, in which case the field
     *         is focused.
     */
    public static boolean validateEmail(EditText editText) {
        // The empty check runs first, so an empty field gets its own message rather than the
        // invalid-address one.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            // Empty email: pop-up an error message.
            if (editText.getContext() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) editText.getContext();
                activity.showToast(R.string.toast_NullEmail, Toast.LENGTH_SHORT, true, true);
            }
            editText.requestFocus();
            return false;
        }
        else if (!editText.getText().toString().matches(".+@.+")) {
            // Invalid email: pop-up an error message.
            if (editText.getContext() instanceof BaseActivity) {
                // matches() must cover the whole text: one or more characters, an @, then one or
                // more characters. "a@b" passes. '.' skips line breaks, so multi-line text fails.
                BaseActivity activity = (BaseActivity) editText.getContext();
                activity.showToast(R.string.toast_InvalidEmail, Toast.LENGTH_SHORT, true, true);
            }
            editText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Ensures that the given password {@link EditText} has non-empty content.
     * 
     * @param editText
     *            the {@link EditText}.
     * @return true if the field is not empty; <strong>or false</strong> if the
     *         field is empty, in which case it is focused.
     */
    public static boolean validatePassword(EditText editText) {
        // Same rule as validateNotEmpty: whitespace counts as a password.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            // Null password: pop-up an error message.
            if (editText.getContext() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) editText.getContext();
                activity.showToast(R.string.toast_NullPassword, Toast.LENGTH_SHORT, true, true);
            }
            editText.requestFocus();
            return false;
        }
        return true;
    }
}
