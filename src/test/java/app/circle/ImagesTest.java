/*
 * Robolectric tests that drive the picture screens against one shared local server: choosing
 * images and sending them, the full-screen gallery, paging back through chat photos, the camera,
 * and the in-app browser. PhotoCamera stands in for the camera device so that taking a picture
 * hands back the bytes held in its static field. jpeg() makes the small one-colour JPEGs used as
 * gallery files, uploads and camera output. Most tests first register a user and create a circle
 * through circle(), then check the result through server.uploadsTo. The server is fetched once in
 * startServer and also given to ServerTest, whose static helpers every test calls.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.GridView;
import android.widget.ListView;

import app.model.ConversationType;
import app.model.MessageType;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.requests.CircleMembersRequest;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;
import cn.com.renlaza.diandi.ui.chooseimgs.MultiImagesSelectionAndSendActivity;
import cn.com.renlaza.diandi.ui.chooseimgs.SimpleCameraToken;
import cn.com.renlaza.diandi.ui.chooseimgs.SimplePhototGallery;
import cn.com.renlaza.diandi.ui.chooseimgs.WebLinkViewActivity;
import cn.com.renlaza.diandi.ui.circle.ChatPagePhotoGallery;
import cn.com.renlaza.diandi.widget.photoview.PhotoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import retrofit.mime.TypedFile;
import server.LocalServer;

/**
 * Pictures: chosen from the gallery and sent in a chat, seen full screen and saved, taken with
 * the camera and uploaded to a circle, and links opened in the app's browser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ImagesTest.PhotoCamera.class)
public class ImagesTest {
    /**
     * The server shared by every test in the class; it is set once in startServer, before any test
     * runs.
     */
    static LocalServer server;

    /** The camera device: its picture is the JPEG the test sets. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * This field is static, so the test sets it before it builds the camera screen. Each later
         * capture returns whatever bytes were assigned last, and it stays null until a test sets
         * it.
         */
        static byte[] picture;
        /**
         * The Camera being shadowed, passed back to the JPEG callback as the camera that took the
         * picture.
         */
        @RealObject
        Camera real;

        /**
         * Runs synchronously on the caller's thread: the shutter callback first, then the JPEG
         * callback with the stored bytes. The raw callback is never called, and a null shutter
         * callback would throw before the picture is delivered.
         */
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            shutter.onShutter();
            jpeg.onPictureTaken(picture, real);
        }
    }

    /**
     * ServerTest.server gets the same instance, so ServerTest.register and the other static
     * helpers talk to this server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
        ServerTest.server = server;
    }

    /**
     * Registers the phone with the password "pw" before creating the circle. The group circle is
     * named "Photos" and has no extra members; the call blocks on the first emitted result and
     * returns its cid.
     */
    static long circle(String phone) {
        ServerTest.register(phone, "pw");
        return CircleRepository.getInstance().createCircle(new CircleMembersRequest(new ArrayList<Long>(),
                "Photos", "", ConversationType.Group, "")).toBlocking().first().getCid();
    }

    /**
     * The bitmap is 120 by 90 in one colour, compressed as JPEG at quality 90. The width 120 is
     * what the gallery tests compare with getIntrinsicWidth to tell that the real image has
     * loaded.
     */
    static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Chooses three local images, checks the folder filter and the selection order, uploads them,
     * then shows them full screen, saves one and closes the gallery with a tap.
     */
    @Test
    public void threeChosenImagesAreSentInAChatAndOpenFullScreen() throws Exception {
        long cid = circle("86-13600000001");
        List<String> files = new ArrayList<>();
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            // Red and green go under DCIM/Camera and blue under Pictures/Saved. That gives two
            // folders, so the folder list has three rows once the all-pictures row is counted.
            File dir = new File(Environment.getExternalStorageDirectory(), color == Color.BLUE ? "Pictures/Saved" : "DCIM/Camera");
            dir.mkdirs();
            // The name comes from the list size before the add, so the files are 0.jpg, 1.jpg and
            // 2.jpg, in the colour order red, green, blue.
            File file = new File(dir, files.size() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(jpeg(color));
            }
            files.add(file.getPath());
        }
        // This must run before the chooser is built, since the grid count of 3 awaited below
        // depends on these three paths.
        GalleryProvider.install(files.toArray(new String[0]));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), MultiImagesSelectionAndSendActivity.class).putExtra("CID", cid);
        MultiImagesSelectionAndSendActivity chooser = Robolectric.buildActivity(MultiImagesSelectionAndSendActivity.class, open).setup().get();
        GridView grid = (GridView) chooser.findViewById(R.id.multiply_image_choose_grid);
        // The grid fills after setup returns, so the test polls until it holds all three pictures.
        QrCodeTest.waitFor(() -> grid.getAdapter().getCount() == 3);
        // The folder list: all pictures, then Camera and Saved; a folder shows only its pictures.
        chooser.findViewById(R.id.picture_folder_choose_container).performClick();
        // Clicking the folder selector opens a popup window, and its content view is the folder
        // list.
        ListView folders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, folders.getAdapter().getCount());
        // Row 2 is the Saved folder, which holds only the blue picture, so the grid shrinks to one
        // item and the label reads "Saved".
        folders.getAdapter().getView(2, null, folders).findViewById(R.id.folder_name_info).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Saved", ((TextView) chooser.findViewById(R.id.picture_folder_choose_textview)).getText().toString());
        chooser.findViewById(R.id.picture_folder_choose_container).performClick();
        // Row 0 is the all-pictures entry, which brings all three back.
        folders.getAdapter().getView(0, null, folders).findViewById(R.id.folder_name_info).performClick();
        assertEquals(3, grid.getAdapter().getCount());
        // Newest first: the grid shows 2.jpg, 1.jpg, 0.jpg; chosen in the order 0, 2, 1.
        for (int position : new int[]{2, 0, 1}) {
            // Grid positions 2, 0 and 1 are files 0, 2 and 1. The chooser keeps the order of
            // clicks, so the result list must be files 0, 2, 1 and not the grid order.
            grid.getAdapter().getView(position, null, grid).findViewById(R.id.local_img).performClick();
        }
        // The preview opens a pager over the chosen images, which is added after the click, hence
        // the wait for the pager view.
        chooser.findViewById(R.id.preview_selected_images).performClick();
        QrCodeTest.waitFor(() -> chooser.findViewById(R.id.gallery_view_pager) != null);
        assertEquals(3, ((ViewPager) chooser.findViewById(R.id.gallery_view_pager)).getAdapter().getCount());

        // Menu item 111 ends the choice with RESULT_OK and puts the chosen paths under
        // "selected_images".
        shadowOf(chooser).clickMenuItem(111);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        List<String> chosen = shadowOf(chooser).getResultIntent().getStringArrayListExtra("selected_images");
        assertEquals(Arrays.asList(files.get(0), files.get(2), files.get(1)), chosen);

        // The chat uploads what the chooser hands back to its circle.
        String[] urls = new String[3];
        // Each file is uploaded with the circle id as its token and its file name as its title,
        // blocking on each call. The returned access URLs feed the gallery below.
        for (int i = 0; i < 3; i++) {
            UploadRequest request = new UploadRequest();
            request.setToken(cid + "");
            request.setTitle(new File(chosen.get(i)).getName());
            FileInfo sent = ImageUploadManager.getInstance().uploadImage(
                    new TypedFile("application/octet-stream", new File(chosen.get(i))), request).toBlocking().first();
            urls[i] = sent.getAccessURL();
        }
        // The server must have recorded exactly the three uploads for this circle.
        assertEquals(3, server.uploadsTo(cid).size());

        Intent show = new Intent(RuntimeEnvironment.getApplication(), SimplePhototGallery.class).putExtra("URLs", urls);
        SimplePhototGallery gallery = Robolectric.buildActivity(SimplePhototGallery.class, show).setup().get();
        ViewPager pages = (ViewPager) gallery.findViewById(R.id.gallery_view_pager);
        assertEquals(3, pages.getAdapter().getCount());
        // Child 0 is the page for the first URL.
        PhotoView photo = (PhotoView) pages.getChildAt(0).findViewById(R.id.local_photo_gallery_img);
        // The loop exits once the drawable is a BitmapDrawable or is 120 wide. The assertion then
        // checks the width, so a bitmap of another size would end the wait but fail the test.
        QrCodeTest.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                || photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == 120);
        assertEquals(120, photo.getDrawable().getIntrinsicWidth());

        // A long press offers to save the photo; saving puts it in /diandi/save.
        photo.performLongClick();
        // The long press opens a list dialog, and item 0 is the save choice.
        Dialog options = ShadowDialog.getLatestDialog();
        ListView items = ((android.app.AlertDialog) options).getListView();
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        File saved = new File(Environment.getExternalStorageDirectory(), "diandi/save");
        // Saving happens in the background, so the test polls until the save folder holds exactly
        // one non-empty file.
        QrCodeTest.waitFor(() -> saved.listFiles() != null && saved.listFiles().length == 1 && saved.listFiles()[0].length() > 0);

        // A tap closes the gallery.
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        QrCodeTest.waitFor(gallery::isFinishing);
    }

    /**
     * A circle with one topic: the chooser lists the topic, toggles the topic bar, and tapping the
     * topic ends the chooser with that topic.
     */
    @Test
    public void theChooserSendsToATopicOfTheCircle() throws Exception {
        long cid = circle("86-13600000005");
        // The topic name ends in a character outside the Basic Multilingual Plane, written as a
        // surrogate pair. The assertion below checks that it comes back unchanged in the TextView.
        long tid = CircleRepository.getInstance().createTopic(cid, "Trip \uD83C\uDF04", new ArrayList<Long>()).toBlocking().first().getTid();
        // No paths are given, so the gallery is empty and only the topic list matters.
        GalleryProvider.install();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MultiImagesSelectionAndSendActivity.class).putExtra("CID", cid);
        MultiImagesSelectionAndSendActivity chooser = Robolectric.buildActivity(MultiImagesSelectionAndSendActivity.class, open).setup().get();
        ViewGroup topics = (ViewGroup) chooser.findViewById(R.id.topic_container_view);
        QrCodeTest.waitFor(() -> topics.getChildCount() == 1);
        TextView topic = (TextView) topics.getChildAt(0);
        assertEquals("Trip \uD83C\uDF04", topic.getText().toString());

        View bar = chooser.findViewById(R.id.topic_main_container_view);
        // Menu item 110 shows the topic bar, and clicking the bar itself hides it again.
        shadowOf(chooser).clickMenuItem(110);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        assertEquals(View.GONE, bar.getVisibility());

        // The extras are read with the defaults 0 and false, so if the tap puts neither the topic
        // id nor the flag in the result, the test fails.
        topic.performClick();
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals(tid, result.getLongExtra("TID", 0));
        assertTrue(result.getBooleanExtra("SELECTED_FLAG", false));
        assertTrue(chooser.isFinishing());
    }

    /**
     * Two image messages: the gallery opens on the newer one, and swiping back to the leading
     * placeholder loads the older one.
     */
    @Test
    public void aChatPhotoOpensFullScreenAndSwipingBackLoadsTheOlderOnes() throws Exception {
        // The registered user's uid is used as the sender of both posted messages.
        long uid = ServerTest.register("86-13600000004", "pw").getUid();
        long cid = CircleRepository.getInstance().createCircle(new CircleMembersRequest(new ArrayList<Long>(),
                "Chat", "", ConversationType.Group, "")).toBlocking().first().getCid();
        long[] mids = new long[2];
        String[] urls = new String[2];
        // Index 0 (cyan) is posted first and so is the older message, and index 1 (magenta) is the
        // newer one. Each image is uploaded, then posted with its file length and the sizes 90 and
        // 120 matching jpeg().
        for (int i = 0; i < 2; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(jpeg(i == 0 ? Color.CYAN : Color.MAGENTA));
            }
            UploadRequest request = new UploadRequest();
            request.setToken(cid + "");
            FileInfo sent = ImageUploadManager.getInstance().uploadImage(new TypedFile("image/jpeg", file), request).toBlocking().first();
            urls[i] = sent.getAccessURL();
            MCMediaObject media = MCMediaObject.createImage(sent.getId(), urls[i], file.getName(), file.length(), 90, 120, false, null, null);
            mids[i] = server.postMessage(uid, cid, 0L, MessageContent.createWithMedia(MessageType.Image, "", "", Arrays.asList(media)), null).getMid();
        }

        // The gallery opens on the newer message, with sliding enabled so that older messages can
        // be fetched.
        Intent show = new Intent(RuntimeEnvironment.getApplication(), ChatPagePhotoGallery.class)
                .putExtra("URL", urls[1]).putExtra("mid", mids[1]).putExtra("cid", cid).putExtra("slideSupport", true);
        ChatPagePhotoGallery gallery = Robolectric.buildActivity(ChatPagePhotoGallery.class, show).setup().get();
        ViewPager pages = (ViewPager) gallery.findViewById(R.id.gallery_view_pager);
        // Three pages with the current index at 1: a placeholder, the opened photo, and a trailing
        // placeholder.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());

        // Moving to the leading placeholder makes the gallery load the older message. The page
        // count becomes 4, and the index stays 1, which now holds the older photo because it was
        // inserted before the opened one.
        pages.setCurrentItem(0);
        QrCodeTest.waitFor(() -> pages.getAdapter().getCount() == 4);
        // A placeholder, the older photo (now shown), the one opened, and the placeholder after it.
        assertEquals(1, pages.getCurrentItem());
        // shown() can return null before layout, so each part of the condition is checked on every
        // poll until the on-screen photo reaches its 120 width.
        QrCodeTest.waitFor(() -> shown(pages) != null && shown(pages).getDrawable() != null
                && shown(pages).getDrawable().getIntrinsicWidth() == 120);
    }

    /**
     * The older message carries zero sizes (i * 90 and i * 120 with i = 0). Paging back must still
     * add its page, even though its relative URL points at no uploaded file.
     */
    @Test
    public void anOlderChatPhotoOfUnknownSizeIsLoadedBySwipingBack() throws Exception {
        long uid = ServerTest.register("86-13600000006", "pw").getUid();
        long cid = CircleRepository.getInstance().createCircle(new CircleMembersRequest(new ArrayList<Long>(),
                "Chat", "", ConversationType.Group, "")).toBlocking().first().getCid();
        long[] mids = new long[2];
        // With i = 1 the newer photo gets the sizes 90 and 120, and with i = 0 the older one gets
        // 0 and 0.
        for (int i = 0; i < 2; i++) {
            // The older photo was sent without its size.
            MCMediaObject media = MCMediaObject.createImage("p" + i, "files/p" + i, "p" + i + ".jpg", 100L, i * 90, i * 120, false, null, null);
            mids[i] = server.postMessage(uid, cid, 0L, MessageContent.createWithMedia(MessageType.Image, "", "", Arrays.asList(media)), null).getMid();
        }

        Intent show = new Intent(RuntimeEnvironment.getApplication(), ChatPagePhotoGallery.class)
                .putExtra("URL", "files/p1").putExtra("mid", mids[1]).putExtra("cid", cid).putExtra("slideSupport", true);
        ViewPager pages = (ViewPager) Robolectric.buildActivity(ChatPagePhotoGallery.class, show).setup().get()
                .findViewById(R.id.gallery_view_pager);
        pages.setCurrentItem(0);
        QrCodeTest.waitFor(() -> pages.getAdapter().getCount() == 4);
    }

    /** The photo of the page on screen. */
    static PhotoView shown(ViewPager pages) {
        // A page is on screen when its left edge minus the pager's scroll offset is 0. The method
        // returns null when no child lines up, for example before layout or in the middle of a
        // scroll.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page.getLeft() - pages.getScrollX() == 0) {
                return (PhotoView) page.findViewById(R.id.local_photo_gallery_img);
            }
        }
        return null;
    }

    /**
     * Takes a picture through PhotoCamera, shows it, then sends it; the file comes back in the
     * result and is uploaded to the circle.
     */
    @Test
    public void aPhotoTakenWithTheCameraIsUploadedToTheCircle() throws Exception {
        long cid = circle("86-13600000002");
        // This is set before the screen is built, so the shadow's takePicture has bytes to
        // deliver.
        PhotoCamera.picture = jpeg(Color.YELLOW);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SimpleCameraToken.class).putExtra("CID", cid);
        SimpleCameraToken camera = Robolectric.buildActivity(SimpleCameraToken.class, open).setup().get();
        View shoot = camera.findViewById(R.id.shoot_camera);
        // The shoot listener is attached after setup returns, so clicking any earlier would do
        // nothing.
        QrCodeTest.waitFor(shoot::hasOnClickListeners);

        // The click reaches PhotoCamera.takePicture, whose JPEG callback hides the shoot button
        // and shows the send button and the captured image.
        shoot.performClick();
        View send = camera.findViewById(R.id.send_photo);
        QrCodeTest.waitFor(() -> shoot.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, send.getVisibility());
        assertNotNull(((android.widget.ImageView) camera.findViewById(R.id.captured_image_photo)).getDrawable());

        // Sending finishes the screen at once with a "path" extra naming a non-empty file. The
        // upload completes later, hence the polling on the server.
        send.performClick();
        assertTrue(camera.isFinishing());
        assertTrue(new File(shadowOf(camera).getResultIntent().getStringExtra("path")).length() > 0);
        QrCodeTest.waitFor(() -> server.uploadsTo(cid).size() == 1);
    }

    /**
     * The browser screen loads the URL passed as the "URL" extra into its WebView.
     */
    @Test
    public void aLinkOpensInTheAppsBrowser() throws Exception {
        ServerTest.register("86-13600000003", "pw");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebLinkViewActivity.class).putExtra("URL", server.baseUrl());
        WebLinkViewActivity browser = Robolectric.buildActivity(WebLinkViewActivity.class, open).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) browser.findViewById(R.id.web_view);
        assertEquals(server.baseUrl(), shadowOf(web).getLastLoadedUrl());
    }
}
