/*
 * Base class for the Robolectric tests. Before each test it makes sure StandInServer is running.
 * Its static helpers wait on work that finishes on other threads, read resource strings, and set a
 * player as the current user without any request.
 */
package com.pelleza.bekobbl;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelleza.bekobbl.model.Player;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Base of the tests: the stand-in server runs, and background work is awaited on the main looper.
 */
public abstract class AppTest {
    @Before
    public void startServer() {
        StandInServer.ensureStarted();
    }

    /** Runs the main looper until done holds; requests run on real threads meanwhile. */
    public static void await(BooleanSupplier done) {
        // A 20 second limit; once it passes, the test fails instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling 50 ms of looper time runs posted and delayed callbacks, and the real sleep
            // gives the request threads time to answer. Without both, a condition set from a
            // main-thread callback would never turn true.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void awaitToast(String text) {
        await(() -> ShadowToast.showedToast(text));
    }

    public static String string(int id, Object... args) {
        return BekoBBLApplication.instance.getString(id, args);
    }

    /** Makes a seed player the current user, as a stored session would. */
    public static Player signIn(int zid, String ztok) throws Exception {
        // Only zid, ztok, teamid 301 and credits 25000 are set. Every other field is whatever
        // Player makes of its absence.
        Player player = new Player(new JSONObject().put("zid", zid).put("ztok", ztok).put("teamid", 301).put("credits", 25000));
        BekoBBLApplication.instance.setCurrentUser(player);
        return player;
    }
}
