/*
 * Binds InterestFragment's views. The parent constructor binds the shared list fields first, and
 * then the header layout is bound as a required view.
 */
package live.free.tv.fragments;

import android.widget.LinearLayout;

import butterknife.internal.Finder;

import live.free.tv_jp.R;

public final class InterestFragmentBinding<T extends InterestFragment> extends PersonalFragmentUnbinder {

    public InterestFragmentBinding(Finder finder, Object source, InterestFragment target) {
        super(finder, source, target);
        target.mHeaderLinearLayout = finder.findRequiredViewAsType(source, R.id.fragment_vector_header_ll, "field 'mHeaderLinearLayout'", LinearLayout.class);
    }
}
