/*
 * Ties each screen's lifetime to the host activity's ClientProxy: the fragment becomes a proxy
 * listener in onStart and stops being one in onStop, so subclasses get replies only while started.
 * The config and proxy helpers both reach the host through getContainer, which casts getActivity
 * to BaseActivity. Subclasses send requests through proxy() and override the reply callbacks they
 * need.
 */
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
        // Registered after super.onStart, once the fragment is attached; proxy() goes through
        // getActivity, so registering earlier, before attach, would fail with a
        // NullPointerException.
        proxy().registerProxyListener(this);
    }

    @Override
    public void onStop() {
        // Removed before super.onStop, while getContainer still returns the host, so it undoes
        // exactly the registration made in onStart.
        proxy().removeProxyListener(this);
        super.onStop();
    }

    public Config config() {
        // Neither helper checks for a missing host: called while detached, for example from a
        // reply handled after the fragment left its activity, getContainer gives null and this
        // line throws a NullPointerException.
        return getContainer().config();
    }

    public ClientProxy proxy() {
        return getContainer().proxy();
    }

    /**
     * The host must be a BaseActivity; while detached there is none.
     */
    public BaseActivity getContainer() {
        // Casting null yields null, so callers outside the onStart–onStop window must check the
        // result, as HostInFragment does before showing the profile dialog.
        return (BaseActivity) getActivity();
    }


































}
