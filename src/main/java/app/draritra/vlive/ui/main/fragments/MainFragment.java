/*
 * Hosts the room tab. It inflates the layout, attaches one child host feed fragment and manages a
 * create-room button that starts hidden. The button becomes visible through EventBus: a connection
 * event shows it only when the device is connected, the user is logged in and the profile allows
 * room creation, and a login event shows it whenever the profile allows it. Both handlers then
 * post a page refresh. Tapping the button while logged in shows a warning dialog, and the static
 * helper lets other code open the start-room dialog.
 */
package app.draritra.vlive.ui.main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import live.free.tv_jp.R;
import app.draritra.vlive.events.ConnectionChangedEvent;
import app.draritra.vlive.events.LoginEvent;
import app.draritra.vlive.events.RefreshPageEvent;
import app.draritra.vlive.onboarding.OnboardingRunnable;
import app.draritra.vlive.protocol.model.response.LoginResponse;
import app.draritra.vlive.ui.dialogs.MessageDialog;
import app.draritra.vlive.ui.dialogs.StartRoomDialog;
import app.draritra.vlive.utils.Global;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class MainFragment extends AbstractFragment implements View.OnClickListener {
    private View mCreateRoomButton;

    /**
     * A static entry point that opens the private start-room dialog on the given fragment.
     */
    public static void showStartRoomDialog(MainFragment fragment) {
        fragment.openStartRoomDialog();
    }

    @Override
    public void onClick(View v) {
        // warn the user before creating a room
        if (v.getId() == R.id.cr_live_room_start_broadcast && Global.isLogin) {
            // Reached only for the start-broadcast button while logged in; any other click, or a
            // click while logged out, does nothing. The dialog is given a runnable built on this
            // fragment.
            MessageDialog dialog = new MessageDialog(getContext(),
                    getContext().getString(R.string.cr_dialog_create_room_warning_title),
                    getContext().getString(R.string.cr_dialog_create_room_warning_message),
                    getContext().getString(R.string.cr_dialog_button_ok),
                    new OnboardingRunnable(this, 3));
            dialog.show();
        }
    }

    @Override
    public void onVerifyUserResponse(LoginResponse response) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cr_fragment_room, container, false);
        mCreateRoomButton = view.findViewById(R.id.cr_live_room_start_broadcast);
        mCreateRoomButton.setOnClickListener(this);
        // The button stays hidden until one of the EventBus handlers confirms that the profile
        // allows room creation.
        mCreateRoomButton.setVisibility(View.GONE);

        // The check stops a recreated view, for example after rotation, from adding a second host
        // fragment, because the child fragment manager restores the earlier one itself.
        if (getChildFragmentManager().findFragmentById(R.id.cr_host_in_fragment) == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.cr_host_in_fragment, new HostInFragment(), null);

            transaction.commit();
        }
        return view;
    }

    @Override
    public void onStart() {
        // Events are received only between onStart and onStop, so an event posted while the
        // fragment is stopped is missed and the button keeps its old state.
        super.onStart();

        // Register the EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // unregister the EventBus
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionChangedEvent event) {
        // A disconnection or a logged-out state changes nothing: the button is not hidden again
        // and no refresh is posted.
        if (event.getIsConnected() && Global.isLogin) {
            // ui change
            if (config().getUserProfile().getEnableCreateRoom()) {
                if (mCreateRoomButton.getVisibility() == View.GONE) {
                    mCreateRoomButton.setVisibility(View.VISIBLE);
                }
            }

            // Posted even when room creation is disabled, so the page reloads on every reconnect
            // while the user is logged in.
            EventBus.getDefault().post(new RefreshPageEvent());
        }
    }

    /**
     * Unlike the connection handler, this does not check connectivity or login state before
     * showing the button. The host feed is asked for again, now that the user token exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessageEvent(LoginEvent loginEvent) {
        if (config().getUserProfile().getEnableCreateRoom()) {
            mCreateRoomButton.setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().post(new RefreshPageEvent());
    }

    private void openStartRoomDialog() {
        StartRoomDialog dialog = new StartRoomDialog(getContainer());
        dialog.show();
    }
}
