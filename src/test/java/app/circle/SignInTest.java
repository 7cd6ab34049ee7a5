/*
 * Tests the login screen reached as a user would, through the launcher, the first screen and the
 * intro, and holds the UI helpers the other test classes import. waitFor is the synchronisation
 * point: it idles the main looper, checks a condition and sleeps 25 ms, for up to 600 rounds, so
 * calls to the local server can finish in the background. clickMenu and type act on the screen
 * directly, and waitForStarted polls until the screen starts another activity. Tests cover a
 * user-name login after a refused password, a phone login with a country picked from the list, a
 * password reset by SMS code after a wrong code, and a reset whose confirmation doesn't match.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.CountryCode;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.requests.InfoWithVerifyCodeRequest;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;
import cn.com.renlaza.diandi.ui.login.CountryCodeChooseActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in from the intro with a user name or a phone, a wrong password, a forgotten password reset
 * by SMS code, and a country code chosen from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Class name of the home screen that every test class compares started intents against.
     */
    static final String HOME = "cn.com.renlaza.diandi.ui.homepage.HomePageActivity2";

    @BeforeClass
    public static void startServer() throws Exception {
        ServerTest.server = TestServer.get();
    }

    /** The launcher, then the intro's "Log in" button: the login screen. */
    static Activity openFromIntro(int button) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher starts the first screen, and the activity that screen starts next is the
        // intro.
        Activity splash = AppStartTest.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity intro = AppStartTest.start(AppStartTest.nextStarted(splash));
        intro.findViewById(button).performClick();
        // The button given decides whether this returns the login screen or the register screen.
        return AppStartTest.start(shadowOf(intro).getNextStartedActivity());
    }

    /** A user registered with a phone, logged out again, so the launcher opens the intro. */
    static Auth registerLoggedOut(String phone, String password) {
        Auth auth = ServerTest.register(phone, password);
        // Logging out clears the stored login, so a later launch stops at the intro instead of
        // going home.
        DiandiApplication.getInstance().logout().toBlocking().first();
        return auth;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 600 rounds with a 25 ms sleep each, roughly 15 seconds plus idle time, before the
        // test fails with "timed out".
        for (int i = 0; i < 600; i++) {
            // Idles before each check so work posted to the main thread runs before the condition
            // is read.
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void clickMenu(Activity screen, int id) {
        shadowOf(screen).clickMenuItem(id);
        // Runs anything the click posted to the main thread, such as a dialog or a validation
        // error, before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    static Intent waitForStarted(Activity screen) throws InterruptedException {
        // A one-slot array keeps the intent because the lambda can't assign a local, and
        // getNextStartedActivity consumes what it returns, so the non-null result must be kept.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void userNameLogsInAfterAWrongPasswordIsRefused() throws Exception {
        // Creates a user by name with an invite code from the server, outside the UI.
        User user = DiandiApplication.getInstance().register(
                new UserAuthRequest("alice_1", "right1", ServerTest.server.issueInviteCode())).toBlocking().first();
        Activity login = openFromIntro(R.id.enter_into_login_page);
        type(login, R.id.login_account_username_edit_text, "alice_1");
        type(login, R.id.login_account_password_edit_text, "wrong1");
        clickMenu(login, 111);
        // A refused login shows its message as a toast, so the test waits for one before comparing
        // text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.name_or_password_error), ShadowToast.getTextOfLatestToast());
        // The refused login starts nothing and leaves the screen open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!login.isFinishing());

        type(login, R.id.login_account_password_edit_text, "right1");
        clickMenu(login, 111);
        assertEquals(HOME, waitForStarted(login).getComponent().getClassName());
        // The successful login starts a service carrying the user's uid, and the login screen
        // finishes.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(user.getUid().toString(), service.getStringExtra("uid"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void phoneLoginRefusesAnEmptyPhoneAndLogsInWithAChosenCountryCode() throws Exception {
        Auth auth = registerLoggedOut("49-15100000001", "phone1");
        Activity login = openFromIntro(R.id.enter_into_login_page);
        // Switches the form to phone login; the idle lets the phone fields show before typing.
        login.findViewById(R.id.login_switch_to_phone_channel).performClick();
        ShadowLooper.idleMainLooper();
        type(login, R.id.login_password_edit_view, "phone1");
        clickMenu(login, 111);
        EditText phone = (EditText) login.findViewById(R.id.login_phone_edit_view);
        // An empty phone is refused with an error on the phone field itself.
        assertEquals(login.getString(R.string.phone_empty), phone.getError().toString());
        // Waits 200 ms and idles again to show no toast or new screen follows the refusal later.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        login.findViewById(R.id.country_choose_view).performClick();
        Intent choose = shadowOf(login).getNextStartedActivity();
        Activity countries = AppStartTest.start(choose);
        ListView list = (ListView) countries.findViewById(R.id.country_list);
        // The country list fills asynchronously, so the test waits until the adapter has rows.
        waitFor(() -> list.getAdapter().getCount() > 0);
        int row = 0;
        // Scans rows in order until one has dial code "49".
        while (!"49".equals(((CountryCode) list.getAdapter().getItem(row)).getDialCode())) {
            row++;
        }
        // Clicking the row's detail container picks the country, and the country screen finishes,
        // as checked next.
        list.getAdapter().getView(row, null, list).findViewById(R.id.country_detail_container_view).performClick();
        assertTrue(countries.isFinishing());
        // Hands the country screen's result code and data back to the login screen by hand, as the
        // system would.
        shadowOf(login).receiveResult(choose, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("+ 49", ((TextView) login.findViewById(R.id.chosen_country_code_view)).getText().toString());

        // The phone is typed without its prefix; the user was registered as "49-15100000001", so
        // the chosen country code must supply "49".
        phone.setText("15100000001");
        clickMenu(login, 111);
        assertEquals(HOME, waitForStarted(login).getComponent().getClassName());
        assertEquals(auth.getUid().toString(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("uid"));
    }

    @Test
    public void forgottenPasswordFromAFreshStartIsResetBySmsCodeAfterAWrongOneAndLogsIn() throws Exception {
        DiandiApplication app = DiandiApplication.getInstance();
        // Registers the phone directly without logging in, so no login is stored before the reset.
        InfoWithVerifyCodeRequest registration = new InfoWithVerifyCodeRequest("86-15200000001",
                app.requestRegisterCode("86-15200000001").toBlocking().first(), ServerTest.server.lastCode("86-15200000001"));
        registration.setPassword("old_pw1");
        app.registerWithPhone(registration).toBlocking().first();
        // A fresh start: no manager is left from a login of an earlier test.
        Field manager = UserManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        Activity login = openFromIntro(R.id.enter_into_login_page);
        login.findViewById(R.id.forget_passwd).performClick();
        ShadowLooper.idleMainLooper();
        type(login, R.id.phone_number_edit_view, "15200000001");
        // After the phone for the reset is entered, menu item 112 moves on; the code field shows
        // later, so the test polls for it.
        clickMenu(login, 112);
        waitFor(() -> login.findViewById(R.id.capture_code_edit) != null);
        // "1" is a code the server refuses, so the first reset attempt must fail.
        type(login, R.id.capture_code_edit, "1");
        type(login, R.id.new_account_password_edit, "new_pw1");
        type(login, R.id.new_account_password_confirm, "new_pw1");
        clickMenu(login, 113);
        // Waits for the exact toast text of a wrong code.
        waitFor(() -> "wrong verify code".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the code field is still shown, so the user can retry on the same form.
        assertTrue(login.findViewById(R.id.capture_code_edit).isShown());
        type(login, R.id.capture_code_edit, ServerTest.server.lastCode("86-15200000001"));
        clickMenu(login, 113);
        // A successful reset returns to the login form, whose user name field reappears.
        waitFor(() -> login.findViewById(R.id.login_account_username_edit_text) != null);
        assertEquals(login.getString(R.string.password_change_success), ShadowToast.getTextOfLatestToast());

        // The new password must work for a phone login right away.
        login.findViewById(R.id.login_switch_to_phone_channel).performClick();
        ShadowLooper.idleMainLooper();
        type(login, R.id.login_phone_edit_view, "15200000001");
        type(login, R.id.login_password_edit_view, "new_pw1");
        clickMenu(login, 111);
        assertEquals(HOME, waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void aResetWhoseConfirmationWasShortenedIsRefused() throws Exception {
        registerLoggedOut("86-15200000002", "old_pw2");
        Activity login = openFromIntro(R.id.enter_into_login_page);
        login.findViewById(R.id.forget_passwd).performClick();
        ShadowLooper.idleMainLooper();
        type(login, R.id.phone_number_edit_view, "15200000002");
        clickMenu(login, 112);
        waitFor(() -> login.findViewById(R.id.capture_code_edit) != null);
        type(login, R.id.capture_code_edit, ServerTest.server.lastCode("86-15200000002"));
        type(login, R.id.new_account_password_edit, "new_pw2");
        // The second setText replaces the first, so the confirmation ends up "new_pw", which
        // differs from "new_pw2".
        type(login, R.id.new_account_password_confirm, "new_pw2");
        type(login, R.id.new_account_password_confirm, "new_pw");
        clickMenu(login, 113);
        EditText confirm = (EditText) login.findViewById(R.id.new_account_password_confirm);
        // String.valueOf turns a missing error into "null", so the assertion fails on its
        // comparison rather than on a null pointer.
        assertEquals(login.getString(R.string.password_not_matched), String.valueOf(confirm.getError()));
        // The refused reset stays on the form with the confirmation field shown.
        assertTrue(confirm.isShown());
    }
}
