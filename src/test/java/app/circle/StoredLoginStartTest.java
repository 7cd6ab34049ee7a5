/*
 * Launches the app against the one local server from TestServer, after each test registers a new
 * account through ServerTest under its own phone number. A renewed login is checked by the screen
 * the splash starts next and by the first service started, whose uid and token extras must equal
 * the registration's Auth. A refused login comes from logging that token out on the server before
 * the launch.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import api.ApiAdapter;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.service.IUserService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher with a stored login: the server renews it and the home page opens with the push
 * service, or the server refuses it and the intro opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StoredLoginStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // TestServer.get also points the app at this server through system properties, so it has
        // to run before any launch builds the API adapters.
        ServerTest.server = TestServer.get();
    }

    static Intent launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package's launch intent opens the splash; nextStarted runs the main looper until the
        // splash starts its next screen.
        Activity splash = AppStartTest.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return AppStartTest.nextStarted(splash);
    }

    @Test
    public void renewedLoginOpensTheHomePageAndStartsThePushService() throws Exception {
        Auth auth = ServerTest.register("86-13700000001", "pw1");
        Intent next = launch();
        assertEquals("cn.com.renlaza.diandi.ui.homepage.HomePageActivity2", next.getComponent().getClassName());
        // Takes the first service start the application recorded, removing it, so a second call
        // would give the next one.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("cn.com.renlaza.diandi.service.RxMqttService", service.getComponent().getClassName());
        assertEquals(auth.getUid().toString(), service.getStringExtra("uid"));
        assertEquals(auth.getToken(), service.getStringExtra("token"));
    }

    @Test
    public void refusedLoginOpensTheIntro() throws Exception {
        Auth auth = ServerTest.register("86-13700000002", "pw2");
        // Logged out elsewhere: the stored token is no longer valid on the server.
        ApiAdapter.getInstance(false).createTokenAdapter(auth.getToken()).create(IUserService.class)
                .logoutAsync().toBlocking().first();
        assertEquals("cn.com.renlaza.diandi.ui.FeatureIntroScreenActivity", launch().getComponent().getClassName());
    }
}
