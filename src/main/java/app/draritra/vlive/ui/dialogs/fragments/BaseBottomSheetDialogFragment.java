/*
 * Base for bottom sheets that talk to the server through the host activity's ClientProxy. The
 * sheet registers itself as a proxy listener in onStart and removes itself in onStop, so responses
 * reach it only between those two calls. Every listener callback has an empty default, so a
 * subclass overrides only the responses it cares about. The host activity must be a BaseActivity,
 * since token(), config() and proxy() all reach it through getContainer().
 */
package app.draritra.vlive.ui.dialogs.fragments;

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

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment implements ClientProxyListener {
    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        // Registration follows super.onStart(), once the fragment has started.
        super.onStart();
        proxy().registerProxyListener(this);
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public void onStop() {
        // Removal comes before super.onStop(), so no callback arrives while the fragment is
        // stopping.
        proxy().removeProxyListener(this);
        super.onStop();
    }

    public String token() {
        // Read from the current user profile on every call rather than cached, so each request
        // uses whatever token the profile holds at that moment.
        return config().getUserProfile().getToken();
    }

    public Config config() {
        return getContainer().config();
    }

    public ClientProxy proxy() {
        // Looked up on each call instead of being stored, so onStart and onStop must get the same
        // proxy for the removal to match the registration.
        return getContainer().proxy();
    }

    public BaseActivity getContainer() {
        // getActivity() is null when the fragment is not attached, so every helper above throws a
        // NullPointerException then; a host that is not a BaseActivity fails the cast.
        return (BaseActivity) getActivity();
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onResponseError(int requestType, int errorCode, String message) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onChallengeResponse(ChallengeResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onLoginResponse(LoginResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onCreateRoomResponse(CreateRoomResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onLeaveRoomResponse(LeaveRoomResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onEnterRoomResponse(EnterRoomResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onBanRoomResponse(BanRoomResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onRequestSeatStateResponse(SeatStateResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onSeatInteractionResponse(long seatId, String originNo, int originSeatNo, int targetSeatNo) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onFetchAudienceListResponse(AudienceListResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onReFetchAudienceListResponse(AudienceListResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onBanUserResponse(BanUserResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onAdminLoginResponse(AdminLoginResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onRoomListResponse(RoomListResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onCreateUserResponse(CreateUserResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onEditUserResponse(EditUserResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onVerifyUserResponse(LoginResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onUploadAvatarResponse(UploadAvatarResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onRefreshRtcTokenResponse(RefreshTokenResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onRefreshUserTokenResponse(RefreshUserTokenResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onUserSearchResponse(UserSearchResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onUserFollowListResponse(UserFollowListResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onRecommendUserListResponse(RecommendUserListResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onUserFollowResponse(BooleanResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onUserUnfollowResponse(BooleanResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onConnectTwitterResponse(ConnectTwitterResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onDisconnectTwitterResponse(DisconnectTwitterResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onConnectFacebookResponse(ConnectFacebookResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onDisconnectFacebookResponse(DisconnectFacebookResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onUserProfileResponse(UserProfileResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onConnectInstagramResponse(ConnectInstagramResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onDisconnectInstagramResponse(DisconnectInstagramResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onFeedListResponse(FeedListResponse response) {
    }

    @Override // app.draritra.vlive.protocol.ClientProxyListener
    public void onModifyUserStateResponse(ModifyUserStateResponse response) {
    }
}
