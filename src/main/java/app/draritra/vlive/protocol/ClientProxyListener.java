package app.draritra.vlive.protocol;

import app.draritra.vlive.protocol.model.response.AdminLoginResponse;
import app.draritra.vlive.protocol.model.response.AudienceListResponse;
import app.draritra.vlive.protocol.model.response.BanRoomResponse;
import app.draritra.vlive.protocol.model.response.BanUserResponse;
import app.draritra.vlive.protocol.model.response.BooleanResponse;
import app.draritra.vlive.protocol.model.response.ChallengeResponse;
import app.draritra.vlive.protocol.model.response.ConnectFacebookResponse;
import app.draritra.vlive.protocol.model.response.ConnectInstagramResponse;
import app.draritra.vlive.protocol.model.response.ConnectTwitterResponse;
import app.draritra.vlive.protocol.model.response.CreateRoomResponse;
import app.draritra.vlive.protocol.model.response.CreateUserResponse;
import app.draritra.vlive.protocol.model.response.DisconnectFacebookResponse;
import app.draritra.vlive.protocol.model.response.DisconnectInstagramResponse;
import app.draritra.vlive.protocol.model.response.DisconnectTwitterResponse;
import app.draritra.vlive.protocol.model.response.EditUserResponse;
import app.draritra.vlive.protocol.model.response.EnterRoomResponse;
import app.draritra.vlive.protocol.model.response.FeedListResponse;
import app.draritra.vlive.protocol.model.response.LeaveRoomResponse;
import app.draritra.vlive.protocol.model.response.LoginResponse;
import app.draritra.vlive.protocol.model.response.ModifyUserStateResponse;
import app.draritra.vlive.protocol.model.response.RecommendUserListResponse;
import app.draritra.vlive.protocol.model.response.RefreshTokenResponse;
import app.draritra.vlive.protocol.model.response.RefreshUserTokenResponse;
import app.draritra.vlive.protocol.model.response.RoomListResponse;
import app.draritra.vlive.protocol.model.response.SeatStateResponse;
import app.draritra.vlive.protocol.model.response.UploadAvatarResponse;
import app.draritra.vlive.protocol.model.response.UserFollowListResponse;
import app.draritra.vlive.protocol.model.response.UserProfileResponse;
import app.draritra.vlive.protocol.model.response.UserSearchResponse;

/**
 * Receives the replies of ClientProxy.sendRequest. Callbacks arrive on the network thread, so
 * listeners that touch views post to the UI thread themselves.
 */
public interface ClientProxyListener {
    /**
     * requestType is the request code that failed, errorCode the HTTP status (0 when the server
     * was not reached) and message the server's error text.
     */
    void onResponseError(int requestType, int errorCode, String message);

    void onChallengeResponse(ChallengeResponse response);

    void onLoginResponse(LoginResponse response);

    void onCreateRoomResponse(CreateRoomResponse response);

    void onLeaveRoomResponse(LeaveRoomResponse response);

    void onEnterRoomResponse(EnterRoomResponse response);

    void onBanRoomResponse(BanRoomResponse response);

    void onRequestSeatStateResponse(SeatStateResponse response);

    void onSeatInteractionResponse(long seatId, String originNo, int originSeatNo, int targetSeatNo);

    void onFetchAudienceListResponse(AudienceListResponse response);

    void onReFetchAudienceListResponse(AudienceListResponse response);

    void onBanUserResponse(BanUserResponse response);

    void onAdminLoginResponse(AdminLoginResponse response);

    void onRoomListResponse(RoomListResponse response);

    void onCreateUserResponse(CreateUserResponse response);

    void onEditUserResponse(EditUserResponse response);

    void onVerifyUserResponse(LoginResponse response);

    void onUploadAvatarResponse(UploadAvatarResponse response);

    void onRefreshRtcTokenResponse(RefreshTokenResponse response);

    void onRefreshUserTokenResponse(RefreshUserTokenResponse response);

    void onUserSearchResponse(UserSearchResponse response);

    void onUserFollowListResponse(UserFollowListResponse response);

    void onRecommendUserListResponse(RecommendUserListResponse response);

    void onUserFollowResponse(BooleanResponse response);

    void onUserUnfollowResponse(BooleanResponse response);

    void onConnectTwitterResponse(ConnectTwitterResponse response);

    void onDisconnectTwitterResponse(DisconnectTwitterResponse response);

    void onConnectFacebookResponse(ConnectFacebookResponse response);

    void onDisconnectFacebookResponse(DisconnectFacebookResponse response);

    void onUserProfileResponse(UserProfileResponse response);

    void onConnectInstagramResponse(ConnectInstagramResponse response);

    void onDisconnectInstagramResponse(DisconnectInstagramResponse response);

    void onFeedListResponse(FeedListResponse response);

    void onModifyUserStateResponse(ModifyUserStateResponse response);
}
