/*
 * Tests the single-circle page and the screens it opens, under Robolectric against a local server.
 * Each test registers fresh users, builds a circle through CircleRepository or the server, logs a
 * user in and opens the page by cid. Chat content is read by asking the history ListView's adapter
 * for row views and collecting their visible texts. waitFor idles the main looper with a moving
 * clock until a condition holds. Static fields ann, bob and push carry state from a helper to its
 * test; the push service started by connectPush is destroyed after each test in stopPush.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;

import android.app.Dialog;
import android.widget.EditText;

import app.model.ConversationType;
import app.model.EventRelation;
import app.model.MessageType;

import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.sdk.requests.CircleMembersRequest;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;

import java.util.Arrays;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import cn.com.renlaza.diandi.service.RxMqttService;
import state.ConnectionState;

import org.robolectric.shadows.ShadowDialog;

/**
 * A circle's page: its header and its chat, with two users in the circle.
 */
@RunWith(RobolectricTestRunner.class)
public class CirclePageTest {
    static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Stored in ServerTest too, so its register helper works against this same server.
        server = TestServer.get();
        ServerTest.server = server;
    }

    static Activity open(long cid) throws Exception {
        // Only the cid is set here. Tests that need a public or event page build the intent
        // themselves with more extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleCircleActivity2.class);
        intent.putExtra("cid", cid);
        return AppStartTest.start(intent);
    }

    static void loginAs(String phone, String password) {
        // Blocks until the login answer arrives, so screens opened afterwards act as this user.
        DiandiApplication.getInstance().login(new UserAuthRequest(phone, password, true), "test").toBlocking().first();
    }

    /**
     * Set by groupOf and by one test directly, and read afterwards. Being static, they keep
     * whatever the last call stored.
     */
    static Long ann;
    static Long bob;

    /** Two users (ann, bob), ann logged in, in a group circle that bob created; returns the cid. */
    static long groupOf(String phone1, String phone2) {
        ann = ServerTest.register(phone1, "pw").getUid();
        bob = ServerTest.register(phone2, "pw").getUid();
        // createCircle runs before loginAs switches the app to ann, and the member list names ann
        // alone.
        CircleResult created = CircleRepository.getInstance().createCircle(new CircleMembersRequest(
                Arrays.asList(ann), "Hikers", null, ConversationType.Group, "We walk")).toBlocking().first();
        loginAs(phone1, "pw");
        return created.getCid();
    }

    /** The visible view with this id in a history row, for the message showing text. */
    static View rowView(Activity page, String text, int id) {
        // Rows after the header views are built fresh from the adapter rather than taken from the
        // screen. A row scrolled out of sight is therefore still searched.
        ListView list = (ListView) page.findViewById(R.id.dialog_history_list_view);
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            if (texts.contains(text)) {
                // Each row has one layout for one's own messages and one for others'. The visible
                // one holds the bubble, the id is looked up inside it, and the first matching row
                // wins.
                for (int side : new int[]{R.id.mes_of_myself_layout, R.id.mes_from_others_layout}) {
                    View bubble = row.findViewById(side);
                    if (bubble.getVisibility() == View.VISIBLE) return bubble.findViewById(id);
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This checks before idling, and a condition still false after 200 rounds of 25 ms (about
        // 5 seconds of both wall and looper time) fails the final assertTrue.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // The clock moves on with the wait, so animations and delayed posts run.
            ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts shown in the chat's history list. */
    static List<String> shownTexts(Activity page) {
        ListView list = (ListView) page.findViewById(R.id.dialog_history_list_view);
        List<String> texts = new ArrayList<>();
        // An absent list yields an empty result, so callers can poll before the page has built it.
        if (list == null) return texts;
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            collect(row, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden subtrees are skipped whole, so text in a GONE view never counts. Only TextViews
        // contribute; other leaf views add nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void theOtherUsersTextShowsInTheChat() throws Exception {
        Long ann = ServerTest.register("86-13600000001", "pw1").getUid();
        Long bob = ServerTest.register("86-13600000002", "pw2").getUid();
        // The returned cid is used as the chat of both users. The message is posted before login,
        // so it must arrive with the loaded history.
        long cid = server.makeContacts(ann, bob);
        server.postMessage(bob, cid, "hello Ann");
        DiandiApplication.getInstance().login(new UserAuthRequest("86-13600000001", "pw1", true), "test").toBlocking().first();

        Activity page = open(cid);
        waitFor(() -> shownTexts(page).contains("hello Ann"));
    }

    /** The view is drawn whole in the window: shown, laid out and cut by no parent. */
    static boolean inView(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        // The visible rect must equal the full size, so a view clipped by the list's edge fails. A
        // height above zero rules out a view that was never laid out.
        return view != null && view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(shown)
                && shown.height() == view.getHeight() && shown.width() == view.getWidth();
    }

    static int[] at(View view) {
        // Window coordinates let views under different parents be compared directly.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    /** On a phone the messages fill the page above the input bar; the emoji and more panels open only from their buttons. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theMessagesShowAboveTheInputBarWithTheirPanelsClosed() throws Exception {
        long cid = groupOf("86-13600000025", "86-13600000026");
        server.postMessage(bob, cid, "hello");
        server.postMessage(bob, cid, "are you coming?");
        Activity page = open(cid);
        // Waits until the latest message is drawn whole, so the layout has settled before
        // positions are compared.
        waitFor(() -> inView(CommentTest.find(page.findViewById(R.id.dialog_history_list_view), "are you coming?")));
        View list = page.findViewById(R.id.dialog_history_list_view);
        View input = page.findViewById(R.id.keyboard_input_edit_text);
        // The list's bottom edge may not fall below the input's top edge.
        assertTrue(input.isShown() && at(list)[1] + list.getHeight() <= at(input)[1]);
        assertTrue(list.getHeight() > page.getWindow().getDecorView().getHeight() / 2);
        View topics = page.findViewById(R.id.topic_main_container_view);
        // The topic strip, when shown, must lie entirely to the left of the list.
        assertTrue(!topics.isShown() || at(topics)[0] + topics.getWidth() <= at(list)[0]);
        assertEquals(View.GONE, page.findViewById(R.id.emoji_append_container).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.bottom_options_view_container).getVisibility());
        // The toggle opens the bottom options, where the gallery button then shows.
        page.findViewById(R.id.spread_operation_toggle_view).performClick();
        assertTrue(page.findViewById(R.id.bottom_choose_gallery_btn).isShown());
    }

    @Test
    public void ownMessageIsRecalledForEveryone() throws Exception {
        long cid = groupOf("86-13600000003", "86-13600000004");
        server.postMessage(ann, cid, "wrong chat");
        Activity page = open(cid);
        waitFor(() -> shownTexts(page).contains("wrong chat"));

        rowView(page, "wrong chat", R.id.history_dialog_msg_content).performLongClick();
        // The long click opens a dialog whose list has "Recall" third. The click passes position
        // and id 2 to pick it.
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = (ListView) menu.findViewById(R.id.post_list_view);
        assertEquals("Recall", items.getAdapter().getItem(2));
        items.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();

        // Logging in as bob and opening a new page shows the recall notice, and the original text
        // is gone.
        loginAs("86-13600000004", "pw");
        Activity other = open(cid);
        waitFor(() -> shownTexts(other).contains("Message recalled"));
        assertTrue(!shownTexts(other).contains("wrong chat"));
    }

    @Test
    public void aNewTopicIsCreatedAndItsMessagesShowWhenPicked() throws Exception {
        long cid = groupOf("86-13600000005", "86-13600000006");
        Activity page = open(cid);
        // The add button may only exist once the page has loaded the circle.
        waitFor(() -> page.findViewById(R.id.add_topic_view) != null);
        page.findViewById(R.id.add_topic_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.topic_name_edit_view)).setText("Sunday walk");
        dialog.findViewById(R.id.save_topic_name_edit).performClick();
        // Polls the server, not the screen, until the topic is stored.
        waitFor(() -> !CircleRepository.getInstance().listTopics(cid).toBlocking().first().isEmpty());
        Topic topic = CircleRepository.getInstance().listTopics(cid).toBlocking().first().get(0);
        assertEquals("Sunday walk", topic.getTopicName());

        server.postMessage(bob, cid, "main chat");
        // One message goes to the main chat and one into the topic by its tid, so picking the
        // topic can be told apart.
        server.postMessage(bob, cid, topic.getTid(), MessageContent.create(MessageType.Text, "", "at nine"), null);
        Activity again = open(cid);
        ViewGroup tags = (ViewGroup) again.findViewById(R.id.topic_container_view);
        // Index 0 holds another tag, so the new topic is the second child.
        waitFor(() -> tags.getChildCount() > 1);
        TextView tag = (TextView) tags.getChildAt(1);
        assertEquals("Sunday walk", tag.getText().toString());
        tag.performClick();
        // Picking the tag shows the topic's messages and drops the main chat's.
        waitFor(() -> shownTexts(again).contains("at nine") && !shownTexts(again).contains("main chat"));
    }

    @Test
    public void takingPartInAnEventRaisesItsParticipantCount() throws Exception {
        ann = ServerTest.register("86-13600000007", "pw").getUid();
        ServerTest.register("86-13600000008", "pw");
        CircleMembersRequest event = new CircleMembersRequest(new ArrayList<Long>(), "Night run", null,
                ConversationType.PublicEvent, "Ten kilometres");
        // The creator joins as a participant, which makes the count start at one.
        event.setCustomERole(EventRelation.Participate);
        long cid = CircleRepository.getInstance().createCircle(event).toBlocking().first().getCid();
        loginAs("86-13600000007", "pw");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleCircleActivity2.class);
        intent.putExtra("cid", cid);
        // Opened as a public event page without the chat, the way the header with its participant
        // count and button shows.
        intent.putExtra("public", true);
        intent.putExtra("isEvent", true);
        intent.putExtra("chat", false);
        Activity page = AppStartTest.start(intent);
        TextView participants = (TextView) page.findViewById(R.id.single_circle_participant_count);
        waitFor(() -> participants.getText().toString().equals("1 taking part"));
        assertTrue(page.findViewById(R.id.single_circle_participate).isShown());

        page.findViewById(R.id.single_circle_participate).performClick();
        waitFor(() -> participants.getText().toString().equals("2 taking part"));
        // After taking part, the count rises to two and the banner is gone.
        assertEquals(View.GONE, page.findViewById(R.id.single_circle_banner).getVisibility());
    }

    @Test
    public void aPublicEventAsksNoPhoneOfAUserWhoHasOne() throws Exception {
        // The user is registered with a phone number, so the page must not ask to bind one.
        ServerTest.register("86-13600000031", "pw");
        CircleMembersRequest event = new CircleMembersRequest(new ArrayList<Long>(), "Morning swim", null,
                ConversationType.PublicEvent, "");
        event.setCustomERole(EventRelation.Participate);
        long cid = CircleRepository.getInstance().createCircle(event).toBlocking().first().getCid();

        Activity page = AppStartTest.start(new Intent(RuntimeEnvironment.getApplication(), SingleCircleActivity2.class)
                .putExtra("cid", cid).putExtra("public", true).putExtra("isEvent", true));
        TextView participants = (TextView) page.findViewById(R.id.single_circle_participant_count);
        waitFor(() -> participants.getText().toString().equals("1 taking part"));
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Either no popup was shown or it is not the bind-phone one.
        assertTrue(popup == null || popup.getContentView().findViewById(R.id.bind_phone_popup_confirm) == null);
    }

    @Test
    public void emptyTextIsNotSentButTextIs() throws Exception {
        long cid = groupOf("86-13600000009", "86-13600000010");
        Activity page = open(cid);
        waitFor(() -> page.findViewById(R.id.send_msg_btn) != null);
        EditText input = (EditText) page.findViewById(R.id.keyboard_input_edit_text);
        ListView list = (ListView) page.findViewById(R.id.dialog_history_list_view);
        // Waits for the circle's creation row, then notes the row count so a sent message would
        // show as one more.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()); // the circle's creation
        int rows = list.getAdapter().getCount();
        input.setText("   ");
        page.findViewById(R.id.send_msg_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Spaces only add no row.
        assertEquals(rows, list.getAdapter().getCount());

        input.setText(" see you ");
        page.findViewById(R.id.send_msg_btn).performClick();
        waitFor(() -> shownTexts(page).contains("see you"));
        // The sent text shows trimmed, and the input is cleared after sending.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void aPhotoMessageOpensInTheGallery() throws Exception {
        long cid = groupOf("86-13600000011", "86-13600000012");
        String url = server.baseUrl() + "/photo.png";
        // The image media points at a URL on the local server, so the gallery can be checked
        // against it.
        server.postMessage(bob, cid, 0L, MessageContent.create(MessageType.Image, "", "", Arrays.asList(
                MCMediaObject.createImage(null, url, "photo.png", 2048L, 300, 400, false, "", ""))), null);
        Activity page = open(cid);
        waitFor(() -> page.findViewById(R.id.dialog_history_list_view) != null);
        ListView list = (ListView) page.findViewById(R.id.dialog_history_list_view);
        // The circle's creation, then the photo.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        // The newest row is last and comes from bob, so the photo is looked up in the others'
        // layout.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        View photo = row.findViewById(R.id.mes_from_others_layout).findViewById(R.id.single_pic_view);
        assertTrue(photo.getVisibility() == View.VISIBLE);

        photo.performClick();
        Intent gallery = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("cn.com.renlaza.diandi.ui.circle.ChatPagePhotoGallery", gallery.getComponent().getClassName());
        assertEquals(url, gallery.getStringExtra("URL"));
        // Starting the recorded intent shows the gallery builds its content.
        assertNotNull(AppStartTest.start(gallery).findViewById(android.R.id.content));
    }

    @Test
    public void typingAtPicksAMemberWhoIsNoContactByName() throws Exception {
        long cid = groupOf("86-13600000023", "86-13600000024");
        Activity page = open(cid);
        EditText input = (EditText) page.findViewById(R.id.keyboard_input_edit_text);
        // setText is repeated each round until the page starts a screen for a result, since the
        // page may react only once it is ready.
        waitFor(() -> {
            input.setText("@");
            return Shadows.shadowOf(page).peekNextStartedActivityForResult() != null;
        });
        Intent pick = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        Activity members = AppStartTest.start(pick);
        ListView people = (ListView) members.findViewById(R.id.simple_contacts_manag_indexable_listview);
        // Only bob is listed. His row shows "u" plus his uid, and picking it must insert exactly
        // that with two trailing spaces.
        waitFor(() -> people.getAdapter().getCount() == 1);
        View bobsRow = people.getAdapter().getView(0, null, people);
        List<String> texts = new ArrayList<>();
        collect(bobsRow, texts);
        assertTrue(texts.contains("u" + bob));
        bobsRow.findViewById(R.id.main_container_layout).performClick();
        Shadows.shadowOf(page).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(members).getResultIntent());
        assertEquals("@u" + bob + "  ", input.getText().toString());
    }

    static org.robolectric.android.controller.ServiceController<RxMqttService> push;

    /** The push service of the logged-in user, connected to the local broker. */
    static void connectPush() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RxMqttService.class);
        // Started with the logged-in user's uid and token. startCommand delivers the intent, which
        // opens the connection.
        intent.putExtra("uid", DiandiApplication.getInstance().getUserId().toString());
        intent.putExtra("token", DiandiApplication.getInstance().getAuth().getToken());
        push = Robolectric.buildService(RxMqttService.class, intent).create().startCommand(0, 1);
        // connectionState is a static field of the service, so the test can read it without a
        // bound connection.
        waitFor(() -> RxMqttService.connectionState == ConnectionState.Connected);
    }

    /** The push service stops with its test, and its connection with it. */
    @org.junit.After
    public void stopPush() throws Exception {
        if (push != null) {
            // Destroying the service is followed by a wait until the connection is down, so the
            // next test starts without it.
            push.destroy();
            push = null;
            waitFor(() -> RxMqttService.connectionState != ConnectionState.Connected);
        }
    }

    @Test
    public void aStatusOpensOnItsOwnPage() throws Exception {
        long cid = groupOf("86-13600000019", "86-13600000020");
        // The status's mid is the only key the detail page needs; the whole window is searched for
        // its text.
        long mid = server.postSpaceMessage(bob, Arrays.asList(cid), "Trip photos are up");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cn.com.renlaza.diandi.ui.homepage.MsgDetailPageActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("share", true);
        Activity page = AppStartTest.start(intent);
        waitFor(() -> {
            List<String> texts = new ArrayList<>();
            collect(page.getWindow().getDecorView(), texts);
            return texts.contains("Trip photos are up");
        });
    }

    @Test
    public void theHeaderExpandsAndTheSideMenuOpensTheCirclesScreens() throws Exception {
        long cid = groupOf("86-13600000021", "86-13600000022");
        Activity page = open(cid);
        TextView title = (TextView) page.findViewById(R.id.single_circle_title);
        // The title shows the circle name followed by its member count, here two.
        waitFor(() -> title.getText().toString().equals("Hikers(2)"));
        View details = page.findViewById(R.id.single_circle_info);
        assertEquals(View.GONE, details.getVisibility());
        // The toggle shows and hides the details, including the circle's description.
        page.findViewById(R.id.single_circle_toggle).performClick();
        assertTrue(details.isShown());
        assertEquals("We walk", ((TextView) page.findViewById(R.id.single_circle_description)).getText().toString());
        page.findViewById(R.id.single_circle_toggle).performClick();
        assertEquals(View.GONE, details.getVisibility());

        page.findViewById(R.id.single_circle_menu_button).performClick();
        assertTrue(page.findViewById(R.id.single_circle_menu).isShown());
        page.findViewById(R.id.single_circle_menu_events).performClick();
        Intent events = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("cn.com.renlaza.diandi.ui.activities.EventsManageActivity", events.getComponent().getClassName());
        assertEquals(cid, events.getLongExtra("cid", 0L));
        // The menu closes after an entry is chosen and must be opened again for the next one.
        waitFor(() -> page.findViewById(R.id.single_circle_menu).getVisibility() == View.GONE);
        page.findViewById(R.id.single_circle_menu_button).performClick();
        page.findViewById(R.id.single_circle_menu_qrcode).performClick();
        Intent qr = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("cn.com.renlaza.diandi.ui.zxing.QRCodeReviewActivity", qr.getComponent().getClassName());
        // The QR screen receives the cid under "id", not "cid".
        assertEquals(cid, qr.getLongExtra("id", 0L));
    }


    /** The stored messages of the circle's main chat, newest first, as the app loads them. */
    static List<cn.com.renlaza.diandi.sdk.model2.Message> stored(long cid) {
        // get(0) is the newest message, which the sends below wait on.
        return MessageRepository.getInstance().loadMessages(cid, null, true, 0L).toBlocking().first();
    }

    /**
     * With the push service connected (one per test run: a second service in the same process
     * would share the first one's static client): a member's message arrives in the open chat at
     * once; a text, a picked photo and a held recording go out through the broker; the other
     * member reads them.
     */
    @Test
    public void messagesComeInAndGoOutThroughTheBroker() throws Exception {
        long cid = groupOf("86-13600000013", "86-13600000014");
        server.postMessage(bob, cid, "hello");
        // "hello" is posted before the push connects and comes with the history; "are you there?"
        // is posted after the page opens, so it can only arrive through the broker.
        connectPush();
        Activity page = open(cid);
        waitFor(() -> shownTexts(page).contains("hello"));
        server.postMessage(bob, cid, "are you there?");
        waitFor(() -> shownTexts(page).contains("are you there?"));

        ((EditText) page.findViewById(R.id.keyboard_input_edit_text)).setText("see you at nine");
        page.findViewById(R.id.send_msg_btn).performClick();
        // The broker's answer confirms it: the row no longer offers to resend.
        waitFor(() -> shownTexts(page).contains("see you at nine")
                && rowView(page, "see you at nine", R.id.resend_msg).getVisibility() != View.VISIBLE
                && rowView(page, "see you at nine", R.id.msg_being_send).getVisibility() != View.VISIBLE);

        page.findViewById(R.id.bottom_choose_gallery_btn).performClick();
        Intent picker = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("cn.com.renlaza.diandi.ui.chooseimgs.MultiImagesSelectionAndSendActivity", picker.getComponent().getClassName());
        // The picker is answered by hand with one written file's path under selected_images.
        java.io.File gif = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "wave.gif");
        // A 1 x 1 GIF.
        java.nio.file.Files.write(gif.toPath(), java.util.Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7"));
        Intent picked = new Intent();
        picked.putStringArrayListExtra("selected_images", new ArrayList<>(Arrays.asList(gif.getPath())));
        Shadows.shadowOf(page).receiveResult(picker, Activity.RESULT_OK, picked);
        // The send is done once the newest stored message is an image.
        waitFor(() -> stored(cid).get(0).getContentType() == MessageType.Image);

        // The host's media: every clip plays for 2.5 s; the microphone's recording is the file
        // that the recorder was given (named by the second it starts in).
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2500, 0));
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The recordings directory is created before the press, so the files below can be written
        // into it.
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "diandi/Recording");
        dir.mkdirs();
        View voice = page.findViewById(R.id.bottom_voice_recording_btn);
        long now = System.currentTimeMillis();
        // The press may start the recording in the second of now or the next one, so a file is
        // written for both names.
        voice.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (long t : new long[]{now, now + 1000}) {
            java.nio.file.Files.write(new java.io.File(dir, new java.text.SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new java.util.Date(t)) + ".amr").toPath(), "#!AMR\n".getBytes());
        }
        // Held for two real seconds, which the other member later sees as "2''".
        Thread.sleep(2000);
        voice.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 2000, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> stored(cid).get(0).getContentType() == MessageType.Audio);
        // The sent voice is kept under the name its URL gives it.
        String sentUrl = MessageContent.fromJson(stored(cid).get(0).getContent()).getMedia().get(0).getUrl();
        // The sent voice must be kept locally under the last path segment of its URL.
        waitFor(() -> new java.io.File(cn.com.renlaza.diandi.utilities.AppDirs.root, sentUrl.substring(sentUrl.lastIndexOf('/') + 1)).exists());

        loginAs("86-13600000014", "pw");
        Activity other = open(cid);
        waitFor(() -> shownTexts(other).contains("see you at nine"));
        ListView list = (ListView) other.findViewById(R.id.dialog_history_list_view);
        // The last row is the voice, shown from the other member's side with its length and its
        // player.
        View last = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.mes_from_others_layout);
        assertEquals("2''", ((TextView) last.findViewById(R.id.voice_msg_time_track)).getText().toString());
        assertEquals(View.VISIBLE, last.findViewById(R.id.voice_msg_container).getVisibility());
    }

    /** Playing a second voice in the chat stops the first one's progress ticks with its sound. */
    @Test
    public void aSecondVoiceStopsTheFirstOnesProgressTicks() throws Exception {
        long cid = groupOf("86-13600000141", "86-13600000142");
        // A voice downloads only while the app is online, as its push connection tells it.
        connectPush();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2500, 0));
        for (int seconds : new int[]{2, 3}) {
            // Two clips of 2 and 3 seconds, shown as "2''" and "3''", so each row can be found by
            // its length.
            String url = HomeFeedTest.upload("tune" + seconds + ".amr", new byte[]{4, 5, 6, 7});
            server.postMessage(bob, cid, 0L, MessageContent.createWithMedia(MessageType.Audio, "", "",
                    Arrays.asList(MCMediaObject.createAudio("v", url, "tune.amr", 4L, (float) seconds))), null);
        }
        Activity page = open(cid);
        waitFor(() -> shownTexts(page).contains("2''") && shownTexts(page).contains("3''"));
        Thread firstTicks = null;
        for (String shown : new String[]{"2''", "3''"}) {
            // The threads alive before each click are noted, so timerThread can pick out the one
            // that the click starts.
            java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
            rowView(page, shown, R.id.toogle_play_voice_btn).performClick();
            waitFor(() -> CircleSpaceTest.timerThread(before) != null);
            // Keeps the thread started by the first click.
            firstTicks = firstTicks != null ? firstTicks : CircleSpaceTest.timerThread(before);
        }
        // Waits up to 3 s for the first clip's timer thread, which must be gone after the second
        // voice started.
        firstTicks.join(3000);
        assertEquals(false, firstTicks.isAlive());
    }
}
