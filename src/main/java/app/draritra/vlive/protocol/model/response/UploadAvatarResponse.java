package app.draritra.vlive.protocol.model.response;

/**
 * Reply to uploadAvatar (request 4): the URL the server stored the image under.
 */
public class UploadAvatarResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String avatar = "";
    }
}
