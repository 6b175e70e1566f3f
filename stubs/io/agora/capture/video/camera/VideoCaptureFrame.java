// Stand-in for the Agora capture framework (not available here): one captured video frame.
package io.agora.capture.video.camera;

public class VideoCaptureFrame {
    public final byte[] image;
    public final long timestamp;

    public VideoCaptureFrame(byte[] image, long timestamp) {
        this.image = image;
        this.timestamp = timestamp;
    }
}
