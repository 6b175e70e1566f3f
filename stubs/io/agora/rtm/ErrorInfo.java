// Stand-in for the Agora RTM SDK (not available here): why a client call failed.
package io.agora.rtm;

public class ErrorInfo {
    public final int errorCode;
    public final String errorDescription;

    public ErrorInfo(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
