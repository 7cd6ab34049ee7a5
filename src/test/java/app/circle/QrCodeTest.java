/*
 * Robolectric tests of QR codes, with native graphics so that bitmaps hold real pixels.
 * QRCodeReviewActivity shows a code for a circle or user id, shares it, and saves it as a picture.
 * TwoDimensionCodeScannerActivity decodes a code from a gallery picture or from camera preview
 * frames and opens the circle chat, the contact page, or a result page. qrCode and frame build the
 * camera input here, and waitFor advances the main looper's clock, which drawing and image loads
 * depend on.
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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.model.ConversationType;
import app.share.ShareHelper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.requests.CircleMembersRequest;
import cn.com.renlaza.diandi.ui.contacts.ContactHomePageActivity;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;
import cn.com.renlaza.diandi.ui.zxing.QRCodeReviewActivity;
import cn.com.renlaza.diandi.ui.zxing.ScanningResultActivity;
import cn.com.renlaza.diandi.ui.zxing.TwoDimensionCodeScannerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import scan.ScannerView;

/**
 * QR codes: a circle's or a user's code is shown and saved, and the scanner reads it back from a
 * picture or from the camera and opens what it names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Lets ServerTest.register reach the shared server.
        ServerTest.server = TestServer.get();
    }

    /** Runs the main looper until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 300 rounds of 20 ms of looper time: at most 6 s on the looper clock before the
        // AssertionError below.
        for (int i = 0; i < 300; i++) {
            // Frames are drawn, and image loads wait for one, only as the clock moves on.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            // Gives background work such as generating, saving and decoding time to finish between
            // rounds.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Opens the review screen and waits for its code to show. */
    static QRCodeReviewActivity showCode(long id, boolean isUser) throws InterruptedException {
        // The extras choose the code: "id" together with "isUser" selects a user's code or a
        // circle's code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRCodeReviewActivity.class)
                .putExtra("id", id).putExtra("isUser", isUser);
        QRCodeReviewActivity review = Robolectric.buildActivity(QRCodeReviewActivity.class, intent).setup().get();
        View progress = review.findViewById(R.id.qrcode_generate_progress);
        // The progress view hides once the code has been generated and shown.
        waitFor(() -> progress.getVisibility() == View.GONE);
        return review;
    }

    /** Picks the picture in the scanner's gallery menu; answers the screen it opens. */
    static TwoDimensionCodeScannerActivity scanPicture(String path) {
        // GalleryProvider serves the file as a content Uri, as a gallery app would.
        Uri picture = GalleryProvider.install(path).get(0);
        TwoDimensionCodeScannerActivity scanner = Robolectric.buildActivity(TwoDimensionCodeScannerActivity.class).setup().get();
        shadowOf(scanner).clickMenuItem(R.id.action_choose_from_gallery);
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Reading the same intent from the started list removes it, so a later nextStarted answers
        // the screen that the scan opens.
        assertEquals(pick, shadowOf(scanner).getNextStartedActivity());
        // Returns the picture as the pick's result, which starts the decoding.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        return scanner;
    }

    @Test
    public void aCirclesCodeSavedAsAPictureAndScannedFromItOpensTheCircle() throws Exception {
        ServerTest.register("86-13710000001", "pw1");
        // The circle has no other members; its name and description are checked on the review
        // screen.
        long cid = CircleRepository.getInstance().createCircle(new CircleMembersRequest(new ArrayList<Long>(),
                "Hikers", "", ConversationType.Group, "Weekend walks")).toBlocking().first().getCid();

        QRCodeReviewActivity review = showCode(cid, false);
        assertEquals("Hikers", ((TextView) review.findViewById(R.id.name_notice_view)).getText().toString());
        assertEquals("Weekend walks", ((TextView) review.findViewById(R.id.description_or_account_notice_view)).getText().toString());

        // The app sets up sharing at its start everywhere but under Robolectric.
        ShareHelper.getInstance().init(review.getApplicationContext());
        review.findViewById(R.id.wechat_friends_share_view).performClick();
        UMSocialService shares = ShareHelper.getInstance().getController();
        // The share controller records the platform once sharing has run.
        waitFor(() -> shares.lastPlatform == SHARE_MEDIA.WEIXIN);
        assertNotNull(((BaseShareContent) shares.shareMedia).image);

        // A long press on the code opens the options dialog; item 0 saves the picture.
        review.findViewById(R.id.qrcode_main_container_view).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = (ListView) dialog.findViewById(R.id.post_list_view);
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        assertTrue(!dialog.isShowing());
        File dir = new File(Environment.getExternalStorageDirectory(), "diandi/qrcode");
        // The media-scanner broadcast announces the saved file, so once it has been sent the file
        // is in the directory.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
        File[] saved = dir.listFiles();
        // Exactly one file is expected, which the scan below reads.
        assertEquals(1, saved.length);

        TwoDimensionCodeScannerActivity scanner = scanPicture(saved[0].getPath());
        Intent opened = AppStartTest.nextStarted(scanner);
        assertEquals(SingleCircleActivity2.class.getName(), opened.getComponent().getClassName());
        assertEquals(cid, opened.getLongExtra("cid", 0));
        // After opening the circle, the scanner closes itself.
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aPictureWithNoCodeShowsTheNotFoundMessage() throws Exception {
        ServerTest.register("86-13710000002", "pw2");
        // A plain white picture that holds no code to find.
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blank.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            blank.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        TwoDimensionCodeScannerActivity scanner = scanPicture(file.getPath());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(scanner.getString(R.string.qrcode_parse_failed), ShadowToast.getTextOfLatestToast());
        // A failed decode opens no screen.
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void myCodeScannedByTheCameraOpensMyPage() throws Exception {
        long uid = ServerTest.register("86-13710000003", "pw3").getUid();
        QRCodeReviewActivity review = showCode(uid, true);
        // The bitmap that the review screen drew is the code that is fed to the camera below.
        Bitmap code = ((BitmapDrawable) ((ImageView) review.findViewById(R.id.qrcode_container_view)).getDrawable()).getBitmap();

        TwoDimensionCodeScannerActivity scanner = Robolectric.buildActivity(TwoDimensionCodeScannerActivity.class).setup().get();
        ScannerView view = (ScannerView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        // The camera is private to ScannerView and is read by reflection so its preview callback
        // can be driven.
        Field field = ScannerView.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(view);
        assertNotNull(camera);
        // In camera mode, the view for local pictures stays hidden.
        assertEquals(View.GONE, view.getLocalImage().getVisibility());

        shadowOf(camera).invokePreviewCallback(frame(camera, code));
        Intent opened = AppStartTest.nextStarted(scanner);
        assertEquals(ContactHomePageActivity.class.getName(), opened.getComponent().getClassName());
        // A user's code opens the contact page with the uid in the "UID" extra.
        assertEquals(uid, opened.getLongExtra("UID", 0));

        // A code that is no link of the app shows its text on the result page.
        scanner = Robolectric.buildActivity(TwoDimensionCodeScannerActivity.class).setup().get();
        camera = (Camera) field.get(((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0));
        // This text holds no link of the app, so it goes to the result page.
        shadowOf(camera).invokePreviewCallback(frame(camera, qrCode("Meet at 8, see https://example.org/map")));
        Intent result = AppStartTest.nextStarted(scanner);
        assertEquals(ScanningResultActivity.class.getName(), result.getComponent().getClassName());
        Activity page = AppStartTest.start(result);
        assertEquals("Meet at 8, see https://example.org/map", ((TextView) page.findViewById(R.id.scan_result_content_notice_view)).getText().toString());
    }

    /** A picture of a QR code holding the text. */
    static Bitmap qrCode(String text) throws Exception {
        // ZXing encodes the text into a 200 by 200 grid; true cells are drawn black and the others
        // white.
        BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** A camera preview frame (its luminance plane, then the colour plane) showing the picture. */
    static byte[] frame(Camera camera, Bitmap picture) {
        // The buffer is sized from the camera's preview size. For example, 640 by 480 gives 460800
        // bytes, the first 307200 of them luminance.
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] data = new byte[size.width * size.height * 3 / 2];
        // Bytes left unset stay 0xFF, so luminance outside the picture reads as white.
        java.util.Arrays.fill(data, (byte) 0xFF);
        // The picture is copied into the top-left corner and clipped to the preview size.
        for (int y = 0; y < picture.getHeight() && y < size.height; y++) {
            for (int x = 0; x < picture.getWidth() && x < size.width; x++) {
                int c = picture.getPixel(x, y);
                // Luminance is the plain mean of red, green and blue: black gives 0 and white
                // gives 255, stored as the byte 0xFF.
                data[y * size.width + x] = (byte) ((Color.red(c) + Color.green(c) + Color.blue(c)) / 3);
            }
        }
        return data;
    }
}
