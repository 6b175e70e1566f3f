/*
 * Submits the referral code typed into the dialog. On click it reads the edit text and sends it
 * through ApiClient.getRequest as invitationCode, with action gcc2025Referral. It closes the
 * dialog without waiting; InviteFriendCallback handles the response.
 */
package live.free.tv.points.dialogs;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.f_2;
import androidx.fragment.app.FragmentActivity;

import api.ApiClient;

import app.points.InviteFriendCallback;

import java.util.HashMap;

public final class ReferralCodeClickListener implements View.OnClickListener {
    public final EnterReferralCodeDialog dialog;
    public final Context context;

    public ReferralCodeClickListener(EnterReferralCodeDialog dialog, FragmentActivity activity) {
        this.dialog = dialog;
        this.context = activity;
    }

    @Override
    public final void onClick(View v) {
        String referralCode = dialog.mEditText
                .getText()
                .toString();

        // The URL comes from f_2.c, given the context, a fresh StringBuilder and the inviteFriend
        // funcs fragment.
        String url = f_2.c(context, new StringBuilder(), "&funcs=inviteFriend");

        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("action", "gcc2025Referral");
        parameters.put("invitationCode", referralCode);

        ApiClient.getRequest(url, parameters, new InviteFriendCallback(context, context, referralCode));

        // The dialog closes at once. Any result is left to the callback, which holds the activity
        // context and the code, not the dialog.
        dialog.cancel();
    }
}
