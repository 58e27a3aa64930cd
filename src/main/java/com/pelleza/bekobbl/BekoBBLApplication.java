/*
 * Holds process-wide state for the app: a static instance, shared services and formatters created
 * in onCreate, and settings and login tokens kept in one private preferences file. Most getters
 * and setters read or write that file straight away, and the Foursquare and Twitter values have an
 * in-memory copy in front of it. Toast messages go through a queue: enqueueToast starts display
 * when the queue was empty, showNextToast shows the head and schedules a delayed message, and
 * onMessage drops that head and shows the next one, so toasts appear one after another.
 */
package com.pelleza.bekobbl;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.evtelin.device.PostbackTracker;
import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.parse.Parse;
import com.parse.PushService;
import com.pelleza.bekobbl.activities.IntroActivity;
import com.pelleza.bekobbl.net.ApiClient;
import com.pelleza.bekobbl.database.DatabaseHelper;
import com.pelleza.bekobbl.listeners.MessageListener;
import com.pelleza.bekobbl.model.Player;
import com.pelleza.bekobbl.model2.LanguageUtils;
import com.pelleza.bekobbl.model2.League;
import com.pelleza.bekobbl.model2.ToastMessage;
import com.pelleza.bekobbl.model2.WeakCallbackHandler;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * The main application object.  Manages the application state not tied to a specific Activity instance.
 */
public class BekoBBLApplication extends Application implements MessageListener {
	
	/**
	 * Set in onCreate and cleared in onTerminate, so it is null before the application object is
	 * created.
	 */
	public static BekoBBLApplication instance;
	
	public static final League defaultLeague = League.League_300;

	public static final String twitterConsumerKey = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String twitterConsumerSecret = "YOUR_TWITTER_CONSUMER_SECRET";
	
	// store the current player for the duration of the session
	private Player currentUser;
	
	private DatabaseHelper dataManager;
	
	private ApiClient apiClient;
	
	// the SDK client object
	private PostbackTracker sdkClient;
	
	// store type formatting objects
	private DateFormat dayNameFormat;
	private DateFormat monthDayFormat;
    private DateFormat dateFormat;
	private NumberFormat integerFormat;
	private NumberFormat percentFormat;
    private Random random;

    /**
     * Raw queue of ToastMessage objects whose head is the toast on screen or the next one to show;
     * entries leave it only by polling in showNextToast and onMessage.
     */
    private LinkedList toastQueue;

    /**
     * In-memory copy of the stored Foursquare token; a null or empty value makes the next get read
     * preferences again.
     */
    private String foursquareToken;

    /**
     * Built lazily by getTwitter from a stored token pair or set through setTwitter; stays null
     * while no complete pair is stored.
     */
    private Twitter twitter;

    /**
     * Static, so it is not tied to one instance; onCreate points it at this object and onTerminate
     * clears the target.
     */
    private static final WeakCallbackHandler messageHandler = new WeakCallbackHandler();

	@Override
	public void onCreate() {
		super.onCreate();

        instance = this;

        toastQueue = new LinkedList();

        messageHandler.setTarget(this);
				
	    this.dataManager = new DatabaseHelper(this);

	    this.apiClient = new ApiClient();

	    this.sdkClient = new PostbackTracker(this);
	    this.sdkClient.trackAppStart("SMfa");
	    
	    // These formatters use the default locale at creation time, and SimpleDateFormat is not
	    // thread-safe, so the shared instances suit use from a single thread.
	    this.dayNameFormat = new SimpleDateFormat("EEEE");
	    this.monthDayFormat = new SimpleDateFormat("MMMM dd");
        this.dateFormat = new SimpleDateFormat("yyyy.MM.dd");
	    this.integerFormat = NumberFormat.getIntegerInstance();
	    this.percentFormat = NumberFormat.getPercentInstance();
	    // Fixed at one decimal place, so 0.1234 formats as 12.3% in an English locale.
	    this.percentFormat.setMinimumFractionDigits(1);
	    this.percentFormat.setMaximumFractionDigits(1);
	    this.random = new Random();

        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
        PushService.subscribe(this, "", IntroActivity.class);
        PushService.setDefaultPushCallback(this, IntroActivity.class);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		
		// The client is shut down once and nulled, so getApiClient returns null afterwards.
		if (this.apiClient != null) {
			this.apiClient.shutdown();
			this.apiClient = null;
		}

        // Removing the pending showNext messages stops the toast chain; toasts already queued stay
        // in toastQueue.
        cancelPendingToasts();

        messageHandler.setTarget(null);

        instance = null;
	}
	
	public Player getCurrentUser() {
		return this.currentUser;
	}
	
	/**
	 * Every setting and token in this class lives in this one private preferences file, fetched
	 * from the Context on each call.
	 */
	public SharedPreferences getPreferences() {
		return this.getSharedPreferences("SharedPreferences_Main", Context.MODE_PRIVATE);
	}
	
