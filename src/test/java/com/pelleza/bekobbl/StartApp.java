/*
 * Starts IntroActivity under Robolectric on a fixed xhdpi screen of 360 by 640 dp and prints every
 * text it shows. It then draws the decor view into an ARGB bitmap and saves it as a PNG. NATIVE
 * graphics mode makes the drawing real, so the file holds actual pixels.
 */
package com.pelleza.bekobbl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelleza.bekobbl.activities.IntroActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the stand-in server, then the launcher under Robolectric; prints the texts
 * of its first screen and writes target/intro.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's size as laid out by setup. A zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist. try-with-resources closes the stream even if
        // compress fails.
        try (FileOutputStream out = new FileOutputStream(new File("target/intro.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/intro.png");
    }

    private static void printTexts(View view) {
        // Only shown TextViews print, and an empty one prints its hint in brackets so empty fields
        // still appear. Buttons and EditTexts extend TextView, so they print too. Any other
        // ViewGroup is walked child by child, and hidden children fail isShown.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
