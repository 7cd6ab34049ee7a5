/*
 * Robolectric tests of the push path between the app's RxMqttService and the local broker that
 * TestServer supplies. Each test registers users through ServerTest, starts the service with a
 * stored-login app start, and waits for the service's first sync of missed notifies. A second user
 * is played by OtherApp, a plain Paho client that logs in the way the app does and exchanges
 * AES/CBC payloads whose first 16 bytes carry the IV. The tests then check the local database, the
 * notifications, the chats list, and reconnection after the broker or the network drops. The
 * server is static and shared; the service, the other client and the home screen belong to one
 * test, and stop tears them down.
 */
package app.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import api.ApiAdapter;

import app.model.ConversationType;
import app.model.MessageScope;
import app.model.MessageType;
import app.model.ValidityState;

import cn.com.renlaza.diandi.AppStartTest;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.SplashScreenActivity;
import cn.com.renlaza.diandi.sdk.model.relation.RequestInfo;
import cn.com.renlaza.diandi.sdk.service.ICircleService;
import cn.com.renlaza.diandi.sdk.service.IMessageService;
import cn.com.renlaza.diandi.sdk.service.IRelationService;
import cn.com.renlaza.diandi.ui.contacts.FriendshipRequestActivity;
import cn.com.renlaza.diandi.ui.homepage.HomePageActivity2;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleDao;
import cn.com.renlaza.diandi.sdk.model2.MessageDao;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import cn.com.renlaza.diandi.sdk.requests.CircleMembersRequest;
import cn.com.renlaza.diandi.service.RxMqttService;

import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import server.LocalServer;
import state.ConnectionState;

