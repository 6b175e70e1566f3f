/*
 * Server data for the recommended users, each with whether the current user follows them.
 */
package app.draritra.vlive.protocol.model.response;

import app.draritra.vlive.protocol.model.model.UserFollowInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to recommendUserList (request 19).
 */
public class RecommendUserListResponse extends BaseResponse {
    public Data data;

    public static class Data {
        /**
         * Starts empty, so a reply without a list key leaves an empty list.
         */
        public List<UserFollowInfo> list = new ArrayList<>();
    }
}