    public DatabaseHelper getDataManager() {
		return this.dataManager;
	}

	public ApiClient getApiClient() {
		return this.apiClient;
	}
	
	public PostbackTracker getSdkClient() {
		return this.sdkClient;
	}

	public DateFormat getDayNameFormat() {
		return this.dayNameFormat;
	}
	
	public DateFormat getMonthDayFormat() {
		return this.monthDayFormat;
	}
	
	public DateFormat getDateFormat() {
		return this.dateFormat;
	}
	
    public NumberFormat getIntegerFormat() {
        return this.integerFormat;
    }
	
    public NumberFormat getPercentFormat() {
        return this.percentFormat;
    }

    public Random getRandom() {
        return this.random;
    }

	public String getFoursquareToken() {
		// Only a null or empty cached value falls through to preferences, which return null when
		// the key is absent.
		if (!TextUtils.isEmpty(this.foursquareToken)){
			return this.foursquareToken;
		} else {
			this.foursquareToken = this.getPreferences().getString("FoursquareAccessToken", null);
			return this.foursquareToken;
		}		
	}
	
	/**
	 * Updates the cache and storage together; null removes the stored key, so a later get returns
	 * null.
	 */
	public void setFoursquareToken(String token){
		this.foursquareToken = token;
		
		Editor editor = this.getPreferences().edit();
		if (token != null) {
		    editor.putString("FoursquareAccessToken", token);
		} else {
		    editor.remove("FoursquareAccessToken");
		}
		// commit writes synchronously, so the change is stored before this method returns.
		editor.commit();
	}
	
