/*
 * Request failure with a code; ApiAdapter's error handler wraps RetrofitErrors in it.
 */
package errors;

/**
 * 网络请求异常
 */
public class ApiException extends CodedException{

    public ApiException(int code, String message) {
        super(code, message);
    }

    public ApiException(int code, Throwable cause) {
        super(code, cause);
    }
}
