/*
 * Fills the view fields of three fragment types from an inflated layout. Each constructor looks up
 * ids under source through the ButterKnife Finder and writes the results straight into target. In
 * ButterKnife, findRequiredViewAsType throws IllegalStateException when a view is missing or has
 * the wrong type, so a layout change breaks binding at construction time rather than later. No
 * other state is kept, so unbind has nothing to release.
 */
package live.free.tv.fragments;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Finder;

import butterknife.Unbinder;

import live.free.tv.classes.TvScrollView;
import live.free.tv_jp.R;

/**
 * Binds layout views into the fields of three fragment types, one constructor per type. The fields
 * are assigned directly, so they must stay accessible from this class. Each id must exist under
 * source, and its view must be of the given class. The quoted string names the target field for
 * findRequiredViewAsType.
 */
public final class FragmentViewBinder implements Unbinder {
  /**
   * ChannelInfoFragment gets only its refresh layout and list view. These are the two fields
   * ChannelInfoResponseHandler later uses to stop the spinner and set the adapter.
   */
  public FragmentViewBinder(Finder finder, Object source, ChannelInfoFragment target) {
    target.mSwipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.fragment_channel_info_srl, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = finder.findRequiredViewAsType(source, R.id.fragment_channel_info_lv, "field 'mListView'", ListView.class);
  }

  /**
   * LocalDataFragment gets its list, refresh layout, and the empty-state container with its image,
   * text and navigate-home text.
   */
  public FragmentViewBinder(Finder finder, Object source, LocalDataFragment target) {
    target.mSwipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.fragment_local_data_collection_srl, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = finder.findRequiredViewAsType(source, R.id.fragment_local_data_collection_lv, "field 'mListView'", ListView.class);
    // The four empty-state views are required too, so a layout that omits any of them fails
    // binding even if the list itself is present.
    target.mEmptyRelativeLayout = finder.findRequiredViewAsType(source, R.id.fragment_local_data_empty_rl, "field 'mEmptyRelativeLayout'", RelativeLayout.class);
    target.mEmptyImageView = finder.findRequiredViewAsType(source, R.id.fragment_local_data_empty_iv, "field 'mEmptyImageView'", ImageView.class);
    target.mEmptyNavigateHomeTextView = finder.findRequiredViewAsType(source, R.id.fragment_local_data_empty_navigate_to_home_tv, "field 'mEmptyNavigateHomeTextView'", TextView.class);
    target.mEmptyTextView = finder.findRequiredViewAsType(source, R.id.fragment_local_data_empty_tv, "field 'mEmptyTextView'", TextView.class);
  }

  /**
   * NotificationSettingsFragment gets its scroll view and three parallel groups: push refs,
   * breaking news and favourite channels. Each group has a section container, a message text and a
   * switch container, followed by the overall switch and its section.
   */
  public FragmentViewBinder(Finder finder, Object source, NotificationSettingsFragment target) {
    // The scroll view must be the app's TvScrollView, not a plain ScrollView, for the type check
    // to pass.
    target.mScrollView = finder.findRequiredViewAsType(source, R.id.notification_settings_sv, "field 'mScrollView'", TvScrollView.class);
    target.mPushRefGroupsSectionViewGroup = finder.findRequiredViewAsType(source, R.id.notification_settings_push_ref_groups_section_rl, "field 'mPushRefGroupsSectionViewGroup'", ViewGroup.class);
    target.mPushRefGroupsMessageTextView = finder.findRequiredViewAsType(source, R.id.notification_settings_push_ref_groups_message_tv, "field 'mPushRefGroupsMessageTextView'", TextView.class);
    target.mPushRefGroupsNotificationSwitchViewGroup = finder.findRequiredViewAsType(source, R.id.notification_settings_push_ref_groups_ll, "field 'mPushRefGroupsNotificationSwitchViewGroup'", ViewGroup.class);
    target.mBreakingNewsGroupsSectionViewGroup = finder.findRequiredViewAsType(source, R.id.notification_settings_breaking_news_groups_section_rl, "field 'mBreakingNewsGroupsSectionViewGroup'", ViewGroup.class);
    target.mBreakingNewsGroupsMessageTextView = finder.findRequiredViewAsType(source, R.id.notification_settings_breaking_news_groups_message_tv, "field 'mBreakingNewsGroupsMessageTextView'", TextView.class);
    target.mBreakingNewsGroupsNotificationSwitchViewGroup = finder.findRequiredViewAsType(source, R.id.notification_settings_breaking_news_groups_ll, "field 'mBreakingNewsGroupsNotificationSwitchViewGroup'", ViewGroup.class);
    target.mFavoriteChannelsGroupsSectionViewGroup = finder.findRequiredViewAsType(source, R.id.notification_settings_favorite_channels_groups_section_rl, "field 'mFavoriteChannelsGroupsSectionViewGroup'", ViewGroup.class);
    target.mFavoriteChannelsGroupsMessageTextView = finder.findRequiredViewAsType(source, R.id.notification_settings_favorite_channels_groups_message_tv, "field 'mFavoriteChannelsGroupsMessageTextView'", TextView.class);
    target.mFavoriteChannelsGroupsNotificationSwitchViewGroup = finder.findRequiredViewAsType(source, R.id.notification_settings_favorite_channels_groups_ll, "field 'mFavoriteChannelsGroupsNotificationSwitchViewGroup'", ViewGroup.class);
    // The overall switch must be an android.widget.Switch. A SwitchCompat or another widget in the
    // layout fails the type check.
    target.mOverallNotificationSwitch = finder.findRequiredViewAsType(source, R.id.notification_settings_overall_switch, "field 'mOverallNotificationSwitch'", Switch.class);
    target.mOverallNotificationSection = finder.findRequiredViewAsType(source, R.id.notification_settings_overall_section_rl, "field 'mOverallNotificationSection'", RelativeLayout.class);
  }

  // Releases nothing; the bound fields keep their views.
  @Override
  public void unbind() {
  }
}
