package app.draritra.vlive.agora.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * A screen's listener for audio engine events; register it with
 * DraritraManager.registerRtcHandler and override the events it handles.
 */
public class RtcEventHandler extends IRtcEngineEventHandler {
}
