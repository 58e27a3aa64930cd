/*
 * Main map screen that hosts the activity's shared MapView and centres it on a saved or freshly
 * located position. It marks that point and loads nearby venues, and it runs name or address
 * searches entered in a SearchDialog. Venue searches end in BuildingSearchCallback or
 * LocationSearchCallback, which call showBuildings and hideProgress; address searches go through
 * MapAddressListener. centeredOnUser controls both the automatic centring in onResume and the
 * location saving in onPause. searchText carries the last dialog input to the search methods.
 */
package com.pelleza.bekobbl.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.parse.ParseObject;
import com.pelleza.bekobbl.BekoBBLApplication;
import com.pelleza.bekobbl.R;
import com.pelleza.bekobbl.activities.BaseActivity;
import com.pelleza.bekobbl.activities.GameActivity;
import com.pelleza.bekobbl.dialogs.EditTextDialog;
import com.pelleza.bekobbl.dialogs.SearchDialog;
import com.pelleza.bekobbl.dialogs.TipDialog;
import com.pelleza.bekobbl.listeners.ActionListener;
import com.pelleza.bekobbl.listeners.RefreshListener;
import com.pelleza.bekobbl.maps.MapBounds;
import com.pelleza.bekobbl.net.ApiRequests;
import com.pelleza.bekobbl.model.Venue;
import com.pelleza.bekobbl.model2.GeoUtils;
import com.pelleza.bekobbl.model2.LocationHelper;
import com.pelleza.bekobbl.model2.ScreenType;

import java.util.Iterator;
import java.util.List;

public class MapFragment extends BaseFragment implements RefreshListener, ActionListener {
    private ViewGroup mapContainer;
    /**
     * Result of the Flurry ad request made in onStart, which runs before onResume reads it.
     */
    private boolean adAvailable;
    private ViewGroup adContainer;
    /**
     * Last text entered in a SearchDialog; it starts empty and prefills the next dialog.
     */
    private String searchText;
    /**
     * Set to false only in onCreate and to true in moveMapTo; because the instance is retained, it
     * survives activity recreation.
     */
    private boolean centeredOnUser;

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    /**
     * The flag is set before the map view check, so onResume stops relocating even when this call
     * found no MapView. With a MapView, the map is centred at zoom level 15 and nearby venues are
     * loaded without refresh.
     */
    void moveMapTo(GeoPoint point) {
        centeredOnUser = true;
        MapView mapView = getMapView();
        if (mapView != null) {
            mapView.getController().setCenter(point);
            mapView.getController().setZoom(15);
            searchLocation(getString(R.string.lblCurrentLocation), "", false);
        }
    }

    /**
     * Drops a current-location marker at the map centre and searches for venues matching
     * searchText around it.
     */
    private void findBuildingNearby() {
        GameActivity activity = getGameActivity();
        if (activity != null) {
            GeoPoint center = activity.getMapCenter();
            activity.setRouteVisible(true);
            activity.addOverlayItem(new Venue(getString(R.string.lblCurrentLocation), "", center), true, true);
            activity.invalidateMap();
            showMessage(R.string.progressDialog_ExecutingRequest);
            ApiRequests.findVenuesByName(center, searchText, new BuildingSearchCallback(this));
        }
    }

    private void searchNearbyAddress() {
        GameActivity activity = getGameActivity();
        if (activity != null) {
            showMessage(R.string.progressDialog_ExecutingRequest);
            MapAddressListener addressListener = new MapAddressListener(this);
            // Geocodes searchText near the map centre; MapAddressListener receives the result.
            GeoUtils.geocode(getActivity(), getMapView().getMapCenter(), searchText, addressListener);
        }
    }

    final void toggleSatellite() {
        getMapView().setSatellite(!getMapView().isSatellite());
    }

    final void locateUser() {
        // The dialog can be cancelled, and cancelling it stops location listening through
        // LocateCancelListener.
        showLocatingDialog();
        LocationHelper.requestLocation(getActivity(), new MapLocationListener(this));
    }

    /**
     * Shows the ad panel and anchors the map container above it, at full width and wrap-content
     * height.
     */
    private void showBottomPanel() {
        adContainer.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams mapParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mapParams.addRule(RelativeLayout.ABOVE, adContainer.getId());
        mapContainer.setLayoutParams(mapParams);
    }

