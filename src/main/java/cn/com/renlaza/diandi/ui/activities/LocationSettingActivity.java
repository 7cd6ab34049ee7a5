/*
 * Lets the user edit an address with input tips and search it on a map, or, in mark mode with
 * coordinates, only shows a given place on a map. In edit mode initViews wires the input, the
 * suggestion list and the Inputtips listener, and the save item returns the typed text as the
 * "dest" result. Both paths show a MapPageFragment in search_page_view; searchFragment tracks it
 * so onBackPressed can reset its location manager before passing the press on, or close the
 * activity when no map is shown.
 */
package cn.com.renlaza.diandi.ui.activities;

import base.ToolbarActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.StringUtils;

import com.amap.api.services.help.Inputtips;

import java.util.ArrayList;
import java.util.List;

public class LocationSettingActivity extends ToolbarActivity {
    EditText addressInput;
    ListView resultList;
    ArrayAdapter<String> resultAdapter;
    Inputtips inputTips;
    /**
     * Read from the "isMarkLocation" extra; it decides the map-only path, the mode passed to a
     * searched map and whether the save item appears.
     */
    boolean isMarkLocation = false;

    List<String> resultItems = new ArrayList<String>();
    MapPageFragment searchFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_setting);
        f().a(true);
        f().b(R.drawable.blank_stack);
        f().a(R.drawable.back_icon_with_size);

        isMarkLocation = getIntent().getBooleanExtra("isMarkLocation", false);

        if (isMarkLocation){
            String latitude = getIntent().getStringExtra("lat");
            String longitude = getIntent().getStringExtra("lon");
            // Mark mode needs both lat and lon non-empty; otherwise the edit screen is built with
            // isMarkLocation still true, so no save item is added.
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)){
                setTitle(R.string.activity_address_notice);
                String role = getIntent().getStringExtra("dest");
                showLocationOnMap(role, latitude, longitude);
                // Returning here skips initViews, so addressInput and the other edit views stay
                // null on this path.
                return;
            }
        }
        setTitle(R.string.edit_activity_address_notice);
        initViews();
        // The incoming "dest" extra prefills the input, under the same key the save item returns.
        addressInput.setText(getIntent().getStringExtra("dest"));
    }

    /**
     * Bind the events to views.
     */
    private void initViews(){
        findViewById(R.id.do_query_view).setOnClickListener(new LocationSearchClickListener(this));
        addressInput = (EditText) findViewById(R.id.address_edit_view);
        resultList = (ListView)findViewById(R.id.append_extra_options_list_view);
        resultAdapter = new ArrayAdapter<String>(this, R.layout.route_inputs, R.id.extra_list_item_view, resultItems);
        resultList.setAdapter(resultAdapter);
        resultList.setOnTouchListener(new KeyboardHideTouchListener(this));

        resultList.setOnItemClickListener(new LocationItemClickListener(this));

        inputTips = new Inputtips(this, new InputTipsListener(this));
        // watch the address input for changes.
        addressInput.addTextChangedListener(new AddressTextWatcher(this));
    }

    /**
     * Search the address and show the search page.
     */
    void searchAddress(final String keyword){
        StringUtils.hideKeyboard(addressInput);
        // With no network a toast is shown and no fragment is added, leaving the edit screen as it
        // was.
        if (!StringUtils.isNetworkAvailable(this)){
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
        else{
            // Empty coordinates are passed for a keyword search, and the back stack entry lets
            // back return to the edit screen.
            searchFragment = MapPageFragment.newInstance(keyword, "", "", isMarkLocation);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_page_view, searchFragment)
                    .addToBackStack((String)null)
                    .commit();
        }
    }

    private void showLocationOnMap(final String name, final String latitude, final String longitude){
        // When offline this path finishes the activity, since without the map there is nothing
        // else on screen.
        if (!DianDiApp.getNetworkConnected()){
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            finish();
        }
        else{
            searchFragment = MapPageFragment.newInstance(name, latitude, longitude, true);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_page_view, searchFragment)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (searchFragment != null){
            // The location manager is reset before the press is passed on, and the field is
            // cleared after, so the next back press hides the keyboard and finishes.
            searchFragment.resetLocationManager();
            super.onBackPressed();
            searchFragment = null;
        }
        else{
            // hide the input method
            StringUtils.hideKeyboard(addressInput);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isMarkLocation){
            // add only in edit mode.
            MenuItemCompat.setShowAsAction(menu.add(0, 110, 0, getString(R.string.save_notice)),
                              MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        // Returning true shows the menu even when mark mode adds no item.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        switch (item.getItemId()){
            case 110:{
                StringUtils.hideKeyboard(addressInput);
                Intent result = new Intent();
                // The typed text, possibly empty, is returned under "dest" with RESULT_OK.
                result.putExtra("dest", addressInput.getText().toString());
                setResult(RESULT_OK, result);
                finish();
                break;
            }
            case android.R.id.home:{
                onBackPressed();
                break;
            }
            default:{
                processed = super.onOptionsItemSelected(item);
            }
        }
        return processed;
    }
}
