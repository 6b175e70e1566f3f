// Stand-in for the Agora RTM SDK (not available here): connection events of a client. The
// stand-in client never connects, so it reports none.
package io.agora.rtm;

public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);
}
