// Stand-in for the Agora RTM SDK (not available here): the result of a client call.
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(ErrorInfo errorInfo);
}
