/*
 * Runs Robolectric tests that drive contact, friend-request, circle, invitation, search and
 * profile screens and then check both the views and what the repositories return. startServer
 * fetches one server for the whole class and hands it to ServerTest, so the register helper and
 * direct seeding calls such as makeContacts, postSpaceMessage and lastCode reach the same backend.
 * Most tests follow one order: register accounts, log in with login, start a screen with start,
 * then poll with waitFor, because replies are delivered on the main looper and are seen only once
 * it is idled. The helpers listedContacts, texts, memberUids and posts turn screens or repository
 * results into plain values for assertions.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import app.model.ActiveState;
import app.model.ConversationType;
import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.UserItem;
import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.sdk.requests.CircleMembersRequest;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;
import cn.com.renlaza.diandi.ui.circle.ChatPagePhotoGallery;
import cn.com.renlaza.diandi.ui.circle.PublicCircleInvitaionActivity;
import cn.com.renlaza.diandi.ui.circle.SearchPageActivity;
import cn.com.renlaza.diandi.ui.contacts.ContactHomePageActivity;
import cn.com.renlaza.diandi.ui.contacts.CreateNewCircleActivity;
import cn.com.renlaza.diandi.ui.homepage.ExposeDetailEditActivity;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;
import cn.com.renlaza.diandi.ui.invitation.AvaliablePhoneContactsActivity;
import cn.com.renlaza.diandi.ui.invitation.SendInvitationActivity;
import cn.com.renlaza.diandi.ui.invitation.UseDiandiInvitationCodeActivity;
import cn.com.renlaza.diandi.widget.pulltorefresh.PullToRefreshListView;
import cn.com.renlaza.diandi.ui.contacts.AddContactActivity;
import cn.com.renlaza.diandi.ui.contacts.CirclesSimpleManageActivity;
import cn.com.renlaza.diandi.ui.contacts.ContactsSimpleManagActivity;
import cn.com.renlaza.diandi.ui.contacts.FriendshipRequestActivity;
import cn.com.renlaza.diandi.ui.contacts.PhoneBindNoticeActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/**
 * Contacts, friend requests, circles, invitation codes and search, driven through their screens
 * against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsCircleInvitationTest {
    /**
     * Shared by every test in the class and set once in startServer. Tests also call it directly
     * to seed relations, posts and invitation codes, and one test stops and restarts it.
     */
    static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Called once before any test runs. aCodeRequestThatCannotReachTheServerSaysSo calls
        // TestServer.get() again after restarting the server.
        server = TestServer.get();
        // Assigned into ServerTest so that its register helper targets the same server this class
        // seeds directly.
        ServerTest.server = server;
    }

    /** Logs out whoever is logged in, then logs in. */
    static void login(String phone, String password) {
        // A non-null auth means a session exists. Logging it out first keeps an earlier test's or
        // earlier user's session from carrying into the new login.
        if (DiandiApplication.getInstance().getAuth() != null) {
            DiandiApplication.getInstance().logout().toBlocking().first();
        }
        // Blocking on first() makes the login synchronous, so the next line already runs under the
        // new account.
        DiandiApplication.getInstance().login(new UserAuthRequest(phone, password, true), "test").toBlocking().first();
        // Fetches the contact list and waits for it, so screens started by the caller come after
        // the contacts have been loaded once.
        UserManager.getInstance().getUserContactList().toBlocking().first();
    }

    /** Runs the main looper (background calls deliver there) until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // At most 600 rounds with a 25 ms sleep each, so roughly 15 seconds plus looper time pass
        // before the test fails.
        for (int i = 0; i < 600; i++) {
            // Idling before the check runs everything queued on the main looper, so a callback
            // that has just been delivered can satisfy the condition in this same round.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // The sleep leaves time for background network work to finish and post its result
            // before the next idle.
            Thread.sleep(25);
        }
        // The message names the awaited state, for example "never: request sent".
        throw new AssertionError("never: " + what);
    }

    /**
     * Builds an explicit intent for the screen and copies in any extras. Pass null when the screen
     * needs none. The activity that AppStartTest.start returns for the intent is returned as is.
     */
    static Activity start(Class<? extends Activity> screen, Intent extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return AppStartTest.start(intent);
    }

    /** The uids the contacts screen lists. */
    static List<Long> listedContacts() throws Exception {
        // Each call opens a new contacts screen, so the result reflects the data at that moment
        // rather than an earlier screen's list.
        Activity list = start(ContactsSimpleManagActivity.class, null);
        ListView view = (ListView) list.findViewById(R.id.simple_contacts_manag_indexable_listview);
        // The wait is only for a non-empty list. The logged-in user's own entry counts, so a list
        // holding just that user, as in the declined and ended-friendship tests, still passes.
        waitFor("contacts listed", () -> view.getAdapter().getCount() > 0);
        List<Long> uids = new java.util.ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Items come back in adapter order. This matters to callers that compare against
            // List.of rather than a set.
            uids.add(((UserItem) view.getAdapter().getItem(i)).getUserId());
        }
        return uids;
    }

    @Test
    public void aFriendRequestAcceptedMakesEachListTheOther() throws Exception {
        Long ann = ServerTest.register("86-13613000001", "pw1").getUid();
        Long bob = ServerTest.register("86-13613000002", "pw2").getUid();
        // Ann logs in after both accounts exist, so Bob's page can be opened by his uid.
        login("86-13613000001", "pw1");

        // Ann opens Bob's page, asks to add him and sends a greeting.
        Activity page = start(ContactHomePageActivity.class, extra("UID", bob));
        // Menu item 111 is clicked before the greeting field is looked up, and item 113 only after
        // the field is filled. The poll below then confirms that a request was recorded.
        shadowOf(page).clickMenuItem(111);
        ((EditText) page.findViewById(R.id.edit_say_hello)).setText("hello Bob");
        shadowOf(page).clickMenuItem(113);
        // The send list is read from RelationManager, so the check is that the request was stored
        // for Ann, not just that the view changed.
        waitFor("request sent", () -> !RelationManager.getInstance().getAddContactSendList().toBlocking().first().isEmpty());

        // Bob accepts it on his friend requests.
        login("86-13613000002", "pw2");
        // Started after Bob's login, so the screen loads the requests he has received.
        Activity requests = start(FriendshipRequestActivity.class, null);
        ListView list = (ListView) requests.findViewById(R.id.friend_ship_request_list);
        // Exactly one row is expected because both accounts were created fresh in this test.
        waitFor("request listed", () -> list.getAdapter().getCount() == 1);
        // getView with a null convertView inflates a new row, so its views show the adapter's
        // current item.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains("hello Bob"));
        row.findViewById(R.id.accept_friendship_invitation_view).performClick();
        // The row is rebuilt on every poll because the row clicked above is a detached copy. A
        // disabled accept view is the sign that the acceptance has been applied.
        waitFor("accepted", () -> !list.getAdapter().getView(0, null, list).findViewById(R.id.accept_friendship_invitation_view).isEnabled());
        // Pushes the newest notification to the client. The next poll then waits until Ann appears
        // in Bob's fetched contact list.
        HomeScreenTest.pushNewestNotify();
        waitFor("added", () -> UserManager.getInstance().getUserContactList().toBlocking().first()
                .stream().anyMatch(c -> c.getUid().equals(ann)));
        // Both uids appear because a user's own entry is listed next to the friend.
        assertEquals(Set.of(ann, bob), new HashSet<>(listedContacts()));

        // Switching back to Ann and repeating the check confirms that the friendship shows from
        // both sides.
        login("86-13613000001", "pw1");
        HomeScreenTest.pushNewestNotify();
        assertEquals(Set.of(ann, bob), new HashSet<>(listedContacts()));

        // Searching the list by Bob's name keeps only him.
        Activity contacts = start(ContactsSimpleManagActivity.class, null);
        ListView shown = (ListView) contacts.findViewById(R.id.simple_contacts_manag_indexable_listview);
        // A count of 2 means Ann's own entry plus Bob.
        waitFor("contacts listed", () -> shown.getAdapter().getCount() == 2);
        ((EditText) contacts.findViewById(R.id.search_keywords_edit)).setText("u" + bob);
        // The keyword is "u" followed by Bob's uid, for example "u42" for uid 42, and it must
        // narrow the list to Bob alone.
        waitFor("only Bob", () -> shown.getAdapter().getCount() == 1
                && ((UserItem) shown.getAdapter().getItem(0)).getUserId().equals(bob));

        // Start a chat: Bob's page now opens their chat.
        Activity friend = start(ContactHomePageActivity.class, extra("UID", bob));
        // Now that the two are friends, the same menu item 111 that started the request earlier
        // leads to a chat screen instead.
        shadowOf(friend).clickMenuItem(111);
        // getNextStartedActivity removes the intent from the shadow's queue, so it is read once
        // and kept in a local.
        Intent chat = shadowOf(friend).getNextStartedActivity();
        assertEquals(SingleCircleActivity2.class.getName(), chat.getComponent().getClassName());
        // The chat's cid must be the conversation id stored on Bob's contact record. The extra
        // defaults to 0 when it is missing, which would fail this check.
        assertEquals(DiandiApplication.getInstance().getUserContacts().get(bob).getCid(),
                Long.valueOf(chat.getLongExtra("cid", 0)));
    }

    @Test
    public void aDeclinedRequestMakesNoFriends() throws Exception {
        ServerTest.register("86-13613000101", "pw1");
        Long nat = ServerTest.register("86-13613000102", "pw2").getUid();
        // The request targets nat - 1, the uid just below the second account's. That is the first
        // account when the two registrations get consecutive uids, for example 101 and 102. It is
        // sent before that account logs in, so it is waiting among its received requests.
        RelationManager.getInstance().addContact(nat - 1, "hi").toBlocking().first();
        login("86-13613000101", "pw1");

        Activity requests = start(FriendshipRequestActivity.class, null);
        ListView list = (ListView) requests.findViewById(R.id.friend_ship_request_list);
        waitFor("request listed", () -> list.getAdapter().getCount() == 1);
        // Clicks reject on a newly built row. The poll below rebuilds the row each time to see the
        // change.
        list.getAdapter().getView(0, null, list).findViewById(R.id.reject_friendship_invitation_view).performClick();
        waitFor("declined", () -> list.getAdapter().getView(0, null, list)
                .findViewById(R.id.rejected_friendship_indicator).getVisibility() == View.VISIBLE);
        // Only the user's own uid remains, which also checks that the declined requester was not
        // added.
        assertEquals(List.of(nat - 1), listedContacts());
    }

    @Test
    public void aPublicCircleInvitesThroughEachChannel() throws Exception {
        // Nothing is logged in or created first, because only the outgoing intents are checked.
        // The cid 7 and name passed in must carry through.
        Activity invite = start(PublicCircleInvitaionActivity.class,
                new Intent().putExtra("cid", 7L).putExtra("cname", "Runners"));
        // The array index is channel - 1, so the first container must yield channel 1, the second
        // 2 and the third 3.
        int[] views = {R.id.mms_invitation_container, R.id.wechat_invitation_container, R.id.qq_invitation_container};
        for (int channel = 1; channel <= 3; channel++) {
            invite.findViewById(views[channel - 1]).performClick();
            // Each getNextStartedActivity call consumes an intent, so every pass sees only the one
            // its own click started.
            Intent send = shadowOf(invite).getNextStartedActivity();
            assertEquals(SendInvitationActivity.class.getName(), send.getComponent().getClassName());
            // The int extra defaults to 0 when absent, which can never equal a channel number from
            // 1 to 3.
            assertEquals(channel, send.getIntExtra("channel", 0));
            assertEquals(7L, send.getLongExtra("cid", 0));
        }
    }

    @Test
    public void aFriendIsReportedAndTheFriendshipEnded() throws Exception {
        Long dan = ServerTest.register("86-13613000021", "pw1").getUid();
        Long eve = ServerTest.register("86-13613000022", "pw2").getUid();
        Long fay = ServerTest.register("86-13613000023", "pw3").getUid();
        // The server creates both friendships directly, without any requests, before Dan logs in.
        server.makeContacts(dan, eve);
        server.makeContacts(dan, fay);
        login("86-13613000021", "pw1");
        // Three uids: Dan himself plus both friends.
        assertEquals(Set.of(dan, eve, fay), new HashSet<>(listedContacts()));
        PushTest push = new PushTest();
        // The push service runs only while the friendship is ended, and the finally block stops it
        // even when endFriendship fails, so later tests start without it.
        push.startService();
        try {
            endFriendship(eve);
        } finally {
            push.stop();
        }
        // Dan's contacts screen, opened again, keeps Fay alone; Eve's no longer lists Dan.
        assertEquals(Set.of(dan, fay), new HashSet<>(listedContacts()));
        login("86-13613000022", "pw2");
        // Eve's list holds only her own uid.
        assertEquals(List.of(eve), listedContacts());
    }

    /** Reports the friend from their page's relation menu, then ends the friendship there. */
    static void endFriendship(Long friend) throws Exception {
        // Opens the friend's page by uid through the UID long extra.
        Activity page = start(ContactHomePageActivity.class, extra("UID", friend));

        // The relation menu offers QR code, end friendship and report.
        page.findViewById(R.id.user_relation_menu).performClick();
        // The relation menu is the latest popup window the application shadow recorded. Its
        // entries are in the list under circle_list_content_view.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.circle_list_content_view);
        // Three entries are expected. Positions 2 and 1 are used below.
        assertEquals(3, menu.getAdapter().getCount());
        // Position and id 2 pick the third entry, which must start the report editor with this
        // friend's uid as the target extra.
        menu.performItemClick(null, 2, 2);
        Intent report = shadowOf(page).getNextStartedActivity();
        assertEquals(ExposeDetailEditActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(friend.longValue(), report.getLongExtra("target", 0));

        // The menu is opened again because the first pick moved on to the report screen. Position
        // 1 then brings up a confirmation dialog.
        page.findViewById(R.id.user_relation_menu).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.circle_list_content_view)).performItemClick(null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.do_confirm).performClick();
        // The page finishing is the sign that the confirmed end reached the server and the screen
        // closed.
        waitFor("page closed", page::isFinishing);
        // Told over the push connection, the app marks the friend's stored contact ended.
        waitFor("friend ended", () -> DiandiApplication.getInstance().getUserContacts().get(friend).getFlag() == ActiveState.INACTIVE);
    }

    @Test
    public void aCircleWithAFriendIsJoinedByInvitationCodeAndFoundBySearch() throws Exception {
        Long ann = ServerTest.register("86-13613000011", "pw1").getUid();
        Long bob = ServerTest.register("86-13613000012", "pw2").getUid();
        Long cat = ServerTest.register("86-13613000013", "pw3").getUid();
        server.makeContacts(ann, bob);
        login("86-13613000011", "pw1");

        // Ann creates a public circle with Bob in it.
        Intent members = new Intent().putStringArrayListExtra("members", new ArrayList<>(List.of("" + bob)));
        // The members extra is a list of uid strings, here just Bob's, for example "12" for uid
        // 12.
        Activity create = start(CreateNewCircleActivity.class, members);
        // The confirm view is clicked before the name and description fields are filled. Item 111
        // is clicked only after the public switch.
        create.findViewById(R.id.confirm_enter_circle_creation).performClick();
        ((EditText) create.findViewById(R.id.circle_name_edit_view)).setText("Sunday hikers");
        ((EditText) create.findViewById(R.id.circle_description_edit_view)).setText("walks");
        create.findViewById(R.id.switch_to_public_type_view).performClick();
        shadowOf(create).clickMenuItem(111);
        // A one-element array lets the lambda keep the intent it consumed. Calling
        // getNextStartedActivity again would return a later intent or null.
        Intent[] opened = new Intent[1];
        waitFor("circle opened", () -> (opened[0] = shadowOf(create).getNextStartedActivity()) != null);
        assertEquals(SingleCircleActivity2.class.getName(), opened[0].getComponent().getClassName());
        // The new circle's id is read from the chat intent, with 0 if it is absent, and is used
        // for every membership check below.
        long cid = opened[0].getLongExtra("cid", 0);
        assertEquals(Set.of(ann, bob), memberUids(cid));
        // Invited from the circle's menu (the intent checked above), the invitation is for this circle alone.
        Activity forCircle = start(SendInvitationActivity.class, new Intent().putExtra("channel", 1).putExtra("cid", cid));
        assertTrue(forCircle.findViewById(R.id.selected_circle_container_view).isShown());
        assertFalse(forCircle.findViewById(R.id.new_chat_indexable_listview).isShown());

        // Ann makes an invitation code for it, sent by SMS.
        Activity send = start(SendInvitationActivity.class, new Intent().putExtra("channel", 1));
        ListView circles = (ListView) send.findViewById(R.id.new_chat_indexable_listview);
        // The circle list fills asynchronously, so the test waits for at least one row.
        waitFor("circles listed", () -> circles.getAdapter().getCount() > 0);
        View row = circles.getAdapter().getView(0, null, circles);
        ((CheckBox) row.findViewById(R.id.adapter_contacts_check_box)).setChecked(true);
        shadowOf(send).clickMenuItem(112);
        TextView[] code = new TextView[1];
        // The code view exists only once the code is shown, so a non-null lookup ends the wait and
        // stores the view for later.
        waitFor("code shown", () -> (code[0] = (TextView) send.findViewById(R.id.invitation_code_notice)) != null);
        // Channel 1 ends by starting an intent with the platform's SMS/MMS MIME type.
        assertEquals("vnd.android-dir/mms-sms", shadowOf(send).getNextStartedActivity().getType());

        // Cat mistypes the code, then redeems it: he sees who invited him, the circle, and is in it.
        login("86-13613000013", "pw3");
        // Started after Cat's login, so both the refused and the accepted code apply to his
        // account.
        Activity use = start(UseDiandiInvitationCodeActivity.class, null);
        EditText typed = (EditText) use.findViewById(R.id.invitation_code_edit_view);
        typed.setText("nope");
        shadowOf(use).clickMenuItem(111);
        // An error set on the field is the sign that the server refused the code.
        waitFor("code refused", () -> typed.getError() != null);
        // The code text is copied from the invitation screen, which is still alive even though a
        // different user is now logged in.
        typed.setText(code[0].getText());
        shadowOf(use).clickMenuItem(111);
        ViewGroup joined = (ViewGroup) use.findViewById(R.id.circle_invitation_result_container_view);
        // One child in the result container means the circle that was joined is shown.
        waitFor("circle shown", () -> joined.getChildCount() == 1);
        assertTrue(use.findViewById(R.id.invitation_result_view_container).isShown());
        // Membership is read back from the repository, so the join must have reached the server.
        assertTrue(memberUids(cid).contains(cat));

        // A word of its name finds it.
        Activity search = start(SearchPageActivity.class, new Intent().putExtra("circle", true));
        ((EditText) search.findViewById(R.id.search_keywords_edit)).setText("hikers");
        // "hikers" is one word of "Sunday hikers", and exactly one public result is expected.
        ListView found = (ListView) search.findViewById(R.id.relative_public_circle_list);
        waitFor("circle found", () -> found.getAdapter().getCount() == 1);
    }

    @Test
    public void anEventGetsItsTimeAndAnAddressFromTheLocationScreen() throws Exception {
        ServerTest.register("86-13613000091", "pw1");
        login("86-13613000091", "pw1");
        Activity create = start(CreateNewCircleActivity.class, null);
        create.findViewById(R.id.confirm_enter_circle_creation).performClick();
        ((EditText) create.findViewById(R.id.circle_name_edit_view)).setText("Picnic");
        // Switching to the event type brings up the date and address views used below.
        create.findViewById(R.id.activity_type_toggle_view).performClick();

        // The start is picked; the end moves to the end of that day.
        create.findViewById(R.id.start_date_choose_view).performClick();
        // The looper is idled so that the picker dialog opened by the click exists before
        // getLatestAlertDialog reads it.
        ShadowLooper.idleMainLooper();
        // Accepts the date the picker offers. The idle after it lets the screen apply the choice
        // to the finish date.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) create.findViewById(R.id.finish_date_view)).getText().length() > 0);

        // The address is typed on the location screen and comes back.
        create.findViewById(R.id.activity_address_edit_view).performClick();
        // getNextStartedActivityForResult returns the request the screen made. The same intent is
        // used to start the location screen and to deliver its result back.
        Intent ask = shadowOf(create).getNextStartedActivityForResult().intent;
        Activity location = AppStartTest.start(ask);
        ((EditText) location.findViewById(R.id.address_edit_view)).setText("Central Park");
        shadowOf(location).clickMenuItem(110);
        // Robolectric does not route results between activities by itself, so the location
        // screen's result intent is handed to the create screen by hand, paired with the original
        // request.
        shadowOf(create).receiveResult(ask, Activity.RESULT_OK, shadowOf(location).getResultIntent());
        assertEquals("Central Park", ((TextView) create.findViewById(R.id.activity_address_view)).getText().toString());

        // Discards an intent still queued from the earlier clicks, so the poll below picks up only
        // the one started after saving.
        shadowOf(create).getNextStartedActivity();
        shadowOf(create).clickMenuItem(111);
        Intent[] opened = new Intent[1];
        waitFor("event opened", () -> (opened[0] = shadowOf(create).getNextStartedActivity()) != null);
        assertEquals(SingleCircleActivity2.class.getName(), opened[0].getComponent().getClassName());
        // Loads the saved circle from the repository to check the fields the server stored, not
        // just those the screen displayed.
        Circle event = CircleRepository.getInstance().loadCircle(opened[0].getLongExtra("cid", 0)).toBlocking().first();
        assertEquals(ConversationType.Event, event.getCircleType());
        assertEquals("Central Park", event.getCircleEAddr());
        // The end lies after the start because the end was moved to the close of the chosen start
        // day.
        assertTrue(event.getCircleEEndTime().after(event.getCircleEStartTime()));
    }

    @Test
    public void aPublicCircleAsksAUserWithoutPhoneToBindOne() throws Exception {
        DiandiApplication app = DiandiApplication.getInstance();
        // The account is registered with a user name and a server-issued invitation code instead
        // of a phone number, so no phone is bound to it.
        app.register(new UserAuthRequest("oscar13", "pw1", server.issueInviteCode())).toBlocking().first();
        app.login(new UserAuthRequest("oscar13", "pw1"), "test").toBlocking().first();
        // The profile is fetched and awaited before the screen starts, so the phone check runs
        // against this account's data.
        UserManager.getInstance().getUserInfo(true).toBlocking().first();

        Activity create = start(CreateNewCircleActivity.class, null);
        // Switching to public triggers the dialog whose bind view is clicked next.
        create.findViewById(R.id.switch_to_public_type_view).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.open_bind_phone).performClick();
        // The looper is idled so that the view switch caused by the click is applied before the
        // checks.
        ShadowLooper.idleMainLooper();
        // The phone binding takes the place of the circle form.
        assertTrue(create.findViewById(R.id.phone_number_edit_view).isShown());
        // A null lookup for the name field shows that the circle form is no longer in the layout.
        assertEquals(null, create.findViewById(R.id.circle_name_edit_view));
    }

    @Test
    public void theChatPhotoGalleryDropsItsPlaceholderWhenNoLaterPhotoExists() throws Exception {
        Long pam = ServerTest.register("86-13613000111", "pw1").getUid();
        Long quin = ServerTest.register("86-13613000112", "pw2").getUid();
        // makeContacts returns the id of the pair's conversation, which becomes the gallery's cid
        // extra.
        long cid = server.makeContacts(pam, quin);
        login("86-13613000111", "pw1");

        Activity gallery = start(ChatPagePhotoGallery.class, new Intent().putExtra("slideSupport", true)
                .putExtra("URL", "files/photo").putExtra("mid", 1L).putExtra("cid", cid));
        ViewPager pages = (ViewPager) gallery.findViewById(R.id.gallery_view_pager);
        // The adapter starts with three pages. Moving to the last index, 2, must make it find no
        // later photo in this new conversation and drop to two pages.
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        waitFor("placeholder dropped", () -> pages.getAdapter().getCount() == 2);
    }

    @Test
    public void aUserSearchSendsAFriendRequestAndAnEmptySearchCallsNothing() throws Exception {
        ServerTest.register("86-13613000031", "pw1");
        Long gus = ServerTest.register("86-13613000032", "pw2").getUid();
        login("86-13613000031", "pw1");

        // Blank keywords: the circle search starts no search, the user search shows no card.
        Activity circles = start(SearchPageActivity.class, new Intent().putExtra("circle", true));
        ((EditText) circles.findViewById(R.id.search_keywords_edit)).setText("   ");
        // A fixed wait of 30 × 50 ms, about 1.5 seconds, is used instead of waitFor because the
        // claim is that nothing happens, so there is no condition to poll for.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Both the searching notice and the result-count notice stay hidden, which shows that
        // blank keywords start no search.
        assertEquals(View.GONE, circles.findViewById(R.id.is_searching_notice_view).getVisibility());
        assertEquals(View.GONE, circles.findViewById(R.id.find_circle_count_notice).getVisibility());

        Activity users = start(SearchPageActivity.class, new Intent().putExtra("circle", false));
        EditText keyword = (EditText) users.findViewById(R.id.search_keywords_edit);
        // The user search is clicked with the keyword field left empty.
        users.findViewById(R.id.do_search_action).performClick();
        // The looper is idled once so that the click's handling finishes before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(keyword.getError() != null);
        // No card is added to the result container for an empty keyword.
        assertEquals(0, ((ViewGroup) users.findViewById(R.id.search_result_container)).getChildCount());

        // Gus's phone finds his card; its button sends him a friend request.
        keyword.setText("13613000032");
        users.findViewById(R.id.do_search_action).performClick();
        // The apply view is null until the card is inflated, so it is null-checked before
        // isEnabled is read.
        waitFor("card shown", () -> users.findViewById(R.id.do_apply_action) != null
                && users.findViewById(R.id.do_apply_action).isEnabled());
        users.findViewById(R.id.do_apply_action).performClick();
        waitFor("request sent", () -> !RelationManager.getInstance().getAddContactSendList().toBlocking().first().isEmpty());
        // The first sent request must name Gus as its provider.
        assertEquals(gus, RelationManager.getInstance().getAddContactSendList().toBlocking().first().get(0).getProvider());
    }

    @Test
    public void aFoundUsersCardIsShownAgainWhenTheScreenTurns() throws Exception {
        ServerTest.register("86-13613000033", "pw1");
        ServerTest.register("86-13613000034", "pw2");
        login("86-13613000033", "pw1");

        // Built with a controller rather than start, so that the same activity can be recreated
        // below.
        ActivityController<SearchPageActivity> users = Robolectric.buildActivity(SearchPageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchPageActivity.class).putExtra("circle", false)).setup();
        ((EditText) users.get().findViewById(R.id.search_keywords_edit)).setText("13613000034");
        users.get().findViewById(R.id.do_search_action).performClick();
        waitFor("card shown", () -> users.get().findViewById(R.id.do_apply_action) != null);
        // recreate destroys and rebuilds the activity the way a configuration change does.
        // users.get() then returns the new instance, which must show the card again without
        // another search click.
        users.recreate();
        waitFor("card shown again", () -> users.get().findViewById(R.id.do_apply_action) != null);
    }

    @Test
    public void aCircleAndOneOfItsMembersArePicked() throws Exception {
        Long hal = ServerTest.register("86-13613000041", "pw1").getUid();
        Long ida = ServerTest.register("86-13613000042", "pw2").getUid();
        login("86-13613000041", "pw1");
        // Both members are listed, so this circle holds Ida and Hal. Its cid is kept to check the
        // picked result.
        long cid = CircleRepository.getInstance().createCircle(new CircleMembersRequest(List.of(ida, hal), "Book club",
                null, ConversationType.Group, "")).toBlocking().first().getCid();

        // A second circle holding only Hal gives the filter something to exclude.
        CircleRepository.getInstance().createCircle(new CircleMembersRequest(List.of(hal), "Chess",
                null, ConversationType.Group, "")).toBlocking().first();
        Activity circles = start(CirclesSimpleManageActivity.class, new Intent().putExtra("isCircleSelection", true));
        ListView list = (ListView) circles.findViewById(R.id.simple_circle_manag_indexable_listview);
        // Exactly two rows are expected: the two circles Hal was just put in.
        waitFor("circles listed", () -> list.getAdapter().getCount() == 2);
        ((EditText) circles.findViewById(R.id.search_keywords_edit)).setText("book");
        // The lowercase keyword "book" must match "Book club".
        waitFor("one found", () -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.main_container_layout).performClick();
        // In selection mode, a click on a row finishes the screen at once, with no wait.
        assertTrue(circles.isFinishing());
        Intent picked = shadowOf(circles).getResultIntent();
        assertEquals(cid, picked.getLongExtra("cid", 0));
        assertEquals("Book club", picked.getStringExtra("cname"));

        // Here the cid is passed as a string, "" + cid, unlike the long cid extras used elsewhere.
        Activity members = start(ContactsSimpleManagActivity.class,
                new Intent().putExtra("isMemberChoose", true).putExtra("cid", "" + cid));
        ListView people = (ListView) members.findViewById(R.id.simple_contacts_manag_indexable_listview);
        // One row is expected even though the circle has two members. Ida is the row picked, and
        // her uid must be returned.
        waitFor("members listed", () -> people.getAdapter().getCount() == 1);
        people.getAdapter().getView(0, null, people).findViewById(R.id.main_container_layout).performClick();
        assertEquals(ida.longValue(), shadowOf(members).getResultIntent().getLongExtra("uid", 0));
    }

    @Test
    public void theCirclesScreenShowsOneListAfterARotation() throws Exception {
        ServerTest.register("86-13613000043", "pw1");
        login("86-13613000043", "pw1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CirclesSimpleManageActivity.class);
        // setup then recreate runs one full rebuild. Exactly one child in the list container means
        // the rebuild did not add a second list next to the first.
        Activity circles = Robolectric.buildActivity(CirclesSimpleManageActivity.class, intent).setup().recreate().get();
        assertEquals(1, ((ViewGroup) circles.findViewById(R.id.main_circle_list_content_view)).getChildCount());
    }

    @Test
    public void theCirclesListLoadsImagesOnceAFlingComesToRest() throws Exception {
        ServerTest.register("86-13613000044", "pw1");
        login("86-13613000044", "pw1");
        CircleRepository.getInstance().createCircle(new CircleMembersRequest(List.of(DiandiApplication.getInstance().getUserId()),
                "Chess", null, ConversationType.Group, "")).toBlocking().first();
        Activity circles = start(CirclesSimpleManageActivity.class, null);
        ListView list = (ListView) circles.findViewById(R.id.simple_circle_manag_indexable_listview);
        waitFor("circles listed", () -> list.getAdapter().getCount() == 1);
        // Glide.with on the activity returns the request manager tied to it, whose paused state
        // shows whether image loading is suspended.
        RequestManager images = Glide.with((FragmentActivity) circles);
        // The looper is idled first, so that any pending layout or image work settles before the
        // fling.
        ShadowLooper.idleMainLooper();
        list.fling(2000);
        // Image loading must be paused while the list is flinging.
        assertTrue(images.isPaused());
        // Advances the main looper two seconds of simulated time, long enough for the fling to
        // come to rest, after which loading must resume.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(images.isPaused());
    }

    @Test
    public void aTurnedCirclesScreenLeavesItsOldListAlone() throws Exception {
        Long ron = ServerTest.register("86-13613000045", "pw1").getUid();
        Long sue = ServerTest.register("86-13613000046", "pw2").getUid();
        login("86-13613000045", "pw1");
        CircleRepository.getInstance().createCircle(new CircleMembersRequest(List.of(ron), "Chess",
                null, ConversationType.Group, "")).toBlocking().first();
        long cid = CircleRepository.getInstance().createCircle(new CircleMembersRequest(List.of(ron, sue), "Go",
                null, ConversationType.Group, "")).toBlocking().first().getCid();
        // A controller keeps hold of the activity so that it can be recreated below.
        ActivityController<CirclesSimpleManageActivity> screen = Robolectric.buildActivity(CirclesSimpleManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CirclesSimpleManageActivity.class)).setup();
        // Keeps the list from before the rotation, to check later that it receives no reload.
        ListView old = (ListView) screen.get().findViewById(R.id.simple_circle_manag_indexable_listview);
        waitFor("circles listed", () -> old.getAdapter().getCount() == 2);
        screen.recreate();
        // After recreate, the same id resolves to the new instance's list.
        ListView shown = (ListView) screen.get().findViewById(R.id.simple_circle_manag_indexable_listview);
        waitFor("listed again", () -> shown.getAdapter().getCount() == 2);

        // Ron quits Go: the shown list drops it; the one the turn replaced is not reloaded.
        CircleRepository.getInstance().quitCircle(cid).toBlocking().first();
        // Pushes the notification that makes the shown list reload without Go.
        HomeScreenTest.pushNewestNotify();
        waitFor("Go dropped", () -> shown.getAdapter().getCount() == 1);
        // A fixed wait of about one second gives any stray reload a chance to reach the old list
        // before its count is checked.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The old list still holds both circles, so the replaced screen did not reload.
        assertEquals(2, old.getAdapter().getCount());
    }

    @Test
    public void aCodeRequestThatCannotReachTheServerSaysSo() throws Exception {
        ServerTest.register("86-13613000053", "pw1");
        login("86-13613000053", "pw1");
        Activity bind = start(PhoneBindNoticeActivity.class, null);
        ((EditText) bind.findViewById(R.id.phone_number_edit_view)).setText("13613000054");
        // Keeps what follows the last colon of the base URL. For a URL ending in ":8080" this
        // gives 8080, the port needed to bring the server back at the same address.
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:", ""));
        server.stop();
        try {
            bind.findViewById(R.id.bind_phone_action_view).performClick();
            // The toast text must equal the screen's network-error string.
            waitFor("told", () -> bind.getString(R.string.network_error_notice).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restarting in finally brings the server back even if the wait fails, so later tests
            // can still reach it.
            server.start(port);
            TestServer.get();
        }
    }

    @Test
    public void aContactsPageIsShownAgainWhenTheScreenTurns() throws Exception {
        Long tom = ServerTest.register("86-13613000047", "pw1").getUid();
        login("86-13613000047", "pw1");
        // The page shown is the logged-in user's own uid, opened through a controller so that it
        // can be recreated.
        ActivityController<ContactHomePageActivity> page = Robolectric.buildActivity(ContactHomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactHomePageActivity.class).putExtra("UID", tom)).setup();
        page.recreate();
        TextView notice = (TextView) page.get().findViewById(R.id.personal_public_circle_loading_notice);
        // The notice must end up showing the no-public-circles string after the rebuild, which
        // shows that loading finished rather than stalling.
        waitFor("circles loaded", () -> page.get().getString(R.string.public_circle_none_result).equals(notice.getText().toString()));
    }

    @Test
    public void aPhoneHeldByAnotherUserIsBoundAfterConfirming() throws Exception {
        ServerTest.register("86-13613000051", "pw1");
        ServerTest.register("86-13613000052", "pw2");
        // The second account logs in and asks for the first account's number.
        login("86-13613000052", "pw2");

        Activity bind = start(PhoneBindNoticeActivity.class, null);
        ((EditText) bind.findViewById(R.id.phone_number_edit_view)).setText("13613000051");
        // The first click only asks for binding. The server reports the number as taken, which
        // brings up the confirmation dialog.
        bind.findViewById(R.id.bind_phone_action_view).performClick();
        // The phone is taken: binding it anyway has to be confirmed, then a code is sent.
        waitFor("asked to confirm", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Confirming the dialog leads to the code field being shown.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.do_confirm).performClick();
        View code = bind.findViewById(R.id.check_ensure_code_view);
        waitFor("code asked", code::isShown);
        ((EditText) code).setText(server.lastCode("86-13613000051"));
        // A second click of the same bind view submits the code the server last issued for that
        // number.
        bind.findViewById(R.id.bind_phone_action_view).performClick();
        waitFor("bound", bind::isFinishing);
        // After binding, the current user reports the first account's number.
        assertEquals("86-13613000051", DiandiApplication.getInstance().getCurrentUser().getPhone());
    }

    /** The device's address book: Jan, with one phone number. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the contacts URI returns the person row. Any other URI gets the phone row,
            // whatever the selection.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor people = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                // HAS_PHONE_NUMBER is 1, so the row is followed by a phone lookup.
                people.addRow(new Object[]{"1", "Jan", 1});
                return people;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The same digits as the second account in phoneContactsWhoUseTheAppAreFoundAndAsked,
            // written with a plus sign and spaces, so the match must look past that formatting.
            phones.addRow(new Object[]{"+86 136 1300 0062"});
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes store nothing: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void phoneContactsWhoUseTheAppAreFoundAndAsked() throws Exception {
        ServerTest.register("86-13613000061", "pw1");
        Long jan = ServerTest.register("86-13613000062", "pw2").getUid();
        login("86-13613000061", "pw1");
        // Registers the fake address book under the contacts authority, so ContactsContract
        // queries from the screen reach it.
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);

        Activity hub = start(AddContactActivity.class, null);
        hub.findViewById(R.id.send_invitation_view).performClick();
        // The second channel container in the dialog must lead to channel 2, matching the order
        // used in aPublicCircleInvitesThroughEachChannel.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.wechat_invitation_container).performClick();
        assertEquals(2, shadowOf(hub).getNextStartedActivity().getIntExtra("channel", 0));
        hub.findViewById(R.id.use_invitation_view).performClick();
        assertEquals(UseDiandiInvitationCodeActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.send_phone_invitation_view).performClick();
        // Starts whatever the phone-invitation click launched, so the test follows the app's own
        // intent.
        Activity found = AppStartTest.start(shadowOf(hub).getNextStartedActivity());
        ListView list = (ListView) found.findViewById(R.id.simple_contacts_manag_indexable_listview);
        // Exactly one entry is expected: Jan, whose number belongs to a registered account.
        waitFor("Jan found", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Jan", ((TextView) row.findViewById(R.id.adapter_contacts_name)).getText().toString());
        row.findViewById(R.id.send_request_view).performClick();
        // The row is rebuilt on each poll until its pending-request view becomes visible.
        waitFor("request pending", () -> list.getAdapter().getView(0, null, list)
                .findViewById(R.id.pending_request_view).getVisibility() == View.VISIBLE);
        // The stored request must name Jan's uid as its provider.
        assertEquals(jan, RelationManager.getInstance().getAddContactSendList().toBlocking().first().get(0).getProvider());
    }

    @Test
    public void phoneContactsThatFailToLoadStopLoading() throws Exception {
        ServerTest.register("86-13613000201", "pw1");
        login("86-13613000201", "pw1");
        DiandiApplication.getInstance().logout().toBlocking().first(); // the lookup is refused
        // Registered after logout, so the screen starts with no session.
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        Activity found = start(AvaliablePhoneContactsActivity.class, null);
        String error = found.getString(R.string.network_error_notice);
        waitFor("error shown", () -> error.equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the loading view must be hidden, not left spinning.
        assertEquals(View.GONE, found.findViewById(R.id.loading_view).getVisibility());
    }

    /** Back from the code to the circle shown, a second code is for that circle too. */
    @Test
    public void aSecondInvitationAfterBackIsForTheSameCircle() throws Exception {
        Long ann = ServerTest.register("86-13613000211", "pw1").getUid();
        Long bob = ServerTest.register("86-13613000212", "pw2").getUid();
        login("86-13613000211", "pw1");
        long cid = CircleRepository.getInstance().createCircle(new CircleMembersRequest(List.of(ann), "Choir", null,
                ConversationType.Group, "")).toBlocking().first().getCid();
        // Starts the invitation screen for an existing circle on channel 1.
        Activity send = start(SendInvitationActivity.class, new Intent().putExtra("channel", 1).putExtra("cid", cid));
        shadowOf(send).clickMenuItem(112);
        waitFor("code shown", () -> send.findViewById(R.id.invitation_code_notice) != null);
        // Back must leave the code view and return to the circle view, not close the screen.
        send.onBackPressed();
        waitFor("code gone", () -> send.findViewById(R.id.invitation_code_notice) == null);
        // The circle view is shown again, and the next code must be for this same circle.
        assertTrue(send.findViewById(R.id.selected_circle_container_view).isShown());
        shadowOf(send).clickMenuItem(112);
        TextView[] code = new TextView[1];
        waitFor("second code shown", () -> (code[0] = (TextView) send.findViewById(R.id.invitation_code_notice)) != null);

        login("86-13613000212", "pw2");
        // The code is redeemed straight through RelationManager rather than through a screen, and
        // the repository is then read for membership.
        RelationManager.getInstance().useSpiderInvite(code[0].getText().toString()).toBlocking().first();
        assertTrue(memberUids(cid).contains(bob));
    }

    @Test
    public void myOwnPageChangesMyAvatar() throws Exception {
        ServerTest.register("86-13613000071", "pw1");
        login("86-13613000071", "pw1");
        // Set before the page starts, so the avatar flow sees external storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity page = start(ContactHomePageActivity.class, extra("UID", DiandiApplication.getInstance().getUserId()));

        // Portrait, then the gallery; the picked photo goes to the cropper, whose square is uploaded.
        page.findViewById(R.id.user_portrait_view).performClick();
        // The choices are listed in the dialog under post_list_view. Position 1 leads to the
        // gallery request read next.
        ListView ways = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.post_list_view);
        ways.performItemClick(null, 1, 1);
        Intent gallery = shadowOf(page).getNextStartedActivityForResult().intent;
        // Returns a content URI as the picked photo. The page must follow up by starting the crop
        // request.
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/photo/1")));
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        // A 200 × 200 ARGB bitmap is returned in the "data" extra as the cropped square.
        Bitmap square = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));
        // The profile is refetched on every poll until the server reports an avatar.
        waitFor("avatar saved", () -> UserManager.getInstance().getUserInfo(true).toBlocking().first().getAvatar() != null);
    }

    @Test
    public void aFriendsPageShowsTheirPosts() throws Exception {
        Long kay = ServerTest.register("86-13613000081", "pw1").getUid();
        Long leo = ServerTest.register("86-13613000082", "pw2").getUid();
        long cid = server.makeContacts(kay, leo);
        // Leo posts into their shared conversation before Kay logs in.
        server.postSpaceMessage(leo, List.of(cid), "Leo was here");
        login("86-13613000081", "pw1");

        Activity page = start(ContactHomePageActivity.class, extra("UID", leo));
        ((ViewPager) page.findViewById(R.id.personal_home_view_pager)).setCurrentItem(1);
        // getRefreshableView returns the ListView inside the pull-to-refresh wrapper.
        ListView posts = ((PullToRefreshListView) page.findViewById(R.id.contact_activity_list)).getRefreshableView();
        // The adapter can be null until posts load. The first post row sits at index
        // getHeaderViewsCount, past any headers.
        waitFor("post shown", () -> posts.getAdapter() != null && posts.getAdapter().getCount() > 0
                && texts(posts.getAdapter().getView(posts.getHeaderViewsCount(), null, posts)).contains("Leo was here"));
    }

    @Test
    public void aTurnedContactsPageLeavesItsOldPostsAlone() throws Exception {
        Long uma = ServerTest.register("86-13613000083", "pw1").getUid();
        login("86-13613000083", "pw1");
        // The user's own contact entry supplies the cid that the posts are sent to.
        long cid = DiandiApplication.getInstance().getUserContacts().get(uma).getCid();
        server.postSpaceMessage(uma, List.of(cid), "first");
        ActivityController<ContactHomePageActivity> page = Robolectric.buildActivity(ContactHomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactHomePageActivity.class).putExtra("UID", uma)).setup();
        ListView old = ((PullToRefreshListView) page.get().findViewById(R.id.contact_activity_list)).getRefreshableView();
        // Exactly one post row, "first", must load before the rebuild.
        waitFor("post shown", () -> posts(old) == 1);
        page.recreate();
        ListView shown = ((PullToRefreshListView) page.get().findViewById(R.id.contact_activity_list)).getRefreshableView();

        // Uma's new status comes over the push: the shown page reloads; the one the turn replaced does not.
        long mid = server.postSpaceMessage(uma, List.of(cid), "second");
        // Builds a message with target 1, gives it the newly stored message as its value, and
        // emits it on the service's predict subject in place of a real push delivery.
        MessagePredict predict = MessagePredict.fromJson("{\"target\":1}");
        predict.setValue(MessageRepository.getInstance().loadSpaceMessageByMid(mid).toBlocking().first());
        RxMqttService.predictSubject.onNext(predict);
        // The shown page must reload to two posts.
        waitFor("both shown", () -> posts(shown) == 2);
        // A fixed wait of about one second gives any stray reload a chance to reach the old list.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, posts(old));
    }

    static int posts(ListView list) {
        // Counts only the post rows: the adapter count minus headers and footers, or 0 while there
        // is no adapter. For example, 4 items with one header and one footer give 2.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The texts a row shows. */
    static List<String> texts(View view) {
        // Walks the tree depth-first and collects text in child order. TextView subclasses such as
        // EditText and Button are included, and other leaf views add nothing.
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    static Set<Long> memberUids(long cid) {
        Set<Long> uids = new HashSet<>();
        // Blocks on the repository's member list for the circle and keeps only the uids, so order
        // and duplicates do not matter.
        for (CircleUser user : CircleRepository.getInstance().listCircleMembers(cid).toBlocking().first()) {
            uids.add(user.getUid());
        }
        return uids;
    }

    static Intent extra(String key, long value) {
        // Wraps one long extra. Passing a null Long, such as a failed uid, would throw on
        // unboxing.
        return new Intent().putExtra(key, value);
    }
}
