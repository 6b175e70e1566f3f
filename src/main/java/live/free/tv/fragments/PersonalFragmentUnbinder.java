/*
 * Binds layout views into fragment fields for two kinds of target, with the constructor overload
 * choosing which. InterestFragmentBinding and SearchFragmentBinding extend it and call super
 * first, so these fields are set before theirs. The PersonalFragment overload fills the collection
 * list, its swipe-refresh layout, the daily-login notification views and a logout progress bar.
 * The VectorFragment overload fills the shared list screen from the fragment_vector layout.
 */
package live.free.tv.fragments;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Finder;

import live.free.tv_jp.R;

public class PersonalFragmentUnbinder implements Unbinder {

    public PersonalFragmentUnbinder(Finder finder, Object source, PersonalFragment target) {
        target.mSwipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.fragment_personal_collection_srl, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mListView = finder.findRequiredViewAsType(source, R.id.fragment_personal_collection_lv, "field 'mListView'", ListView.class);
        target.mDailyLoginNotificationRelativeLayout = finder.findRequiredViewAsType(source, R.id.fragment_personal_daily_login_notification_rl, "field 'mDailyLoginNotificationRelativeLayout'", RelativeLayout.class);
        target.mDailyLoginNotificationTextView = finder.findRequiredViewAsType(source, R.id.fragment_personal_daily_login_notification_tv, "field 'mDailyLoginNotificationTextView'", TextView.class);
        target.mLogoutPb = finder.findRequiredViewAsType(source, R.id.logout_pb, "field 'mLogoutPb'", ProgressBar.class);
    }

    public PersonalFragmentUnbinder(Finder finder, Object source, VectorFragment target) {
        // The message group, text and button are required, so every layout bound through this
        // overload must contain them.
        target.mSwipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.fragment_vector_srl, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mListView = finder.findRequiredViewAsType(source, R.id.fragment_vector_lv, "field 'mListView'", ListView.class);
        // The empty view is optional, so mEmptyViewForListView is null when the layout has no
        // fragment_vector_empty_v.
        target.mEmptyViewForListView = finder.findOptionalView(source, R.id.fragment_vector_empty_v);
        target.mMessageViewGroup = finder.findRequiredViewAsType(source, R.id.fragment_vector_message_cl, "field 'mMessageViewGroup'", ViewGroup.class);
        target.mMessageTextView = finder.findRequiredViewAsType(source, R.id.fragment_vector_message_tv, "field 'mMessageTextView'", TextView.class);
        target.mMessageButtonTextView = finder.findRequiredViewAsType(source, R.id.fragment_vector_message_button_tv, "field 'mMessageButtonTextView'", TextView.class);
        // The header is optional as well. findOptionalView gives null when it is absent, and
        // castView checks the type only of a view that was found.
        target.mHeaderLinearLayout = finder.castView(finder.findOptionalView(source, R.id.fragment_vector_header_ll), R.id.fragment_vector_header_ll, "field 'mHeaderLinearLayout'", LinearLayout.class);
    }

    // Releases nothing; the bound fields keep their views.
    @Override
    public void unbind() {
    }
}
