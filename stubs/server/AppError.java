/* Stands in for the app's API server (local replacement): an error answer, either the app's code in the envelope or a bare HTTP status. */
package server;

final class AppError extends RuntimeException {

    /** The app's error code (envelope "status"), or the HTTP status when http is true. */
    final int code;
    final boolean http;

    private AppError(int code, String message, boolean http) {
        super(message);
        this.code = code;
        this.http = http;
    }

    /** Answered as HTTP 200 with {"status": code, "message": message}. */
    AppError(int code, String message) {
        this(code, message, false);
    }

    /** Answered as a bare HTTP status with no body (401, 404 ...). */
    static AppError http(int status) {
        return new AppError(status, "HTTP " + status, true);
    }
}
