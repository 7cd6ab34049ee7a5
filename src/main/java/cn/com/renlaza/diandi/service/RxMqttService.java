/*
 * Keeps the MQTT link for the user named in the start intent, as an Android service. onCreate
 * builds the client and an RSA cipher from the broker key and subscribes the status handlers.
 * onStartCommand wraps the token and a fresh AES key into an encrypted session id, authenticates,
 * subscribes the topic handlers and connects. Incoming payloads pass through
 * IncomingMessageHandler into processMessage, which feeds reply subjects, predictSubject and the
 * application, while the static send methods push Messages into messageSubject for MessageSender.
 * The client, subjects, subscription list and sync flag are static and shared, and a failed or
 * lost connection retries on retryDelays until a Connected status resets the count.
 */
package cn.com.renlaza.diandi.service;

import app.circle.DiandiApplication;
import app.circle.MessageRepository;

import api.AppUtils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import cn.com.renlaza.diandi.utilities.StringUtils;

import security.SecurityProvider;

import error.ClientException;

import java.security.KeyFactory;
import java.security.Security;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import mqtt.ConnectionStatus;
import mqtt.MqttClient;
import mqtt.MqttClientFactory;
import mqtt.ReceivedMessage;
import state.ConnectionState;
import state.ExecutionMode;

import app.model.MessageScope;
import app.model.MessageType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A service with no binding (onBind returns null); each start intent carries the uid and token
 * extras it connects with.
 */
public class RxMqttService extends Service {

    /**
     * Broker host; the static block below can replace it before onCreate reads it.
     */
    public static String host = "mm.service.example";
    /**
     * Static so the static send, disconnect and reconnect methods can reach it; each onCreate
     * replaces it with a new client.
     */
    static MqttClient mqttClient;
    /**
     * Carries new message predicts that matched no reply subject. As a PublishSubject it delivers
     * only to those subscribed at that moment.
     */
    public static final PublishSubject<MessagePredict> predictSubject = PublishSubject.create();
    public static final PublishSubject<Notify> notifySubject = PublishSubject.create();
    public static final PublishSubject<ConnectionStatus> connectionSubject = PublishSubject.create();
    // Other names callers use for the subjects above, as rx.Observable for the short Rx calls.
    public static final rx.Observable<ConnectionStatus> connectionStatus = connectionSubject;
    public static final rx.Observable<MessagePredict> messageEvents = predictSubject, messageObservable = messageEvents, MESSAGE_TOPIC = messageEvents;
    public static final rx.Observable<Notify> notifyEvents = notifySubject, notifications = notifyEvents, notifyChannel = notifyEvents, c = notifyEvents, MESSAGE_ACTION = notifyEvents, NOTIFY_ACTION = notifyEvents, USER_TOPIC = notifyEvents;
    public static final callback.NotifyCallback<Notify> notifySource = callback.NotifyCallback.of(notifySubject);
    static final Logger logger = LoggerFactory.getLogger(RxMqttService.class);
    /**
     * Outgoing queue: dispatchMessage emits here, and MessageSender, subscribed in
     * subscribeTopics, encrypts and publishes. A message emitted while no one is subscribed is
     * dropped.
     */
    private static final PublishSubject<Message> messageSubject = PublishSubject.create();

    public static ConnectionState connectionState = ConnectionState.Disconnected;

    /**
     * Holds the topic, sender and pending reconnect subscriptions, so that unsubscribeAll can
     * cancel them together.
     */
    private static List<Subscription> subscriptions = new ArrayList<>();

    private String inTopic;
    private String outTopic;
    private String notifyTopic;
    private String topicFilter;

    private String userId;
    private String token;

    private int retryCount = 0;
    /**
     * Seconds to wait before each retry, indexed by retryCount. nextRetryDelay increments before
     * reading, so the first retry waits 2 s and it never reads index 0; from index 26 on, the
     * delay stays at 60.
     */
    private int[] retryDelays = new int[]{0, 2, 2, 2, 5, 5, 5, 5, 5, 5, 10, 10, 10, 10, 10, 10, 20, 20, 20, 20, 20, 20, 20, 30, 30, 30, 60};

    /**
     * Holds one subject per awaited message id; processMessage emits the matching reply once,
     * completes the subject and removes it.
     */
    private static HashMap<String, PublishSubject<Object>> replySubjects = new HashMap<>();

    /**
     * Disconnects the shared client if there is one and only logs the outcome; topic subscriptions
     * and status handlers stay in place.
     */
    public static void disconnect() {
        if (RxMqttService.mqttClient != null) {
            RxMqttService.mqttClient.disconnect().subscribe(new DisconnectLoggingListener());
        }
    }

