/* Stands in for the app's API server (local replacement): an in-memory server for the app's API, file and search URLs on loopback. */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import app.model.MessageType;

import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One server for the app's three base URLs: API = base + "/rest", file = base,
 * search = base + "/searcher-container".
 */
public final class LocalServer {

    static final String API = "/rest";
    static final String SEARCH = "/searcher-container";

    private final Store store = new Store();
    private final UserEndpoints users = new UserEndpoints(store);
    private final Broker broker = new Broker(store);
    private HttpServer http;
    private ExecutorService pool;

    /** Starts on 127.0.0.1:port (0 = a free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        Router router = new Router(store);
        users.register(router);
        new FileEndpoints(store).register(router);
        new ContactEndpoints(store).register(router);
        new RelationEndpoints(store).register(router);
        new MessageEndpoints(store).register(router);
        new CircleEndpoints(store).register(router);
        new NotifyEndpoints(store).register(router);
        new SettingsEndpoints(store).register(router);
        new RecommendEndpoints(store).register(router);
        new AccountEndpoints(store, users).register(router);
        new SpamEndpoints(store).register(router);
        new SearchEndpoints(store).register(router);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", router);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        store.baseUrl = baseUrl();
        http.start();
        broker.start(0);
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
            broker.stop();
        }
    }

    /** The push broker's port on 127.0.0.1 (the app's setting diandi.server.broker). */
    public int brokerPort() {
        return broker.port();
    }

    /** The broker's RSA public key, Base64 of its X.509 form (the app's setting diandi.server.key). */
    public String brokerKey() {
        return broker.publicKey();
    }

    /** Stops the push broker alone; the logins and the store stay. */
    public void stopBroker() {
        broker.stop();
    }

    /** Starts the push broker again on its port, with the same key. */
    public void startBroker() throws IOException {
        broker.start(0);
    }

    /** http://127.0.0.1:PORT, the file service URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String apiUrl() {
        return baseUrl() + API;
    }

    public String searchUrl() {
        return baseUrl() + SEARCH;
    }

    /** The last verify code sent to the phone ("86-12345"), or null; it is also logged when sent. */
    public String lastCode(String phone) {
        synchronized (store) {
            Store.Code code = store.codes.get(phone);
            return code == null ? null : code.code;
        }
    }

    /** A new invitation code the server accepts at /user/register. */
    public String issueInviteCode() {
        synchronized (store) {
            return store.newInviteCode(0L, new ArrayList<>(), null);
        }
    }

    /** Makes the two users contacts (as an accepted friend request does); returns their 1:1 circle's cid. */
    public long makeContacts(long uid, long otherUid) {
        synchronized (store) {
            if (!store.users.containsKey(uid) || !store.users.containsKey(otherUid) || uid == otherUid) {
                throw new IllegalArgumentException("two different users needed");
            }
            return store.makeContacts(uid, otherUid);
        }
    }

    /** A text chat message from uid (a member) in the main chat of the circle, pushed; returns its mid. */
    public long postMessage(long uid, long cid, String text) {
        return postMessage(uid, cid, 0L, MessageContent.create(MessageType.Text, "", text), null).getMid();
    }

    /**
     * A chat message from uid (a member) in the circle, in topic tid (0: none), with the given
     * content and the client's sync mid (may be null): stored and pushed to the circle's members,
     * as the broker hands on what a member sends.
     */
    public Message postMessage(long uid, long cid, long tid, MessageContent content, String syncMid) {
        Message message;
        synchronized (store) {
            message = store.addMessage(uid, cid, tid, content.toString(), content.getType(), syncMid);
        }
        broker.pushStored(message);
        return message;
    }

    /** A text space message (status) from uid to circles uid is a member of; returns its mid. */
    public long postSpaceMessage(long uid, List<Long> cids, String text) {
        return postSpaceMessage(uid, cids, MessageContent.create(MessageType.Text, "", text), null).getMid();
    }

    public SpaceMessage postSpaceMessage(long uid, List<Long> cids, MessageContent content, String syncMid) {
        synchronized (store) {
            return store.addSpaceMessage(uid, cids, content.toString(), content.getType(), syncMid, 0);
        }
    }

    /** The files uploaded with the given circle id (their "cid" part, as Gson sends a string), as their bytes. */
    public List<byte[]> uploadsTo(long cid) {
        synchronized (store) {
            List<byte[]> found = new ArrayList<>();
            for (Store.StoredFile file : store.files.values()) {
                String part = file.parts.get("cid");
                if (part != null && part.replace("\"", "").equals(String.valueOf(cid))) {
                    found.add(file.bytes);
                }
            }
            return found;
        }
    }

    /** An operator recommends the circle in a category of the discover tab; higher weights come first. */
    public void recommendCircle(long categoryId, long cid, long weight) {
        synchronized (store) {
            CircleEndpoints.circle(store, cid);
            store.recommendations.add(new long[]{categoryId, cid, weight});
        }
    }

    /** The spam reports the user sent (target, target_type, reason ...), oldest first. */
    public List<com.google.gson.JsonObject> spamReports(long uid) {
        synchronized (store) {
            return store.spamReports.stream().filter(o -> o.get("uid").getAsLong() == uid)
                    .map(com.google.gson.JsonObject::deepCopy).collect(java.util.stream.Collectors.toList());
        }
    }

    public static void main(String[] args) throws IOException {
        LocalServer server = new LocalServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API    " + server.apiUrl());
        System.out.println("files  " + server.baseUrl());
        System.out.println("search " + server.searchUrl());
        System.out.println("broker 127.0.0.1:" + server.brokerPort() + " (-Ddiandi.server.broker=" + server.brokerPort() + ")");
        System.out.println("key    " + server.brokerKey() + " (-Ddiandi.server.key)");
        System.out.println("invitation code " + server.issueInviteCode());
    }

    /** Offers a new release of the app for the platform (ANDROID, IOS), newer than those before it. */
    public void publishVersion(String platform, String version, int versionCode, String detail, String url) {
        synchronized (store) {
            store.versions.add(0, SettingsEndpoints.release(platform, version, versionCode, detail, url));
        }
    }

    /** The texts of the feedback uid has sent, in order. */
    public List<String> feedbackOf(long uid) {
        synchronized (store) {
            List<String> texts = new ArrayList<>();
            for (com.google.gson.JsonObject f : store.feedback.getOrDefault(uid, new ArrayList<>())) {
                texts.add(f.get("content").getAsString());
            }
            return texts;
        }
    }
}
