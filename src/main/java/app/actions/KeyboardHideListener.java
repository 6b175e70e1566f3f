/*
 * A layout listener that waits for the soft keyboard to close before it shows the promo banner and
 * the reply-to bar. It removes itself once it has acted, or at once if comment photos are turned
 * off.
 */
package app.actions;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import comment.ui.CommentSendView;

import live.free.tv.MainPage;
import live.free.tv_jp.R;

import org.json.JSONObject;

public final class KeyboardHideListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final MainPage mainPage;
    public final CoordinatorLayout container;
    public final JSONObject onboardingSettings, instructionSettings;
    public final boolean animated;
    public final CommentSendView reply;

    public KeyboardHideListener(final MainPage mainPage, final CoordinatorLayout container, final JSONObject onboardingSettings, final JSONObject instructionSettings, final boolean animated, final CommentSendView reply) {
        this.mainPage = mainPage;
        this.container = container;
        this.onboardingSettings = onboardingSettings;
        this.instructionSettings = instructionSettings;
        this.animated = animated;
        this.reply = reply;
    }

    @Override
    public final void onGlobalLayout() {
        final MainPage mainPage = this.mainPage;
        // With comment photos off, the listener just unregisters, so it never shows the banner.
        if (!mainPage.commentPhotoEnabled) {
            this.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            return;
        }
        final Rect rect = new Rect();
        this.container.getWindowVisibleDisplayFrame(rect);
        // The part of the root view below the visible frame is the space the keyboard covers. With
        // a 2000 px root and a visible bottom of 1200, 800 px are covered, so it keeps waiting. A
        // bottom of 2000 leaves 0, and it goes on.
        if (this.container.getRootView().getHeight() - rect.bottom <= 0) {
            // The listener unregisters before showing the UI, so later layout passes cannot show
            // the banner and reply bar a second time.
            this.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            this.mainPage.showPromoBanner(this.onboardingSettings, this.instructionSettings, this.animated);
            this.reply.showReplyTo(this.mainPage.activity, this.instructionSettings);
            // It hides the reply-to cancel button.
            this.reply.root.findViewById(R.id.comment_send_reply_to_info_cancel_tv).setVisibility(View.GONE);
        }
    }
}
