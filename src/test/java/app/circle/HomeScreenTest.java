/*
 * Robolectric tests that drive the app's home page against a local server. Each test creates users
 * with user(), seeds contacts, messages, circles, topics or notifies on the server, opens the home
 * page through home() as the stored-login launch does, and then checks views, started intents,
 * dialogs and system notifications. Pushes are fed into RxMqttService's static subjects or the
 * application directly, so every home page opened is kept in homes and finished after each test.
 * Background loads are waited on with await, which idles the main looper between polls. The last
 * user created is the one logged in, so the order of user calls decides whose home page opens.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.net.Uri;
import android.app.Application;

import app.model.ConversationType;
import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.ui.homepage.RecomendCircleListAcitivty;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;
import cn.com.renlaza.diandi.sdk.model.relation.RequestInfo;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;
import cn.com.renlaza.diandi.sdk.service.INotifyService;
import cn.com.renlaza.diandi.sdk.service.IRelationService;
import app.model.MessageType;
import callback.NotifyCallback;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.widget.pulltorefresh.PullToRefreshListView;
import cn.com.renlaza.diandi.sdk.requests.CircleMembersRequest;
import cn.com.renlaza.diandi.sdk.requests.UserInfoRequest;
import cn.com.renlaza.diandi.sdk.service.ICircleService;

import api.ApiAdapter;
import api.GsonHolder;
import app.model.HttpMethod;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import server.LocalServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The home screen, started as the launcher starts it with a stored login: its tabs, the chats
 * with their unread counts, pin and delete, the notices, discover's recommended circles and the
 * account settings' log out.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * One server for the whole class, set once before any test and shared with ServerTest.
     */
    static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Taken from TestServer and also stored in ServerTest's static field, so both classes
        // point at one server instance.
        server = TestServer.get();
        ServerTest.server = server;
    }

    /** Registers a user with a nick and logs in as them; returns their uid. */
    static Long user(String phone, String nick) {
        // Every user gets the password "pw", which later loginAs and login calls rely on when
        // switching back to an earlier user.
        Long uid = ServerTest.register(phone, "pw").getUid();
        // Blocks until the nick update emits, so the nick is on the server before the test seeds
        // chats whose titles and notices show it.
        UserManager.getInstance().updateUserInfo(new UserInfoRequest(nick, null, null), false).toBlocking().first();
        return uid;
    }

    /** The home page as the launcher opens it for the stored login. */
    static Activity home() throws Exception {
        // The message sound that the home page plays (utilities/SoundUtils names it by number).
        Application app = RuntimeEnvironment.getApplication();
        // Without registered MediaInfo for this data source, Robolectric's shadow player fails on
        // it; here it reports a 150 ms sound that is prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/2131165189")),
                new ShadowMediaPlayer.MediaInfo(150, 0));
        // Runs the launch as it happens with a stored login and gets back the intent the start
        // screen would start next.
        Intent next = StoredLoginStartTest.launch();
        // With a stored login the start goes straight to HomePageActivity2; a different class here
        // means no login was stored.
        assertEquals("cn.com.renlaza.diandi.ui.homepage.HomePageActivity2", next.getComponent().getClassName());
        // Started through AppStartTest and recorded in homes so that closeHomePages finishes it
        // after the test.
        Activity home = AppStartTest.start(next);
        homes.add(home);
        return home;
    }

    /**
     * Every home page opened during the current test, including several in one test when a test
     * opens the page again.
     */
    static final List<Activity> homes = new ArrayList<>();

    /** A finished home page takes no more pushes, which go through static subjects. */
    @After
    public void closeHomePages() {
        // A test may open more than one home page, so each recorded page is finished, not only the
        // last.
        for (Activity home : homes) {
            home.finish();
        }
        // Cleared so the next test starts with no pages left over from this one.
        homes.clear();
    }

    /** Runs the main looper until the condition holds (background loads post back to it). */
    static void await(Callable<Boolean> condition) throws Exception {
        // 600 rounds of about 25 ms each give roughly 15 seconds, plus the time spent idling and
        // checking, before giving up.
        for (int i = 0; i < 600; i++) {
            // Idles first so results posted by background loads run before each check; the sleep
            // afterwards gives those threads time to post more.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        // Thrown as an AssertionError so the test fails when the condition never holds.
        throw new AssertionError("condition never held");
    }

    static ListView chats(Activity home) {
        // Looked up on each call, so callers see whatever list the layout holds at that moment.
        return (ListView) home.findViewById(R.id.chat_list_view);
    }

    static String title(ListView list, int position) {
        // Builds a fresh row from the adapter with no recycled view, so it reflects the adapter's
        // current data even when the list has not laid out; it is not the row on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.chat_item_title)).getText().toString();
    }

    static TextView unread(ListView list, int position) {
        // Built the same way as in title, so its visibility and text show what the adapter binds
        // for that position right now.
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.chat_item_unread);
    }

    /** Long-presses the chat and picks the menu entry with that text. */
    static void chatMenu(ListView list, int position, int option) throws Exception {
        // Calls the listener directly with a null view and id 0, so the row need not be on screen
        // and the handler has only the position to go by.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        // The long press must have shown its menu as an AlertDialog; the latest dialog shown is
        // taken as that menu.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView menu = (ListView) dialog.findViewById(R.id.post_list_view);
        // The option is a string resource id; its text is compared with the menu adapter's items,
        // so an entry matches only when its item equals that exact text.
        String wanted = list.getContext().getString(option);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (wanted.equals(menu.getAdapter().getItem(i))) {
                // Clicks the entry with its position also passed as the id.
                menu.performItemClick(null, i, i);
                // Idles so the action's posted updates reach the chat list before the caller
                // asserts on it.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // No item matched the text, so the failure names the entry that was wanted.
        throw new AssertionError("no menu entry " + wanted);
    }

    @Test
    public void theChatsShowTheNewMessagesWithTheirCountAndOpeningOneClearsIt() throws Exception {
        Long bob = user("86-13600000001", "Bob");
        // Ann is created last, so the home page is hers and Bob's chat is the one shown.
        Long ann = user("86-13600000002", "Ann");
        // makeContacts returns the cid of the chat between the two users, which the messages are
        // posted to.
        long cid = server.makeContacts(ann, bob);
        server.postMessage(bob, cid, "hello Ann");
        server.postMessage(bob, cid, "are you there?");

        Activity home = home();
        ListView list = chats(home);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Bob", title(list, 0));
        // Two messages from Bob give an unread count of "2".
        assertEquals("2", unread(list, 0).getText().toString());
        assertTrue(home.findViewById(R.id.home_chats_red_dot).getVisibility() == View.VISIBLE);

        // The cid is passed as the item id, matching what the started intent is checked to carry.
        list.performItemClick(null, 0, cid);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2", open.getComponent().getClassName());
        assertEquals(cid, open.getLongExtra("cid", 0L));
        assertTrue(open.getBooleanExtra("chat", false));
        // The badge clears in the list right away, while the application's stored count reaches
        // zero later, hence the await below.
        assertEquals(View.GONE, unread(list, 0).getVisibility());
        await(() -> DiandiApplication.getInstance().getUnread(cid).getCount() == 0L);
    }

    @Test
    public void aPinnedChatComesFirstAndADeletedChatIsGone() throws Exception {
        Long cat = user("86-13600000011", "Cat");
        Long dan = user("86-13600000012", "Dan");
        // Eve is created last, so the home page is hers, with one chat with Cat and one with Dan.
        Long eve = user("86-13600000013", "Eve");
        long withCat = server.makeContacts(eve, cat);
        long withDan = server.makeContacts(eve, dan);
        server.postMessage(cat, withCat, "older");
        server.postMessage(dan, withDan, "newer");

        ListView list = chats(home());
        await(() -> list.getAdapter().getCount() == 2);
        // Dan's message was posted after Cat's, so his chat is first before any pin.
        assertEquals("Dan", title(list, 0));

        // Pinning Cat's chat at position 1 moves it to the top, ahead of the newer chat.
        chatMenu(list, 1, R.string.chat_pin);
        assertEquals("Cat", title(list, 0));
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.chat_item_pinned).getVisibility());

        // After the pin, position 1 is Dan's chat, so deleting it leaves Cat's alone.
        chatMenu(list, 1, R.string.chat_delete);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Cat", title(list, 0));
        // The server no longer lists it either, so it stays gone when the chats load again.
        await(() -> ApiAdapter.getInstance(false).getTokenAdapter().create(ICircleService.class)
                .getRecentChatListAsync().toBlocking().first().getData().size() == 1);
        // A second home page, loading the chats from the server again; both pages are finished
        // after the test.
        ListView again = chats(home());
        await(() -> again.getAdapter().getCount() == 1);
        assertEquals("Cat", title(again, 0));
    }

    @Test
    public void aNewCircleAndANewEventShowInTheChatsOfTheirMembers() throws Exception {
        Long pia = user("86-13600000024", "Pia");
        // Quin is created last and so creates both circles: Choir with Pia as a member, and an
        // event with no other members.
        user("86-13600000025", "Quin");
        CircleRepository.getInstance().createCircle(new CircleMembersRequest(Collections.singletonList(pia), "Choir", null,
                ConversationType.Group, "we sing")).toBlocking().first();
        CircleRepository.getInstance().createCircle(new CircleMembersRequest(new ArrayList<Long>(), "Concert", null,
                ConversationType.Event, "at eight")).toBlocking().first();
        ListView list = chats(home());
        await(() -> list.getAdapter().getCount() == 2);
        // Both circles are new, so their order is not checked; Set.of would throw if both rows had
        // the same title.
        assertEquals(java.util.Set.of("Choir", "Concert"), java.util.Set.of(title(list, 0), title(list, 1)));

        // Switches the login to Pia with her phone and the shared password.
        CirclePageTest.loginAs("86-13600000024", "pw");
        ListView pias = chats(home());
        await(() -> pias.getAdapter().getCount() == 1);
        // Pia sees only Choir because the event was created with no members besides Quin.
        assertEquals("Choir", title(pias, 0));
    }

    @Test
    public void markReadClearsOneChatAndMarkAllReadEvery() throws Exception {
        Long fay = user("86-13600000021", "Fay");
        Long gus = user("86-13600000022", "Gus");
        // Hal is created last, so his home page holds the chats with Fay and Gus, one unread
        // message each.
        Long hal = user("86-13600000023", "Hal");
        long withFay = server.makeContacts(hal, fay);
        long withGus = server.makeContacts(hal, gus);
        server.postMessage(fay, withFay, "one");
        server.postMessage(gus, withGus, "two");

        Activity home = home();
        ListView list = chats(home);
        await(() -> list.getAdapter().getCount() == 2);
        // Marking position 0 read clears only its badge; position 1 keeps its own.
        chatMenu(list, 0, R.string.chat_mark_read);
        assertEquals(View.GONE, unread(list, 0).getVisibility());
        assertEquals(View.VISIBLE, unread(list, 1).getVisibility());
        // Mark-all-read, though picked from one chat's menu, clears every chat and the tab's red
        // dot.
        chatMenu(list, 1, R.string.chat_mark_all_read);
        assertEquals(View.GONE, unread(list, 1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_chats_red_dot).getVisibility());
        // They stay read when the home page opens again.
        ListView again = chats(home());
        await(() -> again.getAdapter().getCount() == 2);
        assertEquals(View.GONE, unread(again, 0).getVisibility());
        assertEquals(View.GONE, unread(again, 1).getVisibility());
    }

    @Test
    public void aPushedMessageCountsInItsChatAndIsNotifiedWithItsSender() throws Exception {
        Long ivy = user("86-13600000031", "Ivy");
        // Jon is created last and creates Hikers with Ivy as its member.
        user("86-13600000032", "Jon");
        long cid = CircleRepository.getInstance().createCircle(new CircleMembersRequest(Collections.singletonList(ivy),
                "Hikers", null, ConversationType.Group, "we walk")).toBlocking().first().getCid();
        // One message before the page opens gives a count of "1"; the pushed one below should
        // raise it to "2".
        server.postMessage(ivy, cid, "first");
        Activity home = home();
        ListView list = chats(home);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("1", unread(list, 0).getText().toString());

        // The push service hands on the next message as the broker delivers it.
        long mid = server.postMessage(ivy, cid, "meet at nine");
        // Loads the chat's messages from the server and takes the first; the next line checks it
        // is the one just posted.
        Message message = MessageRepository.getInstance().loadMessages(cid, null, true, 0L).toBlocking().first().get(0);
        assertEquals(mid, (long) message.getMid());
        // A predict with target 0 is built from JSON and then given the message as its value
        // before it is pushed.
        MessagePredict predict = MessagePredict.fromJson("{\"target\":0}");
        predict.setValue(message);
        RxMqttService.predictSubject.onNext(predict);
        // Idles so the home page's handling of the pushed predict reaches the list before the
        // count is read.
        ShadowLooper.idleMainLooper();
        assertEquals("2", unread(list, 0).getText().toString());
        NotificationManager notices = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted after background work, so it is awaited rather than
        // checked at once.
        await(() -> shadowOf(notices).getAllNotifications().size() == 1);
        Notification notice = shadowOf(notices).getAllNotifications().get(0);
        assertEquals("Hikers", notice.extras.getString(Notification.EXTRA_TITLE));
        // The notice text joins the sender's nick and the content with ": ".
        assertEquals("Ivy: meet at nine", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow vibrator records how long it last ran: 200 ms for this message.
        assertEquals(200L, shadowOf((Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void recommendedCirclesThatFailToLoadStopLoading() throws Exception {
        user("86-13600000042", "Lou");
        // With the login dropped, the recommended circles cannot load, and the page must still
        // hide its loading view.
        DiandiApplication.getInstance().logout().toBlocking().first();
        Activity recommended = AppStartTest.start(new Intent(RuntimeEnvironment.getApplication(),
                RecomendCircleListAcitivty.class).putExtra("category_id", 0L));
        await(() -> recommended.findViewById(R.id.recommend_loading_view).getVisibility() == View.GONE);
    }

    @Test
    public void discoverSearchesAndACategoryListsItsRecommendedCircles() throws Exception {
        // Kim creates two public circles with no other members.
        user("86-13600000041", "Kim");
        long hikers = CircleRepository.getInstance().createCircle(new CircleMembersRequest(Collections.<Long>emptyList(),
                "City hikers", null, ConversationType.PublicCircle, "walks")).toBlocking().first().getCid();
        long cooks = CircleRepository.getInstance().createCircle(new CircleMembersRequest(Collections.<Long>emptyList(),
                "Cooks", null, ConversationType.PublicCircle, "food")).toBlocking().first().getCid();
        // Hikers is recommended in category 0 and Cooks in category 2, so the category-0 list
        // shows only Hikers.
        server.recommendCircle(0L, hikers, 5);
        server.recommendCircle(2L, cooks, 5);

        Activity home = home();
        home.findViewById(R.id.home_tab_find).performClick();
        ShadowLooper.idleMainLooper();
        // A touch down on the search field, not a click, is what starts the search screen.
        home.findViewById(R.id.search_keywords_edit).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals("cn.com.renlaza.diandi.ui.circle.SearchPageActivity", search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("circle", false));
        // This entry opens the recommended list for category 0.
        home.findViewById(R.id.division_02_view).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("cn.com.renlaza.diandi.ui.homepage.RecomendCircleListAcitivty", open.getComponent().getClassName());
        // -2 is the default, so a missing extra cannot pass as category 0.
        assertEquals(0L, open.getLongExtra("category_id", -2L));

        Activity recommended = AppStartTest.start(open);
        ListView circles = ((PullToRefreshListView) recommended.findViewById(R.id.recommend_circle_list)).getRefreshableView();
        // Only the circle recommended in category 0 is listed.
        await(() -> circles.getAdapter().getCount() == 1);
        View hikersRow = circles.getAdapter().getView(0, null, circles);
        assertEquals("City hikers", ((TextView) hikersRow.findViewById(R.id.circle_name_notice)).getText().toString());
        // A tap opens the circle's page, as a search result does.
        hikersRow.findViewById(R.id.container_view).performClick();
        Intent page = shadowOf(recommended).getNextStartedActivity();
        assertEquals("cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2", page.getComponent().getClassName());
        assertEquals(hikers, page.getLongExtra("cid", 0));
    }

    @Test
    public void everyTabOpensAgainInAnyOrderWithItsContent() throws Exception {
        Long amy = user("86-13600000131", "Amy");
        // Zed is created last, so his home page shows Amy's chat and his own nick on the me tab.
        Long zed = user("86-13600000132", "Zed");
        server.postMessage(amy, server.makeContacts(zed, amy), "hi Zed");
        Activity home = home();
        // The order visits every tab from each of the others, including the chats tab after tabs
        // that hide it.
        int[] tabs = {R.id.home_tab_find, R.id.home_tab_space, R.id.home_tab_find, R.id.home_tab_me, R.id.home_tab_space,
                R.id.home_tab_chats, R.id.home_tab_me, R.id.home_tab_find, R.id.home_tab_chats, R.id.home_tab_space, R.id.home_tab_me};
        for (int tab : tabs) {
            home.findViewById(tab).performClick();
            ShadowLooper.idleMainLooper();
            // The clicked tab must be selected after each switch.
            assertTrue(home.findViewById(tab).isSelected());
            if (tab == R.id.home_tab_find) {
                ViewGroup banner = (ViewGroup) home.findViewById(R.id.banner_division_view);
                assertTrue(banner.isShown());
                // The find tab's banner must be shown with three children each time it is opened.
                assertEquals(3, banner.getChildCount());
            } else if (tab == R.id.home_tab_space) {
                assertTrue(home.findViewById(R.id.home_space_history_list).isShown());
            } else if (tab == R.id.home_tab_me) {
                // The nick may come from a background load, so it is awaited.
                await(() -> "Zed".equals(((TextView) home.findViewById(R.id.user_nick_tv)).getText().toString()));
            } else {
                // The chats list must be shown again with Amy's chat after the other tabs were
                // open.
                await(() -> chats(home).isShown() && chats(home).getAdapter().getCount() == 1 && "Amy".equals(title(chats(home), 0)));
            }
        }
    }

    @Test
    public void theMeTabShowsTheUserAndANewVersionAndLogOutReturnsToTheIntro() throws Exception {
        user("86-13600000051", "Lea");
        // The auth is kept before logout so its token can be compared afterwards.
        Auth auth = DiandiApplication.getInstance().getAuth();
        Activity home = home();
        // A version is published after the page opens; the me tab's dots show it is treated as
        // new.
        server.publishVersion("ANDROID", "10.0", 1000, null, null);
        home.findViewById(R.id.home_tab_me).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Lea", ((TextView) home.findViewById(R.id.user_nick_tv)).getText().toString());
        await(() -> home.findViewById(R.id.new_version_reddot_notice_view).getVisibility() == View.VISIBLE);
        // The new version also lights the me tab's own red dot.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_me_red_dot).getVisibility());

        home.findViewById(R.id.view_self_detail_info).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("cn.com.renlaza.diandi.ui.homepage.HomepageSettingActivity", open.getComponent().getClassName());
        Activity account = AppStartTest.start(open);
        account.findViewById(R.id.logout_action).performClick();
        // Log out asks for confirmation; the dialog's confirm button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.do_confirm).performClick();
        await(account::isFinishing);
        // The intro is started from the home page, not from the account screen.
        Intent intro = AppStartTest.nextStarted(home);
        assertEquals("cn.com.renlaza.diandi.ui.FeatureIntroScreenActivity", intro.getComponent().getClassName());
        assertFalse(auth.getToken().equals(String.valueOf(DiandiApplication.getInstance().getAuth())));
    }

    /** A service of the server as another user sees it; the app's own adapters stay as they were. */
    static <T> T as(Auth auth, Class<T> service) {
        // A token adapter for the given user's token creates the service returned.
        T api = ApiAdapter.getInstance(false).createTokenAdapter(auth.getToken()).create(service);
        // createTokenAdapter is called again with the logged-in user's token after the service has
        // been created from the other one.
        ApiAdapter.getInstance(false).createTokenAdapter(DiandiApplication.getInstance().getAuth().getToken());
        return api;
    }

    /** The push service hands on the user's newest notify from the server, as the broker delivers it. */
    static void pushNewestNotify() {
        // Fetches the newest notify for the logged-in user through as(), which uses that user's
        // own token.
        Notify notify = as(DiandiApplication.getInstance().getAuth(), INotifyService.class).getNotifyTail().toBlocking().first().getData();
        // The notify goes to subscribeNotify with a callback wrapping notifySubject; the server
        // action must already have happened so this is the notify for it.
        DiandiApplication.getInstance().subscribeNotify(NotifyCallback.of(RxMqttService.notifySubject), notify);
    }

    @Test
    public void aFriendRequestGetsItsRedDotsAndANotice() throws Exception {
        ServerTest.register("86-13600000061", "pw");
        // Max's auth is kept right after he registers, before Nia's login replaces it.
        Auth max = DiandiApplication.getInstance().getAuth();
        UserManager.getInstance().updateUserInfo(new UserInfoRequest("Max", null, null), false).toBlocking().first();
        Long nia = user("86-13600000062", "Nia");
        Activity home = home();
        as(max, IRelationService.class).addContactAsync(nia, new RequestInfo("hi Nia")).toBlocking().first();
        // No dot yet: it comes from the pushed notify, not from the request itself.
        assertEquals(View.GONE, home.findViewById(R.id.home_me_red_dot).getVisibility());

        pushNewestNotify();
        await(() -> home.findViewById(R.id.home_me_red_dot).getVisibility() == View.VISIBLE);
        NotificationManager notices = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notices).getAllNotifications().size() == 1);
        Notification notice = shadowOf(notices).getAllNotifications().get(0);
        assertEquals(home.getString(R.string.friendship_request_notice), notice.extras.getString(Notification.EXTRA_TITLE));
        // Friend request notices put " : " between the nick and the request text.
        assertEquals("Max : hi Nia", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        home.findViewById(R.id.home_tab_me).performClick();
        ShadowLooper.idleMainLooper();
        // A second push, with the me tab open, must light the new-friend-request dot on that tab.
        pushNewestNotify();
        await(() -> home.findViewById(R.id.new_friend_request_reddot_notice_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void removedFromACircleItsChatGoesAndADialogNamesIt() throws Exception {
        Long oli = user("86-13600000071", "Oli");
        ServerTest.register("86-13600000072", "pw");
        // Pam registers after Oli, so she is logged in and creates Choir with Oli as a member.
        Auth pam = DiandiApplication.getInstance().getAuth();
        long cid = CircleRepository.getInstance().createCircle(new CircleMembersRequest(Collections.singletonList(oli),
                "Choir", null, ConversationType.Group, "we sing")).toBlocking().first().getCid();
        server.postMessage(pam.getUid(), cid, "rehearsal at six");
        // Logs back in as Oli by phone, so the home page is his and shows Choir.
        DiandiApplication.getInstance().login(new UserAuthRequest("86-13600000071", "pw", true), "test").toBlocking().first();
        Activity home = home();
        ListView list = chats(home);
        await(() -> list.getAdapter().getCount() == 1);

        // Pam removes Oli through her own token while the app stays logged in as Oli.
        as(pam, ICircleService.class).delCircleMemberAsync(cid, new CircleMembersRequest(Collections.singletonList(oli)))
                .toBlocking().first();
        // The removal reaches the page only through the pushed notify, after which the chat goes
        // and a dialog names the circle.
        pushNewestNotify();
        await(() -> list.getAdapter().getCount() == 0);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView notice = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.circle_member_change_notice);
        assertTrue(notice.getText().toString().contains("Choir"));
    }

    @Test
    public void topicTagsOpenTheirTopicAndAFavouriteCanBeRemoved() throws Exception {
        Long quin = user("86-13600000081", "Quin");
        long cid = CircleRepository.getInstance().createCircle(new CircleMembersRequest(Collections.<Long>emptyList(),
                "Runners", null, ConversationType.Group, "we run")).toBlocking().first().getCid();
        // Two topics in Runners; only Race day is made a favourite.
        Topic race = CircleRepository.getInstance().createTopic(cid, "Race day", Collections.<Long>emptyList()).toBlocking().first();
        Topic shoes = CircleRepository.getInstance().createTopic(cid, "Shoes", Collections.<Long>emptyList()).toBlocking().first();
        CircleRepository.getInstance().addFavoriteTopic(cid, race.getTid()).toBlocking().first();
        // A pushed message in a topic the app knows makes it a recent topic.
        CircleRepository.getInstance().listTopics(cid).toBlocking().first();
        MessagePredict predict = MessagePredict.fromJson("{\"target\":0}");
        // A message posted in the Shoes topic becomes the value of the predict.
        predict.setValue(server.postMessage(quin, cid, shoes.getTid(), MessageContent.create(MessageType.Text, "", "new ones"), null));
        // Added to the application directly before the home page exists, so the page finds it when
        // it opens.
        DiandiApplication.getInstance().addMessagePredict(predict);

        Activity home = home();
        LinearLayout favourites = (LinearLayout) home.findViewById(R.id.chat_favor_topic_tags);
        LinearLayout bar = (LinearLayout) home.findViewById(R.id.chat_topic_tags);
        // The favourite bar holds Race day and the topic bar two entries, the second becoming
        // Shoes.
        await(() -> favourites.getChildCount() == 1 && bar.getChildCount() == 2);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Race day", ((TextView) favourites.getChildAt(0).findViewById(R.id.topic_tag_name)).getText().toString());
        assertEquals("Runners", ((TextView) favourites.getChildAt(0).findViewById(R.id.topic_tag_circle_name)).getText().toString());
        await(() -> "Shoes".equals(((TextView) bar.getChildAt(1).findViewById(R.id.topic_tag_name)).getText().toString()));

        // Tapping the Shoes tag opens the circle at that topic, with both the cid and the tid.
        bar.getChildAt(1).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2", open.getComponent().getClassName());
        assertEquals(cid, open.getLongExtra("cid", 0L));
        assertEquals((long) shoes.getTid(), open.getLongExtra("tid", 0L));

        favourites.getChildAt(0).performLongClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.post_list_view);
        // The long press menu's first entry must be the unfavour entry.
        assertEquals(home.getString(R.string.topic_unfavor), menu.getAdapter().getItem(0));
        menu.performItemClick(null, 0, 0);
        // The favourite is removed on the server, checked through a fresh service.
        await(() -> as(DiandiApplication.getInstance().getAuth(), ICircleService.class).getFavoTopics()
                .toBlocking().first().getData().isEmpty());
    }

    @Test
    public void thePlusPanelOpensAddContactCreateCircleContactsAndScan() throws Exception {
        user("86-13600000091", "Ray");
        Activity home = home();
        View panel = home.findViewById(R.id.chat_options_container);
        int[] options = {R.id.chat_option_add_contact, R.id.chat_option_create_circle, R.id.chat_option_contacts, R.id.chat_option_scan};
        String[] screens = {"contacts.AddContactActivity", "contacts.CreateNewCircleActivity",
                "contacts.ContactsSimpleManagActivity", "zxing.TwoDimensionCodeScannerActivity"};
        // The panel closes after each option, so it is toggled open again on every round.
        for (int i = 0; i < options.length; i++) {
            home.findViewById(R.id.chat_options_toggle).performClick();
            assertEquals(View.VISIBLE, panel.getVisibility());
            home.findViewById(options[i]).performClick();
            assertEquals("cn.com.renlaza.diandi.ui." + screens[i], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertEquals(View.GONE, panel.getVisibility());
        }
    }

    @Test
    public void aUserWithNoPhoneIsAskedToBindOne() throws Exception {
        DiandiApplication app = DiandiApplication.getInstance();
        // Registers by user name with an invite code, so the user has no phone.
        app.register(new UserAuthRequest("sam_no_phone", "pw", server.issueInviteCode())).toBlocking().first();
        app.login(new UserAuthRequest("sam_no_phone", "pw", false), "test").toBlocking().first();
        Activity home = home();
        // Opening the home page with no phone shows the bind prompt at once.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.bind_phone_confirm).performClick();
        assertEquals("cn.com.renlaza.diandi.ui.contacts.PhoneBindNoticeActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Confirming starts the bind screen and dismisses the prompt.
        assertFalse(prompt.isShowing());
    }

    @Test
    public void theHomeFeedTabShowsBackToTopWhichFadesAway() throws Exception {
        user("86-13600000101", "Tia");
        Activity home = home();
        View backToTop = home.findViewById(R.id.home_back_to_top);
        // The back-to-top button is hidden while the chats tab is shown.
        assertEquals(View.GONE, backToTop.getVisibility());
        home.findViewById(R.id.home_tab_space).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, backToTop.getVisibility());
        assertTrue(home.findViewById(R.id.home_tab_space).isSelected());
        await(() -> {
            // Idling with a 500 ms advance moves the looper clock on so delayed hiding can run.
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            return backToTop.getVisibility() == View.GONE;
        });
    }

    @Test
    public void myAccountChangesTheNickBindsAPhoneAndShowsMyQrCode() throws Exception {
        Long ray = user("86-13600000112", "Ray");
        Long sal = user("86-13600000113", "Sal");
        // Uma is created last, so the home page and account screen are hers, with two chats.
        Long uma = user("86-13600000111", "Uma");
        server.postMessage(ray, server.makeContacts(uma, ray), "hi Uma");
        server.postMessage(sal, server.makeContacts(uma, sal), "hey Uma");
        List<Throwable> stops = new ArrayList<>(); // what would stop the app on a device
        // Exceptions thrown on this thread are collected instead of stopping the test, so all of
        // them can be checked at the end.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> stops.add(e));
        Activity home = home();
        await(() -> chats(home).getAdapter().getCount() == 2);
        home.findViewById(R.id.home_tab_me).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.view_self_detail_info).performClick();
        Activity account = AppStartTest.start(shadowOf(home).getNextStartedActivity());
        ShadowLooper.idleMainLooper();

        account.findViewById(R.id.settings_user_nick_container).performClick();
        ((TextView) account.findViewById(R.id.modify_user_nick_edit_view)).setText("Uma B");
        // The account screen's menu item 111 must be handled to send the new nick.
        assertTrue(shadowOf(account).clickMenuItem(111));
        await(() -> "Uma B".equals(UserManager.getInstance().getUserInfo(true).toBlocking().first().getNick()));
        home.findViewById(R.id.home_tab_chats).performClick();
        pushNewestNotify(); // the change comes back with the chats shown, which stay
        await(() -> chats(home) != null && chats(home).getAdapter().getCount() == 2);
        home.findViewById(R.id.home_tab_me).performClick();
        await(() -> "Uma B".equals(((TextView) home.findViewById(R.id.user_nick_tv)).getText().toString()));
        // The handler is reset before asserting, so later tests are not affected.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals(Collections.emptyList(), stops);

        account.findViewById(R.id.bind_phone_action).performClick();
        ((TextView) account.findViewById(R.id.register_page_step2_input_phone_number)).setText("13600000199");
        // Menu item 112 must show the code field once the phone is sent.
        assertTrue(shadowOf(account).clickMenuItem(112));
        await(() -> account.findViewById(R.id.register_page_step2_check_ensure_code).getVisibility() == View.VISIBLE);
        ((TextView) account.findViewById(R.id.register_page_step2_check_ensure_code)).setText(server.lastCode("86-13600000199"));
        assertTrue(shadowOf(account).clickMenuItem(113));
        // The phone is stored with the "86-" prefix.
        await(() -> "86-13600000199".equals(UserManager.getInstance().getUserInfo(true).toBlocking().first().getPhone()));

        account.findViewById(R.id.view_qrcode_action).performClick();
        Intent qr = shadowOf(account).getNextStartedActivity();
        assertEquals("cn.com.renlaza.diandi.ui.zxing.QRCodeReviewActivity", qr.getComponent().getClassName());
        // The QR screen gets the user's uid and the isUser flag.
        assertEquals(uma, (Long) qr.getLongExtra("id", 0L));
        assertTrue(qr.getBooleanExtra("isUser", false));
    }

    @Test
    public void someoneJoiningByInvitationIsNotified() throws Exception {
        Long wes = user("86-13600000121", "Wes");
        // Vic is created last and creates Band with Wes as its member.
        user("86-13600000122", "Vic");
        long cid = CircleRepository.getInstance().createCircle(new CircleMembersRequest(Collections.singletonList(wes),
                "Band", null, ConversationType.Group, "we play")).toBlocking().first().getCid();
        Activity home = home();
        // The notice the circle gets when Wes joins it: the operation of his join.
        JsonObject operation = new JsonObject();
        operation.addProperty("operator", wes);
        operation.add("method", GsonHolder.getInstance().getGson().toJsonTree(HttpMethod.POST));
        // The operation's path names the circle and the member self route Wes joined through.
        operation.addProperty("path", "/circle/" + cid + "/member/self");
        JsonObject notification = new JsonObject();
        notification.add("operation", operation);
        JsonObject content = new JsonObject();
        content.addProperty("type", 8);
        content.add("notification", notification);
        // The content is posted to the circle with topic 0 as a message from Wes.
        server.postMessage(wes, cid, 0L, MessageContent.fromJson(content.toString()), null);
        MessagePredict predict = MessagePredict.fromJson("{\"target\":0}");
        // The message just posted is loaded back from the server and wrapped in a predict.
        predict.setValue(MessageRepository.getInstance().loadMessages(cid, null, true, 0L).toBlocking().first().get(0));
        RxMqttService.predictSubject.onNext(predict);

        NotificationManager notices = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(notices).getAllNotifications().size() == 1);
        Notification notice = shadowOf(notices).getAllNotifications().get(0);
        assertEquals("Band", notice.extras.getString(Notification.EXTRA_TITLE));
        // The text comes from be_invited_to_current_circle, formatted with the joiner's nick.
        assertEquals(home.getString(R.string.be_invited_to_current_circle, "Wes"),
                notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
