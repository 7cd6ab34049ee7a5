/*
 * Checked exception that extends Throwable directly, not Exception, and carries a ClientErrorCode.
 * The no-argument constructor leaves the code null.
 */
package error;

import state.ClientErrorCode;

/**
 * 客户端异常，携带错误码。
 */
public class ClientException extends Throwable {

    // region (1) fields

    private ClientErrorCode errorCode;

    // endregion

    // region (2) ctor

    public ClientException() {

    }

    public ClientException(ClientErrorCode errorCode) {
        this.setErrorCode(errorCode);
    }

    // endregion

    public void setErrorCode(ClientErrorCode errorCode) {
        this.errorCode = errorCode;
    }
}
