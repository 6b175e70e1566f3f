// Stand-in for the Agora capture framework (not available here): receives the frames of a
// video channel.
package io.agora.framework.modules.consumers;

import io.agora.capture.video.camera.VideoCaptureFrame;

public interface IVideoConsumer {
    void onConsumeFrame(VideoCaptureFrame frame);
}
