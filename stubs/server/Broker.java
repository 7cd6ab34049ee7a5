/* Stands in for the app's push server (local replacement): a Moquette MQTT broker in this process that checks the app's login, stores what the app publishes and pushes messages and notifies to the users, per the app's protocol (RxMqttService). */
package server;

import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;

import app.model.MessageScope;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.subscriptions.ISubscriptionsDirectory;
import io.moquette.broker.subscriptions.Subscription;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app logs in with its uid as user name and, as password, Base64(RSA(token + ":" +
 * Base64(AES key))) under this broker's public key. It never subscribes, so each client is
 * subscribed here to its own topic "/uid/UID/in/CLIENT", where it gets its pushes as IV(16) +
 * AES/CBC of the JSON. What it publishes to "circle/CIDS" is stored and pushed to every member,
 * the sender too (with the same sync_mid); each notify the store records is pushed to its
 * subscriber.
 */
final class Broker extends AbstractInterceptHandler implements IAuthenticator {

    /** A logged-in client: its user and the AES key it sent. */
    private static final class Client {
        final long uid;
        final SecretKeySpec key;

        Client(long uid, byte[] key) {
            this.uid = uid;
            this.key = new SecretKeySpec(key, "AES");
        }
    }

    private final Store store;
    private final KeyPair keys;
    private final Map<String, Client> clients = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private Server server;
    private ISubscriptionsDirectory subscriptions;
    private int port;

    Broker(Store store) {
        this.store = store;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        store.onNotify = (uid, notify) -> push(Collections.singleton(uid), notify.toString());
        store.onMessage = this::pushStored;
    }

    /** Starts on 127.0.0.1:port (0 = a free port, or the port it had before) and returns the port. */
    synchronized int start(int port) throws IOException {
        if (port == 0) {
            port = this.port;
        }
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "false");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        server = new Server();
        server.startServer(new MemoryConfig(p), Collections.singletonList(this), null, this, null);
        subscriptions = (ISubscriptionsDirectory) field(field(server, "dispatcher"), "subscriptions");
        this.port = port;
        return port;
    }

    synchronized void stop() {
        if (server != null) {
            server.stopServer();
            server = null;
        }
    }

    int port() {
        return port;
    }

    /** The public key the app encrypts its password with: Base64 of its X.509 form. */
    String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** Moquette keeps its subscriptions private; a client is subscribed to its own topic through them. */
    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String topic(String clientId, long uid) {
        return String.format("/uid/%s/in/%s", uid, clientId);
    }

    @Override
    public boolean checkValid(String clientId, String username, byte[] password) {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            String session = new String(rsa.doFinal(Base64.getMimeDecoder().decode(password)), StandardCharsets.UTF_8);
            int colon = session.indexOf(':');
            cn.com.renlaza.diandi.sdk.model2.Auth auth;
            synchronized (store) {
                auth = store.tokens.get(session.substring(0, colon));
            }
            if (auth == null || !String.valueOf(auth.getUid()).equals(username)) {
                return false;
            }
            clients.put(clientId, new Client(auth.getUid(), Base64.getMimeDecoder().decode(session.substring(colon + 1))));
            subscriptions.add(new Subscription(clientId, new Topic(topic(clientId, auth.getUid())), MqttQoS.AT_LEAST_ONCE));
            return true;
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    @Override
    public String getID() {
        return "diandi";
    }

    @Override
    public void onSessionLoopError(Throwable error) {
        System.err.println("broker: " + error);
    }

    /** A chat or space message the app sends to "circle/CIDS", stored and pushed to the circles' members. */
    @Override
    public void onPublish(InterceptPublishMessage msg) {
        try {
            Client client = clients.get(msg.getClientID());
            if (client != null && msg.getTopicName().startsWith("circle/")) {
                ByteBuf payload = msg.getPayload();
                byte[] bytes = new byte[payload.readableBytes()];
                payload.getBytes(payload.readerIndex(), bytes);
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.DECRYPT_MODE, client.key, new IvParameterSpec(Arrays.copyOfRange(bytes, 0, 16)));
                received(client.uid, Message.fromJson(new String(aes.doFinal(bytes, 16, bytes.length - 16), StandardCharsets.UTF_8)));
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            System.err.println("broker: publish from " + msg.getClientID() + " dropped: " + e);
        } finally {
            super.onPublish(msg);
        }
    }

    private void received(long uid, Message sent) {
        List<Long> cids = sent.getTargetCidList();
        Set<Long> members = new LinkedHashSet<>();
        List<String> pushes = new ArrayList<>();
        synchronized (store) {
            if (sent.getTarget() == MessageScope.SPACE) {
                SpaceMessage m = store.addSpaceMessage(uid, cids, sent.getContent(), sent.getContentType(), sent.getSyncMid(), sent.getForward());
                pushes.add(Json.GSON.toJson(m));
                for (Long cid : cids) {
                    members.addAll(store.circles.get(cid).activeUids());
                }
            } else {
                for (Long cid : cids) {
                    long tid = sent.getTid() == null ? 0L : sent.getTid();
                    pushes.add(store.addMessage(uid, cid, tid, sent.getContent(), sent.getContentType(), sent.getSyncMid()).toString());
                    members.addAll(store.circles.get(cid).activeUids());
                }
            }
        }
        for (String json : pushes) {
            push(members, json);
        }
    }

    /** A chat message stored by other means (LocalServer.postMessage), pushed to its circle's members. */
    void pushStored(Message message) {
        Set<Long> members;
        synchronized (store) {
            members = new LinkedHashSet<>(store.circles.get(message.getCid()).activeUids());
        }
        push(members, message.toString());
    }

    /** Sends the JSON to each logged-in client of these users, encrypted with the client's key. */
    void push(Set<Long> uids, String json) {
        Server running = server;
        if (running == null) {
            return;
        }
        for (Map.Entry<String, Client> e : clients.entrySet()) {
            if (!uids.contains(e.getValue().uid)) {
                continue;
            }
            try {
                byte[] iv = new byte[16];
                random.nextBytes(iv);
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.ENCRYPT_MODE, e.getValue().key, new IvParameterSpec(iv));
                byte[] sealed = aes.doFinal(json.getBytes(StandardCharsets.UTF_8));
                ByteBuf payload = Unpooled.buffer(16 + sealed.length).writeBytes(iv).writeBytes(sealed);
                running.internalPublish(MqttMessageBuilders.publish().topicName(topic(e.getKey(), e.getValue().uid))
                        .qos(MqttQoS.AT_LEAST_ONCE).retained(false).payload(payload).build(), "diandi");
            } catch (GeneralSecurityException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }
}
