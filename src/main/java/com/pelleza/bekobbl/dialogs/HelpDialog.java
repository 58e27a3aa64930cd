/*
 * Bottom-anchored dialog that shows help text for the current language, loaded as HTML from the
 * assets, and falls back to a fixed message when the file can't be read.
 */
package com.pelleza.bekobbl.dialogs;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.model2.LanguageUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class HelpDialog extends BottomDialog {
    public static HelpDialog newHelpDialog() {
        return new HelpDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.dialog_help, container, false);

        // Load the helptext
        TextView textView = (TextView) layout.findViewById(R.id.textview_about);

        try {
            String languageCode = LanguageUtils.getLanguageCode();
            // The path depends on the language code: for example, a code of en opens en/help.html.
            // A missing file raises IOException and lands in the catch block.
            InputStream help = getResources().getAssets().open(languageCode + "/help.html");
            try {
                textView.setText(Html.fromHtml(IOUtils.toString(help)));
            } finally {
                // Closing in finally releases the stream even when reading it throws.
                help.close();
            }
        }
        catch (IOException e) {
            textView.setText(R.string.lblFailedLoadingHelpText);
        }

        return layout;
    }
}
