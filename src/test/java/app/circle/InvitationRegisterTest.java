/*
 * Robolectric tests of registering with an invitation code, binding a phone by SMS code, setting a
 * nickname and avatar, and opening the agreement. They rely on helpers from SignInTest for typing,
 * menu clicks, waiting and started activities, and on RegisterTest.chooseAvatar. The server comes
 * from TestServer and is shared through ServerTest.server, which also hands out invite codes and
 * SMS codes. On the register screen, menu items 111, 112 and 113 are clicked in that order for the
 * account, phone and code steps, and 113 again on the profile step.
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
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;
import cn.com.renlaza.diandi.ui.homepage.SupriseBurstActivity;
import cn.com.renlaza.diandi.ui.register.ResisterAccountActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Register with an invitation code, bind a phone by SMS code and set a nickname; the nickname step
 * of SupriseBurstActivity; and the agreement opened from the register screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationRegisterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Every test reads invite and SMS codes through ServerTest.server, so it is set once
        // before any test.
        ServerTest.server = TestServer.get();
    }

    /**
     * Returns the error text on the EditText, or null when none is set. Because the tests compare
     * with equals on a resource string, a missing error never matches.
     */
    static String error(Activity screen, int id) {
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Runs before each test, so external storage reads as mounted throughout.
     */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The first step: a user name, the password "pass123" and the code already typed. */
    static void submitAccount(Activity register, String name) {
        type(register, R.id.register_new_account_username, name);
        type(register, R.id.register_new_account_password, "pass123");
        clickMenu(register, 111);
    }

    /**
     * Goes through the whole invited registration: a bad code, then a good one, a wrong and then a
     * right SMS code, and the profile step, ending on the home screen.
     */
    @Test
    public void invitationCodeRegistersThenBindsAPhoneAndSetsANickname() throws Exception {
        Activity register = Robolectric.buildActivity(ResisterAccountActivity.class).setup().get();
        // This code was not obtained from issueInviteCode, and the test expects the screen to
        // reject it with the invalid-code error.
        type(register, R.id.register_new_account_invitecode, "00000000");
        submitAccount(register, "invited_1");
        String invalid = register.getString(R.string.invitation_code_invalide);
        // The check finishes asynchronously, so the test polls for the error text.
        waitFor(() -> invalid.equals(error(register, R.id.register_new_account_invitecode)));

        type(register, R.id.register_new_account_invitecode, ServerTest.server.issueInviteCode());
        submitAccount(register, "invited_1");
        // A valid code moves the screen on to the phone step, and starting a service is part of
        // that move.
        waitFor(() -> register.findViewById(R.id.register_page_step2_input_phone_number) != null);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // The phone is typed without a country prefix. lastCode and the stored phone use the "86-"
        // form, so the app adds the prefix.
        type(register, R.id.register_page_step2_input_phone_number, "13400000001");
        clickMenu(register, 112);
        waitFor(() -> register.findViewById(R.id.register_page_step2_check_ensure_code).isShown());
        // A code not taken from the server must be flagged with the code error before the real
        // code is tried.
        type(register, R.id.register_page_step2_check_ensure_code, "000000");
        clickMenu(register, 113);
        String wrong = register.getString(R.string.ensurance_code_error);
        waitFor(() -> wrong.equals(error(register, R.id.register_page_step2_check_ensure_code)));
        type(register, R.id.register_page_step2_check_ensure_code, ServerTest.server.lastCode("86-13400000001"));
        clickMenu(register, 113);

        waitFor(() -> register.findViewById(R.id.rgister_step_set_personal_info_edit_self_nickname) != null);
        type(register, R.id.rgister_step_set_personal_info_edit_self_nickname, "Invited");
        RegisterTest.chooseAvatar(register, R.id.rgister_step_set_personal_info_get_header_photo);
        clickMenu(register, 113);
        // Confirming the profile starts the home activity, whose class name is compared with
        // SignInTest.HOME.
        assertEquals(SignInTest.HOME, waitForStarted(register).getComponent().getClassName());

        // Passing true fetches the profile from the server, so the fields checked are the ones the
        // registration saved.
        User user = UserManager.getInstance().getUserInfo(true).toBlocking().first();
        assertEquals("invited_1", user.getName());
        assertEquals("86-13400000001", user.getPhone());
        assertEquals("Invited", user.getNick());
        // The chosen avatar is uploaded, and its URL points under the server's /files/ path.
        assertTrue(user.getAvatar().startsWith(ServerTest.server.baseUrl() + "/files/"));
    }

    /**
     * Binding a phone that another account already uses asks for confirmation, then moves the
     * phone to the new account.
     */
    @Test
    public void phoneBoundToAnotherUserIsTakenOverOnceConfirmed() throws Exception {
        // This account owns the phone before the new registration starts.
        ServerTest.register("86-13400000003", "pw3");
        Activity register = Robolectric.buildActivity(ResisterAccountActivity.class).setup().get();
        type(register, R.id.register_new_account_invitecode, ServerTest.server.issueInviteCode());
        submitAccount(register, "invited_2");
        waitFor(() -> register.findViewById(R.id.register_page_step2_input_phone_number) != null);
        type(register, R.id.register_page_step2_input_phone_number, "13400000003");
        clickMenu(register, 112);
        // Sending a phone that is already bound opens a confirmation dialog, and the test waits
        // until its do_confirm view exists before clicking it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.do_confirm) != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.do_confirm).performClick();
        waitFor(() -> register.findViewById(R.id.register_page_step2_check_ensure_code).isShown());
        type(register, R.id.register_page_step2_check_ensure_code, ServerTest.server.lastCode("86-13400000003"));
        clickMenu(register, 113);
        waitFor(() -> register.findViewById(R.id.rgister_step_set_personal_info_edit_self_nickname) != null);
        assertEquals("86-13400000003", UserManager.getInstance().getUserInfo(true).toBlocking().first().getPhone());
        // The phone now logs in to the new account, with its password.
        Long uid = DiandiApplication.getInstance().getUserId();
        // Logging in with the taken-over phone and the new account's password "pass123" must give
        // the uid of the new account.
        assertEquals(uid, DiandiApplication.getInstance().login(new UserAuthRequest("86-13400000003", "pass123", true), "test").toBlocking().first().getUid());
    }

    /**
     * Empty nickname is refused; a nickname and avatar then save the profile and open the home
     * screen.
     */
    @Test
    public void supriseBurstSetsTheNicknameAndOpensTheHomePage() throws Exception {
        ServerTest.register("86-13400000002", "pw2");
        Activity screen = Robolectric.buildActivity(SupriseBurstActivity.class).setup().get();
        // Confirming with no nickname typed sets the not-empty error on the nickname field.
        clickMenu(screen, 113);
        assertEquals(screen.getString(R.string.nick_name_not_empty), error(screen, R.id.rgister_step_set_personal_info_edit_self_nickname));
        type(screen, R.id.rgister_step_set_personal_info_edit_self_nickname, "Burst");
        RegisterTest.chooseAvatar(screen, R.id.rgister_step_set_personal_info_get_header_photo);
        clickMenu(screen, 113);
        assertEquals(SignInTest.HOME, waitForStarted(screen).getComponent().getClassName());
        User user = UserManager.getInstance().getUserInfo(true).toBlocking().first();
        assertEquals("Burst", user.getNick());
        assertTrue(user.getAvatar().startsWith(ServerTest.server.baseUrl() + "/files/"));
    }

    /**
     * The notice link on the register screen starts the licence activity, which loads the fixed
     * agreement address into its WebView.
     */
    @Test
    public void agreementOpensFromTheRegisterScreen() throws Exception {
        Activity register = SignInTest.openFromIntro(R.id.enter_into_register_page);
        register.findViewById(R.id.register_account_notice).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals("cn.com.renlaza.diandi.ui.register.LicenceViewActivity", next.getComponent().getClassName());
        WebView page = (WebView) AppStartTest.start(next).findViewById(R.id.licence_view_container);
        assertEquals("https://app.example/agreement", shadowOf(page).getLastLoadedUrl());
    }
}
