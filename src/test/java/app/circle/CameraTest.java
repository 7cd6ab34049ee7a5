/*
 * Exercises the two ways the app takes photos under Robolectric: the publish screen that hands off
 * to the system camera and then records a voice note, and PublishSimpleCameraPhotoActivity with
 * its own shutter. Posts made by the publish screen are caught as ChatListState events on the
 * app's event bus, which this object joins before each test and leaves after it. One local server
 * is shared with ServerTest and PublishTest, whose helpers the tests call for accounts, circles,
 * reflection and idling.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.model.MessageType;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.publish.PublishSimpleCameraPhotoActivity;
import cn.com.renlaza.diandi.ui.publish.SendPhotoWithVoiceActivity;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.shadows.ShadowEnvironment;

import server.LocalServer;

/**
 * A photo from the camera with a voice note, and the in-app camera (Robolectric's camera stands
 * in for the device).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    static LocalServer server;

    final List<ChatListState> posts = new ArrayList<ChatListState>();

    @BeforeClass
    public static void startServer() throws Exception {
        // The same instance goes into the helper classes' static fields, so their helpers reach
        // this server.
        server = TestServer.get();
        ServerTest.server = server;
        PublishTest.server = server;
    }

    @Before
    public void listen() {
        // Set before any screen is built, so the storage state the screens read is already
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DianDiApp.getEventBus().register(this);
    }

    @After
    public void stopListening() {
        DianDiApp.getEventBus().unregister(this);
    }

    /**
     * The event bus finds this method by its name and parameter type. Each post adds one entry, so
     * the test can count them.
     */
    public void onEvent(ChatListState post) {
        posts.add(post);
    }

    @Test
    public void aCameraPhotoWithAVoiceNoteIsPostedToTheChosenCircle() throws Exception {
        long[] cids = PublishTest.userWithCircles("86-15300000001", "86-15300000002");
        // setup runs the activity through its start, which already launches the camera; that
        // launch is read back as the next started activity.
        SendPhotoWithVoiceActivity screen = Robolectric.buildActivity(SendPhotoWithVoiceActivity.class).setup().get();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes its photo
        File taken = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(taken)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning RESULT_OK makes the screen take the written photo. The play control stays
        // hidden until a voice note exists.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        View play = screen.findViewById(R.id.record_voice_operation_view);
        assertFalse(play.isShown());

        View record = screen.findViewById(R.id.do_voice_recording);
        // Down and up are 1300 ms apart, with a real sleep between them, so the hold lasts long
        // enough to count as a recording.
        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1300);
        record.dispatchTouchEvent(MotionEvent.obtain(down, down + 1300, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idles up to 30 times until the play control shows and the screen's imageFile field, read
        // by reflection, is set.
        for (int i = 0; i < 30 && (!play.isShown() || PublishTest.field(screen, "imageFile") == null); i++) {
            PublishTest.idle();
        }
        assertTrue(play.isShown());
        // the microphone stand-in records nothing: the recording's file is written here
        try (FileOutputStream out = new FileOutputStream((File) PublishTest.field(screen, "audioFile"))) {
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        }

        screen.findViewById(R.id.do_publish_vpm).performClick();
        Intent choose = shadowOf(screen).getNextStartedActivity();
        // The circle chooser is asked for with QCO true. Its result is handed back by hand, since
        // Robolectric runs no second activity on its own.
        assertTrue(choose.getBooleanExtra("QCO", false));
        Activity circles = AppStartTest.start(choose);
        PublishTest.chooseCircles(circles, false, cids[0]);
        shadowOf(screen).receiveResult(choose, shadowOf(circles).getResultCode(), shadowOf(circles).getResultIntent());

        // Exactly one publish event must be posted: an image with audio for the chosen circle,
        // with a non-empty photo and an .amr voice file. The home page is then started.
        assertEquals(1, posts.size());
        ChatListState post = posts.get(0);
        assertEquals(MessageType.Image_Audio, post.getClient());
        assertEquals(Arrays.asList("" + cids[0]), post.getItems());
        assertEquals(1, post.getSelected().size());
        assertTrue(new File(post.getSelected().get(0)).length() > 0);
        assertTrue(post.getCursor().endsWith(".amr"));
        assertEquals("cn.com.renlaza.diandi.ui.homepage.HomePageActivity2",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theInAppCameraReturnsItsPhoto() throws Exception {
        ServerTest.register("86-15300000003", "pw");
        Activity camera = Robolectric.buildActivity(PublishSimpleCameraPhotoActivity.class).setup().get();
        PublishTest.idle();
        // The shot completes asynchronously, so the test idles up to 100 rounds until the preview
        // holds a bitmap.
        camera.findViewById(R.id.shoot_camera).performClick();
        ImageView taken = (ImageView) camera.findViewById(R.id.captured_image_photo);
        for (int i = 0; i < 100 && !(taken.getDrawable() instanceof BitmapDrawable); i++) {
            PublishTest.idle();
        }
        assertTrue(taken.getDrawable() instanceof BitmapDrawable);
        View send = camera.findViewById(R.id.send_photo);
        // Send finishes the screen with RESULT_OK and a non-empty file under the "path" extra.
        send.performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(new File(shadowOf(camera).getResultIntent().getStringExtra("path")).length() > 0);
    }
}
