/*
 * Runs the whole publish path, with the home page and push service under Robolectric, against a
 * local test server. The tests share one LocalServer, which is also given to ServerTest and
 * PublishTest, and they share the static RxMqttService.connectionState, which @Before resets and
 * connectPush waits on. A typical test sets up users and circles through
 * PublishTest.userWithCircles, connects push and opens the home page. It then publishes either
 * through the publish screen or by posting a ChatListState on the event bus. Finally it polls the
 * server through inCircle and the local store through hasSpaceMessage before checking the feed row
 * and its menu. home is torn down after each test.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.model.MessageType;
import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.homepage.HomePageActivity2;
import cn.com.renlaza.diandi.ui.publish.PublishSpaceStatusActivity2;
import cn.com.renlaza.diandi.utilities.AppDirs;
import cn.com.renlaza.diandi.widget.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import model.ChatListState;
import server.LocalServer;
import state.ConnectionState;

/**
 * A status published with the home page open: it shows at the top at once, its photos or voice
 * are uploaded, it goes out over the push connection and reaches each chosen circle; one that
 * could not be sent is resent or deleted from its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishSendTest {
    /**
     * Shared by every test in the class and handed to the helper classes in startServer, so their
     * registrations reach this server.
     */
    static LocalServer server;
    /**
     * Set by openHome, or directly by a test; close only tears it down when it is non-null.
     */
    ActivityController<HomePageActivity2> home;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
        ServerTest.server = server;
        PublishTest.server = server;
    }

    /**
     * Each test starts as a freshly started app, without a push connection. (A destroyed push
     * service reconnects by itself after 2 s and would take over the next test's connection, so
     * the last one is left connected as another user.)
     */
    @Before
    public void noPushConnection() {
        // Only the static flag is reset here; a service built in an earlier test stays as it was.
        RxMqttService.connectionState = ConnectionState.Disconnected;
    }

    @After
    public void close() {
        if (home != null) {
            // Takes the activity through pause, stop and destroy in lifecycle order.
            home.pause().stop().destroy();
        }
    }

    static void connectPush() throws Exception {
        // The service gets the logged-in user's id and token as extras, so a user must be logged
        // in before this is called.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RxMqttService.class);
        intent.putExtra("uid", DiandiApplication.getInstance().getUserId().toString());
        intent.putExtra("token", DiandiApplication.getInstance().getAuth().getToken());
        // Builds and runs the service by hand, because Robolectric records started services
        // without running them; start id is 1 and flags are 0.
        Robolectric.buildService(RxMqttService.class, intent).create().startCommand(0, 1);
        // Blocks until the service reports Connected; waitFor comes from CirclePageTest.
        CirclePageTest.waitFor(() -> RxMqttService.connectionState == ConnectionState.Connected);
    }

    /** The home page, on its feed. */
    ListView openHome() throws Exception {
        // External storage is marked mounted, and every media source reports a 3000 ms duration,
        // before the activity is built; voice statuses therefore later show 3 seconds.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        home = Robolectric.buildActivity(HomePageActivity2.class).setup();
        // Runs pending main-looper work so that the feed's first load can finish before the list
        // is returned.
        PublishTest.idle();
        // The pull-to-refresh wrapper holds the actual ListView that rows are searched in.
        return ((PullToRefreshListView) home.get().findViewById(R.id.home_space_history_list)).getRefreshableView();
    }

    /** The circle's statuses as the app loads them from the server. */
    static SpaceMessage inCircle(long cid, String text) {
        // Skips messages with no parsed content and returns the first text match, or null, which
        // callers poll on.
        for (SpaceMessage m : MessageRepository.getInstance().refreshSpaceMessages(cid, true).toBlocking().first()) {
            if (m.getParsedContent() != null && text.equals(m.getParsedContent().getText())) {
                return m;
            }
        }
        return null;
    }

    /** The status's menu, opened from its row. */
    static Dialog menu(ListView feed, String text) {
        HomeFeedTest.row(feed, text).findViewById(R.id.expose_this_view_container).performClick();
        // The row's expose container opens the menu as a dialog, which is read back as the newest
        // dialog shown.
        return ShadowDialog.getLatestDialog();
    }

    static String firstAction(Dialog menu) {
        // dialog_save_view holds the first action. Its text tells a sent status (copy) from an
        // unsent one (resend).
        return ((TextView) menu.findViewById(R.id.dialog_save_view)).getText().toString();
    }

    @Test
    public void aTextWithTwoPhotosGoesToBothChosenCirclesOneMyOwn() throws Exception {
        // Two targets: a 1:1 circle, and the user's own circle, looked up in the contacts map
        // under the user's own id.
        long[] cids = {PublishTest.userWithCircles("86-17100000001", "86-17100000002")[0],
                DiandiApplication.getInstance().getUserContacts().get(DiandiApplication.getInstance().getUserId()).getCid()};
        connectPush();
        ListView feed = openHome();
        File one = PublishTest.photo("send-one.jpg");
        File two = PublishTest.photo("send-two.jpg");
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The share goes to the splash activity, which starts the publish screen; that next
        // started intent is then started in turn.
        share.setClassName("cn.com.renlaza.diandi", "cn.com.renlaza.diandi.SplashScreenActivity");
        share.setType("image/jpeg");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                new ArrayList<Uri>(Arrays.asList(Uri.fromFile(one), Uri.fromFile(two))));
        Activity publish = AppStartTest.start(shadowOf(AppStartTest.start(share)).getNextStartedActivity());
        ((TextView) publish.findViewById(R.id.publish_content_input)).setText("two photos sent");
        // true makes chooseCircles open the circle list first.
        PublishTest.chooseCircles(publish, true, cids[0], cids[1]);
        publish.findViewById(R.id.publish_submit).performClick();

        // At once at the top of the feed, then sent.
        assertNotNull(HomeFeedTest.row(feed, "two photos sent"));
        // Waits on the first circle only; the loop then expects the status in both circles.
        CirclePageTest.waitFor(() -> inCircle(cids[0], "two photos sent") != null);
        for (long cid : cids) {
            SpaceMessage sent = inCircle(cid, "two photos sent");
            assertEquals(MessageType.Image, sent.getContentType());
            List<MCMediaObject> media = sent.getParsedContent().getMediaList();
            assertEquals(2, media.size());
            // Both media URLs must point under the server's /files/ path, which shows the local
            // photos were uploaded before sending.
            assertTrue(media.get(0).getUrl().startsWith(server.baseUrl() + "/files/") && media.get(1).getUrl().startsWith(server.baseUrl() + "/files/"));
            // Each copy records both targets in its comma-separated target cids, compared as sets
            // so that order does not matter.
            assertEquals(new HashSet<>(Arrays.asList("" + cids[0], "" + cids[1])),
                    new HashSet<>(Arrays.asList(sent.getTargetCids().split(","))));
        }
        // Replaced by the sent status (the broker's answer, kept on the phone too): one row.
        CirclePageTest.waitFor(() -> MessageRepository.getInstance().hasSpaceMessage(inCircle(cids[0], "two photos sent").getMid(), 0L));
        PublishTest.idle();
        // One row means the row shown at once was replaced by the sent status, not duplicated.
        assertEquals(1, HomeFeedTest.count(feed, "two photos sent"));
        // A copy action in first place marks the row as sent.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.copy_action_notice), firstAction(menu(feed, "two photos sent")));
    }

    @Test
    public void aVoiceStatusIsSentAndPlaysBack() throws Exception {
        long[] cids = PublishTest.userWithCircles("86-17100000004", "86-17100000005");
        connectPush();
        ListView feed = openHome();
        // The publish button and then the write option open the publish screen, which is taken
        // from the home activity's next started intent.
        feed.getRootView().findViewById(R.id.circle_space_publish_view).performClick();
        feed.getRootView().findViewById(R.id.home_publish_write).performClick();
        PublishSpaceStatusActivity2 publish = (PublishSpaceStatusActivity2) AppStartTest.start(
                shadowOf(home.get()).getNextStartedActivity());
        publish.findViewById(R.id.publish_record_voice).performClick();
        View record = publish.findViewById(R.id.publish_record_button);
        long down = SystemClock.uptimeMillis();
        // A touch down, a real 1.3 s sleep, then a touch up whose event time matches, so the
        // recorder sees a held press.
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1300);
        record.dispatchTouchEvent(MotionEvent.obtain(down, down + 1300, MotionEvent.ACTION_UP, 10, 10, 0));
        PublishTest.idle();
        // voicePath is a private field read by reflection; it holds a URI string whose path is the
        // recording file.
        File recorded = new File(Uri.parse((String) PublishTest.field(publish, "voicePath")).getPath());
        // The recording is overwritten with a small AMR-headed payload, so that its length can be
        // compared after playback downloads it.
        Files.write(recorded.toPath(), "#!AMR\nvoice".getBytes());
        ((TextView) publish.findViewById(R.id.publish_content_input)).setText("hear this");
        PublishTest.chooseCircles(publish, true, cids[0]);
        publish.findViewById(R.id.publish_submit).performClick();

        CirclePageTest.waitFor(() -> inCircle(cids[0], "hear this") != null);
        SpaceMessage sent = inCircle(cids[0], "hear this");
        assertEquals(MessageType.Audio, sent.getContentType());
        MCMediaObject voice = sent.getParsedContent().getMediaList().get(0);
        // The 3 seconds come from the media info provider set in openHome, not from the 1.3 s
        // hold.
        assertEquals(3f, voice.getDuration(), 0.01);

        // Playback fetches into the cache dir under the URL's last path segment; for example,
        // .../files/abc.amr becomes cacheDir/abc.amr.
        File played = new File(AppDirs.cacheDir, voice.getUrl().substring(voice.getUrl().lastIndexOf('/') + 1));
        // The broker's answer (kept on the phone too) ends the sending; then it plays.
        CirclePageTest.waitFor(() -> MessageRepository.getInstance().hasSpaceMessage(sent.getMid(), 0L));
        PublishTest.idle();
        View row = HomeFeedTest.row(feed, "hear this");
        // The row shows the duration in whole seconds followed by two apostrophes.
        assertEquals("3''", HomeFeedTest.text(row, R.id.voice_msg_time_track));
        row.findViewById(R.id.voice_msg_container).performClick();
        // The test takes the cached file reaching the recorded file's length as proof that
        // playback fetched it.
        CirclePageTest.waitFor(() -> played.length() == recorded.length());
    }

    /** Shared in while the app is not running: the push connection and the home page come up for it. */
    @Test
    public void aPhotoSharedInWhileTheAppIsNotRunningIsSent() throws Exception {
        long[] cids = PublishTest.userWithCircles("86-17100000012", "86-17100000013");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(PublishTest.photo("shared-in.jpg")));
        share.setClassName("cn.com.renlaza.diandi", "cn.com.renlaza.diandi.SplashScreenActivity");
        // There is no openHome or connectPush here; the share flow itself must request the push
        // service.
        Activity publish = AppStartTest.start(shadowOf(AppStartTest.start(share)).getNextStartedActivity());
        // Reads back the service start that the app requested, so it can be run by hand below.
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RxMqttService.class.getName(), push.getComponent().getClassName());
        Robolectric.buildService(RxMqttService.class, push).create().startCommand(0, 1); // as the system runs it
        CirclePageTest.waitFor(() -> RxMqttService.connectionState == ConnectionState.Connected);
        ((TextView) publish.findViewById(R.id.publish_content_input)).setText("shared in");
        PublishTest.chooseCircles(publish, true, cids[0]);
        publish.findViewById(R.id.publish_submit).performClick();

        List<Throwable> stops = new ArrayList<>();
        // Collects uncaught exceptions on the test thread, so that any crash while the home page
        // handles the send is checked at the end.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> stops.add(e));
        // The home page is built from the intent the publish screen started after submitting.
        home = Robolectric.buildActivity(HomePageActivity2.class, shadowOf(publish).getNextStartedActivity()).setup();
        CirclePageTest.waitFor(() -> inCircle(cids[0], "shared in") != null);
        assertEquals(MessageType.Image, inCircle(cids[0], "shared in").getContentType());
        // The broker's answer ends the sending: one row, and the app keeps running.
        CirclePageTest.waitFor(() -> MessageRepository.getInstance().hasSpaceMessage(inCircle(cids[0], "shared in").getMid(), 0L));
        PublishTest.idle();
        ListView feed = ((PullToRefreshListView) home.get().findViewById(R.id.home_space_history_list)).getRefreshableView();
        assertEquals(1, HomeFeedTest.count(feed, "shared in"));
        // An empty list means no uncaught exception reached the handler.
        assertEquals(new ArrayList<Throwable>(), stops);
    }

    @Test
    public void aStatusPublishedOfflineIsResentOrDeleted() throws Exception {
        // No connectPush here: both statuses are published while disconnected.
        long[] cids = PublishTest.userWithCircles("86-17100000006", "86-17100000007");
        ListView feed = openHome();
        // Each pass opens a new publish screen from the home page and submits one text.
        for (String text : new String[]{"sent later", "never sent"}) {
            feed.getRootView().findViewById(R.id.circle_space_publish_view).performClick();
            feed.getRootView().findViewById(R.id.home_publish_write).performClick();
            Activity publish = AppStartTest.start(shadowOf(home.get()).getNextStartedActivity());
            ((TextView) publish.findViewById(R.id.publish_content_input)).setText(text);
            PublishTest.chooseCircles(publish, true, cids[0]);
            publish.findViewById(R.id.publish_submit).performClick();
        }
        String resend = RuntimeEnvironment.getApplication().getString(R.string.resend_msg_notice);
        // Without a connection, resend is the first action.
        assertEquals(resend, firstAction(menu(feed, "sent later")));

        Dialog unsent = menu(feed, "never sent");
        assertEquals(resend, firstAction(unsent));
        // The cancel view in the unsent status's menu deletes the status, and its row leaves the
        // feed.
        unsent.findViewById(R.id.dialog_cancel_view).performClick();
        assertNull(HomeFeedTest.row(feed, "never sent"));

        connectPush();
        // With push now connected, the resend action sends the first status.
        menu(feed, "sent later").findViewById(R.id.dialog_save_view).performClick();
        CirclePageTest.waitFor(() -> inCircle(cids[0], "sent later") != null);
        PublishTest.idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.copy_action_notice), firstAction(menu(feed, "sent later")));
        // The deleted status never reaches the server.
        assertNull(inCircle(cids[0], "never sent"));
    }

    /** The photo-with-voice screen hands on the same kind of post: the voice goes with the photo. */
    @Test
    public void aPhotoWithAVoiceAndAFileAreSent() throws Exception {
        long[] cids = PublishTest.userWithCircles("86-17100000008", "86-17100000009");
        connectPush();
        openHome();
        File voice = new File(Environment.getExternalStorageDirectory(), "send-voice.amr");
        Files.write(voice.toPath(), "#!AMR\nhello".getBytes());
        // Built by hand as the photo-with-voice screen would hand it on: selected holds the photo,
        // cursor the voice file, and items the target cid as a string.
        ChatListState post = new ChatListState(MessageType.Image_Audio);
        post.getSelected().add(PublishTest.photo("send-three.jpg").getPath());
        post.setCursor(voice.getPath());
        post.setTitle("");
        post.setItems(new ArrayList<>(Arrays.asList("" + cids[0])));
        // Posts the ChatListState on the app event bus with no publish screen; the home page
        // opened above picks it up and sends it.
        DianDiApp.getEventBus().post(post);

        // Polls until the circle has any status; get(0) then takes it as the sent one, since this
        // user is new and posted nothing else.
        CirclePageTest.waitFor(() -> !MessageRepository.getInstance().refreshSpaceMessages(cids[0], true).toBlocking().first().isEmpty());
        SpaceMessage sent = MessageRepository.getInstance().refreshSpaceMessages(cids[0], true).toBlocking().first().get(0);
        assertEquals(MessageType.Image_Audio, sent.getContentType());
        MCMediaObject photo = sent.getParsedContent().getMediaList().get(0);
        assertTrue(photo.getUrl().startsWith(server.baseUrl() + "/files/") && photo.getAttachAudio().getUrl().startsWith(server.baseUrl() + "/files/"));
        // The attached voice's 3 seconds also come from openHome's media provider.
        assertEquals(3f, photo.getAttachAudio().getDuration(), 0.01);

        // A file post carries the file's path.
        File notes = new File(Environment.getExternalStorageDirectory(), "send-notes.txt");
        Files.write(notes.toPath(), "some notes".getBytes());
        ChatListState file = new ChatListState(MessageType.Doc);
        file.setTitle("the notes");
        // For a document, the file path goes in archived, and the title is the text that inCircle
        // matches.
        file.getArchived().add(notes.getPath());
        file.setItems(new ArrayList<>(Arrays.asList("" + cids[0])));
        DianDiApp.getEventBus().post(file);
        CirclePageTest.waitFor(() -> inCircle(cids[0], "the notes") != null);
        MCMediaObject doc = inCircle(cids[0], "the notes").getParsedContent().getMediaList().get(0);
        // Only the file's name, not its full path, is kept on the sent media.
        assertEquals("send-notes.txt", doc.getFileName());
        assertTrue(doc.getUrl().startsWith(server.baseUrl() + "/files/"));
    }

    @Test
    public void aPhotoGoneBeforeItsUploadLeavesTheStatusUnsent() throws Exception {
        long[] cids = PublishTest.userWithCircles("86-17100000010", "86-17100000011");
        connectPush();
        ListView feed = openHome();
        ChatListState post = new ChatListState(MessageType.Image);
        post.setTitle("lost photo");
        // The path names a file that is never created.
        post.getSelected().add(new File(Environment.getExternalStorageDirectory(), "gone.jpg").getPath());
        post.setItems(new ArrayList<>(Arrays.asList("" + cids[0])));
        DianDiApp.getEventBus().post(post);

        String missing = RuntimeEnvironment.getApplication().getString(R.string.img_not_exist_notice);
        // The failed upload shows the missing-image notice as a toast.
        CirclePageTest.waitFor(() -> missing.equals(ShadowToast.getTextOfLatestToast()));
        // The status stays in the feed with resend as its first action, and it never reaches the
        // server.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.resend_msg_notice), firstAction(menu(feed, "lost photo")));
        assertNull(inCircle(cids[0], "lost photo"));
    }
}
