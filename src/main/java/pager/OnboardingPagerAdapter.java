package pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import live.free.tv.onboarding.OnboardingPage;

/**
 * Shows each onboarding page's root view as one page of the pager, in list order.
 */
public final class OnboardingPagerAdapter extends PagerAdapter {
    public final ArrayList<OnboardingPage> pages;

    public OnboardingPagerAdapter(ArrayList<OnboardingPage> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pages.get(position).rootView;
        // A view still attached from an earlier instantiation is moved, not added twice.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
