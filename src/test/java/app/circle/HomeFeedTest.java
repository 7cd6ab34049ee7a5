/*
 * Robolectric tests of the home feed, run against one local server shared with ServerTest and kept
 * for the whole class. Each test calls twoUsers to register a fresh pair of accounts and a shared
 * circle, and marks its statuses with the pair's number so that leftovers from other tests never
 * match. The server posts statuses directly, and the app loads them into HomePageActivity2's feed
 * tab. Helpers then find rows by their exact status text and poll with await while idling the main
 * looper. The phones counter and the RxMqttService subjects are static state that every test
 * shares, so loginAnn and loginBob always mean the pair made by the most recent twoUsers call.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;

import app.share.ShareHelper;
import app.model.ConversationType;
import app.model.MessageType;
import cn.com.renlaza.diandi.sdk.requests.CircleMembersRequest;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCCircleObject;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMessageObject;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;
import cn.com.renlaza.diandi.ui.chooseimgs.SimplePhototGallery;
import cn.com.renlaza.diandi.utilities.AppDirs;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import retrofit.mime.TypedFile;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;
import cn.com.renlaza.diandi.ui.chooseimgs.WebLinkViewActivity;
import cn.com.renlaza.diandi.ui.contacts.ContactHomePageActivity;
import cn.com.renlaza.diandi.ui.homepage.ForwardSpaceStatusActivity;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;
import com.umeng.socialize.bean.SHARE_MEDIA;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.homepage.HomePageActivity2;
import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment;
import cn.com.renlaza.diandi.ui.homepage.MsgDetailPageActivity;
import cn.com.renlaza.diandi.ui.publish.PublishSpaceStatusActivity2;
import cn.com.renlaza.diandi.ui.publish.SendPhotoWithVoiceActivity;
import cn.com.renlaza.diandi.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mqtt.ConnectionStatus;
import server.LocalServer;
import state.ConnectionState;

/**
 * The home feed, tried by two users of one circle: one posts, the other pulls the feed; likes,
 * comments and deletions show for both.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    /**
     * One server for all tests in the class; tests post statuses, messages and contacts through it
     * directly, bypassing the app.
     */
    static LocalServer server;

    /**
     * Runs once before any test, so every test and helper finds the server already set.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
        // Hands the same server to ServerTest, whose register helper twoUsers calls, so accounts
        // and posts land on one server.
        ServerTest.server = server;
    }

    /** Runs the main looper until the condition holds (server calls run on worker threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 rounds of idling and a 20 ms sleep, about 4 seconds of sleeping in
        // all, stopping as soon as the condition holds; the sleep lets worker threads finish their
        // server calls and post back to the main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle and check after the loop, so a result posted during the final sleep still
        // counts; otherwise the test fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void login(String phone, String password) {
        // Blocks on the first value of the login observable, so the user is signed in before the
        // next step runs; an error from the server surfaces here as an exception.
        DiandiApplication.getInstance().login(new UserAuthRequest(phone, password, true), "test").toBlocking().first();
    }

    /** The home page on its feed tab, as the signed-in user sees it. */
    static ListView openFeed() throws InterruptedException {
        // setup() drives the activity through create, start, resume and becoming visible, so the
        // tab views exist before the click below.
        HomePageActivity2 activity = Robolectric.buildActivity(HomePageActivity2.class).setup().get();
        activity.findViewById(R.id.home_tab_space).performClick();
        // Idles once after the tab switch, so the feed fragment's queued work runs before the list
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.home_space_history_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the inner ListView; its parent is the PullToRefreshListView, which is why tests
        // cast getParent() to refresh or drag it.
        return list.getRefreshableView();
    }

    /** The row of the status with this text, or null. */
    static View row(ListView list, String status) {
        ListAdapter adapter = list.getAdapter();
        // Skips the first and last adapter positions; position 0 is the header that
        // myCoverPhotoIsChanged clicks for the cover photo. With two or fewer items no row is
        // checked and the result is null.
        for (int i = 1; i < adapter.getCount() - 1; i++) {
            // Passing null for the convert view builds a fresh row from the adapter's current data
            // on every call, so callers look the row up again after each change rather than keep
            // an old one.
            View row = adapter.getView(i, null, list);
            // Exact match on the whole status text, so "status 1 of 3" is not found by a search
            // for "status 12 of 3".
            if (text(row, R.id.msg_content).equals(status)) {
                return row;
            }
        }
        return null;
    }

    static int count(ListView list, String status) {
        int rows = 0;
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            rows += text(list.getAdapter().getView(i, null, list), R.id.msg_content).equals(status) ? 1 : 0;
        }
        return rows;
    }

    static boolean shows(ListView list, String status) {
        return row(list, status) != null;
    }

    /**
     * Casts the found view to TextView, so an id that is missing or not a text view fails the test
     * here with an exception.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Joins the text of every comment row, each followed by a newline. A status with no comments
     * gives the empty string, which the deletion steps check with isEmpty().
     */
    static String comments(View row) {
        LinearLayout list = (LinearLayout) row.findViewById(R.id.comment_list_container);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            all.append(text(list.getChildAt(i), R.id.comment_item_content)).append('\n');
        }
        return all.toString();
    }

    static PopupWindow popup() {
        // Returns the popup window shown most recently, so calling popup() again after a click
        // returns the follow-up popup, such as the confirm popup after a menu choice.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void clickListItem(PopupWindow popup, int position) {
        ListView items = (ListView) popup.getContentView().findViewById(R.id.circle_list_content_view);
        // populateItems makes the ListView create its child views without a layout pass; without
        // it getChildAt(position) could return null.
        shadowOf(items).populateItems();
        // Uses the position as the item id too, which the menu handlers receive unchanged.
        items.performItemClick(items.getChildAt(position), position, position);
    }

    /**
     * Counts the pairs made so far; each twoUsers call bumps it first. The two-digit format goes
     * to three digits once it passes 99.
     */
    static int phones = 0;

    static void loginAnn() {
        // Must use the same prefix as Ann's account in twoUsers, or the login names another
        // account.
        login(String.format("86-133000000%02d", phones), "pw");
    }

    static void loginBob() {
        // Bob's number uses the 132 prefix, matching his registration in twoUsers.
        login(String.format("86-132000000%02d", phones), "pw");
    }

    /** Ann and Bob in one circle, Ann signed in; returns {ann, bob, cid}. */
    static long[] twoUsers() {
        // Example: the third call turns the counter into "03", giving Bob "86-13200000003" and Ann
        // "86-13300000003".
        String n = String.format("%02d", ++phones);
        // Bob is registered before Ann, and the returned array puts Ann first: u[0] is Ann, u[1]
        // is Bob and u[2] is the circle id answered by makeContacts.
        long bob = ServerTest.register("86-132000000" + n, "pw").getUid();
        long ann = ServerTest.register("86-133000000" + n, "pw").getUid();
        return new long[]{ann, bob, server.makeContacts(ann, bob)};
    }

    static Intent nextStarted(ListView list) {
        // The list argument is not used, so tests may pass null. Each call takes the next started
        // intent off the queue, which is why empty while loops call it until null to drop intents
        // left by earlier steps.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Drags the list by dy with the finger (negative: up). */
    static void drag(View view, float fromY, float toY) {
        // All events share one down time t, with each event one millisecond later, so the view
        // sees a single gesture.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // The move events split the distance into ten equal steps; for example, from 796 to 4
            // each step is -79.2, and the fifth move lands at 400.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void aStatusShowsAfterAPullAndItsLikeCommentsAndDeletionShowForBoth() throws Exception {
        long[] u = twoUsers();
        // The pair number keeps this text unique on the shared server, so an exact match finds
        // only this test's status.
        String status = "hello from Bob " + phones;

        // Ann's feed lacks it; Bob posts; a pull shows it.
        ListView annFeed = openFeed();
        // Lets the first load of the feed finish, so the absence check below is not passed merely
        // because nothing has loaded yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shows(annFeed, status));
        // Bob posts through the server rather than the app, so only a refresh of Ann's feed can
        // bring the status in.
        server.postSpaceMessage(u[1], List.of(u[2]), status);
        ((PullToRefreshListView) annFeed.getParent()).setRefreshing(true);
        await(() -> shows(annFeed, status));

        // Ann likes it; an empty comment is refused, a real one is sent.
        row(annFeed, status).findViewById(R.id.love_this_view_container).performClick();
        // A like shows as names in fluttering_persons, so non-empty text means the like reached
        // the row.
        await(() -> text(row(annFeed, status), R.id.fluttering_persons).length() > 0);
        row(annFeed, status).findViewById(R.id.give_comment_view_container).performClick();
        EditText edit = (EditText) annFeed.getRootView().findViewById(R.id.comment_editbox);
        View send = annFeed.getRootView().findViewById(R.id.send_comment);
        // A comment of only spaces must be refused, with an error set on the edit box and nothing
        // sent.
        edit.setText("   ");
        send.performClick();
        assertNotNull(edit.getError());
        edit.setText("nice");
        send.performClick();
        // The box is emptied only when a comment is accepted for sending.
        assertEquals("", edit.getText().toString());

        // Bob sees the like and the comment on his feed.
        loginBob();
        ListView bobFeed = openFeed();
        // Waits for both the status and Ann's comment on Bob's freshly opened feed, since both
        // load from the server after the login switch.
        await(() -> shows(bobFeed, status) && comments(row(bobFeed, status)).contains("nice"));
        assertTrue(text(row(bobFeed, status), R.id.fluttering_persons).length() > 0);
        // When his push connection comes up, the new-comment bar counts Ann's like and comment.
        pushConnects();
        TextView bar = (TextView) bobFeed.getRootView().findViewById(R.id.new_comment_notice_view);
        // The new-comment bar appears only after the push connection comes up and the missed
        // notifies are synced.
        await(() -> bar.getVisibility() == View.VISIBLE);
        assertTrue(bar.getText().toString().endsWith("new comments"));
        // The bar opens the list of new comments.
        while (nextStarted(bobFeed) != null) {
        }
        // Intents from earlier were drained just above, so the next one started is the one this
        // click opens.
        bar.performClick();
        assertEquals("cn.com.renlaza.diandi.ui.comment.CommentListActivity", nextStarted(bobFeed).getComponent().getClassName());

        // Ann deletes her comment: gone for Bob.
        loginAnn();
        ListView annAgain = openFeed();
        await(() -> shows(annAgain, status) && comments(row(annAgain, status)).contains("nice"));
        LinearLayout commentRows = (LinearLayout) row(annAgain, status).findViewById(R.id.comment_list_container);
        // A long press on one's own comment opens a menu popup; item 1 is chosen, then the save
        // view of the following confirm popup completes the deletion.
        commentRows.getChildAt(0).findViewById(R.id.comment_item_content).performLongClick();
        clickListItem(popup(), 1);
        popup().getContentView().findViewById(R.id.dialog_save_view).performClick();
        // Ann's own feed must drop the comment before Bob's feed is checked.
        await(() -> shows(annAgain, status) && comments(row(annAgain, status)).isEmpty());
        loginBob();
        ListView bobAgain = openFeed();
        await(() -> shows(bobAgain, status) && comments(row(bobAgain, status)).isEmpty());

        // Bob deletes his status (only while the push connection is up): gone for Ann.
        RxMqttService.connectionState = ConnectionState.Connected;
        // Bob's own status opens a menu dialog whose dialog_cancel_view is the delete entry; on
        // someone else's status it is hidden.
        row(bobAgain, status).findViewById(R.id.expose_this_view_container).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.dialog_cancel_view).performClick();
        // The confirm popup that follows the menu; its save view carries out the deletion.
        popup().getContentView().findViewById(R.id.dialog_save_view).performClick();
        await(() -> !shows(bobAgain, status));
        loginAnn();
        ListView annLast = openFeed();
        await(() -> shows(annLast, status)); // still stored on Ann's phone
        // Ann's stored copy goes away only once the push connection comes up and the deletion
        // notify is synced.
        pushConnects();
        await(() -> !shows(annLast, status));
    }

    /** The push connection comes up: the app syncs the notifies it missed. */
    static void pushConnects() {
        // Sets the static state before emitting, so anything that reads connectionState while
        // handling the events already finds it connected.
        RxMqttService.connectionState = ConnectionState.Connected;
        // Emits Disconnected and then Connected, so the last state listeners receive matches the
        // one the field already holds.
        for (ConnectionState state : new ConnectionState[]{ConnectionState.Disconnected, ConnectionState.Connected}) {
            ConnectionStatus status = new ConnectionStatus();
            status.setState(state);
            RxMqttService.connectionSubject.onNext(status);
        }
    }

    @Test
    public void theWriteButtonsOptionsOpenTheirScreensAndClose() throws Exception {
        twoUsers();
        // Two levels up from the inner ListView: first the PullToRefreshListView, then the layout
        // that also holds the publish button and its options panel.
        View feed = (View) openFeed().getParent().getParent();
        View options = feed.findViewById(R.id.home_publish_options_panel);
        // Parallel arrays: the entry at index i must open the activity at the same index, and the
        // close entry (index 3) opens none.
        int[] entries = {R.id.home_publish_write, R.id.home_publish_photos, R.id.home_publish_photo_voice, R.id.home_publish_close};
        String[] opened = {PublishSpaceStatusActivity2.class.getName(), PublishSpaceStatusActivity2.class.getName(),
                SendPhotoWithVoiceActivity.class.getName(), null};
        // Drops intents left from setup; null is passed because the argument is not used.
        while (nextStarted(null) != null) {
        }
        for (int i = 0; i < entries.length; i++) {
            feed.findViewById(R.id.circle_space_publish_view).performClick();
            assertTrue(options.isShown());
            feed.findViewById(entries[i]).performClick();
            assertFalse(options.isShown());
            Intent next = nextStarted(null);
            assertEquals(opened[i], next == null ? null : next.getComponent().getClassName());
            // Only the photos entry, index 1, sets imgSelection; the plain write entry opens the
            // same activity with it unset.
            assertEquals(i == 1, next != null && next.getBooleanExtra("imgSelection", false));
        }
    }

    @Test
    public void olderStatusesComeWithAPullUp() throws Exception {
        long[] u = twoUsers();
        // Twelve statuses, more than one page holds, since the check below finds the newest but
        // not the oldest.
        for (int i = 1; i <= 12; i++) {
            server.postSpaceMessage(u[1], List.of(u[2]), "status " + i + " of " + phones);
        }
        ListView feed = openFeed();
        await(() -> shows(feed, "status 12 of " + phones));
        assertFalse(shows(feed, "status 1 of " + phones));
        // Moves the list to its last item, so the drag below starts at the bottom edge, where a
        // pull up loads older statuses.
        feed.setSelection(feed.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Drags the PullToRefreshListView from 4 pixels above its bottom to 4 pixels below its
        // top, which is a finger moving up.
        drag((View) feed.getParent(), feed.getHeight() - 4, 4);
        await(() -> shows(feed, "status 1 of " + phones));
    }

    @Test
    public void aNewStatusBarShowsAndOpensTheNewestPage() throws Exception {
        long[] u = twoUsers();
        ListView feed = openFeed();
        shadowOf(Looper.getMainLooper()).idle();
        long mid = server.postSpaceMessage(u[1], List.of(u[2]), "just now " + phones);
        // The push of Bob's status, as the push service hands it on.
        MessagePredict predict = MessagePredict.fromJson("{\"target\":1}");
        // The push carries the stored status itself as its value, loaded from the repository by
        // the mid the server answered.
        predict.setValue(MessageRepository.getInstance().loadSpaceMessageByMid(mid).toBlocking().first());
        // Feeding the subject stands in for the push connection delivering the status.
        RxMqttService.predictSubject.onNext(predict);
        TextView bar = (TextView) feed.getRootView().findViewById(R.id.new_space_msg_notice_view);
        await(() -> bar.getVisibility() == View.VISIBLE);
        // The bar text begins with the count of new statuses, here one.
        assertTrue(bar.getText().toString().startsWith("1 "));
        // Clicking the bar loads the newest page, which brings in the status that was pushed.
        bar.performClick();
        await(() -> shows(feed, "just now " + phones));
    }

    @Test
    public void anotherOnesCommentIsCopiedAndAReplyWithAnEmojiGoesToIt() throws Exception {
        long[] u = twoUsers();
        String status = "mine " + phones;
        // Ann posts, so on her feed Bob's comment is someone else's comment on her own status.
        server.postSpaceMessage(u[0], List.of(u[2]), status);
        loginBob();
        ListView bobFeed = openFeed();
        await(() -> shows(bobFeed, status));
        row(bobFeed, status).findViewById(R.id.give_comment_view_container).performClick();
        EditText edit = (EditText) bobFeed.getRootView().findViewById(R.id.comment_editbox);
        edit.setText("first");
        bobFeed.getRootView().findViewById(R.id.send_comment).performClick();

        loginAnn();
        ListView annFeed = openFeed();
        await(() -> shows(annFeed, status) && comments(row(annFeed, status)).contains("first"));
        LinearLayout commentRows = (LinearLayout) row(annFeed, status).findViewById(R.id.comment_list_container);
        // A long press on another user's comment copies it, while on one's own comment it opens
        // the delete menu instead.
        commentRows.getChildAt(0).findViewById(R.id.comment_item_content).performLongClick(); // Bob's: copied
        assertEquals("first", clipboard());
        commentRows.getChildAt(0).findViewById(R.id.comment_item_content).performClick(); // ends the long press
        // A plain click on another's comment starts a reply; the hint then names that user after
        // "@".
        commentRows.getChildAt(0).findViewById(R.id.comment_item_content).performClick();
        EditText reply = (EditText) annFeed.getRootView().findViewById(R.id.comment_editbox);
        assertTrue(reply.getHint().toString().startsWith("@"));
        reply.setText("thanks");
        annFeed.getRootView().findViewById(R.id.emoji_keyboard_indicator_view).performClick();
        View emojis = annFeed.getRootView().findViewById(R.id.emoji_append_container);
        assertEquals(View.VISIBLE, emojis.getVisibility());
        View root = emojis.getRootView();
        // Gives the view tree a fixed 480 by 800 size and lays it out, so the emoji panel's icons
        // exist before one is clicked.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        emojis.findViewById(R.id.emoji_icon_view).performClick();
        String sent = reply.getText().toString();
        // An emoji is appended to the text, so the sent comment is longer than "thanks" alone.
        assertTrue(sent.length() > "thanks".length());
        annFeed.getRootView().findViewById(R.id.send_comment).performClick();
        ListView annAgain = openFeed();
        // A newly opened feed must show the reply with exactly the text sent, emoji included.
        await(() -> shows(annAgain, status) && comments(row(annAgain, status)).contains(sent));
    }

    @Test
    public void aMemberWhoIsNoContactIsNamedOnTheirStatus() throws Exception {
        Long cy = HomeScreenTest.user("86-13400000001", "Cy");
        HomeScreenTest.user("86-13400000002", "Di");
        // Creates a group circle with Cy as its only named member and waits for the server's
        // answer to get its cid.
        long readers = CircleRepository.getInstance().createCircle(new CircleMembersRequest(List.of(cy), "Readers", null,
                ConversationType.Group, "")).toBlocking().first().getCid();
        server.postSpaceMessage(cy, List.of(readers), "a good book");
        ListView feed = openFeed();
        // The poster's name must come through even though Cy is not a contact; the await holds
        // until the name is filled in.
        await(() -> shows(feed, "a good book") && text(row(feed, "a good book"), R.id.user_name).equals("Cy"));
    }

    /** Comments sent from the feed, once the server has n of them on the status. */
    static void sentComments(long cid, long mid, int n) throws InterruptedException {
        // Polls the repository until the server holds exactly n comments on the status, so the
        // count includes comments added outside the feed.
        await(() -> MessageRepository.getInstance().loadComments(cid, mid).toBlocking().first().size() == n);
    }

    @Test
    public void myCommentAndMyReplyShowAtOnce() throws Exception {
        long[] u = twoUsers();
        String status = "talk to me " + phones;
        long mid = server.postSpaceMessage(u[1], List.of(u[2]), status);
        loginBob();
        // Bob's comment goes in through the repository while he is signed in; then Ann takes over
        // for the feed.
        MessageRepository.getInstance().addComment(u[2], mid, "from Bob", null).toBlocking().first();
        loginAnn();
        ListView feed = openFeed();
        await(() -> shows(feed, status) && comments(row(feed, status)).contains("from Bob"));
        row(feed, status).findViewById(R.id.give_comment_view_container).performClick();
        ((EditText) feed.getRootView().findViewById(R.id.comment_editbox)).setText("mine");
        feed.getRootView().findViewById(R.id.send_comment).performClick();
        // Two comments: Bob's and the one just sent.
        sentComments(u[2], mid, 2);
        // The server's notifies come back as the push connection hands them on.
        NotifyHandler.getInstance().observeNotifies(RxMqttService.notifySource).toList().toBlocking().first();
        await(() -> comments(row(feed, status)).contains("mine"));

        LinearLayout commentRows = (LinearLayout) row(feed, status).findViewById(R.id.comment_list_container);
        commentRows.getChildAt(0).findViewById(R.id.comment_item_content).performClick(); // Bob's: a reply
        ((EditText) feed.getRootView().findViewById(R.id.comment_editbox)).setText("my reply");
        feed.getRootView().findViewById(R.id.send_comment).performClick();
        // Three comments now: Bob's, Ann's own and her reply.
        sentComments(u[2], mid, 3);
        NotifyHandler.getInstance().observeNotifies(RxMqttService.notifySource).toList().toBlocking().first();
        await(() -> comments(row(feed, status)).contains("my reply"));
    }

    @Test
    public void aCommentIsRepliedToTwice() throws Exception {
        long[] u = twoUsers();
        String status = "ask me twice " + phones;
        long mid = server.postSpaceMessage(u[0], List.of(u[2]), status);
        loginBob();
        MessageRepository.getInstance().addComment(u[2], mid, "from Bob", null).toBlocking().first();
        loginAnn();
        ListView feed = openFeed();
        await(() -> shows(feed, status) && comments(row(feed, status)).contains("from Bob"));
        // Keeps the view of Bob's comment from this row, so the same view is clicked twice below.
        View bobs = ((LinearLayout) row(feed, status).findViewById(R.id.comment_list_container)).getChildAt(0)
                .findViewById(R.id.comment_item_content);
        View box = feed.getRootView().findViewById(R.id.comment_endit_box_container);
        bobs.performClick();
        ((EditText) feed.getRootView().findViewById(R.id.comment_editbox)).setText("one");
        feed.getRootView().findViewById(R.id.send_comment).performClick();
        // After a send the comment box hides.
        assertEquals(View.GONE, box.getVisibility());
        bobs.performClick();
        // A second reply to the same comment opens the box again.
        assertEquals(View.VISIBLE, box.getVisibility());
    }

    static String clipboard() {
        // Reads the text on the clipboard; the copy steps check this against the copied comment or
        // status.
        return ((android.content.ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void aCommentAndAStatusAreCopiedAndTheCirclesOfAStatusOpen() throws Exception {
        long[] u = twoUsers();
        String status = "copy me " + phones;
        server.postSpaceMessage(u[1], List.of(u[2]), status);
        ListView feed = openFeed();
        // Also waits for the circle name, which fills in after the row first shows.
        await(() -> shows(feed, status) && text(row(feed, status), R.id.first_relative_circle).length() > 0);
        row(feed, status).findViewById(R.id.expose_this_view_container).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, menu.findViewById(R.id.dialog_cancel_view).getVisibility()); // not mine: no delete
        // The save view of this menu copies the status text.
        menu.findViewById(R.id.dialog_save_view).performClick();
        assertEquals(status, clipboard());

        TextView circles = (TextView) row(feed, status).findViewById(R.id.first_relative_circle);
        ((android.text.Spanned) circles.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(circles);
        // The clickable span at the start of the circle line opens that circle, with its id in the
        // "cid" extra.
        Intent circle = nextStarted(feed);
        assertEquals(SingleCircleActivity2.class.getName(), circle.getComponent().getClassName());
        assertEquals(u[2], circle.getLongExtra("cid", 0));
    }

    @Test
    public void theCirclesOfAStatusAreListedAndOpen() throws Exception {
        long[] u = twoUsers();
        long group = CircleRepository.getInstance().createCircle(new CircleMembersRequest(List.of(u[1]), "Walkers", null,
                ConversationType.Group, "")).toBlocking().first().getCid();
        String status = "in two circles " + phones;
        // One status posted into two circles: the shared one and Walkers.
        server.postSpaceMessage(u[1], List.of(u[2], group), status);
        ListView feed = openFeed();
        await(() -> shows(feed, status) && text(row(feed, status), R.id.first_relative_circle).contains("Walkers"));
        // The arrow shows when a status is in more than one circle.
        View arrow = row(feed, status).findViewById(R.id.downwards_arrow_container);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        arrow.performClick();
        ListView list = (ListView) popup().getContentView().findViewById(R.id.circle_list_content_view);
        assertEquals(2, list.getAdapter().getCount());
        // The order of the two list entries is not fixed, so the index is chosen by name.
        int walkers = list.getAdapter().getItem(0).toString().equals("Walkers") ? 0 : 1;
        clickListItem(popup(), walkers);
        assertEquals(group, nextStarted(feed).getLongExtra("cid", 0));
    }

    @Test
    public void profilesAndLinksOpen() throws Exception {
        long[] u = twoUsers();
        String status = "read https://diandi.test/page now " + phones;
        server.postSpaceMessage(u[1], List.of(u[2]), status);
        ListView feed = openFeed();
        await(() -> shows(feed, status));
        // Clicking the poster's name opens their profile, with their uid in the "UID" extra.
        row(feed, status).findViewById(R.id.user_name).performClick();
        Intent profile = nextStarted(feed);
        assertEquals(ContactHomePageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(u[1], profile.getLongExtra("UID", 0));

        TextView content = (TextView) row(feed, status).findViewById(R.id.msg_content);
        ClickableSpan[] links = ((android.text.Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The first clickable span in the text is the link, which opens in the in-app web view.
        links[0].onClick(content);
        Intent web = nextStarted(feed);
        assertEquals(WebLinkViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://diandi.test/page", web.getStringExtra("URL"));
    }

    @Test
    public void aStatusIsForwardedIntoMyCirclesOrSharedToAPlatform() throws Exception {
        long[] u = twoUsers();
        String status = "pass it on " + phones;
        server.postSpaceMessage(u[1], List.of(u[2]), status);
        ListView feed = openFeed();
        await(() -> shows(feed, status));
        row(feed, status).findViewById(R.id.forward_view_container).performClick();
        // The in-app share entry forwards the status into the user's own circles, carrying the
        // status itself in the "msg" extra.
        popup().getContentView().findViewById(R.id.diandi_share_view).performClick();
        Intent forward = nextStarted(feed);
        assertEquals(ForwardSpaceStatusActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(status, ((MessageContent) forward.getSerializableExtra("msg")).getText());

        ShareHelper.getInstance().init(RuntimeEnvironment.getApplication()); // as the app does on a phone
        row(feed, status).findViewById(R.id.forward_view_container).performClick();
        popup().getContentView().findViewById(R.id.wechat_contacts_share_view).performClick();
        // The share controller records the last platform it was asked for, and the await holds
        // until it matches the entry clicked.
        await(() -> ShareHelper.getInstance().getController() != null
                && ShareHelper.getInstance().getController().lastPlatform == SHARE_MEDIA.WEIXIN);
    }

    /** A status without photos, from a contact with an avatar, goes to Sina with the avatar as its picture. */
    @Test
    public void aStatusWithoutPhotosIsSharedToSina() throws Exception {
        long[] u = twoUsers();
        String status = "words only " + phones;
        // Bob sets an avatar from an uploaded file while signed in, so Ann's feed later shows his
        // status with that avatar.
        loginBob();
        UserManager.getInstance().updateUserInfo(new cn.com.renlaza.diandi.sdk.requests.UserInfoRequest(null,
                upload("bob.png", new byte[]{1, 2, 3}), null), false).toBlocking().first();
        loginAnn();
        server.postSpaceMessage(u[1], List.of(u[2]), status);
        ListView feed = openFeed();
        await(() -> shows(feed, status));
        ShareHelper.getInstance().init(RuntimeEnvironment.getApplication()); // as the app does on a phone
        row(feed, status).findViewById(R.id.forward_view_container).performClick();
        popup().getContentView().findViewById(R.id.sina_share_view).performClick();
        await(() -> ShareHelper.getInstance().getController() != null
                && ShareHelper.getInstance().getController().lastPlatform == SHARE_MEDIA.SINA);
    }

    @Test
    public void myCoverPhotoIsChanged() throws Exception {
        twoUsers();
        ListView feed = openFeed();
        HomePageActivity2 activity = (HomePageActivity2) feed.getContext();
        // Clicking the header row opens a dialog of choices; the first choice asks for a picture
        // with ACTION_PICK, started for a result.
        feed.getAdapter().getView(0, null, feed).performClick();
        ListView choices = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        shadowOf(choices).populateItems();
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        android.net.Uri photo = android.net.Uri.parse("content://media/external/images/media/7");
        // Registers bytes for the picked picture's uri, so reading it through the content resolver
        // gives these four bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(photo,
                new java.io.ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        // Hands the pick back as a successful result whose data is that uri.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(photo));
        // The new cover is uploaded and stored; the check ends when the user info has a canopy.
        await(() -> UserManager.getInstance().getUserInfo(true).toBlocking().first().getCanopy() != null);
    }

    @Test
    public void forwardedCirclesAndMessagesOpen() throws Exception {
        long[] u = twoUsers();
        // A chat message in the circle, whose mid the forwarded message below refers to.
        long said = server.postMessage(u[1], u[2], "said in the chat");
        // A status that forwards the shared circle, with Bob as its owner.
        server.postSpaceMessage(u[1], List.of(u[2]), MessageContent.createWithCircle(MessageType.Circle, "", "a circle " + phones,
                MCCircleObject.createCircle(u[2], "Chat", null, "", 2, u[1], "Bob", null, null, null, ConversationType.Group)), null);
        // A status that forwards the chat message by its mid.
        server.postSpaceMessage(u[1], List.of(u[2]), MessageContent.createWithMessage(MessageType.Message, "", "a message " + phones,
                MCMessageObject.createMessage(said, "Bob", "said in the chat", null, "Bob", false)), null);
        ListView feed = openFeed();
        await(() -> shows(feed, "a circle " + phones) && shows(feed, "a message " + phones));

        row(feed, "a circle " + phones).findViewById(R.id.forward_circle_container_view).performClick();
        Intent circle = nextStarted(feed);
        assertEquals(SingleCircleActivity2.class.getName(), circle.getComponent().getClassName());
        assertEquals(u[2], circle.getLongExtra("cid", 0));

        View row = row(feed, "a message " + phones);
        // The forwarded message's row shows the original text.
        assertEquals("said in the chat", text(row, R.id.original_msg_description));
        row.findViewById(R.id.forward_original_content_view).performClick();
        Intent detail = nextStarted(feed);
        assertEquals(MsgDetailPageActivity.class.getName(), detail.getComponent().getClassName());
        // Opening the original leads to its detail page, with the mid of the chat message.
        assertEquals(said, detail.getLongExtra("mid", 0));
    }

    /** A file Bob's phone uploads; returns its URL, as the server answers it. */
    static String upload(String name, byte[] data) throws Exception {
        // Writes the bytes to a file in the cache dir, then uploads it through the image upload
        // manager.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        java.nio.file.Files.write(file.toPath(), data);
        UploadRequest request = new UploadRequest();
        request.setTitle(name);
        FileInfo info = ImageUploadManager.getInstance().uploadImage(new TypedFile("application/octet-stream", file), request)
                .toBlocking().first();
        // The URL the server answers is what a status then refers to.
        return info.getUrl();
    }

    /** On a phone the home feed shows each status with its text, within the screen, and a photo only when it has one. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theHomeFeedShowsEachStatusWithinThePhonesHeight() throws Exception {
        long[] u = twoUsers();
        // A 4000 by 3000 image served by the test server; the height check below shows its row
        // still fits on the screen.
        server.postSpaceMessage(u[1], List.of(u[2]), MessageContent.createWithMedia(MessageType.Image, "", "a tall photo " + phones,
                List.of(MCMediaObject.createImage("p", server.baseUrl() + "/photo.png", "photo.png", 3L, 4000, 3000, false, null, null))), null);
        server.postSpaceMessage(u[1], List.of(u[2]), "just words " + phones);
        ListView feed = openFeed();
        CirclePageTest.waitFor(() -> CirclePageTest.inView(CommentTest.find(feed, "just words " + phones)));
        View words = row(feed, "just words " + phones);
        // A words-only status hides the image, voice and file parts.
        for (int part : new int[]{R.id.single_img_view, R.id.voice_msg_container, R.id.file_enclosure_row1}) {
            assertEquals(View.GONE, words.findViewById(part).getVisibility());
        }
        View photo = row(feed, "a tall photo " + phones);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.single_img_view).getVisibility());
        // Measures the row at the list's exact width with no height limit, so it takes its natural
        // height, which must not exceed the list's height.
        photo.measure(View.MeasureSpec.makeMeasureSpec(feed.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(photo.getMeasuredHeight() <= feed.getHeight());
    }

    @Test
    public void photosShowVoicesPlayAndFilesOpen() throws Exception {
        long[] u = twoUsers();
        loginBob();
        String photo = upload("photo.png", new byte[]{1, 2, 3});
        // The pair number makes the voice file name unique, so the cache file checked below is
        // this test's own.
        String voice = upload("voice" + phones + ".amr", new byte[]{4, 5, 6, 7});
        String doc = upload("notes" + phones + ".txt", "some notes".getBytes());
        server.postSpaceMessage(u[1], List.of(u[2]), MessageContent.createWithMedia(MessageType.Image, "", "a photo " + phones,
                List.of(MCMediaObject.createImage("p", photo, "photo.png", 3L, 10, 10, false, null, null))), null);
        server.postSpaceMessage(u[1], List.of(u[2]), MessageContent.createWithMedia(MessageType.Audio, "", "a voice " + phones,
                List.of(MCMediaObject.createAudio("v", voice, "voice.amr", 4L, 2f))), null);
        server.postSpaceMessage(u[1], List.of(u[2]), MessageContent.createWithMedia(MessageType.Doc, "", "a file " + phones,
                List.of(MCMediaObject.createDoc("d", doc, "notes" + phones + ".txt", 10L))), null);
        loginAnn();
        ListView feed = openFeed();
        await(() -> shows(feed, "a photo " + phones) && shows(feed, "a voice " + phones) && shows(feed, "a file " + phones));

        row(feed, "a photo " + phones).findViewById(R.id.single_img_view).performClick();
        Intent gallery = nextStarted(feed);
        assertEquals(SimplePhototGallery.class.getName(), gallery.getComponent().getClassName());
        assertEquals(photo, gallery.getStringArrayExtra("URLs")[0]);

        // The voice is saved in the cache dir under the last path segment of its URL.
        java.io.File played = new java.io.File(AppDirs.cacheDir, voice.substring(voice.lastIndexOf('/') + 1));
        // Registers a 2000 ms clip for that file's path, so the shadow media player can prepare
        // and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                android.net.Uri.parse(played.getAbsolutePath())), new ShadowMediaPlayer.MediaInfo(2000, 0));
        row(feed, "a voice " + phones).findViewById(R.id.voice_msg_container).performClick();
        // Four bytes were uploaded, so a 4-byte file means the download finished.
        await(() -> played.length() == 4);

        row(feed, "a file " + phones).findViewById(R.id.file_enclosure_row1).performClick();
        // Peeks without consuming, so the intent is still there for nextStarted below.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent view = nextStarted(feed);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file opens with ACTION_VIEW on a path ending in its own name.
        assertTrue(view.getData().getPath().endsWith("notes" + phones + ".txt"));
    }

    /**
     * A depth-first search of the view tree that answers the first ListView it meets, checking a
     * group's children in order, or null if there is none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
