package app.draritra.vlive.protocol.model.response;

/**
 * Reply to createUser (request 1). suggestion tells onboarding to show the recommended users page.
 */
public class CreateUserResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String userId;
        public boolean suggestion;
    }
}
