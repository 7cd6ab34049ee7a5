/*
 * Wraps an incoming MQTT message with its topic and offers plain-text and decrypted views of the
 * payload. After a successful decrypt, getPayloadText returns the decrypted text instead of the
 * raw bytes, which are otherwise turned into a string with the platform default charset.
 */
package mqtt;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public class ReceivedMessage {

    // region (1) fields

    private String decrypted = null;

    private String topic;
    private MqttMessage message;

    // endregion

    public ReceivedMessage(String topic, MqttMessage message) {
        this.topic = topic;
        this.message = message;
    }

    // region (2) Query

    /**
     * 消息主题
     */
    public String getTopic() { return this.topic; }

    /**
     * 文本消息
     */
    public String getPayloadText() {
        return this.message == null ? null : (this.decrypted != null ? this.decrypted : new String(this.message.getPayload()));
    }

    /**
     * 解密数据：前 16 字节为 IV，其余为密文。
     */
    public String decrypt(Cipher cipher, SecretKey key) {
        String result = null;
        try {
            byte[] buffer = this.message.getPayload();
            // region 解密
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Arrays.copyOfRange(buffer, 0, 16)));
            this.decrypted = new String(cipher.doFinal(Arrays.copyOfRange(buffer, 16, buffer.length)));
            result = this.decrypted;
            // endregion
        } catch(Exception e) {
            // 出现异常时，返回 null
        }
        // Any failure, such as a payload shorter than 16 bytes or a wrong key, returns null and
        // leaves any earlier decrypted text in place.
        return result;
    }

    public int getQos() {
        // A null message reports QoS -1, which toString also prints.
        return this.message == null ? -1 : this.message.getQos();
    }

    // endregion

    @Override
    public String toString() {
        return String.format("topic: %s; msg: %s; qos: %d", getTopic(), getPayloadText(), getQos());
    }
}
