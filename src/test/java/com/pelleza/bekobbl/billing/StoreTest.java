/*
 * Exercises the store screen and the in-app billing flow under Robolectric, with an in-process
 * Market stub bound in place of the market's billing service. A purchase test taps a store item,
 * checks the request bundle the app sent to Market, then plays the market's side by sending its
 * broadcasts: RESPONSE_CODE, IN_APP_NOTIFY and PURCHASE_STATE_CHANGED. broadcast() also starts
 * BillingService with whatever start intent the app's receiver issued, since Robolectric does not
 * run started services itself. Market records every request in order, and the request id it
 * returns is that 1-based count, which is how tests address their responses. BillingService keeps
 * its connection and open requests in static fields, which endProcess clears after each test.
 */
package com.pelleza.bekobbl.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.IMarketBillingService;
import com.pelleza.bekobbl.AppTest;
import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.activities.GameActivity;
import com.pelleza.bekobbl.listeners.NetCallback;
import com.pelleza.bekobbl.model.Player;
import com.pelleza.bekobbl.net.ApiRequests;
import com.pelleza.bekobbl.net.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The store, and purchases through a market and the game server. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest extends AppTest {
    /**
     * BIND is the action the app binds the market with; VENDING prefixes every broadcast action
     * the market sends.
     */
    static final String BIND = "com.android.vending.billing.MarketBillingService.BIND", VENDING = "com.android.vending.billing.";
    final BekoBBLApplication app = BekoBBLApplication.instance;
    /**
     * JUnit creates a new test instance per test, so each test starts with an empty request list.
     */
    final Market market = new Market();
    /**
     * Start id passed to each startCommand; it is incremented per broadcast so every start gets a
     * distinct id, as the system gives.
     */
    int startId;

    /** The market a test installs: it answers each request with an id, a purchase with its UI. */
    class Market extends IMarketBillingService.Stub {
        /**
         * Every request bundle, in arrival order; request ids and last() both derive from it.
         */
        final List<Bundle> requests = new ArrayList<>();

        @Override
        public Bundle sendBillingRequest(Bundle request) {
            requests.add(request);
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            // The id is the count after adding, so the first request gets 1 and the second 2,
            // which is why the tests answer with request_id 1L, then 2L. Every request is answered
            // with response code 0.
            answer.putLong("REQUEST_ID", requests.size());
            if ("REQUEST_PURCHASE".equals(request.getString("BILLING_REQUEST"))) {
                // Only purchase requests get a PendingIntent; it targets an empty intent, since
                // the test only needs one to be present.
                answer.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            }
            return answer;
        }

        Bundle last() {
            // Throws when nothing was requested yet, so callers must wait for a request first.
            return requests.get(requests.size() - 1);
        }
    }

    @After
    public void endProcess() {
        // The market connection and the open requests live as long as the app's process
        BillingService.billingService = null;
        BillingService.requestsById.clear();
    }

    @Test
    public void noMarketShowsConnectError() throws Exception {
        // As on a device without the market: nothing answers the bind
        shadowOf(app).declareActionUnbindable(BIND);
        signIn(1001, "7d3f1c9a2b6e4001");
        tap(openStore().findViewById(R.id.layout_store_item_1));
        ArrayList<View> found = new ArrayList<>();
        // The dialog's whole view tree is searched by the message text, so the assertion does not
        // depend on which view holds it.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, string(R.string.lblMarketCannotConnect_Message), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && !found.isEmpty());
    }

    @Test
    public void purchaseThroughMarketAndServer() throws Exception {
        // A freshly created player, so the credit count before and after the purchase belongs to
        // this test alone.
        Player me = newPlayer();
        int credits = me.getCredits();
        installMarket();
        GameActivity game = openStore();
        tap(game.findViewById(R.id.layout_store_item_2));
        // Store item 2 must be sent to the market as product_02.
        assertEquals("product_02", market.last().getString("ITEM_ID"));
        // request_id 1 matches the REQUEST_ID Market gave the first request it received; response
        // code 0 leads to the request-sent toast.
        broadcast(new Intent(VENDING + "RESPONSE_CODE").putExtra("request_id", 1L).putExtra("response_code", 0));
        awaitToast(string(R.string.toast_PurchaseRequestSent));

        // Notification ids include the player's zid, keeping them apart from other players' ids.
        long nonce = notifyPurchase("n-" + me.getZid());
        // The signed data carries the nonce the app sent with GET_PURCHASE_INFORMATION and
        // purchaseState 0, purchased.
        broadcast(stateChanged(nonce, "n-" + me.getZid(), "product_02", 0));
        awaitToast(string(R.string.toast_PurchaseSuccessful_Format, string(R.string.googleplay_product_name_02)));
        awaitToast(string(R.string.toast_ItemDelivered));
        // Delivering product_02 must add exactly 3000 credits to the current player's object.
        assertEquals(credits + 3000, (int) me.getCredits());
        assertEquals("CONFIRM_NOTIFICATIONS", market.last().getString("BILLING_REQUEST"));
        // After delivery the app confirms the notification with the same id it was told about.
        assertEquals("n-" + me.getZid(), market.last().getStringArray("NOTIFY_IDS")[0]);
        // This preference is written asynchronously, so the test polls until it reads "Y".
        await(() -> "Y".equals(app.getSharedPreferences("kma_prefs", 0).getString("KMA_inAppInstall_product_02", null)));
    }

    @Test
    public void currencySpinnerPricesEveryItem() throws Exception {
        signIn(1001, "7d3f1c9a2b6e4001");
        GameActivity game = openStore();
        // The eight store items in order, joined by spaces, in the default currency.
        assertEquals("€0.80 €2.34 €7.04 €15.26 €20.56 €3.52 €7.04 €9.40", prices(game));
        ((Spinner) game.findViewById(R.id.spinner_currency)).setSelection(1);
        // Selecting position 1 only posts the spinner's listener call; idling runs it so every
        // price is redrawn.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("£0.69 £1.99 £5.99 £12.99 £17.49 £2.99 £5.99 £7.99", prices(game));
    }

    @Test
    public void refusedPurchasesGrantNothing() throws Exception {
        Player me = newPlayer();
        int credits = me.getCredits();
        installMarket();
        GameActivity game = openStore();
        tap(game.findViewById(R.id.layout_store_item_1));
        broadcast(new Intent(VENDING + "RESPONSE_CODE").putExtra("request_id", 1L).putExtra("response_code", 1));
        // Response code 1 must give the canceled toast; the second tap is Market's second request,
        // id 2, and code 4 must give the failed toast.
        awaitToast(string(R.string.toast_PurchaseCanceled));
        tap(game.findViewById(R.id.layout_store_item_1));
        broadcast(new Intent(VENDING + "RESPONSE_CODE").putExtra("request_id", 2L).putExtra("response_code", 4));
        awaitToast(string(R.string.toast_PurchaseFailed));

        // Signed data for a session the server never opened, then a purchase canceled in the market
        String id = "x-" + me.getZid();
        long nonce = notifyPurchase(id);
        // nonce + 500 is a nonce the app never sent, so that state change must grant nothing; the
        // second one, with the real nonce, has purchaseState 1, canceled.
        broadcast(stateChanged(nonce + 500, id, "product_05", 0));
        broadcast(stateChanged(nonce, id, "product_05", 1));
        awaitToast(string(R.string.toast_PurchaseCanceled_Format, string(R.string.googleplay_product_name_05)));
        // Neither the refusals nor the unmatched or canceled orders may change the player's
        // credits.
        assertEquals(credits, (int) me.getCredits());
    }

    void installMarket() {
        // Binds made with this action and the market's package get Market as the binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(BIND).setPackage("com.android.vending"), new ComponentName("com.android.vending", "MarketBillingService"), market);
    }

    GameActivity openStore() {
        // setup() runs the activity through create, start and resume before the store menu is
        // clicked.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.findViewById(R.id.button_menu_store).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    /** The market's notice of a purchase; returns the server's nonce the app asks the market with. */
    long notifyPurchase(String notificationId) {
        // The request count before the broadcast tells the wait below when the app has asked the
        // market for something new.
        int before = market.requests.size();
        broadcast(new Intent(VENDING + "IN_APP_NOTIFY").putExtra("notification_id", notificationId));
        await(() -> market.requests.size() > before);
        assertEquals("GET_PURCHASE_INFORMATION", market.last().getString("BILLING_REQUEST"));
        assertEquals(notificationId, market.last().getStringArray("NOTIFY_IDS")[0]);
        // Returns the nonce the app put in its request, so stateChanged can sign data the app will
        // match.
        return market.last().getLong("NONCE");
    }

    Intent stateChanged(long nonce, String notificationId, String product, int state) throws Exception {
        JSONObject order = new JSONObject().put("notificationId", notificationId).put("orderId", "order-" + notificationId).put("productId", product).put("purchaseState", state);
        // Builds the market's signed data: {"nonce":…,"orders":[{notificationId, orderId
        // "order-"+id, productId, purchaseState}]}, with a fixed signature string.
        String data = new JSONObject().put("nonce", nonce).put("orders", new org.json.JSONArray().put(order)).toString();
        return new Intent(VENDING + "PURCHASE_STATE_CHANGED").putExtra("inapp_signed_data", data).putExtra("inapp_signature", "signed-by-market");
    }

    /** Sends the market's broadcast to the app and runs the service start it asks for, as the host would. */
    void broadcast(Intent intent) {
        ShadowApplication host = shadowOf(app);
        // Clearing first makes getNextStartedService return the start caused by this broadcast,
        // not an older one.
        host.clearStartedServices();
        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // buildService makes a new BillingService each time, so anything kept between starts lives
        // in its static fields.
        Robolectric.buildService(BillingService.class, host.getNextStartedService()).create().startCommand(0, ++startId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Player newPlayer() throws Exception {
        // One-element array so the anonymous callback can hand the body out; onCancel and
        // onFailure leave it null, so the wait below keeps polling.
        String[] body = new String[1];
        ApiRequests.createUser(302, new NetCallback() {
            public void onCancel() {}
            public void onFailure() {}
            public void onResponse(ApiResponse response) {
                body[0] = response.getBody();
            }
        });
        await(() -> body[0] != null);
        Player player = new Player(new JSONObject(body[0]));
        // Makes the new player the app's current user, so purchases credit this object.
        BekoBBLApplication.instance.setCurrentUser(player);
        return player;
    }

    static String prices(GameActivity game) {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 8; i++) {
            // Price views are looked up by name, textview_store_item_amount_1 to _8.
            int id = game.getResources().getIdentifier("textview_store_item_amount_" + i, "id", game.getPackageName());
            text.append(i > 1 ? " " : "").append(((TextView) game.findViewById(id)).getText());
        }
        return text.toString();
    }

    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same instant at (1, 1), sent through dispatchTouchEvent so the
        // item's touch handling runs as it would for a finger.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
