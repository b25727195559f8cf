package app.network.exception;

/**
 * A response whose code is not 2xx; the code is kept for the caller.
 */
public class ServerException extends Exception {
    private final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