    private void showLocatingDialog() {
        // Under any host other than BaseActivity, no dialog is shown, but locateUser still
        // requests a location.
        if (getActivity() instanceof BaseActivity) {
            ProgressDialog dialog = ((BaseActivity) getActivity()).getProgressDialog();
            dialog.setMessage(getString(R.string.progressDialog_LocatingUser));
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new LocateCancelListener(this));
            dialog.show();
        }
    }

    /**
     * Marks the current map centre with a Venue named locationName, then asks for nearby venues.
     * refresh is passed through: true from the fans button, false from the refresh button and
     * moveMapTo.
     */
    public void searchLocation(String locationName, String locationAddress, boolean refresh) {
        GameActivity activity = getGameActivity();
        if (activity != null) {
            GeoPoint point = activity.getMapCenter();
            activity.setRouteVisible(true);
            activity.addOverlayItem(new Venue(locationName, locationName, point), true, true);
            activity.invalidateMap();
            showMessage(R.string.progressDialog_Refreshing);
            ApiRequests.findNearbyVenues(point, refresh, new LocationSearchCallback(this));
        }
    }

    public void showBuildings(List collection) {
        GameActivity activity = getGameActivity();
        if (activity != null) {
            if (collection.size() != 0) {
                Iterator it = collection.iterator();
                while (it.hasNext()) {
                    // Each element is expected to be a ParseObject, which is wrapped in a Venue.
                    Venue building = new Venue((ParseObject) it.next());
                    // Only venues with a non-null, non-zero occZid get a marker; for example, an
                    // occZid of 0 is skipped.
                    if (building.getOccZid() != null && building.getOccZid() != 0) {
                        activity.addOverlayItem(building, false, false);
                    }
                }
                activity.clearOverlays();
                MapBounds.zoomToBounds(getMapView().getController());
                // Shows the first tip dialog while the acknowledged-tip count is zero or less.
                if (BekoBBLApplication.instance.getTipsAcknowledged() <= 0) {
                    TipDialog.newTipDialog(0).show(getFragmentManager(), null);
                }
                return;
            }
            // Reached only with an empty list: a short toast without exclamation or sound.
            showMessageWithArg(R.string.toast_NoBuildingsFoundLocally, Toast.LENGTH_SHORT, false, false);
        }
    }

    /**
     * The accept choice of a SearchDialog runs an address search, and empty input shows a prompt
     * and returns false. Other dialog types are accepted unchanged.
     */
    @Override
    public boolean canAccept(EditTextDialog dialog) {
        if (dialog instanceof SearchDialog) {
            searchText = dialog.getInputText();
            if (TextUtils.isEmpty(searchText)) {
                showMessageWithArg(R.string.toast_EnterAddressToGoTo, Toast.LENGTH_SHORT, false, true);
                return false;
            } else {
                searchNearbyAddress();
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public ScreenType getScreenType() {
        return ScreenType.Main;
    }

    /**
     * The reject choice of a SearchDialog runs the venue name search instead, with its own
     * empty-input toast. Both choices store the input in searchText first.
     */
    @Override
    public boolean canReject(EditTextDialog dialog) {
        if (dialog instanceof SearchDialog) {
            searchText = dialog.getInputText();
            if (TextUtils.isEmpty(searchText)) {
                showMessageWithArg(R.string.toast_EnterBuildingToFind, Toast.LENGTH_SHORT, false, true);
                return false;
            } else {
                findBuildingNearby();
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRefresh() {
        SearchDialog dialog = SearchDialog.newSearchDialog(searchText);
        // Sets this fragment as the dialog's target fragment before the dialog is shown.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), null);
    }

    /**
     * Hides the ad panel and pins the map container to the parent bottom, so the map reaches the
     * bottom edge.
     */
    public void hideBottomPanel() {
        adContainer.setVisibility(View.GONE);
        RelativeLayout.LayoutParams mapParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mapParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mapContainer.setLayoutParams(mapParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These defaults are applied only on first creation, because a retained instance keeps its
        // values across rotation.
        searchText = "";
        centeredOnUser = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_map, null, false);
        adContainer = (ViewGroup) content.findViewById(R.id.layout_flurry_ad);
        mapContainer = (ViewGroup) content.findViewById(R.id.layout_google_map);
        // The MapView belongs to the activity, so it is attached to this layout here and detached
        // again in onDestroyView.
        mapContainer.addView(getMapView());
        View locateIcon = content.findViewById(R.id.layout_map_menu_location);
        locateIcon.setOnClickListener(new LocateClickListener(this));
        View fansIcon = content.findViewById(R.id.layout_map_menu_fans);
        fansIcon.setOnClickListener(new ShowFansClickListener(this));
        View searchIcon = content.findViewById(R.id.layout_map_menu_search);
        searchIcon.setOnClickListener(new SearchClickListener(this));
        View viewToggleIcon = content.findViewById(R.id.layout_map_menu_view);
        viewToggleIcon.setOnClickListener(new ViewToggleClickListener(this));
        View refreshIcon = content.findViewById(R.id.layout_map_menu_refresh);
        refreshIcon.setOnClickListener(new RefreshMapClickListener(this));
        adContainer.setOnClickListener(new AdClickListener(this));
        return content;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent, so the shared MapView must be removed before the next
        // onCreateView adds it again.
        mapContainer.removeAllViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The centre is saved only once the map has been centred, so a default view never
        // overwrites the saved location.
        if (centeredOnUser && getMapView() != null) {
            BekoBBLApplication.instance.saveLocation(getMapView().getMapCenter());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The panel shows only with a current user, an available ad and a showAds value of null or
        // TRUE; a user with showAds FALSE always has it hidden.
        if (BekoBBLApplication.instance.getCurrentUser() != null && adAvailable
                && (BekoBBLApplication.instance.getCurrentUser().getShowAds() == null
                || BekoBBLApplication.instance.getCurrentUser().getShowAds().equals(Boolean.TRUE))) {
            showBottomPanel();
        } else {
            hideBottomPanel();
        }
        // On first display, the map moves to the saved location if there is one; otherwise the
        // device is located.
        if (!centeredOnUser) {
            GeoPoint center = BekoBBLApplication.instance.getSavedLocation();
            if (center != null) {
                moveMapTo(center);
            } else {
                locateUser();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removes any earlier banner before requesting a new one into the ad container.
        FlurryAgent.removeAd(getActivity(), "Base Ad Unit Android", adContainer);
        adAvailable = FlurryAgent.getAd(getActivity(), "Base Ad Unit Android", adContainer, FlurryAdSize.BANNER_BOTTOM, 0L);
    }
}
