// Stand-in for the Agora capture framework (not available here): the channel fed by the camera.
// There is no camera here, so capture never delivers a frame.
package io.agora.capture.video.camera;

import io.agora.framework.modules.channels.VideoChannel;

public class CameraVideoChannel extends VideoChannel {
    public boolean capturing;

    // The posted stop step: capture ends.
    public static void f(CameraVideoChannel channel) {
        channel.capturing = false;
    }
}
