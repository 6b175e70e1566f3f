// Stand-in for the Agora RTC SDK (not available here): the engine's event callbacks. The
// stand-in engine reaches no audio service, so it reports no events; subclasses override the
// ones they handle.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    // One speaker's volume in a volume report.
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onError(int err) {
    }
}
