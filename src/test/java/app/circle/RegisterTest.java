/*
 * Drives registration end to end under Robolectric: the intro's register button, the phone and
 * code form, the info screen with user name, nickname and avatar, then a logout, a fresh login and
 * a relaunch. Typing, menu clicks and waiting come from SignInTest's helpers, which poll the main
 * looper until a screen or view appears. chooseAvatar fakes the gallery picker and the cropper by
 * answering the two result requests the info screen starts, in that order. The shared server in
 * ServerTest is set before any test, so its lastCode lookups work here.
 */
package app.circle;

import static app.circle.SignInTest.clickMenu;
import static app.circle.SignInTest.type;
import static app.circle.SignInTest.waitFor;
import static app.circle.SignInTest.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Register a phone with the code the server sent, set a user name, nickname and avatar, land on
 * the home page; and the same user's next starts.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Stored in ServerTest's static field because that is where this class and the helpers
        // read the server from.
        ServerTest.server = TestServer.get();
    }

    @Before
    public void mountStorage() {
        // Runs before every test, so each test starts with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Starts the launcher activity and returns the intent it starts next, which shows where a
     * launch routes; the test compares it after logout and again after login.
     */
    static Intent launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return AppStartTest.nextStarted(AppStartTest.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
    }

    /** Picks the dialog's list row as the user taps it. */
    static void pickRow(int position) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The list is looked up by this layout id, so this works only for dialogs built with that
        // list view.
        ListView list = (ListView) dialog.findViewById(R.id.post_list_view);
        // performItemClick needs a row view, so the adapter builds one for the position; the
        // position also stands in for the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Answers the activity that the screen started for a result, as the picker or cropper would. */
    static Intent answer(Activity screen, Intent data) {
        // Takes the oldest start not yet read, so answers must follow the order the screen started
        // them: picker first, cropper second.
        Intent request = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, data);
        return request;
    }

    /** Taps the avatar, picks "gallery", answers the picker with a photo and the cropper with its crop. */
    static void chooseAvatar(Activity screen, int avatar) throws Exception {
        screen.findViewById(avatar).performClick();
        // Row 1 is the gallery choice, as the doc comment says.
        pickRow(1);
        // A real 200 by 200 JPEG is written so the picked Uri points at a file that can be
        // decoded.
        File picked = File.createTempFile("picked", ".jpg");
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(picked));
        assertEquals(Intent.ACTION_PICK, answer(screen, new Intent().setData(Uri.fromFile(picked))).getAction());
        // The cropper's answer carries the bitmap itself under the "data" extra rather than a Uri.
        answer(screen, new Intent().putExtra("data", photo));
    }

    @Test
    public void newPhoneRegistersWithTheSentCodeSetsItsNameAndAvatarAndLandsHome() throws Exception {
        Activity register = SignInTest.openFromIntro(R.id.enter_into_register_page);
        type(register, R.id.login_phone_edit_view, "13500000001");
        // clickMenu idles the main looper after the click, so the dialog it shows is there for the
        // next line.
        clickMenu(register, 111);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.do_confirm).performClick();
        // The code field appears only after the confirmation, so the test polls for it instead of
        // reading it at once.
        waitFor(() -> register.findViewById(R.id.login_capture_code_edit_view) != null);
        // The phone was typed without a prefix, but the code is looked up under the prefixed form
        // "86-13500000001".
        type(register, R.id.login_capture_code_edit_view, ServerTest.server.lastCode("86-13500000001"));
        type(register, R.id.login_password_edit_view, "secret1");
        clickMenu(register, 111);
        Intent next = waitForStarted(register);
        assertEquals("cn.com.renlaza.diandi.ui.register.RegisterInfoSettingActivity", next.getComponent().getClassName());
        // Besides the next screen, a service must have been started by the time registration
        // succeeds.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        Activity info = AppStartTest.start(next);
        type(info, R.id.account_edit_view, "newbie_1");
        type(info, R.id.nickname_edit_view, "Newbie");
        chooseAvatar(info, R.id.header_photo_setting_view);
        clickMenu(info, R.id.action_confirm_settings);
        assertEquals(SignInTest.HOME, waitForStarted(info).getComponent().getClassName());

        // The user is read back through UserManager to check that the info screen's values reached
        // the account.
        User user = UserManager.getInstance().getUserInfo(true).toBlocking().first();
        assertEquals("newbie_1", user.getName());
        assertEquals("Newbie", user.getNick());
        // A non-empty avatar string shows the cropped image was uploaded and stored for the user.
        assertTrue(user.getAvatar().length() > 0);
        assertEquals("86-13500000001", user.getPhone());

        // Logged out, the app starts at the intro; the phone and password log in again, and the
        // app restarted goes straight to the home page.
        DiandiApplication.getInstance().logout().toBlocking().first();
        // After logout the launcher routes to the intro screen rather than home.
        assertEquals("cn.com.renlaza.diandi.ui.FeatureIntroScreenActivity", launch().getComponent().getClassName());
        Activity login = SignInTest.openFromIntro(R.id.enter_into_login_page);
        // The login screen comes back with the registered phone prefilled, without its prefix.
        assertEquals("13500000001", ((EditText) login.findViewById(R.id.login_phone_edit_view)).getText().toString());
        type(login, R.id.login_password_edit_view, "secret1");
        clickMenu(login, 111);
        assertEquals(SignInTest.HOME, waitForStarted(login).getComponent().getClassName());
        // A second launch after the login skips the intro and goes straight home.
        assertEquals(SignInTest.HOME, launch().getComponent().getClassName());
    }
}