/**
 * The push path: after a login the app's RxMqttService connects to the local broker; what B
 * sends reaches A, what A sends is echoed back and reaches B, and after the broker restarts the
 * service connects again.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Set once per class in startServer and shared by every test in it.
     */
    static LocalServer server;
    /**
     * Set by startService; stop destroys it only when a test created it.
     */
    ServiceController<RxMqttService> service;
    /**
     * B's broker connection; stop disconnects it only while it is still connected.
     */
    MqttClient other;
    /**
     * Built only by the tests that look at notifications or the chats list.
     */
    ActivityController<HomePageActivity2> home;

    @BeforeClass
    public static void startServer() throws Exception {
        // Also stored in ServerTest.server, so ServerTest.register reaches this same server.
        server = ServerTest.server = TestServer.get();
    }

    @After
    public void stop() throws Exception {
        // DianDiApp keeps listeners across tests, so without this each test's listener would stay
        // registered and keep counting.
        DianDiApp.removeSyncListener(syncs);
        if (home != null) {
            home.destroy();
        }
        if (service != null) {
            // Its last status (sync paused) must not reach the next test's app.
            service.destroy();
            // RxMqttService.connectionState is static, so the next test would otherwise start by
            // seeing this service's state.
            waitFor(() -> RxMqttService.connectionState == ConnectionState.Disconnected);
        }
        if (other != null && other.isConnected()) {
            other.disconnect();
        }
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20000 ms from the first check.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Fails the test once the deadline passes while the condition is still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the tasks that were posted to the main looper, where the service and the app
            // deliver work. The sleep then gives their background threads time to run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Counts the syncs of missed notifies that end (each connect starts one; pushes wait for it). */
    final AtomicInteger synced = new AtomicInteger();
    /**
     * Only completions are counted. Tests compare the count before and after an event to see that
     * a new connect has synced.
     */
    final DianDiApp.SyncListener syncs = new DianDiApp.SyncListener() {
        @Override
        public void onSyncStart() {
        }

        @Override
        public void onSyncComplete() {
            // One increment for each sync that ends, including the first sync after a reconnect.
            synced.incrementAndGet();
        }
    };

    /** The app with a stored login: the splash renews it and starts the push service, run here until synced. */
    ServiceController<RxMqttService> startService() throws Exception {
        // Added before the launch so that the completion of the very first sync is counted.
        DianDiApp.addSyncListener(syncs);
        // Gives the shadow media player a 150 ms clip with no preparation delay for the sound
        // resource, so that playing the message sound works under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/2131165189")), new ShadowMediaPlayer.MediaInfo(150, 0));
        // Runs the app start with a stored login; the splash renews the login and asks for the
        // push service to start.
        StoredLoginStartTest.launch();
        // Robolectric only records started services, so the recorded intent is taken here and the
        // service is run by hand.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        service = Robolectric.buildService(RxMqttService.class, intent).create().startCommand(0, 1);
        // Pushes wait for this sync, so tests must not send before it completes.
        waitFor(() -> synced.get() > 0);
        return service;
    }

    /** Another user's app: logs in to the broker as the app does and keeps what is pushed to it. */
    static final class OtherApp implements MqttCallback {
        /**
         * The AES session key. connect fills it, the broker learns it through the login password,
         * and both send and messageArrived use it.
         */
        final byte[] key = new byte[16];
        /**
         * Decrypted payloads, in the order they arrive; tests poll this queue with a timeout.
         */
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();

        MqttClient connect(Auth auth) throws Exception {
            // Each connect draws a fresh key, so an earlier session's key is not reused.
            new SecureRandom().nextBytes(key);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // The broker's public key comes from server.brokerKey as Base64 X.509 bytes.
            rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(server.brokerKey()))));
            // The session string is the token, a colon, and the Base64 of the key; it is sent as
            // RSA ciphertext in the password.
            String session = auth.getToken() + ":" + Base64.getEncoder().encodeToString(key);
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(auth.getUid().toString());
            options.setPassword(Base64.getEncoder().encodeToString(rsa.doFinal(session.getBytes())).toCharArray());
            // The client id is "other-" followed by the uid, and memory persistence keeps the
            // client's state out of files.
            MqttClient client = new MqttClient("tcp://127.0.0.1:" + server.brokerPort(), "other-" + auth.getUid(), new MemoryPersistence());
            // The callback is set before connecting, so no message that arrives right after the
            // login is missed.
            client.setCallback(this);
            client.connect(options);
            return client;
        }

        /**
         * Encrypts the message text with AES/CBC under the session key and publishes it at QoS 1,
         * not retained, on the topic "circle/" plus the circle id.
         */
        void send(MqttClient client, long cid, String text) throws Exception {
            Message message = new Message(Arrays.asList(cid), 0L, MessageContent.create(MessageType.Text, "", text).toString(),
                    MessageType.Text, MessageScope.CHAT);
            byte[] iv = new byte[16];
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] sealed = aes.doFinal(message.toString().getBytes());
            // The payload is a 16-byte prefix followed by the ciphertext. The prefix is left as
            // the array was created, which matches the iv array, so a reader that takes the first
            // 16 bytes as the IV decrypts correctly.
            byte[] payload = new byte[16 + sealed.length];
            System.arraycopy(sealed, 0, payload, 16, sealed.length);
            client.publish("circle/" + cid, payload, 1, false);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            // Mirrors send: bytes 0 to 15 are the IV and the rest is ciphertext. For example, a
            // 48-byte payload gives a 16-byte IV and 32 bytes to decrypt.
            byte[] bytes = message.getPayload();
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOfRange(bytes, 0, 16)));
            received.add(new String(aes.doFinal(bytes, 16, bytes.length - 16)));
        }

        @Override
        public void connectionLost(Throwable cause) {
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }

    /**
     * All of the messages stored locally for the circle, read from the app's DAO session.
     */
    static List<Message> stored(long cid) {
        return DiandiApplication.getInstance().daoSession.getMessageDao().queryBuilder()
                .where(MessageDao.Properties.Cid.eq(cid)).list();
    }

    /**
     * True when any stored message's content contains the text as a substring; messages with null
     * content are skipped.
     */
    static boolean holds(long cid, String text) {
        for (Message m : stored(cid)) {
            if (m.getContent() != null && m.getContent().contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void messagesGoBothWaysThroughTheBroker() throws Exception {
        // A is the app's own user; the echo below is checked to come from A.
        Auth b = ServerTest.register("86-16600000001", "pwb");
        Auth a = ServerTest.register("86-16600000002", "pwa");
        // makeContacts answers the id of the circle that A and B share.
        long cid = server.makeContacts(a.getUid(), b.getUid());
        startService();
        OtherApp bApp = new OtherApp();
        other = bApp.connect(b);

        // B's push has to land in A's local database.
        bApp.send(other, cid, "hello from B");
        waitFor(() -> holds(cid, "hello from B"));
        // The chats' red dot: the circle counts one unread message.
        assertEquals(Long.valueOf(1), MessageRepository.getInstance().getUnread(cid).getCount());

        // The reply subject is subscribed before the send, so an echo that comes back quickly is
        // not missed.
        String syncMid = RxMqttService.newMessageId();
        BlockingQueue<Object> echo = new LinkedBlockingQueue<>();
        RxMqttService.getReplySubject(syncMid).subscribe(echo::add);
        RxMqttService.sendToUser(syncMid, cid, 0L, MessageContent.create(MessageType.Text, "", "hi B"), MessageType.Text, MessageScope.CHAT);
        // The broker's echo is a MessagePredict that carries the id the app chose.
        MessagePredict reply = (MessagePredict) echo.poll(10, TimeUnit.SECONDS);
        assertEquals(syncMid, reply.getIdent());
        assertEquals(a.getUid(), reply.getFromUserId());
        String atB;
        // B may receive other pushes first, so these are skipped until one holds "hi B".
        do {
            atB = bApp.received.poll(10, TimeUnit.SECONDS);
        } while (!atB.contains("hi B"));
        // The message id that B receives equals the content id in A's echo, which links the echo
        // to the delivered message.
        assertEquals(reply.getContentId(), Message.fromJson(atB).getMid());

        // A status to the circle's space comes back the same way, as a space message.
        String spaceMid = RxMqttService.newMessageId();
        RxMqttService.getReplySubject(spaceMid).subscribe(echo::add);
        // sendToUsers takes a list of circle ids together with the scope.
        RxMqttService.sendToUsers(spaceMid, Arrays.asList(cid), MessageContent.create(MessageType.Text, "", "my status"), MessageType.Text, MessageScope.SPACE);
        MessagePredict space = (MessagePredict) echo.poll(10, TimeUnit.SECONDS);
        assertEquals(MessageScope.SPACE, space.getTarget());
        assertEquals(spaceMid, space.getIdent());

        // A forwarded status is stored with its forward mark.
        String forwardMid = RxMqttService.newMessageId();
        RxMqttService.getReplySubject(forwardMid).subscribe(echo::add);
        // The forward mark is read back from the server's REST API, through B... through A's token
        // and the space message's content id.
        RxMqttService.sendInfoChangeNotify(forwardMid, Arrays.asList(cid), MessageContent.create(MessageType.Text, "", "passed on"), MessageType.Text, MessageScope.SPACE);
        MessagePredict forwarded = (MessagePredict) echo.poll(10, TimeUnit.SECONDS);
        assertEquals(Integer.valueOf(1), ApiAdapter.getInstance(false).createTokenAdapter(a.getToken()).create(IMessageService.class)
                .getSpaceMessageByMidAsync(forwarded.getContentId()).toBlocking().first().getData().getForward());
    }

    /** The shown notification with this id, or null. */
    static Notification shown(int id) {
        // Robolectric's shadow notification manager keeps the notifications the app posts.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void aMessageFromBShowsANotificationThatOpensTheChat() throws Exception {
        // Chat messages show under notification id 111 in this test.
        Auth b = ServerTest.register("86-16600000005", "pwb");
        Auth a = ServerTest.register("86-16600000006", "pwa");
        long cid = server.makeContacts(a.getUid(), b.getUid());
        startService();
        home = Robolectric.buildActivity(HomePageActivity2.class).setup();
        OtherApp bApp = new OtherApp();
        other = bApp.connect(b);
        // The message sound, named by its numeric id in SoundUtils, is the app's raw message_sound.
        Application app = RuntimeEnvironment.getApplication();
        // Checks that the id given a media clip in startService names the app's message sound.
        assertEquals("raw/message_sound", app.getResources().getResourceTypeName(2131165189) + "/" + app.getResources().getResourceEntryName(2131165189));

        bApp.send(other, cid, "are you there?");
        waitFor(() -> shown(111) != null);
        Notification notification = shown(111);
        assertTrue(shadowOf(notification).getContentText().toString().contains("are you there?"));

        // Sending the content intent and idling starts the splash; AppStartTest.start runs the
        // splash, and nextStarted answers the screen it opens.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        Intent chat = AppStartTest.nextStarted(AppStartTest.start(splash));
        assertEquals(SingleCircleActivity2.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the circle id in the "cid" extra.
        assertEquals(cid, chat.getLongExtra("cid", 0L));

        // Marked read in the chats list: the circle's unread count clears, the notification goes
        // and its count starts again.
        bApp.send(other, cid, "second");
        // The same notification id is updated in place; this waits until it shows the newer text.
        waitFor(() -> shown(111) != null && shadowOf(shown(111)).getContentText().toString().contains("second"));
        ListView chats = HomeScreenTest.chats(home.get());
        // Waits until the list holds one chat and that chat's unread badge is visible.
        waitFor(() -> chats.getAdapter().getCount() == 1 && HomeScreenTest.unread(chats, 0).getVisibility() == View.VISIBLE);
        // Chooses mark-read from the context menu of row 0.
        HomeScreenTest.chatMenu(chats, 0, R.string.chat_mark_read);
        waitFor(() -> shown(111) == null);
        assertEquals(Long.valueOf(0), MessageRepository.getInstance().getUnread(cid).getCount());
        assertEquals(View.GONE, HomeScreenTest.unread(chats, 0).getVisibility());
        bApp.send(other, cid, "third");
        waitFor(() -> shown(111) != null);
        // After the clear, the notification for the next message carries number 0, so the count
        // has started again.
        assertEquals(0, shown(111).number);
    }

    @Test
    public void aFriendRequestShowsItsOwnNotificationThatOpensTheRequests() throws Exception {
        Auth b = ServerTest.register("86-16600000007", "pwb");
        Auth a = ServerTest.register("86-16600000008", "pwa");
        startService();
        home = Robolectric.buildActivity(HomePageActivity2.class).setup();

        // B's contact request goes through the REST API; the server then pushes it to A.
        ApiAdapter.getInstance(false).createTokenAdapter(b.getToken()).create(IRelationService.class)
                .addContactAsync(a.getUid(), new RequestInfo("it's B")).toBlocking().first();
        // Friend requests use their own notification id, 112, apart from chat messages.
        waitFor(() -> shown(112) != null);
        assertTrue(shadowOf(shown(112)).getContentText().toString().contains("it's B"));

        shown(112).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent requests = AppStartTest.nextStarted(AppStartTest.start(splash));
        assertEquals(FriendshipRequestActivity.class.getName(), requests.getComponent().getClassName());
    }

    @Test
    public void theServiceConnectsAgainAfterTheBrokerRestarts() throws Exception {
        Auth b = ServerTest.register("86-16600000003", "pwb");
        Auth a = ServerTest.register("86-16600000004", "pwa");
        long cid = server.makeContacts(a.getUid(), b.getUid());
        startService();

        // Saved so that a sync which ends after the restart can be told apart from the first one.
        int before = synced.get();
        server.stopBroker();
        // The service has to notice the lost connection before the broker comes back.
        waitFor(() -> RxMqttService.connectionState != ConnectionState.Connected);
        server.startBroker();
        // A new sync shows that the service connected again, since each connect starts one.
        waitFor(() -> synced.get() > before);

        OtherApp bApp = new OtherApp();
        other = bApp.connect(b);
        // B's push after the restart has to reach A's database through the new connection.
        bApp.send(other, cid, "after the restart");
        waitFor(() -> holds(cid, "after the restart"));
    }

    static void network(NetworkInfo info) {
        Application app = RuntimeEnvironment.getApplication();
        // Sets the shadow ConnectivityManager's active network; null means no network. The
        // broadcast then lets the app's receivers react.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the receivers, and whatever they post, on the main thread before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theServiceConnectsAtOnceWhenTheNetworkComesBack() throws Exception {
        ServerTest.register("86-16600000009", "pwa");
        startService();
        server.stopBroker();
        waitFor(() -> RxMqttService.connectionState != ConnectionState.Connected);
        // The network is marked down while the broker is off, so the connect below is caused by
        // the network coming back.
        network(null);
        server.startBroker();

        // The receiver connects on the main thread; the scheduled retries run on Rx's threads.
        List<String> connecting = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Records the thread of each Connecting state. A connect from the receiver runs on the
        // main thread, while a retry runs on another thread.
        rx.Subscription watch = RxMqttService.connectionSubject.subscribe(status -> {
            if (status.getState() == ConnectionState.Connecting) {
                connecting.add(Thread.currentThread().getName());
            }
        });
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Stopped here so that only the connects made during the broadcast are recorded.
        watch.unsubscribe();
        // At least one Connecting state came from the main thread, which shows the receiver
        // connected at once instead of waiting for a retry.
        assertTrue(connecting.contains(Looper.getMainLooper().getThread().getName()));
        waitFor(() -> RxMqttService.connectionState == ConnectionState.Connected);
    }

    @Test
    public void notifiesMissedWhileOfflineAreFetchedOnConnect() throws Exception {
        Auth b = ServerTest.register("86-16600000010", "pwb");
        Auth a = ServerTest.register("86-16600000011", "pwa");
        // The request is made before the service starts, so A is offline when it is sent.
        ApiAdapter.getInstance(false).createTokenAdapter(b.getToken()).create(IRelationService.class)
                .addContactAsync(a.getUid(), new RequestInfo("while you were away")).toBlocking().first();

        startService();
        // startService has already waited for the sync, so the fetched notify is stored by now.
        List<Notify> notifies = DiandiApplication.getInstance().daoSession.getNotifyDao().queryBuilder().list();
        assertEquals(1, notifies.size());
        assertEquals(Long.valueOf(1), notifies.get(0).getSyncId());
        assertEquals(b.getUid(), notifies.get(0).getOperator());
    }

    @Test
    public void pushedRecallsAndCircleChangesUpdateTheDatabase() throws Exception {
        Auth b = ServerTest.register("86-16600000012", "pwb");
        Auth a = ServerTest.register("86-16600000013", "pwa");
        long cid = server.makeContacts(a.getUid(), b.getUid());
        startService();
        // postMessage answers the new message's id, which the recall needs.
        long mid = server.postMessage(b.getUid(), cid, "oops");
        waitFor(() -> holds(cid, "oops"));

        ApiAdapter.getInstance(false).createTokenAdapter(b.getToken()).create(IMessageService.class)
                .delMessageByMidAsync(mid, cid).toBlocking().first();
        // B's recall is pushed, and A's stored copy becomes Expired; the circle is expected to
        // hold only this one message.
        waitFor(() -> stored(cid).get(0).getStatus() == ValidityState.Expired);

        Circle changed = new Circle();
        changed.setCircleDescription("our chat");
        ApiAdapter.getInstance(false).createTokenAdapter(b.getToken()).create(ICircleService.class)
                .updateCircleAsync(cid, changed).toBlocking().first();
        // B's description change is pushed, and A's local circle row picks it up.
        waitFor(() -> {
            Circle local = (Circle) DiandiApplication.getInstance().daoSession.getCircleDao().queryBuilder()
                    .where(CircleDao.Properties.cid.eq(cid)).unique();
            return local != null && "our chat".equals(local.getCircleDescription());
        });
    }

    @Test
    public void aCircleCreatedWithMeShowsInMyChatsAtOnce() throws Exception {
        Auth b = ServerTest.register("86-16600000014", "pwb");
        Auth a = ServerTest.register("86-16600000015", "pwa");
        startService();
        home = Robolectric.buildActivity(HomePageActivity2.class).setup();
        ListView chats = HomeScreenTest.chats(home.get());
        // B creates a group that has A as a member; the list must show it without a refresh.
        HomeScreenTest.as(b, ICircleService.class).createCircleAsync(new CircleMembersRequest(Arrays.asList(a.getUid()),
                "Choir", null, ConversationType.Group, "we sing")).toBlocking().first();
        waitFor(() -> chats.getAdapter().getCount() == 1);
        assertEquals("Choir", HomeScreenTest.title(chats, 0));
    }
}
