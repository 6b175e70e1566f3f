package app.draritra.vlive.protocol.model.request;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Body of uploadAvatar (4): the image file at path, sent base64-encoded. An unreadable file sends
 * an empty image, which the server rejects.
 */
public class UploadAvatarRequest extends Request {
    public String image = "";

    public UploadAvatarRequest(String token, String path) {
        super(token);
        try {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            image = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }
}
