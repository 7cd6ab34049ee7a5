/*
 * Drives a circle's page (SingleCircleActivity2) under Robolectric against the local server that
 * CirclePageTest starts, testing the space that lists the circle's statuses. Each test posts
 * statuses or comments through the server or the repositories, opens the page with an Intent, then
 * clicks views and polls with CirclePageTest.waitFor until the list shows the expected change. The
 * helpers space, row, collect, text and texts find the refreshable list and pick out rows by their
 * visible text, so tests name a status by its content rather than by its position. comment and
 * find do the same inside a row's comment list. The server is shared by the whole class, while the
 * static push connection state is reset after each test by disconnect.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.renlaza.diandi.widget.pulltorefresh.PullToRefreshListView;
import android.widget.TextView;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.ConversationType;
import app.model.EventRelation;
import cn.com.renlaza.diandi.sdk.requests.CircleMembersRequest;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import cn.com.renlaza.diandi.ui.homepage.ExposeDetailEditActivity;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import app.model.MessageType;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.ui.chooseimgs.SimplePhototGallery;
import cn.com.renlaza.diandi.utilities.AppDirs;

import java.io.File;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import server.LocalServer;

import cn.com.renlaza.diandi.model.space.ForwardContentInfo;
import cn.com.renlaza.diandi.ui.publish.PublishSpaceStatusActivity2;

import cn.com.renlaza.diandi.service.RxMqttService;
import state.ConnectionState;

import app.share.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.BeforeClass;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A circle's space, with two users in the circle: the statuses posted to the circle, their likes
 * and comments, and an event's participation from the space's header.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleSpaceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Reuses CirclePageTest's server, then points HomeFeedTest's static server field at the
        // same instance, so both classes' fields refer to the one server for every test here.
        CirclePageTest.startServer();
        HomeFeedTest.server = CirclePageTest.server;
    }

    /** The space's list, once the circle's page shows its space. */
    static ListView space(Activity page) throws Exception {
        // The list may not exist yet right after the page starts; without this wait findViewById
        // returns null and the cast below fails with a NullPointerException.
        CirclePageTest.waitFor(() -> page.findViewById(R.id.circle_space_history_list) != null);
        // The pull-to-refresh widget wraps the real ListView, which holds the adapter and the
        // header and footer counts that row uses.
        return ((PullToRefreshListView) page.findViewById(R.id.circle_space_history_list)).getRefreshableView();
    }

    /** The row of the status with this text, or null. */
    static View row(ListView list, String status) {
        // With header or footer views added, the ListView's adapter is a wrapper whose positions
        // count those views, which is why the loop bounds below subtract them.
        ListAdapter adapter = list.getAdapter();
        // Only status positions are scanned: headers come first and footers last. For example,
        // with one header, three statuses and one footer the count is 5, and i runs from 1 to 3.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a fresh row on each call, so a row
            // fetched before a change still shows the old data; the tests fetch the row again
            // after each wait.
            View row = adapter.getView(i, null, list);
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            // This is an exact match against a whole TextView's text, not a substring match; find
            // below matches substrings instead.
            if (texts.contains(status)) return row;
        }
        return null;
    }

    static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so text in hidden
        // parts of a row (for example, an empty comment area) never makes a match.
        if (view.getVisibility() != View.VISIBLE) return;
        // Subclasses such as EditText and Button also count as TextViews here, and their text is
        // collected without looking into any children.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void aStatusPostedInTheCircleShowsInItsSpaceAfterARefresh() throws Exception {
        // Each test uses its own phone numbers, so the circles and statuses from other tests on
        // the shared server do not show up in this one.
        long cid = CirclePageTest.groupOf("86-13950000001", "86-13950000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleCircleActivity2.class);
        intent.putExtra("cid", cid);
        Activity page = AppStartTest.start(intent);
        // The space switch shows only after the page has loaded, so clicking it any earlier could
        // miss; the click swaps the page over to the space.
        CirclePageTest.waitFor(() -> page.findViewById(R.id.single_circle_space_switch).isShown());
        page.findViewById(R.id.single_circle_space_switch).performClick();
        ListView list = space(page);
        assertTrue(page.findViewById(R.id.single_circle_space_container).isShown());

        // The status is posted after the list has loaded, so it must stay absent until the
        // pull-to-refresh below fetches it again.
        long mid = CirclePageTest.server.postSpaceMessage(CirclePageTest.bob, Arrays.asList(cid), "Boots on at six");
        CirclePageTest.waitFor(() -> list.getAdapter() != null);
        assertEquals(null, row(list, "Boots on at six"));
        ((PullToRefreshListView) page.findViewById(R.id.circle_space_history_list)).setRefreshing(true);
        CirclePageTest.waitFor(() -> row(list, "Boots on at six") != null);

        View status = row(list, "Boots on at six");
        // A status with no likes has an empty likers text; after the like click it reads "You",
        // and the like button is disabled so the same user cannot like it twice.
        assertEquals("", text(status, R.id.fluttering_persons));
        status.findViewById(R.id.love_this_view_container).performClick();
        CirclePageTest.waitFor(() -> text(row(list, "Boots on at six"), R.id.fluttering_persons).equals("You"));
        assertTrue(!row(list, "Boots on at six").findViewById(R.id.love_this_view_container).isEnabled());

        // The comment button opens the page's shared comment box; send_comment posts what is typed
        // there against this status.
        row(list, "Boots on at six").findViewById(R.id.give_comment_view_container).performClick();
        ((EditText) page.findViewById(R.id.comment_editbox)).setText("Count me in");
        page.findViewById(R.id.send_comment).performClick();
        // Waits until the repository holds the comment for this circle and message id, so the
        // notify drained next has something to carry.
        CirclePageTest.waitFor(() -> !MessageRepository.getInstance().loadComments(cid, mid).toBlocking().first().isEmpty());
        // My comment comes back at once, as the push connection hands on the server's notify.
        NotifyHandler.getInstance().observeNotifies(RxMqttService.notifySource).toList().toBlocking().first();
        // The comment line reads "name: text " with a trailing space, and it must match that text
        // exactly because texts compares whole strings.
        CirclePageTest.waitFor(() -> texts(row(list, "Boots on at six").findViewById(R.id.comment_list_container))
                .contains("You: Count me in "));
    }

    /**
     * Throws a ClassCastException if the view with that id is not a TextView, and a
     * NullPointerException if the row has no such view.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Lists the visible texts under a view in depth-first order; hidden subtrees are left out, as
     * in collect.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    @Test
    public void joiningAnEventFromItsSpaceRaisesItsParticipantCount() throws Exception {
        // Registers two users and stores the first one's uid in CirclePageTest.ann, then creates a
        // public event with the creator's role set to Participate, so one participant exists
        // before the first user signs in.
        CirclePageTest.ann = ServerTest.register("86-13950000003", "pw").getUid();
        ServerTest.register("86-13950000004", "pw");
        CircleMembersRequest event = new CircleMembersRequest(new ArrayList<Long>(), "Lake swim", null,
                ConversationType.PublicEvent, "Two laps");
        event.setCustomERole(EventRelation.Participate);
        long cid = CircleRepository.getInstance().createCircle(event).toBlocking().first().getCid();
        CirclePageTest.loginAs("86-13950000003", "pw");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleCircleActivity2.class);
        intent.putExtra("cid", cid);
        intent.putExtra("public", true);
        intent.putExtra("isEvent", true);
        intent.putExtra("chat", false);
        Activity page = AppStartTest.start(intent);
        // Called only to wait until the space list exists; the returned list is not needed here.
        space(page);
        TextView participants = (TextView) page.findViewById(R.id.participator_count_view);
        // The count is shown as "N people"; it starts at 1 for the creator and must reach 2 once
        // the signed-in user joins.
        CirclePageTest.waitFor(() -> participants.getText().toString().equals("1 people"));

        page.findViewById(R.id.do_participate_view).performClick();
        CirclePageTest.waitFor(() -> participants.getText().toString().equals("2 people"));
        // The join button's selected state is how the page marks that the user has joined.
        CirclePageTest.waitFor(() -> page.findViewById(R.id.do_participate_view).isSelected());
    }

    /** The circle's page of the signed-in user, showing the space. */
    static Activity openSpace(long cid) throws Exception {
        // Unlike the first test, no switch is clicked here: the page is opened with chat set to
        // false, and the tests that use this helper then wait for the space list through space.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleCircleActivity2.class);
        intent.putExtra("cid", cid);
        intent.putExtra("chat", false);
        return AppStartTest.start(intent);
    }

    /** The push connection's state, as deleting a status reads it; each test starts disconnected. */
    @org.junit.After
    public void disconnect() {
        // connectionState is static, so a Connected value set by one test would otherwise carry
        // over into the tests that follow it.
        RxMqttService.connectionState = ConnectionState.Disconnected;
    }

    @Test
    public void myStatusIsDeletedOnConfirmAnotherIsReportedAndCopied() throws Exception {
        long cid = CirclePageTest.groupOf("86-13950000005", "86-13950000006");
        CirclePageTest.server.postSpaceMessage(CirclePageTest.ann, Arrays.asList(cid), "Mine to drop");
        long theirs = CirclePageTest.server.postSpaceMessage(CirclePageTest.bob, Arrays.asList(cid), "Theirs to report");
        // Set before the page opens so that the delete below sees a live push connection.
        RxMqttService.connectionState = ConnectionState.Connected;
        Activity page = openSpace(cid);
        ListView list = space(page);
        CirclePageTest.waitFor(() -> row(list, "Mine to drop") != null && row(list, "Theirs to report") != null);
        View mine = row(list, "Mine to drop");
        // The signed-in user's own status hides the report option; the other user's status below
        // hides the delete option instead.
        assertEquals(View.GONE, mine.findViewById(R.id.expose_this_view_container).getVisibility());

        mine.findViewById(R.id.delete_this_view_container).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancelling the first confirm must leave the status in place; only the confirm from the
        // second attempt removes it.
        confirm.findViewById(R.id.dialog_cancel_view).performClick();
        assertTrue(row(list, "Mine to drop") != null);
        row(list, "Mine to drop").findViewById(R.id.delete_this_view_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save_view).performClick();
        CirclePageTest.waitFor(() -> row(list, "Mine to drop") == null);
        // Two statuses were posted and one was deleted, so a forced refresh from the server must
        // return exactly one.
        assertTrue(MessageRepository.getInstance().refreshSpaceMessages(cid, true).toBlocking().first().size() == 1);

        View their = row(list, "Theirs to report");
        assertEquals(View.GONE, their.findViewById(R.id.delete_this_view_container).getVisibility());
        their.findViewById(R.id.expose_this_view_container).performClick();
        // The report button opens a popup window rather than a dialog, so it is taken from the
        // application's latest popup. Item 0 starts the report screen.
        ListView menu = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.circle_list_content_view);
        menu.performItemClick(null, 0, 0);
        Intent report = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ExposeDetailEditActivity.class.getName(), report.getComponent().getClassName());
        // A default of 0 would show that the target extra was missing; it must hold the reported
        // status's message id.
        assertEquals(theirs, report.getLongExtra("target", 0));

        // A long click on the status text opens a dialog menu, and its first item copies that text
        // to the clipboard.
        row(list, "Theirs to report").findViewById(R.id.msg_content).performLongClick();
        ListView copy = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.post_list_view);
        copy.performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Theirs to report", clipboard.getText().toString());
    }

    /** On a phone the space shows its statuses, not the chat; a row fits the screen and shows a photo only when it has one. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theSpaceShowsItsStatusesEachWithinThePhonesHeight() throws Exception {
        long cid = CirclePageTest.groupOf("86-13950000031", "86-13950000032");
        LocalServer server = CirclePageTest.server;
        // The image status and the text status are both posted by bob before the page opens, so
        // they arrive in the first load.
        server.postSpaceMessage(CirclePageTest.bob, Arrays.asList(cid), MessageContent.createWithMedia(MessageType.Image, "", "a tall photo",
                Arrays.asList(MCMediaObject.createImage("p", server.baseUrl() + "/photo.png", "photo.png", 3L, 4000, 3000, false, null, null))), null);
        server.postSpaceMessage(CirclePageTest.bob, Arrays.asList(cid), "Boots on at six");
        Activity page = openSpace(cid);
        ListView list = space(page);
        CirclePageTest.waitFor(() -> CirclePageTest.inView(CommentTest.find(list, "Boots on at six")));
        // With chat set to false the chat container is GONE, and only the space is shown.
        assertEquals(View.GONE, page.findViewById(R.id.single_circle_chat_container).getVisibility());
        View text = row(list, "Boots on at six");
        // A text-only status hides all three media parts (photo, voice and file), so none of them
        // adds height or empty space to its row.
        for (int part : new int[]{R.id.single_img_view, R.id.voice_msg_container, R.id.file_enclosure_row1}) {
            assertEquals(View.GONE, text.findViewById(part).getVisibility());
        }
        View photo = row(list, "a tall photo");
        assertEquals(View.VISIBLE, photo.findViewById(R.id.single_img_view).getVisibility());
        // The width is fixed to the list's width and the height is left unspecified, so the
        // measured height is the row's natural height. It must fit within the list's visible
        // height.
        photo.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(photo.getMeasuredHeight() <= list.getHeight());
    }

    @Test
    public void aPhotoOpensInTheGalleryAVoicePlaysAndAFileOpens() throws Exception {
        long cid = CirclePageTest.groupOf("86-13950000007", "86-13950000008");
        // Each upload returns the URL that the posted media points at; the gallery, the voice
        // player and the file opener are each checked against these.
        String photo = HomeFeedTest.upload("photo.png", new byte[]{1, 2, 3});
        String voice = HomeFeedTest.upload("walk.amr", new byte[]{4, 5, 6, 7});
        String doc = HomeFeedTest.upload("route.txt", "north then east".getBytes());
        LocalServer server = CirclePageTest.server;
        server.postSpaceMessage(CirclePageTest.bob, Arrays.asList(cid), MessageContent.createWithMedia(MessageType.Image, "", "the view",
                Arrays.asList(MCMediaObject.createImage("p", photo, "photo.png", 3L, 10, 10, false, null, null))), null);
        server.postSpaceMessage(CirclePageTest.bob, Arrays.asList(cid), MessageContent.createWithMedia(MessageType.Audio, "", "the plan",
                Arrays.asList(MCMediaObject.createAudio("v", voice, "walk.amr", 4L, 2f))), null);
        server.postSpaceMessage(CirclePageTest.bob, Arrays.asList(cid), MessageContent.createWithMedia(MessageType.Doc, "", "the route",
                Arrays.asList(MCMediaObject.createDoc("d", doc, "route.txt", 15L))), null);
        Activity page = openSpace(cid);
        ListView list = space(page);
        CirclePageTest.waitFor(() -> row(list, "the view") != null && row(list, "the plan") != null && row(list, "the route") != null);

        row(list, "the view").findViewById(R.id.single_img_view).performClick();
        Intent gallery = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(SimplePhototGallery.class.getName(), gallery.getComponent().getClassName());
        // The gallery receives the photo URLs as a string array, with this status's photo first.
        assertEquals(photo, gallery.getStringArrayExtra("URLs")[0]);

        // The voice is expected in the app's cache directory under the last path segment of its
        // URL; for example, a URL ending in "/walk.amr" gives cacheDir/walk.amr.
        File played = new File(AppDirs.cacheDir, voice.substring(voice.lastIndexOf('/') + 1));
        // ShadowMediaPlayer plays only the data sources that have been registered; this one is
        // given a 2000 ms duration and no preparation delay, so the click below can start
        // playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                android.net.Uri.parse(played.getAbsolutePath())), new ShadowMediaPlayer.MediaInfo(2000, 0));
        row(list, "the plan").findViewById(R.id.toogle_play_voice_btn).performClick();
        // A length of 4 matches the four uploaded bytes, which shows that the whole voice was
        // downloaded before playing.
        CirclePageTest.waitFor(() -> played.length() == 4);

        TextView file = (TextView) row(list, "the route").findViewById(R.id.file_enclosure_name1);
        assertEquals("route.txt", file.getText().toString());
        ((Spanned) file.getText()).getSpans(0, file.length(), ClickableSpan.class)[0].onClick(file);
        // The viewer is started through the application context, so the application's shadow is
        // polled rather than the page's.
        CirclePageTest.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The viewed URI must point to a local copy whose bytes equal the uploaded text, which
        // shows the file was downloaded before it was opened.
        assertEquals("north then east", new String(java.nio.file.Files.readAllBytes(new File(open.getData().getPath()).toPath())));
    }

    /** A voice that the phone can't play leaves the space as it was, downloaded or not. */
    @Test
    public void aVoiceThatCannotBePlayedLeavesTheSpaceAsItWas() throws Exception {
        long cid = CirclePageTest.groupOf("86-13950000045", "86-13950000046");
        String voice = HomeFeedTest.upload("hum.amr", new byte[]{4, 5, 6, 7});
        // Unlike the earlier voice test, no MediaInfo is registered for this file, so the shadow
        // player cannot play it.
        CirclePageTest.server.postSpaceMessage(CirclePageTest.bob, Arrays.asList(cid), MessageContent.createWithMedia(MessageType.Audio, "", "a hum",
                Arrays.asList(MCMediaObject.createAudio("v", voice, "hum.amr", 4L, 2f))), null);
        Activity page = openSpace(cid);
        ListView list = space(page);
        CirclePageTest.waitFor(() -> row(list, "a hum") != null);
        View row = row(list, "a hum");
        // The duration text is read before any click, so it can be compared after the failed
        // attempt to play.
        String length = text(row, R.id.voice_msg_time_track);
        File loaded = new File(AppDirs.cacheDir, voice.substring(voice.lastIndexOf('/') + 1));
        row.findViewById(R.id.toogle_play_voice_btn).performClick();
        // The first click only downloads the file; the wait ends once all four bytes are there and
        // the progress bar is gone again.
        CirclePageTest.waitFor(() -> loaded.length() == 4 && row.findViewById(R.id.download_vmsg_progress_bar).getVisibility() == View.GONE);
        row.findViewById(R.id.toogle_play_voice_btn).performClick();
        // The second click tries to play the file and fails, and the duration text must be
        // unchanged.
        assertEquals(length, text(row, R.id.voice_msg_time_track));
    }

    /** Playing a second voice stops the first one's progress ticks with its sound. */
    @Test
    public void aSecondVoiceStopsTheFirstOnesProgressTicks() throws Exception {
        long cid = CirclePageTest.groupOf("86-13950000047", "86-13950000048");
        String[] tunes = {"first tune", "second tune"};
        for (String tune : tunes) {
            // Each tune gets its own file name with spaces replaced by dashes, for example
            // "first-tune.amr", so that the two cache files and their registered data sources stay
            // apart.
            String voice = HomeFeedTest.upload(tune.replace(' ', '-') + ".amr", new byte[]{4, 5, 6, 7});
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), android.net.Uri.parse(
                    new File(AppDirs.cacheDir, voice.substring(voice.lastIndexOf('/') + 1)).getAbsolutePath())), new ShadowMediaPlayer.MediaInfo(2000, 0));
            CirclePageTest.server.postSpaceMessage(CirclePageTest.bob, Arrays.asList(cid), MessageContent.createWithMedia(MessageType.Audio, "", tune,
                    Arrays.asList(MCMediaObject.createAudio("v", voice, "tune.amr", 4L, 2f))), null);
        }
        ListView list = space(openSpace(cid));
        CirclePageTest.waitFor(() -> row(list, tunes[0]) != null && row(list, tunes[1]) != null);
        Thread firstTicks = null;
        for (String tune : tunes) {
            // The thread snapshot is taken again before each click, so the second search skips the
            // first tune's timer, which is still running.
            java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
            row(list, tune).findViewById(R.id.toogle_play_voice_btn).performClick();
            CirclePageTest.waitFor(() -> timerThread(before) != null);
            // Only the timer from the first click is kept; the second one is looked up just to
            // make sure that the second voice began playing.
            firstTicks = firstTicks != null ? firstTicks : timerThread(before);
        }
        // Waits up to three seconds; if the first timer was not cancelled when the second voice
        // started, its thread is still alive and the assertion fails.
        firstTicks.join(3000);
        assertEquals(false, firstTicks.isAlive());
    }

    /** A progress timer's thread started since the threads in before. */
    static Thread timerThread(java.util.Set<Thread> before) {
        // java.util.Timer names its worker threads "Timer-" followed by a number by default. The
        // first one not in the snapshot is returned, or null if none has started yet.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-") && !before.contains(t)) return t;
        }
        return null;
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void olderStatusesComeWithAPullUp() throws Exception {
        long cid = CirclePageTest.groupOf("86-13950000009", "86-13950000010");
        // Twelve statuses are posted, "day 1" first, and the first load must leave out the oldest
        // one; the assertion below checks that "day 1" is missing.
        for (int i = 1; i <= 12; i++) {
            CirclePageTest.server.postSpaceMessage(CirclePageTest.bob, Arrays.asList(cid), "day " + i);
        }
        Activity page = openSpace(cid);
        ListView list = space(page);
        CirclePageTest.waitFor(() -> row(list, "day 12") != null);
        assertEquals(null, row(list, "day 1"));
        // Scrolling to the last position first puts the list at its bottom, which is where the
        // drag on its pull-to-refresh container asks for older statuses.
        list.setSelection(list.getAdapter().getCount() - 1);
        CirclePageTest.waitFor(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
        HomeFeedTest.drag((View) list.getParent(), 170, 20);
        CirclePageTest.waitFor(() -> row(list, "day 1") != null);
    }

    @Test
    public void myStatusPublishedFromTheSpaceShowsThereOnceSent() throws Exception {
        long cid = CirclePageTest.groupOf("86-13950000021", "86-13950000022");
        // The push connection and the home page are set up before publishing, and the wait below
        // then expects the sent status to reach the space list.
        PublishSendTest.connectPush();
        org.robolectric.Robolectric.buildActivity(cn.com.renlaza.diandi.ui.homepage.HomePageActivity2.class).setup();
        PublishTest.idle();
        Activity page = openSpace(cid);
        ListView list = space(page);
        page.findViewById(R.id.circle_space_publish_view).performClick();
        // The publish screen is taken from the intent that the space's publish button fired, and
        // it is started for real so it can be filled in and submitted.
        Activity publish = AppStartTest.start(Shadows.shadowOf(page).getNextStartedActivity());
        ((TextView) publish.findViewById(R.id.publish_content_input)).setText("Back from the summit");
        publish.findViewById(R.id.publish_submit).performClick();
        CirclePageTest.waitFor(() -> row(list, "Back from the summit") != null);
    }

    @Test
    public void publishForwardAndShareOpenTheirScreensForThisCircle() throws Exception {
        long cid = CirclePageTest.groupOf("86-13950000011", "86-13950000012");
        long mid = CirclePageTest.server.postSpaceMessage(CirclePageTest.bob, Arrays.asList(cid), "Worth passing on");
        Activity page = openSpace(cid);
        ListView list = space(page);
        CirclePageTest.waitFor(() -> row(list, "Worth passing on") != null);

        page.findViewById(R.id.circle_space_publish_view).performClick();
        Intent publish = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(PublishSpaceStatusActivity2.class.getName(), publish.getComponent().getClassName());
        // The circle id is passed as a string extra, hence the comparison with "" + cid; the name
        // matches the one the header shows in the last test.
        assertEquals("" + cid, publish.getStringExtra("CID"));
        assertEquals("Hikers", publish.getStringExtra("CNAME"));

        row(list, "Worth passing on").findViewById(R.id.forward_view_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.diandi_share_view).performClick();
        Intent forward = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(PublishSpaceStatusActivity2.class.getName(), forward.getComponent().getClassName());
        // The forward screen is the same publish activity, given a ForwardContentInfo whose mid is
        // the forwarded status's id.
        assertEquals(mid, ((ForwardContentInfo) forward.getParcelableExtra("forward")).getMid().longValue());

        ShareHelper.getInstance().init(RuntimeEnvironment.getApplication()); // as the app does on a phone
        row(list, "Worth passing on").findViewById(R.id.forward_view_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.qq_friends_share_view).performClick();
        // Sharing runs through the controller that ShareHelper holds after init, and the test
        // passes once it records QQ as its last platform.
        CirclePageTest.waitFor(() -> ShareHelper.getInstance().getController() != null
                && ShareHelper.getInstance().getController().lastPlatform == SHARE_MEDIA.QQ);
    }

    @Test
    public void someoneOutsideAPublicCircleSeesItsPublicFeedButCannotPublish() throws Exception {
        CirclePageTest.ann = ServerTest.register("86-13950000013", "pw").getUid();
        long bob = ServerTest.register("86-13950000014", "pw").getUid();
        // The circle is created with no other members before the first user signs in, so that user
        // sees it from outside.
        long cid = CircleRepository.getInstance().createCircle(new CircleMembersRequest(new ArrayList<Long>(), "Open mic", null,
                ConversationType.PublicCircle, "Anyone sings")).toBlocking().first().getCid();
        CirclePageTest.server.postSpaceMessage(bob, Arrays.asList(cid), "Friday at eight");
        CirclePageTest.loginAs("86-13950000013", "pw");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleCircleActivity2.class);
        intent.putExtra("cid", cid);
        intent.putExtra("public", true);
        intent.putExtra("chat", false);
        Activity page = AppStartTest.start(intent);
        ListView list = space(page);
        CirclePageTest.waitFor(() -> row(list, "Friday at eight") != null);
        // The status shows, but the publish button is GONE for someone who is not a member.
        assertEquals(View.GONE, page.findViewById(R.id.circle_space_publish_view).getVisibility());
    }

    /** The view in the row's comment list whose text holds this. */
    static View comment(View row, String text) {
        // Unlike row, this matches a substring and does not skip hidden views; it returns the
        // first match in depth-first order, or null.
        ViewGroup comments = (ViewGroup) row.findViewById(R.id.comment_list_container);
        List<View> found = new ArrayList<>();
        find(comments, text, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void find(View view, String text, List<View> found) {
        // A matching TextView is added and not searched further; a ViewGroup is searched child by
        // child.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    @Test
    public void aCommentIsAnsweredAndMyAnswerIsDeletedOnConfirm() throws Exception {
        long cid = CirclePageTest.groupOf("86-13950000015", "86-13950000016");
        long mid = CirclePageTest.server.postSpaceMessage(CirclePageTest.bob, Arrays.asList(cid), "Picnic on Sunday");
        // The second member writes the first comment through the repository, then the first member
        // signs in, so the comment comes from someone else.
        CirclePageTest.loginAs("86-13950000016", "pw");
        MessageRepository.getInstance().addComment(cid, mid, "Who brings water?", null).toBlocking().first();
        CirclePageTest.loginAs("86-13950000015", "pw");
        Activity page = openSpace(cid);
        ListView list = space(page);
        CirclePageTest.waitFor(() -> row(list, "Picnic on Sunday") != null && comment(row(list, "Picnic on Sunday"), "Who brings water?") != null);

        // Clicking someone's comment opens the comment box as a reply to it; the reply is then
        // typed and sent.
        comment(row(list, "Picnic on Sunday"), "Who brings water?").performClick();
        ((EditText) page.findViewById(R.id.comment_editbox)).setText("I do");
        page.findViewById(R.id.send_comment).performClick();
        // Two comments are stored once the reply is saved: the question and the answer.
        CirclePageTest.waitFor(() -> MessageRepository.getInstance().loadComments(cid, mid).toBlocking().first().size() == 2);
        NotifyHandler.getInstance().observeNotifies(RxMqttService.notifySource).toList().toBlocking().first();
        CirclePageTest.waitFor(() -> comment(row(list, "Picnic on Sunday"), "I do") != null);
        // The reply line starts with "You", which shows it belongs to the signed-in user.
        assertTrue(((TextView) comment(row(list, "Picnic on Sunday"), "I do")).getText().toString().startsWith("You"));

        comment(row(list, "Picnic on Sunday"), "I do").performLongClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.post_list_view);
        // The long-click menu on one's own comment has two items, and position 1 is the delete,
        // which asks for a confirm.
        assertEquals(2, menu.getAdapter().getCount());
        menu.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save_view).performClick();
        CirclePageTest.waitFor(() -> comment(row(list, "Picnic on Sunday"), "I do") == null);
        // After the delete only the original question is left on the server.
        assertEquals(1, MessageRepository.getInstance().loadComments(cid, mid).toBlocking().first().size());
    }

    @Test
    public void theHeaderShowsTheCircleAndItsOwnerMayChangeTheCover() throws Exception {
        long cid = CirclePageTest.groupOf("86-13950000017", "86-13950000018");
        // The second member signs in before the page opens, so the header is seen by that user.
        CirclePageTest.loginAs("86-13950000018", "pw");
        Activity page = openSpace(cid);
        space(page);
        TextView description = (TextView) page.findViewById(R.id.circle_description_view);
        // The description arrives after the page loads, so it is waited for; the name is checked
        // right after.
        CirclePageTest.waitFor(() -> description.getText().toString().equals("We walk"));
        assertEquals("Hikers", ((TextView) page.findViewById(R.id.circle_name_view)).getText().toString());

        page.findViewById(R.id.circle_member_portrait_container).performClick();
        Intent members = Shadows.shadowOf(page).getNextStartedActivity();
        // The class is named by a string; clicking the member portraits must open the circle's
        // settings for the same cid.
        assertEquals("cn.com.renlaza.diandi.ui.settings.CircleDetailSettingActivity", members.getComponent().getClassName());
        assertEquals(cid, members.getLongExtra("cid", 0));

        page.findViewById(R.id.circle_header_album_view).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.post_list_view);
        // The first option in the cover dialog must be the change-photo string, compared through
        // the page's own resources.
        assertEquals(page.getString(R.string.change_space_photo), options.getAdapter().getItem(0));
    }
}
