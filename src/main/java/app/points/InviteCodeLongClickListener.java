/*
 * Handles a long press on the invite screen's referral code. It logs a copyReferralCode button
 * event, puts the code on the system clipboard as plain text, and then opens a
 * CheckYourFriendDialog. It mirrors ReferralCodeLongClickListener, but is bound to a
 * PointInviteFragment.
 */
package app.points;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import java.util.HashMap;

import live.free.tv.points.PointInviteFragment;
import live.free.tv.points.dialogs.CheckYourFriendDialog;

import app.ads.tracking.Analytics;

public final class InviteCodeLongClickListener implements View.OnLongClickListener {
    public final PointInviteFragment fragment;
    /**
     * Held as given and copied verbatim, so a null or empty code still becomes the clip text.
     */
    public final String referralCode;

    public InviteCodeLongClickListener(PointInviteFragment fragment, String referralCode) {
        this.fragment = fragment;
        this.referralCode = referralCode;
    }

    @Override
    public boolean onLongClick(View v) {
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("button", "copyReferralCode");
        Analytics.postMappedEvent(fragment.activity, "gcc2025ButtonClick", attributes);
        ClipboardManager clipboard = (ClipboardManager)fragment.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("referralCode", referralCode);
        clipboard.setPrimaryClip(clip);

        new CheckYourFriendDialog(fragment.activity, true).show();

        // False leaves the long press unconsumed, so the view's own long-press and click handling
        // can still run after the copy.
        return false;
    }
}
