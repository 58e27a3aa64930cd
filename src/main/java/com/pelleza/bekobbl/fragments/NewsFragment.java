/*
 * Shows the news screen: today's date, four rating filter buttons and a list of notifications. On
 * the first view creation it fetches notifications from the API. NewsRequestCallback passes them
 * to loadNewsItems, and NewsInsertTask replaces the local store and then calls refreshNewsList.
 * Later view creations skip the fetch and refresh from the store only. refreshNewsList clears the
 * container, may add one advert, and starts a NewsCursorTask that appends the stored rows matching
 * filter, which the touch listeners set.
 */
package com.pelleza.bekobbl.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.model.Player;
import com.pelleza.bekobbl.net.ApiRequests;
import com.pelleza.bekobbl.model2.Offer;
import com.pelleza.bekobbl.model2.Rating;
import com.pelleza.bekobbl.model2.ScreenType;
import com.pelleza.bekobbl.views.GeneralNewsItemView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class NewsFragment extends BaseFragment {

	/**
	 * Returns a new instance of the class.
	 * 
	 * @return New fragment
	 */
	public static NewsFragment newInstance() {
		return new NewsFragment();
	}

	/**
	 * Loads all notifications.
	 * 
	 * @param notifications Notifications
	 */
	void loadNewsItems(JSONArray notifications) {
		// The array is written to storage off the UI thread. The list is rebuilt only after that
		// insert completes.
		new NewsInsertTask(this).execute(notifications);
	}

	/**
	 * True from onCreate until the first onCreateView, so the API is called once per fragment
	 * instance. Recreated views reuse the stored rows.
	 */
	private boolean firstLoad;
	private ViewGroup allButton;
	private ViewGroup mehButton;
	private ViewGroup goodButton;
	private ViewGroup badButton;

	/**
	 * Fetches all news from the API.
	 */
	private void fetchNews() {
		// The progress message is cleared by NewsInsertTask after a successful insert.
		showMessage(R.string.progressDialog_GettingNews);
		ApiRequests.getNotifications(new NewsRequestCallback(this));
	}

	ViewGroup newsContainer;
	ImageView mehSelectedIcon;
	ImageView goodSelectedIcon;
	ImageView badSelectedIcon;
	ImageView allSelectedIcon;
	/**
	 * Null means the all button is selected; otherwise it holds the rating whose button was last
	 * pressed. It is package-private so the touch listeners and NewsCursorTask can use it.
	 */
	Rating filter;
	/**
	 * The last list query; the next refresh cancels it, so only one query's rows are shown.
	 */
	private NewsCursorTask newsCursorTask;

	/**
	 * Refreshes the news list view.
	 */
	final void refreshNewsList() {
		// Clearing first removes items from the previous refresh. A cancelled task adds nothing,
		// because AsyncTask runs onCancelled instead of onPostExecute.
		newsContainer.removeAllViews();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.layout_news_item_width),
				getResources().getDimensionPixelSize(R.dimen.layout_news_item_height));
		layoutParams.setMargins(
				0, 0, 0, getResources().getDimensionPixelSize(R.dimen.layout_news_item_margin_bottom));
		// An advert appears only in the all and Meh views. For example, with showAds null and
		// boostLevel 0 there are three offers and nextInt(3) picks index 0 to 2. With showAds
		// false and boostLevel 2 only Offer_03 remains and nextInt(1) is always 0. The list is
		// never empty because Offer_03 is always added.
		if(filter == null || filter == Rating.Meh) {
			Player player = BekoBBLApplication.instance.getCurrentUser();
			// Setup a list of available advertisements (without good news)
			List<Offer> availableAds = new ArrayList<Offer>(3);
			// Add the meh ads
			if(player.getShowAds() == null || player.getShowAds().equals(true)) {
				availableAds.add(Offer.Offer_01);
			}
			if(player.getBoostLevel() == null || player.getBoostLevel().equals(0)) {
				availableAds.add(Offer.Offer_02);
			}
			availableAds.add(Offer.Offer_03);
			// Choose randomly one of the available ads
			int offerIndex = BekoBBLApplication.instance.getRandom().nextInt(availableAds.size());
			GeneralNewsItemView generalNewsItemView =
					new GeneralNewsItemView(getActivity(), availableAds.get(offerIndex));
			newsContainer.addView(generalNewsItemView, layoutParams);
		}
		if(newsCursorTask != null) {
			// cancel(false) does not interrupt a query already running; that task's cursor is
			// closed in its onCancelled.
			newsCursorTask.cancel(false);
		}
		newsCursorTask = new NewsCursorTask(this, layoutParams);
		newsCursorTask.execute();
	}

	private TextView dayText;
	private TextView monthDateText;

	@Override
	public ScreenType getScreenType() {
		return ScreenType.Menu;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.firstLoad = true;
		this.filter = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View newsView = inflater.inflate(R.layout.fragment_news, null, false);

		allButton = (ViewGroup) newsView.findViewById(R.id.layout_button_news_all);
		mehButton = (ViewGroup) newsView.findViewById(R.id.layout_button_news_meh);
		goodButton = (ViewGroup) newsView.findViewById(R.id.layout_button_news_good);
		badButton = (ViewGroup) newsView.findViewById(R.id.layout_button_news_bad);
		allSelectedIcon = (ImageView) newsView.findViewById(R.id.imgNewsTypeSelectedAll);
		mehSelectedIcon = (ImageView) newsView.findViewById(R.id.imgNewsTypeSelectedMeh);
		goodSelectedIcon = (ImageView) newsView.findViewById(R.id.imgNewsTypeSelectedGood);
		badSelectedIcon = (ImageView) newsView.findViewById(R.id.imgNewsTypeSelectedBad);
		newsContainer = (ViewGroup) newsView.findViewById(R.id.layout_news);
		dayText = (TextView) newsView.findViewById(R.id.lblNewsDay);
		monthDateText = (TextView) newsView.findViewById(R.id.lblNewsMonthDate);

		// Set today's date
		Date today = new Date();
		dayText.setText(BekoBBLApplication.instance.getDayNameFormat().format(today));
		monthDateText.setText(BekoBBLApplication.instance.getMonthDayFormat().format(today));

		// Setup handlers
		allButton.setOnTouchListener(new AllFilterTouchListener(this));
		mehButton.setOnTouchListener(new MehFilterTouchListener(this));
		goodButton.setOnTouchListener(new GoodFilterTouchListener(this));
		badButton.setOnTouchListener(new BadFilterTouchListener(this));

		// Refresh news list
		if(firstLoad) {
			// onCreate resets filter to null, so a new instance starts on the all view.
			fetchNews();
		} else {
			refreshNewsList();
		}
		firstLoad = false;

		return newsView;
	}

}
