/*
 * Drives the events page against the local test server, with events created by signed-in test
 * users. The event helper builds a creation request whose start is set relative to the current
 * time, so a negative offset gives an event that is already over. Each test creates its events
 * through the circle repository, then starts the page and waits for rows to fill in from the
 * server. After that it checks the summary rows, opens a tab's full list and reads the names it
 * shows. The last test logs out first and checks that every loading indicator clears even though
 * no list can load.
 */
package app.circle;

import static app.circle.AppSettingsTest.signIn;
import static app.circle.AppSettingsTest.waitFor;
import static app.circle.CircleSettingsTest.circlesOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.model.ConversationType;

import circle.CircleViewModel;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.requests.CircleMembersRequest;
import cn.com.renlaza.diandi.ui.activities.EventsManageActivity;

import java.sql.Timestamp;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The events page as the home page's "events" entry opens it: my coming events, popular public
 * events and my past events, each with its full list.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * One hour in milliseconds, the unit the event times below are given in.
     */
    static final long HOUR = 3600_000L;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerTest.server = TestServer.get();
    }

    /**
     * Builds an event with no members whose start is startsIn milliseconds from now and whose end
     * is lasts later; for example -7 * 24 * HOUR and 2 * HOUR give an event that started 168 hours
     * ago and ended 166 hours ago. The coordinates are the same for every event.
     */
    static CircleMembersRequest event(String name, ConversationType type, long startsIn, long lasts, String place) {
        CircleMembersRequest request = new CircleMembersRequest(new ArrayList<Long>(), name, null, type, "about " + name);
        long start = System.currentTimeMillis() + startsIn;
        request.setCircleEStartTime(new Timestamp(start));
        request.setCircleEEndTime(new Timestamp(start + lasts));
        request.setCircleEAddr(place);
        request.setCircleEAddrLa(30.25);
        request.setCircleEAddrLo(120.15);
        return request;
    }

    /**
     * The summary rows share their child ids, so the child is looked up inside the given row
     * rather than across the whole activity.
     */
    static String text(Activity root, int row, int id) {
        return ((TextView) root.findViewById(row).findViewById(id)).getText().toString();
    }

    /** The names the full list of a tab shows. */
    static ArrayList<String> listed(Activity events) throws InterruptedException {
        // The full list exists only after a tab's link is clicked and fills from the server, so
        // this returns only once the list is present and has at least one item. It suits only tabs
        // expected to have items.
        waitFor(() -> events.findViewById(R.id.event_list_view) != null
                && ((ListView) events.findViewById(R.id.event_list_view)).getAdapter().getCount() > 0);
        ListView list = (ListView) events.findViewById(R.id.event_list_view);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item's subtitle holds the event name shown in the list.
            names.add(((CircleViewModel) list.getAdapter().getItem(i)).getSubtitle());
        }
        return names;
    }

    @Test
    public void createdEventWithTimeAndPlaceIsUnderMyEvents() throws Throwable {
        signIn("86-15142000001", "secret1");
        // The event starts a day from now and lasts three hours, so it counts as one of the user's
        // coming events.
        long cid = CircleRepository.getInstance().createCircle(event("Lake picnic", ConversationType.Event, 24 * HOUR, 3 * HOUR, "West Lake"))
                .toBlocking().first().getCid();

        Activity events = AppStartTest.start(new Intent(RuntimeEnvironment.getApplication(), EventsManageActivity.class));
        // Rows load in the background, so the test waits for the first row to become visible
        // before reading it.
        waitFor(() -> events.findViewById(R.id.self_row_1).findViewById(R.id.event_item_container_view).getVisibility() == View.VISIBLE);
        assertEquals("Lake picnic", text(events, R.id.self_row_1, R.id.activity_event_name_view));
        assertEquals("West Lake", text(events, R.id.self_row_1, R.id.activity_event_location_view));
        // Only presence is checked for the time, since the exact text depends on the current clock
        // and how the page formats it.
        assertTrue(text(events, R.id.self_row_1, R.id.activity_event_time_view).length() > 0);
        assertEquals(View.GONE, events.findViewById(R.id.no_self_event_found_view).getVisibility());

        // Opens the full list of my coming events; the page title changes to that list's notice.
        events.findViewById(R.id.view_current_self_event).performClick();
        assertEquals(java.util.Arrays.asList("Lake picnic"), listed(events));
        assertEquals(events.getString(R.string.self_activity_notice), events.getTitle().toString());

        // A tap on the event opens its page as an event.
        events.onBackPressed();
        events.findViewById(R.id.self_row_1).findViewById(R.id.event_item_container_view).performClick();
        Intent open = shadowOf(events).getNextStartedActivity();
        assertEquals("cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2", open.getComponent().getClassName());
        // getLongExtra falls back to 0 here, so a missing cid fails the check instead of passing
        // by accident.
        assertEquals(cid, open.getLongExtra("cid", 0));
        assertTrue(open.getBooleanExtra("isEvent", false));
    }

    @Test
    public void aFullListShowsNoNoDataNotice() throws Throwable {
        signIn("86-15142000005", "secret5");
        CircleRepository.getInstance().createCircle(event("Book fair", ConversationType.Event, 24 * HOUR, HOUR, "Library"))
                .toBlocking().first();

        Activity events = AppStartTest.start(new Intent(RuntimeEnvironment.getApplication(), EventsManageActivity.class));
        events.findViewById(R.id.view_current_self_event).performClick();
        assertEquals(java.util.Arrays.asList("Book fair"), listed(events));
        // With at least one item listed, the empty-list notice must stay hidden.
        assertEquals(View.GONE, events.findViewById(R.id.no_data_found_view).getVisibility());
    }

    @Test
    public void popularAndPastEventsHaveTheirOwnLists() throws Throwable {
        Auth host = signIn("86-15142000002", "secret2");
        // The public event is created as the host through that user's own circle client, so it
        // belongs to someone other than the viewer who signs in next.
        circlesOf(host).createCircleAsync(event("City marathon", ConversationType.PublicEvent, 48 * HOUR, 5 * HOUR, "The Bund"))
                .toBlocking().first();
        signIn("86-15142000003", "secret3");
        CircleRepository.getInstance().createCircle(event("Last week's dinner", ConversationType.Event, -7 * 24 * HOUR, 2 * HOUR, "Home"))
                .toBlocking().first();

        Activity events = AppStartTest.start(new Intent(RuntimeEnvironment.getApplication(), EventsManageActivity.class));
        waitFor(() -> events.findViewById(R.id.popular_row_1).findViewById(R.id.event_item_container_view).getVisibility() == View.VISIBLE);
        // The first popular row is only checked for a name, and the full list below only for
        // containing the marathon, so other public events on the server do not break the test.
        assertTrue(text(events, R.id.popular_row_1, R.id.activity_event_name_view).length() > 0);
        // The past event is not one of my current events.
        waitFor(() -> events.findViewById(R.id.no_self_event_found_view).getVisibility() == View.VISIBLE);

        events.findViewById(R.id.view_current_popular_event).performClick();
        assertTrue(listed(events).contains("City marathon"));
        events.onBackPressed();

        events.findViewById(R.id.view_previous_self_event).performClick();
        assertEquals(java.util.Arrays.asList("Last week's dinner"), listed(events));
        assertEquals(events.getString(R.string.previous_activity_notice), events.getTitle().toString());
    }

    @Test
    public void aCirclesEventsAreListedFromTheCircle() throws Throwable {
        signIn("86-15142000004", "secret4");
        long group = CircleSettingsTest.group(CircleSettingsTest.circlesOf(
                DiandiApplication.getInstance().getAuth()), "Runners");
        CircleMembersRequest bound = event("Sunday run", ConversationType.Event, 24 * HOUR, HOUR, "Olympic Park");
        // Only this event is bound to the group, so only it should appear in the group's list.
        bound.setCircleEBoundCircle(group);
        CircleRepository.getInstance().createCircle(bound).toBlocking().first();
        CircleRepository.getInstance().createCircle(event("Unrelated", ConversationType.Event, 24 * HOUR, HOUR, "Home"))
                .toBlocking().first();

        // As the circle's menu opens it.
        Activity events = AppStartTest.start(new Intent(RuntimeEnvironment.getApplication(), EventsManageActivity.class)
                .putExtra("cid", group));
        assertEquals(java.util.Arrays.asList("Sunday run"), listed(events));
        assertEquals(events.getString(R.string.circle_binded_events_notice), events.getTitle().toString());
    }

    /** Logged out, no list loads: each stops loading, on the events screen and in each full list. */
    @Test
    public void listsThatFailToLoadStopLoading() throws Throwable {
        signIn("86-15142000006", "secret6");
        // After logout every request for a list is expected to fail.
        DiandiApplication.getInstance().logout().toBlocking().first();
        Activity events = AppStartTest.start(new Intent(RuntimeEnvironment.getApplication(), EventsManageActivity.class));
        waitFor(() -> events.findViewById(R.id.self_event_loading_view).getVisibility() == View.GONE
                && events.findViewById(R.id.popular_event_loading_view).getVisibility() == View.GONE);
        // Each full list is opened in turn, checked, and closed with back, so the next link is
        // clicked on the summary screen.
        for (int list : new int[]{R.id.view_current_self_event, R.id.view_current_popular_event}) {
            events.findViewById(list).performClick();
            // The wait checks that the list's loading view exists before reading its visibility,
            // since the list screen may not be built yet.
            waitFor(() -> events.findViewById(R.id.loading_view) != null
                    && events.findViewById(R.id.loading_view).getVisibility() == View.GONE);
            events.onBackPressed();
        }
        Activity ofCircle = AppStartTest.start(new Intent(RuntimeEnvironment.getApplication(), EventsManageActivity.class)
                .putExtra("cid", 1L));
        waitFor(() -> ofCircle.findViewById(R.id.loading_view).getVisibility() == View.GONE);
    }
}
