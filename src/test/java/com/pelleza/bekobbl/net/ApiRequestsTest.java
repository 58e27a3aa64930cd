/*
 * Sends ApiRequests calls and checks the status code and JSON that come back. send wraps each
 * request in a NetCallback that stores the answer in a one-element array, then waits until that
 * slot is filled. json adds an assertion on the status and parses the body. The signIn calls in
 * each test come before the requests that carry that id and token, so their order decides which
 * answers are expected.
 */
package com.pelleza.bekobbl.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelleza.bekobbl.AppTest;
import com.pelleza.bekobbl.listeners.NetCallback;
import com.pelleza.bekobbl.model2.LeaderboardStat;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game API requests no screen test sends: a good and a refused request each, through ApiClient. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest extends AppTest {
    /**
     * Token paired with player id 1001 in the signed-in calls; getUser's own-account answer must
     * echo it back as ztok.
     */
    private static final String ANNA = "7d3f1c9a2b6e4001";

    private static ApiResponse send(Consumer<NetCallback> request) {
        // A one-element array, because the anonymous callback cannot assign a local variable; the
        // callback that runs stores the single answer here.
        ApiResponse[] got = new ApiResponse[1];
        request.accept(new NetCallback() {
            public void onCancel() {
                // -2 and -1 are not HTTP statuses, so a cancel or failure still fills the slot
                // that await polls, and any status assertion on it fails.
                got[0] = new ApiResponse(-2, null);
            }

            public void onResponse(ApiResponse response) {
                got[0] = response;
            }

            public void onFailure() {
                got[0] = new ApiResponse(-1, null);
            }
        });
        await(() -> got[0] != null);
        return got[0];
    }

    private static JSONObject json(int status, Consumer<NetCallback> request) throws Exception {
        ApiResponse response = send(request);
        // The body is passed as the assertion message, so a wrong status shows the server's own
        // error text.
        assertEquals(response.getBody(), status, response.getStatusCode());
        return new JSONObject(response.getBody());
    }

    @Test
    public void ownTokenAnsweredWrongTokenRefused() throws Exception {
        signIn(1001, ANNA);
        assertEquals(ANNA, json(200, c -> ApiRequests.getUser(1001, 1001, ANNA, c)).getString("ztok"));
        assertTrue(json(200, c -> ApiRequests.getVenue(104, c)).getJSONObject("force").has("space"));
        assertTrue(json(200, ApiRequests::getNotifications).has("notifications"));
        assertEquals(1, json(200, c -> ApiRequests.getLeaderboard(LeaderboardStat.Players_Points, c)).getJSONArray("users").getJSONObject(0).getInt("position"));
        assertEquals(18, json(200, c -> ApiRequests.getLeaderboard(LeaderboardStat.Teams_Points, c)).getJSONArray("teams").length());
        // An empty gamername and an email without an @ are both refused with 422, so errors must
        // hold both keys.
        JSONObject errors = json(422, c -> ApiRequests.updateUser("", "no-address", "a", "b", c)).getJSONObject("errors");
        assertTrue(errors.has("email") && errors.has("gamername"));

        signIn(1001, "wrong");
        assertEquals(401, send(c -> ApiRequests.getUser(1001, 1001, "wrong", c)).getStatusCode());
        assertEquals(401, send(c -> ApiRequests.getVenue(104, c)).getStatusCode());
        assertEquals(401, send(ApiRequests::getNotifications).getStatusCode());
        assertEquals(401, send(ApiRequests::getAndroidUser).getStatusCode());
        // Leaderboard routes are matched before the token check, so the wrong token plays no part
        // here; the 404 comes from the unknown player id 999999.
        signIn(999999, "wrong");
        assertEquals(404, send(c -> ApiRequests.getLeaderboard(LeaderboardStat.Players_Points, c)).getStatusCode());
    }

    /** Requests run one after another, so a purchase sent after a close sees whether it closed. */
    @Test
    public void androidSessionOpensAndClosesForItsOwnerOnly() throws Exception {
        for (String closer : new String[] {"wrong", ANNA}) {
            signIn(1001, ANNA);
            // Opening a purchase session answers 201 with the nonce that the close and the
            // purchase below refer to.
            int nonce = json(201, ApiRequests::getAndroidUser).getJSONObject("nonce").getInt("value");
            signIn(1001, closer);
            ApiRequests.closeAndroidSession(nonce, false);
            signIn(1001, ANNA);
            String signed = new JSONObject().put("nonce", nonce).put("orders", new JSONArray()).toString();
            // With the wrong token the close gets 401 and the session stays open, so the purchase
            // with no orders gets 200. When the owner closes it, the nonce is gone and the
            // purchase gets 422.
            assertEquals(closer.equals(ANNA) ? 422 : 200, send(c -> ApiRequests.submitPurchase(signed, "signature", c)).getStatusCode());
        }
    }
}
