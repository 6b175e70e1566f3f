/*
 * Performs one deferred main page update as a Runnable, reading and writing MainPage fields
 * directly. The push-count branch takes one unread count and passes it to two tab fragments, the
 * action bar badge and the dramas tab badge, so all four stay in step.
 */
package live.free.tv;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import ui.listeners.DialogFactory;

import live.free.tv.fragments.PersonalFragment;
import live.free.tv.fragments.SettingsFragment;
import live.free.tv_jp.R;

import push.PushUtils;

/**
 * The kind picks the task: 0 slides the button container to tab height, 1 shows the verification
 * fail dialog, 2 refreshes push counts, and any other value re-applies the system UI flags.
 */
public final class MainPageBadgeRefreshTask implements Runnable {

    public final int kind;
    public final MainPage page;

    public MainPageBadgeRefreshTask(MainPage page, int kind) {
        this.kind = kind;
        this.page = page;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                RelativeLayout.LayoutParams actionButtonContainerLP = (RelativeLayout.LayoutParams) page.mActionButtonContainer.getLayoutParams();
                // Starting from the current bottom margin lets the 500 ms slide continue from
                // wherever the container already sits.
                int from = actionButtonContainerLP.bottomMargin;
                int to = (int) page.activity.getResources().getDimension(R.dimen.tab_height);
                Animation animation = new MainPage.TabMarginAnimation(page, actionButtonContainerLP, from, to);
                animation.setDuration(500L);
                page.mActionButtonContainer.startAnimation(animation);
                break;
            case 1:
                DialogFactory.showVerificationFailDialog(page, "banner").show();
                break;
            case 2:
                PushUtils.getInstance();
                MainPage mainPage = page;
                // The count goes to both tab fragments before the badges. Each cast requires that
                // tab to hold that fragment type, otherwise a ClassCastException is thrown.
                int count = PushUtils.countUnread(mainPage.activity);
                ((SettingsFragment) page.couponTab.tabFragment).setPushCount(count);
                ((PersonalFragment) page.fragmentHolder.tabFragment).setBelroViaBadge(count);
                if (count == 0) {
                    page.mActionBarBelroViaBadge.setVisibility(View.GONE);
                    // The dramas tab badge view may not exist yet, so it is hidden only when
                    // present.
                    if (page.dramasTab.badgeView != null) {
                        page.dramasTab.badgeView.setVisibility(View.GONE);
                    }
                } else {
                    String countStr = String.valueOf(count);
                    // Counts above 10 are capped in the label: 11 shows as "10+", while exactly 10
                    // shows "10".
                    if (count > 10) {
                        countStr = "10+";
                    }
                    page.mActionBarBelroViaBadge.setText(countStr);
                    // The action bar badge follows its button's visibility, so a hidden button
                    // keeps the badge hidden even with unread items.
                    page.mActionBarBelroViaBadge.setVisibility((page.mActionBarBelroViaButton.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
                    page.dramasTab.setCount(count);
                }
                break;
            default:
                page.applySystemUiFlags();
                break;
        }
    }
}
