/*
 * Creates the RTC audio engine and the RTM messaging client from one app id and context, and keeps
 * a changeable list of screen handlers that receive engine events. RTM connection changes are not
 * sent to those handlers. Instead they go out on the default EventBus as a plain connected or
 * not-connected flag. Handlers may be added or removed at any time. release destroys both clients
 * and empties the list, and the clients are created only in the constructor, so a released
 * instance cannot be reused.
 */
package app.draritra.vlive.agora;

import android.content.Context;

import app.draritra.vlive.agora.rtc.RtcEventHandler;
import app.draritra.vlive.events.ConnectionChangedEvent;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the audio engine (RTC) and the messaging client (RTM) built from one app id. The engine
 * takes a single event handler, so every event is passed on to all registered RtcEventHandlers.
 */
public class AgoraEngine {
    // RTM connection state "connected"
    private static final int CONNECTION_STATE_CONNECTED = 3;

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a handler registered or removed while a
     * callback is looping still gets or misses only that loop's event, with no
     * ConcurrentModificationException.
     */
    private final List<RtcEventHandler> mHandlers = new CopyOnWriteArrayList<>();
    private RtcEngine mRtcEngine;
    private RtmClient mRtmClient;

    public AgoraEngine(Context context, String appId) {
        // Only the five callbacks overridden here reach the handlers, and every other engine event
        // keeps the empty default and is dropped.
        mRtcEngine = RtcEngine.create(context, appId, new IRtcEngineEventHandler() {
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                for (RtcEventHandler handler : mHandlers) handler.onJoinChannelSuccess(channel, uid, elapsed);
            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                for (RtcEventHandler handler : mHandlers) handler.onUserJoined(uid, elapsed);
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                for (RtcEventHandler handler : mHandlers) handler.onUserOffline(uid, reason);
            }

            @Override
            public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
                for (RtcEventHandler handler : mHandlers) handler.onAudioVolumeIndication(speakers, totalVolume);
            }

            @Override
            public void onError(int err) {
                for (RtcEventHandler handler : mHandlers) handler.onError(err);
            }
        });
        // the messaging connection going up or down is announced to the screens
        mRtmClient = RtmClient.createInstance(context, appId, new RtmClientListener() {
            @Override
            public void onConnectionStateChanged(int state, int reason) {
                // Any state other than 3 posts false, so listeners learn only whether the client
                // is connected, not which other state it is in.
                EventBus.getDefault().post(new ConnectionChangedEvent(state == CONNECTION_STATE_CONNECTED));
            }
        });
    }

    public void registerRtcHandler(RtcEventHandler handler) {
        // Null and already-present handlers are ignored, with presence judged by equals, so
        // registering the same handler twice still delivers each event once.
        if (handler != null && !mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void removeRtcHandler(RtcEventHandler handler) {
        // Removing a handler that was never registered leaves the list unchanged.
        mHandlers.remove(handler);
    }

    public RtcEngine rtcEngine() {
        return mRtcEngine;
    }

    public RtmClient rtmClient() {
        return mRtmClient;
    }

    /**
     * Destroys both clients; rtcEngine() and rtmClient() return null afterwards.
     */
    public void release() {
        // The null checks mean a second release call skips both destroy steps and only clears the
        // list again.
        if (mRtcEngine != null) {
            RtcEngine.destroy();
            mRtcEngine = null;
        }
        if (mRtmClient != null) {
            mRtmClient.release();
            mRtmClient = null;
        }
        mHandlers.clear();
    }
}
