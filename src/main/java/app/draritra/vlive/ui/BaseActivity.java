package app.draritra.vlive.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import app.draritra.vlive.Config;
import app.draritra.vlive.DraritraManager;
import app.draritra.vlive.events.SomethingWrongEvent;
import app.draritra.vlive.protocol.ClientProxy;
import app.draritra.vlive.protocol.ClientProxyListener;
import app.draritra.vlive.protocol.model.request.LoginRequest;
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
import app.draritra.vlive.utils.AnalyticUtils;
import app.draritra.vlive.utils.Global;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the live-room screens. It listens to the ClientProxy from onCreate to onDestroy, keeps
 * the user token current from login and token-refresh replies, and reports a server that can't be
 * reached. The other callbacks are empty, so subclasses override only the replies they handle.
 */
public class BaseActivity extends AppCompatActivity implements ClientProxyListener {
    // the dialog this screen shows now, cleared when it is dismissed
    public Dialog mShowingDialog;
    // an action that waits, e.g. for login, until runDelayedAction runs it
    public Runnable mDelayedAction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        proxy().registerProxyListener(this);
    }

    @Override
    protected void onDestroy() {
        proxy().removeProxyListener(this);
        super.onDestroy();
    }

    public Config config() {
        return DraritraManager.getInstance().config();
    }

    public ClientProxy proxy() {
        return DraritraManager.getInstance().proxy();
    }

    public SharedPreferences preferences() {
        return DraritraManager.getInstance().preferences();
    }

    public void sendRequest(int code, Object request) {
        proxy().sendRequest(code, request);
    }

    /**
     * Logs the stored user in (request 3); the reply arrives in onLoginResponse, a 404 (unknown
     * user) in onResponseError.
     */
    public void loginToServer() {
        LoginRequest request = new LoginRequest(config().getUserProfile().getUserId(), AnalyticUtils.getDeviceId(this));
        sendRequest(3, request);
    }

    /**
     * Input dialog with a title and a hinted code field (e.g. the admin login); the OK button
     * goes through onSubmitInputClick. Kept in mShowingDialog until dismissed.
     */
    public void showLoginDialog(int titleRes, int hintRes) {
        final AppCompatEditText input = new AppCompatEditText(this);
        input.setHint(hintRes);
        input.setSingleLine(true);
        final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnShowListener(shown -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(v -> onSubmitInputClick(this, input, dialog, v)));
        dialog.setOnDismissListener(dismissed -> onDialogDismissed(this, dialog, dismissed));
        mShowingDialog = dialog;
        dialog.show();
    }

    // Dialog callbacks -----------------------------------------------------------------------

    private static void forgetDialog(BaseActivity activity, Dialog dialog) {
        if (activity.mShowingDialog == dialog) {
            activity.mShowingDialog = null;
        }
    }

    public static void onDialogDismissed(BaseActivity activity, Dialog dialog, DialogInterface dismissed) {
        forgetDialog(activity, dialog);
    }

    public static void onPromptDismiss(BaseActivity activity, Dialog dialog, DialogInterface dismissed) {
        forgetDialog(activity, dialog);
    }

    public static void onNoticeDismiss(BaseActivity activity, Dialog dialog, DialogInterface dismissed) {
        forgetDialog(activity, dialog);
    }

    public static void onAlertDismiss(BaseActivity activity, Dialog dialog, DialogInterface dismissed) {
        forgetDialog(activity, dialog);
    }

    public static void onPopupDismiss(BaseActivity activity, Dialog dialog, DialogInterface dismissed) {
        forgetDialog(activity, dialog);
    }

    /**
     * Runs the pending action once and clears it.
     */
    public static void runDelayedAction(BaseActivity activity) {
        Runnable action = activity.mDelayedAction;
        activity.mDelayedAction = null;
        if (action != null) {
            action.run();
        }
    }

    // A dialog button closes its dialog and then runs the button's action (null: none).
    private static void dismissAndRun(Runnable action, Dialog dialog) {
        dialog.dismiss();
        if (action != null) {
            action.run();
        }
    }

    public static void onDialogPositiveClick(Runnable action, Dialog dialog, View v) {
        dismissAndRun(action, dialog);
    }

    public static void onDialogNegativeClick(Runnable action, Dialog dialog, View v) {
        dismissAndRun(action, dialog);
    }

    public static void onDialogButtonClick(Runnable action, Dialog dialog, View v) {
        dismissAndRun(action, dialog);
    }

    public static void onDialogActionClick(Runnable action, Dialog dialog, View v) {
        dismissAndRun(action, dialog);
    }

    public static void dismissAfter(Runnable action, Dialog dialog, View v) {
        dismissAndRun(action, dialog);
    }

    public static void onDialogPositiveClick(Dialog dialog, View v) {
        dialog.dismiss();
    }

    public static void onDialogNegativeClick(Dialog dialog, View v) {
        dialog.dismiss();
    }

    public static void onDialogViewClick(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Closes an input dialog, hiding the keyboard of its field first.
     */
    public static void onInputDialogClick(EditText input, Dialog dialog, View v) {
        Global.hideKeyboard(input);
        dialog.dismiss();
    }

    public static void onSubmitInputClick(BaseActivity activity, AppCompatEditText input, Dialog dialog, View v) {
        Global.hideKeyboard(input);
        dialog.dismiss();
    }

    /**
     * Tapping the field focuses it and opens the keyboard.
     */
    public static void onEditTextClick(AppCompatEditText input, View v) {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The dialog closes when the typed code matches captchaCode; otherwise the field shows hint
     * as its error.
     */
    public static void onConfirmClick(BaseActivity activity, Dialog dialog, EditText input, String hint, String captchaCode, String deviceId, String email, View v) {
        String typed = input.getText() != null ? input.getText().toString().trim() : "";
        if (captchaCode != null && captchaCode.equals(typed)) {
            Global.hideKeyboard(input);
            dialog.dismiss();
        } else {
            input.setError(hint);
        }
    }

    // ClientProxyListener --------------------------------------------------------------------

    /**
     * A failure without an HTTP status (server not reached) or a server fault tells the user
     * that something went wrong; other statuses are left to the screens.
     */
    @Override
    public void onResponseError(int requestType, int errorCode, String message) {
        if (errorCode == 0 || errorCode >= 500) {
            EventBus.getDefault().postSticky(new SomethingWrongEvent());
        }
    }


    /**
     * Keeps the token and the rights the server grants the user.
     */
    @Override
    public void onLoginResponse(LoginResponse response) {
        if (response != null && response.code == 0 && response.data != null) {
            config().getUserProfile().setToken(response.data.userToken);
            config().getUserProfile().enableCreateRoom = response.data.enableCreateRoom;
            config().getUserProfile().isPowerUser = response.data.isPowerUser;
        }
    }

















    /**
     * The new token replaces the old one for every later request.
     */
    @Override
    public void onRefreshUserTokenResponse(RefreshUserTokenResponse response) {
        if (response != null && response.code == 0 && response.data != null) {
            config().getUserProfile().setToken(response.data.userToken);
        }
    }














}