    /**
     * Taken as a write lock in setMessageSyncPaused and as a read lock around each queue drain in
     * IncomingMessageHandler.
     */
    static final ReadWriteLock messageSyncLock = new ReentrantReadWriteLock();
    /**
     * Starts true, so targeted incoming messages only queue until some caller clears the flag.
     */
    static Boolean messageSyncPaused = true;

    static {
        // a configured domain other than the default one replaces the broker host
        String domain = AppUtils.getDomain();
        if (!domain.equals("service.example")) {
            host = domain;
        }
    }

    /**
     * Taking the write lock waits out any drain in progress. Clearing the flag does not drain the
     * queue by itself.
     */
    public static void setMessageSyncPaused(Boolean b) {
        RxMqttService.messageSyncLock.writeLock().lock();
        RxMqttService.logger.info("handleMessageSyncLock.writeLock().lock() {}", b);
        messageSyncPaused = b;
        RxMqttService.messageSyncLock.writeLock().unlock();
    }

    /**
     * Joins the current time in milliseconds, a random UUID string and the device's Android id
     * into one string.
     */
    public static String generateMessageId() {
        return System.currentTimeMillis() + UUID.randomUUID().toString() + DianDiApp.getAndroidId();
    }

    public static String newMessageId() { return generateMessageId(); }

    public static String newTopic() { return generateMessageId(); }

    public static void setOutOfSync(Boolean b) { setMessageSyncPaused(b); }

    /**
     * Take the subject before the reply can arrive: it is a PublishSubject, and a reply that finds
     * no entry goes to predictSubject instead.
     */
    public static rx.Observable<Object> awaitResponse(String mid) { return getReplySubject(mid); }

    /**
     * Connects the existing client again; its topic handlers stay subscribed.
     */
    public static void reconnect() {
        if (RxMqttService.mqttClient != null) {
            RxMqttService.mqttClient.connect().subscribe(new EmptyTokenListener(null));
        }
    }

    public static void publish(String syncMid, Long uid, Long cid, MessageContent message, MessageType type, MessageScope scope) { sendToUser(syncMid, uid, cid, message, type, scope); }

    public static void createMessage(String syncMid, Long uid, Long cid, MessageContent message, MessageType type, MessageScope scope) { sendToUser(syncMid, uid, cid, message, type, scope); }

    public static void sendMessage(String syncMid, Long uid, Long cid, MessageContent message, MessageType type, MessageScope scope) { sendToUser(syncMid, uid, cid, message, type, scope); }

    public static void sendMessage(String syncMid, List<Long> cids, MessageContent message, MessageType type, MessageScope scope) { sendToUsers(syncMid, cids, message, type, scope); }

    /**
     * Wraps the single uid in a one-element list and keeps cid; the two methods below pass cid as
     * null.
     */
    public static void sendToUser(String syncMid, Long uid, Long cid, MessageContent message, MessageType type, MessageScope scope) {
        RxMqttService.dispatchMessage(syncMid, Arrays.asList(uid), cid, message.toString(), type, scope, false);
    }

    public static void sendToUsers(String syncMid, List<Long> cids, MessageContent message, MessageType type, MessageScope scope) {
        RxMqttService.dispatchMessage(syncMid, cids, null, message.toString(), type, scope, false);
    }

    /**
     * Same as sendToUsers except that infoNotify is true, which marks the message with forward 1.
     */
    public static void sendInfoChangeNotify(String syncMid, List<Long> cids, MessageContent message, MessageType type, MessageScope scope) {
        RxMqttService.dispatchMessage(syncMid, cids, null, message.toString(), type, scope, true);
    }

    private static void dispatchMessage(String syncMid, List<Long> cids, Long cid, String message, MessageType type, MessageScope scope, Boolean infoNotify) {
        // The Boolean result is only logged; the refresh is called for its effect on the
        // repository.
        Boolean noCircle = MessageRepository.getInstance().refreshCircles(cids);
        logger.debug("INFO_CHANGE_NOTIFY: {}", noCircle);
        Message msg = new Message(cids, cid, message, type, scope);
        // The uid and nick come from the signed-in application user, not from the arguments.
        msg.setUid(DiandiApplication.getInstance().getUserId());
        msg.setNick(DiandiApplication.getInstance().getUserName());
        msg.setSyncMid(syncMid);
        if (infoNotify) {
            msg.setForward(1);
        }
        messageSubject.onNext(msg);
    }

    /**
     * Creates the subject the first time a mid is asked for and returns that same subject on later
     * calls, until a reply removes it.
     */
    public static PublishSubject<Object> getReplySubject(String mid) {
        if (!replySubjects.containsKey(mid)) {
            PublishSubject<Object> replySubject = PublishSubject.create();
            replySubjects.put(mid, replySubject);
        }
        return replySubjects.get(mid);
    }

