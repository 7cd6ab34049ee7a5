/*
 * Throwable that carries an int code beside a message or cause. It extends Throwable, not
 * Exception, so catch (Exception e) does not catch it.
 */
package errors;

/**
 * 带错误码的异常
 */
public class CodedException extends Throwable {
    private int code;

    public CodedException(int code) {
        // No separator is added: code 5 gives "CodedExceptioncode: 5".
        super(errors.CodedException.class.getSimpleName() + "code: " + code);
        this.code = code;
    }

    public CodedException(int code, String message) {
        super(message);
        this.code = code;
    }

    public CodedException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }
    public int getCode() {
        return code;
    }
}
