/*
 * Stands in for the app's push server (local replacement): a Moquette MQTT broker in the same
 * process, with the replacement's own RSA key pair, speaking RxMqttService's protocol.
 */
package server;

import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.sdk.model2.Message;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.IAuthorizatorPolicy;
import io.moquette.broker.subscriptions.ISubscriptionsDirectory;
import io.moquette.broker.subscriptions.Subscription;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttFixedHeader;
import io.netty.handler.codec.mqtt.MqttMessageType;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttPublishVariableHeader;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A client logs in with its uid as user name and, as password, Base64(RSA(token ":" Base64(AES
 * key))) under the broker's public key. It publishes chat messages, IV + AES/CBC(JSON of
 * Message), to "circle/CIDS"; the broker stores each one (a status, scope SPACE, once for all its
 * circles) and pushes the stored message, encrypted
 * with each receiver's own key, to every connected member of the circle (the sender included,
 * whose copy answers its sync id). Clients never subscribe: the broker subscribes each one to
 * its own topic "client/CLIENT_ID" when it connects.
 */
final class Broker {

    private final Store store;
    private final KeyPair keys;
    private final Server mqtt = new Server();
    /** Connected clients by client id. */
    private final Map<String, Client> clients = new ConcurrentHashMap<>();

    private static final class Client {
        final long uid;
        final SecretKeySpec key;

        Client(long uid, SecretKeySpec key) {
            this.uid = uid;
            this.key = key;
        }
    }

    Broker(Store store) {
        this.store = store;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The public key the app encrypts its session with (Base64 of X.509), see AppUtils. */
    String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    void start(int port) throws IOException {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("allow_anonymous", "false");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("immediate_buffer_flush", "true");
        mqtt.startServer(new MemoryConfig(p), Collections.singletonList(new Handler()), null, new Login(), new AllowAll());
    }

    void stop() {
        mqtt.stopServer();
    }

    /** Opens the session: the token must be a live login of the user named. */
    private final class Login implements IAuthenticator {
        @Override
        public boolean checkValid(String clientId, String username, byte[] password) {
            try {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                String session = new String(rsa.doFinal(Base64.getMimeDecoder().decode(password)), StandardCharsets.UTF_8);
                int colon = session.indexOf(':');
                String token = session.substring(0, colon);
                byte[] aes = Base64.getMimeDecoder().decode(session.substring(colon + 1).trim());
                synchronized (store) {
                    Auth auth = store.tokens.get(token);
                    if (auth == null || !String.valueOf(auth.getUid()).equals(username)) {
                        return false;
                    }
                    clients.put(clientId, new Client(auth.getUid(), new SecretKeySpec(aes, "AES")));
                }
                return true;
            } catch (GeneralSecurityException | RuntimeException e) {
                return false;
            }
        }
    }

    private static final class AllowAll implements IAuthorizatorPolicy {
        @Override
        public boolean canWrite(Topic topic, String user, String client) {
            return true;
        }

        @Override
        public boolean canRead(Topic topic, String user, String client) {
            return true;
        }
    }

    private final class Handler extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "diandi";
        }

        @Override
        public void onSessionLoopError(Throwable error) {
            error.printStackTrace();
        }

        @Override
        public void onConnect(InterceptConnectMessage msg) {
            subscriptions().add(new Subscription(msg.getClientID(), Topic.asTopic(topicOf(msg.getClientID())), MqttQoS.AT_MOST_ONCE));
        }

        @Override
        public void onDisconnect(InterceptDisconnectMessage msg) {
            clients.remove(msg.getClientID());
        }

        @Override
        public void onPublish(InterceptPublishMessage msg) {
            Client from = clients.get(msg.getClientID());
            if (from == null || !msg.getTopicName().startsWith("circle/")) {
                return;
            }
            try {
                byte[] data = new byte[msg.getPayload().readableBytes()];
                msg.getPayload().getBytes(msg.getPayload().readerIndex(), data);
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.DECRYPT_MODE, from.key, new IvParameterSpec(Arrays.copyOfRange(data, 0, 16)));
                Message sent = Message.fromJson(new String(aes.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8));
                if (sent.getTarget() == app.model.MessageScope.SPACE) {
                    publishStatus(from.uid, sent);
                    return;
                }
                for (String cid : sent.getTargetCids().split(",")) {
                    Message stored;
                    java.util.List<Long> members;
                    synchronized (store) {
                        stored = store.addMessage(from.uid, Long.parseLong(cid.trim()), sent.getTid() == null ? 0L : sent.getTid(),
                                sent.getContent(), sent.getContentType(), sent.getSyncMid());
                        members = store.circles.get(stored.getCid()).activeUids();
                    }
                    push(members, stored.toString());
                }
            } catch (GeneralSecurityException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** A status to its circles: stored once, pushed to the connected members of any of them. */
    private void publishStatus(long uid, Message sent) throws GeneralSecurityException {
        java.util.List<Long> cids = new java.util.ArrayList<>();
        for (String cid : sent.getTargetCids().split(",")) {
            cids.add(Long.parseLong(cid.trim()));
        }
        cn.com.renlaza.diandi.sdk.model2.SpaceMessage stored;
        java.util.Set<Long> members = new java.util.HashSet<>();
        synchronized (store) {
            stored = store.addSpaceMessage(uid, cids, sent.getContent(), sent.getContentType(), sent.getSyncMid());
            for (Long cid : cids) {
                members.addAll(store.circles.get(cid).activeUids());
            }
        }
        push(members, api.GsonHolder.getInstance().getGson().a(stored));
    }

    /** The text, encrypted for each connected client of these users, on its own topic. */
    void push(java.util.Collection<Long> uids, String text) throws GeneralSecurityException {
        for (Map.Entry<String, Client> e : clients.entrySet()) {
            if (!uids.contains(e.getValue().uid)) {
                continue;
            }
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, e.getValue().key, new IvParameterSpec(iv));
            byte[] sealed = aes.doFinal(text.getBytes(StandardCharsets.UTF_8));
            ByteBuf payload = Unpooled.buffer(16 + sealed.length).writeBytes(iv).writeBytes(sealed);
            MqttPublishMessage message = new MqttPublishMessage(
                    new MqttFixedHeader(MqttMessageType.PUBLISH, false, MqttQoS.AT_MOST_ONCE, false, 0),
                    new MqttPublishVariableHeader(topicOf(e.getKey()), 0), payload);
            mqtt.internalPublish(message, "diandi");
        }
    }

    private static String topicOf(String clientId) {
        return "client/" + clientId;
    }

    /** Moquette has no call that subscribes a client on its behalf: its directory is reached directly. */
    private ISubscriptionsDirectory subscriptions() {
        try {
            Field dispatcher = Server.class.getDeclaredField("dispatcher");
            dispatcher.setAccessible(true);
            Object postOffice = dispatcher.get(mqtt);
            Field directory = postOffice.getClass().getDeclaredField("subscriptions");
            directory.setAccessible(true);
            return (ISubscriptionsDirectory) directory.get(postOffice);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
