/*
 * Encrypts each Message emitted on the service's messageSubject with AES/CBC, using the session
 * AES key and a fresh random IV, and publishes the result to a topic built from the message's
 * target cids.
 */
package cn.com.renlaza.diandi.service;

import cn.com.renlaza.diandi.sdk.model2.Message;

import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import crypto.CipherUtils;

import rx.functions.Action1;

class MessageSender implements Action1 {

    final RxMqttService service;

    MessageSender(RxMqttService service) {
        this.service = service;
    }

    @Override
    public void call(Object msg) {
        sendEncrypted((Message) msg);
    }

    public void sendEncrypted(Message msg) {
        byte[] encrypted;
        // Sixteen bytes matches the AES block size that CBC needs for its IV, and a new IV for
        // each message keeps equal texts from encrypting to the same bytes.
        byte[] initVector = new byte[16];
        new SecureRandom().nextBytes(initVector);
        try {
            Key secretKey = new SecretKeySpec(service.aesKey.getEncoded(), "AES");
            AlgorithmParameters params = AlgorithmParameters.getInstance("AES");
            params.init(new IvParameterSpec(initVector));

            // The shared cipher is initialised again for every message. With PKCS7 padding, a
            // 20-byte text becomes 32 bytes of ciphertext.
            service.encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, params);
            encrypted = CipherUtils.prependIv(initVector, service.encryptCipher.doFinal(msg.toString().getBytes()));
        } catch (Exception e) {
            RxMqttService.logger.debug(e.getMessage());
            // Any failure, including a cipher that is still null, leaves encrypted null, so
            // nothing is published.
            encrypted = null;
        }
        if (encrypted != null && encrypted.length > 0) {
            String sendTopic = "circle/" + msg.getTargetCids();
            RxMqttService.mqttClient.publish(sendTopic, encrypted).subscribe(new PublishCallback(this));
        }
    }


}
