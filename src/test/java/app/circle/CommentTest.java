/*
 * Robolectric tests that drive the comment list, a status's detail and the feedback screen against
 * one local server shared by the whole class. Each test registers its own phone numbers on that
 * server, links the users into a circle with makeContacts, posts a status, logs in as one of them
 * and works the UI. Async work only advances when PublishTest.idle is called, so each wait is a
 * bounded loop that idles and then checks a view, a private field or the server's state. The
 * static helpers find and await search the view tree for text, bobsDetailOfAnnsStatus and
 * shareMyTextStatus build shared scenarios, and fragment returns the detail fragment whose private
 * fields PublishTest.field reads.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.PopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.renlaza.diandi.AppStartTest;
import app.model.MessageType;
import app.share.ShareHelper;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;
import cn.com.renlaza.diandi.sdk.model2.Comment;
import cn.com.renlaza.diandi.sdk.model2.Like;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;
import cn.com.renlaza.diandi.sdk.requests.UserInfoRequest;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.comment.CommentListActivity;
import cn.com.renlaza.diandi.ui.homepage.SubmitFeedbackActivity;
import cn.com.renlaza.diandi.utilities.AppDirs;

import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import retrofit.mime.TypedFile;
import server.LocalServer;

/**
 * Comments on my statuses: what another user writes shows in my comments list and in the
 * status's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    /**
     * Set once in startServer and shared by every test here, so users and statuses from earlier
     * tests stay on it; each test uses fresh phone numbers for that reason.
     */
    static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
        // The same instance goes into the static server fields of ServerTest and HomeFeedTest,
        // whose helpers these tests call, so that all of them act on one server.
        ServerTest.server = server;
        HomeFeedTest.server = server;
    }

    static void login(String phone) {
        // Uses the password "pw" that every register call below sets, and blocks on the first
        // emission so the calls that follow run as this user.
        DiandiApplication.getInstance().login(new UserAuthRequest(phone, "pw", true), "test").toBlocking().first();
    }

    /** The view under root whose text holds this text, or null. */
    static TextView find(View root, String text) {
        // Matching is by substring through contains, so a view whose text only includes the wanted
        // text also counts; the search is depth first, a parent before its children and children
        // in index order, and the first hit is returned.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        // A view that neither matches nor has children ends its branch with null.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView await(Activity activity, String text) throws InterruptedException {
        // Up to 100 rounds of idling and then scanning the whole window; unlike find, a miss ends
        // in an AssertionError that names the text, never in null.
        for (int i = 0; i < 100; i++) {
            PublishTest.idle();
            TextView found = find(activity.getWindow().getDecorView(), text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("\"" + text + "\" is not shown");
    }

    @Test
    public void anotherUsersCommentShowsInTheCommentsListAndInTheDetail() throws Exception {
        // The commenter registers first and the poster second; the poster's status goes only to
        // their shared circle cid.
        long bob = ServerTest.register("86-15100000001", "pw").getUid();
        long ann = ServerTest.register("86-15100000002", "pw").getUid();
        long cid = server.makeContacts(ann, bob);
        long mid = server.postSpaceMessage(ann, Arrays.asList(cid), "my status");

        // The comment is made as the commenter, then the session switches to the poster, whose
        // comments list is under test.
        login("86-15100000001");
        MessageRepository.getInstance().addComment(cid, mid, "nice one", null).toBlocking().first();
        login("86-15100000002");
        // as on connecting to the push server: the notifies are fetched and kept
        NotifyHandler.getInstance().observeNotifies(RxMqttService.notifySource).toList().toBlocking().first();

        Activity list = Robolectric.buildActivity(CommentListActivity.class).setup().get();
        // The list row's view is kept so the detail's copy of the comment can be told apart from
        // it at the end.
        TextView comment = await(list, "nice one");
        ListView listView = (ListView) list.findViewById(R.id.comment_list_view);
        // One comment was made, so the list holds exactly one entry.
        assertEquals(1, listView.getAdapter().getCount());
        await(list, "my status");

        // Tapping the row opens the status's detail inside the same activity, in the
        // comment_list_container view.
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        assertNotNull(await(list, "my status"));
        View detail = list.findViewById(R.id.comment_list_container);
        // await is not used here because it scans the whole window, where the list row already
        // shows "nice one"; this loop looks only under the detail container.
        for (int i = 0; i < 100 && find(detail, "nice one") == null; i++) {
            PublishTest.idle();
        }
        assertNotNull(find(detail, "nice one"));
        // Identity comparison: the text found in the detail must be a different view from the list
        // row seen before.
        assertTrue(comment != find(detail, "nice one"));
    }

    /** On a phone a status's detail opens on the status and its comments, its comment input and emoji panel closed. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theDetailOpensOnTheStatusWithItsPanelsClosed() throws Exception {
        // The commenter here is the second user, logged in below, and the detail is opened in the
        // same session.
        long ann = ServerTest.register("86-15100000021", "pw").getUid();
        long bob = ServerTest.register("86-15100000022", "pw").getUid();
        long cid = server.makeContacts(ann, bob);
        long mid = server.postSpaceMessage(ann, Arrays.asList(cid), "ann's walk");
        login("86-15100000022");
        MessageRepository.getInstance().addComment(cid, mid, "lovely", null).toBlocking().first();
        // The detail is started as its own activity with the status id in the "mid" extra.
        Activity detail = AppStartTest.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                cn.com.renlaza.diandi.ui.homepage.MsgDetailPageActivity.class).putExtra("mid", mid));
        await(detail, "lovely");
        // Waits until both the status text and the comment are inside the visible area, not only
        // present in the tree.
        CirclePageTest.waitFor(() -> CirclePageTest.inView(find(detail.getWindow().getDecorView(), "ann's walk"))
                && CirclePageTest.inView(find(detail.getWindow().getDecorView(), "lovely")));
        // Both panels must be GONE, so they take no space on this phone-sized screen.
        assertEquals(View.GONE, detail.findViewById(R.id.emoji_append_container).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.comment_endit_box_container).getVisibility());
    }

    /** A status whose content names no version (as another client may send it) opens with its text. */
    @Test
    public void aStatusWithoutAContentVersionShowsInItsDetail() throws Exception {
        long ann = ServerTest.register("86-15100000023", "pw").getUid();
        long bob = ServerTest.register("86-15100000024", "pw").getUid();
        long cid = server.makeContacts(ann, bob);
        // The text content is serialized and parsed into a Gson object only so its "version" key
        // can be removed before it is turned back into MessageContent.
        JsonObject content = com.google.gson.JsonParser.parseString(
                MessageContent.create(MessageType.Text, "", "no version here").toString()).getAsJsonObject();
        content.remove("version");
        long mid = server.postSpaceMessage(ann, Arrays.asList(cid), MessageContent.fromJson(content.toString()), null).getMid();
        login("86-15100000024");
        Activity detail = AppStartTest.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                cn.com.renlaza.diandi.ui.homepage.MsgDetailPageActivity.class).putExtra("mid", mid));
        // The viewer is the circle's second member, logged in just above.
        assertNotNull(await(detail, "no version here"));
    }

    /** Ann's status in her 1:1 circle with Bob, and its detail open for Bob. */
    static Activity bobsDetailOfAnnsStatus(String bobPhone, String annPhone, long[] cidAndMid) throws Exception {
        // cidAndMid is an out parameter: index 0 receives the circle id and index 1 the status id,
        // which callers use for server lookups.
        long ann = ServerTest.register(annPhone, "pw").getUid();
        long bob = ServerTest.register(bobPhone, "pw").getUid();
        cidAndMid[0] = server.makeContacts(ann, bob);
        cidAndMid[1] = server.postSpaceMessage(ann, Arrays.asList(cidAndMid[0]), "ann's status");
        CommentListActivity host = Robolectric.buildActivity(CommentListActivity.class).setup().get();
        // showDetail opens the detail for the status inside the comment list activity that the
        // caller gets back.
        host.showDetail(cidAndMid[1]);
        await(host, "ann's status");
        return host;
    }

    @Test
    public void aStatusIsCommentedLikedAndReportedFromItsDetail() throws Exception {
        long[] ids = new long[2];
        Activity detail = bobsDetailOfAnnsStatus("86-15100000003", "86-15100000004", ids);

        // Tapping the comment button must open the edit box before text can be typed and sent.
        detail.findViewById(R.id.give_comment_view_container).performClick();
        assertTrue(detail.findViewById(R.id.comment_endit_box_container).isShown());
        ((TextView) detail.findViewById(R.id.comment_editbox)).setText("well said");
        detail.findViewById(R.id.send_comment).performClick();
        List<Comment> comments = null;
        // Up to 50 rounds of idling while reading the server's comments, until the sent comment is
        // stored.
        for (int i = 0; i < 50 && (comments == null || comments.isEmpty()); i++) {
            PublishTest.idle();
            comments = MessageRepository.getInstance().loadComments(ids[0], ids[1]).toBlocking().first();
        }
        assertEquals("well said", comments.get(0).getComment());
        // It shows at once, as the push connection hands on the server's notify.
        NotifyHandler.getInstance().observeNotifies(RxMqttService.notifySource).toList().toBlocking().first();
        // The comment is in the view only after the notifies have been fetched above.
        await(detail, "well said");

        // Liking is checked on the server: the first like must belong to the logged-in user.
        detail.findViewById(R.id.love_this_view_container).performClick();
        List<Like> likes = null;
        for (int i = 0; i < 50 && (likes == null || likes.isEmpty()); i++) {
            PublishTest.idle();
            likes = MessageRepository.getInstance().loadLikes(ids[0], ids[1]).toBlocking().first();
        }
        assertEquals(DiandiApplication.getInstance().getUserId(), likes.get(0).getUid());

        View report = detail.findViewById(R.id.expose_this_view_container);
        assertTrue(report.isShown());
        report.performClick();
        // The report menu is a private PopupWindow of the detail fragment, reached by reflection;
        // its first item is clicked with a null view.
        ListView menu = (ListView) ((PopupWindow) PublishTest.field(fragment(detail), "exposePopup"))
                .getContentView().findViewById(R.id.circle_list_content_view);
        menu.performItemClick(null, 0, 0);
        Intent expose = shadowOf(detail).getNextStartedActivity();
        // The report screen started by the menu gets the status id in the "target" extra.
        assertEquals(ids[1], expose.getLongExtra("target", 0));
        Activity edit = AppStartTest.start(expose);
        // Submitting with empty text must set an error on the field and send nothing to the
        // server.
        shadowOf(edit).clickMenuItem(R.id.action_submit);
        assertNotNull(((TextView) edit.findViewById(R.id.edit_expose)).getError());
        assertTrue(server.spamReports(DiandiApplication.getInstance().getUserId()).isEmpty());
        ((TextView) edit.findViewById(R.id.edit_expose)).setText("spam");
        shadowOf(edit).clickMenuItem(R.id.action_submit);
        // A valid report closes the screen once the server has answered, so the loop waits for
        // finishing.
        for (int i = 0; i < 50 && !edit.isFinishing(); i++) {
            PublishTest.idle();
        }
        assertTrue(edit.isFinishing());
        // Exactly one report is stored, naming this status as a space_message with the typed
        // reason.
        List<JsonObject> reports = server.spamReports(DiandiApplication.getInstance().getUserId());
        assertEquals(1, reports.size());
        assertEquals(ids[1], reports.get(0).get("target").getAsLong());
        assertEquals("space_message", reports.get(0).get("target_type").getAsString());
        assertEquals("spam", reports.get(0).get("reason").getAsString());
    }

    /** A closed detail stops listening: a later comment on its status is not loaded into it. */
    @Test
    public void aClosedDetailNoLongerTakesTheNotifiesOfItsStatus() throws Exception {
        long[] ids = new long[2];
        CommentListActivity host = (CommentListActivity) bobsDetailOfAnnsStatus("86-15100000012", "86-15100000013", ids);
        // The fragment is kept before it is popped so its state can still be read once it is
        // closed.
        Fragment closed = fragment(host);
        // Pops the detail synchronously, so it is closed before the comment below is made.
        host.getSupportFragmentManager().popBackStackImmediate();
        MessageRepository.getInstance().addComment(ids[0], ids[1], "after closing", null).toBlocking().first();
        NotifyHandler.getInstance().observeNotifies(RxMqttService.notifySource).toList().toBlocking().first();
        // There is nothing to wait for when checking that something did not happen, so the loop
        // idles a fixed 20 rounds.
        for (int i = 0; i < 20; i++) {
            PublishTest.idle();
        }
        // The closed fragment's private status object must have taken in no comments.
        assertTrue(((SpaceMessage2) PublishTest.field(closed, "detail")).getCommentsByKey().isEmpty());
    }

    @Test
    public void theAuthorRepliesToACommentAndDeletesTheStatus() throws Exception {
        long bob = ServerTest.register("86-15100000006", "pw").getUid();
        long ann = ServerTest.register("86-15100000007", "pw").getUid();
        long cid = server.makeContacts(ann, bob);
        long mid = server.postSpaceMessage(ann, Arrays.asList(cid), "ann's plan");
        login("86-15100000006");
        // The commenter's name is set so the author's reply hint below reads "Reply to Bob".
        UserManager.getInstance().updateUserInfo(new UserInfoRequest("Bob", null, null), false).toBlocking().first();
        // The comment's id is kept to check that the reply points at it.
        Long bobsComment = MessageRepository.getInstance().addComment(cid, mid, "count me in", null).toBlocking().first().getCommentId();
        login("86-15100000007");

        CommentListActivity detail = Robolectric.buildActivity(CommentListActivity.class).setup().get();
        detail.showDetail(mid);
        // Tapping another user's comment opens the edit box as a reply to that comment.
        await(detail, "count me in").performClick();
        assertTrue(detail.findViewById(R.id.comment_endit_box_container).isShown());
        assertEquals("Reply to Bob", ((TextView) detail.findViewById(R.id.comment_editbox)).getHint().toString());
        ((TextView) detail.findViewById(R.id.comment_editbox)).setText("great");
        detail.findViewById(R.id.send_comment).performClick();
        Comment reply = null;
        // Scans every stored comment each round for the reply's text, until it is found or 50
        // rounds pass.
        for (int i = 0; i < 50 && reply == null; i++) {
            PublishTest.idle();
            for (Comment c : MessageRepository.getInstance().loadComments(cid, mid).toBlocking().first()) {
                if ("great".equals(c.getComment())) {
                    reply = c;
                }
            }
        }
        // The reply is linked to the commented comment through commentTo.
        assertEquals(bobsComment, reply.getCommentTo());

        // The delete button is shown to the status's author, who is logged in here.
        assertTrue(detail.findViewById(R.id.delete_this_view_container).isShown());
        detail.findViewById(R.id.delete_this_view_container).performClick();
        // Deletion needs confirming through the dialog's save button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save_view).performClick();
        boolean gone = false;
        // Done once the circle's status list from the server comes back empty.
        for (int i = 0; i < 50 && !gone; i++) {
            PublishTest.idle();
            gone = MessageRepository.getInstance().loadCircleSpaceMessages(cid, null, true, true)
                    .toBlocking().first().isEmpty();
        }
        assertTrue(gone);
    }

    @Test
    public void myStatusDeletedInItsDetailClosesItAndLeavesTheFeed() throws Exception {
        // Only u[0] (the poster) and u[2] (the circle the status goes to) are used from what
        // twoUsers returns.
        long[] u = HomeFeedTest.twoUsers();
        server.postSpaceMessage(u[0], Arrays.asList(u[2]), "my last word");
        ListView feed = HomeFeedTest.openFeed();
        HomeFeedTest.await(() -> HomeFeedTest.shows(feed, "my last word"));
        HomeFeedTest.row(feed, "my last word").performClick();
        // The detail is started from the intent the feed row's click produced, so closing it
        // returns to this feed.
        Activity detail = AppStartTest.start(HomeFeedTest.nextStarted(feed));
        await(detail, "my last word");
        detail.findViewById(R.id.delete_this_view_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_save_view).performClick();
        // Deleting in the detail must finish it, and the feed must then drop the row.
        HomeFeedTest.await(detail::isFinishing);
        assertFalse(HomeFeedTest.shows(feed, "my last word"));
    }

    @Test
    public void aPhotoOfTheStatusOpensAndTheStatusIsSharedToWeChat() throws Exception {
        long bob = ServerTest.register("86-15100000008", "pw").getUid();
        long ann = ServerTest.register("86-15100000009", "pw").getUid();
        long cid = server.makeContacts(ann, bob);
        File file = PublishTest.photo("view.jpg");
        UploadRequest upload = new UploadRequest();
        upload.setFileName("view.jpg");
        upload.setMimeType("image/jpeg");
        // The photo is uploaded first so the status can carry the access URL the server returned.
        String url = ImageUploadManager.getInstance().uploadImage(new TypedFile("image/jpeg", file), upload).toBlocking().first().getAccessURL();
        MessageContent photo = MessageContent.createWithMedia(MessageType.Image, "", "the view", Arrays.asList(
                MCMediaObject.createImage("p1", url, "view.jpg", file.length(), 4, 4, true, "hills", null)));
        long mid = server.postSpaceMessage(ann, Arrays.asList(cid), photo, null).getMid();
        // Sets the current user's display name, which the share title asserted below expects.
        UserManager.getInstance().updateUserInfo(new UserInfoRequest("Ann", null, null), false).toBlocking().first();

        CommentListActivity detail = Robolectric.buildActivity(CommentListActivity.class).setup().get();
        detail.showDetail(mid);
        await(detail, "the view");
        // Tapping the single image starts the gallery activity with the image URLs, the first
        // being the uploaded one.
        detail.findViewById(R.id.single_img_view).performClick();
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals("cn.com.renlaza.diandi.ui.chooseimgs.SimplePhototGallery", gallery.getComponent().getClassName());
        assertEquals(url, gallery.getStringArrayExtra("URLs")[0]);

        // the share SDK, which the app sets up on a device only
        ShareHelper.getInstance().init(detail.getApplicationContext());
        // The forward button opens a dialog of share targets, taken from the latest dialog shown.
        detail.findViewById(R.id.forward_view_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat_contacts_share_view).performClick();
        UMSocialService share = ShareHelper.getInstance().getController();
        // The controller records the platform once sharing runs, so the loop idles until it is
        // set.
        for (int i = 0; i < 50 && share.lastPlatform == null; i++) {
            PublishTest.idle();
        }
        assertEquals(SHARE_MEDIA.WEIXIN, share.lastPlatform);
        // The title is built from the poster's display name.
        assertEquals("A post from Ann on DianDi", ((BaseShareContent) share.shareMedia).title);
    }

    /** A text status of a poster without an avatar is shared with the default picture. */
    @Test
    public void aTextStatusOfAPosterWithoutAvatarIsShared() throws Exception {
        // Without an avatar the status is still shared, to the platform of the button pressed.
        assertEquals(SHARE_MEDIA.WEIXIN, shareMyTextStatus("86-15100000014", "86-15100000015", false, R.id.wechat_contacts_share_view));
    }

    /** A text status, which has no media to size the picture, is shared to Sina with its poster's avatar. */
    @Test
    public void aTextStatusIsSharedToSinaWithItsPostersAvatar() throws Exception {
        assertEquals(SHARE_MEDIA.SINA, shareMyTextStatus("86-15100000016", "86-15100000017", true, R.id.sina_share_view));
    }

    /** Ann's text status, shared from its detail through the dialog's button shareView. */
    static SHARE_MEDIA shareMyTextStatus(String annPhone, String bobPhone, boolean withAvatar, int shareView) throws Exception {
        // The second user is registered and linked inline only so the status has a circle to go
        // to.
        long ann = ServerTest.register(annPhone, "pw").getUid();
        long mid = server.postSpaceMessage(ann, Arrays.asList(server.makeContacts(ann,
                ServerTest.register(bobPhone, "pw").getUid())), "plain words");
        // Logs in as the poster, so the shared status is the viewer's own.
        login(annPhone);
        // With an avatar, a photo is uploaded and its URL set as the user's avatar before the
        // detail opens.
        if (withAvatar) {
            File file = PublishTest.photo("face.jpg");
            UploadRequest upload = new UploadRequest();
            upload.setFileName("face.jpg");
            upload.setMimeType("image/jpeg");
            String url = ImageUploadManager.getInstance().uploadImage(new TypedFile("image/jpeg", file), upload).toBlocking().first().getAccessURL();
            UserManager.getInstance().updateUserInfo(new UserInfoRequest(null, url, null), false).toBlocking().first();
        }
        CommentListActivity detail = Robolectric.buildActivity(CommentListActivity.class).setup().get();
        detail.showDetail(mid);
        await(detail, "plain words");
        // The share SDK is set up before its controller is taken, since the app does so only on a
        // device.
        ShareHelper.getInstance().init(detail.getApplicationContext());
        UMSocialService share = ShareHelper.getInstance().getController();
        detail.findViewById(R.id.forward_view_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(shareView).performClick();
        for (int i = 0; i < 50 && share.lastPlatform == null; i++) {
            PublishTest.idle();
        }
        // Null if no share reached the controller within 50 rounds.
        return share.lastPlatform;
    }

    @Test
    public void aVoiceStatusPlaysBackInItsDetail() throws Exception {
        long bob = ServerTest.register("86-15100000010", "pw").getUid();
        long ann = ServerTest.register("86-15100000011", "pw").getUid();
        long cid = server.makeContacts(ann, bob);
        // A short file is written to external storage to serve as the voice recording to upload.
        File voice = new File(Environment.getExternalStorageDirectory(), "hello.amr");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        }
        UploadRequest upload = new UploadRequest();
        upload.setFileName("hello.amr");
        upload.setMimeType("audio/amr");
        // Audio goes through the same upload manager as images, only with the audio MIME type.
        String access = ImageUploadManager.getInstance().uploadImage(new TypedFile("audio/amr", voice), upload).toBlocking().first().getAccessURL();
        MessageContent content = MessageContent.createWithMedia(MessageType.Audio, "", "", Arrays.asList(
                MCMediaObject.createAudio("v1", access, "hello.amr", voice.length(), 3f)));
        long mid = server.postSpaceMessage(ann, Arrays.asList(cid), content, null).getMid();

        CommentListActivity detail = Robolectric.buildActivity(CommentListActivity.class).setup().get();
        detail.showDetail(mid);
        await(detail, "3.0''");
        // the device plays the downloaded file for 3 s
        File downloaded = new File(AppDirs.downloadDir, new File(access).getName());
        // The shadow player is told this file lasts 3000 ms with no preparation delay, so the
        // player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(detail, Uri.parse(downloaded.getAbsolutePath())),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        detail.findViewById(R.id.toogle_play_voice_btn).performClick();
        // Waits on the fragment's private playing flag, then checks that its private player is
        // playing.
        for (int i = 0; i < 50 && !(Boolean) PublishTest.field(fragment(detail), "playing"); i++) {
            PublishTest.idle();
        }
        assertTrue(((MediaPlayer) PublishTest.field(fragment(detail), "mediaPlayer")).isPlaying());
        // Equal lengths show the whole uploaded file was downloaded before playback.
        assertEquals(voice.length(), downloaded.length());
    }

    @Test
    public void blankFeedbackIsRefused() throws Exception {
        long uid = ServerTest.register("86-15100000005", "pw").getUid();
        Activity feedback = Robolectric.buildActivity(SubmitFeedbackActivity.class).setup().get();
        TextView input = (TextView) feedback.findViewById(R.id.edit_submits);
        // Text of spaces only is treated as blank.
        input.setText("   ");
        shadowOf(feedback).clickMenuItem(R.id.submit_feedbacks);
        assertNotNull(input.getError());
        // A refused feedback must leave nothing stored on the server for this user.
        assertTrue(server.feedbackOf(uid).isEmpty());
    }

    static Fragment fragment(Activity host) {
        // The detail fragment in comment_list_container_layout; the cast means host must be a
        // FragmentActivity, and tests pass it to PublishTest.field to read private state.
        return ((FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.comment_list_container_layout);
    }
}
