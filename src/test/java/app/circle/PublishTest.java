/*
 * Checks what the publish screen PublishSpaceStatusActivity2 hands on as a ChatListState event,
 * without sending the post to the server. The test instance registers on the app event bus before
 * each test, and onEvent collects every posted ChatListState into posts; tests then inspect those
 * posts for type, text, paths and target cids. The static helpers are also used by
 * PublishSendTest. userWithCircles sets up the logged-in user and circles, and idle pumps the main
 * looper. chooseCircles and tickCircle pick targets in the circle list, field reads private fields
 * by reflection, and photo writes small JPEGs to external storage.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.model.MessageType;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.ContactItem;
import cn.com.renlaza.diandi.ui.choosefile.FileChooserActivity;
import cn.com.renlaza.diandi.ui.publish.PublishSpaceStatusActivity2;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.ChatListState;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/**
 * Publishing a status as a user does: the publish screen from the home feed or from a share,
 * circles chosen in its circle list, photos, a voice note; what it hands to the home feed.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * Set in startServer and read by the static userWithCircles, so PublishSendTest also assigns
     * it before using that helper.
     */
    static LocalServer server;

    /** The posts the publish screen hands on, as the home feed receives them. */
    final List<ChatListState> posts = new ArrayList<ChatListState>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
        ServerTest.server = server;
    }

    @Before
    public void listen() {
        // Storage is marked mounted before each test, since photo, chooseFile and the recorder all
        // write under external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registering makes the bus call onEvent for each ChatListState. @After unregisters it, so
        // a later test's instance does not see earlier posts.
        DianDiApp.getEventBus().register(this);
    }

    @After
    public void stopListening() {
        DianDiApp.getEventBus().unregister(this);
    }

    /**
     * Called by the event bus for each ChatListState posted while this instance is registered.
     */
    public void onEvent(ChatListState post) {
        posts.add(post);
    }

    /** Registers the user last, so that the user is logged in, with a 1:1 circle with each other user. */
    static long[] userWithCircles(String phone, String... others) {
        // Collects the other users' uids so that each can be paired with the user below.
        List<Long> uids = new ArrayList<Long>();
        for (String other : others) {
            uids.add(ServerTest.register(other, "pw").getUid());
        }
        long me = ServerTest.register(phone, "pw").getUid();
        long[] cids = new long[others.length];
        for (int i = 0; i < others.length; i++) {
            // cids[i] is the circle shared with others[i], in argument order; for example,
            // userWithCircles(p, a, b) returns {cid with a, cid with b}.
            cids[i] = server.makeContacts(me, uids.get(i));
        }
        // Blocks on the contact list load so that the app knows the new circles before any circle
        // list is opened.
        UserManager.getInstance().getUserContactList().toBlocking().first();
        return cids;
    }

    static void idle() throws InterruptedException {
        // Runs ten rounds of the main looper with a 30 ms sleep after each, about 300 ms in all,
        // so results posted from background threads get run in a later round.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    /** Opens the circle list from the publish screen (or takes the one shown), ticks the circles and confirms. */
    static void chooseCircles(Activity publish, boolean open, long... cids) throws InterruptedException {
        if (open) {
            publish.findViewById(R.id.publish_target_circles).performClick();
        }
        idle();
        // Waits up to 100 more idle rounds for the loading view to be gone. After that it goes on
        // anyway, and tickCircle fails if a circle is not listed.
        for (int i = 0; i < 100 && publish.findViewById(R.id.loading_view).getVisibility() != View.GONE; i++) {
            idle();
        }
        for (long cid : cids) {
            tickCircle(publish, cid);
        }
        // Clicks options-menu item 113 on the screen after all the ticks, then idles so the screen
        // can update.
        shadowOf(publish).clickMenuItem(113);
        idle();
    }

    /** Taps the row of the circle in the loaded circle list. */
    static void tickCircle(Activity screen, long cid) {
        ListView list = (ListView) screen.findViewById(R.id.new_chat_indexable_listview);
        // Rows are matched through the adapter's private contacts list by position, not by their
        // text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (rowCid(list, i) == cid) {
                // Builds a fresh row view and clicks its container, so the adapter's click
                // handling runs for that position.
                list.getAdapter().getView(i, null, list).findViewById(R.id.main_container_layout).performClick();
                return;
            }
        }
        // Thrown when no row has the cid, failing the test and naming the missing id.
        throw new AssertionError("circle " + cid + " is not listed");
    }

    static long rowCid(ListView list, int position) {
        // Reads the adapter's contacts field, a list indexed like the adapter's positions, and
        // returns that entry's id.
        return ((List<ContactItem>) field(list.getAdapter(), "contacts")).get(position).getId();
    }

    /** A field of a screen's class that the user sees only through its views. */
    static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only in the object's own class, not its superclasses, so the
            // field must be declared there.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access becomes a test failure.
            throw new AssertionError(e);
        }
    }

    static File photo(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4x4 ARGB bitmap compressed to JPEG at quality 90 gives a small, valid image file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void sharedPhotosAndTextArePublishedToTwoChosenCircles() throws Exception {
        long[] cids = userWithCircles("86-15000000001", "86-15000000002", "86-15000000003");
        File one = photo("one.jpg");
        File two = photo("two.jpg");
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setClassName("cn.com.renlaza.diandi", "cn.com.renlaza.diandi.SplashScreenActivity");
        share.setType("image/jpeg");
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                new ArrayList<Uri>(Arrays.asList(Uri.fromFile(one), Uri.fromFile(two))));
        // The splash activity handles the share and starts the publish screen, which is then
        // started from that next started intent.
        Activity publish = AppStartTest.start(shadowOf(AppStartTest.start(share)).getNextStartedActivity());
        assertTrue(publish instanceof PublishSpaceStatusActivity2);
        assertTrue(publish.findViewById(R.id.publish_images_layout).isShown());

        ((TextView) publish.findViewById(R.id.publish_content_input)).setText("two photos");
        chooseCircles(publish, true, cids[0], cids[1]);
        publish.findViewById(R.id.publish_submit).performClick();

        // Submitting finishes the screen and posts exactly one event.
        assertTrue(publish.isFinishing());
        assertEquals(1, posts.size());
        ChatListState post = posts.get(0);
        assertEquals(MessageType.Image, post.getClient());
        assertEquals("two photos", post.getTitle());
        // selected keeps the photos in share order, and items holds the cids as strings in the
        // chosen order.
        assertEquals(Arrays.asList(one.getPath(), two.getPath()), post.getSelected());
        assertEquals(Arrays.asList("" + cids[0], "" + cids[1]), post.getItems());
    }

    @Test
    public void publishingWithNoCircleIsRefused() throws Exception {
        userWithCircles("86-15000000004", "86-15000000005");
        // Built directly rather than from a share, so no circle is preset.
        Activity publish = Robolectric.buildActivity(PublishSpaceStatusActivity2.class).setup().get();
        ((TextView) publish.findViewById(R.id.publish_content_input)).setText("hello");
        publish.findViewById(R.id.publish_submit).performClick();
        // Submitting with no circle shows this toast, keeps the screen open and posts nothing.
        assertEquals(publish.getString(R.string.publish_no_circle_notice), ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertTrue(posts.isEmpty());
        // the circle list opens instead
        assertTrue(publish.findViewById(R.id.publish_fragment_container).isShown());
    }

    @Test
    public void aHeldVoiceNotePlaysBackAndIsPublished() throws Exception {
        long[] cids = userWithCircles("86-15000000006", "86-15000000007");
        PublishSpaceStatusActivity2 publish = Robolectric.buildActivity(PublishSpaceStatusActivity2.class).setup().get();
        publish.findViewById(R.id.publish_record_voice).performClick();
        View record = publish.findViewById(R.id.publish_record_button);
        assertTrue(record.isShown());
        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A real 1.3 s sleep between down and up, with matching event times, makes the press a
        // held one.
        Thread.sleep(1300);
        record.dispatchTouchEvent(MotionEvent.obtain(down, down + 1300, MotionEvent.ACTION_UP, 10, 10, 0));
        View voice = publish.findViewById(R.id.publish_voice_play_layout);
        // Polls up to 20 idle rounds for the playback row to show after recording ends.
        for (int i = 0; i < 20 && !voice.isShown(); i++) {
            idle();
        }
        assertTrue(voice.isShown());

        // Recordings are saved under diandi/Recording on external storage.
        String path = Environment.getExternalStorageDirectory().getPath() + "/diandi/Recording/";
        Uri recorded = Uri.parse((String) field(publish, "voicePath"));
        assertTrue(recorded.getPath().startsWith(path));
        // Registers a 3000 ms media info for the recorded URI, so the shadow player can prepare
        // and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(publish, recorded), new ShadowMediaPlayer.MediaInfo(3000, 0));
        publish.findViewById(R.id.publish_voice_play_icon).performClick();
        // mediaPlayer is a private field of the screen; it must report playing after the icon
        // click.
        assertTrue(((MediaPlayer) field(publish, "mediaPlayer")).isPlaying());

        chooseCircles(publish, true, cids[0]);
        publish.findViewById(R.id.publish_submit).performClick();
        assertEquals(1, posts.size());
        ChatListState post = posts.get(0);
        assertEquals(MessageType.Audio, post.getClient());
        // For a voice post, the cursor carries the recording's file path.
        assertEquals(recorded.getPath(), post.getCursor());
        assertEquals(Arrays.asList("" + cids[0]), post.getItems());
    }

    /** The publish screen with the shared photo, as the splash opens it. */
    static PublishSpaceStatusActivity2 publishWithPhoto(File photo) throws Exception {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setClassName("cn.com.renlaza.diandi", "cn.com.renlaza.diandi.SplashScreenActivity");
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        // Starts the splash with the share, then the publish screen that the splash asked for.
        return (PublishSpaceStatusActivity2) AppStartTest.start(shadowOf(AppStartTest.start(share)).getNextStartedActivity());
    }

    @Test
    public void aPhotoGetsADescriptionAndALink() throws Exception {
        long[] cids = userWithCircles("86-15000000008", "86-15000000009");
        File photo = photo("three.jpg");
        PublishSpaceStatusActivity2 publish = publishWithPhoto(photo);
        GridView grid = (GridView) publish.findViewById(R.id.publish_images_grid);
        // Clicking the first grid cell with a null view opens the photo editor, which is taken as
        // the next started intent.
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(publish).getNextStartedActivity();
        Activity edit = AppStartTest.start(open);
        idle();
        ((TextView) edit.findViewById(R.id.img_description_edit)).setText("sunset");
        ((TextView) edit.findViewById(R.id.img_url_edit)).setText("http://example.org/sunset");
        shadowOf(edit).clickMenuItem(R.id.action_done);
        assertTrue(edit.isFinishing());
        // The editor's result is fed back to the publish screen by hand, because Robolectric
        // records the editor's result without delivering it.
        shadowOf(publish).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        chooseCircles(publish, true, cids[0]);
        publish.findViewById(R.id.publish_submit).performClick();
        ChatListState post = posts.get(0);
        assertEquals(Arrays.asList(photo.getPath()), post.getSelected());
        // pending holds the descriptions and archived holds the links, each matched by index with
        // selected.
        assertEquals(Arrays.asList("sunset"), post.getPending());
        assertEquals(Arrays.asList("http://example.org/sunset"), post.getArchived());
    }

    /** Picks the file in the file chooser opened from the publish screen. */
    static File chooseFile(PublishSpaceStatusActivity2 publish, String name) throws Exception {
        // where the chooser starts (read once per run of the tests)
        File doc = new File(FileChooserActivity.externalStorageRoot, name);
        // mkdirs creates the chooser's root if needed before the short text file is written.
        doc.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write("minutes".getBytes());
        }
        publish.findViewById(R.id.publish_choose_file).performClick();
        Intent open = shadowOf(publish).getNextStartedActivity();
        Activity chooser = AppStartTest.start(open);
        // CommentTest.await waits for a view showing the file name in the chooser and returns it
        // for the click.
        CommentTest.await(chooser, name).performClick();
        assertTrue(chooser.isFinishing());
        // The chooser's result is handed back to the publish screen as its activity result.
        shadowOf(publish).receiveResult(open, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        return doc;
    }

    @Test
    public void aChosenFileIsPublished() throws Exception {
        long[] cids = userWithCircles("86-15000000010", "86-15000000011");
        PublishSpaceStatusActivity2 publish = Robolectric.buildActivity(PublishSpaceStatusActivity2.class).setup().get();
        File doc = chooseFile(publish, "notes.txt");
        // The attachment area must show the chosen file's name.
        assertTrue(CommentTest.find(publish.findViewById(R.id.publish_attachment_view), "notes.txt").isShown());

        chooseCircles(publish, true, cids[0]);
        publish.findViewById(R.id.publish_submit).performClick();
        ChatListState post = posts.get(0);
        assertEquals(MessageType.Doc, post.getClient());
        // The chosen document's path is carried in archived.
        assertEquals(Arrays.asList(doc.getPath()), post.getArchived());
    }

    @Test
    public void aFileIsNotPublishedToAPublicCircle() throws Exception {
        long[] cids = userWithCircles("86-15000000016", "86-15000000017");
        // as the feed of a public circle opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishSpaceStatusActivity2.class);
        // public, CID and CNAME preset a public circle, and the target label shows CNAME.
        intent.putExtra("public", true);
        intent.putExtra("CID", "" + cids[0]);
        intent.putExtra("CNAME", "Open circle");
        PublishSpaceStatusActivity2 publish = Robolectric.buildActivity(PublishSpaceStatusActivity2.class, intent).setup().get();
        assertEquals("Open circle", ((TextView) publish.findViewById(R.id.publish_target_circles)).getText().toString());
        chooseFile(publish, "minutes.txt");
        publish.findViewById(R.id.publish_submit).performClick();
        // A file post to a public circle is refused with this toast; the screen stays open and
        // nothing is posted.
        assertEquals(publish.getString(R.string.public_circle_voice_doc_sensitive), ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertTrue(posts.isEmpty());
    }

    @Test
    public void leavingWithASharedTextAsksFirst() throws Exception {
        userWithCircles("86-15000000012", "86-15000000013");
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setClassName("cn.com.renlaza.diandi", "cn.com.renlaza.diandi.SplashScreenActivity");
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "draft");
        Activity publish = AppStartTest.start(shadowOf(AppStartTest.start(share)).getNextStartedActivity());
        assertEquals("draft", ((TextView) publish.findViewById(R.id.publish_content_input)).getText().toString());
        // A back press with text in the input shows a confirmation dialog instead of finishing.
        publish.onBackPressed();
        assertFalse(publish.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and keeps the screen open.
        ask.findViewById(R.id.dialog_cancel_view).performClick();
        assertFalse(ask.isShowing());
        assertFalse(publish.isFinishing());
        publish.onBackPressed();
        // The save view in the second dialog confirms leaving: the screen finishes and the draft
        // is not posted.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save_view).performClick();
        assertTrue(publish.isFinishing());
        assertTrue(posts.isEmpty());
    }

    @Test
    public void upToNineGalleryPhotosArePicked() throws Exception {
        long[] cids = userWithCircles("86-15000000014", "86-15000000015");
        List<String> photos = new ArrayList<String>();
        // Ten photos, one more than the nine that can be picked.
        for (int i = 0; i < 10; i++) {
            photos.add(photo("gallery" + i + ".jpg").getPath());
        }
        // GalleryProvider.install makes these paths the gallery's images.
        GalleryProvider.install(photos.toArray(new String[0]));
        PublishSpaceStatusActivity2 publish = Robolectric.buildActivity(PublishSpaceStatusActivity2.class).setup().get();
        publish.findViewById(R.id.publish_pick_photos).performClick();
        GridView gallery = null;
        // Polls up to 50 idle rounds for the picker grid to appear with all ten images.
        for (int i = 0; i < 50 && (gallery == null || gallery.getAdapter().getCount() < 10); i++) {
            idle();
            gallery = (GridView) publish.findViewById(R.id.multiply_image_choose_grid);
        }
        for (int i = 0; i < 10; i++) {
            // All ten cells are clicked; the tenth is refused with the limit toast.
            gallery.getAdapter().getView(i, null, gallery).findViewById(R.id.local_img).performClick();
        }
        assertEquals(publish.getString(R.string.images_mount_limited), ShadowToast.getTextOfLatestToast());
        // After options-menu item 111 is clicked and the looper idles, the picker container must
        // be hidden.
        shadowOf(publish).clickMenuItem(111);
        idle();
        assertFalse(publish.findViewById(R.id.publish_fragment_container).isShown());
        // nine photos and no cell to add more
        assertEquals(9, ((GridView) publish.findViewById(R.id.publish_images_grid)).getAdapter().getCount());

        chooseCircles(publish, true, cids[0]);
        publish.findViewById(R.id.publish_submit).performClick();
        // Nine paths are posted, all from the ten generated photos; which nine is not checked.
        assertEquals(photos.subList(0, 9).size(), posts.get(0).getSelected().size());
        assertTrue(photos.containsAll(posts.get(0).getSelected()));
    }
}
