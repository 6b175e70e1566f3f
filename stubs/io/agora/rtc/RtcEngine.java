// Stand-in for the Agora RTC SDK (not available here): an audio engine that reaches no service.
// Calls succeed (return 0) but nothing is heard or sent, and no channel is ever joined, so the
// handler never hears onJoinChannelSuccess.
package io.agora.rtc;

import android.content.Context;

public class RtcEngine {
    public static RtcEngine instance;

    public final Context context;
    public final String appId;
    public final IRtcEngineEventHandler handler;
    public String channelName;
    public int clientRole;
    public boolean localAudioMuted;

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) instance = new RtcEngine(context, appId, handler);
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    // Accepted, but with no service the channel is never joined.
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        this.channelName = channelName;
        return 0;
    }

    public int leaveChannel() {
        channelName = null;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }
}
