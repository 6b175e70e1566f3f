package events;

/**
 * Result of an email login request: type 1 failed to send, 2 bad or failed response, 3 completed.
 * code is the request code the call was made with.
 */
public final class ApiErrorEvent {
    public final int type;
    public final int code;

    public ApiErrorEvent(int type, int code) {
        this.type = type;
        this.code = code;
    }
}
