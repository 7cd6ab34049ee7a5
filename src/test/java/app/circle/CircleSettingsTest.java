/*
 * Robolectric tests that drive a circle's settings activity against a test server and then check
 * what the server, the repository and its local store hold for each user. Each test signs users
 * in, creates a circle through the circle service as one of them, and opens the activity with an
 * intent carrying the circle id and a page command. The test then clicks, types or feeds activity
 * results into the page. Results are read back through a per-user service, so one member's change
 * is checked from another member's side. The shared server field is set once, before any test, and
 * the helpers below are reused by every test.
 */
package app.circle;

import static app.circle.AppSettingsTest.signIn;
import static app.circle.AppSettingsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import api.ApiAdapter;
import app.model.ConversationType;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.requests.CircleMembersRequest;
import cn.com.renlaza.diandi.sdk.service.ICircleService;
import cn.com.renlaza.diandi.ui.homepage.HomePageActivity2;
import cn.com.renlaza.diandi.ui.settings.CircleDetailSettingActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A circle's settings page, opened as the circle's menu opens it ("cid", "cmd" 0): rename, mute,
 * quit and dismiss, as the chats list and the notifier then see the circle.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleSettingsTest {

    /**
     * Runs once before the class's tests and stores the shared server, which later postMessage and
     * makeContacts calls go through.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerTest.server = TestServer.get();
    }

    /**
     * Every call on the returned service carries this user's token, so it reads and writes as that
     * user. Tests use it to see the server's state without going through the activity.
     */
    static ICircleService circlesOf(Auth auth) {
        return ApiAdapter.getInstance(false).createTokenAdapter(auth.getToken()).create(ICircleService.class);
    }

    /** A group circle that the owner creates with the members. */
    static long group(ICircleService owner, String name, Long... members) {
        // With no members given, the list is empty and the circle holds only the owner; the Alone
        // and Painters circles rely on this.
        CircleMembersRequest request = new CircleMembersRequest(Arrays.asList(members), name, null, ConversationType.Group, "about " + name);
        // Blocks on the first response and returns the new circle id; a failed request surfaces
        // here as an exception.
        return owner.createCircleAsync(request).toBlocking().first().getData().getCid();
    }

    /** The user's circles as the chats list loads them, fresh from the server. */
    static List<Circle> myCircles() {
        // toList gathers every emission until the load completes, and the last list is taken as
        // the newest. If nothing is emitted, the list is empty and get(-1) throws.
        List<List<Circle>> emitted = CircleRepository.getInstance().loadCircleList().toList().toBlocking().first();
        return emitted.get(emitted.size() - 1);
    }

    /**
     * Linear search by id that returns null when the circle is absent. Tests assert on that null
     * after a quit; callers that dereference the result straight away fail with
     * NullPointerException if it is missing.
     */
    static Circle find(List<Circle> circles, long cid) {
        for (Circle c : circles) {
            if (c.getCid() == cid) {
                return c;
            }
        }
        return null;
    }

    /**
     * Command 0 opens the settings page itself; command 1, used further down, opens the members
     * page.
     */
    static Activity openCircleSettings(long cid, String shownName) throws Exception {
        Activity settings = AppStartTest.start(new Intent(RuntimeEnvironment.getApplication(), CircleDetailSettingActivity.class)
                .putExtra("cid", cid).putExtra("cmd", 0));
        TextView name = (TextView) settings.findViewById(R.id.circle_name_notice_view);
        // Waits until the loaded name is shown, so the clicks that follow act on a filled page and
        // not on an empty one.
        waitFor(() -> shownName.equals(name.getText().toString()));
        return settings;
    }

    @Test
    public void renamedCircleShowsItsNewNameInTheChats() throws Throwable {
        Auth other = signIn("86-15141000001", "secret1");
        Auth me = signIn("86-15141000002", "secret2");
        long cid = group(circlesOf(me), "Hikers", other.getUid());
        Activity settings = openCircleSettings(cid, "Hikers");

        // Clicking the name row opens the name editor; the same menu id is then clicked in each
        // editing test to submit.
        settings.findViewById(R.id.circle_name_view_container).performClick();
        ((EditText) settings.findViewById(R.id.clrcle_name_edit_view)).setText("Mountain hikers");
        shadowOf(settings).clickMenuItem(111);
        // Polls from the other member's side, so the loop ends only once the server has stored the
        // rename, not when the view alone changed.
        waitFor(() -> "Mountain hikers".equals(circlesOf(other).getCircleAsync(cid).toBlocking().first().getData().getCircleName()));

        // The chats list is reloaded from the server, so it must show the new name too.
        assertEquals("Mountain hikers", find(myCircles(), cid).getCircleName());
    }

    @Test
    public void recreatedSettingsShowTheirPageOnce() throws Throwable {
        Auth me = signIn("86-15141000019", "secret19");
        long cid = group(circlesOf(me), "Painters");
        // setup() runs the whole create-start-resume sequence, and recreate() then tears the
        // activity down and builds it again from the same intent.
        ActivityController<CircleDetailSettingActivity> controller = Robolectric.buildActivity(CircleDetailSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleDetailSettingActivity.class).putExtra("cid", cid).putExtra("cmd", 0)).setup();
        controller.recreate();
        Activity settings = controller.get();
        // Exactly one child in the container shows that recreating did not add a second copy of
        // the page.
        assertEquals(1, ((android.view.ViewGroup) settings.findViewById(R.id.circle_detail_settings_container)).getChildCount());
    }

    @Test
    public void overlongNameIsRefusedAndNotSent() throws Throwable {
        Auth me = signIn("86-15141000003", "secret3");
        long cid = group(circlesOf(me), "Readers");
        Activity settings = openCircleSettings(cid, "Readers");

        settings.findViewById(R.id.circle_name_view_container).performClick();
        EditText edit = (EditText) settings.findViewById(R.id.clrcle_name_edit_view);
        // The name is checked before anything is sent, so the error is on the field as soon as the
        // click returns, with no waiting.
        edit.setText("A name much longer than twenty four");
        shadowOf(settings).clickMenuItem(111);
        assertEquals(settings.getString(R.string.circle_name_is_limited_notice), edit.getError().toString());
        // The server still has the old name, which shows the refused edit was never sent.
        assertEquals("Readers", circlesOf(me).getCircleAsync(cid).toBlocking().first().getData().getCircleName());
    }

    @Test
    public void mutedCircleIsKeptMutedForTheNotifier() throws Throwable {
        Auth other = signIn("86-15141000004", "secret4");
        Auth me = signIn("86-15141000005", "secret5");
        long cid = group(circlesOf(other), "Noisy", me.getUid());
        // isCustomMuted may be null before any mute, hence the null-tolerant check.
        assertFalse(Boolean.TRUE.equals(find(myCircles(), cid).isCustomMuted()));
        Activity settings = openCircleSettings(cid, "Noisy");

        android.widget.Switch mute = (android.widget.Switch) settings.findViewById(R.id.circle_mute_switcher);
        assertFalse(mute.isChecked());
        mute.performClick();
        // Mute state is stored per user on the server, read here through my own token.
        waitFor(() -> Boolean.TRUE.equals(circlesOf(me).getCircleAsync(cid).toBlocking().first().getData().getCustomMuteCircle()));
        assertTrue(mute.isChecked());

        // The notifier reads the stored circle: muted, so a message from it raises no notice.
        waitFor(() -> find(myCircles(), cid).isCustomMuted());
        // Loads the stored row by id directly from the local database, which is what the notifier
        // reads.
        Circle stored = (Circle) CircleRepository.getInstance().daoSession.getCircleDao().load(cid);
        assertTrue(stored.isCustomMuted());
        // The owner still gets notices: the mute is the member's own.
        assertFalse(Boolean.TRUE.equals(circlesOf(other).getCircleAsync(cid).toBlocking().first().getData().getCustomMuteCircle()));
    }

    @Test
    public void quitCircleLeavesMyList() throws Throwable {
        Auth other = signIn("86-15141000006", "secret6");
        Auth me = signIn("86-15141000007", "secret7");
        long cid = group(circlesOf(other), "Book club", me.getUid());
        assertTrue(find(myCircles(), cid) != null);
        // A message in the circle makes it appear in the chats list, giving a count of one to
        // watch fall to zero.
        ServerTest.server.postMessage(other.getUid(), cid, "next book?");
        ActivityController<?> home = Robolectric.buildActivity(HomePageActivity2.class, StoredLoginStartTest.launch()).setup();
        android.widget.ListView chats = HomeScreenTest.chats(home.get());
        waitFor(() -> chats.getAdapter().getCount() == 1);
        // The home page is paused and stopped while settings are open, and is restarted
        // afterwards, as when the user goes back to it.
        home.pause().stop();
        Activity settings = openCircleSettings(cid, "Book club");

        // For a member who does not own the circle, the bottom row reads quit.
        assertEquals(settings.getString(R.string.quit_current_circle),
                ((TextView) settings.findViewById(R.id.quit_current_circle_view)).getText().toString());
        settings.findViewById(R.id.quit_current_circle_view_container).performClick();
        // Quitting waits for the confirm dialog, and the page finishes once the quit has gone
        // through.
        confirm(settings.getString(R.string.confirm_quit_circle_notice_msg));
        waitFor(settings::isFinishing);
        // Back on the home page, the chats no longer list it.
        home.restart().resume();
        waitFor(() -> chats.getAdapter().getCount() == 0);
        home.get().finish();
        // The server notifies the user of the quit too; the push clears the stored circle.
        HomeScreenTest.pushNewestNotify();
        waitFor(() -> find((List<Circle>) CircleRepository.getInstance().daoSession.getCircleDao().loadAll(), cid) == null);

        assertEquals(null, find(circlesOf(me).getCircleListAsync().toBlocking().first().getData(), cid));
        assertTrue(find(circlesOf(other).getCircleListAsync().toBlocking().first().getData(), cid) != null);
    }

    @Test
    public void ownerDismissesOnlyWhenAlone() throws Throwable {
        Auth other = signIn("86-15141000008", "secret8");
        Auth me = signIn("86-15141000009", "secret9");
        long crowded = group(circlesOf(me), "Crowded", other.getUid());
        Activity settings = openCircleSettings(crowded, "Crowded");
        // For the owner the same row reads dismiss.
        assertEquals(settings.getString(R.string.dismiss_current_circle),
                ((TextView) settings.findViewById(R.id.quit_current_circle_view)).getText().toString());
        settings.findViewById(R.id.quit_current_circle_view_container).performClick();
        // With another member still in, dismissing is refused at once with a toast, no dialog
        // opens, and the page stays open.
        assertEquals(settings.getString(R.string.circle_member_remains_dismiss_failed_notice), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());

        // A second circle with only me in it can be dismissed after confirming; the crowded one is
        // left untouched.
        long alone = group(circlesOf(me), "Alone");
        Activity own = openCircleSettings(alone, "Alone");
        own.findViewById(R.id.quit_current_circle_view_container).performClick();
        confirm(own.getString(R.string.confirm_dismiss_circle_notice_msg));
        waitFor(own::isFinishing);
        assertEquals(null, find(circlesOf(me).getCircleListAsync().toBlocking().first().getData(), alone));
        assertTrue(find(circlesOf(me).getCircleListAsync().toBlocking().first().getData(), crowded) != null);
    }

    @Test
    public void onlyTheOwnerOpensTheEditorsEachInItsPanel() throws Throwable {
        Auth other = signIn("86-15141000020", "secret20");
        Auth me = signIn("86-15141000021", "secret21");
        Activity member = openCircleSettings(group(circlesOf(other), "Chess", me.getUid()), "Chess");
        member.findViewById(R.id.circle_name_view_container).performClick();
        for (int editor : new int[] {R.id.clrcle_name_edit_view, R.id.clrcle_description_edit_view, R.id.circle_event_link_edit_view}) {
            assertFalse(member.findViewById(editor).isShown());
        }

        Activity owner = openCircleSettings(group(circlesOf(me), "Go"), "Go");
        android.view.View name = owner.findViewById(R.id.clrcle_name_edit_view);
        assertFalse(name.isShown());
        owner.findViewById(R.id.circle_name_view_container).performClick();
        assertTrue(name.isShown());
        // The owner's name editor opens filled with the current name.
        assertEquals("Go", ((EditText) name).getText().toString());
        // Back closes the open editor and its panel; the activity itself stays.
        owner.onBackPressed();
        assertFalse(owner.findViewById(R.id.clrcle_name_edit_view_container).isShown());
        assertFalse(name.isShown());
    }

    /** The quit or dismiss dialog asks the question; its confirm button is tapped. */
    static void confirm(String question) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.dialog_msg_content_notice)).getText().toString());
        dialog.findViewById(R.id.do_confirm).performClick();
    }

    /** The view of the type below root (a dialog's content). */
    static <T extends android.view.View> T find(android.view.View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the day and time in the date-time picker the view opens, and confirms. */
    static void pickDateTime(Activity settings, int view, java.util.Calendar when) {
        settings.findViewById(view).performClick();
        // Runs pending main-thread work so the picker dialog is showing before it is fetched as
        // the latest dialog.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.view.View content = picker.getWindow().getDecorView();
        // Calendar.MONTH is zero-based, and DatePicker.updateDate takes a zero-based month too, so
        // it is passed unchanged.
        find(content, android.widget.DatePicker.class).updateDate(when.get(java.util.Calendar.YEAR),
                when.get(java.util.Calendar.MONTH), when.get(java.util.Calendar.DAY_OF_MONTH));
        android.widget.TimePicker time = find(content, android.widget.TimePicker.class);
        // HOUR_OF_DAY gives the 24-hour value, which is what setCurrentHour expects.
        time.setCurrentHour(when.get(java.util.Calendar.HOUR_OF_DAY));
        time.setCurrentMinute(when.get(java.util.Calendar.MINUTE));
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles again so the positive button's handler, and any update it starts, has run before
        // the caller checks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void eventTimesPlaceAndLinkAreSetByItsOwner() throws Throwable {
        Auth me = signIn("86-15141000010", "secret10");
        // The event is created to start 24 hours from now, so start approximates its start time
        // for the checks below.
        long start = System.currentTimeMillis() + 24 * EventsTest.HOUR;
        long cid = CircleRepository.getInstance().createCircle(EventsTest.event("Barbecue", ConversationType.Event, 24 * EventsTest.HOUR,
                2 * EventsTest.HOUR, "Home")).toBlocking().first().getCid();
        Activity settings = openCircleSettings(cid, "Barbecue");
        assertEquals("Home", ((TextView) settings.findViewById(R.id.activity_address_view)).getText().toString());

        // The end moves a day later; an end before the start is refused.
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.setTimeInMillis(start + 24 * EventsTest.HOUR);
        // The picker sets time only to the minute, so seconds and milliseconds are zeroed to let
        // the stored end equal end exactly.
        end.set(java.util.Calendar.SECOND, 0);
        end.set(java.util.Calendar.MILLISECOND, 0);
        pickDateTime(settings, R.id.finish_date_choose_view, end);
        waitFor(() -> circlesOf(me).getCircleAsync(cid).toBlocking().first().getData().getCircleEEndTime().getTime() == end.getTimeInMillis());
        java.util.Calendar early = java.util.Calendar.getInstance();
        // start - 48h lies a day before the start, so the new end would come before the start and
        // is refused with a toast.
        early.setTimeInMillis(start - 48 * EventsTest.HOUR);
        pickDateTime(settings, R.id.finish_date_choose_view, early);
        assertEquals(settings.getString(R.string.start_end_time_setting_error_notice), ShadowToast.getTextOfLatestToast());
        // The end stays at the value set just before, showing the refused pick was not sent.
        assertEquals(end.getTimeInMillis(), circlesOf(me).getCircleAsync(cid).toBlocking().first().getData().getCircleEEndTime().getTime());

        // The place is picked on the map.
        settings.findViewById(R.id.activity_address_edit_view).performClick();
        // The place picker is launched for a result; it is run here and its answer is fed back to
        // the settings page.
        Intent pickPlace = shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity picker = AppStartTest.start(pickPlace);
        Intent place = PlacePickerTest.pick(picker, "west lake");
        shadowOf(settings).receiveResult(pickPlace, Activity.RESULT_OK, place);
        waitFor(() -> "Xihu, Hangzhou West Lake".equals(circlesOf(me).getCircleAsync(cid).toBlocking().first().getData().getCircleEAddr()));
        // The picked latitude is stored along with the address text.
        assertEquals(30.25, circlesOf(me).getCircleAsync(cid).toBlocking().first().getData().getCircleEAddrLa(), 1e-9);

        // The web link is checked and kept.
        settings.findViewById(R.id.open_detail_web_link_view).performClick();
        ((android.widget.EditText) settings.findViewById(R.id.circle_event_link_edit_view)).setText("http://127.0.0.1/barbecue");
        shadowOf(settings).clickMenuItem(111);
        waitFor(() -> "http://127.0.0.1/barbecue".equals(((TextView) settings.findViewById(R.id.detail_web_link_view)).getText().toString()));
        // The view shows the edited circle as soon as any earlier update answers; the server has the link once its own does.
        waitFor(() -> "http://127.0.0.1/barbecue".equals(circlesOf(me).getCircleAsync(cid).toBlocking().first().getData().getWebLink()));
    }

    @Test
    public void publicCircleIsShownOnOrHiddenFromMyPage() throws Throwable {
        Auth host = signIn("86-15141000011", "secret11");
        Auth me = signIn("86-15141000012", "secret12");
        long cid = circlesOf(host).createCircleAsync(new CircleMembersRequest(Arrays.asList(me.getUid()), "Open club", null,
                ConversationType.PublicCircle, "all welcome")).toBlocking().first().getData().getCid();
        Activity settings = openCircleSettings(cid, "Open club");
        // Only a public circle shows the row with the home-page switch.
        assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.home_page_switcher_layout_container).getVisibility());

        android.widget.Switch shown = (android.widget.Switch) settings.findViewById(R.id.personal_home_page_show_switcher);
        shown.performClick();
        // Each click flips the stored per-user type: the first makes it PublicCircle (shown), the
        // second PublicCircleHidden.
        waitFor(() -> circlesOf(me).getCircleAsync(cid).toBlocking().first().getData().getCustomCircleType() == ConversationType.PublicCircle);
        shown.performClick();
        waitFor(() -> circlesOf(me).getCircleAsync(cid).toBlocking().first().getData().getCustomCircleType() == ConversationType.PublicCircleHidden);
    }

    @Test
    public void anEventShownOnMyPageReopensWithItsSwitchOn() throws Throwable {
        Auth host = signIn("86-15141000017", "secret17");
        Auth me = signIn("86-15141000018", "secret18");
        CircleMembersRequest run = new CircleMembersRequest(Arrays.asList(me.getUid()), "Night run", null,
                ConversationType.PublicEvent, "all welcome");
        // The event starts in one hour and ends in two, so its times are valid when it is created.
        run.setCircleEStartTime(new java.sql.Timestamp(System.currentTimeMillis() + EventsTest.HOUR));
        run.setCircleEEndTime(new java.sql.Timestamp(System.currentTimeMillis() + 2 * EventsTest.HOUR));
        long cid = circlesOf(host).createCircleAsync(run).toBlocking().first().getData().getCid();
        android.widget.Switch shown = (android.widget.Switch) openCircleSettings(cid, "Night run").findViewById(R.id.personal_home_page_show_switcher);
        shown.performClick();
        waitFor(() -> circlesOf(me).getCircleAsync(cid).toBlocking().first().getData().getCustomCircleType() == ConversationType.PublicEvent);
        // The page is opened a second time, so the switch state here comes from the stored type
        // and not from the first page.
        shown = (android.widget.Switch) openCircleSettings(cid, "Night run").findViewById(R.id.personal_home_page_show_switcher);
        assertTrue(shown.isChecked());
    }

    @Test
    public void membersAreListedAndAContactIsAdded() throws Throwable {
        Auth other = signIn("86-15141000013", "secret13");
        Auth friend = signIn("86-15141000014", "secret14");
        Auth me = signIn("86-15141000015", "secret15");
        ServerTest.server.makeContacts(me.getUid(), friend.getUid());
        long cid = group(circlesOf(me), "Team", other.getUid());

        // Command 1 opens the members page instead of the settings.
        Activity settings = AppStartTest.start(new Intent(RuntimeEnvironment.getApplication(), CircleDetailSettingActivity.class)
                .putExtra("cid", cid).putExtra("cmd", 1));
        waitFor(() -> ((android.widget.GridView) settings.findViewById(R.id.circle_member)).getAdapter().getCount() >= 4);
        android.widget.GridView grid = (android.widget.GridView) settings.findViewById(R.id.circle_member);
        // Two members, then the Add tile; the member who is not my contact is named too.
        assertEquals("u" + other.getUid(), ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.circle_member_name)).getText().toString());
        // Position 2 is the Add tile, after the two members at positions 0 and 1.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        waitFor(() -> settings.findViewById(R.id.new_chat_indexable_listview) != null);
        android.widget.ListView contacts = (android.widget.ListView) settings.findViewById(R.id.new_chat_indexable_listview);
        waitFor(() -> contacts.getAdapter().getCount() > 0);
        // Only the friend made a contact above is offered, so the list has exactly one entry.
        assertEquals(1, contacts.getAdapter().getCount());
        contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.main_container_layout).performClick();
        shadowOf(settings).clickMenuItem(111);

        // Three members means the friend was added to the owner and the other member.
        waitFor(() -> circlesOf(me).getCircleAsync(cid).toBlocking().first().getData().getCircleMemberCount() == 3);
        // The new member sees the circle in their own list.
        assertTrue(find(circlesOf(friend).getCircleListAsync().toBlocking().first().getData(), cid) != null);
    }

    /** The members' names shown in the page's grid. */
    static List<String> memberNames(android.widget.GridView grid) {
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.circle_member_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void aRecreatedMembersPageLeavesItsOldSelfAlone() throws Throwable {
        Auth other = signIn("86-15141000031", "secret31");
        Auth friend = signIn("86-15141000032", "secret32");
        Auth me = signIn("86-15141000033", "secret33");
        long cid = group(circlesOf(me), "Rowers", other.getUid());
        ActivityController<CircleDetailSettingActivity> controller = Robolectric.buildActivity(CircleDetailSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleDetailSettingActivity.class).putExtra("cid", cid).putExtra("cmd", 1)).setup();
        android.widget.GridView old = (android.widget.GridView) controller.get().findViewById(R.id.circle_member);
        waitFor(() -> memberNames(old).contains("u" + other.getUid()));
        Object oldPage = ((android.support.v4.app.FragmentActivity) controller.get()).getSupportFragmentManager().findFragmentByTag("member");
        // The old page's list is copied before recreating, so a later change made to that same
        // list would show up in the comparison below.
        List<?> oldMembers = new java.util.ArrayList<>((List<?>) PublishTest.field(oldPage, "members"));
        controller.recreate();
        android.widget.GridView grid = (android.widget.GridView) controller.get().findViewById(R.id.circle_member);
        waitFor(() -> memberNames(grid).contains("u" + other.getUid()));

        // The friend is added through the API and not through the page, and the push then delivers
        // the change to the app.
        circlesOf(me).addCircleMemberAsync(cid, new CircleMembersRequest(Arrays.asList(friend.getUid()))).toBlocking().first();
        HomeScreenTest.pushNewestNotify();
        // The recreated page picks up the new member.
        waitFor(() -> memberNames(grid).contains("u" + friend.getUid()));
        Thread.sleep(500);
        waitFor(() -> true);
        // The page that was destroyed keeps the members it had.
        assertEquals(oldMembers, PublishTest.field(oldPage, "members"));
    }

    @Test
    public void ownerSetsTheLogoFromTheGallery() throws Throwable {
        // External storage is reported as mounted before the gallery pick is started.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Auth me = signIn("86-15141000016", "secret16");
        long cid = group(circlesOf(me), "Painters");
        Activity settings = openCircleSettings(cid, "Painters");

        settings.findViewById(R.id.circle_portrait_view_container).performClick();
        android.widget.ListView sources = (android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.post_list_view);
        // Position 1 in the source dialog picks from the gallery; the started intent is checked to
        // be ACTION_PICK.
        sources.performItemClick(sources.getAdapter().getView(1, null, sources), 1, 1);
        Intent gallery = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));

        // Once the gallery answers, the page starts a crop for a result. The crop's answer carries
        // a filled 200 by 200 bitmap in the data extra.
        Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
        android.graphics.Bitmap cropped = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xff3366cc);
        shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The logo is set once the server returns a non-null, non-empty logo for the circle.
        waitFor(() -> circlesOf(me).getCircleAsync(cid).toBlocking().first().getData().getCircleLogo() != null);
        assertTrue(circlesOf(me).getCircleAsync(cid).toBlocking().first().getData().getCircleLogo().length() > 0);
    }
}
