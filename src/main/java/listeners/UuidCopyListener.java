/*
 * On a long press, copies this install's unique UUID to the clipboard as plain text labelled
 * "UniqueUUID" and shows a confirmation toast.
 */
package listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import app.ads.tracking.UserSettings;

import live.free.tv.fragments.PersonalFragment;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public final class UuidCopyListener implements View.OnLongClickListener {
    public final PersonalFragment fragment;

    public UuidCopyListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        PersonalFragment fragment = this.fragment;

        // "clipboard" is the name of the clipboard system service, so the cast to ClipboardManager
        // holds.
        ClipboardManager clipboardManager = (ClipboardManager) fragment.activity.getSystemService("clipboard");

        ClipData paramClipData = ClipData.newPlainText("UniqueUUID", UserSettings.getUniqueUuid(fragment.activity));
        clipboardManager.setPrimaryClip(paramClipData);
        TvUtils.showToast(0, fragment.activity.getString(R.string.copy_uuid));
        // Returning false leaves the long press unconsumed, so the view may still handle it
        // further, such as a click on release.
        return false;
    }
}
