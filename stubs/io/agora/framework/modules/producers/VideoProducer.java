// Stand-in for the Agora capture framework (not available here): hands produced frames to the
// channel it is connected to.
package io.agora.framework.modules.producers;

import io.agora.capture.video.camera.VideoCaptureFrame;
import io.agora.framework.modules.channels.VideoChannel;

public class VideoProducer {
    public VideoChannel channel;

    // The posted send step: the frame goes to the connected channel, if any.
    public static void a(VideoProducer producer, VideoCaptureFrame frame) {
        if (producer.channel != null) producer.channel.pushFrame(frame);
    }
}
