package app.draritra.vlive.onboarding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Shows each onboarding page's view in the pager, in list order. The list is shared with the
 * activity, which adds pages and then calls notifyDataSetChanged.
 */
public class OnboardingPagerAdapter extends PagerAdapter {
    public final Context context;
    public final List<OnboardingPage> pages;

    public OnboardingPagerAdapter(Context context, List<OnboardingPage> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pages.get(position).getView();
        // a page view left attached from an earlier instantiation is moved here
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
