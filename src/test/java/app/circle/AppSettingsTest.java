/*
 * Drives the settings screens through Robolectric against a local test server. Each test registers
 * and signs in its own phone number, opens GlobalAppSettingsActivity (or the account page), acts
 * on its views, and then checks both the screen and what the server now holds. Server calls finish
 * off the main thread, so results are awaited with waitFor, which idles the main looper between
 * polls. The server is fetched once for the class and kept in ServerTest.server, on which
 * publishVersion and feedbackOf are called.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import api.ApiAdapter;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.model2.UserSetting;
import cn.com.renlaza.diandi.sdk.requests.UserAuthRequest;
import cn.com.renlaza.diandi.sdk.service.IUserService;
import cn.com.renlaza.diandi.ui.homepage.HomepageSettingActivity;
import cn.com.renlaza.diandi.ui.homepage.SubmitFeedbackActivity;
import cn.com.renlaza.diandi.ui.settings.GlobalAppSettingsActivity;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The app settings, as a signed-in user opens them from the home page's settings entry: change
 * the password, the notification switches, the update check and feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /**
     * Runs once before any test, so every test in the class shares one server and the accounts it
     * holds. Distinct phone numbers per test keep those accounts apart.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerTest.server = TestServer.get();
    }

    /** Logs the phone in as the app's user. */
    static Auth signIn(String phone, String password) throws Throwable {
        // Order matters here: the account must exist on the server before the application restores
        // its auth. The returned Auth carries the token and uid that later checks use, such as
        // createTokenAdapter and feedbackOf.
        Auth auth = ServerTest.register(phone, password);
        DiandiApplication.getInstance().restoreAuth();
        return auth;
    }

    /** Runs the main looper until the condition holds (server calls run in the background). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each condition gets at most 200 rounds with a 25 ms sleep, roughly 5 seconds plus looper
        // time, before the test fails. Idling first in each round lets posted main-thread work,
        // such as a toast or a view update from a finished request, run before the condition is
        // read.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        // Reached only when the condition never held in any round.
        throw new AssertionError("timed out");
    }

    /**
     * Each call starts a new activity instance, so a test that opens the settings twice works on
     * fresh views.
     */
    static Activity openSettings() throws Exception {
        // As the home page's settings entry starts it (no update pending).
        return AppStartTest.start(new Intent(RuntimeEnvironment.getApplication(), GlobalAppSettingsActivity.class)
                .putExtra("version", false));
    }

    static Activity openPasswordPage(String old, String fresh, String confirm) throws Exception {
        Activity settings = openSettings();
        // The password form opens inside the same activity, which is why its fields are found
        // through settings.findViewById. Idling lets that switch run before the fields are looked
        // up.
        settings.findViewById(R.id.password_setting).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) settings.findViewById(R.id.original_password_edit)).setText(old);
        ((EditText) settings.findViewById(R.id.new_password_edit)).setText(fresh);
        ((EditText) settings.findViewById(R.id.confirm_new_password)).setText(confirm);
        // Menu item 111 submits the form. The helper does not wait for the server, so callers poll
        // for its answer themselves.
        shadowOf(settings).clickMenuItem(111);
        return settings;
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() throws Throwable {
        signIn("86-15140000001", "before1");
        Activity settings = openPasswordPage("before1", "after11", "after11");
        // The form's fields leave the view tree once the change is accepted, so their absence
        // signals that the server answered.
        waitFor(() -> settings.findViewById(R.id.original_password_edit) == null);
        assertEquals(settings.getString(R.string.password_change_success), ShadowToast.getTextOfLatestToast());

        DiandiApplication app = DiandiApplication.getInstance();
        // Both logins go straight to the server. The new password yields a token, while the old
        // one now fails with the error code that ServerTest.errorCode reads.
        assertNotNull(app.login(new UserAuthRequest("86-15140000001", "after11", true), "test").toBlocking().first().getToken());
        assertEquals(20020, ServerTest.errorCode(app.login(new UserAuthRequest("86-15140000001", "before1", true), "test")));
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Throwable {
        signIn("86-15140000002", "before2");
        Activity settings = openPasswordPage("wrong2", "after22", "after22");
        EditText original = (EditText) settings.findViewById(R.id.original_password_edit);
        // A wrong old password is known only after the server answers, so the error appears on the
        // original-password field asynchronously.
        waitFor(() -> original.getError() != null);
        assertEquals(settings.getString(R.string.password_not_correct), original.getError().toString());
        // The old password still logging in proves that nothing was changed.
        assertNotNull(DiandiApplication.getInstance().login(new UserAuthRequest("86-15140000002", "before2", true), "test")
                .toBlocking().first().getToken());
    }

    @Test
    public void newPasswordsThatDifferAreNotSent() throws Throwable {
        signIn("86-15140000003", "before3");
        Activity settings = openPasswordPage("before3", "after33", "after34");
        EditText confirm = (EditText) settings.findViewById(R.id.confirm_new_password);
        // There is no waitFor here: the mismatch is caught on the screen before any request, so
        // the error is already set when clickMenuItem returns.
        assertEquals(settings.getString(R.string.new_passwords_not_match_notice), confirm.getError().toString());
        assertNotNull(DiandiApplication.getInstance().login(new UserAuthRequest("86-15140000003", "before3", true), "test")
                .toBlocking().first().getToken());
    }

    @Test
    public void aConfirmationCutShortAfterMatchingIsNotSent() throws Throwable {
        signIn("86-15140000007", "before7");
        Activity settings = openSettings();
        settings.findViewById(R.id.password_setting).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) settings.findViewById(R.id.original_password_edit)).setText("before7");
        ((EditText) settings.findViewById(R.id.new_password_edit)).setText("after77");
        EditText confirm = (EditText) settings.findViewById(R.id.confirm_new_password);
        // The confirmation first matches and is then cut short. The check must use the text
        // present at submit time, not a match seen earlier while typing.
        confirm.setText("after77");
        confirm.setText("after7");
        shadowOf(settings).clickMenuItem(111);
        assertEquals(settings.getString(R.string.new_passwords_not_match_notice), confirm.getError().toString());
        assertNotNull(DiandiApplication.getInstance().login(new UserAuthRequest("86-15140000007", "before7", true), "test")
                .toBlocking().first().getToken());
    }

    @Test
    public void accountEditorsStayHiddenUntilOpened() throws Throwable {
        signIn("86-15140000009", "secret9");
        // As the Me tab's "My info" opens it.
        Activity account = AppStartTest.start(new Intent(RuntimeEnvironment.getApplication(), HomepageSettingActivity.class));
        // Both editors exist in the layout from the start. isShown also checks every ancestor, so
        // a hidden container is enough to make it false.
        View nick = account.findViewById(R.id.modify_user_nick_edit_view);
        View phone = account.findViewById(R.id.register_page_step2_input_phone_number);
        assertFalse(nick.isShown());
        assertFalse(phone.isShown());

        account.findViewById(R.id.settings_user_nick_container).performClick();
        assertTrue(nick.isShown());
        // Back closes the nick editor without leaving the activity, and the whole container is
        // hidden, not just the field.
        account.onBackPressed();
        assertFalse(account.findViewById(R.id.modify_user_nick_edit_view_container).isShown());
        // Opening the phone binding shows only that editor; the nick editor stays hidden.
        account.findViewById(R.id.bind_phone_action).performClick();
        assertTrue(phone.isShown());
        assertFalse(nick.isShown());
    }

    @Test
    public void statusBarSwitchIsSavedOnTheServer() throws Throwable {
        Auth auth = signIn("86-15140000004", "secret4");
        // This separate token-authenticated client reads the settings straight from the server,
        // independent of the screen. Boolean.TRUE.equals treats a null flag as false.
        IUserService service = ApiAdapter.getInstance(false).createTokenAdapter(auth.getToken()).create(IUserService.class);
        boolean before = Boolean.TRUE.equals(service.getUserSettingAsync().toBlocking().first().getData().getMessageSystemNotification());

        Activity settings = openSettings();
        settings.findViewById(R.id.new_msg_notice_setting).performClick();
        ShadowLooper.idleMainLooper();
        View statusBar = settings.findViewById(R.id.new_msg_notice_in_status_bar_switcher);
        // The switch must start from the server's stored value. Clicking it flips it on screen and
        // sends the change.
        assertEquals(before, ((android.widget.Switch) statusBar).isChecked());
        statusBar.performClick();

        // First the stored flag must turn into the opposite of before; then the screen's
        // confirmation toast must appear, which may follow the server update by a looper turn.
        waitFor(() -> {
            UserSetting now = service.getUserSettingAsync().toBlocking().first().getData();
            return Boolean.valueOf(!before).equals(now.getMessageSystemNotification());
        });
        waitFor(() -> settings.getString(R.string.change_done).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutShowsANewerReleaseOnlyWhenTheServerHasOne() throws Throwable {
        signIn("86-15140000005", "secret5");
        Activity settings = openSettings();
        settings.findViewById(R.id.system_about_setting).performClick();
        // With nothing newer on the server, the About page shows its no-update notice.
        waitFor(() -> settings.findViewById(R.id.result_no_need_to_update_view).getVisibility() == View.VISIBLE);

        ServerTest.server.publishVersion("ANDROID", "9.9", Integer.MAX_VALUE, "Faster chats", "http://127.0.0.1/diandi.apk");
        // The first activity is left as it is. A second one is started so that its About page asks
        // the server after the release is published.
        Activity again = openSettings();
        again.findViewById(R.id.system_about_setting).performClick();
        // The container shows from the start; the answer hides the other notice.
        waitFor(() -> again.findViewById(R.id.result_no_need_to_update_view).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.result_new_version_fount_container_view).getVisibility());
        assertEquals("Faster chats", ((TextView) again.findViewById(R.id.feature_intro_messages_view)).getText().toString());

        // Download hands the release's URL to another activity, carried as the intent's data.
        again.findViewById(R.id.download_new_version_view).performClick();
        Intent browser = shadowOf(again).getNextStartedActivity();
        assertEquals("http://127.0.0.1/diandi.apk", browser.getDataString());
    }

    @Test
    public void aboutClosedBeforeTheAnswerIsLeftAsItWas() throws Throwable {
        signIn("86-15140000008", "secret8");
        // Publishing first means an answer would pick one notice. Leaving before it arrives must
        // leave both as the layout has them.
        ServerTest.server.publishVersion("ANDROID", "0.1", 1, "First steps", "http://127.0.0.1/diandi.apk");
        Activity settings = openSettings();
        settings.findViewById(R.id.system_about_setting).performClick();
        ((android.support.v4.app.FragmentActivity) settings).getSupportFragmentManager().executePendingTransactions();
        View noUpdate = settings.findViewById(R.id.result_no_need_to_update_view);
        View newVersion = settings.findViewById(R.id.result_new_version_fount_container_view);
        // Back runs before the main looper has handled any answer. The one-second sleep and the
        // idle then give a late answer the chance to arrive, so the checks show it was ignored.
        settings.onBackPressed();
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        // Both notices show until an answer picks one.
        assertEquals(View.VISIBLE, noUpdate.getVisibility());
        assertEquals(View.VISIBLE, newVersion.getVisibility());
    }

    @Test
    public void feedbackReachesTheServer() throws Throwable {
        Auth auth = signIn("86-15140000006", "secret6");
        Activity settings = openSettings();
        settings.findViewById(R.id.view_feedback_layout).performClick();
        // The feedback entry starts another activity. Robolectric only records the intent, so the
        // test starts it by hand.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SubmitFeedbackActivity.class.getName(), next.getComponent().getClassName());

        Activity feedback = AppStartTest.start(next);
        ((EditText) feedback.findViewById(R.id.edit_submits)).setText("  Please add dark mode  ");
        shadowOf(feedback).clickMenuItem(R.id.submit_feedbacks);
        // The screen finishes once the submission completes, so this waits for the server call.
        waitFor(feedback::isFinishing);
        assertEquals(Arrays.asList("Please add dark mode"), ServerTest.server.feedbackOf(auth.getUid()));
        // Only checks that some toast was shown; its text is not pinned.
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }
}
