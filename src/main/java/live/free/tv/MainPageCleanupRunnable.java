/*
 * Runs one of two MainPage tear-down steps picked by action: 0 closes the fullscreen edit-email
 * page and resets its state, and any other value hides the page's overlay views.
 * MainPageResumeRunnable passes action 1 along with the in-app-block verification success dialog.
 */
package live.free.tv;

import android.view.View;

import live.free.tv_jp.R;

import app.ads.tracking.Analytics;
import app.ads.tracking.AppConfig;

/**
 * 关闭全屏邮箱页，或隐藏主页各遮罩视图。
 */
public final class MainPageCleanupRunnable implements Runnable {
    public final int action;
    public final MainPage page;

    public MainPageCleanupRunnable(MainPage page, int action) {
        this.action = action;
        this.page = page;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                // The close event is logged with the settings key before lastArg is cleared below.
                Analytics.logCloseEvent(page.activity, page.lastArg, "fullscreen");
                // Allows pop-ups again after showing the random email pop-up set this flag to
                // true.
                AppConfig.suppressPopUps = false;
                View v = page.mRootView.findViewById(R.id.fullscreen_edit_email_root_view);
                page.mRootView.removeView(v);
                // Both fields are emptied, so a later fullscreen email page does not inherit the
                // previous key or the previously typed email.
                page.lastArg = "";
                page.pendingEmail = "";
                break;
            default:
                // Each optional view is null-checked; mOldUserLoginMaskRelativeLayout is not, so
                // it must exist before this branch runs.
                if (page.verificationView != null)
                    page.verificationView.setVisibility(View.GONE);
                if (page.overlayView != null)
                    page.overlayView.setVisibility(View.GONE);
                if (page.dividerView != null)
                    page.dividerView.setVisibility(View.GONE);
                if (page.miniView != null)
                    page.miniView.setVisibility(View.GONE);
                if (page.retryPageContainer != null)
                    page.retryPageContainer.setVisibility(View.GONE);
                if (page.pickAccountView != null)
                    page.pickAccountView.setVisibility(View.GONE);
                page.mOldUserLoginMaskRelativeLayout.setVisibility(View.GONE);
                break;
        }
    }
}
