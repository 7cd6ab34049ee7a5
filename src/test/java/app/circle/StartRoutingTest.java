/*
 * Checks where the app routes at start in three cases: a stored login while the API address
 * refuses connections, a click on a posted notification, and a share from another app resolved
 * through the app's intent filters. Each case starts an activity and reads the intent it starts
 * next. The offline case replaces the static ApiAdapter.apiBaseUrl and restores it in finally, so
 * later tests reach the local server again.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import api.ApiAdapter;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.sdk.model2.Auth;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Where the launcher goes when the server can't be reached, from a notification's click and from
 * another app's share.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerTest.server = TestServer.get();
    }

    static Intent launch(Intent intent) throws Exception {
        // Starts the given intent's activity and returns the intent that activity starts next,
        // which shows the route taken.
        return AppStartTest.nextStarted(AppStartTest.start(intent));
    }

    @Test
    public void storedLoginWithNoNetworkOpensTheHomePageOffline() throws Exception {
        // Registering also logs in, leaving the login stored for the launch below.
        Auth auth = ServerTest.register("86-13610000001", "pw1");
        Application app = RuntimeEnvironment.getApplication();
        String api = ApiAdapter.apiBaseUrl;
        int closed;
        // Binds any free port and closes it at once, so connections to that port are very likely
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        ApiAdapter.apiBaseUrl = "http://127.0.0.1:" + closed + "/rest";
        try {
            Intent next = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            assertEquals(SignInTest.HOME, next.getComponent().getClassName());
        } finally {
            // Restored even if the launch or assertion throws, since apiBaseUrl is static and
            // shared by every test.
            ApiAdapter.apiBaseUrl = api;
        }
        // Even offline, the service is started with the stored login's uid and token.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(auth.getUid().toString(), service.getStringExtra("uid"));
        assertEquals(auth.getToken(), service.getStringExtra("token"));
    }

    /** Clicks the notification as the system would; the app then starts its launcher with extras. */
    static Intent click(int id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sends the notification's PendingIntent as a click would.
        shadowOf(manager).getNotification(id).contentIntent.send();
        ShadowLooper.idleMainLooper();
        // Idled twice so work posted during the first idle also runs before the started activity
        // is read.
        ShadowLooper.idleMainLooper();
        // The click starts the launcher, and launch returns where the launcher sends the user.
        return launch(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void notificationClicksOpenTheCircleChatOrTheFriendRequests() throws Exception {
        // Posts a chat notification whose last argument "42" arrives below as the long extra cid
        // 42, with the chat flag set.
        DianDiApp.getComponent().showNotification(null, "Ann", "hello", "42");
        // The message notification is read back by id 111 and the friendship one below by id 112.
        Intent chat = click(111);
        assertEquals("cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2", chat.getComponent().getClassName());
        assertEquals(42L, chat.getLongExtra("cid", 0));
        assertTrue(chat.getBooleanExtra("chat", false));

        DianDiApp.getComponent().showFriendshipNotification(null, "Ann", "Friend request", "hi");
        assertEquals("cn.com.renlaza.diandi.ui.contacts.FriendshipRequestActivity", click(112).getComponent().getClassName());
    }

    /** A share from another app, resolved to this app's launcher through its intent filters. */
    static Intent share(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // resolveActivity finds the activity whose filter matches the action and type; naming it
        // makes the intent explicit so it can be started directly.
        intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Intent publish = launch(intent);
        assertEquals("cn.com.renlaza.diandi.ui.publish.PublishSpaceStatusActivity2", publish.getComponent().getClassName());
        return publish;
    }

    @Test
    public void sharedTextAndImagesOpenPublishing() throws Exception {
        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this");
        // Shared text reaches the publishing screen as its "text" extra.
        assertEquals("look at this", share(text).getStringExtra("text"));

        File photo = File.createTempFile("shared", ".jpg");
        // Never created, so this file doesn't exist when shared below.
        File gone = new File(photo.getParent(), "gone.jpg");
        Intent one = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        assertEquals(Arrays.asList(photo.getPath()), share(one).getStringArrayListExtra("paths"));

        Intent many = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(Uri.fromFile(gone), Uri.fromFile(photo))));
        // Of the two shared images only the existing file's path reaches publishing; the missing
        // one is dropped.
        assertEquals(Arrays.asList(photo.getPath()), share(many).getStringArrayListExtra("paths"));
    }
}
