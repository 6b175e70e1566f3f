package app.draritra.vlive.protocol.model.response;

/**
 * Every live-room reply carries a result code; 0 means the request succeeded.
 */
public class BaseResponse {
    public int code;
}
