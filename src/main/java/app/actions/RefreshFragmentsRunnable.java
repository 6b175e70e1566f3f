/*
 * Refreshes the recent-played list, only if it is the current fragment, and then four tab
 * fragments.
 */
package app.actions;

import androidx.fragment.app.Fragment;

import live.free.tv.MainPage;
import live.free.tv.fragments.LocalDataFragment;
import live.free.tv_jp.R;

/**
 * 刷新最近播放页面和各标签页
 */
public final class RefreshFragmentsRunnable implements Runnable
{
    public final MainPage mainPage;
    
    @Override
    public final void run() {
        final MainPage mainPage = this.mainPage;
        final Fragment currentFragment = mainPage.getCurrentFragment();
        if (currentFragment instanceof LocalDataFragment) {
            final LocalDataFragment localDataFragment = (LocalDataFragment)currentFragment;
            // The fragment is matched by its title against the string resource, so another
            // LocalDataFragment is left alone.
            if (localDataFragment.title.equals(mainPage.activity.getString(R.string.divider_recent_played))) {
                localDataFragment.onRefresh2();
            }
        }
        // These four refreshes run every time, whatever fragment is shown.
        mainPage.tabAccountRegistry.tabFragment.onRefresh2();
        mainPage.tabHomeRegistry.tabFragment.onRefresh2();
        mainPage.bannerState.tabFragment.onRefresh2();
        mainPage.fragmentHolder.tabFragment.onRefresh2();
    }

    public RefreshFragmentsRunnable(final MainPage mainPage) {
        this.mainPage = mainPage;
    }
}
