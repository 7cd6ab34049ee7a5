/*
 * Shows an AMap 2D map and lets the user confirm a place by tapping a marker. onCreateView picks
 * one of three starts from the arguments: a marker at the given coordinates, a keyword POI search,
 * or the device's own location. Search answers arrive in onPoiSearched. When a keyword finds no
 * POIs but the service suggests cities, location is switched on, and onLocationChanged repeats the
 * search in the suggested city that matches the device. Marker taps open addressDialog, whose
 * buttons are handled by CancelClickListener and SaveLocationClickListener through the
 * package-visible fields.
 */
package cn.com.renlaza.diandi.ui.activities;

import android.app.AlertDialog;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

public class MapPageFragment extends Fragment
        implements AMapLocationListener, AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener, LocationSource,
        PoiSearch.OnPoiSearchListener {
    MapView mapView;
    AMap aMap = null;
    LocationManagerProxy locationManager = null;
    /**
     * When true, marker and info-window taps never open the address dialog. It is set from the
     * "mark" argument.
     */
    boolean markMode = false;
    /**
     * Created only by setupLocation. While it stays null, location fixes do not move any marker.
     */
    Marker locationMarker = null;
    /**
     * The confirm dialog now on screen, or null. Both button listeners dismiss it and reset this
     * field.
     */
    AlertDialog addressDialog = null;
    /**
     * Non-empty only after a search that found no POIs. While it is non-empty, location fixes
     * choose a city instead of moving the marker.
     */
    List<SuggestionCity> suggestionCities = null;
    /**
     * The latest query. onPoiSearched ignores answers to any other query.
     */
    PoiSearch.Query poiQuery;
    PoiSearch poiSearch;
    ProgressBar progressBar;

    /**
     * Latitude and longitude travel as strings and are parsed later with Double.valueOf, so each
     * one must be empty, null or numeric text. showMode is stored under "mark" and becomes
     * markMode.
     */
    public static MapPageFragment newInstance(
            String dest, String latitude, String longitude,
            boolean showMode) {
        MapPageFragment fragment = new MapPageFragment();
        Bundle args = new Bundle();
        args.putString("dest", dest);
        args.putString("lat", latitude);
        args.putString("lon", longitude);
        args.putBoolean("mark", showMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_page, container, false);
        markMode = getArguments().getBoolean("mark", false);
        String destination = "";
        String latitude = "";
        String longitude = "";
        if (getArguments() != null) {
            destination = getArguments().getString("dest");
            latitude = getArguments().getString("lat");
            longitude = getArguments().getString("lon");
        }

        progressBar = (ProgressBar) view.findViewById(R.id.map_loading_view);
        mapView = (MapView) view.findViewById(R.id.a_map_view);
        mapView.onCreate(savedInstanceState);
        // Markers and listeners are set up only when the view's map differs from the one already
        // stored.
        if (aMap != mapView.getMap()) {
            aMap = mapView.getMap();
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            // Coordinates take priority over the destination name, and the device location is used
            // only when both are absent. The search and location branches hide progressBar later,
            // from their callbacks.
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                LatLng loc = new LatLng(Double.valueOf(latitude),
                        Double.valueOf(longitude));
                aMap.addMarker(new MarkerOptions().position(loc)
                        .snippet(destination)).showInfoWindow();
                // Bounds built from one point, with padding 10, centre the camera on that point.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                        new LatLngBounds.Builder().include(loc).build(), 10));
                progressBar.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(destination)) {
                searchPoi(destination);
            } else {
                setupLocation();
                Toast.makeText(getActivity(), R.string.auto_self_location_notice, Toast.LENGTH_SHORT).show();
            }

            aMap.setOnMarkerClickListener(this);
            aMap.setOnInfoWindowClickListener(this);
        }

        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Adds an empty draggable marker for onLocationChanged to move, then makes this fragment the
     * map's location source. Enabling my-location leads the map to call activate.
     */
    private void setupLocation() {
        locationMarker = aMap
                .addMarker(new MarkerOptions().draggable(true));
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(
                false);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs each host lifecycle call passed on to it.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /*
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // 检测城市信息，如果有可能存在多个，就让用户确认
            if (suggestionCities != null && suggestionCities.size() > 0) {
                // The suggested city whose code equals the device's city code wins, and the
                // destination is searched again with that city's name in front. For example, city
                // "X" and destination "Y" search "XY".
                for (SuggestionCity city : suggestionCities) {
                    if (city.getCityCode()
                            .equals(amapLocation.getCityCode())) {
                        searchPoi(city.getCityName() + getArguments().getString("dest"));
                        return;
                    }
                }
                // No suggested city matches, so the names are joined with trailing spaces and
                // listed in a long toast, and the marker stays where it is.
                String cities = "";
                for (SuggestionCity city : suggestionCities) {
                    cities += city.getCityName() + " ";
                }
                Toast.makeText(getActivity(),
                        String.format(
                                getString(R.string.location_info_mixed_notice), cities),
                        Toast.LENGTH_LONG).show();
                return;
            }

            // With no pending city suggestions, the marker moves to the fix and shows the address
            // as its snippet, and the camera centres on it.
            if (locationMarker != null) {
                LatLng loc = new LatLng(amapLocation.getLatitude(),
                        amapLocation.getLongitude());
                locationMarker.setPosition(loc);
                locationMarker.setSnippet(amapLocation.getAddress());
                locationMarker.showInfoWindow();
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                        new LatLngBounds.Builder().include(loc).build(), 10));
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * The manager is created only once, so later calls do nothing while it exists. GPS is
     * disabled, and updates requested through "lbs" come back to this fragment's
     * onLocationChanged.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(getActivity());
            locationManager.setGpsEnable(false);
            locationManager.requestLocationData("lbs",
                    -1, 10, this);
        }
    }

    /**
     * Clearing the field lets the next activate build a fresh manager. When none exists, only the
     * field is reset.
     */
    void resetLocationManager() {
        if (locationManager != null) {
            locationManager.destory();
        }
        locationManager = null;
    }

    @Override
    public void deactivate() {
        resetLocationManager();
    }

    /**
     * The dialog opens only if the tapped marker already shows its info window. Returning false
     * leaves the map's default click handling in place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.isInfoWindowShown() && !markMode) {
            showAddressDialog(marker);
        }
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        if (!markMode) {
            showAddressDialog(marker);
        }
    }

    /**
     * The dialog text is the snippet, a space and the title, so snippet "A" with no title gives "A
     * " with a trailing space. This same text is passed on as the saved destination.
     */
    private void showAddressDialog(Marker marker) {
        View grid = LayoutInflater.from(getActivity()).inflate(R.layout.
                address_confirm_layout, null);

        TextView destDetail = (TextView) grid.findViewById(R.id.dest_detail_view);
        String address = marker.getSnippet() + " " + (marker.getTitle() == null
                ? "" : marker.getTitle());
        destDetail.setText(address);
        grid.findViewById(R.id.save_as_location).setOnClickListener(
                new SaveLocationClickListener(this, address, marker));
        grid.findViewById(R.id.do_cancel).setOnClickListener(
                new CancelClickListener(this));

        addressDialog = new AlertDialog.Builder(getActivity()).setView(grid)
                .create();
        addressDialog.setCanceledOnTouchOutside(true);
        addressDialog.show();
    }

    /**
     * Starts an asynchronous search for the first page of up to 10 results, with empty category
     * and city. poiQuery keeps the query so that late answers to older searches can be told apart.
     */
    protected void searchPoi(String keyword) {
        poiQuery = new PoiSearch.Query(keyword, "", "");
        poiQuery.setPageSize(10);
        poiQuery.setPageNum(0);
        poiSearch = new PoiSearch(getActivity(), poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Code 0 follows the success path. Code 27 shows the network_error text, and every other
        // code shows the generic failure text.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().equals(poiQuery)) {

                    List<PoiItem> poiItems = result.getPois();

                    if (poiItems != null && poiItems.size() > 0) {
                        // clear removes every existing marker before the overlay adds the found
                        // POIs. zoomToSpan then fits the camera to them.
                        aMap.clear();
                        PoiOverlay poiOverlay = new PoiOverlay(aMap,
                                poiItems);
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // With no POIs, suggested cities switch on location so that
                        // onLocationChanged can pick one. With no suggestions either, the search
                        // is reported as failed.
                        suggestionCities = result.getSearchSuggestionCitys();
                        if (suggestionCities != null && suggestionCities.size() > 0) {
                            setupLocation();
                        } else {
                            Toast.makeText(getActivity(), R.string.location_failed_notice,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Toast.makeText(getActivity(), R.string.location_failed_notice, Toast.LENGTH_SHORT).show();
            }
        } else if (rCode == 27) {
            Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.location_failed_notice, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item so that no options appear while this page is shown.
        menu.clear();
    }
}
