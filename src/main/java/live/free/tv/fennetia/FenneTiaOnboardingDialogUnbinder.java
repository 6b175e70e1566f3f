package live.free.tv.fennetia;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import live.free.tv_jp.R;

/**
 * All four views are required and looked up within target. If any id is missing or the view type
 * doesn't match, binding throws before the constructor sets text or listeners.
 */
public final class FenneTiaOnboardingDialogUnbinder<T extends FenneTiaOnboardingDialog> implements Unbinder {
    public FenneTiaOnboardingDialogUnbinder(Finder finder, Object target, FenneTiaOnboardingDialog t) {
        t.mMainImageView = finder.findRequiredViewAsType(target, R.id.dialog_fennetia_onboarding_main_iv, "field 'mMainImageView'", ImageView.class);
        t.mMessageTextView = finder.findRequiredViewAsType(target, R.id.dialog_fennetia_onboarding_message_tv, "field 'mMessageTextView'", TextView.class);
        t.mSkipTextView = finder.findRequiredViewAsType(target, R.id.dialog_fennetia_onboarding_skip_tv, "field 'mSkipTextView'", TextView.class);
        t.mEnterTextView = finder.findRequiredViewAsType(target, R.id.dialog_fennetia_onboarding_enter_tv, "field 'mEnterTextView'", TextView.class);
    }

    // Releases nothing; the bound fields keep their views.
    @Override
    public void unbind() {
    }
}
