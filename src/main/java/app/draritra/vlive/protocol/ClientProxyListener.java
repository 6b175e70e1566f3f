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
    // Every callback does nothing unless a listener overrides it.
    /**
     * requestType is the request code that failed, errorCode the HTTP status (0 when the server
     * was not reached) and message the server's error text.
     */
    default void onResponseError(int requestType, int errorCode, String message) {
    }

    default void onChallengeResponse(ChallengeResponse response) {
    }

    default void onLoginResponse(LoginResponse response) {
    }

    default void onCreateRoomResponse(CreateRoomResponse response) {
    }

    default void onLeaveRoomResponse(LeaveRoomResponse response) {
    }

    default void onEnterRoomResponse(EnterRoomResponse response) {
    }

    default void onBanRoomResponse(BanRoomResponse response) {
    }

    default void onRequestSeatStateResponse(SeatStateResponse response) {
    }

    default void onSeatInteractionResponse(long seatId, String originNo, int originSeatNo, int targetSeatNo) {
    }

    default void onFetchAudienceListResponse(AudienceListResponse response) {
    }

    default void onReFetchAudienceListResponse(AudienceListResponse response) {
    }

    default void onBanUserResponse(BanUserResponse response) {
    }

    default void onAdminLoginResponse(AdminLoginResponse response) {
    }

    default void onRoomListResponse(RoomListResponse response) {
    }

    default void onCreateUserResponse(CreateUserResponse response) {
    }

    default void onEditUserResponse(EditUserResponse response) {
    }

    default void onVerifyUserResponse(LoginResponse response) {
    }

    default void onUploadAvatarResponse(UploadAvatarResponse response) {
    }

    default void onRefreshRtcTokenResponse(RefreshTokenResponse response) {
    }

    default void onRefreshUserTokenResponse(RefreshUserTokenResponse response) {
    }

    default void onUserSearchResponse(UserSearchResponse response) {
    }

    default void onUserFollowListResponse(UserFollowListResponse response) {
    }

    default void onRecommendUserListResponse(RecommendUserListResponse response) {
    }

    default void onUserFollowResponse(BooleanResponse response) {
    }

    default void onUserUnfollowResponse(BooleanResponse response) {
    }

    default void onConnectTwitterResponse(ConnectTwitterResponse response) {
    }

    default void onDisconnectTwitterResponse(DisconnectTwitterResponse response) {
    }

    default void onConnectFacebookResponse(ConnectFacebookResponse response) {
    }

    default void onDisconnectFacebookResponse(DisconnectFacebookResponse response) {
    }

    default void onUserProfileResponse(UserProfileResponse response) {
    }

    default void onConnectInstagramResponse(ConnectInstagramResponse response) {
    }

    default void onDisconnectInstagramResponse(DisconnectInstagramResponse response) {
    }

    default void onFeedListResponse(FeedListResponse response) {
    }

    default void onModifyUserStateResponse(ModifyUserStateResponse response) {
    }
}
