/*
 * Hides the soft keyboard through TvUtils when a view loses focus, using the context of the
 * onboarding page it was built with; gaining focus does nothing.
 */
package handlers;

import android.view.View;

import live.free.tv.onboarding.OnboardingPage;
import live.free.tv.utils.TvUtils;

/**
 * The onboarding email field: losing focus hides the soft keyboard.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final OnboardingPage page;

    public FocusChangeListener(OnboardingPage page) {
        this.page = page;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            TvUtils.hideKeyboard(page.context, view);
        }
    }
}
