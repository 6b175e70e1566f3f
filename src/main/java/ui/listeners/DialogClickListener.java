/*
 * Click handler with two behaviours, chosen by constructor. Kind 0 cancels a dialog and records a
 * recent play for a channel under a source. It also refreshes the player container when the source
 * is "player". Kind 1 closes the onboarding input page with the fixed source "onboarding". The
 * generic fields hold different types for each kind, and onClick casts them according to the kind.
 */
package ui.listeners;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.ads.tracking.LocalDataCache;

import api.ChannelItem;

import live.free.tv.MainPage;
import live.free.tv.onboarding.OnboardingPage;

public final class DialogClickListener implements View.OnClickListener {
    // Selects which of the two click behaviours this listener has.
    public final int kind;
    public final Object dialog;
    public final Object context;
    public final Object payload;
    public final String source;

    public DialogClickListener(VerificationDialog playerController, Context context, ChannelItem channelItem, String str) {
        this.kind = 0;
        this.dialog = playerController;
        this.context = context;
        this.payload = channelItem;
        this.source = str;
    }

    public DialogClickListener(OnboardingPage onboardingPage, Runnable runnable, EditText editText) {
        this.kind = 1;
        this.dialog = onboardingPage;
        this.source = "onboarding";
        this.context = runnable;
        this.payload = editText;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        String str = this.source;
        Object obj = this.payload;
        Object obj2 = this.context;
        Object obj3 = this.dialog;
        switch (i) {
            case 0:
                Dialog playerController = (VerificationDialog) obj3;
                Context context = (Context) obj2;
                ChannelItem channelItem = (ChannelItem) obj;
                playerController.cancel();
                LocalDataCache.recordRecentPlay(context, str, channelItem);
                // Only the "player" source refreshes the player, and the context must then be a
                // MainPage for the cast to succeed.
                if (str.equals("player")) {
                    ((MainPage) context).playerContainer.refresh();
                    return;
                }
                return;
            default:
                // Passes the page, the fixed source, the callback and the edit text to the static
                // close helper.
                OnboardingPage.closeInputPage((OnboardingPage) obj3, str, (Runnable) obj2, (EditText) obj);
                return;
        }
    }
}
