package app.draritra.vlive.ui.live;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.draritra.vlive.Config;
import app.draritra.vlive.DraritraManager;
import app.draritra.vlive.agora.rtc.RtcEventHandler;
import app.draritra.vlive.agora.rtm.RtmMessageListener;
import app.draritra.vlive.agora.rtm.RtmMessageManager;
import app.draritra.vlive.agora.rtm.model.ChatMessage;
import app.draritra.vlive.agora.rtm.model.NotificationMessage;
import app.draritra.vlive.agora.rtm.model.OwnerStateMessage;
import app.draritra.vlive.agora.rtm.model.SeatStateMessage;
import app.draritra.vlive.protocol.model.model.DialogInfo;
import app.draritra.vlive.protocol.model.model.User;
import app.draritra.vlive.protocol.model.request.AudienceListRequest;
import app.draritra.vlive.protocol.model.request.LoginRequest;
import app.draritra.vlive.protocol.model.request.Request;
import app.draritra.vlive.protocol.model.response.AudienceListResponse;
import app.draritra.vlive.ui.BaseActivity;
import app.draritra.vlive.utils.Global;
import app.draritra.vlive.utils.ViewUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.ErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import live.free.tv_jp.R;

/**
 * The live audio room. It joins the room's audio channel, lists the audience page by page, keeps
 * the seats and the speaking users, and shows the room's messages. The static methods are the
 * steps the posted runnables and click listeners run on the main thread.
 */
public class RoomActivity extends BaseActivity implements RtmMessageListener {
    // the intent extra holding the room id
    public static final String EXTRA_ROOM_ID = "roomId";
    // how long the channel may take to join before the room is left
    public static final long JOIN_TIMEOUT_MS = 10 * 1000;

    public String mRoomId;
    public boolean mJoined;
    // the seat this user sits on; -1 while in the audience
    public int mSeatNo = -1;
    public int mUserState;
    public final List<User> mAudience = new ArrayList<>();
    // cursor of the next audience page; null or empty when there is none
    public String mNextPageId;
    // remote users of the audio channel: uid to session id
    public final Map<Integer, String> mRemoteUsers = new HashMap<>();
    // uids that spoke in the last volume report
    public final Set<Integer> mSpeakers = new HashSet<>();
    public RtmMessageManager mRtmManager;

    public TextView mStatusView;
    public TextView mMessagesView;

