package app.draritra.vlive.ui.main.fragments;

import androidx.fragment.app.Fragment;

import app.draritra.vlive.Config;
import app.draritra.vlive.protocol.ClientProxy;
import app.draritra.vlive.protocol.ClientProxyListener;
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
import app.draritra.vlive.ui.BaseActivity;

/**
 * Base of the screens inside MainActivity. Like BaseBottomSheetDialogFragment it listens to the
 * host's ClientProxy between onStart and onStop; every callback is empty, so subclasses override
 * only the replies they handle.
 */
public class AbstractFragment extends Fragment implements ClientProxyListener {
    @Override
    public void onStart() {
        super.onStart();
        proxy().registerProxyListener(this);
    }

    @Override
    public void onStop() {
        proxy().removeProxyListener(this);
        super.onStop();
    }

    public Config config() {
        return getContainer().config();
    }

    public ClientProxy proxy() {
        return getContainer().proxy();
    }

    /**
     * The host must be a BaseActivity; while detached there is none.
     */
    public BaseActivity getContainer() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void onResponseError(int requestType, int errorCode, String message) {
    }

    @Override
    public void onChallengeResponse(ChallengeResponse response) {
    }

    @Override
    public void onLoginResponse(LoginResponse response) {
    }

    @Override
    public void onCreateRoomResponse(CreateRoomResponse response) {
    }

    @Override
    public void onLeaveRoomResponse(LeaveRoomResponse response) {
    }

    @Override
    public void onEnterRoomResponse(EnterRoomResponse response) {
    }

    @Override
    public void onBanRoomResponse(BanRoomResponse response) {
    }

    @Override
    public void onRequestSeatStateResponse(SeatStateResponse response) {
    }

    @Override
    public void onSeatInteractionResponse(long seatId, String originNo, int originSeatNo, int targetSeatNo) {
    }

    @Override
    public void onFetchAudienceListResponse(AudienceListResponse response) {
    }

    @Override
    public void onReFetchAudienceListResponse(AudienceListResponse response) {
    }

    @Override
    public void onBanUserResponse(BanUserResponse response) {
    }

    @Override
    public void onAdminLoginResponse(AdminLoginResponse response) {
    }

    @Override
    public void onRoomListResponse(RoomListResponse response) {
    }

    @Override
    public void onCreateUserResponse(CreateUserResponse response) {
    }

    @Override
    public void onEditUserResponse(EditUserResponse response) {
    }

    @Override
    public void onVerifyUserResponse(LoginResponse response) {
    }

    @Override
    public void onUploadAvatarResponse(UploadAvatarResponse response) {
    }

    @Override
    public void onRefreshRtcTokenResponse(RefreshTokenResponse response) {
    }

    @Override
    public void onRefreshUserTokenResponse(RefreshUserTokenResponse response) {
    }

    @Override
    public void onUserSearchResponse(UserSearchResponse response) {
    }

    @Override
    public void onUserFollowListResponse(UserFollowListResponse response) {
    }

    @Override
    public void onRecommendUserListResponse(RecommendUserListResponse response) {
    }

    @Override
    public void onUserFollowResponse(BooleanResponse response) {
    }

    @Override
    public void onUserUnfollowResponse(BooleanResponse response) {
    }

    @Override
    public void onConnectTwitterResponse(ConnectTwitterResponse response) {
    }

    @Override
    public void onDisconnectTwitterResponse(DisconnectTwitterResponse response) {
    }

    @Override
    public void onConnectFacebookResponse(ConnectFacebookResponse response) {
    }

    @Override
    public void onDisconnectFacebookResponse(DisconnectFacebookResponse response) {
    }

    @Override
    public void onUserProfileResponse(UserProfileResponse response) {
    }

    @Override
    public void onConnectInstagramResponse(ConnectInstagramResponse response) {
    }

    @Override
    public void onDisconnectInstagramResponse(DisconnectInstagramResponse response) {
    }

    @Override
    public void onFeedListResponse(FeedListResponse response) {
    }

    @Override
    public void onModifyUserStateResponse(ModifyUserStateResponse response) {
    }
}
