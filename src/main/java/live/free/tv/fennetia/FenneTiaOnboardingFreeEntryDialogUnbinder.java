/*
 * Binds the free entry dialog's main image, title, message, skip and enter views from a view
 * source into its fields by id, all during construction.
 */
package live.free.tv.fennetia;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import live.free.tv_jp.R;

public final class FenneTiaOnboardingFreeEntryDialogUnbinder<T extends FenneTiaOnboardingFreeEntryDialog> implements Unbinder {
    /**
     * target is the view source the finder searches and t is the dialog whose fields are written;
     * the ViewBinder passes them in that order.
     */
    public FenneTiaOnboardingFreeEntryDialogUnbinder(Finder finder, Object target, FenneTiaOnboardingFreeEntryDialog t) {
        // Each field is required: a missing id or a wrong view type makes the finder fail for that
        // field, naming it in the message.
        t.mMainImageView = finder.findRequiredViewAsType(target, R.id.dialog_fennetia_onboarding_free_entry_main_iv, "field 'mMainImageView'", ImageView.class);
        t.mTitleTextView = finder.findRequiredViewAsType(target, R.id.dialog_fennetia_onboarding_free_entry_title_tv, "field 'mTitleTextView'", TextView.class);
        t.mMessageTextView = finder.findRequiredViewAsType(target, R.id.dialog_fennetia_onboarding_free_entry_message_tv, "field 'mMessageTextView'", TextView.class);
        t.mSkipTextView = finder.findRequiredViewAsType(target, R.id.dialog_fennetia_onboarding_free_entry_skip_tv, "field 'mSkipTextView'", TextView.class);
        t.mEnterTextView = finder.findRequiredViewAsType(target, R.id.dialog_fennetia_onboarding_free_entry_enter_tv, "field 'mEnterTextView'", TextView.class);
    }

    // Releases nothing; the bound fields keep their views.
    @Override
    public void unbind() {
    }
}