    public final RtcEventHandler mRtcHandler = new RtcEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            runOnUiThread(() -> mJoined = true);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            runOnUiThread(() -> handleRemoteUser(RoomActivity.this, String.valueOf(uid), uid));
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(() -> {
                mRemoteUsers.remove(uid);
                mSpeakers.remove(uid);
                updateStatus(RoomActivity.this);
            });
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            runOnUiThread(() -> RoomActivity.onAudioVolumeIndication(RoomActivity.this, speakers));
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoomId = getIntent().getStringExtra(EXTRA_ROOM_ID);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mStatusView = new TextView(this);
        root.addView(mStatusView);
        Button leave = new Button(this);
        leave.setText(android.R.string.cancel);
        leave.setOnClickListener(v -> onLeaveRoom(this));
        root.addView(leave);
        ScrollView scroll = new ScrollView(this);
        mMessagesView = new TextView(this);
        scroll.addView(mMessagesView);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        mRtmManager = new RtmMessageManager(DraritraManager.getInstance().rtmClient());
        mRtmManager.registerListener(this);
        DraritraManager.getInstance().registerRtcHandler(mRtcHandler);
        DraritraManager.getInstance().rtcEngine().joinChannel(config().getUserProfile().getToken(), mRoomId, null, 0);
        // the room is left when the channel is not joined in time
        mStatusView.postDelayed(() -> checkJoined(this), JOIN_TIMEOUT_MS);
        sendRequest(104, new AudienceListRequest(config().getUserProfile().getToken(), mRoomId, null, 0));
        updateStatus(this);
    }

    @Override
    protected void onDestroy() {
        mRtmManager.removeListener(this);
        DraritraManager.getInstance().removeRtcHandler(mRtcHandler);
        DraritraManager.getInstance().rtcEngine().leaveChannel();
        super.onDestroy();
    }

    // Replies come on the network thread and are handled on the main thread.

    @Override
    public void onFetchAudienceListResponse(AudienceListResponse response) {
        runOnUiThread(new AudienceListRunnable(this, response, 0));
    }

    @Override
    public void onReFetchAudienceListResponse(AudienceListResponse response) {
        runOnUiThread(new AudienceListRunnable(this, response, 1));
    }

    // RtmMessageListener ---------------------------------------------------------------------

    @Override
    public void onNotificationMessage(NotificationMessage message) {
        for (NotificationMessage.NotificationItem item : message.data) {
            onReceivePublicChannelMessage(this, item);
        }
    }

    @Override
    public void onSeatStateChanged(SeatStateMessage.SeatStateInfo info) {
        String userId = config().getUserProfile().getUserId();
        if (userId != null && userId.equals(info.userId)) {
            updateSeat(this, info.seatNo);
        }
    }

    @Override
    public void onOwnerStateChanged(OwnerStateMessage.OwnerState state) {
        String userId = config().getUserProfile().getUserId();
        if (userId != null && userId.equals(state.userId)) {
            onUserStateChanged(this, state.state);
        }
    }

    @Override
    public void onChatMessage(ChatMessage message) {
        appendMessage(this, message.userName, message.content);
    }

    @Override
    public void onRtmLeaveMessage() {
        onRoomClosed(this);
    }

    @Override
    public void onSendFailed(Object message, ErrorInfo error) {
        handleUserMessage(this, getString(R.string.cr_dialog_error_default_message), 0);
    }

    // Room steps -----------------------------------------------------------------------------

    private static void updateStatus(RoomActivity room) {
        if (room.mStatusView == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        text.append(room.mRoomId).append('\n');
        text.append("seat: ").append(room.mSeatNo).append(", audience: ").append(room.mAudience.size());
        text.append(", speakers: ").append(room.mSpeakers.size());
        room.mStatusView.setText(text);
    }

    private static void appendMessage(RoomActivity room, String name, String content) {
        if (room.mMessagesView == null || content == null) {
            return;
        }
        room.mMessagesView.append((name != null ? name + ": " : "") + content + "\n");
    }

    /**
     * A first audience page replaces the list.
     */
    public static void showAudienceList(RoomActivity room, AudienceListResponse response) {
        room.mAudience.clear();
        refreshAudienceList(room, response);
    }

    /**
     * A later audience page is added to the list; failed replies and pages of another room are
     * skipped.
     */
    public static void refreshAudienceList(RoomActivity room, AudienceListResponse response) {
        if (response == null || response.code != 0 || response.data == null) {
            return;
        }
        if (response.data.roomId != null && !response.data.roomId.equals(room.mRoomId)) {
            return;
        }
        room.mAudience.addAll(response.data.list);
        room.mNextPageId = response.data.nextPageId;
        updateStatus(room);
    }

    public static void onAudienceListReceived(RoomActivity room, AudienceListResponse response) {
        if (room != null) {
            showAudienceList(room, response);
        }
    }

    /**
     * Adds the page, then asks for the next one while the server names a cursor.
     */
    public static void updateAudienceList(RoomActivity room, AudienceListResponse response) {
        if (room == null) {
            return;
        }
        refreshAudienceList(room, response);
        if (room.mNextPageId != null && !room.mNextPageId.isEmpty()) {
            room.sendRequest(104, new AudienceListRequest(room.config().getUserProfile().getToken(), room.mRoomId, room.mNextPageId, 0));
        }
    }

    /**
     * Shows a seat invitation: OK takes the named seat; cancel just closes it.
     */
    public static void showDialogInfo(RoomActivity room, DialogInfo info) {
        if (room == null || info == null || room.isFinishing()) {
            return;
        }
        Dialog dialog = new AlertDialog.Builder(room)
                .setTitle(info.userName)
                .setMessage(info.message)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(d -> ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new RoomDialogClickListener(room, info.seatNo, null)));
        dialog.setOnDismissListener(d -> onDialogDismissed(room, dialog, d));
        room.mShowingDialog = dialog;
        dialog.show();
    }

    /**
     * Marks the users that spoke (volume above zero) for the seat view.
     */
    public static void onAudioVolumeIndication(RoomActivity room, IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
        room.mSpeakers.clear();
        if (speakers != null) {
            for (IRtcEngineEventHandler.AudioVolumeInfo info : speakers) {
                if (info.volume > 0) {
                    room.mSpeakers.add(info.uid);
                }
            }
        }
        updateStatus(room);
    }

    /**
     * Leaves the room with an error message when the audio channel was not joined in time.
     */
    public static void checkJoined(RoomActivity room) {
        if (!room.mJoined && !room.isFinishing() && !room.isDestroyed()) {
            handleUserMessage(room, room.getString(R.string.cr_dialog_error_default_message), 0);
            onLeaveRoom(room);
        }
    }

    public static void onReceivePublicChannelMessage(RoomActivity room, NotificationMessage.NotificationItem item) {
        appendMessage(room, item.userName, item.content);
    }

    /**
     * Leaving the stage did not go through: the user stays on the seat and is told so.
     */
    public static void handleOnStageDownFailed(RoomActivity room, SeatStateMessage.SeatStateInfo info) {
        updateSeat(room, info.seatNo);
        handleUserMessage(room, room.getString(R.string.cr_dialog_error_default_message), 0);
    }

    /**
     * Sends a request again with the current user token.
     */
    public static void handleRequest(RoomActivity room, Request request) {
        request.token = room.config().getUserProfile().getToken();
        if (request instanceof AudienceListRequest) {
            room.sendRequest(104, request);
        } else if (request instanceof LoginRequest) {
            room.sendRequest(3, request);
        }
    }

    public static void runPostedTask(RoomActivity room) {
        runDelayedAction(room);
    }

    /**
     * Runs the action at once when logged in; otherwise it waits for the login, which starts now.
     */
    public static void onRoomClick(RoomActivity room, Runnable action, View view) {
        if (Global.isLogin) {
            action.run();
        } else {
            room.mDelayedAction = action;
            room.loginToServer();
        }
    }

    /**
     * Shows the user's name and id.
     */
    public static void onUserProfileClick(RoomActivity room, Config.UserProfile profile, View view) {
        Dialog dialog = new AlertDialog.Builder(room)
                .setTitle(profile.userName)
                .setMessage(profile.userId)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(d -> onDialogDismissed(room, dialog, d));
        room.mShowingDialog = dialog;
        dialog.show();
    }

    /**
     * Closes the dialog shown, takes the seat it named (-1: none) and runs the action (null:
     * none).
     */
    public static void onConfirmClick(RoomActivity room, int seatNo, Runnable action, View view) {
        if (room.mShowingDialog != null) {
            room.mShowingDialog.dismiss();
        }
        if (seatNo >= 0) {
            updateSeat(room, seatNo);
        }
        if (action != null) {
            action.run();
        }
    }

    /**
     * Shows the text for the given toast duration and keeps it in the room's messages.
     */
    public static void handleUserMessage(RoomActivity room, String text, int duration) {
        if (room.isFinishing()) {
            return;
        }
        ViewUtils.showMessage(duration, room, text);
        appendMessage(room, null, text);
    }

    public static void handleRemoteUser(RoomActivity room, String sessionId, int uid) {
        room.mRemoteUsers.put(uid, sessionId);
        updateStatus(room);
    }

    public static void updateSeat(RoomActivity room, int seatNo) {
        room.mSeatNo = seatNo;
        updateStatus(room);
    }

    public static void onUserStateChanged(RoomActivity room, int state) {
        room.mUserState = state;
        updateStatus(room);
    }

    /**
     * Leaves the audio channel and closes the screen.
     */
    public static void onLeaveRoom(RoomActivity room) {
        room.mJoined = false;
        DraritraManager.getInstance().rtcEngine().leaveChannel();
        room.finish();
    }

    /**
     * The room was closed by its owner: the user is told, then leaves.
     */
    public static void onRoomClosed(RoomActivity room) {
        handleUserMessage(room, room.getString(R.string.cr_dialog_error_default_message), 0);
        onLeaveRoom(room);
    }
}