    public RxMqttService() {
    }

    private Cipher rsaCipher = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // create mqtt client and configure
        logger.debug("onCreate");
        try {
            String key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwr7SV6K3cgjVstO/WtGw\nhV6u1Rr0zF+OkB+OhRnXubJ92hsvAaKq//07Yenu/UpdSEM3iG3b4Izg0Tlw+Y46\nBXFfclKSRvtVL+06ivjUOsyFUH/p1Y+na7QexDP6GMHEBpNvEWltVxIGdI6AkrRB\nKNOZ1ujAE2X68xBp6vyaDxMa+hrEi4XZ3dOLmdzq6OG/KK72XqxydxdWv2FvINBH\n6z0B2MUdOV57rinm1G3w+8OhLU2TfLvj4E7AzQMz6cFqDvwswnztbPgxQW86wKga\nvSdyM75Y49FAjl9QjfCtqcOZIBwTPRfZTVfsMUwiweCO6so6R44AvKcaU4KE7gti\nqQIDAQAB\n";
            // getBrokerKey receives the embedded Base64 text as its default, and its result is
            // decoded into X.509 bytes for an RSA public key.
            byte[] encoded = Base64.decode(AppUtils.getBrokerKey(key).getBytes(), Base64.DEFAULT);

            KeyFactory fact = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec spec = new X509EncodedKeySpec(encoded);
            RSAPublicKey pubKey = (RSAPublicKey) fact.generatePublic(spec);

            // The RSA cipher is used once per start, to encrypt the session id in onStartCommand.
            this.rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsaCipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // Port 8080 unless a local server's broker is set. The client id ends in the first 12
            // characters of a random UUID, so each
            // onCreate connects under a new id.
            mqttClient = (MqttClient) new MqttClientFactory().createClient(host, AppUtils.getBrokerPort(8080), "319:Android:" + UUID.randomUUID().toString().substring(0, 12), false, ExecutionMode.Async, null);
            // Status handlers are subscribed here, once per client, rather than in onStartCommand,
            // so repeated starts do not add them again.
            subscribeConnectionEvents();
        } catch (ClientException e) {
            logger.error(e.getMessage());
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    final void resetRetryCount() {
        this.retryCount = 0;
    }

    /**
     * Clamps the index: for example, retryCount 30 reads the last entry, 60.
     */
    private int getRetryDelay(int retryCount) {
        return retryCount >= this.retryDelays.length ? this.retryDelays[this.retryDelays.length - 1] : this.retryDelays[retryCount];
    }

    /**
     * Reads without changing retryCount, so the log line shows the value nextRetryDelay will
     * return next: a count of 0 gives index 1, which is 2 s.
     */
    final int peekNextRetryDelay() {
        int nextRetryCount = this.retryCount;
        return this.getRetryDelay(nextRetryCount + 1);
    }

    /**
     * Each call moves retryCount up one, so successive failures walk up the table until a
     * Connected status resets it.
     */
    final int nextRetryDelay() {
        this.retryCount += 1;
        return this.getRetryDelay(this.retryCount);
    }

    /**
     * Kept apart from the static subscriptions, so that unsubscribeAll, which runs on every start
     * and reconnect, leaves the status handlers running.
     */
    private final List<Subscription> statusSubscriptions = new ArrayList<>();

    private void subscribeConnectionEvents() {
        statusSubscriptions.add(mqttClient.observeStatus()
                .subscribe(new ConnectionStateHandler(this)));

        // Only ConnectingFailed and ConnectionLost pass the filter, and subscribeOn(io) moves the
        // subscription onto the io scheduler.
        statusSubscriptions.add(mqttClient.observeStatus()
                .filter(new ConnectionLostFilter(this))
                .subscribeOn(Schedulers.io())
                .subscribe(new ReconnectScheduler(this)));
    }

    final void unsubscribeStatus() {
        for (Subscription subscription : statusSubscriptions) {
            subscription.unsubscribe();
        }
        statusSubscriptions.clear();
    }

    /**
     * Created on each start in onStartCommand and shared by MessageSender and
     * IncomingMessageHandler; both stay null until then.
     */
    Cipher encryptCipher = null;
    Cipher decryptCipher = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent; with no uid or token to use, the service stops
        // instead of connecting.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        userId = intent.getStringExtra("uid");
        token = intent.getStringExtra("token");
        inTopic = String.format("/uid/%s/in", userId);
        outTopic = String.format("/uid/%s/out", userId);
        notifyTopic = String.format("/notify/%s", userId);
        topicFilter = ".*";
        // The session id is the token, a colon and the Base64 of a fresh 128-bit AES key (16
        // bytes, so 24 Base64 characters); the whole string is then RSA-encrypted and
        // Base64-encoded again.
        String sessionId = token + ":";
        try {
            Security.addProvider(new SecurityProvider());
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            keyGen.init(128);
            this.aesKey = keyGen.generateKey();
            // Base64.DEFAULT also appends a line terminator, which becomes part of the text that
            // gets encrypted.
            sessionId += Base64.encodeToString(this.aesKey.getEncoded(), Base64.DEFAULT);

            sessionId = Base64.encodeToString(this.rsaCipher.doFinal(sessionId.getBytes()), Base64.DEFAULT);

            encryptCipher = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set before connect() below, so the new session id is already in place when the client
        // connects.
        mqttClient.authenticate(userId, sessionId);
        resetRetryCount();
        // Drops handlers left over from an earlier start, so each message is handled only once.
        unsubscribeAll();
        subscribeTopics();
        connect();
        // START_STICKY asks Android to recreate the service after it is killed; the restart
        // arrives with the null intent handled above.
        return START_STICKY;
    }

    final synchronized void unsubscribeAll() {
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        subscriptions.clear();
    }

    /**
     * Adds a subscription that unsubscribeAll cancels with the others.
     */
    final synchronized void keep(Subscription subscription) {
        subscriptions.add(subscription);
    }

    final synchronized void connect() {
        mqttClient.connect().subscribe(new EmptyTokenListener(this));
    }

    /**
     * Parses the payload again and fills the predict's value according to its target. It then asks
     * the repository whether the message is already stored; a stored message counts as lagging and
     * is not passed on as new.
     */
    void processMessage(ReceivedMessage msg) {
        MessagePredict predict = MessagePredict.fromJson(msg.getPayloadText());
        String replyKey = null;
        Boolean lagging = false;
        switch (predict.getTarget()) {
            case CHAT:
                Message message = Message.fromJson(msg.getPayloadText());
                predict.setValue(message);
                replyKey = message.getSyncMid();
                try {
                    // A failed query leaves lagging false, so the message is treated as new.
                    lagging = MessageRepository.getInstance().hasMessage(message.getMid(), message.getCid(), 0L);
                } catch (Exception e) {
                    logger.error("db query failed");
                }
                break;
            case SPACE:
                SpaceMessage spaceMessage = SpaceMessage.fromJson(msg.getPayloadText());
                predict.setValue(spaceMessage);
                replyKey = spaceMessage.getSyncMid();
                try {
                    lagging = MessageRepository.getInstance().hasSpaceMessage(spaceMessage.getMid(), 0L);
                } catch (Exception e) {
                    logger.error("db query failed");
                }
                break;
            default:
                break;
        }

        // A new message is stored on the io scheduler through PredictHandler and is also added to
        // the application on this thread.
        if (!lagging) {
            // 只存储比较新的消息
            Observable.just(predict).observeOn(Schedulers.io()).subscribe(new PredictHandler(this));
            DiandiApplication.getInstance().addMessagePredict(predict);
        }

        // A waiting reply subject takes the predict instead of predictSubject, even when the
        // message is lagging. The subject then completes and is removed, so a second copy with the
        // same syncMid goes the normal way.
        if (!StringUtils.isEmpty(replyKey) && replySubjects.containsKey(replyKey)) {
            replySubjects.get(replyKey).onNext(predict);
            replySubjects.get(replyKey).onCompleted();
            replySubjects.remove(replyKey);
        } else if (!lagging) {
            predictSubject.onNext(predict);
        }
    }

    SecretKey aesKey = null;
    /**
     * Filled and drained under the read lock by IncomingMessageHandler; messages wait here while
     * sync is paused.
     */
    Queue<ReceivedMessage> pendingMessages = new LinkedList<>();

    /**
     * Subscribes to incoming traffic on topicFilter and to outgoing messageSubject traffic; both
     * callers run unsubscribeAll first.
     */
    final synchronized void subscribeTopics() {
        subscriptions.add(mqttClient.subscribe(topicFilter).subscribe(new IncomingMessageHandler(this)));
        subscriptions.add(messageSubject.subscribe(new MessageSender(this)));
    }

    @Override
    public void onDestroy() {
        logger.debug("onDestroy");
        // 静悄悄地断开
        unsubscribeAll();
        // Handlers are already unsubscribed, so nothing runs while the client disconnects. The
        // status handlers go once the disconnect has ended.
        mqttClient.disconnect().subscribe(new DisconnectQuietListener(this));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

}
