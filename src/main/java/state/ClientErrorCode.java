package state;

/**
 * ClientException 携带的错误码。
 */
public enum ClientErrorCode {
    // Paho 客户端创建失败
    CLIENT_INIT_ERROR,
    // 没有 Paho 客户端
    CLIENT_NULL_ERROR
}
