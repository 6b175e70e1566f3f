// Stand-in for the Agora capture framework (not available here): keeps the consumers connected
// to it, each with its type, and hands every frame it is given to them.
package io.agora.framework.modules.channels;

import io.agora.capture.video.camera.VideoCaptureFrame;
import io.agora.framework.modules.consumers.IVideoConsumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoChannel {
    public final Map<IVideoConsumer, Integer> consumers = new ConcurrentHashMap<>();

    // The posted disconnect step: the consumer gets no more frames.
    public static void a(VideoChannel channel, IVideoConsumer consumer) {
        channel.consumers.remove(consumer);
    }

    // The posted connect step: the consumer gets frames from now on.
    public static void b(VideoChannel channel, int type, IVideoConsumer consumer) {
        channel.consumers.put(consumer, type);
    }

    public void pushFrame(VideoCaptureFrame frame) {
        for (IVideoConsumer consumer : consumers.keySet()) {
            consumer.onConsumeFrame(frame);
        }
    }
}
