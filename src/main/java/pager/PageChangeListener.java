/*
 * Forwards each page selection from the onboarding pager to the activity, so it learns which page
 * is now shown; scroll offsets and scroll state changes are ignored.
 */
package pager;

import androidx.viewpager.widget.ViewPager;

import live.free.tv.onboarding.OnboardingActivity;

/**
 * Tells the onboarding activity which page is now shown.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final OnboardingActivity activity;

    public PageChangeListener(OnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is the zero-based index of the newly selected page in the pager's adapter.
        activity.setPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
