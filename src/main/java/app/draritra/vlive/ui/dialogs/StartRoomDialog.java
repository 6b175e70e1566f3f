package app.draritra.vlive.ui.dialogs;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.draritra.vlive.ui.BaseActivity;
import app.draritra.vlive.ui.MiscClickListener;
import app.draritra.vlive.ui.live.RoomActivity;
import live.free.tv_jp.R;

/**
 * Shown before hosting: the community-guidelines warning and a start button. Starting opens the
 * host's own room, whose id is the host's user id.
 */
public class StartRoomDialog extends AlertDialog {
    public final BaseActivity activity;

    public StartRoomDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        setTitle(activity.getString(R.string.cr_dialog_create_room_warning_title));
        setMessage(activity.getString(R.string.cr_dialog_create_room_warning_message));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.cr_dialog_button_ok), (OnClickListener) null);
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (OnClickListener) null);
        // the positive button is rewired so the click goes through onStartClick
        setOnShowListener(shown -> getButton(BUTTON_POSITIVE).setOnClickListener(new MiscClickListener(this, 2)));
    }

    /**
     * Builds the room intent and hands it to handleIntent on the main thread.
     */
    public static void onStartClick(StartRoomDialog dialog, View v) {
        Intent intent = new Intent(dialog.activity, RoomActivity.class);
        intent.putExtra(RoomActivity.EXTRA_ROOM_ID, dialog.activity.config().getUserProfile().getUserId());
        new Handler(Looper.getMainLooper()).post(new ActionRunnable(0, dialog, intent));
    }

    /**
     * Closes the dialog and opens the room.
     */
    public static void handleIntent(StartRoomDialog dialog, Intent intent) {
        dialog.dismiss();
        dialog.activity.startActivity(intent);
    }
}