	public Twitter getTwitter() {
		if (this.twitter != null) {
			return this.twitter;
		} else {
			// Both values default to an empty string, and a client is built only when both are
			// non-empty; otherwise twitter stays null and the next call checks preferences again.
			String token = this.getPreferences().getString("TwitterAccessToken", "");
			String tokenSecret = this.getPreferences().getString("TwitterAccessTokenSecret", "");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(tokenSecret)) {
				this.twitter = new TwitterFactory().getInstance();
				this.twitter.setOAuthConsumer(twitterConsumerKey, twitterConsumerSecret);
		        AccessToken accessToken = new AccessToken(token, tokenSecret);
		        this.twitter.setOAuthAccessToken(accessToken);
			}
			return this.twitter;
		}		
	}

	public void setTwitter(Twitter twitter) {
		this.twitter = twitter;
		
		// Stores the token pair when the client carries an access token; a null client, a missing
		// token, or a TwitterException while reading it all remove both keys.
		try{
			if (twitter != null && twitter.getOAuthAccessToken() != null)
			{
				this.getPreferences().edit()
					.putString("TwitterAccessToken", twitter.getOAuthAccessToken().getToken())
					.putString("TwitterAccessTokenSecret", twitter.getOAuthAccessToken().getTokenSecret()).commit();			
			}
			else
			{
				this.getPreferences().edit().remove("TwitterAccessToken")
						.remove("TwitterAccessTokenSecret").commit();	
			}	
		} catch (TwitterException e){
			this.getPreferences().edit().remove("TwitterAccessToken")
			.remove("TwitterAccessTokenSecret").commit();
		}
		
	}	

    public LinkedList getToastQueue() {
        return this.toastQueue;
    }

    public void cancelPendingToasts() {
        // Only the delayed showNext messages are removed, matched by the same resource integer
        // that showNextToast sends and onMessage checks.
        messageHandler.removeMessages(getResources().getInteger(R.integer.message_what_toast_showNext));
    }

    /**
     * Marks persistent toasts as shown so showNextToast drops them instead of displaying them when
     * it reaches them; non-persistent entries are left as they are.
     */
    public void acknowledgeToasts() {
        for (Object toastObj : this.toastQueue) {
            if (((ToastMessage) toastObj).isPersistent()) {
                ((ToastMessage) toastObj).setShown(true);
            }
        }
    }

	public void setCurrentUser(Player currentUser) {
		this.currentUser = currentUser;
		
		if (currentUser != null) {
            // Analytics get the player's zid as user id and one Language event; with device
            // language en and game language de the Combination value is "p: en g: de".
            FlurryAgent.setUserId(String.valueOf(currentUser.getZid()));

            String gameLanguage = LanguageUtils.getGameLanguage();
            String deviceLanguage = Locale.getDefault().getLanguage();
            Map flurryParams = new HashMap();
            flurryParams.put("GameLanguage", gameLanguage);
            flurryParams.put("DeviceLanguage", deviceLanguage);
            flurryParams.put("Combination", "p: "+deviceLanguage+" g: "+gameLanguage);
            FlurryAgent.logEvent("Language", flurryParams);

			// The session pair is saved to preferences; logging out with null also clears the
			// acknowledged tips count.
			storeSession(currentUser.getZid(), currentUser.getZtok());
		} else {
			storeSession(null, null);
			this.setTipsAcknowledged(null);
		}
	}

	/**
	 * Each argument is handled on its own and null removes its key, so storeSession(null, null)
	 * erases the whole session.
	 */
	private void storeSession(Integer zid, String ztok) {
		Editor editor = getPreferences().edit();
		if (zid != null) {
			editor.putInt("zid", zid);
		} else {
			editor.remove("zid");
		}
		if (ztok != null) {
			editor.putString("ztok", ztok);
		} else {
			editor.remove("ztok");
		}
		editor.commit();
	}
	
	public GeoPoint getSavedLocation() {
		SharedPreferences preferences = this.getPreferences();
		
		GeoPoint point = null;
		// Both keys must be present, so one key alone yields null rather than a point at 0; values
		// are microdegrees, so latitude 52.5 degrees is stored as 52500000.
		if (preferences.contains("LatitudeE6") && preferences.contains("LongitudeE6")) {
			int latitudeE6 = preferences.getInt("LatitudeE6", 0);
			int longitudeE6 = preferences.getInt("LongitudeE6", 0);
			point = new GeoPoint(latitudeE6, longitudeE6);
		}
		
		return point;
	}
	
	public void saveLocation(GeoPoint point) {
		Editor editor = this.getPreferences().edit();
		if (point != null) {
			editor.putInt("LatitudeE6", point.getLatitudeE6())
				.putInt("LongitudeE6", point.getLongitudeE6());
		} else {
			editor.remove("LatitudeE6")
				.remove("LongitudeE6");
		}
		editor.commit();
	}
	
	public boolean isSoundEnabled() {
		// Defaults to true when never set, and setSoundEnabled(null) removes the key, which brings
		// back that default.
		return this.getPreferences().getBoolean("SoundEnabled", true);
	}
	
	public void setSoundEnabled(Boolean soundEnabled) {
		Editor editor = this.getPreferences().edit();
		if (soundEnabled != null)
			editor.putBoolean("SoundEnabled", soundEnabled.booleanValue());
		else
			editor.remove("SoundEnabled");
		editor.commit();
	}

    public  void enqueueToast(ToastMessage message) {

        // Emptiness is checked before adding: only an empty queue starts display here, since
        // otherwise a toast is already timed and onMessage will move on to the new one.
        boolean queueWasEmpty = false;
        if (this.toastQueue.isEmpty()) {
            queueWasEmpty = true;
        }

        this.toastQueue.offer(message);

        if (queueWasEmpty) {
            this.showNextToast();
        }

    }

    public int getTipsAcknowledged() {
        // Returns 0 when nothing is stored, including after setTipsAcknowledged(null).
        return getPreferences().getInt("numTipsAcknowledged", 0);
    }

    public void setTipsAcknowledged(Integer numTipsAcknowledged) {
        Editor editor = getPreferences().edit();
        if (numTipsAcknowledged != null) {
            editor.putInt("numTipsAcknowledged", numTipsAcknowledged);
        } else {
            editor.remove("numTipsAcknowledged");
        }
        editor.commit();
    }

    // shows the first queued toast not yet shown, dropping shown ones from the queue
    private void showNextToast() {

        ToastMessage nextToast = (ToastMessage) this.toastQueue.peek();

        // Shown entries at the head are polled until an unshown one is found; an empty queue ends
        // the loop with nothing displayed.
        while (nextToast != null) {
            if (!nextToast.isShown()) {
                Toast.makeText(this, nextToast.getText(), nextToast.getDuration()).show();

                int messageWhat = getResources().getInteger(R.integer.message_what_toast_showNext);

                // The head stays queued while on screen and onMessage polls it when this delayed
                // message fires; breaking after one toast keeps a single toast timed at a time.
                messageHandler.sendEmptyMessageDelayed(messageWhat, nextToast.getDisplayDuration(this));

                break;
            } else {
                this.toastQueue.poll();
                nextToast = (ToastMessage) this.toastQueue.peek();
            }
        }
    }

	public void setFacebookToken(String accessToken,Date accessExpires) {
		
		Editor editor = this.getPreferences().edit();
		if (accessToken != null) {
			editor.putString("FacebookAccessToken", accessToken);
		} else {
			editor.remove("FacebookAccessToken");
		}
		if (accessToken != null) {
			// The expiry is stored as epoch milliseconds from Date.getTime, and only when a token
			// is given.
			editor.putLong("FacebookAccessTokenExpires", accessExpires.getTime());
		} else {
            editor.remove("FacebookAccessTokenExpires");
        }
		editor.commit();
    }

    @Override
    public void onMessage(Message msg) {

        // Only the showNext code is handled: the head, which is the toast just displayed, is
        // polled and then the next unshown one is shown.
        if( msg.what == getResources().getInteger(R.integer.message_what_toast_showNext) ) {

            // Polling and showing run as one step under the queue's lock.
            synchronized (this.toastQueue) {
                this.toastQueue.poll();
                this.showNextToast();
            }
        }
    }
}
