/*
 * Drives LocationSettingActivity in three modes. With an empty dest extra, the user types a query
 * and picks a place through pick. With an unknown dest, a query reports failure. With
 * isMarkLocation and coordinates, the screen only shows one marker. map returns the container
 * whose children are marker views, and pick and the tests wait on its child count. A saved place
 * comes back as the string extras dest, lat and lon in the activity's result Intent.
 */
package app.circle;

import static app.circle.AppSettingsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.activities.LocationSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Picking a place: type, take a suggestion, find it on the map, tap its marker and save it; or
 * show a saved place only.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacePickerTest {

    /** The map's marker rows. */
    static ViewGroup map(Activity picker) {
        // Can be null before the map view exists, so callers check for null before counting
        // children.
        return (ViewGroup) picker.findViewById(R.id.a_map_view);
    }

    /**
     * In the picker: types the words, takes the first suggestion, taps its marker twice and saves
     * it; returns the picker's result.
     */
    static Intent pick(Activity picker, String typed) throws InterruptedException {
        ((EditText) picker.findViewById(R.id.address_edit_view)).setText(typed);
        ListView tips = (ListView) picker.findViewById(R.id.append_extra_options_list_view);
        // waitFor comes from AppSettingsTest. Suggestions load asynchronously, so the first row is
        // clicked only once the adapter has any.
        waitFor(() -> tips.getAdapter().getCount() > 0);
        // Builds a row view for position 0 from the adapter and passes it to performItemClick, as
        // a tap on that row would.
        tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
        waitFor(() -> map(picker) != null && map(picker).getChildCount() > 0);
        // The first marker is clicked twice before the latest dialog is read. The mark-mode test
        // checks that a single click there shows no dialog.
        map(picker).getChildAt(0).performClick();
        map(picker).getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.save_as_location).performClick();
        // Saving must finish the picker with RESULT_OK, so the returned Intent is the one the
        // picker set as its result.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void typedPlaceIsFoundOnTheMapAndSaved() throws Exception {
        Activity picker = AppStartTest.start(new Intent(RuntimeEnvironment.getApplication(), LocationSettingActivity.class)
                .putExtra("dest", ""));
        Intent result = pick(picker, "bund");
        assertEquals("Huangpu, Shanghai The Bund", result.getStringExtra("dest"));
        // lat and lon come back as strings and are parsed before a compare with 1e-9 tolerance.
        assertEquals(31.24, Double.parseDouble(result.getStringExtra("lat")), 1e-9);
        assertEquals(121.49, Double.parseDouble(result.getStringExtra("lon")), 1e-9);
    }

    @Test
    public void placeNobodyHoldsIsNotFound() throws Exception {
        Activity picker = AppStartTest.start(new Intent(RuntimeEnvironment.getApplication(), LocationSettingActivity.class)
                .putExtra("dest", "Atlantis"));
        // The query button searches the preset dest text, with nothing typed.
        picker.findViewById(R.id.do_query_view).performClick();
        // Polls until the failure notice is the latest toast; after that the map must have no
        // markers.
        waitFor(() -> picker.getString(R.string.location_failed_notice).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, map(picker).getChildCount());
    }

    @Test
    public void markModeOnlyShowsTheSavedPlace() throws Exception {
        Activity shown = AppStartTest.start(new Intent(RuntimeEnvironment.getApplication(), LocationSettingActivity.class)
                .putExtra("isMarkLocation", true).putExtra("dest", "West Lake").putExtra("lat", "30.25").putExtra("lon", "120.15"));
        waitFor(() -> map(shown) != null && map(shown).getChildCount() == 1);
        View marker = map(shown).getChildAt(0);
        assertEquals("West Lake", ((TextView) marker).getText().toString());
        marker.performClick();
        // getLatestDialog returns null only if no dialog was shown, so clicking the marker in mark
        // mode opens no save prompt.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
