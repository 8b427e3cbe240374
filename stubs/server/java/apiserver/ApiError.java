package apiserver;

/**
 * Part of the stand-in for the app's API server: a refusal a handler throws. It becomes the
 * status with the body {"error": message} and the same text in the "message" header, the two
 * places the app's callers read a server's reason from.
 */
final class ApiError extends RuntimeException {

    final int status;

    ApiError(int status, String message) {
        super(message);
        this.status = status;
    }
}
