package app.draritra.vlive.ui.dialogs;

import androidx.fragment.app.Fragment;

import app.ads.tracking.ChatImageHelper;

import org.json.JSONObject;

/**
 * Main-thread task chosen by kind. Kind 6 hands a message the server accepted (target: the forum,
 * reply or thread fragment; payload: the message JSON) to that fragment's list.
 */
public final class DialogTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DialogTaskRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6:
                ChatImageHelper.appendToChat((Fragment) target, null, (JSONObject) payload);
                break;
            default:
                throw new IllegalStateException("unknown kind " + kind);
        }
    }
}
